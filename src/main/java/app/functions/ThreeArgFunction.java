package app.functions;

/**
 * Three untyped arguments, passed in order; the result is an untyped Object.
 */
public interface ThreeArgFunction extends kotlin.Function {
    Object invoke(Object first, Object second, Object third);
}
