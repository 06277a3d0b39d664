/*
 * Hosts WhitelistFragment as a single-column list of apps and closes on up navigation. It
 * implements the selection callback the fragment requires at attach time but does nothing with
 * selections.
 */
package com.privovia.gameboosterxfree;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.booster.AppEntry;

public class WhitelistActivity
		extends AppCompatActivity
		implements WhitelistFragment.OnAppSelectedListener {

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.whitelist_activity);
		setTitle(R.string.menu_whitelist);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Only on first creation; after recreation the fragment manager restores the existing
		// fragment, and adding another would show two.
		if (savedInstanceState == null) {
			FragmentManager supportFragmentManager = this.getSupportFragmentManager();
			FragmentTransaction fragTrans = supportFragmentManager.beginTransaction();
			Fragment whitelistFragment = new WhitelistFragment();
			Bundle fragArgs = new Bundle();
			// A count of 1 makes the fragment use a linear list.
			fragArgs.putInt("column-count", 1);
			whitelistFragment.setArguments(fragArgs);
			fragTrans.replace(R.id.container, whitelistFragment, null);
			fragTrans.commit();
		}
	}

	@Override
	public void onAppSelected(AppEntry item) {}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		// Returns true for every item, so all menu selections count as handled.
		return true;
	}

}
