/*
 * InitializationResult subtype that declares no members of its own.
 */
package app.bridge;

public final class ConfigBridge extends InitializationResult {
}
