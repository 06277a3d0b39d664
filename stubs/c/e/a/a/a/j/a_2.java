// Stand-in for the ad SDK's ad session publisher part.
package c.e.a.a.a.j;

import android.webkit.WebView;

import c.e.a.a.a.e_2;

/**
 * Talks to the ad's web view. e is when it started: a task stamped no later is not sent to it.
 */
public final class a_2 {
    public enum a_3 {
        AD_STATE_VISIBLE
    }

    public final double e = e_2.q();
    public a_3 d;
    private final WebView webView;

    public a_2(WebView webView) {
        this.webView = webView;
    }

    public WebView d() {
        return this.webView;
    }
}
