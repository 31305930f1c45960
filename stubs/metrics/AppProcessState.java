// Plain stand-in for Firebase Performance's application process state, under the name the app's
// code imports (the library is not served by the registry).
package metrics;

/** Whether the app was in the foreground, the background or both while a metric was taken. */
public enum AppProcessState {
    APPLICATION_PROCESS_STATE_UNKNOWN,
    FOREGROUND,
    BACKGROUND,
    FOREGROUND_BACKGROUND
}
