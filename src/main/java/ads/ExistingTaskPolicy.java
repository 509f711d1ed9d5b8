package ads;

/**
 * What enqueueing unique periodic work does when work of that name is already scheduled.
 */
public enum ExistingTaskPolicy {
    /** Cancel the scheduled work and schedule the new request in its place. */
    REPLACE,
    /** Keep the scheduled work and drop the new request. */
    KEEP
}
