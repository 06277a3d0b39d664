/*
 * Dialog click listener for MainActivity that, whichever button is pressed, turns RAM-level
 * boosting on in the app's Preferences. The application must be RAMBooster, or the cast throws.
 */
package app.booster;

import android.content.DialogInterface;

import com.privovia.gameboosterxfree.MainActivity;
import com.privovia.gameboosterxfree.RAMBooster;

public final class MainDialogClickListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public MainDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final RAMBooster app = (RAMBooster) activity.getApplication();
        final Preferences settings = app.getSettings();
        settings.setRamBoostEnabled(true);
    }
}
