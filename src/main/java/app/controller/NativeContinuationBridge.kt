package app.controller

import app.js.JsEngine
import com.draratix.android.sdk.annotation.RetainMethodSignature
import com.draratix.android.sdk.utility.DraraTixLog
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The NativeContinuationBridge connects the native app to the JavaScript app. Use
 * callJsAsync to call into the JavaScript app and suspend until the JavaScript
 * app resumes the call through resume or resumeWithError.
 *
 * @property jsEngine The global JavaScript engine
 */
class NativeContinuationBridge(private val jsEngine: JsEngine) {
    /**
     * Maps a per-call UUID to its suspended caller. An entry is removed on resume, on error or on
     * cancellation.
     */
    private val pendingContinuations = mutableMapOf<String, Continuation<Any?>>()

    init {
        // Script code reaches resume and resumeWithError through this registered name.
        jsEngine.addInterface("NativeContinuationController", this)
    }

    /**
     * Calls a function in the JavaScript app and suspends until the JavaScript app resumes it.
     *
     * @param functionName the name of the function to call in the JavaScript app
     * @param firstArgumentAsString the first argument to send to the JavaScript app
     * @param secondArgumentAsString the second argument to send to the JavaScript app
     */
    suspend fun callJsAsync(functionName: String, firstArgumentAsString: String, secondArgumentAsString: String): Any? =
        suspendCancellableCoroutine { cont ->
            val callerId = UUID.randomUUID().toString()
            // The entry is stored before evaluating, so a resume issued while evaluate is still
            // running finds it.
            pendingContinuations[callerId] = cont
            // The two arguments are inserted unquoted as script expressions. Callers must pass
            // ready literals, for example "\"abc\"" for a string.
            try {
            jsEngine.evaluate("""
        globalThis.callAsync(
          "$callerId",
          "$functionName",
          $firstArgumentAsString,
          $secondArgumentAsString
        )
      """.trimIndent())
            } catch (e: Throwable) {
                pendingContinuations.remove(callerId)
                throw e
            }

            // After cancellation, a late resume for this id finds no entry and does nothing.
            cont.invokeOnCancellation {
                pendingContinuations.remove(callerId)
            }
        }

    /**
     * Resumes the continuation with the provided result.
     *
     * @param callerId The key to identify the continuation.
     * @param result The result value to resume the continuation with.
     */
    @RetainMethodSignature
    @Suppress("unused")
    fun resume(callerId: String, result: Any?) {
        DraraTixLog.d("resume $callerId")
        // An unknown or already finished id is ignored.
        pendingContinuations[callerId]?.resume(result)
        pendingContinuations.remove(callerId)
    }

    /**
     * Resumes the continuation with a null result after an error.
     *
     * @param callerId The key to identify the continuation.
     * @param error The error value reported by the JavaScript app.
     */
    @Suppress("unused")
    @RetainMethodSignature
    fun resumeWithError(callerId: String, error: Any?) {
        DraraTixLog.e("resumeWithError $callerId")

        // Errors resume with null, so callers cannot tell an error from a null result.
        pendingContinuations[callerId]?.resume(null)
        pendingContinuations.remove(callerId)
    }
}
