/*
 * Declares a final class without fields or methods, only the default constructor.
 */
package app.ads8;

public final class EmptyNode {}
