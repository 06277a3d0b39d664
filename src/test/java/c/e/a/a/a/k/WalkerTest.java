/*
 * Runs the view-tree walker under Robolectric against a frame that holds a WebView, then checks
 * what the walker evaluated in that WebView. published() pulls the JSON out of the last script,
 * and adParent finds the node whose children hold the entry with adSessionId.
 */
package c.e.a.a.a.k;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import c.e.a.a.a.c.d_2;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class WalkerTest {
    private Activity activity;
    private FrameLayout frame;
    private WebView web;

    @Before
    public void setUp() {
        // The walker, its cycle and the registry are static: start from none.
        b_2.f = new b_2();
        b_2.h = null;
        c.e.a.a.a.d.a_2.c.a().clear();
        // AsyncTasks run on the calling thread, so each publish task finishes within the next
        // idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        frame = new FrameLayout(activity);
        web = new WebView(activity);
        frame.addView(web);
        activity.setContentView(frame);
        // Lets the activity lay out the frame so the WebView has a size before any walk.
        idle(0);
    }

    private String last() {
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    private JSONObject published() throws Exception {
        String js = last();
        // The ten skipped characters are "Hierarchy(" itself, and the argument ends at the
        // script's last closing parenthesis.
        String arg = js.substring(js.indexOf("Hierarchy(") + 10, js.lastIndexOf(')'));
        // The argument is a quoted JSON string literal, so the tokenizer first yields a String,
        // which is then parsed as the object.
        return new JSONObject((String) new JSONTokener(arg).nextValue());
    }

    /** The state whose childViews hold the ad's state. */
    private static JSONObject adParent(JSONObject state) {
        JSONArray kids = state.optJSONArray("childViews");
        for (int i = 0; kids != null && i < kids.length(); i++) {
            JSONObject kid = kids.optJSONObject(i);
            // A child carrying adSessionId makes the current node the answer; otherwise the search
            // goes depth-first into that child.
            JSONObject found = kid.has("adSessionId") ? state : adParent(kid);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void walkPublishesViewTreeToAdWebView() throws Exception {
        d_2 session = new d_2(web, web, true);
        b_2.b();
        idle(0);
        JSONObject tree = published();
        assertTrue(tree.getDouble("width") > 0 && tree.getDouble("height") > 0);
        JSONObject ad = adParent(tree).getJSONArray("childViews").getJSONObject(0);
        assertEquals(session.h, ad.getString("adSessionId"));
    }

    @Test
    public void treeIsPublishedAgainOnlyWhenChanged() throws Exception {
        new d_2(web, web, true);
        b_2.b();
        idle(0);
        // The last script is replaced by a marker. Still seeing the marker after 200 ms shows that
        // an unchanged tree is not sent again, while adding a view brings a new
        // setNativeViewHierarchy call.
        web.evaluateJavascript("seen", null);
        idle(200);
        assertEquals("seen", last());
        frame.addView(new View(activity));
        idle(200);
        assertTrue(last().contains("setNativeViewHierarchy"));
    }

    @Test
    public void hiddenAndUnderlyingViewsLeftOutObstructionsMarked() throws Exception {
        View over = new View(activity);
        View hidden = new View(activity);
        frame.addView(new View(activity), 0);
        frame.addView(over);
        frame.addView(hidden);
        hidden.setVisibility(View.INVISIBLE);
        d_2 session = new d_2(web, web, true);
        session.b.add(over);
        b_2.b();
        idle(0);
        // Of the frame's four children, the underlying view added at index 0 and the invisible one
        // are left out. That leaves the WebView and over, which comes second and lists session.h
        // in isFriendlyObstructionFor.
        JSONArray kids = adParent(published()).getJSONArray("childViews");
        assertEquals(2, kids.length());
        assertEquals(session.h, kids.getJSONObject(1).getJSONArray("isFriendlyObstructionFor").get(0));
    }

    @Test
    public void stateOnlySessionGetsStateWithoutTree() {
        new d_2(web, web, false);
        b_2.b();
        idle(0);
        // With false as the third argument only setState is called, and its JSON holds no
        // childViews.
        assertTrue(last().contains("setState(") && !last().contains("childViews"));
    }
}
