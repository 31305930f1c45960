/*
 * Declares a seven-argument Kotlin function type over untyped Object values.
 */
package app.functions;

public interface SevenArgFunction extends kotlin.jvm.functions.Function7 {
    Object invoke(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, Object seventh);
}
