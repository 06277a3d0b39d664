/*
 * Adapts AsyncTask to the queue in b$e. The queue sets a when the task is added, b is fixed at
 * construction, and onPostExecute forwards the background result on the main thread.
 */
package c.e.a.a.a.k;

import android.os.AsyncTask;

/**
 * Base of the publish tasks. The queue that runs a task is its listener a; b holds the last state sent.
 */
public abstract class b$d extends AsyncTask<Object, Void, Object> {
    /** Told when a task has finished. */
    public interface a_2 {
    }

    /** Keeps what was last published. */
    public interface b_2 {
    }

    public a_2 a;
    public final b_2 b;

    public b$d(b_2 state) {
        this.b = state;
    }

    /**
     * Runs on the main thread with the result of doInBackground.
     */
    public abstract void a(String result);

    @Override
    public void onPostExecute(Object result) {
        // The cast requires each subclass's doInBackground to return a String or null; anything
        // else throws ClassCastException.
        a((String) result);
    }
}
