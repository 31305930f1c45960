/*
 * Declares a zero-argument Kotlin function type that returns an Object.
 */
package app.functions;

public interface NoArgFunction extends kotlin.jvm.functions.Function0 {
    Object invoke();
}
