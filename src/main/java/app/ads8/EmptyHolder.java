/*
 * Declares a final class that has no fields, methods or constructor.
 */
package app.ads8;

public final class EmptyHolder {}
