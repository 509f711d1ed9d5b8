package ads;

/**
 * State of a scan, on the main thread. It ends with onScanFinished, or after stop(true) with
 * onScanStop (results kept), or after stop(false) with onScanCancel.
 */
public interface ScanStateListener {
    void onScanStart();

    void onScanCancel();

    void onScanFinished();

    void onScanStop();
}
