// Stand-in for the ad SDK's tracked ad session part.
package c.e.a.a.a.c;

import android.view.View;
import android.webkit.WebView;

import c.e.a.a.a.d.a_2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A tracked ad session, registered when made: ad view a, friendly obstructions b, and whether it
 * wants the native view tree (g) or only the state.
 */
public final class d_2 {
    public final String h = UUID.randomUUID().toString();
    public final c.e.a.a.a.j.a_2 e;
    public final View a;
    public final List<View> b = new ArrayList<>();
    public final boolean g;

    public d_2(View adView, WebView webView, boolean tree) {
        this.a = adView;
        this.e = new c.e.a.a.a.j.a_2(webView);
        this.g = tree;
        c.e.a.a.a.h.b_2.a(adView.getContext());
        a_2.c.a().add(this);
    }
}
