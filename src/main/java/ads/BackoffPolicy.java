/*
 * Two backoff modes; the enum carries only the choice, no delay values.
 */
package ads;

public enum BackoffPolicy {
    EXPONENTIAL,
    LINEAR;
}
