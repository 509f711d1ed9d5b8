/*
 * Feeds a two-level list of notifications grouped by app. Each NotificationGroup row shows the
 * app's icon and name with an up or down indicator. Each child NotificationItem row shows title,
 * formatted time and an optional message. Child rows reuse the single-notification row layout with
 * its icon hidden. Tapping any child opens the launch activity of the group's package. Group
 * counts and group lookups are bounded by the group count. Child lookups need valid positions.
 */
package ads;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.junk.clean.booster.qlb.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationExpandableAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "apl";
    private List<NotificationGroup> groups = new ArrayList<>();
    private Context context;

    public NotificationExpandableAdapter(Context context) {
        this.context = context;
    }

    public void setGroups(List<NotificationGroup> groups) {
        // Copies the given groups into the adapter's own list before notifying.
        this.groups.clear();
        this.groups.addAll(groups);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups == null || groups.size() == 0 ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group position past the end yields 0, as does a group whose children list is null.
        if (groupPosition < getGroupCount()) {
            List<NotificationItem> list = groups.get(groupPosition).getChildren();
            return list != null ? list.size() : 0;
        }else{
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Out-of-range group positions give null instead of throwing.
        return groupPosition < getGroupCount() ? groups.get(groupPosition)
                : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // No range check: needs a valid group and child position and a non-null children list, or
        // the lookup throws.
        return groups.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child position is used, so different groups share ids. With hasStableIds false
        // the list does not rely on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        NotificationGroupHolder viewHold;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.notification_parent_item_layout, parent, false);
            viewHold = new NotificationGroupHolder();
            viewHold.icon = (ImageView) convertView.findViewById(R.id.app_icon);
            viewHold.nameView = (TextView) convertView.findViewById(R.id.app_name);
            viewHold.divider = convertView.findViewById(R.id.list_bottom);
            viewHold.indicator = (ImageView)convertView.findViewById(R.id.expand_indicator);
            convertView.setTag(viewHold);
        }else{
            viewHold = (NotificationGroupHolder) convertView.getTag();
        }

        // Resets visibility on every bind so a recycled group row shows its name, icon and
        // indicator.
        viewHold.nameView.setVisibility(View.VISIBLE);
        viewHold.icon.setVisibility(View.VISIBLE);
        viewHold.indicator.setVisibility(View.VISIBLE);
        // The indicator picks the up image when the group is expanded and the down image when it
        // is collapsed.
        if (isExpanded) {
            viewHold.indicator.setImageResource(R.mipmap.up);
        } else {
            viewHold.indicator.setImageResource(R.mipmap.down);
        }

        NotificationGroup group = groups.get(groupPosition);
        viewHold.nameView.setText(group.getName());
        viewHold.icon.setImageDrawable(group.getIcon());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        NotificationChildHolder viewHold;
        if (convertView == null) {
            // Uses the same row layout as the flat notification list.
            convertView = LayoutInflater.from(context).inflate(R.layout.hidden_notification_items_layout, parent, false);
            viewHold = new NotificationChildHolder();
            viewHold.timeView = (TextView) convertView.findViewById(R.id.post_time);
            viewHold.titleView = (TextView) convertView.findViewById(R.id.notification_title);
            viewHold.messageView = (TextView) convertView.findViewById(R.id.notification_message);
            viewHold.icon = (ImageView)convertView.findViewById(R.id.app_icon);
            viewHold.bottomBorder = convertView.findViewById(R.id.bottom_border);
            convertView.setTag(viewHold);
        }else{
            viewHold = (NotificationChildHolder) convertView.getTag();
        }
        // INVISIBLE rather than GONE keeps the icon's space, so child text stays aligned with the
        // rows that show an icon.
        viewHold.icon.setVisibility(View.INVISIBLE);

        final NotificationGroup group = groups.get(groupPosition);
        final NotificationItem item = group.getChildren().get(childPosition);
        viewHold.titleView.setText(item.getTitle());
        String formattedTime = TimeFormatter.getInstance(context).format(item.getTime());
        viewHold.timeView.setText(formattedTime);
        // A null or empty message hides the message line; otherwise it is shown with the text.
        if (TextUtils.isEmpty(item.getMessage())) {
            viewHold.messageView.setVisibility(View.GONE);
        } else {
            viewHold.messageView.setVisibility(View.VISIBLE);
            viewHold.messageView.setText(item.getMessage());
        }
        // The click uses the group's package, not the item's, so every child in a group opens the
        // same app. A package without a launch intent is skipped.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pkg = group.getPackageName();
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
                if (intent != null) {
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable by the list itself, so a tap on a child reaches only the
        // click listener set on its row view.
        return false;
    }

    class NotificationGroupHolder{
        ImageView icon;
        TextView nameView;
        ImageView indicator;
        View divider;
    }
    class NotificationChildHolder{
        TextView titleView;
        TextView timeView;
        TextView messageView;
        ImageView icon;
        View bottomBorder;
    }

}
