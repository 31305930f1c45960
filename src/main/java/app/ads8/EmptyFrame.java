/*
 * Declares a final class with no fields, methods or explicit constructor.
 */
package app.ads8;

public final class EmptyFrame {}
