package app.functions;

/**
 * Declares no method; implementing it only adds the kotlin.Function type.
 */
public interface ArityMarker extends kotlin.Function {}
