/*
 * Holds one installed app's display data and its two flags, selected and whitelisted. Both flags
 * are read from and written to persistent storage. The selected flag is saved and loaded through
 * the settings object of the RAMBooster application. The whitelisted flag is written directly to
 * Preferences.sharedPreferences under a key made from a fixed prefix plus the package name, but
 * loadWhitelisted reads it back from the settings object's isPackageEnabled. Every call that goes
 * through the application context needs that context to be a RAMBooster, or the cast throws.
 */
package app.booster;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.privovia.gameboosterxfree.RAMBooster;

public class AppEntry {
    /** The label, or application name. */
    public String label = "";
    /** The name of the package. */
    public String packageName = "";
    public String note = "";
    public Context context;
    public boolean selected;
    public boolean whitelisted;
    public boolean system;// system app flag
    /** The icon of the application. */
    public Drawable icon;

    /**
     * The constructor persists both flags, so creating an entry writes settings even when the
     * values have not changed.
     */
    public AppEntry(
            Context context,
            String packageName,
            String label,
            Drawable icon,
            boolean selected,
            boolean system,
            boolean whitelisted) {
        this.context = context;
        this.packageName = packageName;
        this.label = label;
        this.icon = icon;
        ((RAMBooster) this.context.getApplicationContext()).getSettings().setWhitelisted(this.packageName, selected);
        this.selected = selected;
        this.system = system;
        this.setWhitelisted(whitelisted);
    }

    public boolean loadWhitelisted() {
        this.whitelisted = ((RAMBooster) this.context.getApplicationContext()).getSettings().isPackageEnabled(this.packageName);
        return this.whitelisted;
    }

    /**
     * Reads selected back from the same isWhitelisted setting that the constructor writes with the
     * selected value.
     */
    public boolean loadSelected() {
        this.selected = ((RAMBooster) this.context.getApplicationContext()).getSettings().isWhitelisted(this.packageName);
        return this.selected;
    }

    /**
     * Each package gets its own preference key, so toggling one entry never changes another.
     */
    public void setWhitelisted(boolean enabled) {
        SharedPreferences.Editor editor = Preferences.sharedPreferences.edit();
        editor.putBoolean("KEY_PACKAadME858" + this.packageName, enabled);
        editor.apply();
        this.whitelisted = enabled;
    }

}
