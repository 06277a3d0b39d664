/*
 * Draws a live frames-per-second readout in a system overlay window. install fills the single
 * static controller: it sets up a frame ticker and layout parameters, inflates the overlay view,
 * hooks the ticker's results to the text view through FpsTextBinder, and registers lifecycle
 * callbacks. Those callbacks call show when the app comes to the foreground and hide when it
 * leaves. install must run before any activity starts, because show depends on the window manager,
 * the view and the ticker that install sets.
 */
package fps.overlay;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privovia.gameboosterxfree.R;

import java.text.DecimalFormat;

public class FpsOverlay {
    
    /**
     * There is a single shared controller; calling install again replaces its ticker, view and
     * params and registers another set of lifecycle callbacks.
     */
    public static final OverlayController controller;
    
    static {
        controller = new OverlayController();
    }

    public static OverlayController install(Application app) {
        controller.ticker = new FrameTicker();
        controller.layoutParams = new WindowManager.LayoutParams();
        controller.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        controller.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        app.registerActivityLifecycleCallbacks(new OverlayLifecycle(controller));
        // From API 26 on, the application-overlay type is used for the overlay window; older
        // versions use the toast window type instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            controller.layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        else {
            controller.layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        // Not touchable and not focusable let touches and key input pass through to the app
        // beneath, while keep-screen-on holds the display awake as long as the overlay is
        // attached.
        controller.layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        controller.layoutParams.format = PixelFormat.TRANSLUCENT;
        controller.layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
        // With END gravity, x is a pixel offset inward from the trailing edge.
        controller.layoutParams.x = 10;
        controller.app = app;
        controller.windowManager = (WindowManager)app.getSystemService(Context.WINDOW_SERVICE);
        RelativeLayout container = new RelativeLayout(controller.app);
        // Because a non-null root is given, inflate attaches the layout to the container and
        // returns the container, which becomes the window's view.
        controller.overlayView = LayoutInflater.from(controller.app)
                .inflate(R.layout.stage, container);
        controller.fpsText = (TextView) controller.overlayView.findViewById(R.id.takt_fps);
        controller.ticker.callbacks.add(new FpsTextBinder(controller));
        return controller;
    }

    public static class OverlayController implements OverlayLifecycle.OverlayListener {

        /**
         * For example, 59.84 becomes "59.8 fps"; the optional integer digit means 0.5 becomes ".5
         * fps".
         */
        public final DecimalFormat fpsFormat = new DecimalFormat("#.0' fps'");
        public Application app;
        public WindowManager windowManager;
        public WindowManager.LayoutParams layoutParams;
        public View overlayView;
        public TextView fpsText;
        public FrameTicker ticker;
        public boolean attached = false;

        public void show() {
            boolean can = false;
            // Before API 23 there is no runtime overlay check, so drawing is assumed to be
            // allowed.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                can = Settings.canDrawOverlays(app);
            } else {
                can = true;
            }

            if(can) {
                // attached guards addView and the frame callback, so neither is added twice.
                if(!attached) {
                    ticker.choreographer.postFrameCallback(ticker);
                    windowManager.addView(overlayView, layoutParams);
                    attached = true;
                }
            } else {
                // Without permission, the settings screen for this package is opened. NEW_TASK is
                // needed because it starts from the application context. The overlay is not
                // retried afterwards until the next time the started-activity count goes from 0 to
                // 1.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    app.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + app.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        }

        public void hide() {
            // Zeroing the last frame time makes the next doFrame take a fresh baseline instead of
            // measuring across the time the overlay was hidden.
            this.ticker.lastFrameTimeMillis = 0;
            this.ticker.frameCount = 0;
            this.ticker.choreographer.removeFrameCallback(this.ticker);
            if(this.overlayView != null && this.attached) {
                windowManager.removeView(this.overlayView);
                this.attached = false;
            }
        }
    }
}
