/*
 * Goes through every installed application and asks the ActivityManager to kill the background
 * processes of each one that is not spared. It then reports how many it targeted and how much
 * memory is available. Instances hold only their constructor arguments; the spared package and the
 * two whitelist flags decide what survives.
 */
package app.booster;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.format.Formatter;

import com.privovia.gameboosterxfree.R;
import com.privovia.gameboosterxfree.RAMBooster;

/**
 * Kills the background processes of installed apps, sparing this app, the game in front,
 * whitelisted apps and, unless asked, system apps.
 */
public class RamCleaner {

    public final Context context;
    public final ActivityManager activityManager;
    /**
     * When false, packages with FLAG_SYSTEM are skipped.
     */
    public final boolean includeSystemApps;

    public RamCleaner(Context context, ActivityManager activityManager, boolean includeSystemApps) {
        this.context = context;
        this.activityManager = activityManager;
        this.includeSystemApps = includeSystemApps;
    }

    public static RamCleaner getInstance(Context context, ActivityManager activityManager, boolean includeSystemApps) {
        return new RamCleaner(context, activityManager, includeSystemApps);
    }

    /**
     * Returns the summary the boost notification shows: apps closed and memory now free.
     */
    public String killOtherApps(String sparedPackage) {
        // The application context must be a RAMBooster, or this cast throws.
        Preferences settings = ((RAMBooster) context.getApplicationContext()).getSettings();
        int killed = 0;
        for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
            String packageName = app.packageName;
            // A package is skipped at the first rule it meets: this app, the spared package,
            // either whitelist flag, or a system app when those are excluded. A null sparedPackage
            // matches nothing.
            if (packageName.equals(context.getPackageName()) || packageName.equals(sparedPackage)
                    || settings.isWhitelisted(packageName) || settings.isPackageEnabled(packageName)
                    || (!includeSystemApps && (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0)) {
                continue;
            }
            activityManager.killBackgroundProcesses(packageName);
            // This counts kill requests made, not processes that were running, so a package with
            // nothing in the background still counts.
            killed++;
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Memory is read after the loop. boost_summary receives the count first and the short size
        // text, such as 1.2 GB, second.
        return context.getString(R.string.boost_summary, killed, Formatter.formatShortFileSize(context, memoryInfo.availMem));
    }
}
