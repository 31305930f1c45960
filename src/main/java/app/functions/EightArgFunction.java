/*
 * Declares an eight-argument Kotlin function type whose arguments and result are all Object.
 */
package app.functions;

public interface EightArgFunction extends kotlin.jvm.functions.Function8 {
    Object invoke(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, Object seventh, Object eighth);
}
