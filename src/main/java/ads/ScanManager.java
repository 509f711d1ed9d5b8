package ads;

/**
 * Starts junk scans. A session begins scanning as soon as it is created.
 */
public class ScanManager {
    private static final ScanManager INSTANCE = new ScanManager();

    public static ScanManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param listener   gets the progress and the state of the scan
     * @param skipMemory leave running apps out
     * @param skipFiles  leave the files out
     */
    public <L extends ScanProgressListener & ScanStateListener> ScanSession createSession(L listener,
            boolean skipMemory, boolean skipFiles) {
        ScanSession session = new ScanSession(listener, skipMemory, skipFiles);
        new Thread(session, "junk-scan").start();
        return session;
    }
}
