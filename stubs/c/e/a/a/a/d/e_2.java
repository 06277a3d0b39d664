// Stand-in for the ad SDK's JavaScript bridge part.
package c.e.a.a.a.d;

import android.webkit.WebView;

import org.json.JSONObject;

public final class e_2 {
    public static final e_2 a = new e_2();

    /**
     * Calls method of the page's adBridge object with the args: strings quoted, the rest as written.
     */
    public void b(WebView webView, String method, Object... args) {
        if (webView == null) {
            return;
        }
        StringBuilder js = new StringBuilder("if (window.adBridge) adBridge.").append(method).append('(');
        for (int i = 0; i < args.length; i++) {
            js.append(i > 0 ? "," : "");
            js.append(args[i] instanceof String ? JSONObject.quote((String) args[i]) : String.valueOf(args[i]));
        }
        webView.evaluateJavascript(js.append(')').toString(), null);
    }
}
