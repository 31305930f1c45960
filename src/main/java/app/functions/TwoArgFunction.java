/*
 * Declares a two-argument Kotlin function type from Objects to Object.
 */
package app.functions;

public interface TwoArgFunction extends kotlin.jvm.functions.Function2<Object, Object, Object> {
    Object invoke(Object first, Object second);
}
