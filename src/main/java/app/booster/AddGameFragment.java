/*
 * Loads installed apps on a background task behind a progress dialog that cannot be cancelled,
 * then shows them as toggleable rows in a RecyclerView. onAttach takes the host as the listener,
 * onCreate reads the column count, and onCreateView picks the layout manager and starts
 * LoadAppsTask. onDetach clears the listener and closes the dialog. The task builds and sorts the
 * entries off the main thread, posts the adapter creation to the UI thread, and finally dismisses
 * the dialog. The fragment and its inner task share recyclerView, listener and the task's apps
 * list.
 */
package app.booster;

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

import com.privovia.gameboosterxfree.R;
import com.privovia.gameboosterxfree.RAMBooster;
import com.privovia.gameboosterxfree.WhitelistFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists installed apps other than this one and system apps, with whitelisted apps first.
 */
public class AddGameFragment extends Fragment {

    /**
     * Argument key for the column count. Without any arguments the count stays at its default of
     * 1.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    public int columnCount = 1;
    /**
     * Set in onAttach and cleared in onDetach. It is read whenever an adapter is built.
     */
    public OnAppSelectedListener listener;
    /**
     * Kept so that onDetach can reach the task's dialog.
     */
    public LoadAppsTask loadTask;
    public View rootView;
    /**
     * Assigned only when the inflated root is a RecyclerView. The task's adapter update writes to
     * it.
     */
    public RecyclerView recyclerView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnAppSelectedListener; attaching to any other context throws.
        if (context instanceof OnAppSelectedListener) {
            listener = (OnAppSelectedListener) context;
        } else {
            throw new RuntimeException(context.toString()
                + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // When arguments exist but lack this key, getInt returns 0, which the layout choice
            // treats like 1.
            columnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // An adapter created after this point receives a null listener.
        listener = null;
        // The loading dialog closes with the screen, so that no window outlives it.
        if (loadTask != null && loadTask.progressDialog != null) {
            loadTask.progressDialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_whitelist_list, container, false);

        // Set the layout manager and load the apps

        if (rootView instanceof RecyclerView) {
            Context context = rootView.getContext();
            recyclerView = (RecyclerView) rootView;
            // A column count of 1 or less selects a plain list; larger values select a grid.
            if (columnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
            }
            // Loading runs only when the root is a RecyclerView, and it happens off the main
            // thread.
            try {
                // An AsyncTask can execute only once, so each onCreateView builds a new one, and
                // recreating the view reloads the list. execute must be called on the main thread,
                // where onCreateView runs.
                loadTask = new LoadAppsTask();
                loadTask.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A root that is not a RecyclerView is returned as is, and nothing is loaded.
        return rootView;
    }


    /**
     * An inner class, so it reads the fragment's recyclerView and listener directly. Its
     * getActivity and getString calls need the fragment to still be attached.
     */
    public class LoadAppsTask extends AsyncTask<Void, Void, Void> {

        /**
         * Replaced by the loaded list. The adapter then holds this same list object.
         */
        public ArrayList<AppEntry> apps = new ArrayList<>();
        /**
         * Created in onPreExecute. onDetach may dismiss it as well.
         */
        public ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.loading_apps));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            // Show the dialog only while the activity is not finishing
            if (!getActivity().isFinishing()) {
                try {
                    progressDialog.show();
                } catch (Exception e) {
                }

            }
        }

        @Override
        protected Void doInBackground(Void... voids) {

            apps.clear();

            // Any load failure is swallowed and leaves the list without an adapter.
            try {
                // The list is replaced, and the adapter is set on the UI thread because views may
                // only be touched there.
                apps = loadInstalledApps();

                // update adapter on success
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs later on the UI thread and reads the field apps, so it sees the
                        // loaded list. The listener is read at that moment too, so if onDetach has
                        // cleared it, the adapter gets null.
                        recyclerView.setAdapter(new WhitelistAdapter(apps, listener));
                    }
                });
            } catch (Throwable t) {

            }
            // The result is unused; onPostExecute only closes the dialog.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Errors during dismiss, such as a window that is already gone, are ignored.
            try {
                // The adapter runnable was posted to the main thread before this callback, so it
                // normally runs first.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Throwable t) {

            }
        }
    }

    /**
     * Runs on the background thread; a failure on one package drops only that package.
     */
    private ArrayList loadInstalledApps() {
        final ArrayList<AppEntry> appEntries = new ArrayList<AppEntry>();
        // Flags of 0 request no extra package data, but applicationInfo is still filled in, and
        // the filters and labels below read it.
        final List<PackageInfo> packageInfos = getActivity()
            .getPackageManager()
            .getInstalledPackages(0);
        for (int i = 0; i < packageInfos.size(); i++) {
            try {
                final PackageInfo packageInfo = packageInfos.get(i);
                // Skips this app itself.
                if (packageInfo.packageName.equals(getActivity().getPackageName()))
                    continue;
                // System apps are skipped entirely, so they are never offered here.
                if (AppUtils.isSystemApp(packageInfo)) continue;
                // loadLabel falls back to the package name when the app has no label.
                final String label = packageInfo.applicationInfo
                    .loadLabel(getActivity()
                        .getPackageManager())
                    .toString();
                final String packageName = packageInfo.packageName;
                Drawable appIcon = null;
                // Falls back to the default system icon if the app's icon cannot be loaded.
                try {
                    appIcon = packageInfo.applicationInfo
                        .loadIcon(getActivity()
                            .getPackageManager());
                } catch (Throwable t) {
                    appIcon = getActivity().getResources().getDrawable(android.R.drawable.sym_def_app_icon);
                }

                // selected comes from the KEY_WHITELISTED_ flag and whitelisted from the
                // isPackageEnabled flag, so the two AppEntry flags are read from different keys.
                final boolean selected = ((RAMBooster) getActivity()
                    .getApplication())
                    .getSettings()
                    .isWhitelisted(packageName);

                final boolean whitelisted = ((RAMBooster) getActivity()
                    .getApplication())
                    .getSettings()
                    .isPackageEnabled(packageName);

                // system is always false here, and the constructor writes both flags back to
                // settings.
                appEntries.add(new AppEntry(getActivity(), packageName, label, appIcon, selected, false,
                    whitelisted));
            } catch (Throwable e) {
            }
        }

        try {
            // Sorting by name and then by the stable whitelisted sort gives whitelisted apps
            // first, each group in alphabetical order.
            Collections.sort(appEntries, new AppNameComparator(this));
            // For example, Cat and Bee whitelisted with Ant not whitelisted: the name sort gives
            // Ant, Bee, Cat, and the second sort gives Bee, Cat, Ant.
            Collections.sort(appEntries, new EnabledFirstComparator(this));
        } catch (Throwable t) {

        }

        // If either sort throws, the entries come back in the order the package manager listed
        // them.
        return appEntries;
    }

    /**
     * Extends WhitelistFragment.OnAppSelectedListener and redeclares onAppSelected. A host
     * implementing it can therefore be passed to WhitelistAdapter, which takes the parent type.
     */
    public interface OnAppSelectedListener extends WhitelistFragment.OnAppSelectedListener {
        void onAppSelected(AppEntry appEntry);
    }
}
