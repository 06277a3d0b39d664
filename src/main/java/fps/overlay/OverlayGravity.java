/*
 * Maps nine named screen positions to Gravity flag combinations that can serve as a window
 * gravity. START and END follow the layout direction, so the left and right sides swap in
 * right-to-left locales.
 */
package fps.overlay;

import android.view.Gravity;

public enum OverlayGravity {
    
    TOP_RIGHT(Gravity.TOP | Gravity.END),
    TOP_LEFT(Gravity.TOP | Gravity.START),
    TOP_CENTER(Gravity.TOP | Gravity.CENTER),
    RIGHT_CENTER(Gravity.END | Gravity.CENTER),
    LEFT_CENTER(Gravity.START | Gravity.CENTER),
    CENTER(Gravity.CENTER),
    BOTTOM_RIGHT(Gravity.BOTTOM | Gravity.END),
    BOTTOM_LEFT(Gravity.BOTTOM | Gravity.START),
    BOTTOM_CENTER(Gravity.BOTTOM | Gravity.CENTER);
    
    public int gravity;
    
    private OverlayGravity(int gravity) {
        this.gravity = gravity;
    }
    
}
