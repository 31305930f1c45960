package app.js

/**
 * The script runtime the offer SDK's logic runs in: native code evaluates script calls in it and
 * exposes native objects to it under a name.
 */
interface JsEngine {
    /** Evaluates [script] and answers its result (a String, Boolean, Number or null). */
    fun evaluate(script: String): Any?

    /** Runs [script] for its effects only. */
    fun runScript(script: String)

    /** Makes [obj]'s annotated methods callable from scripts as the global [name]. */
    fun addInterface(name: String, obj: Any)

    /** Registers [listener] under [name] for the scripts' callbacks. */
    fun registerListener(name: String, listener: Any)
}
