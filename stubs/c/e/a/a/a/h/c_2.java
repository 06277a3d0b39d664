// Stand-in for the ad SDK's view visibility part.
package c.e.a.a.a.h;

import android.view.View;

public final class c_2 {
    /** Shown on screen (it and its parents visible, attached) and not fully transparent. */
    public static boolean a(View view) {
        return view.isShown() && view.getAlpha() > 0.0F;
    }
}
