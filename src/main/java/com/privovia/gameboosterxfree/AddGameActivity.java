/*
 * Screen that hosts AddGameFragment as a one-column list, with an up button in the action bar. The
 * fragment is added only on first creation. onAppSelected ignores the selection.
 */
package com.privovia.gameboosterxfree;

import android.os.Bundle;
import android.view.MenuItem;

import app.booster.AppEntry;
import app.booster.AddGameFragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class AddGameActivity extends AppCompatActivity implements AddGameFragment.OnAppSelectedListener {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.whitelist_activity);
        setTitle(R.string.add_game_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A bundle is present only on re-creation. The fragment manager restores the fragment
        // then, so adding it again would stack a second copy.
        if (bundle == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment fragment = new AddGameFragment();
            Bundle args = new Bundle();
            args.putInt("column-count", 1);
            fragment.setArguments(args);
            transaction.replace(R.id.container, fragment, null);
            transaction.commit();
        }
    }

    @Override
    public void onAppSelected(AppEntry appEntry) {
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The action bar up button closes the screen. True is returned for every
        // item, so none reaches the superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
