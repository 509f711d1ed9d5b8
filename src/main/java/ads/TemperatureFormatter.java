package ads;

import android.content.Context;

import com.junk.clean.booster.qlb.R;

import java.util.Locale;

/**
 * Shows a Celsius reading in the unit chosen in the settings, as a plain number with one decimal.
 */
public class TemperatureFormatter {

    public static String formatTemperature(Context context, double celsius) {
        double value = AppSettings.getInstance(context).isCelsius() ? celsius : celsius * 1.8 + 32;
        return String.format(Locale.US, "%.1f", value);
    }

    /** A difference of temperatures converts without the +32 of a reading. */
    public static String formatDifference(Context context, double celsius) {
        return String.format(Locale.US, "%.1f", AppSettings.getInstance(context).isCelsius() ? celsius : celsius * 1.8);
    }

    public static String getTemperatureUnit(Context context) {
        return context.getString(AppSettings.getInstance(context).isCelsius() ? R.string.unit_celsius : R.string.unit_fahrenheit);
    }
}
