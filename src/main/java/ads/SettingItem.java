/*
 * One settings row, inflated into a container, with a title, an optional description and an
 * optional checkbox. Clicks on the row layout go to a View.OnClickListener. Checkbox changes go to
 * a SwitchListener along with whether the switch is shown. create() is the usual entry point; it
 * sets up switch visibility, title and listeners in one call.
 */
package ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.junk.clean.booster.qlb.R;

public class SettingItem implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private ViewGroup root;

    private final LinearLayout layout;

    private Context context;

    private CheckBox switchBox;

    private boolean hasSwitch;

    /**
     * Static, so it always holds the border of the most recently constructed item. create() hides
     * it right after construction, when it still belongs to that item.
     */
    private static View bottomBorder;

    private TextView title;

    private TextView desc;

    private SwitchListener checkedListener;

    private View.OnClickListener clickListener;

    @Override
    public void onClick(View v) {

        if (clickListener != null)
            clickListener.onClick(v);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        if (checkedListener != null)
            checkedListener.onCheckedChange(hasSwitch, isChecked);
    }

    public SettingItem(ViewGroup container) {
        context = container.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.setting_settings_item, container);
        // The inflated layout is appended to the container, so its last child is this item's root;
        // the container must not receive other children concurrently.
        root = (ViewGroup) container.getChildAt(container.getChildCount() - 1);
        layout = (LinearLayout) root.findViewById(R.id.layout);
        title = (TextView) root.findViewById(R.id.title);
        desc = (TextView) root.findViewById(R.id.desc);
        switchBox = (CheckBox) root.findViewById(R.id.btn_switch);
        bottomBorder = root.findViewById(R.id.bottom_border);
    }

    public static SettingItem create(ViewGroup container, boolean hasSwitch,
            int titleId, SwitchListener checkedListener,
            View.OnClickListener clickListener) {
        SettingItem item = new SettingItem(container);
        if (hasSwitch)
            item.showSwitch();
        else
            item.hideSwitch();

        // A title id of 0 leaves the layout's default title text in place.
        if (titleId != 0) {
            item.setTitle(titleId);
        }

        if (titleId == R.string.cpu_cool_down_remind_txt) { // CPU降温提醒项隐藏底部分割线
            bottomBorder.setVisibility(View.GONE);
        }

        item.checkedListener = checkedListener;

        item.clickListener = clickListener;

        return item;
    }

    /**
     * The checkbox change listener is attached only when the switch is shown. Both showSwitch and
     * hideSwitch make the row layout clickable.
     */
    public void showSwitch() {
        hasSwitch = true;
        switchBox.setVisibility(View.VISIBLE);
        switchBox.setOnCheckedChangeListener(this);
        layout.setOnClickListener(this);
    }

    public void hideSwitch() {
        hasSwitch = false;
        switchBox.setVisibility(View.GONE);
        layout.setOnClickListener(this);
    }

    public void setDesc(int resId) {
        desc.setText(resId);
        desc.setVisibility(View.VISIBLE);
        // Showing a description switches the row to the taller setting_settings_item_height_2
        // height, and forceLayout requests a new measure pass.
        root.getLayoutParams().height = context.getResources()
                .getDimensionPixelSize(R.dimen.setting_settings_item_height_2);
        root.setLayoutParams(root.getLayoutParams());
        root.forceLayout();
    }

    public void setTitle(int resId) {
        title.setText(resId);
    }

    /**
     * Ignored while the switch is hidden, so a hidden checkbox keeps its previous state.
     */
    public void setChecked(boolean checked) {
        if (hasSwitch)
            switchBox.setChecked(checked);
    }

    public boolean isChecked() {
        return switchBox.isChecked();
    }

    public interface SwitchListener {
        public void onCheckedChange(boolean hasSwitch, boolean isChecked);
    }

}
