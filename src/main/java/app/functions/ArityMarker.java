/*
 * Marks a type as a Kotlin function without adding any methods.
 */
package app.functions;

public interface ArityMarker extends kotlin.Function {}
