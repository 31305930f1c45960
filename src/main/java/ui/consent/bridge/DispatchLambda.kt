/*
 * Dispatches one invocation to one of thirty branches selected by kind, each casting target and
 * arg to the types it needs. The casts happen only inside invoke, so a mismatched kind, target and
 * arg pair is not caught at construction but fails when invoked. Branches forward results and
 * errors to callbacks, build serialization descriptors and JSON name maps, open databases and
 * compile statements, handle view attachment, map consent buttons, and start four service calls as
 * three-step TaskChains. Some schedule more work, as kind 5 does by posting a new kind 4 instance.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ui.consent.bridge

import android.content.Context
import android.util.Log
import android.view.View
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.sqlite.db.SupportSQLiteDatabase
import uid.IdentityManager as AdShowState
import app.builders.AppsFlyerTracker
import app.callbacks.CallbackHolder
import app.collections.CollectionHelpers
import app.connect.IgniteServiceConnection
import consent.buffer.ConsentManager
import consent.buffer.RemoveConsentFromBuffer
import app.cash.sqldelight.driver.android.AndroidSqliteDriver as DatabaseHolder
import app.cash.sqldelight.driver.android.AndroidPreparedStatement as StatementWrapper
import app.descriptors.DescriptorSource
import app.details.ActionResponseCallback
import app.details.InstallResponseHandler
import app.details.TaskResponseParser as InstallResultHandler
import app.details.InstallationErrorForwarder
import app.details.InstallationErrorReporter
import uid.Identity as ExternalIdentity
import app.interstitial.AppUtils
import kotlinx.serialization.json.JsonNames as AlternativeNames
import kotlinx.serialization.json.Json as JsonConfig
import app.jsonnames.JsonNamesHelper
import logging.IdentityLogger as Logger
import app.serializers.SerializerLookup
import app.utils.AppHelpers
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.SerialKind
import app.utils.AdvertisingInfo
import app.utils.SerializerReference
import app.view.AttachStateListener
import com.welsavel.ignite.cl.aidl.client.callbacks.IResponseCallback
import com.welsavel.ignite.cl.aidl.client.models.Response
import com.welsavel.ignite.cl.aidl.client.models.error.InstallationError
import com.welsavel.ignite.cl.aidl.internal.models.AIDLInstallationError
import com.draratix.android.sdk.banner.DraraTixBannerView
import com.draratix.android.sdk.banner.m_2
import com.moloco.sdk.publisher.MolocoInitStatus
import com.moloco.sdk.publisher.MolocoInitializationListener
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.k
import com.usercentrics.sdk.ui.secondLayer.component.footer.UCSecondLayerFooter
import com.usercentrics.sdk.v2.consent.data.SaveConsentsData
import consent.predefined.PredefinedUIButton
import consent.predefined.PredefinedUIButtonType
import actions.PerformActionParams as ActionQuery
import ignite2.Params as ApplicationsQuery
import callbacks.CallbackAdapter as ResponseCallbackAdapter
import ignite.install.InstallRequest
import app.di.defaults.ParameterizedValue
import bundle.params.BundleParams
import chain.TaskChain
import inventory.ActionParams as InventoryQuery
import properties.PropertyParams as PropertyQuery
import ignite.task.request.CallbackParams as GetApplicationsRequest
import ignite.task.request.DataCallbackParams as GetPropertyRequest
import ignite.task.request.OperationHandler
import ignite.task.request.PackageActionParams as PerformActionRequest
import ignite.task.request.ResponseParams as GetInventoryRequest
import ignite.task.request.TargetCallbackParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.EnumDescriptor
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import theme.UCThemeData as ThemeData
import ui.banner.UCButtonSettings as ButtonSettings
import ui.banner.ButtonType
import java.util.Locale
import kotlin.jvm.internal.Lambda
import kotlin.reflect.KClass

// Runs one of several bundled zero-argument actions, chosen by kind.
class DispatchLambda(val kind: Int, val target: Any?, val arg: Any?) : Lambda<Any?>(0), () -> Any? {

    /**
     * Fixes kind 11, so invoking builds an OBJECT-kind descriptor whose serial name is the string
     * "kotlin.Unit".
     */
    constructor(source: DescriptorSource) : this(11, "kotlin.Unit", source)

    /**
     * Takes the error first but stores the handler as target and the error as arg, the order kinds
     * 2 and 3 cast them in; the caller picks kind, which must be 2 or 3 for these types to match.
     */
    constructor(error: AIDLInstallationError, handler: InstallResultHandler, kind: Int) : this(kind, handler, error)

    /**
     * Generic casts here, such as List<List<PredefinedUIButton>> and the function types, check
     * only the raw class, so wrong element or parameter types fail later, where they are used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Branches that do not return themselves fall through to the final return Unit, so values
        // such as the result of onSuccess are discarded.
        when (kind) {
            0 -> {
                // Hands the tapped button's type to the footer view model's press handler; arg
                // must be that button's ButtonSettings.
                val viewModel = (target as UCSecondLayerFooter).viewModel
                viewModel.buttonPressHandler.onButtonPressedWith((arg as ButtonSettings).type)
                return Unit
            }

            // With a null target the safe call skips onSuccess and its argument expression, so arg
            // is not even cast; otherwise a non-Response arg throws.
            1 -> (target as IResponseCallback?)?.onSuccess(arg as Response)
            2 -> {
                val handler = target as InstallResponseHandler
                // Kinds 2 and 3 follow the same order: the completion listener is called with 3 on
                // the current thread first, and only then is the error reporter handed to
                // AppUtils.runOnMainThread.
                handler.completeListener.onComplete(3)
                AppUtils.runOnMainThread(InstallationErrorReporter(arg as AIDLInstallationError, handler))
            }
            3 -> {
                val handler = target as ActionResponseCallback
                handler.commandCompleteListener.onComplete(3)
                AppUtils.runOnMainThread(InstallationErrorForwarder(arg as AIDLInstallationError, handler))
            }
            // Tells every registered callback about the disconnect, in the collection's iteration
            // order; arg is the message string that kind 5 extracts.
            4 -> with(target as IgniteServiceConnection) {
                callbacks.forEach { it.onDisconnected(arg as String) }
            }
            5 -> {
                // Keeps only the error's message and gives a new kind 4 instance to
                // AppUtils.postToMainThread, so the disconnect callbacks run when that posted task
                // runs rather than inside this call.
                val message = (arg as com.welsavel.ignite.cl.aidl.client.models.error.Error).message
                val connection = target as IgniteServiceConnection
                AppUtils.postToMainThread(DispatchLambda(4, connection, message))
            }
            6 -> with(target as ConsentManager) {
                // Starts buffer removal in the manager's executor scope and returns at once; the
                // returned Job is dropped, so nothing waits for it.
                executor.launch(block = RemoveConsentFromBuffer(this, arg as SaveConsentsData, null) as suspend CoroutineScope.() -> Unit)
            }

            7 -> with(target as AdShowState) {
                if (logger.isEnabled) {
                    Log.i("UID2Manager", "Setting external identity", null)
                }
                setIdentity(arg as ExternalIdentity, null, true)
            }
            // Kinds 8 and 19 call a caller-supplied one-argument function with arg and discard its
            // result.
            8 -> (target as (List<*>) -> Any?).invoke(arg as List<*>)
            9 -> {
                // Asks the lookup's provider function for the serializer of the class in arg and
                // wraps it in a SerializerReference; a provider result that is not a KSerializer
                // throws ClassCastException.
                val provider = (target as SerializerLookup).provider as (KClass<*>) -> Any?
                val serializer = provider(arg as KClass<*>) as KSerializer<*>
                return SerializerReference(serializer)
            }
            10 -> {
                val values = (target as AdvertisingInfo).values
                val count = values.size
                // Creates an enum descriptor named by arg, then adds each value's name as a
                // non-optional element in iteration order, so for values A, B, C the element
                // indices are 0, 1, 2.
                val descriptor: PluginGeneratedSerialDescriptor = EnumDescriptor(arg as String, count)
                for (value in values) {
                    descriptor.addElement(value.name, false)
                }
                return descriptor
            }
            11 -> return AppHelpers.buildSerialDescriptorWithKind(
                target as String,
                StructureKind.OBJECT,
                *emptyArray<SerialDescriptor>(),
                builder = AppsFlyerTracker(arg as DescriptorSource, 18)
            )
            12 -> {
                // Collects the names decoding maps to each element index, passing each to
                // JsonNamesHelper.putName: every @JsonNames alternative, and for case-insensitive
                // enums also the lowercased element name. Example: element "Red" at index 0 with
                // alternative "Crimson" passes crimson and red when case-insensitive, only Crimson
                // otherwise.
                val map = LinkedHashMap<String, Int>()
                val json = arg as JsonConfig
                val caseInsensitive = json.configuration.decodeEnumsCaseInsensitive
                val descriptor = target as SerialDescriptor
                // Lowercasing needs both the Json setting and an enum descriptor; for classes,
                // alternative names are passed exactly as written even when the setting is on.
                val lowercase = caseInsensitive && descriptor.kind == SerialKind.ENUM
                JsonNamesHelper.validateDescriptor(json, descriptor)
                val count = descriptor.elementsCount
                for (index in 0 until count) {
                    // singleOrNull yields null both when the element has no @JsonNames and when it
                    // has more than one, so in either case none of its alternatives are collected.
                    val alternative = descriptor.getElementAnnotations(index)
                        .filterIsInstance<AlternativeNames>()
                        .singleOrNull()
                    if (alternative != null) {
                        val alternativeNames = alternative.names
                        if (alternativeNames != null) {
                            for (alternativeName in alternativeNames) {
                                val name = if (lowercase) alternativeName.lowercase(Locale.ROOT) else alternativeName
                                JsonNamesHelper.putName(map, descriptor, name, index)
                            }
                        }
                    }
                    // In case-sensitive mode the element's own name is never passed to putName, so
                    // only alternative names are collected then.
                    val elementName = if (lowercase) {
                        descriptor.getElementName(index).lowercase(Locale.ROOT)
                    } else {
                        null
                    }
                    if (elementName != null) {
                        JsonNamesHelper.putName(map, descriptor, elementName, index)
                    }
                }
                // An empty map is swapped for emptyMap(), so callers receive an immutable empty
                // map instead of the mutable LinkedHashMap.
                return if (map.isEmpty()) emptyMap<String, Int>() else map
            }
            13 -> return m_2(target as Context, arg as DraraTixBannerView)
            14 -> {
                val view = target as View
                // An already attached view gets the handler's call at once; otherwise a listener
                // built from the view and handler is registered on the view and the work is left
                // to that listener.
                val attached = ViewCompat.isAttachedToWindow(view)
                val handler = arg as com.moloco.sdk.internal.e_2
                if (attached) {
                    com.moloco.sdk.internal.e_2.a(handler, view)
                } else {
                    view.addOnAttachStateChangeListener(com.moloco.sdk.internal.d_2(view, handler, view))
                }
            }
            15 -> (target as MolocoInitializationListener).onMolocoInitializationStatus(arg as MolocoInitStatus)
            // Kinds 16 and 17 undo earlier registrations; the Android remove methods ignore a
            // listener or observer that is not registered, so repeated calls change nothing.
            16 -> (target as View).removeOnAttachStateChangeListener(arg as AttachStateListener)
            17 -> (target as Lifecycle).removeObserver(arg as LifecycleEventObserver)
            18 -> {
                val ad = arg as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.d_2
                return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.loader.b(
                    target as String,
                    ad.c,
                    ad.e
                )
            }
            19 -> (target as (String) -> Any?).invoke(arg as String)
            20 -> {
                target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.C_2
                // Flattens the optional parsed data into five lists: countries, companies and
                // advertisers gather values across all entries, while impressions and
                // clickTrackings get one inner list per outer item, even an item whose entries are
                // all filtered out, so their positions line up with the outer collection; a null
                // arg or null collection returns them all empty.
                val countries = mutableListOf<Any?>()
                val companies = mutableListOf<Any?>()
                val advertisers = mutableListOf<Any?>()
                val impressions = mutableListOf<Any?>()
                val clickTrackings = mutableListOf<Any?>()
                (arg as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.j?)?.c?.forEach { vis ->
                    val impressionItems = mutableListOf<Any?>()
                    val trackingUrls = mutableListOf<Any?>()
                    // Only entries without a value in d are collected.
                    vis.filter { it.d.isNullOrBlank() }
                        .forEach { t ->
                            when (val trackings = t.e) {
                                is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.l_2 -> {
                                    // Entries matching this first type feed the shared country,
                                    // company and advertiser lists plus this item's impression
                                    // list; an entry matching neither checked type adds nothing.
                                    val creative = trackings.a
                                    CollectionHelpers.copyInto(creative.d, countries)
                                    creative.e?.let { ic ->
                                        CollectionHelpers.copyInto(ic.b, companies)
                                        CollectionHelpers.copyInto(ic.c, advertisers)
                                    }
                                    CollectionHelpers.copyInto(creative.f, impressionItems)
                                }

                                is k -> CollectionHelpers.copyInto(trackings.a, trackingUrls)
                            }
                        }
                    impressions.add(impressionItems)
                    clickTrackings.add(trackingUrls)
                }
                return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.k(
                    countries,
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.a_2(null, companies, advertisers),
                    impressions,
                    clickTrackings
                )
            }
            // Kinds 21, 22 and 28 share one shape: log the call, pass the metadata to
            // addSdkVersion, then queue on a new TaskChain the first request (last flag true), a
            // callback-wrapping step with no service or logger, and a second request with the flag
            // false, then start it.
            21 -> {
                val api = target as BundleParams
                val logger = api.logger
                val query = arg as ApplicationsQuery
                logger?.logError("[Ignite Svc Cxn API] getApplications(" + query.callback + ")")
                val params = query.metadata
                // The result of addSdkVersion is ignored, and both requests are given the same
                // params object that was passed to it.
                ParameterizedValue.addSdkVersion(params)
                val queue = TaskChain(0.toByte(), 19)
                val callback = query.callback
                val extras = query.action
                val request = GetApplicationsRequest(callback, params, extras, true)
                val appsService = api.service
                val executor = api.session
                val operations = queue.steps
                operations.add(OperationHandler(request, appsService, logger, executor, 2))
                operations.add(OperationHandler(TargetCallbackParams(ResponseCallbackAdapter(callback, 21)), null, null, executor))
                val retry = GetApplicationsRequest(callback, params, extras, false)
                operations.add(OperationHandler(retry, appsService, logger, executor, 2))
                queue.start()
                return Unit
            }
            22 -> {
                val api = target as BundleParams
                val logger = api.logger
                val query = arg as PropertyQuery
                logger?.logError("[Ignite Svc Cxn API] getProperty(" + query.callback + ")")
                val params = query.metadata
                ParameterizedValue.addSdkVersion(params)
                val queue = TaskChain(0.toByte(), 19)
                val propertyName = query.propertyName
                val name = propertyName.toString()
                val request = GetPropertyRequest(name, query.callback, params, query.action, true)
                val appsService = api.service
                val executor = api.session
                val operations = queue.steps
                operations.add(OperationHandler(request, appsService, logger, executor, 4))
                operations.add(
                    OperationHandler(TargetCallbackParams(ResponseCallbackAdapter(query.callback, 21)), null, null, executor)
                )
                val retry = GetPropertyRequest(propertyName, query.callback, params, query.action, false)
                operations.add(OperationHandler(retry, appsService, logger, executor, 4))
                queue.start()
                return Unit
            }
            // Returns the open helper's writable database when it yields one; only with a null
            // helper or null database is arg used, and then a null arg fails the non-null cast.
            23 -> return (target as DatabaseHolder).openHelper?.writableDatabase
                ?: arg as SupportSQLiteDatabase
            24 -> {
                val statement = ((target as DatabaseHolder).database.value as SupportSQLiteDatabase)
                    .compileStatement(arg as String)
                return StatementWrapper(statement)
            }
            // Kinds 25 and 26 report an installation error only when a callback is present; a null
            // callback skips the call and the cast of arg.
            25 -> (target as InstallRequest).callback?.onError(arg as InstallationError)
            26 -> ((target as CallbackHolder).callback as IResponseCallback?)?.onError(arg as InstallationError)
            // Maps each row of predefined buttons to ButtonSettings, keeping positions; a row
            // [ACCEPT_ALL, MORE] becomes acceptAll style then manage style. Colors and corner
            // radius vary by type, while text size and font are shared by every button.
            27 -> return (target as List<List<PredefinedUIButton>>).map { list ->
                list.map { predefinedUI ->
                    val uiConfigT = arg as ThemeData
                    // Both when expressions list every enum constant without else, so adding a
                    // constant to either enum stops compilation until it is mapped here.
                    val kind = when (predefinedUI.type) {
                        PredefinedUIButtonType.ACCEPT_ALL -> ButtonType.ACCEPT_ALL
                        PredefinedUIButtonType.DENY_ALL -> ButtonType.DENY_ALL
                        PredefinedUIButtonType.OK -> ButtonType.OK
                        PredefinedUIButtonType.SAVE -> ButtonType.SAVE
                        PredefinedUIButtonType.MORE -> ButtonType.MORE
                    }
                    val buttonTheme = when (kind) {
                        ButtonType.ACCEPT_ALL -> uiConfigT.buttonTheme.acceptAll
                        ButtonType.DENY_ALL -> uiConfigT.buttonTheme.denyAll
                        ButtonType.OK -> uiConfigT.buttonTheme.ok
                        ButtonType.SAVE -> uiConfigT.buttonTheme.save
                        ButtonType.MORE -> uiConfigT.buttonTheme.manage
                    }
                    ButtonSettings(
                        label = predefinedUI.label,
                        textColor = buttonTheme.text,
                        cornerRadius = buttonTheme.cornerRadius,
                        backgroundColor = buttonTheme.background,
                        textSizeInSp = uiConfigT.fonts.sizes.button,
                        type = kind,
                        font = uiConfigT.fonts.font
                    )
                }
            }
            28 -> {
                val api = target as BundleParams
                val logger = api.logger
                val query = arg as InventoryQuery
                logger?.logError("[Ignite Svc Cxn API] getInventory(" + query.callback + ")")
                val params = query.metadata
                ParameterizedValue.addSdkVersion(params)
                val queue = TaskChain(0.toByte(), 19)
                val callback = query.callback
                val extras = query.action
                val request = GetInventoryRequest(callback, params, extras, true)
                val appsService = api.service
                val executor = api.session
                val operations = queue.steps
                operations.add(OperationHandler(request, appsService, logger, executor, 3))
                operations.add(OperationHandler(TargetCallbackParams(ResponseCallbackAdapter(callback, 21)), null, null, executor))
                val retry = GetInventoryRequest(callback, params, extras, false)
                operations.add(OperationHandler(retry, appsService, logger, executor, 3))
                queue.start()
                return Unit
            }

            else -> {
                // Every kind not matched above, including negative values, reaches this
                // performAction path; unlike the other three service calls it does not call
                // addSdkVersion, and it builds both requests with the same four arguments.
                val api = target as BundleParams
                val logger = api.logger
                val query = arg as ActionQuery
                logger?.logError("[Ignite Svc Cxn API] performAction(" + query.callback + ")")
                val queue = TaskChain(0.toByte(), 19)
                val actionName = query.actionName
                val argument = query.argument
                val params = query.metadata
                val callback = query.callback
                val request = PerformActionRequest(actionName, argument, params, callback)
                val appsService = api.service
                val executor = api.session
                val operations = queue.steps
                operations.add(OperationHandler(request, appsService, logger, executor, 7))
                operations.add(OperationHandler(TargetCallbackParams(ResponseCallbackAdapter(callback, 21)), null, null, executor))
                val retry = PerformActionRequest(query.actionName, argument, params, callback)
                operations.add(OperationHandler(retry, appsService, logger, executor, 7))
                queue.start()
                return Unit
            }
        }
        return Unit
    }
}
