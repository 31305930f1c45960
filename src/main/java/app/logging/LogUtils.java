/*
 * Declares an empty final class that has no fields or methods.
 */
package app.logging;

public final class LogUtils {
}
