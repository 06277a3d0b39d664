/*
 * Binds a list of AppEntry objects to rows inflated from whitelist_item. The list is held by
 * reference, so changes to it need a notify call before they show. A checkbox change goes first to
 * the entry, which stores it, and then to the listener if there is one.
 */
package app.booster;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privovia.gameboosterxfree.R;
import com.privovia.gameboosterxfree.WhitelistFragment;

import java.util.List;

/**
 * One row per app: icon, label and a checkbox showing whitelisted. Toggling it stores the flag
 * and tells the listener.
 */
public class WhitelistAdapter extends RecyclerView.Adapter<WhitelistAdapter.ViewHolder> {

    public final List<AppEntry> apps;
    /**
     * May be null; rows then store the change without notifying anyone.
     */
    public final WhitelistFragment.OnAppSelectedListener listener;

    public WhitelistAdapter(List<AppEntry> apps, WhitelistFragment.OnAppSelectedListener listener) {
        this.apps = apps;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.whitelist_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AppEntry entry = apps.get(position);
        holder.icon.setImageDrawable(entry.icon);
        holder.label.setText(entry.label);
        // Cleared first so that a recycled row does not report the old entry's change.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(entry.whitelisted);
        // A new listener on each bind captures this row's entry, so a toggle always updates the
        // entry currently shown.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                entry.setWhitelisted(checked);
                if (listener != null) {
                    listener.onAppSelected(entry);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Looks up the three views once per inflated row, so binding does no findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView label;
        public final CheckBox checkBox;

        public ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.app_icon);
            label = view.findViewById(R.id.app_label);
            checkBox = view.findViewById(R.id.app_checkbox);
        }
    }
}
