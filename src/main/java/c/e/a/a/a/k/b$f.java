/*
 * Returns null from doInBackground; on completion it sets the host's d to null and calls its b.
 */
package c.e.a.a.a.k;

/**
 * Queued for a pass that walked no tree: it publishes nothing and only lets the queue go on.
 */
public final class b$f extends b$d {
    public b$f(b$d.b_2 state) {
        super(state);
    }

    @Override
    public final Object doInBackground(Object[] params) {
        return null;
    }

    @Override
    public final void a(String result) {
        b$e host = (b$e) this.a;
        host.d = null;
        host.b();
    }
}
