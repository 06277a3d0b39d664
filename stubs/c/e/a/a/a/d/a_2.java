// Stand-in for the ad SDK's session registry part.
package c.e.a.a.a.d;

import c.e.a.a.a.c.d_2;

import java.util.ArrayList;
import java.util.List;

public final class a_2 {
    public static a_2 c = new a_2();
    private final List<d_2> sessions = new ArrayList<>();

    /** The tracked sessions. */
    public List<d_2> a() {
        return this.sessions;
    }
}
