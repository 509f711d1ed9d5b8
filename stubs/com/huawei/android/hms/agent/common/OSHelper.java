/*
 * Stand-in for the device-vendor helper of the HMS agent: tells Xiaomi devices apart by the
 * manufacturer name.
 */
package com.huawei.android.hms.agent.common;

import android.os.Build;

public class OSHelper {
    public static boolean isXiaomiDevices() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
