/*
 * Dialog click listener that, whichever button is pressed, turns RAM-level boosting on in the
 * app's Preferences. The activity's application must be RAMBooster, or the cast throws.
 */
package app.booster;

import android.app.Activity;
import android.content.DialogInterface;

import com.privovia.gameboosterxfree.RAMBooster;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {

    public final Activity activity;

    public ConfirmClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final RAMBooster app = (RAMBooster) activity.getApplication();
        final Preferences settings = app.getSettings();
        settings.setRamBoostEnabled(true);
    }
}
