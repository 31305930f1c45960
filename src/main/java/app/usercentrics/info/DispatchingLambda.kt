/*
 * Implements many unrelated zero-argument callbacks in one function object. The id given at
 * construction picks a branch of invoke, which casts receiver to the type that branch expects and
 * returns its result, or Unit for branches that only act. Branches read and clear a stored UI
 * variant, complete listeners, build a coroutine context, fetch the audio service, build
 * serializer descriptors and resolve directories. Others read a system property, decode JSON or
 * turn flow pairs into state flows. Each id must be paired with a receiver of the matching type,
 * or the cast throws ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.usercentrics.info

import adapters.AdapterConfig
import adapters.AdapterWrapper
import ads.SdkBridge
import app.ads.placement.AdPlacementGate
import app.ads5.MapUtils
import app.connect.IgniteServiceStub
import app.consent5.ConsentLayerData
import app.consent8.StackProps
import app.details.ActionResponseCallback
import app.details.ErrorResponseParser
import app.details.InstallResponseHandler
import app.functions.NoArgFunction
import app.http.values.CoroutineErrorHandler
import kotlin.Lazy as TimedRecord
import app.parcel.PushStore
import kotlinx.serialization.PolymorphicSerializer as PolymorphicHolder
import app.sort.MultiComparator
import audio.volume.VolumeObserver
import chain.TaskChain as CommandCompleteListener
import coroutines.util.ScopeConfig
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.internal.hashCodeImpl
import directories.DirectoryProvider
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineName as ScopeName
import kotlinx.serialization.json.Json as JsonConfig
import app.actions.DispatchLambda as BuilderLambda
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import network.NetworkRequestClient
import kotlinx.serialization.descriptors.withContext
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor as DescriptorWrapper
import kotlinx.serialization.serializer
import variants.UcLayerType
import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.amazon.aps.ads.activity.ApsInterstitialActivity
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.f
import com.moloco.sdk.internal.publisher.G_2
import com.moloco.sdk.internal.publisher.nativead.model.n_2
import com.moloco.sdk.internal.services.s_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.h
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.L_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.s0
import java.io.File
import java.net.HttpURLConnection
import kotlin.jvm.internal.Lambda
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * The arity 0 passed to Lambda matches invoke taking no arguments.
 */
public class DispatchingLambda(
    @JvmField public val receiver: Any?,
    @JvmField public val id: Int,
) : Lambda<Any?>(0), NoArgFunction {
    override fun invoke(): Any? {
        // Shared by branches 26 and 27, so their state flows start collecting as soon as they are
        // created and never stop on their own.
        val r = SharingStarted.Eagerly
        // The local impl overloads are chosen by the static type of their argument, so each branch
        // casts receiver before the call.
        fun impl(r: ScopeConfig): Any {
            val name = r.name
            // In a context sum the right-hand element wins for a shared key. A Job inside
            // r.context would replace the supervisor job added first. The trailing name, e.g.
            // sync-context for a config named sync, replaces any name from r.context.
            return SupervisorJob(null).plus(CoroutineErrorHandler(CoroutineExceptionHandler.Key))
                .plus(r.context)
                .plus(ScopeName("$name-context"))
        }
        fun impl(r: VolumeObserver): AudioManager {
            val audioManager = ContextCompat.getSystemService(
                r.context,
                AudioManager::class.java
            )
            // getSystemService may return null; the assertion turns that into a
            // NullPointerException rather than a null result.
            return audioManager!!
        }
        fun impl(r: AdapterConfig): Any {
            return AdapterWrapper(r)
        }
        return when (id) {
            0 -> {
                val r = this.receiver as StorageContextHolder
                val storage = r.storage
                // The stored variant is removed only when G_2.o yields a non-null name; valueOf
                // then throws IllegalArgumentException if that name is not a UcLayerType constant.
                // An absent key, or a null from G_2.o, leaves storage untouched and yields the
                // string predefined.
                val uiVariant = storage.keyValueStorage.getString("ui_variant", null)?.let {
                    G_2.o(it)?.let { variantName ->
                        storage.keyValueStorage.remove("ui_variant")
                        UcLayerType.valueOf(variantName)
                    }
                }
                uiVariant?.name ?: "predefined"
            }

            // Branches 1 to 4 each complete a listener with the value 2 and return Unit; they
            // differ only in how the listener is reached from the receiver.
            1 -> {
                (this.receiver as InstallResponseHandler).completeListener.onComplete(2)
                Unit
            }
            2 -> {
                (this.receiver as ActionResponseCallback).commandCompleteListener.onComplete(2)
                Unit
            }
            3 -> {
                (this.receiver as ErrorResponseParser).commandCompleteListener.onComplete(2)
                Unit
            }
            4 -> {
                (this.receiver as CommandCompleteListener).onComplete(2)
                Unit
            }
            5 -> impl(this.receiver as ScopeConfig)
            // The image view uses the activity as its context; the drawable comes from a fixed
            // resource id.
            6 -> (this.receiver as ApsInterstitialActivity).run {
                ImageView(this).apply {
                    setImageDrawable(
                        AppCompatResources.getDrawable(this@run, 2131231517)
                    )
                }
            }

            // Reading value runs the lazy initializer on first access and returns the cached
            // result afterwards.
            7 -> (this.receiver as TimedRecord<*>).value
            8 -> (this.receiver as IgniteServiceStub).delegate.version()
            // tcfData must be non-null here or the assertion throws. Stacks are ordered by
            // MultiComparator(24) before mapping, so the result follows that order, one StackProps
            // per stack.
            9 -> (this.receiver as ConsentLayerData).run {
                // A stack counts as consented if any b entry whose c is listed in the stack's
                // purposes has e == true. The same holds for any c entry whose c is in the stack's
                // special features. A null e counts as not consented.
                tcfData!!.e.sortedWith(MultiComparator(24)).map { stackData ->
                    StackProps(
                        checked = tcfData.b.filter { p -> stackData.purposes.contains(p.c) }
                            .any { it.e == true }
                                || tcfData.c.filter { f -> stackData.specialFeatures.contains(f.c) }
                            .any {
                                it.e == true
                            },
                        stack = stackData
                    )
                }
            }.toList()

            10 -> impl(this.receiver as VolumeObserver)
            // The observer gets a handler on the main looper, so anything it posts runs on the
            // main thread; target must be a Context or the cast fails.
            11 -> (this.receiver as SdkBridge).run {
                VolumeObserver(
                    this,
                    target as Context,
                    Handler(Looper.getMainLooper())
                )
            }

            12 -> (this.receiver as NetworkRequestClient).userAgentProvider.get()
            13 -> (this.receiver as PolymorphicHolder<*>).run {
                // Builds an open polymorphic descriptor with no type parameters, using
                // BuilderLambda(this, 15) as its builder block, then binds it to baseClass through
                // withContext.
                val descriptor = buildSerialDescriptor(
                    "kotlinx.serialization.Polymorphic",
                    PolymorphicKind.OPEN,
                    *emptyArray<SerialDescriptor>(),
                    builder = BuilderLambda(this, 15) as ClassSerialDescriptorBuilder.() -> Unit
                )
                descriptor.withContext(baseClass)
            }

            14 -> (this.receiver as DescriptorWrapper).run {
                // The hash depends only on the type parameter descriptors.
                hashCodeImpl(typeParameterDescriptors)
            }

            15 -> impl(this.receiver as AdapterConfig)
            16 -> (this.receiver as DirectoryProvider).run {
                // The resolver's result is cast to File, so any other result type throws.
                resolver.invoke() as File
            }

            // mkdirs also creates missing parent directories; its result is not used, so the same
            // File is returned whether the directory is new or already present.
            17 -> File(this.receiver as File, "usercentrics").apply {
                this.mkdirs()
            }

            // run returns what disconnect returns, so this branch yields Unit.
            18 -> (this.receiver as HttpURLConnection).run {
                disconnect()
            }

            19 -> (this.receiver as AdPlacementGate).run {
                // The property is read through reflection, and any exception, such as a missing
                // class or method, leaves it null.
                val property: String? = try {
                    Class.forName("android.os.SystemProperties").getMethod("get", String::class.java)
                        .invoke(null, "debug.moloco.internal_logging") as String
                } catch (e: Exception) {
                    null
                }
                // An empty system property counts as unset
                this.ready = java.lang.Boolean.parseBoolean(if (TextUtils.isEmpty(property)) null else property)
                Unit
            }

            20 -> (this.receiver as f).a.q()
            // A null receiver yields null without decoding; invalid JSON is logged and also yields
            // null, so callers cannot tell the two apart.
            21 -> (this.receiver as String?)?.run {
                try {
                    val json = JsonConfig.Default
                    json.decodeFromString(
                        json.serializersModule.serializer(com.moloco.sdk.internal.ilrd.m_2::class.java),
                        this
                    ) as com.moloco.sdk.internal.ilrd.m_2
                } catch (e: Exception) {
                    MolocoLogger.error("IlrdActiveSession", "Error deserializing session data", e)
                    null
                }
            }

            22 -> (this.receiver as com.moloco.sdk.internal.ortb.model.f).d.d
            23 -> (this.receiver as com.moloco.sdk.internal.ortb.model.f).run {
                // Yields null when c is null, otherwise a C_2 built from it.
                c?.let {
                    com.moloco.sdk.internal.publisher.C_2(it)
                }
            }

            24 -> (this.receiver as n_2).run {
                // Merges in nested calls from the inside out: a with b, that result with c, then
                // that result with d.
                MapUtils.merge(
                    l1 = MapUtils.merge(
                        l1 = MapUtils.merge(
                            l1 = a,
                            l2 = b
                        ),
                        l2 = c
                    ),
                    l2 = d
                )
            }

            25 -> (this.receiver as s_2).run {
                a.resources.getBoolean(2131034120)
            }

            26 -> {
                val renderer = this.receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.n_2
                // combine emits only after both flows have emitted at least once, so the state
                // flow holds false until then; h(3, 1, null) supplies the combining function.
                combine(
                    renderer.g, renderer.e.h, h(3, 1, null) as suspend (Any?, Any?) -> Boolean).stateIn(
                    renderer.d,
                    r,
                    false
                )
            }

            // Same shape as branch 26, but the second flow comes from calling renderer.h.m() and
            // the combiner is h(3, 2, null).
            27 -> {
                val renderer = this.receiver as L_2
                combine(
                    renderer.i, renderer.h.m(), h(3, 2, null) as suspend (Any?, Any?) -> Boolean).stateIn(
                    renderer.d,
                    r,
                    false
                )
            }

            28 -> {
                (this.receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.c_2).apply {
                    // All three fields are cleared together; the branch returns Unit, not the
                    // receiver.
                    c = null
                    d = null
                    e = null
                }
                Unit
            }
            else -> {
                (this.receiver as s0).c?.a()
                // Any id not matched above, including negatives and values over 28, reaches this
                // branch; when c is null the call is skipped and Unit is still returned.
                Unit
            }
        }
    }
}
