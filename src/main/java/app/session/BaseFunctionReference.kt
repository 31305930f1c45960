/*
 * Abstract base for four-argument callable references on the Kotlin function-reference runtime;
 * subclasses supply invoke.
 */
package app.session

internal abstract class BaseFunctionReference protected constructor() :
    kotlin.jvm.internal.FunctionReferenceImpl(0, null, null, null, 0), kotlin.jvm.functions.Function4<Any?, Any?, Any?, Any?, Any?> {
    companion object {
        const val defaultArity: Int = 0
    }
}
