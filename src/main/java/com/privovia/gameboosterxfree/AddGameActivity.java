package com.privovia.gameboosterxfree;

import android.os.Bundle;
import android.view.MenuItem;

import app.booster.AppEntry;
import app.booster.WhitelistFragment2;

import b.a.c.j;
import b.l.a.a_2;
import b.l.a.d_2;

public class AddGameActivity extends j implements WhitelistFragment2.OnAppSelectedListener {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.whitelist_activity);
        setTitle(R.string.add_game_title);
        n().m(true);
        // A non-null bundle means recreation. The fragment manager then restores the list, and
        // adding it again would stack a second copy.
        if (bundle == null) {
            b.l.a.j fragmentManager = (b.l.a.j) i();
            a_2 transaction = new a_2(fragmentManager);
            d_2 fragment = new WhitelistFragment2();
            Bundle args = new Bundle();
            // Opens the list with a column count of 1.
            args.putInt("column-count", 1);
            fragment.i0(args);
            transaction.f(R.id.container, fragment, null, 2);
            transaction.d();
        }
    }

    @Override
    public void onAppSelected(AppEntry appEntry) {
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // 16908332 is android.R.id.home, the action bar up button. True is returned for every
        // item, so none reaches the superclass.
        if (menuItem.getItemId() == 16908332) {
            finish();
        }
        return true;
    }
}
