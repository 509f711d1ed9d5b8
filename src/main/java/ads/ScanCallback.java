/*
 * scanRunningApps calls onStart synchronously, then delivers onResult through
 * ThreadUtils.runOnMain.
 */
package ads;

import java.util.List;

public interface ScanCallback {
    public void onStart();

    public void onResult(List<RunningApp> result);
}
