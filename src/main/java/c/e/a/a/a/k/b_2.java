/*
 * Periodically snapshots the view tree on the main looper. b() starts handler h once: it runs i at
 * once and j after 200 ms. j reposts i and reschedules itself every 200 ms while h is non-null.
 * Each run of i resets the view counter, builds a root JSON state, and queues b$g, b$h or b$f
 * tasks, depending on which session id sets are non-empty. a(View, …) handles one view: it appends
 * the view's JSON to the parent's "childViews", tags ad session ids or friendly-obstruction lists,
 * and hands non-ad views back to the processor.
 */
package c.e.a.a.a.k;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import c.e.a.a.a.e_2;

import com.startapp.sdk.ads.video.VideoUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class b_2 implements c.e.a.a.a.f.a_2.a_3 {
    /**
     * The shared instance that i walks with and passes to the processor as the callback object.
     */
    public static b_2 f = new b_2();
    public static Handler g = new Handler(Looper.getMainLooper());
    /**
     * Null until b() creates it. j reschedules only while this is non-null.
     */
    public static Handler h = null;
    /**
     * Walks the view tree once and queues tasks that publish the collected state.
     */
    public static final Runnable i = new Runnable() {
        @Override
        public final void run() {
            b_2 walker = b_2.f;
            // Resets the view counter that a() increments once for each view it records during
            // this walk.
            walker.b = 0;
            e_2.q();
            walker.d.e();
            double timestamp = e_2.q();
            c.e.a.a.a.f.a_2 processor = walker.c_4.a();
            // The b$g task is queued only when that id set is non-empty.
            if (walker.d.d().size() > 0) {
                JSONObject state = processor.b(null);
                c_2 runner = walker.e;
                HashSet<String> ids = walker.d.d();
                runner.b.a(new b$g(runner, ids, state, timestamp));
            }
            // A non-empty set triggers a full tree walk from the root, with this walker as the
            // callback, followed by a b$h task. Otherwise a b$f task is queued instead.
            if (walker.d.c().size() > 0) {
                JSONObject state = processor.b(null);
                processor.a(null, state, walker, true);
                WindowManager windowManager = c.e.a.a.a.h.b_2.a;
                float width = 0.0F;
                float height;
                // Without a window manager, width and height both stay 0.
                if (windowManager != null) {
                    // Screen size in density-independent units
                    Point point = new Point(0, 0);
                    // getRealSize includes system bars. For example, 1080 x 2340 px at density 3.0
                    // gives width 360 and height 780.
                    c.e.a.a.a.h.b_2.a.getDefaultDisplay().getRealSize(point);
                    float realWidth = point.x;
                    float density = c.e.a.a.a.h.b_2.c;
                    height = point.y / density;
                    width = realWidth / density;
                } else {
                    height = 0.0F;
                }
                // If put fails, the exception is printed and the state is published without a
                // size.
                try {
                    state.put("width", width);
                    state.put("height", height);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                c_2 runner = walker.e;
                HashSet<String> ids = walker.d.c();
                runner.b.a(new b$h(runner, ids, state, timestamp));
            } else {
                c_2 runner = walker.e;
                runner.b.a(new b$f(runner));
            }
            walker.d.f();
            e_2.q();
            if (walker.a.size() > 0) {
                for (Object entry : walker.a) {}
            }
        }
    };
    /**
     * Posts a tree walk and schedules itself again every 200 ms while the handler is set.
     */
    public static final Runnable j = new Runnable() {
        @Override
        public final void run() {
            Handler handler = b_2.h;
            if (handler != null) {
                handler.post(b_2.i);
                b_2.h.postDelayed(b_2.j, 200L);
            }
        }
    };
    public int b;
    public List<Object> a = new ArrayList<>();
    public com.startapp.sdk.adsbase.a_2 d = new com.startapp.sdk.adsbase.a_2();
    public VideoUtil c_4 = new VideoUtil();
    public c_2 e = new c_2(new b$e());

    /**
     * Does nothing while h is set, so repeated calls never start a second 200 ms cycle.
     */
    public static void b() {
        if (h == null) {
            h = new Handler(Looper.getMainLooper());
            h.post(i);
            h.postDelayed(j, 200L);
        }
    }

    public final void a(View view, c.e.a.a.a.f.a_2 processor, JSONObject parentState) {
        // A view that fails this check is skipped along with its whole subtree, because descent
        // only happens through processor.a below.
        if (!c.e.a.a.a.h.c_2.a(view)) {
            return;
        }
        d_2 viewType = this.d.c(view);
        // Underlying views are neither recorded nor descended into.
        if (viewType == d_2.UNDERLYING_VIEW) {
            return;
        }
        JSONObject viewState = processor.b(view);
        WindowManager windowManager = c.e.a.a.a.h.b_2.a;
        try {
            // The parent's "childViews" array is created on first use. viewState is appended by
            // reference, so fields added to it later still appear in the parent's JSON.
            JSONArray childViews = parentState.optJSONArray("childViews");
            if (childViews == null) {
                childViews = new JSONArray();
                parentState.put("childViews", childViews);
            }
            childViews.put(viewState);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        String adSessionId = this.d.a(view);
        boolean isAdView;
        // A view mapped to an ad session gets its id, and its children are not walked, because
        // processor.a runs only for non-ad views.
        if (adSessionId != null) {
            try {
                viewState.put("adSessionId", adSessionId);
            } catch (JSONException ex) {
                Log.e("OMIDLIB", "Error with setting ad session id", ex);
            }
            this.d.g();
            isAdView = true;
        } else {
            isAdView = false;
        }
        if (!isAdView) {
            // The friendly-obstruction list is attached only to views that are not ad views.
            List<String> obstructedSessions = this.d.b(view);
            if (obstructedSessions != null) {
                JSONArray sessionIds = new JSONArray();
                for (String sessionId : obstructedSessions) {
                    sessionIds.put(sessionId);
                }
                try {
                    viewState.put("isFriendlyObstructionFor", sessionIds);
                } catch (JSONException ex) {
                    Log.e("OMIDLIB", "Error with setting friendly obstruction", ex);
                }
            }
            // Descends into the children. The last argument is true only for PARENT_VIEW.
            processor.a(view, viewState, this, viewType == d_2.PARENT_VIEW);
        }
        // Counts every view recorded, including ad views.
        this.b++;
    }
}
