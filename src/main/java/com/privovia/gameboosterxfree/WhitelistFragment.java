/*
 * Lists installed apps with their whitelist and enabled state for the host activity. onCreateView
 * picks a linear or grid layout from the column-count argument and starts AppLoadTask, which shows
 * a non-cancelable progress dialog, builds the list with loadInstalledApps on a background thread
 * and posts it to WhitelistAdapterUpdater on the UI thread. loadInstalledApps skips this app and
 * two fixed packages and sorts the rest. The host must implement OnAppSelectedListener, and
 * onDetach dismisses any open dialog.
 */
package com.privovia.gameboosterxfree;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.app.AppUtils;

import androidx.fragment.app.Fragment;

import app.booster.AppEntry;
import app.booster.AppNameComparator;
import app.booster.EnabledFirstComparator;
import app.booster.WhitelistAdapterUpdater;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A Fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnAppSelectedListener} interface.
 */
public class WhitelistFragment extends Fragment {

    /**
     * Callback the host activity must implement; onAttach enforces it.
     */
    public interface OnAppSelectedListener {
        void onAppSelected(AppEntry app);
    }

	public RecyclerView recyclerView;
    public View rootView;
    public int columnCount = 1;

    public OnAppSelectedListener listener;
    public AppLoadTask loadTask;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnAppSelectedListener) {
            listener = (OnAppSelectedListener) context;
        } else {
            // Failing at attach time stops a wrong host before any view or task is created.
            throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // If the key is missing getInt returns 0, which onCreateView treats like 1 and uses a
            // linear list.
            columnCount = args.getInt("column-count");
        }
        
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_whitelist_list, container, false);

        // Only a RecyclerView root gets a layout manager and the loading task; any other root is
        // returned without a list.
        if (rootView instanceof RecyclerView) {
            Context context = rootView.getContext();
            recyclerView = (RecyclerView) rootView;
            if (columnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                // More than one column gives a grid of columnCount columns, for example 2 columns
                // for a count of 2.
                recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
            }
            try {
                loadTask = new AppLoadTask();
                loadTask.execute();
            }
            catch (Exception e) { e.printStackTrace(); }
        }

        return rootView;
		
	}

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // The loading dialog closes with the screen, so that no window outlives it.
        if (loadTask != null && loadTask.progressDialog != null) {
            loadTask.progressDialog.dismiss();
        }
    }
    
    public class AppLoadTask extends AsyncTask<Void, Void, Void> {

        public ArrayList<AppEntry> apps = new ArrayList<>();
        public ProgressDialog progressDialog;

        @Override
        public Void doInBackground(Void... voids) {

            apps.clear();

            try {
                // Loading runs off the main thread while the adapter update is posted back to the
                // UI thread; any Throwable, such as the fragment having left its activity, is
                // swallowed and the list stays as it was.
                apps = WhitelistFragment.loadInstalledApps(WhitelistFragment.this);
                getActivity().runOnUiThread(new WhitelistAdapterUpdater(WhitelistFragment.this, apps));
            } catch (Throwable e) { }

            return null;

        }

        @Override
        public void onPreExecute() {

            super.onPreExecute();
            
            this.progressDialog = new ProgressDialog(getActivity());
            this.progressDialog.setMessage(getString(R.string.loading_apps));
            // Neither back nor an outside touch closes the dialog, so it stays until onPostExecute
            // or onDetach dismisses it.
            this.progressDialog.setCancelable(false);
            this.progressDialog.setCanceledOnTouchOutside(false);

            // No dialog is shown over a finishing activity.
            if ( !getActivity().isFinishing() ) {
                try {
                    this.progressDialog.show();
                }
                catch (Exception e) {}
            }

        }

        @Override
        public void onPostExecute(Void result) {

            super.onPostExecute(result);

            try {
                if (this.progressDialog != null) {
                    this.progressDialog.dismiss();
                }
            } catch (Throwable e) { }

        }

    }

    public static ArrayList<AppEntry> loadInstalledApps(WhitelistFragment fragment) {

        ArrayList<AppEntry> apps = new ArrayList<>();

        List<PackageInfo> packages = fragment.getActivity().getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {

            // A failure for one package skips only that package.
            try {

                PackageInfo packageInfo = packages.get(i);

                // This app and two fixed package names are left out of the list.
                if ( packageInfo.packageName.equals(fragment.getActivity().getPackageName()) || packageInfo.packageName.equals("com.google.android.gms") || packageInfo.packageName.equals("com.android.chrome") ) {
                    continue;
                }

                String name = packageInfo.applicationInfo.loadLabel(fragment.getActivity().getPackageManager()).toString();
                String packageName = packageInfo.packageName;
                Drawable icon;
                try {
                    icon = packageInfo.applicationInfo.loadIcon(fragment.getActivity().getPackageManager());
                }
                catch (Throwable e) {
                    // If the icon cannot load, the platform's default app icon is used.
                    icon = fragment.getActivity().getResources().getDrawable(android.R.drawable.sym_def_app_icon);
                }
                // Whitelist and enabled state come from settings for each package.
                boolean whiteListed = ((RAMBooster) fragment.getActivity().getApplication()).getSettings().isWhitelisted(packageName);
                boolean enabled = ((RAMBooster) fragment.getActivity().getApplication()).getSettings().isPackageEnabled(packageName);

                apps.add(new AppEntry(fragment.getActivity(), packageName, name, icon, whiteListed, AppUtils.isSystemApp(packageInfo), enabled));

            } catch (Throwable e) { }

        }

        try {
            // Collections.sort is stable, so the second sort keeps the first sort's order among
            // entries it ranks equal; a sort failure leaves the list as it stands.
            Collections.sort(apps, new AppNameComparator(fragment));
            Collections.sort(apps, new EnabledFirstComparator(fragment));
        } catch (Throwable e) { }

        return apps;

    }

}
