/*
 * Logging contract with three severity methods that take a message and a throwable, plus logging
 * of LogEvent records.
 */
package app.logging;

import app.errors.LogEvent;

public interface Logger2 {
    void logInfo(String s, Throwable throwable);
    void logWarning(String s, Throwable throwable);
    void logError(String s, Throwable throwable);
    void log(LogEvent event);
}
