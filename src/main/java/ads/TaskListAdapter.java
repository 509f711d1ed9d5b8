/*
 * Shows running apps with an icon, a label, a memory size and a check image. Tapping the image
 * toggles the app's package name in selectedPackages and reports the new selection size to a
 * SelectionListener. The set is handed in by the caller and changed in place, so the caller sees
 * every toggle. The two-argument constructor leaves items and the set null. setItems and
 * setSelectedPackages must supply them before rows are bound, and setItems does not notify the
 * list.
 */
package ads;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.junk.clean.booster.qlb.R;

import java.util.HashSet;
import java.util.List;

public class TaskListAdapter extends BaseAdapter {
    private static final String TAG = "apj";
    private Context context;
    /**
     * getView and the click handler read this set; it must be non-null before any row is bound.
     */
    private HashSet<String> selectedPackages;
    private List<AppListItem> items;
    private LayoutInflater inflater;
    private PackageManager packageManager;

    public TaskListAdapter(Context context, PackageManager pkgManager) {
        this.context = context;
        this.packageManager = pkgManager;
        // The inflater comes from the application context, not from the context that was passed
        // in.
        inflater = LayoutInflater.from(this.context.getApplicationContext());
    }

    public TaskListAdapter(Context context, PackageManager pkgManager, HashSet selectedPackages, List<AppListItem> items) {
        this.context = context;
        this.items = items;
        this.selectedPackages = selectedPackages;
        this.packageManager = pkgManager;
        inflater = LayoutInflater.from(this.context.getApplicationContext());
    }

    public SelectionListener getSelectionListener() {
        return selectionListener;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public List<AppListItem> getItems() {
        return items;
    }

    /**
     * Only replaces the reference; the caller must call notifyDataSetChanged to redraw.
     */
    public void setItems(List<AppListItem> items) {
        this.items = items;
    }

    /**
     * Returns the same set the rows change, not a copy.
     */
    public HashSet<String> getSelectedPackages() {
        return selectedPackages;
    }

    public void setSelectedPackages(HashSet<String> selectedPackages) {
        this.selectedPackages = selectedPackages;
    }

    private SelectionListener selectionListener;
         
    @Override    
    public int getCount() {    
        return items != null ? items.size() : 0;    
    }    
         
    @Override              
    public Object getItem(int position) {    
        return items.get(position);    
    }    
         
    @Override    
    public long getItemId(int position) {    
        return position;    
    }    
         
    @Override    
    public View getView(final int position, View convertView, ViewGroup parent) {    
        TaskViewHolder viewHold;
        if (convertView == null) {
            // Inflated with no parent, so the layout params on the row's root in XML are not
            // applied.
            convertView = inflater.inflate(R.layout.tasklist_item, null, false);
            viewHold = new TaskViewHolder();
            viewHold.icon = (ImageView) convertView.findViewById(R.id.iv_app_icon);
            viewHold.nameView = (TextView) convertView.findViewById(R.id.tv_app_name);
            viewHold.memoryView = (TextView) convertView.findViewById(R.id.tv_memory);

            viewHold.checkBox = (AppCompatCheckBox) convertView.findViewById(R.id.cb_app_checkbox);
            viewHold.checkImage = (android.widget.ImageView) convertView.findViewById(R.id.app_check_image);

            viewHold.bottomDivider = convertView.findViewById(R.id.list_bottom);
            convertView.setTag(viewHold);

        } else {
            viewHold = (TaskViewHolder) convertView.getTag();
        }

        // The checkbox widget is always hidden; the image is shown and drawn to act as the
        // checkbox.
        viewHold.checkBox.setVisibility(View.GONE);
        viewHold.checkImage.setVisibility(View.VISIBLE);

        final AppListItem info = items.get(position);
        viewHold.icon.setImageDrawable(info.icon);
        viewHold.nameView.setText(info.label);

        long memory = info.memorySize;

        // A memory size of -1 hides the size text, although the text is still set below.
        if (info.memorySize == -1) {
            viewHold.memoryView.setVisibility(View.GONE);
        } else {
            viewHold.memoryView.setVisibility(View.VISIBLE);
        }
        // The size is multiplied by 1024 before formatting. For example, a memorySize of 2048 is
        // passed as 2097152.
        String sizeText = SizeFormatter.format(memory * 1024);
        viewHold.memoryView.setText(sizeText);
        // viewHold is assigned in two branches, so it is not effectively final. This final copy
        // lets the click handler reach it.
        final TaskViewHolder finalViewHold = viewHold;
        viewHold.checkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image is redrawn directly on toggle without notifying the adapter; only this
                // row changes.
                if (selectedPackages.contains(info.packageName)) {
                    selectedPackages.remove(info.packageName);
                    finalViewHold.checkImage.setImageResource(R.drawable.ic_check_box_unchecked);
                } else {
                    selectedPackages.add(info.packageName);
                    finalViewHold.checkImage.setImageResource(R.drawable.ic_check_box_checked);
                }

                // Reports the selection size after the toggle.
                selectionListener.onSelectionChanged(selectedPackages.size());
            }
        });

        // The image is set from the set on each bind, because a recycled row may still show
        // another app's state.
        if (selectedPackages.contains(info.packageName)) {
            viewHold.checkImage.setImageResource(R.drawable.ic_check_box_checked);
        } else {
            viewHold.checkImage.setImageResource(R.drawable.ic_check_box_unchecked);
        }

        return convertView;
    }
    
    /**
     * Receives the number of selected packages after each toggle.
     */
    public interface SelectionListener{
        public void onSelectionChanged(int count);
    }

    /**
     * Holds a row's child views in the view tag so they are looked up once per inflated row.
     */
    class TaskViewHolder {
        public ImageView icon;
        public CheckBox checkBox;
        public ImageView checkImage;
        public TextView nameView;
        public TextView memoryView;

        public View bottomDivider;
    }
}
