/*
 * Counts Choreographer frames and reports the average frame rate to its listeners each time more
 * than intervalMillis has passed since the last report. It reposts itself on every frame, so it
 * keeps running until its callback is removed. Choreographer.getInstance is per thread and needs
 * that thread to have a Looper, so it must be constructed on a looper thread.
 */
package fps.overlay;

import android.view.Choreographer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FrameTicker implements Choreographer.FrameCallback {

    public int intervalMillis;
    public long lastFrameTimeMillis = 0;
    public int frameCount = 0;
    public Choreographer choreographer;
    public List<FpsListener> callbacks;

    public FrameTicker() {
        this.callbacks = new ArrayList<FpsListener>();
        this.intervalMillis = 500;
        this.choreographer = Choreographer.getInstance();
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        long currentTimeMillis = TimeUnit.NANOSECONDS.toMillis(frameTimeNanos);

        // A zero last time means there is no baseline yet, so the first frame only records a start
        // time and is not counted.
        if (lastFrameTimeMillis > 0) {
            // measure the time passed since last measurement
            long timeIntervalMillis = currentTimeMillis - lastFrameTimeMillis;
            frameCount++;
            // calculate fps
            if (timeIntervalMillis > intervalMillis) {
                // For example, 31 frames over 510 ms gives 31 * 1000 / 510 ≈ 60.8 fps; the time
                // and the counter then restart from this frame.
                final double fps = (double) (frameCount * 1000) / timeIntervalMillis;
                lastFrameTimeMillis = currentTimeMillis;
                frameCount = 0;
                for (FpsListener callback : callbacks) {
                    callback.onFpsChanged(fps);
                }
            }
        } else {
            lastFrameTimeMillis = currentTimeMillis;
        }
        // Reposting unconditionally keeps the loop alive; only removeFrameCallback, called in
        // hide, stops it.
        choreographer.postFrameCallback(this);
    }

}
