/*
 * Acts as an uncaught-exception handler whose kind decides how a crash is reported. Kind 0 hands
 * the crash to a helper, together with the handler held in target. Kind 1 sends a trimmed report
 * to RemoteErrorLogger when any stack frame belongs to tech.jalvalor code, then chains to the
 * handler in target. The default branch checks the trace against Moloco frames to tell SDK crashes
 * from app crashes. It then passes the crash to the previous handler in its state object, or exits
 * the process when there is none.
 */
package app.handlers

import app.adbridge.MultiTypeAdapter
import app.ads8.RemoteErrorLogger
import sdk.AdSdk
import com.chartboost.sdk.impl.j7_2
import com.moloco.sdk.internal.MolocoLogger
import kotlin.system.exitProcess
import tech.jalvalor.core_sdk.CrackleSdk

class CrashHandler(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, exception: Throwable) {
        when (kind) {
            0 -> {
                val handler = target
                // target is cast to a handler, which may be null, before being passed along with
                // the thread and exception.
                j7_2.a(handler as Thread.UncaughtExceptionHandler?, thread, exception)
            }

            1 -> {
                val sdkInstance = CrackleSdk.a
                val stackTrace = exception.stackTrace

                // Report crashes that pass through the SDK's own code, then give the report time to go out.
                for (element in stackTrace) {
                    val cls = element.className
                    if (cls.startsWith("tech.jalvalor", false)) {
                        val list = RemoteErrorLogger.errorLogList

                        // The report holds the thread and at most the first 10 lines of the stack
                        // trace text, along with the fixed code 124 and this tag.
                        RemoteErrorLogger.saveErrorLogWithDefaults(
                            "thread=$thread&throwable=${
                                AdSdk.stackTraceText(exception).lineSequence().take(10).joinToString(
                                    "\n",
                                )
                            }",
                            124,
                            "UncaughtExceptionHandler_EXCEPTION",
                            null,
                            null,
                            null,
                            null,
                            null
                        )
                        Thread.sleep(1000)
                        // Leaving the loop at the first matching frame sends one report per crash,
                        // even when many frames match.
                        break
                    }
                }

                (target as Thread.UncaughtExceptionHandler?)?.uncaughtException(thread, exception)
            }

            else -> {
                // target has to be a CrashHandlerState here, or the cast throws.
                val crashHandlerState = target as com.moloco.sdk.internal.error.crash.CrashHandlerState
                val filterManager = crashHandlerState.reporter
                var sdkCrashed = false
                // A crash counts as the SDK's when its trace, or its cause's trace, holds a Moloco frame.
                for (filter in filterManager.target as List<*>) {
                    filter as com.moloco.sdk.internal.error.crash.filters.a_2

                    var isDetected = exception.stackTrace.any { element ->
                        element.className.startsWith(
                            "com.moloco.sdk",
                            false
                        )
                    }

                    if (!isDetected) {

                        // The cause is checked only when the exception's own trace has no match; a
                        // null cause counts as no match through the == true comparison.
                        isDetected = exception.cause?.stackTrace?.any { element ->
                            element.className.startsWith(
                                "com.moloco.sdk",
                                false
                            )
                        } == true
                        if (isDetected) {
                            MolocoLogger.error("MolocoSDKExceptionFilter", "SDK detected in stacktrace")
                        }
                    } else {
                        MolocoLogger.error("MolocoSDKExceptionFilter", "SDK detected in stacktrace")
                    }

                    // A detected crash records a crash_detected count event and logs the exception
                    // before leaving the loop.
                    if (isDetected) {
                        val acmInstance = com.moloco.sdk.acm.AndroidClientMetrics
                        com.moloco.sdk.acm.AndroidClientMetrics.recordCountEvent(com.moloco.sdk.acm.CountEvent("crash_detected"))
                        filterManager.state as MultiTypeAdapter
                        MolocoLogger.error("ErrorReportingApi", "SDK Crashed", exception)
                        sdkCrashed = true
                        break
                    }
                }
                if (!sdkCrashed) {
                    MolocoLogger.error("CrashHandlerService", "App Crashed")
                }
                // Exit code 2 is used only when there is no previous handler to pass the crash to.
                crashHandlerState.previousHandler?.uncaughtException(thread, exception) ?: exitProcess(2)
            }
        }
    }
}
