/*
 * Publishes a state-only JSON at most once per change. doInBackground compares the JSON with the
 * c_2's stored c_4 and returns null when they match. Otherwise it stores the JSON and returns its
 * text, which a then sends to the chosen sessions.
 */
package c.e.a.a.a.k;

import android.text.TextUtils;

import c.e.a.a.a.d.e_2;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * Hands the state, without the view tree, to every tracked ad session whose id is in this task's set.
 */
public final class b$g extends b$c {
    public b$g(b$d.b_2 state, HashSet<String> ids, JSONObject json, double timestamp) {
        super(state, ids, json, timestamp);
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // Nothing to publish when the state did not change since the last state-only run
        c_2 state = (c_2) this.b;
        if (c.e.a.a.a.h.b_2.d(this.d, state.c_4)) {
            return null;
        }
        state.c_4 = this.d;
        return this.d.toString();
    }

    @Override
    public final void a(String state) {
        c.e.a.a.a.d.a_2 registry = c.e.a.a.a.d.a_2.c;
        // TextUtils.isEmpty treats a null result as empty, so an unchanged state reaches no
        // session, yet the lines after the loop still release the host.
        if (!TextUtils.isEmpty(state) && registry != null) {
            for (c.e.a.a.a.c.d_2 session : registry.a()) {
                c.e.a.a.a.j.a_2 publisher = session.e;
                // A session gets the state only if its h is in this task's id set and this task's
                // e is greater than its publisher's e.
                if (this.c_4.contains(session.h) && this.e > publisher.e) {
                    publisher.d = c.e.a.a.a.j.a_2.a_3.AD_STATE_VISIBLE;
                    e_2.a.b(publisher.d(), "setState", state);
                }
            }
        }
        b$e host = (b$e) this.a;
        host.d = null;
        host.b();
    }
}
