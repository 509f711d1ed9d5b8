package ads;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.master.booster.BoostApplication;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU temperature in Celsius from the kernel's thermal files; where none can be read, the battery
 * temperature stands in for it.
 */
public class CpuTempReader {
    private static final String[] THERMAL_FILES = {
            "/sys/class/thermal/thermal_zone0/temp",
            "/sys/devices/virtual/thermal/thermal_zone0/temp",
            "/sys/class/hwmon/hwmon0/temp1_input",
    };
    /** Used when neither a thermal file nor the battery reports a temperature. */
    private static final double DEFAULT_TEMP = 40;
    private static final CpuTempReader INSTANCE = new CpuTempReader();
    private double peak;

    public static CpuTempReader getInstance() {
        return INSTANCE;
    }

    public double readCurrentTemp() {
        double temp = readThermalFiles();
        if (temp <= 0) {
            temp = readBatteryTemp();
        }
        if (temp <= 0) {
            temp = DEFAULT_TEMP;
        }
        peak = Math.max(peak, temp);
        return temp;
    }

    /** The highest temperature read so far, this reading included. */
    public double readPeakTemp() {
        readCurrentTemp();
        return peak;
    }

    private static double readThermalFiles() {
        for (String path : THERMAL_FILES) {
            try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
                double value = Double.parseDouble(reader.readLine().trim());
                // Most kernels report millidegrees, some whole degrees.
                if (value > 1000) {
                    value /= 1000;
                }
                if (value > 0 && value < 150) {
                    return value;
                }
            } catch (IOException | RuntimeException e) {
                // next file
            }
        }
        return 0;
    }

    private static double readBatteryTemp() {
        Intent battery = BoostApplication.getAppContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0;
    }
}
