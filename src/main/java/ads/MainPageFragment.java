/*
 * Shows the home page: a line with the junk size from the last scan, plus five buttons, one
 * opening the navigation drawer and four starting the feature activities. The size comes from the
 * static lastJunkSize, which scan code sets, and is drawn by onBackState; onCreateView calls
 * onBackState once the text view has been found. Each feature launch passes "MainPageFragment" as
 * its origin.
 */
package ads;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.junk.clean.booster.qlb.R;
import com.master.booster.ui.BatterySaverActivity;
import com.master.booster.ui.CleanActivity;
import com.master.booster.ui.CpuCoolActivity;
import com.master.booster.ui.MainActivity;
import com.master.booster.ui.MemBoostActivity;

/**
 * Home page (page 0 of MainActivity): the size of junk the last scan found and buttons for the
 * four feature screens.
 */
public class MainPageFragment extends Fragment implements View.OnClickListener {

    private static final String FROM = "MainPageFragment";

    /** Total bytes the last junk scan found; CleanActivity writes it after each scan. */
    public static long lastJunkSize;

    private TextView junkSizeText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_main_page, container, false);
        junkSizeText = (TextView) root.findViewById(R.id.main_junk_size);
        root.findViewById(R.id.main_menu_btn).setOnClickListener(this);
        root.findViewById(R.id.main_clean_btn).setOnClickListener(this);
        root.findViewById(R.id.main_boost_btn).setOnClickListener(this);
        root.findViewById(R.id.main_cpu_btn).setOnClickListener(this);
        root.findViewById(R.id.main_battery_btn).setOnClickListener(this);
        // Must come after junkSizeText is assigned, or onBackState would return without drawing
        // anything.
        onBackState(false);
        return root;
    }

    /** Redraws the page after a feature screen returns; does nothing before the view exists. */
    public void onBackState(boolean refresh) {
        if (junkSizeText == null) {
            return;
        }
        // The refresh argument is not read, so the text depends only on lastJunkSize; a value of 0
        // or below shows the no-scan text.
        if (lastJunkSize > 0) {
            junkSizeText.setText(getString(R.string.main_junk_found, SizeFormatter.format(lastJunkSize)));
        } else {
            junkSizeText.setText(R.string.main_no_scan);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_menu_btn:
                ((MainActivity) getActivity()).drawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.main_clean_btn:
                CleanActivity.start(getActivity(), FROM);
                break;
            case R.id.main_boost_btn:
                MemBoostActivity.start(getActivity(), FROM);
                break;
            case R.id.main_cpu_btn:
                CpuCoolActivity.launch(getActivity(), FROM);
                break;
            case R.id.main_battery_btn:
                BatterySaverActivity.start(getActivity(), FROM);
                break;
            default:
                break;
        }
    }
}
