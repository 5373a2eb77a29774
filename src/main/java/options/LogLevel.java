/*
 * Declared from least to most logging, so the ordinals are 0, 1 and 2.
 */
package options;

/** How much the SDK's HTTP client logs. */
public enum LogLevel {
    NONE,
    DEFAULT,
    VERBOSE
}
