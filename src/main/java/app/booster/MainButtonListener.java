/*
 * Routes clicks from the main screen's buttons by view id, holding only the MainActivity that owns
 * them. A single instance can serve every button because it branches on getId.
 */
package app.booster;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.privovia.gameboosterxfree.AddGameActivity;
import com.privovia.gameboosterxfree.MainActivity;
import com.privovia.gameboosterxfree.PremiumActivityMulti;
import com.privovia.gameboosterxfree.R;
import com.privovia.gameboosterxfree.RAMBooster;
import com.privovia.gameboosterxfree.WhitelistActivity;

/**
 * The main screen's buttons: boost now, whitelist, add game, premium and rate.
 */
public final class MainButtonListener implements View.OnClickListener {

    public final MainActivity activity;

    public MainButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        final RAMBooster app = (RAMBooster) activity.getApplication();
        // An id that matches none of the branches does nothing.
        int id = view.getId();
        if (id == R.id.button_boost) {
            // The boost service is started before the interstitial is shown, so the boost does not
            // wait on the ad.
            app.getNotifier().startBoosterService(activity, 0);
            app.showInterstitial(activity);
        } else if (id == R.id.button_whitelist) {
            activity.startActivity(new Intent(activity, WhitelistActivity.class));
        } else if (id == R.id.button_add_game) {
            activity.startActivity(new Intent(activity, AddGameActivity.class));
        } else if (id == R.id.button_premium) {
            // The from_activity value 2 is the same extra that SettingListener sends.
            activity.startActivity(new Intent(activity, PremiumActivityMulti.class).putExtra("from_activity", 2));
        } else if (id == R.id.button_rate) {
            // The activity serves as both arguments to RateClickListener and also listens for the
            // dialog's dismissal. The No button only closes the dialog.
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.rate_message)
                    .setPositiveButton(R.string.rate, new RateClickListener(activity, activity))
                    .setNegativeButton(R.string.no, null)
                    .setOnDismissListener(activity)
                    .show();
        }
    }
}
