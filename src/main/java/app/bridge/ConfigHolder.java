/*
 * Stateless InitializationResult shared through its single INSTANCE field.
 */
package app.bridge;

public final class ConfigHolder extends InitializationResult {
    public static final ConfigHolder INSTANCE = new ConfigHolder();
}
