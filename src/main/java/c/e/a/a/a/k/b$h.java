/*
 * A task that publishes a serialized view-tree snapshot. doInBackground returns null when the
 * snapshot matches the last one stored. Otherwise it stores the snapshot and returns its JSON
 * text. onPostExecute passes that result to a(), which sends the text to matching ad sessions and
 * then notifies the listener.
 */
package c.e.a.a.a.k;

import android.text.TextUtils;

import c.e.a.a.a.d.e_2;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * Hands the serialized native view hierarchy to every tracked ad session whose id is in this task's set.
 */
public final class b$h extends b$c {
    @Override
    public final void a(String hierarchy) {
        // TextUtils.isEmpty also covers the null that doInBackground returns for an unchanged
        // snapshot, so nothing is sent in that case.
        if (!TextUtils.isEmpty(hierarchy)) {
            c.e.a.a.a.d.a_2 registry = c.e.a.a.a.d.a_2.c;
            if (registry != null) {
                for (c.e.a.a.a.c.d_2 session : registry.a()) {
                    if (this.c_4.contains(session.h)) {
                        c.e.a.a.a.j.a_2 publisher = session.e;
                        if (this.e > publisher.e) {
                            publisher.d = c.e.a.a.a.j.a_2.a_3.AD_STATE_VISIBLE;
                            e_2.a.b(publisher.d(), "setNativeViewHierarchy", hierarchy);
                        }
                    }
                }
            }
        }
        // The listener is notified whether or not anything was sent, so it hears about every run.
        b$d.a_2 listener = this.a;
        if (listener != null) {
            b$e host = (b$e) listener;
            host.d = null;
            host.b();
        }
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // Nothing to publish when the state did not change since the last run
        if (c.e.a.a.a.h.b_2.d(this.d, ((c_2) this.b).a)) {
            return null;
        }
        b$d.b_2 state = this.b;
        JSONObject json = this.d;
        ((c_2) state).a = json;
        return json.toString();
    }

    public b$h(b$d.b_2 state, HashSet<String> ids, JSONObject json, double timestamp) {
        super(state, ids, json, timestamp);
    }

    @Override
    public final void onPostExecute(Object result) {
        // A null result reaches a() unchanged, and a() treats it as empty.
        a((String) result);
    }
}
