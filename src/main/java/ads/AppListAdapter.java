/*
 * Shows installed apps as rows with an icon, a label and a checkbox, and keeps the set of checked
 * package names in sync with AppSettings. The adapter copies each list passed to setApps. getView
 * reuses each row's views through a holder kept in the view tag. On every bind it replaces the
 * checkbox listener before setting the checked state from the set. A toggle adds or removes one
 * package name and then hands the whole set back to AppSettings.
 */
package ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.junk.clean.booster.qlb.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * App list with a switch per app. Every toggle writes the whole selection back to AppSettings.
 */
public class AppListAdapter extends BaseAdapter {
    private static final String TAG = "apm";
    private List<AppListItem> apps = new ArrayList<>();
    private Context context;
    /**
     * Holds the package names of the checked rows; the constructor replaces this empty set.
     */
    private Set<String> selectedPackages = new HashSet<>();

    public AppListAdapter(Context context){
        this.context = context;
        // This replaces the field's initial empty set. Edits go to whatever set AppSettings returns.
        this.selectedPackages = AppSettings.getInstance().getSelectedPackages();
    }

    public void setApps(List<AppListItem> apps) {
        // Copies the caller's items into the adapter's own list, so later changes to the caller's
        // list do not reach the adapter until setApps runs again.
        this.apps.clear();
        this.apps.addAll(apps);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return apps != null ? apps.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppViewHolder viewHold;
        if (convertView == null) {
            // The row is inflated against the parent for its layout params but not attached,
            // because the ListView adds it.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_main_list, parent, false);
            viewHold = new AppViewHolder();
            viewHold.icon = (ImageView) convertView.findViewById(R.id.app_icon);
            viewHold.nameView = (TextView) convertView.findViewById(R.id.app_name);
            viewHold.switchView = (CheckBox) convertView.findViewById(R.id.switch_compat);

            convertView.setTag(viewHold);
        }else{
            viewHold = (AppViewHolder) convertView.getTag();
        }
        final AppListItem app = apps.get(position);
        viewHold.nameView.setText(app.label);
        final ApplicationInfo info = app.applicationInfo;
        context.getPackageManager();
        viewHold.icon.setImageDrawable(app.icon);
        final String packageName = info.packageName;
        // The recycled checkbox still carries the listener of the row it showed before, so it is
        // replaced before setChecked. Otherwise the new state would be applied to the previous
        // row's package name.
        viewHold.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!selectedPackages.contains(packageName))
                        selectedPackages.add(packageName);
                } else {
                    if (selectedPackages.contains(packageName))
                        selectedPackages.remove(packageName);
                }
                // The full set is written back on each toggle, not just the changed package name.
                AppSettings.getInstance().setSelectedPackages(selectedPackages);
            }
        });
        // The listener is already set, so this call can trigger it. The package name is already in
        // the set, or already absent, so the set's contents stay the same, but AppSettings is
        // still written.
        viewHold.switchView.setChecked(selectedPackages.contains(packageName));
        return convertView;
    }

    class AppViewHolder{
        ImageView icon;
        TextView nameView;
        CheckBox switchView;
    }
}
