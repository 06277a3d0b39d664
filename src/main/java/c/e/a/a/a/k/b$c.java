/*
 * Holds the inputs of a publish task: the target session ids, the JSON payload and its timestamp,
 * with the shared state passed on to b$d. Subclasses supply the work itself.
 */
package c.e.a.a.a.k;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * A task that publishes state JSON d, stamped e, to the sessions whose ids are in c_4.
 */
public abstract class b$c extends b$d {
    public final HashSet<String> c_4;
    public final JSONObject d;
    public final double e;

    public b$c(b$d.b_2 state, HashSet<String> ids, JSONObject json, double timestamp) {
        super(state);
        this.c_4 = ids;
        this.d = json;
        this.e = timestamp;
    }
}
