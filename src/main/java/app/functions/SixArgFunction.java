/*
 * Declares a six-argument Kotlin function type over untyped Object values.
 */
package app.functions;

public interface SixArgFunction extends kotlin.jvm.functions.Function6 {
    Object invoke(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth);
}
