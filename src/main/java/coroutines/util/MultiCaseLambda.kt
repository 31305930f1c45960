/*
 * Implements one two-argument function object whose behaviour is picked by switchId, with captured
 * holding the receiver or callback the chosen case acts on. The cases copy HTTP headers or
 * parameters into various targets, check a flow emission's context against its collector, render
 * themed Compose content, log download retries, forward download progress, record click positions
 * and buttons, and start a background task. Each case casts p1, p2 and captured to the types it
 * expects, so switchId must match what captured holds. Every case returns Unit except case 2,
 * which returns an Int accumulator.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutines.util

import android.content.res.Resources
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.flow.internal.SafeCollector
import io.ktor.http.ParametersBuilder
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.request.HttpRequestBuilder
import app.dispatch4.TaskRunner
import com.facebook.internal.Utility as ThreadUtils
import io.ktor.http.HttpHeaders
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.DownloadProgress
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.ProgressUpdate
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.ButtonRecorder
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.CompanionController
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.ButtonInfo
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.ButtonType
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.ScreenPoint
import java.io.File
import java.net.HttpURLConnection
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job

/**
 * switchId is a val, so one instance keeps a single behaviour for its whole life.
 */
@Suppress("UNCHECKED_CAST")
class MultiCaseLambda(val captured: Any, val switchId: Int): (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (switchId) {
            0 -> {
                // Case 0 passes one header with all its values to the captured append callback,
                // dropping Content-Length and Content-Type entirely.
                val key = p1 as String
                val values = p2 as List<String>
                if (key != "Content-Length" && key != "Content-Type") {
                    val append = captured as (String, String) -> Any?
                    if (setOf(HttpHeaders.Date, HttpHeaders.Expires, HttpHeaders.LastModified, HttpHeaders.IfModifiedSince, HttpHeaders.IfUnmodifiedSince).contains(key)) {
                        // These headers are sent once per value
                        for (value in values) {
                            append(key, value)
                        }
                    } else {
                        // Other headers are joined into one value: Accept with [a, b] becomes
                        // "a,b", and Cookie with [x=1, y=2] becomes "x=1; y=2".
                        val separator = if (key == "Cookie") "; " else ","
                        append(key, values.joinToString(separator))
                    }
                }
                Unit
            }
            1 -> {
                val key = p1 as String
                val value = p2 as String
                (captured as HttpURLConnection).addRequestProperty(key, value)
                Unit
            }
            2 -> {
                // Case 2 is one fold step over an emission's context: count is the running total,
                // and element is compared with the collector's element under the same key.
                val count = (p1 as Number).toInt()
                val element = p2 as CoroutineContext.Element
                val key = element.key
                val collectElement = (captured as SafeCollector<*>).collectContext[key]
                if (key === Job) {
                    val collectJob = collectElement as Job?
                    var emissionJob = element as Job?
                    // Walk up through scope coroutines until the collector's job is reached
                    while (true) {
                        if (emissionJob == null) {
                            break
                        }
                        if (emissionJob === collectJob || emissionJob !is ScopeCoroutine<*>) {
                            break
                        }
                        emissionJob = emissionJob.parent
                    }
                    // If the walk stops anywhere other than the collector's job, the emission came
                    // from a different coroutine and is rejected.
                    if (emissionJob !== collectJob) {
                        throw IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of "
                                + emissionJob + ", expected child of " + collectJob
                                + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'")
                            .toString())
                    }
                    // A matching Job adds one only when the collector has a Job at all, so two
                    // Job-less contexts still count it as zero.
                    return if (collectJob != null) count + 1 else count
                }
                // Sentinel: the context element differs from the collector's
                if (element !== collectElement) Int.MIN_VALUE else count + 1
            }
            3 -> {
                val key = p1 as String
                val values = p2 as List<String>
                (captured as HttpRequestBuilder).headers.appendAll(key, values)
                Unit
            }
            4 -> {
                val name = p1 as String
                val values = p2 as List<String>
                (captured as ParametersBuilder).appendAll(name, values)
                Unit
            }
            5 -> {
                val composer = p1 as Composer
                // When the masked flags in p2 equal 2 and the composer is skipping, this group is
                // skipped. Otherwise captured is rendered inside a Box wrapped in MaterialTheme.
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val content = captured as @Composable BoxScope.() -> Unit
                    val themedContent: @Composable () -> Unit = { MaterialTheme { Box { content() } } }
                    // This lambda is invoked with the composer directly, so the themed content runs in its compiled form
                    (themedContent as (Composer, Int) -> Unit).invoke(composer, 0)
                }
                Unit
            }
            6 -> {
                val request = p1 as HttpRequestRetry.ModifyRequestContext
                // Cases 6 and 7 log the same retry message under two tags, taking the attempt
                // number from the retry plugin's request context.
                MolocoLogger.info("ChunkedMediaDownloader",
                    "Retry attempt #" + request.retryCount + " for " + request.request.url)
                Unit
            }
            7 -> {
                val request = p1 as HttpRequestRetry.ModifyRequestContext
                MolocoLogger.info("LegacyMediaDownloader",
                    "Retry attempt #" + request.retryCount + " for " + request.request.url)
                Unit
            }
            8 -> {
                val file = p1 as File
                val progress = p2 as DownloadProgress
                val update = ProgressUpdate(file, progress)
                (captured as SendChannel<ProgressUpdate>).trySend(update)
                Unit
            }
            9 -> {
                val start = p1 as Offset
                // Pixels are truncated to Int before dividing by density: x = 301.7 px at density
                // 2.0 gives 301 / 2 = 150.5.
                val x = start.x.toInt() / Resources.getSystem().displayMetrics.density
                val y = start.y.toInt() / Resources.getSystem().displayMetrics.density
                val point = ScreenPoint(x, y)
                (captured as CompanionController).lastClickPosition = point
                Unit
            }
            10 -> {
                val button = p1 as ButtonInfo
                val buttonType = p2 as ButtonType
                val recorder = captured as ButtonRecorder
                // The button is recorded before its type, through two separate recorder calls.
                recorder.recordButton(button)
                recorder.recordButtonType(buttonType)
                Unit
            }
            else -> {
                // Any other switchId reads p2 as a nullable Int and captured as a list, and runs a
                // TaskRunner built with 7 off the UI thread.
                val value = p2 as Int?
                ThreadUtils.runOnNonUiThread(TaskRunner(7, value, captured as List<*>))
                Unit
            }
        }
    }
}
