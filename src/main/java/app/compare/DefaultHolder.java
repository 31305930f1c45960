/*
 * Exposes one shared instance through the static INSTANCE field.
 */
package app.compare;

public final class DefaultHolder {
   public static final DefaultHolder INSTANCE = new DefaultHolder();
}
