/*
 * Answers device queries on demand, and each call reads the platform afresh with nothing cached.
 * RAM comes from ActivityManager's MemoryInfo and storage from StatFs on the external storage
 * root. CPU facts come from /proc/cpuinfo and cpu0's cpufreq files, and root state from build tags
 * and a few su paths. An unreadable file gives a default rather than an exception: 0 for a
 * frequency value, or Build.HARDWARE for the CPU name.
 */
package ads;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The device's RAM, storage, CPU, root state, touch and sensor facts, read from the platform.
 */
public class SystemInfoManager {
    private static final String CPU_FREQ_DIR = "/sys/devices/system/cpu/cpu0/cpufreq/";
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su"};
    private final Context context;

    /**
     * Keeping the application context means no short-lived caller context, such as an Activity, is
     * held.
     */
    private SystemInfoManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Each call builds a new instance, which is cheap since it holds only the context.
     */
    public static SystemInfoManager getInstance(Context context) {
        return new SystemInfoManager(context);
    }

    private ActivityManager.MemoryInfo memoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    /** Bytes. */
    public long getTotalRam() {
        return memoryInfo().totalMem;
    }

    /** Bytes. */
    public long getAvailableRam() {
        return memoryInfo().availMem;
    }

    /** Used share of RAM, 0..1. */
    public float getRamUsage() {
        ActivityManager.MemoryInfo info = memoryInfo();
        // Guards against division by zero. For example, 4 GB total with 1 GB available gives (4 -
        // 1) / 4 = 0.75.
        return info.totalMem == 0 ? 0 : (float) (info.totalMem - info.availMem) / info.totalMem;
    }

    /** {total, available, used} bytes of the external storage. */
    public long[] getStorageSizes() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // The product is taken in long, because sizes pass int range. For example, 1,000,000
        // blocks of 4096 bytes are 4,096,000,000 bytes.
        long total = stat.getBlockCountLong() * stat.getBlockSizeLong();
        long available = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        return new long[]{total, available, total - available};
    }

    public boolean isRooted() {
        // A test-keys build counts as rooted even when no su binary exists. Otherwise, any one
        // existing su path is enough.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** Keys cpu_name, cpu_cores, cpu_hardware (empty when the kernel names none). */
    public Map<String, String> getCpuInfo() {
        Map<String, String> info = new HashMap<String, String>();
        String name = null;
        String hardware = "";
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines without a colon, such as the blank lines between processor blocks, are
                // skipped.
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                // The name check keeps only the first matching line, since name lines can repeat
                // once per core. Hardware keeps the last value seen.
                if (name == null && (key.equals("model name") || key.equals("Processor"))) {
                    name = value;
                } else if (key.equals("Hardware")) {
                    hardware = value;
                }
            }
        } catch (IOException e) {
            // the platform's names below
        }
        // Build.HARDWARE stands in when the file could not be read or named no processor.
        info.put("cpu_name", name != null ? name : Build.HARDWARE);
        info.put("cpu_cores", String.valueOf(getCpuCores()));
        info.put("cpu_hardware", hardware);
        return info;
    }

    public int getCpuCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    public String getMaxCpuFrequency() {
        return formatFrequency(readLong(CPU_FREQ_DIR + "cpuinfo_max_freq"));
    }

    public String getMinCpuFrequency() {
        return formatFrequency(readLong(CPU_FREQ_DIR + "cpuinfo_min_freq"));
    }

    /** kHz as "1.80 GHz"; empty when unknown. */
    private static String formatFrequency(long khz) {
        // The cpufreq files hold kHz, so 1800000 / 1000000 gives "1.80 GHz". A value of 0 from
        // readLong means unknown and yields an empty string.
        return khz <= 0 ? "" : String.format(Locale.US, "%.2f GHz", khz / 1000000f);
    }

    /**
     * This uses the caller's context, not the stored application context.
     */
    public boolean isMultiTouchSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
    }

    public boolean hasSensor(int sensorType) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A device without a sensor service reports no sensor instead of throwing.
        return sensorManager != null && sensorManager.getDefaultSensor(sensorType) != null;
    }

    /** The number in the first line of a file, or 0. */
    static long readLong(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            // Each failure here is caught below and gives 0: a missing file, an empty one
            // (readLine returns null, so trim throws), or text that is not a number.
            return Long.parseLong(reader.readLine().trim());
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}
