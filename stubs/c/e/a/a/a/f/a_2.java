// Stand-in for the ad SDK's view state processor part.
package c.e.a.a.a.f;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import c.e.a.a.a.c.d_2;
import c.e.a.a.a.h.b_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class a_2 {
    /** Takes each child view with the processor and the state of its parent. */
    public interface a_3 {
        void a(View view, a_2 processor, JSONObject parentState);
    }

    /**
     * Place and size of the view on screen in density-independent units; for null, the screen.
     */
    public JSONObject b(View view) {
        int[] place = new int[2];
        Point size = new Point(0, 0);
        if (view != null) {
            view.getLocationOnScreen(place);
            size.set(view.getWidth(), view.getHeight());
        } else if (b_2.a != null) {
            b_2.a.getDefaultDisplay().getRealSize(size);
        }
        JSONObject state = new JSONObject();
        try {
            state.put("x", place[0] / b_2.c);
            state.put("y", place[1] / b_2.c);
            state.put("width", size.x / b_2.c);
            state.put("height", size.y / b_2.c);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return state;
    }

    /**
     * Hands the children of the view (for null, the root views of the tracked ad views) to the
     * walker; in drawing order (by z) when ordered.
     */
    public void a(View view, JSONObject state, a_3 walker, boolean ordered) {
        List<View> children = new ArrayList<>();
        if (view == null) {
            for (d_2 session : c.e.a.a.a.d.a_2.c.a()) {
                View root = session.a.getRootView();
                if (!children.contains(root)) {
                    children.add(root);
                }
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                children.add(group.getChildAt(i));
            }
        }
        if (ordered) {
            Collections.sort(children, (one, two) -> Float.compare(one.getZ(), two.getZ()));
        }
        for (View child : children) {
            walker.a(child, this, state);
        }
    }
}
