/*
 * Builds a plain text list of feature names from string resources and opens the matching feature
 * screen when a row is tapped. FROM is passed to each screen's start method.
 */
package ads;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.junk.clean.booster.qlb.R;
import com.master.booster.ui.BatterySaverActivity;
import com.master.booster.ui.CleanActivity;
import com.master.booster.ui.CpuCoolActivity;
import com.master.booster.ui.MemBoostActivity;
import com.master.booster.ui.NotificationManagerActivity;

/**
 * Tools page (page 1 of MainActivity): a list of the feature screens.
 */
public class ToolsFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Passed as the from argument to every screen this list opens.
     */
    private static final String FROM = "ToolsFragment";

    /** List order; onItemClick opens the screen at the same position. */
    private static final int[] TITLES = {R.string.main_clean, R.string.main_boost, R.string.main_cpu_cool,
            R.string.main_battery_saver, R.string.main_notification_clean};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_tools, container, false);
        // Each resource id is resolved to text because ArrayAdapter shows Strings. titles[i]
        // matches TITLES[i], which keeps row positions aligned with the cases in onItemClick.
        String[] titles = new String[TITLES.length];
        for (int i = 0; i < TITLES.length; i++) {
            titles[i] = getString(TITLES[i]);
        }
        ListView list = (ListView) root.findViewById(R.id.tools_list);
        // simple_list_item_1 gives each row one TextView showing its title.
        list.setAdapter(new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(this);
        return root;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Context ctx = getActivity();
        // Positions follow TITLES order, so position 2 is main_cpu_cool and opens CpuCoolActivity.
        // A new title needs its own case here, or the default branch ignores the tap.
        switch (position) {
            case 0:
                CleanActivity.start(ctx, FROM);
                break;
            case 1:
                MemBoostActivity.start(ctx, FROM);
                break;
            case 2:
                CpuCoolActivity.launch(ctx, FROM);
                break;
            case 3:
                BatterySaverActivity.start(ctx, FROM);
                break;
            case 4:
                NotificationManagerActivity.start(ctx, FROM);
                break;
            default:
                break;
        }
    }
}
