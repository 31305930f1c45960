/*
 * Packs many unrelated one-argument handlers into one function class: kind picks the branch, and
 * receiver and payload carry the values that branch captured, cast to the types it expects. The
 * call argument p1 is cast the same way, so a mismatched kind, receiver, payload or argument fails
 * with a cast error only when invoked. Kinds 3, 13 and 14 return a value, and every other branch
 * returns Unit. Many branches only hand work to a dispatcher, end a continuation, or remove a
 * registered runnable or listener.
 */
package app.http

import android.content.Context
import android.content.res.Resources
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import androidx.fragment.app.FragmentActivity
import app.consent8.MainDispatcher as HandlerDispatcher
import app.consent.TcfSettingsProvider
import app.consentui.PredefinedUIFactoryHolder
import consent.buffer.AddConsentToBuffer as SaveConsentsTask
import consent.buffer.ConsentManager as ConsentsSaver
import app.contextutil.ContextChecks
import app.errors.CancelledRequestException
import io.ktor.http.content.OutgoingContent as RequestContent
import io.ktor.http.Headers as HeaderList
import io.ktor.http.HeadersBuilder as HeaderListBuilder
import io.ktor.util.StringValuesBuilder as ValuesBuilder
import app.parcel.FeatureHub as UiLauncher
import app.player.VideoPlayer
import app.player.VideoPlayerImpl
import app.controller.NativeContinuationBridge as ScriptResponseHandler
import app.support.CancelAction
import app.tasks.CallbackTask
import app.ui.DispatchTask
import app.ui.DispatchingHandler
import app.uiactions.ShowUiAction
import app.uihost.UiHost
import app.consent8.BannerSettings as UiOptions
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment as s_2
import com.draratix.android.sdk.utility.DraraTixLog
import com.moloco.sdk.internal.publisher.y_2
import com.moloco.sdk.publisher.RewardedInterstitialAdShowListener
import com.moloco.sdk.publisher.createAdInfo
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.d0
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.C_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.a_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.c_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.o_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.videoplayer.i
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.u_2
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.ButtonInfo as d_2
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.ScreenPoint as g_2
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.ButtonSize as h
import com.usercentrics.sdk.services.tcf.interfaces.IdAndName
import com.usercentrics.sdk.v2.consent.data.SaveConsentsData
import com.usercentrics.tcf.core.model.gvl.RetentionPeriod
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Lambda

@Suppress("UNCHECKED_CAST")
class EventHandlerLambda(
    val kind: Int,
    val receiver: Any?,
    val payload: Any?
) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            // The cancel action runs before the continuation is cancelled with
            // CancelledRequestException; fetchHttp installs this branch as its cancellation
            // handler.
            0 -> {
                (receiver as CancelAction).action.invoke()
                (payload as CancellableContinuation<*>).cancel(CancelledRequestException())
            }
            1 -> {
                // The receiver's headers are appended first and the content's headers after them;
                // appendAll adds values rather than replacing them, so a name present in both ends
                // up with both values.
                val builder: ValuesBuilder = p1 as HeaderListBuilder
                builder.appendAll(receiver as HeaderList)
                builder.appendAll((payload as RequestContent).headers)
            }
            // Removes the payload runnable from the receiver's handler, so a post that has not run
            // yet will not run.
            2 -> {
                (receiver as HandlerDispatcher).handler.removeCallbacks(payload as Runnable)
            }
            3 -> {
                val idAndName = p1 as IdAndName
                // The receiver may be null, and then no retention is looked up.
                val retentionPeriod = receiver as RetentionPeriod?
                val retention = retentionPeriod?.a?.get(idAndName.a) as Int?
                val name = idAndName.b
                // Example: name "  Cookies " with retention 30 gives "• Cookies (<label>: 30)",
                // where the label is tcfSettings().C; with no retention it gives "• Cookies". The
                // name is trimmed on both paths.
                return if (retention != null) {
                    val trimmed = name.trim()
                    val settings = (payload as TcfSettingsProvider).tcfSettings()
                    "\u2022 $trimmed (${settings.C}: $retention)"
                } else {
                    "\u2022 ${name.trim()}"
                }
            }
            4 -> {
                val error = p1 as Throwable
                // Logs the failure, then launches a SaveConsentsTask for the same data on the
                // saver's executor.
                val saver = receiver as ConsentsSaver
                saver.logger.logError("Failed while trying to save consents", error)
                val data = payload as SaveConsentsData
                saver.executor.launch(block = SaveConsentsTask(saver, data, null) as suspend CoroutineScope.() -> Unit)
            }
            5 -> {
                // The error may be null; it is passed on to resumeWithError unchanged, together
                // with the id.
                val error = p1 as Throwable?
                val id = receiver as String
                DraraTixLog.d("asyncEvaluateScriptForResponse cancelled for Id: $id")
                (payload as ScriptResponseHandler).resumeWithError(id, error)
            }
            6 -> {
                val list = p1 as List<*>
                val dispatcher = (receiver as DispatchingHandler).dispatcher
                // The list is wrapped in a CallbackTask of kind 8, so the callback runs through
                // the dispatcher and not on the caller.
                val callback = payload as (Any?) -> Any?
                dispatcher.dispatch(CallbackTask(8, callback, list))
            }
            7 -> {
                // The throwable is only cast; the payload callback is dispatched the same way
                // whatever the error was.
                p1 as Throwable
                val dispatcher = (receiver as DispatchingHandler).dispatcher
                val callback = payload as () -> Any?
                dispatcher.dispatch(DispatchTask(callback, 0))
            }
            8 -> {
                val result = p1 as ActivityResult
                // Only a result of RESULT_OK is passed on to the login client, with its login
                // request code; any other result finishes the payload activity.
                val resultCode = result.resultCode
                // -1 is Activity.RESULT_OK
                if (resultCode == -1) {
                    (receiver as s_2).loginClient.onActivityResult(LoginClient.getLoginRequestCode(), resultCode, result.data)
                } else {
                    (payload as FragmentActivity).finish()
                }
            }
            9 -> {
                // Builds the ad info from the payload's c before reporting completion to the
                // listener.
                val ad = createAdInfo((payload as y_2).c)
                (receiver as RewardedInterstitialAdShowListener).onRewardedVideoCompleted(ad)
            }
            10 -> {
                val event = p1 as c_2
                val renderer = receiver as d0
                val flow = renderer.f
                // Three of the event constants set the renderer's flow f to true; every other
                // event goes to the optional listener below.
                if (event == a_2.f) {
                    flow.value = true
                } else if (event == a_2.b) {
                    flow.value = true
                } else if (event == a_2.d) {
                    flow.value = true
                } else {
                    // A null listener makes each call below a no-op, and events g, e, or any event
                    // not listed here do nothing.
                    val listener = payload as u_2?
                    when {
                        event == a_2.h -> listener?.a(true)
                        event == a_2.c -> listener?.a(false)
                        event == a_2.a -> listener?.a()
                        event is b -> listener?.a(event.a)
                        event == a_2.g -> Unit
                        event == a_2.e -> Unit
                    }
                }
            }
            11 -> {
                val coordinates = p1 as LayoutCoordinates
                val previous = receiver as d_2
                val buttonType = previous.a
                // Position and size are divided by the system display density to get
                // density-independent values. Example: at density 2.0, a root x of 101.6 px is
                // truncated to 101, then gives 50.5; a height of 300 px gives 150.
                val x = coordinates.positionInRoot().x.toInt() /
                    Resources.getSystem().displayMetrics.density
                val y = coordinates.positionInRoot().y.toInt() /
                    Resources.getSystem().displayMetrics.density
                val position = g_2(x, y)
                val height = coordinates.size.height / Resources.getSystem().displayMetrics.density
                val width = coordinates.size.width / Resources.getSystem().displayMetrics.density
                val size = h(width, height)
                val updated = d_2(buttonType, position, size)
                // The callback fires only for a laid-out element with positive width and height,
                // and only when the rebuilt value differs from the previous one, so an unchanged
                // layout sends nothing.
                if (height > 0.0f && width > 0.0f && updated != previous) {
                    (payload as (Any?) -> Any?)(updated)
                }
            }
            12 -> {
                val info = p1 as d_2
                (payload as MutableState<Any?>).value = info
                (receiver as (Any?) -> Any?)(info)
            }
            13 -> {
                val context = p1 as Context
                // Calls the receiver factory with the context and payload; a result that is not a
                // View fails the cast.
                return (receiver as (Context, o_2) -> Any?)(context, payload as o_2) as View
            }
            14 -> {
                val list = p1 as List<*>
                // Delegates to the receiver's a with the list and payload and returns its result
                // unchanged.
                return (receiver as C_2).a(list, payload as com.moloco.sdk.common_adapter_internal.a_2)
            }
            15 -> {
                ((receiver as VideoPlayer) as VideoPlayerImpl).removeListener(payload as i)
            }
            16 -> {
                val factoryHolder = p1 as PredefinedUIFactoryHolder
                val launcher = receiver as UiLauncher
                // Only a weak reference to the context is held; once the context is collected,
                // nothing is shown.
                val context = (launcher.contextRef as WeakReference<*>).get() as Context?
                if (context != null) {
                    val options = payload as UiOptions
                    val showUi = ShowUiAction(launcher, context, options, factoryHolder, 1)
                    // The UI is shown only if ContextChecks.isUnavailable reports the context as
                    // still usable.
                    if (!ContextChecks.isUnavailable(context)) {
                        try {
                            showUi.invoke()
                        } catch (e: Exception) {
                            // failures while showing the UI are ignored
                        }
                    }
                }
            }
            else -> {
                // Any kind not matched above, including unexpected values, dispatches the payload
                // callback as a DispatchTask of kind 2.
                val dispatcher = (receiver as UiHost).services.dispatcher()
                val callback = payload as () -> Any?
                dispatcher.dispatch(DispatchTask(callback, 2))
            }
        }
        // Reached by every branch except kinds 3, 13 and 14, which return early.
        return Unit
    }
}
