/*
 * Runs one of five service actions chosen by mode, casting the untyped constructor arguments to
 * whatever that branch expects, so an argument of the wrong type for the chosen mode throws a
 * ClassCastException. The cancel and task-info branches share one pattern: they log the call, add
 * the SDK version to the request bundle, queue three OperationHandler steps on a new TaskChain and
 * start it. The progress and authorise branches call the callback or the service directly. The
 * provider branch is the only one that returns a useful value.
 */
package app.details

import kotlinx.coroutines.CoroutineScope as E_2
import ads.AdHelper
import android.content.Context
import android.os.Bundle
import app.actions2.IgniteSession
import app.di.defaults.ParameterizedValue
import app.handler.EventHandler
import bundle.params.BundleParams
import bundle.params.TaskParams
import callbacks.CallbackAdapter
import chain.TaskChain
import com.welsavel.ignite.cl.aidl.client.models.InstallationProgress
import com.welsavel.ignite.cl.aidl.client.models.InstallationProgressData
import com.welsavel.ignite.cl.aidl.internal.models.Data
import com.moloco.sdk.F0_2
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.ilrd.provider.d_2
import ignite.service.BaseResponseCallback
import ignite.service.IgniteServiceApi
import ignite.task.request.TaskParams as CancelRequest
import ignite.task.request.OperationHandler
import ignite.task.request.TargetCallbackParams
import ignite.task.request.TaskCallbackParams
import kotlin.jvm.internal.Lambda
import taskinfo.TaskInfoParams

/**
 * Multi-purpose action; [mode] selects the work and how [target], [param] and [extra] are read:
 * 0 reports installation progress, 1 runs a cancel request chain, 2 builds the ILRD providers,
 * 3 authorises against the service and any other value runs a task-info request chain.
 */
class IgniteServiceActionTask(
    @JvmField val target: Any?,
    @JvmField val param: Any?,
    @JvmField val extra: Any?,
    @JvmField val mode: Int
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Returns Unit when a branch has done its work, the provider list for mode 2, and null only
     * from mode 3 when no service is bound.
     */
    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                // Progress is reported only when the handler currently has a callback; without one
                // the branch does nothing and still returns Unit.
                val callback = (target as InstallResponseHandler).responseCallback
                if (callback != null) {
                    val data = param as Data
                    // The non-null assertion throws if the data carries no task id, even though a
                    // callback is present.
                    val taskId = data.taskId!!
                    val progressData = extra as InstallationProgressData
                    callback.onProgress(
                        InstallationProgress(
                            taskId,
                            progressData.progress.value,
                            progressData.progress.action,
                            data.partnerMetadata,
                            progressData.application
                        )
                    )
                }
                return Unit
            }
            1 -> {
                val handler = target as BundleParams
                val logger = handler.logger
                val taskParams = param as TaskParams
                logger?.logError("cancel(${taskParams.id}, ${taskParams.bundle})")
                val bundle = taskParams.bundle
                ParameterizedValue.addSdkVersion(bundle)
                // Both chain branches build their chain with the same arguments and differ only in
                // the requests they queue.
                val chain = TaskChain(0.toByte(), 19)
                val taskId = extra as String
                val firstRequest = CancelRequest(taskId, bundle, true)
                val service = handler.service as IgniteServiceApi?
                val connection = handler.session
                val steps = chain.steps
                // Steps are queued as: a request flagged true, a callback step, then the same
                // request flagged false. Cancel passes 0 as the last handler argument and
                // task-info passes 5.
                steps.add(OperationHandler(firstRequest, service, logger, connection, 0))
                // Unlike the task-info branch, this callback step carries no adapter.
                steps.add(OperationHandler(TargetCallbackParams(), null, null, connection))
                val secondRequest = CancelRequest(taskId, bundle, false)
                steps.add(OperationHandler(secondRequest, service, logger, connection, 0))
                chain.start()
                return Unit
            }
            2 -> {
                val ilrdProviders = ArrayList<Any?>()
                val adNetworks = target as List<*>
                // A list that holds both networks yields two providers, built with 0 and then 1 as
                // the last argument. A list that holds neither yields an empty list.
                val hasMax = adNetworks.contains(F0_2.MAX)
                val adHelper = extra as AdHelper
                val context = param as Context
                if (hasMax) {
                    MolocoLogger.info("IlrdService", "Adding AppLovin as ILRD provider")
                    ilrdProviders.add(d_2(context, adHelper.owner as E_2, 0))
                }
                if (adNetworks.contains(F0_2.LEVEL_PLAY)) {
                    MolocoLogger.info("IlrdService", "Adding IronSource as ILRD provider")
                    ilrdProviders.add(d_2(context, adHelper.owner as E_2, 1))
                }
                // Hands back a read-only copy instead of the mutable working list.
                return ilrdProviders.toList()
            }
            3 -> {
                val connection = target as IgniteSession
                val logger = connection.logger
                val authKey = connection.apiKey
                logger?.logError("[Ignite Svc Cxn API] authorising with api key")

                val data = Bundle()
                // The context comes through a reference and may be null. In that case the flow
                // type falls back to 0 instead of reading the resource.
                val context = connection.contextRef.get() as Context?
                // Integer resource holding the SDK flow type.
                val sdkFlowType: Int = context?.resources?.getInteger(2131427328) ?: 0
                data.putInt("sdkFlowTypeKey", sdkFlowType)
                data.putString("com.welsavel.ignite.service.extras.SDK_VERSION_NAME", "4.1.4")
                val service = connection.service as IgniteServiceApi?
                return if (service != null) {
                    // The string in param goes between the api key and the extras bundle, and the
                    // result is delivered through extra, which must be a BaseResponseCallback.
                    service.authorize(authKey, param as String, data, extra as BaseResponseCallback)
                    Unit
                } else {
                    // A null result tells the caller that authorisation was not attempted because
                    // no service is connected.
                    null
                }
            }
            else -> {
                // This branch handles mode 4 and any other value not matched above.
                val handler = target as BundleParams
                val logger = handler.logger
                val taskId = param as String
                logger?.logError("[Ignite Svc Cxn API] getTaskInfo($taskId)")
                val taskInfoParams = extra as TaskInfoParams
                val bundle = taskInfoParams.bundle
                ParameterizedValue.addSdkVersion(bundle)
                val chain = TaskChain(0.toByte(), 19)
                val callback = taskInfoParams.callback
                val firstRequest = TaskCallbackParams(taskId, callback, bundle, true)
                val service = handler.service as IgniteServiceApi?
                val connection = handler.session
                val steps = chain.steps
                steps.add(OperationHandler(firstRequest, service, logger, connection, 5))
                // The caller's callback is wrapped in an adapter so the middle step of the chain
                // can report through it.
                val adapter = CallbackAdapter(callback, 21)
                steps.add(OperationHandler(TargetCallbackParams(adapter), null, null, connection))
                val secondRequest = TaskCallbackParams(taskId, callback, bundle, false)
                steps.add(OperationHandler(secondRequest, service, logger, connection, 5))
                chain.start()
                return Unit
            }
        }
    }
}
