/*
 * Declares a one-argument Kotlin function type from Object to Object.
 */
package app.functions;

public interface OneArgFunction extends kotlin.jvm.functions.Function1<Object, Object> {
    Object invoke(Object first);
}
