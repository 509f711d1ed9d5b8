package ads;

/**
 * The kind of network a scheduled task needs before it may run.
 */
public enum NetworkType {
    NOT_REQUIRED,
    CONNECTED,
    UNMETERED,
    NOT_ROAMING,
    METERED
}
