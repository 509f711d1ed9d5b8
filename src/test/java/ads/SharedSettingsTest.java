package ads;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The settings rule: a value written under one class name is read under the other, in the one
 * default SharedPreferences file. Each call is made the way the app's callers make it; pairs that
 * another test already crosses (agreement, switches, unit, ignore list, saved space, counts) are
 * left to those tests.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedSettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void timesWrittenByOneScreenAreReadByAnother() {
        // CleanActivity's scan time gates BatterySaverActivity's rescan.
        AppSettings.getInstance().setLastScanTime(1234L);
        assertEquals(1234L, SettingsStore.get(context).getLastScanTime());

        // CpuCoolActivity's kill time is CleanActivity's "cleaned a moment ago".
        AppStatePrefs.getInstance().setLastCleanTime(5678L);
        assertEquals(5678L, AppSettings.getInstance().getLastCleanTime());
    }
}
