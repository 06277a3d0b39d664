/*
 * Wraps WhitelistFragment's adapter creation as a Runnable. The fragment's recyclerView and
 * listener are read when run executes, not when the object is constructed.
 */
package app.booster;

import com.privovia.gameboosterxfree.WhitelistFragment;

import java.util.List;

/**
 * Sets the loaded apps' adapter on the fragment's list; posted to the UI thread.
 */
public class WhitelistAdapterUpdater implements Runnable {

    public final WhitelistFragment fragment;
    public final List<AppEntry> apps;

    public WhitelistAdapterUpdater(WhitelistFragment fragment, List<AppEntry> apps) {
        this.fragment = fragment;
        this.apps = apps;
    }

    @Override
    public void run() {
        fragment.recyclerView.setAdapter(new WhitelistAdapter(apps, fragment.listener));
    }
}
