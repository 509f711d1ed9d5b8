/*
 * Lists captured notifications, one row each, with the app icon, title, a time formatted by
 * TimeFormatter and an optional message. getView reuses row views through a holder in the view tag
 * and resets their visibility on every bind. Tapping a row tries to open the launch activity of
 * the item's package. Items are copied from the list given to setNotifications.
 */
package ads;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.junk.clean.booster.qlb.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends BaseAdapter {
    private static final String TAG = "apk";
    private List<NotificationItem> notifications = new ArrayList<>();
    private Context context;

    public NotificationAdapter(Context context) {
        this.context = context;
    }

    public void setNotifications(List<NotificationItem> items) {
        // Clears and copies, so the adapter keeps its own list apart from the caller's.
        this.notifications.clear();
        this.notifications.addAll(items);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return notifications == null || notifications.size() == 0 ? 0: notifications.size();
    }

    @Override
    public Object getItem(int position) {
        return notifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Delegates to BaseAdapter, whose default reports every row as enabled.
        return super.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotificationViewHolder viewHold;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hidden_notification_items_layout, parent, false);
            viewHold = new NotificationViewHolder();
            viewHold.icon = (ImageView) convertView.findViewById(R.id.app_icon);
            viewHold.timeView = (TextView) convertView.findViewById(R.id.post_time);
            viewHold.titleView = (TextView) convertView.findViewById(R.id.notification_title);
            viewHold.messageView = (TextView) convertView.findViewById(R.id.notification_message);

            viewHold.bottomBorder = convertView.findViewById(R.id.bottom_border);
            convertView.setTag(viewHold);
        }else{
            viewHold = (NotificationViewHolder) convertView.getTag();
        }

        // Visibility is reset on each bind, so a recycled row shows the icon, time, title and
        // border whatever state it was left in.
        viewHold.icon.setVisibility(View.VISIBLE);
        viewHold.timeView.setVisibility(View.VISIBLE);
        viewHold.titleView.setVisibility(View.VISIBLE);
        viewHold.bottomBorder.setVisibility(View.VISIBLE);

        final NotificationItem item = notifications.get(position);
        viewHold.icon.setImageDrawable(item.getIcon());

        viewHold.titleView.setText(item.getTitle());

        String formattedTime = TimeFormatter.getInstance(context).format(item.getTime());
        viewHold.timeView.setText(formattedTime);

        // TextUtils.isEmpty is true for both null and "". GONE removes the message line and its
        // space from the row.
        if (TextUtils.isEmpty(item.getMessage())) {
            viewHold.messageView.setVisibility(View.GONE);
        } else {
            viewHold.messageView.setVisibility(View.VISIBLE);
            viewHold.messageView.setText(item.getMessage());
        }

        // A new listener is attached on each bind, so a recycled row opens the package of the item
        // it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // getLaunchIntentForPackage returns null when the package has no launch
                    // activity. Whatever startActivity then throws, like any other exception here,
                    // is caught and ignored, so the tap has no effect.
                    Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(item.getPackageName());
                    context.startActivity(notificationIntent);
                }catch (Exception e) {

                }
            }
        });

        if (isEnabled(position)) {
        }
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row.
     */
    class NotificationViewHolder{
        ImageView icon;
        TextView titleView;
        TextView timeView;
        TextView messageView;
        View bottomBorder;
    }
}
