/*
 * Keeps a count of started activities across the whole app. It shows the overlay when the count
 * goes from 0 to 1 and hides it when the count returns to 0, so the overlay is visible only while
 * some activity is in the foreground. All other lifecycle callbacks do nothing.
 */
package fps.overlay;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class OverlayLifecycle implements Application.ActivityLifecycleCallbacks {

    public int startedCount = 0;
    
    /**
     * A marker interface with no methods; the callbacks below cast the listener to
     * OverlayController, so any other implementation would throw.
     */
    public interface OverlayListener {}
    
    public OverlayListener listener;

    public OverlayLifecycle(OverlayListener overlayController) {
        this.listener = overlayController;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // For example: A starts (count 1, show), B starts (2), A stops (1), and B stops (0, hide).
        // Overlapping transitions between activities therefore never hide the overlay.
        synchronized(this) {
            this.startedCount++;
            if(this.startedCount == 1) {
                if(this.listener != null) {
                    ((FpsOverlay.OverlayController)this.listener).show();
                }
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        synchronized(this) {
            this.startedCount--;
            if(this.startedCount == 0) {
                if(this.listener != null) {
                    ((FpsOverlay.OverlayController)this.listener).hide();
                }
            }
        }
    }
}
