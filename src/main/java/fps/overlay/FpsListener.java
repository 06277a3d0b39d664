/*
 * Single callback that is handed an fps reading as a double.
 */
package fps.overlay;

public interface FpsListener {
    void onFpsChanged(double fps);
}
