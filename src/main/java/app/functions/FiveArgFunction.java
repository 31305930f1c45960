/*
 * Declares a five-argument Kotlin function type over untyped Object values.
 */
package app.functions;

public interface FiveArgFunction extends kotlin.jvm.functions.Function5 {
    Object invoke(Object first, Object second, Object third, Object fourth, Object fifth);
}
