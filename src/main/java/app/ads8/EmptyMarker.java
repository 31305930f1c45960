/*
 * Declares a final class with no members and the default constructor.
 */
package app.ads8;

public final class EmptyMarker {}
