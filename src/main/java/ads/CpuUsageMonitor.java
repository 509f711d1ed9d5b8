/*
 * getCpuUsage samples the total and idle jiffies of /proc/stat 100 ms apart and takes the busy
 * share of the difference. If either sample fails or no time passed, it averages each core's
 * current clock over its maximum instead. The call blocks for the sleep.
 */
package ads;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU load as a fraction 0..1: from two samples of /proc/stat, or, where that file is closed to
 * apps, from the cores' current clock against their maximum.
 */
public class CpuUsageMonitor {
    private static final CpuUsageMonitor INSTANCE = new CpuUsageMonitor();

    public static CpuUsageMonitor getInstance() {
        return INSTANCE;
    }

    public float getCpuUsage() {
        long[] first = readProcStat();
        if (first != null) {
            try {
                // An interrupt ends the wait early but is flagged again so the caller still sees
                // it; the second sample may then equal the first and fall back.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            long[] second = readProcStat();
            if (second != null && second[0] > first[0]) {
                // Example: totals 1000 then 1100 and idle 800 then 870 give 1 - 70/100 = 0.3.
                return 1f - (float) (second[1] - first[1]) / (second[0] - first[0]);
            }
        }
        return readFrequencyLoad();
    }

    /** {total jiffies, idle jiffies} of the "cpu" line, or null. */
    private static long[] readProcStat() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"))) {
            // parts[0] is the "cpu" label, so the sum starts at index 1; fields 4 and 5 are idle
            // and iowait.
            String[] parts = reader.readLine().trim().split("\\s+");
            long total = 0;
            for (int i = 1; i < parts.length; i++) {
                total += Long.parseLong(parts[i]);
            }
            // idle + iowait
            return new long[]{total, Long.parseLong(parts[4]) + Long.parseLong(parts[5])};
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static float readFrequencyLoad() {
        float sum = 0;
        int cores = Runtime.getRuntime().availableProcessors();
        for (int i = 0; i < cores; i++) {
            String dir = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/";
            long cur = SystemInfoManager.readLong(dir + "scaling_cur_freq");
            long max = SystemInfoManager.readLong(dir + "cpuinfo_max_freq");
            // A core with no positive maximum adds nothing but still counts in the divisor: four
            // cores at 0.5, 1, 0 and 0.5 give 2/4 = 0.5.
            if (max > 0) {
                sum += (float) cur / max;
            }
        }
        return cores == 0 ? 0 : Math.min(1f, sum / cores);
    }
}
