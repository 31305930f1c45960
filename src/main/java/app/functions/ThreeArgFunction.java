/*
 * Declares a three-argument Kotlin function type over untyped Object values.
 */
package app.functions;

public interface ThreeArgFunction extends kotlin.jvm.functions.Function3 {
    Object invoke(Object first, Object second, Object third);
}
