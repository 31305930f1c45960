/*
 * Declares a four-argument Kotlin function type over untyped Object values.
 */
package app.functions;

public interface FourArgFunction extends kotlin.jvm.functions.Function4 {
    Object invoke(Object first, Object second, Object third, Object fourth);
}
