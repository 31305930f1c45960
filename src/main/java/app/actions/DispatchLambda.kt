/*
 * Implements one single-argument function whose action is chosen by the integer id1 fixed at
 * construction: each id casts the captured object to one expected type and the call argument to
 * another, then does one small job. The jobs include consent and UI callbacks, Ktor client plugin,
 * retry and error setup, kotlinx.serialization descriptor building, zip-entry path checks and
 * bitmap tiling. Most branches return Unit, while ids 6, 16, 17 and 19 return a value. Several
 * branches reach non-public Ktor and kotlinx.serialization fields, methods or classes by
 * reflection, so a library whose names differ fails at runtime with a reflection exception.
 * Pairing an id with the wrong captured object fails with ClassCastException at the branch's first
 * cast of it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.actions

import io.ktor.client.plugins.HttpCallValidator
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.config.RequestConfig
import app.datetime.TimeStamp
import java.io.Closeable as ClientEngine
import app.functions.OneArgFunction
import app.mediation3.AdBridge
import app.network.RequestClient
import app.consent.ConsentRequestDeps
import app.privacy.ccpa.CcpaStorageReader
import callback.ConsentCallbackData
import app.serializers.DescriptorSerializer
import app.storage.SharedPreferencesStorageImpl
import app.tasks.BillingSettingsInitializer
import app.utils.AppHelpers
import com.draratix.android.sdk.activity.DraraTixNoOffersActivity
import com.draratix.android.sdk.activity.DraraTixOfferViewerActivity
import com.draratix.android.sdk.activity.DraraTixRequiredInformationActivity
import kotlinx.coroutines.sync.Semaphore
import com.moloco.sdk.internal.publisher.Q_2
import com.moloco.sdk.internal.services.bidtoken.h
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.c_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.s_2
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2
import com.usercentrics.sdk.ui.secondLayer.component.footer.UCSecondLayerFooter
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.PLUGIN_INSTALLED_LIST
import io.ktor.client.request.HttpRequestData
import io.ktor.http.HeadersBuilder
import io.ktor.util.Attributes
import java.io.File
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.json.JsonElement
import io.ktor.client.network.sockets.SocketTimeoutException as ClientSocketTimeoutException
import io.ktor.client.statement.HttpResponse
import kotlin.coroutines.Continuation
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.internal.TaggedEncoder
import kotlinx.serialization.internal.TripleSerializer

/**
 * Lambda implementation for various actions in the application.
 *
 * @property any The captured object the selected action works on.
 * @property id1 An integer selecting the action this lambda performs.
 */
@OptIn(InternalSerializationApi::class)
class DispatchLambda(@JvmField val any: Any?, @JvmField val id1: Int) :
    Lambda<Any?>(1), Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(any: Any?): Any? {
        // The parameter named any shadows the property, so inside every branch this.any is the
        // captured object and plain any is the call argument; ids outside 0 to 28 all fall into
        // the else branch.
        when (this.id1) {
            0 -> {
                // Settings and config from the callback result are both stored on the captured
                // deps before any pending callback is invoked, and nothing runs when no callback
                // is pending.
                val action = any as ConsentCallbackData
                val dispatchedAction = action.result
                (this.any as ConsentRequestDeps).settings = dispatchedAction.settings
                val dispatchId = dispatchedAction.config
                (this.any as ConsentRequestDeps).config = dispatchId
                val p = (this.any as ConsentRequestDeps).pendingCallback
                if (p != null) {
                    (this.any as ConsentRequestDeps).invokeCallback(p)
                }
                return Unit
            }
            1 -> {
                val checked = any as Boolean
                (this.any as UCSecondLayerFooter).viewModel.toggleState.isChecked = checked
                return Unit
            }
            2 -> {
                // Installs a configured client plugin and records it in the installed-plugins attributes
                val scope = any as HttpClient
                // The attributes map is created only on the first install, so later installs add
                // to the same map.
                val installed = scope.attributes.computeIfAbsent(PLUGIN_INSTALLED_LIST) { Attributes(true) }
                // The configuration blocks sit in a private field of HttpClientConfig, read here
                // by reflection.
                val configurations = HttpClientConfig::class.java.getDeclaredField("pluginConfigurations")
                    .apply { isAccessible = true }.get(scope.config) as Map<Any, Any>
                val plugin = this.any as HttpClientPlugin<Any, Any>
                // Throws NullPointerException when no configuration block was registered for this
                // plugin's key.
                val config = configurations.get(plugin.key)!!
                // The plugin is prepared and installed first, and only then recorded under its
                // key.
                val prepared = plugin.prepare(config as Function1<Any, Unit>)
                plugin.install(prepared, scope)
                installed.put(plugin.key, prepared)
                return Unit
            }
            3 -> {
                (this.any as ClientEngine).close()
                return Unit
            }
            4 -> {
                // Records a session at most once per day: a missing or unparseable stored
                // timestamp saves at once. Otherwise elapsed days are truncated, so a timestamp 10
                // hours old gives 0 and returns without saving, while one 30 hours old gives 1 and
                // saves.
                val id = any as String
                val service = (this.any as BillingSettingsInitializer).sessionService
                val billingSettings = service.storage as SharedPreferencesStorageImpl
                var l: Long? = null
                val lastValue2 = billingSettings.preferences.getString("session_timestamp", null)
                if (lastValue2 != null) {
                    try {
                        l = lastValue2.toLong()
                    } catch (th: Throwable) {
                        // an unreadable timestamp counts as no previous session
                    }
                }
                if (l != null) {
                    val start = TimeStamp(l).getNow()
                    // Despite its name, this value is the elapsed time in milliseconds since the
                    // stored timestamp.
                    val now = TimeStamp().getNow().getTimestamp() - start.getTimestamp()
                    if (TimeUnit.DAYS.convert(now, TimeUnit.MILLISECONDS).toInt() < 1) {
                        return Unit
                    }
                }
                // The new timestamp is stored together with the id passed in as the argument.
                service.saveSession(TimeStamp().getTimestamp(), id)
                return Unit
            }
            5 -> {
                val th = any as Throwable
                (this.any as RequestClient).logger.error("Request failed", th)
                return Unit
            }
            6 -> {
                // Follows the cause chain to its root. A null argument returns null, and any root
                // other than a java.net socket timeout returns the argument unchanged.
                var th = any as Throwable?
                var throwable: Throwable? = null
                if (th != null) {
                    throwable = th
                    while (throwable!!.cause != null) {
                        throwable = throwable.cause
                    }
                }
                // A socket timeout at the root is reported with the request's url and timeout
                if (throwable is SocketTimeoutException) {
                    val request = this.any as HttpRequestData
                    val socketTimeout: Any =
                        request.getCapabilityOrNull(HttpTimeout)?.socketTimeoutMillis ?: "unknown"
                    val str = "Socket timeout has expired [url=" + request.url +
                        ", socket_timeout=" + socketTimeout + "] ms"
                    // The original throwable is kept as the cause, so its full chain survives the
                    // wrapping.
                    th = ClientSocketTimeoutException(str, th)
                }
                return th
            }
            7 -> {
                // Copies expectSuccess from the client config and adds Ktor's default response
                // validator, built by reflection from a class name with a null continuation; a
                // missing class throws ClassNotFoundException.
                val plugin = any as HttpCallValidator.Config
                plugin.expectSuccess = (this.any as HttpClientConfig<*>).expectSuccess
                plugin.responseValidators.add(
                    Class.forName("io.ktor.client.plugins.DefaultResponseValidationKt\$addDefaultResponseValidation\$1\$1")
                        .getDeclaredConstructor(Continuation::class.java).apply { isAccessible = true }
                        .newInstance(null) as suspend (HttpResponse) -> Unit
                )
                return Unit
            }
            8 -> {
                val th2 = any as Throwable?
                val holder = (this.any as HttpRequestBuilder).executionContext as CompletableJob
                // A null argument means normal completion of the request's execution job; any
                // throwable fails the job with it.
                if (th2 == null) {
                    holder.complete()
                } else {
                    holder.completeExceptionally(th2)
                }
                return Unit
            }
            9 -> {
                val dispatchedAction = any as OnBackPressedCallback
                (this.any as DraraTixNoOffersActivity).i = true
                val presenter = (this.any as DraraTixNoOffersActivity).g
                if (presenter != null) {
                    presenter.launch(block = N4.o_2(presenter, false, null) as suspend CoroutineScope.() -> Unit)
                }
                (this.any as DraraTixNoOffersActivity).finish()
                return Unit
            }
            10 -> {
                val action = any as OnBackPressedCallback
                val presenter = (this.any as DraraTixOfferViewerActivity).g
                if (presenter != null) {
                    // Unlike ids 9 and 11, this branch leaves finishing the activity to the
                    // presenter's back-press command.
                    presenter.launch { presenter.backPressCommand() }
                }
                return Unit
            }
            11 -> {
                val dispatchedAction = any as OnBackPressedCallback
                (this.any as DraraTixRequiredInformationActivity).t = true
                val requiredInfoController =
                    (this.any as DraraTixRequiredInformationActivity).requiredInfoController
                requiredInfoController.launch(block = N4.y_2(requiredInfoController, null) as suspend CoroutineScope.() -> Unit)
                (this.any as DraraTixRequiredInformationActivity).finish()
                return Unit
            }
            12 -> {
                // The throwable is only type-checked; the permit is released whether the call
                // ended normally or not.
                any as Throwable?
                (this.any as Semaphore).release()
                return Unit
            }
            13 -> {
                // The string's content is ignored; its arrival only triggers the captured
                // function.
                any as String
                (this.any as Function0<*>).invoke()
                return Unit
            }
            14 -> {
                val dispatchedAction = any as ClassSerialDescriptorBuilder
                // Reads the private fallback serializer by reflection; with no fallback the
                // builder gets an empty annotation list.
                val actionSlot = ContextualSerializer::class.java.getDeclaredField("fallbackSerializer")
                    .apply { isAccessible = true }.get(this.any) as KSerializer<*>?
                val annotations = actionSlot?.descriptor?.annotations
                dispatchedAction.annotations = annotations ?: emptyList()
                return Unit
            }
            15 -> {
                val action = any as ClassSerialDescriptorBuilder
                // Declares two elements in order, a string type and a contextual value. For a base
                // class named Animal the value's serial name is
                // kotlinx.serialization.Polymorphic<Animal>.
                action.element("type", String.serializer().descriptor)
                val buildSerialDescriptor2 = buildSerialDescriptor(
                    "kotlinx.serialization.Polymorphic<" +
                        (this.any as PolymorphicSerializer<*>).baseClass.simpleName + ">",
                    SerialKind.CONTEXTUAL
                )
                action.element("value", buildSerialDescriptor2)
                action.annotations = emptyList()
                return Unit
            }
            16 -> {
                // Formats one element as name and serial name; for an element id of an Int type
                // this returns id: kotlin.Int.
                val index = (any as Number).toInt()
                val descriptor = this.any as SerialDescriptor
                return descriptor.getElementName(index) + ": " + descriptor.getElementDescriptor(index).serialName
            }
            17 -> {
                val fVar = any as ZipEntry
                val vastData = this.any as File
                // Joins the entry name onto the target path by string concatenation, so names
                // containing .. are resolved only by the canonical check below.
                val nextInLine = File(vastData.absolutePath + File.separator + fVar.name)
                // Entries must stay inside the target directory
                val targetPath = vastData.canonicalPath
                val entryPath = nextInLine.canonicalPath
                // Comparing with the separator appended rejects siblings that share a prefix: with
                // target /data/out, an entry resolving to /data/outer fails, as does ../x
                // resolving to /data/x.
                if (entryPath != targetPath && !entryPath.startsWith(targetPath + File.separator)) {
                    throw SecurityException("Zip entry is outside of the target directory: " + fVar.name)
                }
                // Parent directories are created here, while the file itself is left for the
                // caller, which gets the entry and file as a Pair.
                val parentFile = nextInLine.parentFile
                if (parentFile != null && !parentFile.exists()) {
                    parentFile.mkdirs()
                }
                return Pair(fVar, nextInLine)
            }
            18 -> {
                val action = any as ClassSerialDescriptorBuilder
                // The captured object is only type-checked; this branch just clears the builder's
                // annotations.
                this.any as DescriptorSerializer
                action.annotations = emptyList()
                return Unit
            }
            19 -> {
                // Same formatting as id 16, applied to a plugin-generated descriptor.
                val descriptor = (any as Number).toInt()
                return (this.any as PluginGeneratedSerialDescriptor).getElementName(descriptor) + ": " +
                    (this.any as PluginGeneratedSerialDescriptor).getElementDescriptor(descriptor).serialName
            }
            20 -> {
                val dispatchedAction = any as ClassSerialDescriptorBuilder
                val serializers = this.any as TripleSerializer<*, *, *>
                // Reads each element serializer from a private TripleSerializer field by name, so
                // the field names must match the library's.
                val serializer = { name: String ->
                    TripleSerializer::class.java.getDeclaredField(name).apply { isAccessible = true }
                        .get(serializers) as KSerializer<*>
                }
                // Elements are declared in the fixed order first, second, third, which sets their
                // indexes 0, 1 and 2.
                dispatchedAction.element("first", serializer("aSerializer").descriptor)
                dispatchedAction.element("second", serializer("bSerializer").descriptor)
                dispatchedAction.element("third", serializer("cSerializer").descriptor)
                return Unit
            }
            21 -> {
                val action = any as JsonElement
                val encoder = this.any as TaggedEncoder<*>
                // The encoder's current tag is the last entry of its private tag stack; an empty
                // stack throws NoSuchElementException.
                val tagStack = TaggedEncoder::class.java.getDeclaredField("tagStack")
                    .apply { isAccessible = true }.get(encoder) as ArrayList<*>
                // Calls the non-public putElement by reflection to store the element under that
                // tag.
                Class.forName("kotlinx.serialization.json.internal.AbstractJsonTreeEncoder")
                    .getDeclaredMethod("putElement", String::class.java, JsonElement::class.java)
                    .apply { isAccessible = true }.invoke(encoder, tagStack.last() as String, action)
                return Unit
            }
            22 -> {
                val action = any as JsonElement
                (this.any as Ref.ObjectRef<JsonElement>).element = action
                return Unit
            }
            23 -> {
                val str = any as String
                (this.any as CcpaStorageReader).logger.logInfo(str, null)
                return Unit
            }
            24 -> {
                val button = any as d_2
                (this.any as Q_2).r.a(button)
                return Unit
            }
            25 -> {
                val button = any as d_2
                (this.any as s_2).a(button)
                return Unit
            }
            26 -> {
                // Adds a user-agent header to the argument's headers, using the literal version
                // string and the b value of the captured bridge's token info, which must be of
                // type h.
                AppHelpers.addMolocoUserAgent(
                    any as HeadersBuilder,
                    "3.11.0",
                    ((this.any as AdBridge).bidTokenInfo as h).b,
                    null
                )
                return Unit
            }
            27 -> {
                // Tiles the bitmap over the whole canvas
                val action = any as DrawScope
                // Steps across in bitmap widths and down in bitmap heights. A 250 by 100 canvas
                // with a 100 by 60 bitmap draws at x 0, 100 and 200 and y 0 and 60, six images,
                // the last ones running past the edge. Width and height must be nonzero, since a
                // zero step never moves the loops forward.
                val bitmap = this.any as ImageBitmap
                val b = bitmap.width.toFloat()
                val h = bitmap.height.toFloat()
                val d = action.size.width
                val dLocalBufferSize = action.size.height
                var f = 0.0f
                while (f < d) {
                    var size = 0.0f
                    while (size < dLocalBufferSize) {
                        action.drawImage(bitmap, Offset(f, size))
                        size += h
                    }
                    f += b
                }
                return Unit
            }
            28 -> {
                val childOptionsSpec = any as HttpRequestRetry.Configuration
                // Delays between retries respect a Retry-After header and otherwise come from the
                // c_2.h block.
                childOptionsSpec.delayMillis(true, c_2.h)
                // Retries failed exceptions, timeouts included, and server error responses,
                // allowing ten retries each time.
                childOptionsSpec.retryOnException(10, true)
                childOptionsSpec.maxRetries = 10
                childOptionsSpec.retryOnServerErrors(10)
                // Before each retry, every header from the captured RequestConfig is appended to
                // the retried request.
                childOptionsSpec.modifyRequest { request ->
                    request.headers { (this@DispatchLambda.any as RequestConfig).headers.forEach { (name, value) -> append(name, value) } }
                }
                return Unit
            }
            else -> {
                // Same retry limits as id 28, but the delay block is c_2.i instead of c_2.h.
                val childOptionsSpec2 = any as HttpRequestRetry.Configuration
                childOptionsSpec2.delayMillis(true, c_2.i)
                childOptionsSpec2.retryOnException(10, true)
                childOptionsSpec2.maxRetries = 10
                childOptionsSpec2.retryOnServerErrors(10)
                // Every retry carries the Moloco user-agent header of id 26.
                childOptionsSpec2.modifyRequest { request ->
                    request.headers { DispatchLambda(this@DispatchLambda.any, 26).invoke(this) }
                }
                return Unit
            }
        }
    }
}
