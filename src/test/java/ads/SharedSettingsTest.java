package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.master.booster.ui.MainActivity;

import java.util.Collections;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The settings rule: a value written under one class name is read under the other, in the one
 * default SharedPreferences file. Each call is made the way the app's callers make it.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedSettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void agreementWrittenByConsentIsReadBySplashAndHome() {
        assertFalse(AgreementChecker.isAgreed());
        assertFalse(AppPreferences.getInstance(context).isWelcomeShown());

        AppConfig.getInstance(context).setAgreementAccepted(true);

        assertTrue(AgreementChecker.isAgreed());
        assertTrue(AppPreferences.getInstance(context).isWelcomeShown());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(MainActivity.FIRST_BROADCAST_KEY, false));
    }

    @Test
    public void menuSwitchesAreReadWhereTheyAct() {
        assertTrue(AppSettings.getInstance(context).isBoostNotificationEnabled());
        AppPreferences.getInstance(context).setNotificationEnabled(false);
        assertFalse(AppSettings.getInstance(context).isBoostNotificationEnabled());

        assertTrue(AppPreferences.getDefault().isCelsius());
        SettingsManager.get().setCelsius(false);
        assertFalse(AppPreferences.getDefault().isCelsius());
    }

    @Test
    public void ignoreListSavedByWhiteListIsSkippedByBoostAndCooler() {
        Set<String> edited = SettingsManager.get().getWhiteList();
        edited.add("com.example.kept");
        // Ticks change only the copy until the list is saved.
        assertFalse(WhiteListManager.getInstance(context).isWhiteListed("com.example.kept"));

        SettingsManager.get().setWhiteList(edited);
        edited.clear();

        assertEquals(Collections.singleton("com.example.kept"), AppStatePrefs.getInstance().getWhitelist());
        assertTrue(WhiteListManager.getInstance(context).isWhiteListed("com.example.kept"));
        assertFalse(WhiteListManager.getInstance(context).isWhiteListed("com.example.other"));
    }

    @Test
    public void timesAndCountsWrittenByOneScreenAreReadByAnother() {
        AppSettings.getInstance().setLastScanTime(1234L);
        assertEquals(1234L, SettingsStore.get(context).getLastScanTime());

        AppStatePrefs.getInstance().setLastCleanTime(5678L);
        assertEquals(5678L, AppSettings.getInstance().getLastCleanTime());

        AppSettings.getInstance().setTotalCleanedSize(4096L);
        assertEquals(4096L, AppPreferences.getInstance(context).getSavedSpace());

        SettingsStore.get(context).setOptimizedCount(4);
        SettingsStore.get(context).setOptimizeCount(SettingsStore.getInstance().getOptimizeCount() + 1);
        assertEquals(4, SettingsStore.get(context).getAppCount());
        assertEquals(1, SettingsStore.getInstance().getOptimizeCount());
    }
}
