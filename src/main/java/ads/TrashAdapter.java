/*
 * Backs an expandable list in one of two modes, fixed by finished. While scanning, rows come from
 * groups; when finished, rows come from categories and their items. Ticks live in the checked
 * array, which the caller passes in and must size to cover every category and item index. Each
 * tick also updates the TrashItem's own flag. After any tick change the adapter redraws and calls
 * onSelectionChanged, and totals are computed on demand from checked.
 */
package ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.junk.clean.booster.qlb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The clean list. While scanning (finished false) it shows one row per group with the size found
 * so far; when finished, the categories with their items, each checkable, with checked[group][child]
 * holding the ticks. Its total is the size of the checked items.
 */
public class TrashAdapter extends BaseExpandableListAdapter {

    public interface TrashAdapterListener {
        void onItemChanged(int selectedCount, long selectSize, TrashType type);

        void onTotalSizeChanged(long totalSize);

        void onSelectionChanged();
    }

    private final LayoutInflater inflater;
    private final List<TrashCategory> categories;
    private final ArrayList<TrashGroup> groups;
    private final boolean finished;
    /**
     * Kept as the caller's own array, so ticks written here are seen by whoever holds that array.
     * Indexed [group][child].
     */
    private final boolean[][] checked;
    private TrashAdapterListener listener;

    public TrashAdapter(Context context, List<TrashCategory> categories, ArrayList<TrashGroup> groups,
            HashMap<Integer, Boolean> expanded, boolean finished, ArrayList<Long> sizes, boolean[][] checked) {
        this.inflater = LayoutInflater.from(context);
        this.categories = categories;
        this.groups = groups;
        this.finished = finished;
        this.checked = checked;
    }

    public void setListener(TrashAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Sums the sizes of checked items only. For example, checked items of 100 and 250 bytes give
     * 350. The result is 0 while scanning, since there are no children then.
     */
    public long getTotalSize() {
        long size = 0;
        for (TrashItem item : getSelectedItems()) {
            size += item.size;
        }
        return size;
    }

    /**
     * Walks every group and child in list order and keeps the items whose checked entry is true.
     * The list is empty while scanning.
     */
    public List<TrashItem> getSelectedItems() {
        List<TrashItem> selected = new ArrayList<>();
        for (int g = 0; g < getGroupCount(); g++) {
            for (int c = 0; c < getChildrenCount(g); c++) {
                if (checked[g][c]) {
                    selected.add(getChild(g, c));
                }
            }
        }
        return selected;
    }

    /**
     * Keeps the array and the item's own flag in step; both must change together.
     */
    private void setChecked(int group, int child, boolean value) {
        checked[group][child] = value;
        getChild(group, child).setChecked(value);
    }

    /**
     * Also true for a group with no items, since the loop then finds no unticked child.
     */
    private boolean isGroupChecked(int group) {
        for (int c = 0; c < getChildrenCount(group); c++) {
            if (!checked[group][c]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Redraws first so group boxes recompute from isGroupChecked, then tells the listener, which
     * may read getTotalSize.
     */
    private void changed() {
        notifyDataSetChanged();
        if (listener != null) {
            listener.onSelectionChanged();
        }
    }

    @Override
    public int getGroupCount() {
        // Scanning shows one row per TrashGroup; finished shows one row per category.
        return finished ? categories.size() : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // There are no children while scanning, so groups cannot expand then.
        return finished ? categories.get(groupPosition).getItems().size() : 0;
    }

    @Override
    public TrashCategory getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public TrashItem getChild(int groupPosition, int childPosition) {
        return categories.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Positions serve as ids, and false tells the list they may change between data updates.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given, so each field shown in the current mode is set
        // again below.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_trash_group, parent, false);
        ((TextView) view.findViewById(R.id.trash_group_title)).setText(getGroup(groupPosition).getTitle());
        TextView size = (TextView) view.findViewById(R.id.trash_group_size);
        CheckBox check = (CheckBox) view.findViewById(R.id.trash_group_check);
        View progress = view.findViewById(R.id.trash_group_progress);
        if (finished) {
            size.setText(SizeFormatter.format(getGroup(groupPosition).getSize()));
            progress.setVisibility(View.GONE);
            check.setVisibility(View.VISIBLE);
            // The group box shows ticked only when all of the group's items are ticked.
            check.setChecked(isGroupChecked(groupPosition));
            // A tap on the group box applies its new state to every item in the group. For
            // example, unticking a fully ticked group clears all of its items.
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean value = ((CheckBox) v).isChecked();
                    for (int c = 0; c < getChildrenCount(groupPosition); c++) {
                        setChecked(groupPosition, c, value);
                    }
                    changed();
                }
            });
        } else {
            TrashGroup group = groups.get(groupPosition);
            size.setText(SizeFormatter.format(group.getSize()));
            // The spinner stays until this group is marked scanned.
            progress.setVisibility(group.isScanned() ? View.GONE : View.VISIBLE);
            check.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_trash_child, parent, false);
        TrashItem item = getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.trash_item_name)).setText(item.name);
        ((TextView) view.findViewById(R.id.trash_item_size)).setText(SizeFormatter.format(item.size));
        CheckBox check = (CheckBox) view.findViewById(R.id.trash_item_check);
        // Read from checked rather than from the item, so the array decides what the box shows.
        check.setChecked(checked[groupPosition][childPosition]);
        // Each bind sets a new listener holding this row's positions, replacing the one from the
        // view's earlier use.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(groupPosition, childPosition, ((CheckBox) v).isChecked());
                changed();
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
