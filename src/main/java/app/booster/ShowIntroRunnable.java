/*
 * Shows the entry's note as a styled custom toast. The toast sits at the bottom of the screen,
 * shows for a long duration, and uses themed colours, a font resource, the round launcher icon and
 * an outlined background. Any exception while building or showing it is swallowed, so a failure
 * simply shows nothing.
 */
package app.booster;

import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Toast;

import app.util.CustomToast;

import com.privovia.gameboosterxfree.R;

public class ShowIntroRunnable implements Runnable {

    public final AppEntry appEntry;

    public ShowIntroRunnable(AppEntry appEntry) {
        this.appEntry = appEntry;
    }


    @Override
    public void run() {
        // Everything, including the resource lookups, sits inside the catch-all, so a missing
        // resource or a bad context cannot crash the caller's thread.
        try {
            CustomToast.ToastBuilder builder = new CustomToast.ToastBuilder(appEntry.context);
            builder.message = appEntry.note;
            builder.textColor = appEntry.context.getResources().getColor(R.color.colorTextHeader);
            builder.backgroundColor = appEntry.context.getResources().getColor(R.color.colorPrimaryDark);
            // 25dp corner radius in pixels
            builder.cornerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25,
                builder.context.getResources().getDisplayMetrics());
            // typefaceResId holds a font resource id, not a loaded typeface.
            builder.typefaceResId = R.font.bungee_inline;
            builder.fullBackground = true;
            builder.gravity = Gravity.BOTTOM;
            builder.textSize = 16f;
            builder.iconResId = R.mipmap.ic_launcher_round;
            builder.duration = Toast.LENGTH_LONG;
            int strokeColor = appEntry.context.getResources().getColor(R.color.colorAccent);
            // 2dp stroke width in pixels
            builder.strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                builder.context.getResources().getDisplayMetrics());
            builder.strokeColor = strokeColor;
            builder.show();
        }
        catch (Exception e) {}
    }
}
