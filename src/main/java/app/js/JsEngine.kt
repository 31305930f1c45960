package app.js

import app.bridge.SdkBridgeListener
import app.controller.NativeContinuationBridge
import com.koushikdutta.quack.QuackContext

/**
 * The script runtime the offer SDK's logic runs in: native code evaluates script calls in it and
 * exposes native objects to it under a name.
 */
class JsEngine {
    /** The interpreter; null when it could not be created. */
    val quackContext: QuackContext? = QuackContext.create()

    /** Controllers waiting on a script result, resumed with a failure when the shared script fails. */
    val listeners = mutableListOf<SdkBridgeListener>()

    /** Calls script functions and suspends until the script resumes them. */
    val executor = NativeContinuationBridge(this)

    /** Evaluates [script] and answers its result (a String, Boolean, Number or null). */
    fun evaluate(script: String): Any? = quackContext?.evaluate(script)

    /** Runs [script] for its effects only. */
    fun runScript(script: String) {
        quackContext?.evaluate(script)
    }

    /** Makes [obj]'s annotated methods callable from scripts as the global [name]. */
    fun addInterface(name: String, obj: Any) {
        quackContext?.globalObject?.set(name, obj)
    }

    /** Registers [listener] under [name] for the scripts' callbacks. */
    fun registerListener(name: String, listener: Any) = addInterface(name, listener)
}
