package app.booster;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.core.app.AppUtils;

import com.privovia.gameboosterxfree.RAMBooster;

/**
 * Any button this listener is attached to turns RAM-level boosting on, then passes the app's own
 * package name to AppUtils.openStorePage.
 */
public final class RateClickListener implements DialogInterface.OnClickListener {

    public final Activity activity;
    public final Context context;

    public RateClickListener(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        final RAMBooster app = (RAMBooster) activity.getApplication();
        final Preferences settings = app.getSettings();
        settings.setRamBoostEnabled(true);
        final String packageName = context.getPackageName();
        AppUtils.openStorePage(context, packageName);
    }
}
