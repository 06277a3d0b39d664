/*
 * Holds the JSON last sent to sessions; b$g compares against c_4 and overwrites it before each
 * send.
 */
package c.e.a.a.a.k;

import org.json.JSONObject;

/**
 * What was last published: a with the view tree, c_4 without it. b runs the publish tasks.
 */
public final class c_2 implements b$d.b_2 {
    public JSONObject a;
    public JSONObject c_4;
    public final b$e b;

    public c_2(b$e queue) {
        this.b = queue;
    }
}
