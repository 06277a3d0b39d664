// Stand-in for the ad SDK's clock part.
package c.e.a.a.a;

public final class e_2 {
    /** Milliseconds of the monotonic clock. */
    public static double q() {
        return System.nanoTime() / 1000000.0;
    }
}
