/*
 * Keeps a first-in, first-out queue of b$d tasks and a slot for the current task. a adds a task
 * and makes this object its listener; b starts the head of the queue when the slot is empty.
 */
package c.e.a.a.a.k;

import java.util.ArrayDeque;

/**
 * Runs the queued tasks one at a time, in the order they were queued.
 */
public final class b$e implements b$d.a_2 {
    private final ArrayDeque<b$d> queue = new ArrayDeque<>();
    /** The task running now, or null. */
    public b$d d;

    public final void a(b$d task) {
        task.a = this;
        this.queue.add(task);
        b();
    }

    /**
     * Starts the next queued task unless one is still running.
     */
    public final void b() {
        if (this.d == null) {
            // poll returns null on an empty queue, which leaves d null so that the next added task
            // starts right away.
            this.d = this.queue.poll();
            if (this.d != null) {
                this.d.execute();
            }
        }
    }
}
