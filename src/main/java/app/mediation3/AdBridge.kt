/*
 * Bundles many unrelated behaviours into one class: each constructor fixes kind and fills the
 * untyped slots primary, secondary and tertiary. Instance methods cast those slots to the types
 * their behaviour expects, so a method only works on an instance built by the matching
 * constructor; otherwise it fails with a ClassCastException or a thrown
 * UninitializedPropertyAccessException. The behaviours include a WebVTT subtitle, a PKCE login
 * configuration, a bid-token cache and bid-token HTTP client, MRAID HTML wrapping, an Open
 * Measurement session, consent settings built from Usercentrics settings, an install-error
 * callback, an audio processor chain, and per-network ad callbacks feeding event tracking and the
 * decision maker. Ad units are looked up first in the MaxController and then in two lazily created
 * registries. The companion object holds stateless helpers: per-ad-type dispatchers to AdsManager
 * or Flutter, the bid-token request, DRM session setup and colour and label builders.
 */
package app.mediation3

import ad.model.AdUnitData as AdUnit
import ad.model.AdUnitData as CachedAdUnit
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.webkit.URLUtil
import android.webkit.WebView
import ads.max.banner.MaxBannerModel as MaxBannerController
import app.admon.GameBridge
import com.welsavel.ignite.cl.aidl.client.callbacks.IResponseCallback
import com.welsavel.ignite.cl.aidl.client.models.Application
import com.welsavel.ignite.cl.aidl.client.models.ApplicationRequestData
import com.welsavel.ignite.cl.aidl.client.models.error.InstallationError
import com.welsavel.ignite.cl.aidl.internal.models.Data
import com.welsavel.ignite.cl.aidl.internal.models.InstallByFileInfo
import com.facebook.login.GetTokenLoginMethodHandler
import com.facebook.login.LoginClient
import com.facebook.login.LoginMethodHandler
import app.core.PlatformEnvironment
import app.sdk.util.AndroidEnvironment
import app.sinks.StringSink
import com.google.protobuf.InvalidProtocolBufferException
import com.google.android.exoplayer2.audio.AudioProcessor
import com.google.android.exoplayer2.audio.SilenceSkippingAudioProcessor
import com.google.android.exoplayer2.audio.SonicAudioProcessor
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.google.android.exoplayer2.drm.FrameworkMediaDrm
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.common.primitives.Ints
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.text.Subtitle
import com.google.android.exoplayer2.text.webvtt.WebvttCueInfo
import com.google.android.exoplayer2.util.Assertions
import com.google.android.exoplayer2.util.Util
import com.draratix.android.sdk.utility.DraraTixLog
import com.moloco.sdk.internal.E_2
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.publisher.o0_2
import com.moloco.sdk.internal.publisher.p_2
import com.moloco.sdk.internal.publisher.u_2
import com.moloco.sdk.internal.services.bidtoken.m_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.h0
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.v0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.L0_2
import com.usercentrics.sdk.v2.settings.data.ServiceConsentTemplate
import com.usercentrics.sdk.v2.settings.data.SubConsentTemplate
import com.usercentrics.sdk.v2.settings.data.UsercentricsCategory
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import com.usercentrics.sdk.v2.translation.data.LegalBasisLocalization
import app.color.HexColorUtils
import app.color.RgbColor
import app.util2.CommonUtils
import settings.ConsentService
import settings.ConsentSettings
import settings.ServiceConsent
import sdk.AdSdk as Ads
import app.admon.AdsManager
import sdk.AdSdk
import ads.mediation2.mediationManager
import app.mediation2.AdDecisionMaker as DecisionMaker
import app.ads.MediationErrorHandler as ErrorHandler
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.timeout
import io.ktor.client.plugins.retry
import io.ktor.client.request.headers
import app.actions.DispatchLambda
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.util.InternalAPI
import io.ktor.util.reflect.typeInfoImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import loaders.BiddingLoader
import app.admon2.MultiMediationTracker as MediationManager
import mediation.max3.MaxController
import app.ads.max.MaxAdsController as MaxAds
import mediation.AdUnitSource
import app.solrorel.DalvaVelController as DalvaVelNetwork
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.brivitra.DalvaVelManager as DalvaVelSession
import app.handlers2.MediationManager as CallbackHolder
import app.feature2.ScreenTransitionAds
import startup.StartupConfig
import tracking.AdUnitRegistry
import app.download.Logger2 as AppLog
import app.download.CoroutineLauncher as Coroutines
import app.download.AdInitializer as Values
import warmup.AdWarmup
import waterfall.WaterfallLoader
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.net.UnknownHostException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.random.asKotlinRandom
import kotlin.random.nextInt
import app.sdk.util.isBidTokenExpired
import app.sdk.util.interstitialAdUnitKey
import app.sdk.util.optStringOrNull
import app.sdk.util.rewardedAdUnitKey
import errors.ErrorReporter
import app.ads5.AdUtils
import app.install.RequestDataParser
import app.interstitial.AppUtils
import entries.store.JsonKey
import kotlin.reflect.jvm.jvmErasure
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlin.reflect.full.createType
import kotlin.reflect.full.memberProperties
import kotlin.reflect.full.primaryConstructor
import kotlin.reflect.full.withNullability
import kotlin.reflect.javaType
import kotlin.reflect.jvm.javaField
import kotlin.reflect.jvm.javaGetter
import kotlin.reflect.typeOf
import ads.mediation2.components
import ads.mediation2.screenTransition

/**
 * Each instance serves one behaviour chosen at construction. The kinds set here are 1, 2, 5, 8, 9,
 * 10, 11, 12, 13, 16, 17, 18, 20, 22, 23, 25 and 29, plus whatever a caller passes to the Int or
 * four-slot constructors. Only toString reads kind, and only for 28. Every other method picks its
 * behaviour by the casts it makes, so calling it on an instance of the wrong kind throws.
 */
class AdBridge : Subtitle, com.facebook.internal.Utility.GraphMeRequestWithCacheCallback, com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.d_2,
    AdUnitSource, n5.g_2, PlatformEnvironment, StringSink {

    // Selects which of the combined behaviours this instance serves.
    @JvmField
    val kind: Int

    /**
     * First collaborator of the chosen behaviour, for example the CoroutineScope (kind 12), the
     * IResponseCallback (kind 25), the MaxAds controller (kind 1), the read-only cue list (kind 2)
     * or the processor chain (kind 22). Methods cast it without checking.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Second slot. Some methods replace it after construction: startOmSession stores the new ad
     * session here, and firstUnitRegistry creates its registry here when the slot is null.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Third slot. updateBidToken swaps the cached token here and secondUnitRegistry lazily creates
     * its registry here. The network callbacks read it as the network key string and throw when it
     * is null.
     */
    @JvmField
    var tertiary: Any? = null

    /**
     * Kind 12. secondary becomes a MutableStateFlow whose value is the flow built by
     * CommonUtils.createFlow. tertiary becomes a StateFlow fed by the v0_2 producer, which
     * receives this instance and runs in scope.
     */
    constructor(initialState: Int, scope: CoroutineScope) {
        this.kind = 12
        this.primary = scope
        val stateFlow = MutableStateFlow(CommonUtils.createFlow(initialState, scope))
        this.secondary = stateFlow
        val producer = v0_2(this, null)
        // SharingStarted.Eagerly starts the producer at once and keeps it running until scope is
        // cancelled. The starting value is the current value of the inner StateFlow held by
        // secondary, so readers of tertiary see a value before the producer emits anything.
        this.tertiary = channelFlow(producer as suspend ProducerScope<Any?>.() -> Unit)
            .stateIn(scope, SharingStarted.Eagerly, (stateFlow.value as StateFlow<*>).value)
    }

    /**
     * Only kind is set. flag is not read and all three slots stay null, so lazily filled slots
     * such as the two unit registries start empty.
     */
    constructor(i: Int, flag: Boolean) {
        this.kind = i
    }

    /**
     * Kind 13. primary holds the measurement partner and tertiary the JSON options that
     * startOmSession parses. secondary stays null until a session is created there.
     */
    constructor(omPartner: com.iab.omid.library.jungroup.adsession.k, json: String?) {
        this.kind = 13
        this.primary = omPartner
        this.tertiary = json
    }

    /**
     * Generic form for callers that supply kind and all three collaborators themselves. toString's
     * kind 28 expects three ArrayLists (or nulls) here.
     */
    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        this.primary = first
        this.secondary = second
        this.tertiary = third
    }

    /**
     * Kind 8, the bid-token cache. tertiary starts as an m_2 built from two empty strings.
     * checkTokenRefresh and updateBidToken both treat an empty a as having no cached token: the
     * first reports NEEDS_REFRESH and the second stores the new token without comparing expiries.
     */
    constructor(tokenParser: Y3.b?, timeProvider: com.moloco.sdk.internal.services.t_2?) {
        this.kind = 8
        this.primary = tokenParser
        this.secondary = timeProvider
        this.tertiary = m_2("", "", com.moloco.sdk.internal.services.bidtoken.f.a)
    }

    /**
     * Kind 20. primary keeps the passed environment, which may be null, and secondary holds a new
     * AndroidEnvironment for context. saveBitmap delegates to secondary.
     */
    constructor(context: Context, assets: AndroidEnvironment?) {
        this.kind = 20
        val injector = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.a_2(10)
        val contextAssets = AndroidEnvironment(context, 0.toByte())
        this.primary = assets
        this.secondary = contextAssets
        this.tertiary = injector
    }

    /**
     * Kind 9. sendBidRequest reads the HttpClient from tertiary; the connectivity and
     * error-reporting services sit in primary and secondary.
     */
    constructor(
        connectivityService: com.moloco.sdk.internal.services.D_2,
        errorReportingService: com.moloco.sdk.internal.error.b,
        httpClient: HttpClient
    ) {
        this.kind = 9
        this.primary = connectivityService
        this.secondary = errorReportingService
        this.tertiary = httpClient
    }

    /**
     * Kind 25. accept reads the request JSON from tertiary, the per-URI install metadata from the
     * Bundle in secondary and the callback from primary.
     */
    constructor(applicationsRequestData: String, callback: IResponseCallback?, metadata: Bundle) {
        this.kind = 25
        this.primary = callback
        this.tertiary = applicationsRequestData
        this.secondary = metadata
    }

    /**
     * Kind 11. wrapHtmlForMraid reads both script texts through primary's a(name).
     */
    constructor(assets: O2.g_2?, renderer: h0?) {
        this.kind = 11
        val injector = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.a_2(false)
        this.primary = assets
        this.secondary = renderer
        this.tertiary = injector
    }

    constructor(first: List<*>?, second: List<*>?) {
        this.kind = 10
        val vastTracker = L0_2.a()
        this.primary = first
        this.secondary = second
        this.tertiary = vastTracker
    }

    /**
     * Kind 27 keeps only a plain Object in primary. Any other value gets the trio that
     * runStartupTasks expects: StartupConfig in primary, AdWarmup in secondary and the scheduler
     * in tertiary.
     */
    constructor(i: Int) {
        this.kind = i
        when (i) {
            27 -> {
                this.primary = Any()
            }

            else -> {
                this.primary = StartupConfig()
                this.secondary = AdWarmup(16)
                this.tertiary = S3.y_2(25)
            }
        }
    }

    /**
     * Kind 1. tertiary is the map from ad unit name to banner controller that showBanner looks up.
     * It starts empty, and showBanner returns false for any name missing from it.
     */
    internal constructor(maxAds: MaxAds, decisionMaker: DecisionMaker) {
        this.kind = 1
        this.primary = maxAds
        this.secondary = decisionMaker
        this.tertiary = LinkedHashMap<Any?, Any?>()
    }

    /**
     * Kind 18, consent. buildConsentSettings uses secondary for service mapping and tertiary to
     * generate ids, and parseColorOrDefault logs its warnings through primary.
     */
    constructor(logger: J6.a_2, serviceMapper: f2.e_2?, generatorIds: j7.a_2) {
        this.kind = 18
        this.primary = logger
        this.secondary = serviceMapper
        this.tertiary = generatorIds
    }

    /**
     * Kind 17 keeps the logger, device storage and ccpa collaborators in that order.
     */
    constructor(logger: J6.a_2, deviceStorage: e7.a_2, ccpa: c7.a_2) {
        this.kind = 17
        this.primary = logger
        this.secondary = deviceStorage
        this.tertiary = ccpa
    }

    /**
     * Kind 2, a WebVTT subtitle. primary is a read-only copy of the cue list, secondary holds each
     * cue's start and end time as a pair, and tertiary is a sorted copy of all those times, used
     * as event times. For cues [1_000_000, 3_000_000) and [2_000_000, 4_000_000), secondary is
     * [1_000_000, 3_000_000, 2_000_000, 4_000_000] and tertiary is [1_000_000, 2_000_000,
     * 3_000_000, 4_000_000].
     */
    constructor(cueInfos: ArrayList<*>) {
        this.kind = 2
        this.primary = Collections.unmodifiableList(ArrayList(cueInfos))
        this.secondary = LongArray(cueInfos.size * 2)
        for (i in 0 until cueInfos.size) {
            val cueInfo = cueInfos[i] as WebvttCueInfo
            val index = i * 2
            val cueTimesUs = this.secondary as LongArray
            cueTimesUs[index] = cueInfo.startTimeUs
            cueTimesUs[index + 1] = cueInfo.endTimeUs
        }
        val cueTimesUs = this.secondary as LongArray
        // Only the copy is sorted, so secondary stays in cue order, which getCues relies on to
        // pair times with cues by index. Equal times stay duplicated in tertiary.
        val sortedCueTimesUs = Arrays.copyOf(cueTimesUs, cueTimesUs.size)
        this.tertiary = sortedCueTimesUs
        Arrays.sort(sortedCueTimesUs)
    }

    /**
     * Kind 5, a login configuration. tertiary gets a random UUID nonce, secondary a fresh code
     * verifier, and primary the requested permissions plus openid, as a read-only set.
     */
    constructor(permissions: List<*>?) {
        this.kind = 5
        val nonce = UUID.randomUUID().toString()
        // The code verifier is a secret, so it is drawn from a secure source.
        val secureRandom = SecureRandom().asKotlinRandom()
        // IntRange is inclusive, so the verifier is anywhere from 43 to 128 characters long. Each
        // character is drawn from the 66 unreserved characters listed on the next line.
        val length = secureRandom.nextInt(IntRange(43, 128))
        val allowedCharacters = ('a'..'z') + ('A'..'Z') + ('0'..'9') + '-' + '.' + '_' + '~'
        val verifierCharacters = ArrayList<Char>(length)
        for (i in 0 until length) {
            verifierCharacters.add(allowedCharacters.random(secureRandom))
        }
        val codeVerifier = verifierCharacters.joinToString("")
        // Throws IllegalArgumentException if the nonce is empty or holds a space, or if the verifier
        // is not 43 to 128 of the allowed characters (Facebook's PKCE check).
        if (nonce.length == 0 || nonce.indexOf(' ') >= 0 || !Regex("^[-._~A-Za-z0-9]{43,128}$").matches(codeVerifier)) {
            throw IllegalArgumentException("Failed requirement.".toString())
        }
        // A null list gives an empty set, and duplicate permissions collapse. openid is added
        // whether or not it was requested, so the stored set is never empty.
        val permissionSet = if (permissions != null) HashSet<Any?>(permissions) else HashSet<Any?>()
        permissionSet.add("openid")
        this.primary = Collections.unmodifiableSet(permissionSet)
        this.tertiary = nonce
        this.secondary = codeVerifier
    }

    /**
     * Kind 29 keeps the application context rather than the passed one, so the instance does not
     * hold on to an activity.
     */
    constructor(context: Context) {
        this.kind = 29
        this.primary = context.applicationContext
        this.secondary = I.d_2.a
        this.tertiary = I.h()
    }

    /**
     * Kind 22. The chain is the given processors followed by silence skipping and then Sonic. With
     * two inputs the array has four entries, and the added processors sit at indexes 2 and 3.
     * secondary and tertiary keep direct references to these two added processors.
     */
    constructor(processors: Array<AudioProcessor>) {
        this.kind = 22
        val silenceSkipping = SilenceSkippingAudioProcessor()
        val sonic = SonicAudioProcessor()
        // sonic starts with speed and pitch at 1.0; its constructor already sets all four formats
        // to NOT_SET, every buffer to the shared empty buffer and the output rate to -1.
        sonic.setSpeed(1.0f)
        sonic.setPitch(1.0f)
        val chain = arrayOfNulls<AudioProcessor>(processors.size + 2)
        this.primary = chain
        System.arraycopy(processors, 0, chain, 0, processors.size)
        this.secondary = silenceSkipping
        this.tertiary = sonic
        chain[processors.size] = silenceSkipping
        chain[processors.size + 1] = sonic
    }

    constructor(holder: f2.e_2?) {
        this.kind = 16
        this.primary = holder
    }

    constructor(audioSink: p1.B_2?) {
        this.kind = 23
        this.tertiary = audioSink
        // Looper.myLooper() is null on a thread without a looper, so this constructor throws
        // there. The handler posts to the constructing thread.
        this.primary = Handler(Looper.myLooper()!!)
        // A_2 receives this instance, and primary and tertiary are already set by the time it is
        // built.
        this.secondary = p1.A_2(this)
    }

    /**
     * Launches p_2 in the CoroutineScope found in primary's i, passing the listener from secondary
     * and the bid from tertiary. The call returns at once; the work runs in that scope.
     */
    override fun a() {
        val publisher = primary as u_2
        val scope = publisher.i
        val bid = tertiary as com.moloco.sdk.internal.ortb.model.f
        val listener = secondary as o0_2
        scope.launch(block = p_2(publisher, listener, bid, null) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * Same pattern as a(): the error goes to a coroutine built by q, launched in primary's scope
     * with the listener from secondary, so the listener hears about it asynchronously.
     */
    override fun a(internalError: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.c_2) {
        val publisher = primary as u_2
        publisher.i.launch(
            block = com.moloco.sdk.internal.publisher.q(publisher, secondary as o0_2, internalError, null)
                as suspend CoroutineScope.() -> Unit
        )
    }

    /**
     * Reports one InstallationError per requested application. The request JSON in tertiary is
     * parsed into ApplicationRequestData, each application gets an error parsed from value, and
     * the IResponseCallback in primary receives each error on the main thread. An unparsable
     * request reports nothing. An unparsable value throws JSONException out of this method from
     * inside the loop, after errors for earlier applications were already posted.
     */
    @Throws(JSONException::class)
    override fun accept(value: String) {
        val requestData = tertiary as String
        val applications: List<Application>? = try {
            val array = JSONArray(requestData)
            // runBlocking blocks the calling thread until RequestDataParser has emitted every
            // entry; toList keeps the emitted order.
            val iterator = runBlocking { flow<ApplicationRequestData> { RequestDataParser(array).parse(this) }.toList() }.iterator()
            // These branches only build the list: no entries gives an empty list and therefore no
            // callbacks, one entry gives a single-item list, and more entries give an ArrayList in
            // emitted order.
            val requests: List<ApplicationRequestData> = if (!iterator.hasNext()) {
                emptyList()
            } else {
                val first = iterator.next()
                if (!iterator.hasNext()) {
                    listOf(first)
                } else {
                    val all = ArrayList<ApplicationRequestData>()
                    all.add(first)
                    while (iterator.hasNext()) {
                        all.add(iterator.next())
                    }
                    all
                }
            }
            val result = ArrayList<Application>(requests.size)
            for (request in requests) {
                result.add(request.data)
            }
            result
        } catch (exception: Exception) {
            // Any failure while reading the request, including an invalid JSON array, leaves
            // applications null and skips all callbacks.
            null
        }
        if (applications != null) {
            for (application in applications) {
                val error: InstallationError
                if (application.uri != null) {
                    // An application identified by a uri gets its install details from the Bundle
                    // entry keyed by that uri. A missing or unparsable entry leaves info null, and
                    // the reported Application then has a null uri and package name.
                    val infoJson = (secondary as Bundle).getString(application.uri)
                    val info: InstallByFileInfo? = if (infoJson != null) {
                        try {
                            com.facebook.appevents.g_2.e(infoJson, InstallByFileInfo::class) as InstallByFileInfo
                        } catch (exception: Exception) {
                            null
                        }
                    } else {
                        null
                    }
                    // Each application gets its own newly parsed error, so setting application on
                    // one error does not affect the others.
                    error = parseInstallationError(value)
                    error.application = Application(uri = info?.initialFileUri, packageName = info?.packageName)
                } else {
                    error = parseInstallationError(value)
                    error.application = application
                }
                // The callback is read when the posted block runs; a null callback makes the block
                // do nothing.
                AppUtils.runOnMainThread { (primary as IResponseCallback?)?.onError(error) }
            }
        }
    }

    // Builds an InstallationError from the response by matching constructor parameters to JSON fields.
    @Throws(JSONException::class)
    private fun parseInstallationError(value: String): InstallationError {
        // Data.fromJson supplies both the JSON payload read into the fields and the taskId copied
        // onto the result at the end.
        val data = Data.fromJson(value)
        val jsonData = data.jsonData
        val jsonObject = JSONObject(jsonData)
        val memberProperties = InstallationError::class.memberProperties
        val primaryConstructor = InstallationError::class.primaryConstructor
        var arguments: Array<Any?>? = null
        if (primaryConstructor != null) {
            val parameters = primaryConstructor.parameters
            val values = ArrayList<Any?>(parameters.size)
            for (parameter in parameters) {
                // Constructor parameters are matched to properties by name. A parameter without a
                // same-named property receives null.
                val property = memberProperties.firstOrNull { it.name == parameter.name }
                val fieldValue: Any?
                if (property != null) {
                    // A JsonKey annotation on the backing field overrides the JSON key. A property
                    // without one, or without a backing field, is read under its own name.
                    val annotations = property.javaField?.annotations
                    val jsonName = if (annotations != null) {
                        val nameAnnotation = annotations.filterIsInstance<JsonKey>().firstOrNull()
                        nameAnnotation?.value ?: property.name
                    } else {
                        property.name
                    }
                    val returnType = property.returnType
                    // The property type picks the reader. Non-null Boolean, Int, String, Double
                    // and Long use the JSONObject getters, which throw JSONException when the key
                    // is missing or cannot be converted. Their nullable forms go through the g_2
                    // helpers. Lists come next. Any other type is decoded from a nested object,
                    // and a missing key gives null.
                    fieldValue = when {
                        returnType == Boolean::class.createType() -> jsonObject.getBoolean(jsonName)
                        returnType == Int::class.createType() -> jsonObject.getInt(jsonName)
                        returnType == String::class.createType() -> jsonObject.getString(jsonName)
                        returnType == Double::class.createType() -> jsonObject.getDouble(jsonName)
                        returnType == Long::class.createType() -> jsonObject.getLong(jsonName)
                        returnType == String::class.createType().withNullability(true) ->
                            com.facebook.appevents.g_2.A(jsonName, jsonObject)
                        returnType == Int::class.createType().withNullability(true) ->
                            com.facebook.appevents.g_2.p(jsonName, jsonObject)
                        returnType == Double::class.createType().withNullability(true) ->
                            com.facebook.appevents.g_2.o(jsonName, jsonObject)
                        returnType == Long::class.createType().withNullability(true) ->
                            com.facebook.appevents.g_2.w(jsonName, jsonObject)
                        returnType == Boolean::class.createType().withNullability(true) ->
                            com.facebook.appevents.g_2.d(jsonObject, jsonName)
                        // For lists, the element class taken from the generic return type picks
                        // the reader for String, Int or Long items. Other element types are built
                        // item by item from nested objects. A return type without type arguments
                        // gives null.
                        AdUtils.isListProperty(property) -> {
                            val genericReturnType = property.javaGetter?.genericReturnType
                            if (genericReturnType is ParameterizedType) {
                                val elementClass =
                                    com.moloco.sdk.internal.publisher.G_2.b(genericReturnType) as Class<*>
                                // The isAssignableFrom checks run in this order, so an element
                                // type of Any, or any supertype of String, takes the String
                                // branch.
                                if (elementClass.isAssignableFrom(String::class.java)) {
                                    com.facebook.appevents.g_2.E(jsonName, jsonObject)
                                } else if (elementClass.isAssignableFrom(Int::class.javaObjectType)) {
                                    com.facebook.appevents.g_2.u(jsonName, jsonObject)
                                } else if (elementClass.isAssignableFrom(Long::class.javaObjectType)) {
                                    com.facebook.appevents.g_2.y(jsonName, jsonObject)
                                } else {
                                    val items = ArrayList<Any?>()
                                    val array = jsonObject.optJSONArray(jsonName)
                                    if (array != null) {
                                        val length = array.length()
                                        var index = 0
                                        while (index < length) {
                                            // addJsonParam returns the next index to read, so the
                                            // loop ends only when that value reaches the array
                                            // length.
                                            index = AppUtils.addJsonParam(
                                                elementClass,
                                                array.getJSONObject(index).toString(),
                                                items,
                                                index
                                            )
                                        }
                                        items
                                    } else {
                                        null
                                    }
                                }
                            } else {
                                null
                            }
                        }
                        // isNull is true both for a missing key and for JSON null, so such
                        // properties stay null. Otherwise the nested object is decoded into the
                        // property's erased class.
                        !jsonObject.isNull(jsonName) ->
                            com.facebook.appevents.g_2.e(jsonObject.getJSONObject(jsonName).toString(), property.returnType.jvmErasure)
                        else -> null
                    }
                } else {
                    fieldValue = null
                }
                values.add(fieldValue)
            }
            // The array keeps the constructor's parameter order, which call requires.
            arguments = values.toArray()
        }
        val constructor = InstallationError::class.primaryConstructor
        if (constructor != null) {
            // When no primary constructor exists, the method falls through to the JSONException
            // below.
            val constructorArguments = arguments ?: arrayOfNulls<Any?>(0)
            val created = constructor.call(*constructorArguments)
            if (created != null) {
                // taskId is set through the Error supertype, so every returned error carries the
                // id from the response data.
                val error = created as com.welsavel.ignite.cl.aidl.client.models.error.Error
                error.taskId = data.taskId
                return error as InstallationError
            }
        }
        throw JSONException("Unable to parse json")
    }

    /**
     * Delegates to the n5.g_2 held in tertiary with the same arguments and returns its result.
     */
    override suspend fun a(context: Context, s: String): Any? {
        return (tertiary as n5.g_2).a(context, s)
    }

    /**
     * True only when primary holds a MaxController. If primary holds something else that is not
     * null, the cast throws instead of returning false.
     */
    fun isReady(): Boolean = (primary as MaxController?) != null

    /** The MAX controller this wrapper holds, once MAX has started. */
    val maxController: MaxController?
        get() = primary as MaxController?

    fun isInitialized(): Boolean = isReady()

    /**
     * Handles a click reported by the network. findNetworkAdUnit maps the placement to an ad type
     * and unit id, and unknown placements are ignored. A click event is tracked with the request
     * and placement ids. When the decision maker is enabled and knows the unit, it is told about
     * the click.
     */
    fun onAdClicked2(requestId: Int, networkPlacementId: String) {
        // A null network key throws the same exception a Kotlin lateinit read would, before
        // anything is logged or tracked.
        val networkKey = tertiary as String?
            ?: throw UninitializedPropertyAccessException("lateinit property networkKey has not been initialized")
        AppLog.debug("DalvaVel:", "$networkKey: onAdClicked: $networkPlacementId")
        val adUnit = findNetworkAdUnit(networkPlacementId) ?: return
        val adUnitId = adUnit.second
        val coordinator = primary as CallbackHolder
        val session = coordinator.c as DalvaVelSession
        // The session's event params are extended with the request id, placement and session
        // network before tracking. Without an event tracker, no event is sent.
        val params = session.eventParams()
        params["requestId"] = requestId.toString()
        params["networkPlacementID"] = networkPlacementId
        params["network"] = session.network
        MediationManager.eventTracker?.track("click", session.adType, params)
        val holder = session.holder
        // Decision-maker reporting runs only when the holder's MediationManager enables it, and
        // only for units the decision maker already knows.
        if ((holder.c as MediationManager).decisionMakerEnabled) {
            val decisionMaker = MediationManager.decisionMaker
                ?: throw UninitializedPropertyAccessException("lateinit property decisionMaker has not been initialized")
            val unit = decisionMaker.getAdUnit(adUnitId)
            if (unit != null) {
                val currentDecisionMaker = MediationManager.decisionMaker
                    ?: throw UninitializedPropertyAccessException("lateinit property decisionMaker has not been initialized")
                currentDecisionMaker.onAdClicked(3, unit.name)
            }
        }
    }

    /**
     * Calls onFinished with false for the placement's ad type, then launches DisplayFailedTask
     * together with ErrorHandler(24) for the rest of the failure handling.
     */
    fun onAdDisplayFailed(requestId: Int, networkPlacementId: String, error: String?) {
        val networkKey = tertiary as String?
            ?: throw UninitializedPropertyAccessException("lateinit property networkKey has not been initialized")
        AppLog.debug("DalvaVel:", "$networkKey: onAdDisplayFailed: $networkPlacementId")
        val adUnit = findNetworkAdUnit(networkPlacementId) ?: return
        val network = secondary as DalvaVelNetwork?
            ?: throw UninitializedPropertyAccessException("lateinit property pBNetworkModel has not been initialized")
        network.onFinished(adUnit.first, false, LinkedHashMap<Any?, Any?>(), requestId)
        val adUnitId = adUnit.second
        val coordinator = primary as CallbackHolder
        Coroutines.launch(
            DisplayFailedTask(coordinator.c as DalvaVelSession, requestId, networkPlacementId, adUnitId, error, null),
            ErrorHandler(24)
        )
    }

    /**
     * Records the display time on the session and tracks a view event. When the decision maker is
     * enabled and knows the unit, it also reports an impression and the revenue.
     */
    fun onAdDisplayed(networkPlacementId: String, cpm: Double, s: String?, requestId: Int) {
        val networkKey = tertiary as String?
            ?: throw UninitializedPropertyAccessException("lateinit property networkKey has not been initialized")
        AppLog.debug("DalvaVel:", "$networkKey: onAdDisplayed: $networkPlacementId")
        val adUnit = findNetworkAdUnit(networkPlacementId) ?: return
        val adUnitId = adUnit.second
        val coordinator = primary as CallbackHolder
        val displayedAt = AdSdk.getInstance().clock.now()
        val session = coordinator.c as DalvaVelSession
        // onUserRewarded later subtracts this value to report how long the ad was shown.
        session.displayedAt = displayedAt
        val params = session.eventParams()
        params["requestId"] = requestId.toString()
        params["network"] = session.network
        // The callback cpm is scaled by 1000 before formatting. A cpm of 0.0025 is passed to
        // format as 2.5.
        params["current_used_cpm"] = Values.format(1000 * cpm)
        params["networkPlacementID"] = networkPlacementId
        MediationManager.eventTracker?.track("view", session.adType, params)
        val sessionCpm = session.cpm
        val holder = session.holder
        if ((holder.c as MediationManager).decisionMakerEnabled) {
            val decisionMaker = MediationManager.decisionMaker
                ?: throw UninitializedPropertyAccessException("lateinit property decisionMaker has not been initialized")
            val unit = decisionMaker.getAdUnit(adUnitId)
            if (unit != null) {
                val impressionDecisionMaker = MediationManager.decisionMaker
                    ?: throw UninitializedPropertyAccessException("lateinit property decisionMaker has not been initialized")
                // The impression uses the session's cpm, while the revenue report below uses the
                // cpm passed to this callback, unscaled, so the two can differ.
                impressionDecisionMaker.onAdImpression(unit.name, 3, sessionCpm)
                val revenueDecisionMaker = MediationManager.decisionMaker
                    ?: throw UninitializedPropertyAccessException("lateinit property decisionMaker has not been initialized")
                val formattedCpm = Values.format(cpm)
                revenueDecisionMaker.onRevenuePaid(3, unit.name, cpm, true, formattedCpm, "", s)
            }
        }
    }

    /**
     * Like onAdDisplayFailed: calls onFinished with false for the ad type, then launches
     * HiddenTask with ErrorHandler(24) for the rest of the close handling.
     */
    fun onAdHidden(requestId: Int, networkPlacementId: String) {
        val networkKey = tertiary as String?
            ?: throw UninitializedPropertyAccessException("lateinit property networkKey has not been initialized")
        AppLog.debug("DalvaVel:", "$networkKey: onAdHidden: $networkPlacementId")
        val adUnit = findNetworkAdUnit(networkPlacementId) ?: return
        val network = secondary as DalvaVelNetwork?
            ?: throw UninitializedPropertyAccessException("lateinit property pBNetworkModel has not been initialized")
        network.onFinished(adUnit.first, false, LinkedHashMap<Any?, Any?>(), requestId)
        val adUnitId = adUnit.second
        val coordinator = primary as CallbackHolder
        Coroutines.launch(
            HiddenTask(coordinator.c as DalvaVelSession, requestId, networkPlacementId, adUnitId, null),
            ErrorHandler(24)
        )
    }

    /**
     * Handles a load failure. It returns silently when no network is attached or the placement is
     * unknown. Otherwise it clears the loading flag for the ad type, finishes the request, counts
     * down the session's pending requests and tracks load_fail. Only when the count reaches zero
     * does it settle the outcome, in one of two ways chosen by whether session.network is empty.
     */
    fun onAdLoadFailed2(requestId: Int, networkPlacementId: String, networkKey: String, error: String?) {
        var networkName = networkKey
        if ((secondary as DalvaVelNetwork?) == null) {
            return
        }
        AppLog.debug("DalvaVel:", "$networkKey: onAdLoadFailed: $networkPlacementId")
        val adUnit = findNetworkAdUnit(networkPlacementId) ?: return
        val adType = adUnit.first
        // Type 1 clears the interstitial loading flag and type 3 the rewarded one;
        // findNetworkAdUnit yields only these two types.
        if (adType != 1) {
            if (adType == 3) {
                val network = secondary as DalvaVelNetwork?
                    ?: throw UninitializedPropertyAccessException("lateinit property pBNetworkModel has not been initialized")
                network.rewardedLoading = false
            }
        } else {
            val network = secondary as DalvaVelNetwork?
                ?: throw UninitializedPropertyAccessException("lateinit property pBNetworkModel has not been initialized")
            network.interstitialLoading = false
        }
        val network = secondary as DalvaVelNetwork?
            ?: throw UninitializedPropertyAccessException("lateinit property pBNetworkModel has not been initialized")
        network.onFinished(adType, false, LinkedHashMap<Any?, Any?>(), requestId)
        val adUnitId = adUnit.second
        val coordinator = primary as CallbackHolder
        val session = coordinator.c as DalvaVelSession
        session.pendingRequests--
        val params = session.eventParams()
        // The tracked requestId is the session's, not the one passed to this callback.
        params["requestId"] = session.requestId.toString()
        params["network"] = networkKey
        params["error"] = error
        val tracker = MediationManager.eventTracker
        val sessionAdType = session.adType
        tracker?.track("load_fail", sessionAdType, params)
        if (session.pendingRequests == 0) {
            val length = session.network.length
            val sessionState = session.state
            val decisionMaker = session.decisionMaker
            // An empty session network string takes this branch. The failure goes to the SDK's
            // mediation manager and, when enabled, to the decision maker; then t is called on the
            // session state with the matching unit key.
            if (length == 0) {
                val mediationManager = AdSdk.getInstance().mediationManager
                val unit = decisionMaker.getAdUnit(adUnitId)
                // Short network keys are expanded for reporting: ap, bd and im become full names,
                // and any other key is passed as it is.
                val resolvedName = when (networkKey) {
                    "ap" -> "applovin"
                    "bd" -> "bidmachine"
                    "im" -> "inmobi"
                    else -> networkKey
                }
                mediationManager.onDalvaVelLoadFailed(unit, error, resolvedName)
                val holder = session.holder
                if ((holder.c as MediationManager).decisionMakerEnabled) {
                    val currentDecisionMaker = MediationManager.decisionMaker
                        ?: throw UninitializedPropertyAccessException("lateinit property decisionMaker has not been initialized")
                    val failedUnit = currentDecisionMaker.getAdUnit(adUnitId)
                    if (failedUnit != null) {
                        val reportingDecisionMaker = MediationManager.decisionMaker
                            ?: throw UninitializedPropertyAccessException("lateinit property decisionMaker has not been initialized")
                        reportingDecisionMaker.onAdLoadFailed(3, failedUnit.name, error)
                    }
                }
                // Only the two fixed unit ids reach the state update: pb_it_adUnit maps to the
                // interstitial key and pb_rv_adUnit to the rewarded key.
                if (adUnitId == "pb_it_adUnit") {
                    sessionState.t(interstitialAdUnitKey())
                } else if (adUnitId == "pb_rv_adUnit") {
                    sessionState.t(rewardedAdUnitKey())
                }
            } else {
                // If the session's current unit has a different instanceId, the failed unit is
                // reported with the expanded network name. The decision maker's entry for the
                // session's ad type is then replaced by that current unit. The failed unit is
                // marked failed in either case, and exceptions here are only logged.
                try {
                    val unit = decisionMaker.getAdUnit(adUnitId)
                    if (unit != null) {
                        val currentUnit = session.currentAdUnit
                        if (currentUnit != null && currentUnit.instanceId != unit.instanceId) {
                            val mediationManager = AdSdk.getInstance().mediationManager
                            when (networkKey) {
                                "ap" -> networkName = "applovin"
                                "bd" -> networkName = "bidmachine"
                                "im" -> networkName = "inmobi"
                            }
                            mediationManager.onDalvaVelLoadFailed(unit, error, networkName)
                            if (sessionAdType == 1) {
                                decisionMaker.replaceAdUnit(1, interstitialAdUnitKey(), session.currentAdUnit)
                            } else {
                                decisionMaker.replaceAdUnit(3, rewardedAdUnitKey(), session.currentAdUnit)
                            }
                        }
                        unit.setFailed(true)
                    }
                } catch (exception: Exception) {
                    AppLog.error("DalvaVel:", "Exception occurred", exception)
                }
                // This branch calls u instead of t on the session state, with the same id-to-key
                // mapping.
                if (adUnitId == "pb_it_adUnit") {
                    sessionState.u(interstitialAdUnitKey())
                } else if (adUnitId == "pb_rv_adUnit") {
                    sessionState.u(rewardedAdUnitKey())
                }
            }
        }
    }

    /**
     * Ignored when no network is attached or the placement is unknown. Unlike the failure path, it
     * does not call onFinished or change the pending request count.
     */
    fun onAdLoadedNotify(networkPlacementId: String, cpm: Double, network: String?, s1: String?, s2: String?) {
        if ((secondary as DalvaVelNetwork?) == null) {
            return
        }
        AppLog.debug("DalvaVel:", "$network: onAdLoaded: $networkPlacementId $network:: $s2")
        val adUnit = findNetworkAdUnit(networkPlacementId) ?: return
        val adType = adUnit.first
        if (adType != 1) {
            if (adType == 3) {
                val dalvaVelNetwork = secondary as DalvaVelNetwork?
                    ?: throw UninitializedPropertyAccessException("lateinit property pBNetworkModel has not been initialized")
                dalvaVelNetwork.rewardedLoading = false
            }
        } else {
            val dalvaVelNetwork = secondary as DalvaVelNetwork?
                ?: throw UninitializedPropertyAccessException("lateinit property pBNetworkModel has not been initialized")
            dalvaVelNetwork.interstitialLoading = false
        }
        // Only the loading flag for type 1 or 3 is cleared here; the rest goes through the
        // coordinator's onNetworkAdLoaded.
        val adUnitId = adUnit.second
        (primary as CallbackHolder).onNetworkAdLoaded(adUnitId, network, cpm, networkPlacementId, s1, s2)
    }

    /**
     * Runs once per network instance: initialized is set before PreparingTask is launched, so
     * later calls return without launching again. With no attached network it returns at once.
     */
    fun markAdPreparing(value: String?) {
        val network = secondary as DalvaVelNetwork? ?: return
        if (!network.initialized) {
            network.initialized = true
            val coordinator = primary as CallbackHolder
            Coroutines.launch(PreparingTask(coordinator.c as DalvaVelSession, value, null), ErrorHandler(24))
        }
    }

    /**
     * Kind 14 (the SCAR query-info metadata): a generated signal's query info is kept in the storage
     * in secondary under its placement, then the dispatch group in primary is completed.
     */
    fun onSignalReady(placementId: String?, signal: String?, queryInfo: Any?) {
        (secondary as bidding.BidHelper).put(placementId, queryInfo)
        (primary as tracking.AdUnitDayDataCompanion).complete()
    }

    /**
     * Writes value under key into tertiary's c map, and metadata into secondary's a map when
     * secondary is set, then calls primary's m(). A null secondary only skips the metadata copy.
     */
    fun storeMetadata(key: String?, value: String?, metadata: Any?) {
        ((tertiary as f2.I_2).c as HashMap<Any?, Any?>).put(key, value)
        val metadataHolder = secondary as I0.b?
        if (metadataHolder != null) {
            metadataHolder.a.put(key, metadata)
        }
        (primary as C.h).m()
    }

    /**
     * Tracks a grant event with the request and placement ids and the time since display. Then,
     * when the decision maker is enabled and knows the unit, it reports that the user earned the
     * reward.
     */
    fun onUserRewarded(requestId: Int, networkPlacementId: String) {
        val networkKey = tertiary as String?
            ?: throw UninitializedPropertyAccessException("lateinit property networkKey has not been initialized")
        AppLog.debug("DalvaVel:", "$networkKey: onUserRewarded: $networkPlacementId")
        val adUnit = findNetworkAdUnit(networkPlacementId) ?: return
        val adUnitId = adUnit.second
        val coordinator = primary as CallbackHolder
        val session = coordinator.c as DalvaVelSession
        val params = session.eventParams()
        params["requestId"] = requestId.toString()
        params["network"] = session.network
        params["networkPlacementID"] = networkPlacementId
        // adDisplayTime is empty when no display was recorded (displayedAt is 0). Otherwise it is
        // the clock difference divided by 1000 and truncated, so a gap of 32_500 gives 32.
        val adDisplayTime: String = if (session.displayedAt == 0L) {
            ""
        } else {
            AdSdk.getInstance().clock
            ((AdSdk.getInstance().clock.now() - session.displayedAt) / 1000).toInt().toString()
        }
        params["adDisplayTime"] = adDisplayTime
        MediationManager.eventTracker?.track("grant", session.adType, params)
        val holder = session.holder
        if ((holder.c as MediationManager).decisionMakerEnabled) {
            val decisionMaker = MediationManager.decisionMaker
                ?: throw UninitializedPropertyAccessException("lateinit property decisionMaker has not been initialized")
            val unit = decisionMaker.getAdUnit(adUnitId)
            if (unit != null) {
                val rewardDecisionMaker = MediationManager.decisionMaker
                    ?: throw UninitializedPropertyAccessException("lateinit property decisionMaker has not been initialized")
                rewardDecisionMaker.onUserEarnedReward(unit.name)
            }
        }
    }

    fun onAdStateChanged(inputs: LinkedHashMap<*, *>?) {
        primary as StartupConfig
    }

    /**
     * Tracks view_request under the passed ad type and view_caching_cpm under the session's ad
     * type. Both events share one params map, which carries the session cpm times 1000.
     */
    fun onAdRequest(requestId: Int, adType: Int, networkPlacementId: String) {
        val coordinator = primary as CallbackHolder
        val session = coordinator.c as DalvaVelSession
        val params = session.eventParams()
        params["requestId"] = requestId.toString()
        params["networkPlacementID"] = networkPlacementId
        params["current_used_cpm"] = Values.format(session.cpm * 1000)
        MediationManager.eventTracker?.track("view_request", adType, params)
        MediationManager.eventTracker?.track("view_caching_cpm", session.adType, params)
    }

    /**
     * Shows the banner controller stored for the unit's name in tertiary. Returns false when no
     * controller exists, when it is not loaded, or when anything throws; otherwise returns the
     * controller's own show result.
     */
    fun showBanner(request: AdUnit): Boolean {
        try {
            AppLog.debug("MultiMediation:", "max: banner: showAd: " + request.name)
            val controller = (tertiary as LinkedHashMap<*, *>)[request.name] as MaxBannerController? ?: return false
            if (controller.loaded) {
                val adapterName = request.adNetworkName.lowercase(Locale.ROOT)
                // For adapters whose lowercased name contains psmaxcustomadapter, the shared
                // J9.p_2.d instance is created if absent, with a, b_3 and c set to empty strings.
                // h() is called on it before each show.
                if (adapterName.contains("psmaxcustomadapter")) {
                    var sharedLabels = J9.p_2.d
                    if (sharedLabels == null) {
                        sharedLabels = J9.p_2()
                        sharedLabels.a = ""
                        sharedLabels.b_3 = ""
                        sharedLabels.c = ""
                        J9.p_2.d = sharedLabels
                    }
                    sharedLabels.h()
                }
                val showAdStatus = controller.showBanner(false)
                AppLog.debug(
                    "MultiMediation:",
                    "banner: maxBannerController: showAdStatus: $showAdStatus, ${request.name}"
                )
                return showAdStatus
            }
        } catch (exception: Exception) {
            AppLog.error("MultiMediation:", "Exeption occurred", exception)
        }
        return false
    }

    /**
     * Returns false unless primary holds a MaxController that is initialized. Otherwise it asks
     * that controller's screen-transition module to show and returns the result.
     */
    suspend fun isBannerShowing(): Boolean {
        if (!isReady()) {
            return false
        }
        val controller = primary as MaxController
        if (!controller.initialized) {
            return false
        }
        AppLog.debug("Mediation: Max:", "MaxController: showScreenTransitionAdsPlacement")
        return (controller.modules.screenTransitionAds as ScreenTransitionAds).show() as Boolean
    }

    /**
     * Checks only the length: after one leading # is stripped, exactly six characters must remain,
     * and the characters are not validated. #0045A5 is returned unchanged, # included. #FFF or an
     * empty string logs a warning through primary and returns defaultColor.
     */
    fun parseColorOrDefault(name: String, color: String, defaultColor: String): String {
        val hex = if (color.startsWith('#')) color.substring(1) else color
        if (hex.length == 0 || hex.length != 6) {
            val message =
                "Configured color ($color) for '$name' should be a valid hexadecimal, default color will be used $defaultColor"
            (primary as J6.a_2).c(message, null)
            return defaultColor
        }
        return color
    }

    /**
     * Returns true only when the unit is already loaded. An unknown unit gives false, and so does
     * a unit whose load was just started. State 2 starts a waterfall load and state 7 a bidding
     * load; any other state starts nothing.
     */
    override fun loadAdUnit(name: String, data: String?): Boolean? {
        AppLog.debug("Mediation:", "sending load call to adUnit $name")
        val adUnit = findAdUnit(name) ?: return false
        if (adUnit.isLoaded) {
            AppLog.debug("Mediation:", "$name adUnit already loaded, returning ")
            return true
        }
        when (adUnit.state) {
            2 -> WaterfallLoader.load(adUnit)
            7 -> BiddingLoader.load(adUnit)
        }
        return false
    }

    /**
     * Delegates to secondary, set by the kind 20 constructor, which must be a PlatformEnvironment
     * for the cast to succeed.
     */
    @Throws(IOException::class)
    override suspend fun saveBitmap(bitmap: Bitmap, s: String) {
        return (secondary as PlatformEnvironment).saveBitmap(bitmap, s)
    }

    /**
     * Search order is the MaxController (when primary holds one), then the first registry, then
     * the second. Both registries are created on first use, so a lookup can also fill null slots.
     */
    override fun findAdUnit(name: String): AdUnit? {
        var adUnit: AdUnit? = if (isReady()) {
            val controller = primary as MaxController
            controller.findAdUnit(name)
        } else {
            null
        }
        if (adUnit == null) {
            val units = firstUnitRegistry().units
            adUnit = if (units.containsKey(name)) units[name] as CachedAdUnit? else null
        }
        if (adUnit == null) {
            val units = secondUnitRegistry().units
            adUnit = if (units.containsKey(name)) units[name] as CachedAdUnit? else null
        }
        return adUnit
    }

    /**
     * Completes the token login with the user id from the graph response. The id is stored under
     * the USER_ID extra in the Bundle from primary, and the handler finishes the request held in
     * tertiary. A null response stores a null id and still completes. A response without an id
     * throws JSONException, which ends the pending request with the error text "Caught exception:
     * " followed by the exception message.
     */
    override fun onSuccess(jsonObject: JSONObject?) {
        val parameters = primary as Bundle
        val handler = secondary as GetTokenLoginMethodHandler
        try {
            parameters.putString("com.facebook.platform.extra.USER_ID", jsonObject?.getString("id"))
            handler.onComplete(tertiary as LoginClient.Request, parameters)
        } catch (exception: JSONException) {
            val client = handler.loginClient
            val pendingRequest = handler.loginClient.pendingRequest
            val message = exception.message
            val parts = ArrayList<String>()
            parts.add("Caught exception")
            if (message != null) {
                parts.add(message)
            }
            val errorMessage = TextUtils.join(": ", parts)
            client.complete(LoginClient.Result.createErrorResult(pendingRequest, errorMessage, null))
        }
    }

    /**
     * Same pattern as a(error): the error goes to a coroutine built by r_2, launched in primary's
     * scope with the listener from secondary.
     */
    override fun f(error: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.a_2) {
        val publisher = primary as u_2
        publisher.i.launch(
            block = com.moloco.sdk.internal.publisher.r_2(publisher, secondary as o0_2, error, null)
                as suspend CoroutineScope.() -> Unit
        )
    }

    /**
     * Ends the pending login with an error result. The text is "Caught exception" joined by ": "
     * with the exception message when there is one, so a null error gives just "Caught exception".
     */
    override fun onFailure(error: com.facebook.FacebookException?) {
        val handler: LoginMethodHandler = secondary as GetTokenLoginMethodHandler
        val client = handler.loginClient
        val pendingRequest = handler.loginClient.pendingRequest
        val message = error?.message
        val parts = ArrayList<String>()
        parts.add("Caught exception")
        if (message != null) {
            parts.add(message)
        }
        val errorMessage = TextUtils.join(": ", parts)
        client.complete(LoginClient.Result.createErrorResult(pendingRequest, errorMessage, null))
    }

    /**
     * Scans every cue. A cue is active when start <= timeUs < end, so at exactly its end time it
     * is no longer returned. Active cues that already have a line come first, in list order.
     */
    override fun getCues(timeUs: Long): List<Cue> {
        val currentCues = ArrayList<Cue>()
        val cuesWithUnsetLine = ArrayList<WebvttCueInfo>()
        val cueInfos = primary as List<*>
        val cueTimesUs = secondary as LongArray
        for (i in cueInfos.indices) {
            val startIndex = i * 2
            if (cueTimesUs[startIndex] <= timeUs && timeUs < cueTimesUs[startIndex + 1]) {
                val cueInfo = cueInfos[i] as WebvttCueInfo
                val cue = cueInfo.cue
                // -3.4028235E38f is -Float.MAX_VALUE, the value ExoPlayer uses as Cue.DIMEN_UNSET.
                if (cue.line == -3.4028235E38f) {
                    cuesWithUnsetLine.add(cueInfo)
                } else {
                    currentCues.add(cue)
                }
            }
        }
        // After sorting by start time, the i-th held cue is rebuilt on line number -1 - i, so
        // three such cues get -1, -2 and -3 in sorted order. They are appended after the cues that
        // already had a value.
        Collections.sort(cuesWithUnsetLine, Comparator<WebvttCueInfo> { first, second -> java.lang.Long.compare(first.startTimeUs, second.startTimeUs) })
        for (i in cuesWithUnsetLine.indices) {
            val builder = cuesWithUnsetLine[i].cue.buildUpon()
            builder.setLine((-1 - i).toFloat(), Cue.LINE_TYPE_NUMBER)
            currentCues.add(builder.build())
        }
        return currentCues
    }

    /**
     * Throws IllegalArgumentException for an index below 0 or at or beyond the number of event
     * times.
     */
    override fun getEventTime(index: Int): Long {
        Assertions.checkArgument(index >= 0)
        val eventTimesUs = tertiary as LongArray
        Assertions.checkArgument(index < eventTimesUs.size)
        return eventTimesUs[index]
    }

    /**
     * Each cue contributes two event times, so n cues give 2n, duplicates included.
     */
    override fun getEventTimeCount(): Int {
        return (tertiary as LongArray).size
    }

    /**
     * binarySearchCeil with inclusive false finds the first time strictly after timeUs. With
     * stayInBounds false it may return the array size, which becomes -1. With times [0, 1_000_000,
     * 2_000_000] and timeUs 1_000_000 the result is 2; with timeUs 2_000_000 it is -1.
     */
    override fun getNextEventTimeIndex(timeUs: Long): Int {
        val eventTimesUs = tertiary as LongArray
        val index = Util.binarySearchCeil(eventTimesUs, timeUs, false, false)
        return if (index < eventTimesUs.size) index else -1
    }

    /**
     * Classifies the cached token. NEEDS_REFRESH is returned when the token is empty, cannot be
     * parsed or has expired. EXPIRING is returned when it expires within 15 minutes.
     * NO_REFRESH_NEEDED is returned otherwise, including for a parse result that matches neither
     * handled type.
     */
    suspend fun checkTokenRefresh(): Enum<*> {
        val needsRefresh = com.moloco.sdk.internal.services.bidtoken.c_2.NEEDS_REFRESH
        var expiring = true
        if ((tertiary as m_2).a.length == 0) {
            MolocoLogger.info(
                "ServerBidTokenCache",
                "[Thread: " + Thread.currentThread().name + "] cached bidToken is empty, needs refresh"
            )
            return needsRefresh
        }
        val cachedToken = (tertiary as m_2).a
        primary as Y3.b
        // Parsing runs on BidTokenDefaults.tokenEncoder. C_2 carries a failure and D_2 the parsed
        // token, matching what fetchBidToken returns.
        val parsed = withContext(
            com.moloco.sdk.internal.bidtoken.BidTokenDefaults.tokenEncoder,
            com.moloco.sdk.internal.bidtoken.b(cachedToken, null) as suspend CoroutineScope.() -> Any?
        ) as E_2
        if (parsed is com.moloco.sdk.internal.C_2) {
            MolocoLogger.info(
                "ServerBidTokenCache",
                "[Thread: " + Thread.currentThread().name + "] Failed to parse cached token for expiration, needs refresh"
            )
            return needsRefresh
        }
        if (parsed is com.moloco.sdk.internal.D_2) {
            val parsedToken = parsed.a as com.moloco.sdk.internal.bidtoken.a_2
            secondary as com.moloco.sdk.internal.services.t_2
            val currentTimeMillis = System.currentTimeMillis()
            if (parsedToken.isBidTokenExpired(currentTimeMillis)) {
                MolocoLogger.info(
                    "ServerBidTokenCache",
                    "[Thread: " + Thread.currentThread().name + "] Bid token expired, needs refresh"
                )
                return needsRefresh
            }
            // The code treats the token's a as seconds and converts it to milliseconds. For an
            // unexpired token with now = 1_000_000_000 ms and a = 1_000_600, expiry is
            // 1_000_600_000 ms. That is 600_000 ms away, inside the 900_000 ms threshold, so
            // EXPIRING is returned. With a = 1_001_000 the gap is 1_000_000 ms, and no refresh is
            // needed.
            val expiryTimeMillis = TimeUnit.SECONDS.toMillis(parsedToken.a)
            val nearExpiryThresholdMillis = TimeUnit.MINUTES.toMillis(15L)
            // The expired case already returned above, so here only a gap larger than the
            // threshold clears expiring. A gap of exactly 15 minutes still counts as expiring.
            if (parsedToken.isBidTokenExpired(currentTimeMillis) ||
                expiryTimeMillis - currentTimeMillis > nearExpiryThresholdMillis
            ) {
                expiring = false
            }
            MolocoLogger.debugBuildLog(
                "ServerBidTokenCache",
                "[sbt] currentTimeInMillis: $currentTimeMillis, expiryTimeMillis: $expiryTimeMillis" +
                    ", nearExpiryThresholdMillis: $nearExpiryThresholdMillis, expiring: $expiring"
            )
            if (expiring) {
                MolocoLogger.info(
                    "ServerBidTokenCache",
                    "[Thread: " + Thread.currentThread().name + "] Bid token is near expiry. It will expire soon"
                )
                return com.moloco.sdk.internal.services.bidtoken.c_2.EXPIRING
            }
            MolocoLogger.info(
                "ServerBidTokenCache",
                "[Thread: " + Thread.currentThread().name + "] Bid token has not expired"
            )
        }
        MolocoLogger.info(
            "ServerBidTokenCache",
            "[Thread: " + Thread.currentThread().name + "] Bid token doesn't need refresh"
        )
        return com.moloco.sdk.internal.services.bidtoken.c_2.NO_REFRESH_NEEDED
    }

    /**
     * Keeps whichever token expires later. An empty cached token, or one that cannot be parsed, is
     * replaced. A new token that cannot be parsed is dropped. Otherwise the new token wins only
     * with a strictly later expiry (2000 over 1500), and equal expiries keep the cached token.
     * Always returns Unit.
     */
    suspend fun updateBidToken(newToken: m_2): Any {
        logBidToken("[Thread: " + Thread.currentThread().name + "] Acquired lock, checking for new token expiry")
        if ((tertiary as m_2).a == "") {
            tertiary = newToken
            logBidToken(
                "[Thread: " + Thread.currentThread().name +
                    "] Updated cache with new bidToken as existing token was empty"
            )
            return Unit
        }
        // Both tokens are parsed on the tokenEncoder context, the new one first, so a bad new
        // token returns before the cached one is parsed.
        val newTokenValue = newToken.a
        primary as Y3.b
        val newResult = withContext(
            com.moloco.sdk.internal.bidtoken.BidTokenDefaults.tokenEncoder,
            com.moloco.sdk.internal.bidtoken.b(newTokenValue, null) as suspend CoroutineScope.() -> Any?
        ) as E_2
        if (newResult !is com.moloco.sdk.internal.D_2) {
            logBidToken("[Thread: " + Thread.currentThread().name + "] New token parsing failed. Cache not updated.")
            return Unit
        }
        val newParsed = newResult.a as com.moloco.sdk.internal.bidtoken.a_2
        val currentTokenValue = (tertiary as m_2).a
        primary as Y3.b
        val currentResult = withContext(
            com.moloco.sdk.internal.bidtoken.BidTokenDefaults.tokenEncoder,
            com.moloco.sdk.internal.bidtoken.b(currentTokenValue, null) as suspend CoroutineScope.() -> Any?
        ) as E_2
        if (currentResult is com.moloco.sdk.internal.D_2) {
            val currentParsed = currentResult.a as com.moloco.sdk.internal.bidtoken.a_2
            if (newParsed.a > currentParsed.a) {
                tertiary = newToken
                logBidToken("[Thread: " + Thread.currentThread().name + "] Updated cache with new bidToken")
            } else {
                logBidToken(
                    "[Thread: " + Thread.currentThread().name +
                        "] New token's expiration is not greater than the existing token's expiration. Cache not updated."
                )
            }
        } else {
            tertiary = newToken
            logBidToken(
                "[Thread: " + Thread.currentThread().name +
                    "] Current token parsing failed. Updated cache with new bidToken"
            )
        }
        return Unit
    }

    /**
     * Builds a page that runs the bridge script and loads the ad into a full-viewport sandboxed
     * iframe. The ad HTML gets a non-scaling viewport and a zero-margin body. Its exact mraid.js
     * script tag is replaced by the inline script text, case-sensitively, so any other spelling of
     * the tag is left in place.
     */
    @Throws(IOException::class)
    fun wrapHtmlForMraid(html: String): String {
        val assets = primary as O2.g_2
        val mraidJs = assets.a("mraid.js")
        val bridgeJs = assets.a("mraid-bridge.js")
        tertiary as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.a_2
        val content = (
            "\n        <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> \n" +
                "        <style> body { margin:0; padding:0; overflow:hidden; } </style>\n        " + html
            ).replace("<script src=\"mraid.js\"></script>", "<script>$mraidJs</script>", false)
        secondary as h0
        val bytes = content.trimIndent().toByteArray(Charsets.UTF_8)
        // The inner page is Base64 encoded into a data: URL; NO_PADDING drops the trailing =
        // characters.
        val encoded = Base64.encodeToString(bytes, Base64.NO_PADDING)
        return (
            "\n            <script>" + bridgeJs + "</script>\n" +
                "            <iframe id=\"adFrame\"\n" +
                "                style=\"width:100vw; height:100vh; border:none;\"\n" +
                "                src=\"data:text/html;base64," + encoded + "\"\n" +
                "                sandbox=\"allow-scripts allow-same-origin\"\n" +
                "            >\n" +
                "            </iframe>\n" +
                "        "
            ).trimIndent()
    }

    /**
     * Removes the first registered obstruction whose weakly held view is this exact view, compared
     * by identity rather than equals. Nothing happens when there is no session or its g flag is
     * set. IllegalArgumentException is only logged.
     */
    fun removeObstruction(view: View?) {
        try {
            val session = secondary as com.iab.omid.library.jungroup.adsession.l_2?
            if (session != null && !session.g) {
                var found: com.iab.omid.library.jungroup.internal.f? = null
                for (element in session.c) {
                    val obstruction = element as com.iab.omid.library.jungroup.internal.f
                    if (obstruction.a.get() === view) {
                        found = obstruction
                        break
                    }
                }
                if (found != null) {
                    session.c.remove(found)
                }
                return
            }
        } catch (exception: IllegalArgumentException) {
            DraraTixLog.e("Error removing registered obstruction with error msg - " + exception.localizedMessage)
        }
    }

    /**
     * Creates and starts an Open Measurement session for the WebView from the JSON in tertiary.
     * forVideo is required, and JSONException propagates when it is missing. When forVideo is
     * true, media events are owned by JavaScript; otherwise the owner is NONE. Argument errors,
     * such as customData longer than 256 characters, are logged and leave secondary as it was. The
     * IllegalStateException for a missing activation propagates.
     */
    @Throws(JSONException::class)
    fun startOmSession(view: WebView) {
        val json = tertiary as String
        val jsonObject = JSONObject(json)
        val forVideo = jsonObject.getBoolean("forVideo")
        val customData = jsonObject.optStringOrNull("customData")
        var mediaEventsOwner = com.iab.omid.library.jungroup.adsession.j.NONE
        if (forVideo) {
            mediaEventsOwner = com.iab.omid.library.jungroup.adsession.j.JAVASCRIPT
        }
        try {
            val partner = primary as com.iab.omid.library.jungroup.adsession.k
            com.iab.omid.library.jungroup.utils.i.a("Partner is null", partner)
            com.iab.omid.library.jungroup.utils.i.a("WebView is null", view)
            if (customData != null && customData.length > 256) {
                throw IllegalArgumentException("CustomReferenceData is greater than 256 characters")
            }
            val sessionContext = com.iab.omid.library.jungroup.adsession.d_2(partner, view, null, customData)
            val configuration = com.iab.omid.library.jungroup.adsession.c_2.a(
                com.iab.omid.library.jungroup.adsession.f.DEFINED_BY_JAVASCRIPT,
                com.iab.omid.library.jungroup.adsession.i.DEFINED_BY_JAVASCRIPT,
                com.iab.omid.library.jungroup.adsession.j.JAVASCRIPT,
                mediaEventsOwner
            )
            if (!com.iab.omid.library.jungroup.a_2.a.a) {
                throw IllegalStateException("Method called before OM SDK activation")
            }
            // The new session replaces any earlier one in secondary. The two calls after the try
            // then act on whatever session secondary holds, if any.
            secondary = com.iab.omid.library.jungroup.adsession.l_2(configuration, sessionContext)
        } catch (exception: IllegalArgumentException) {
            DraraTixLog.e("Error creating or configuring open measurement ad session: " + exception.localizedMessage)
        }
        (secondary as com.iab.omid.library.jungroup.adsession.l_2?)?.a(view)
        (secondary as com.iab.omid.library.jungroup.adsession.l_2?)?.b()
    }

    /**
     * Maps a placement back to its ad type by scanning the network's placements for an equal
     * value; if several match, the last one wins. Type 1 gives the pb_it_adUnit id and type 3 the
     * pb_rv_adUnit id. Other types, no match or no placements give null, while a missing network
     * throws.
     */
    fun findNetworkAdUnit(placementId: String?): Pair<Int, String>? {
        val network = secondary as DalvaVelNetwork?
            ?: throw UninitializedPropertyAccessException("lateinit property pBNetworkModel has not been initialized")
        val placements = network.placements()
        var adType = -1
        if (placements != null) {
            for (entry in placements.entries) {
                if (entry.value == placementId) {
                    adType = (entry.key as Number).toInt()
                }
            }
        }
        if (adType != 1) {
            if (adType != 3) {
                return null
            }
            return Pair(3, "pb_rv_adUnit")
        }
        return Pair(1, "pb_it_adUnit")
    }

    /**
     * Kind 28 prints the three lists joined by : with a trailing colon, for example [a]:[b]:null:.
     * Other kinds use the default Object form.
     */
    override fun toString(): String {
        return when (kind) {
            28 -> {
                val first = primary as ArrayList<*>?
                val second = secondary as ArrayList<*>?
                val third = tertiary as ArrayList<*>?
                "$first:$second:$third:"
            }

            else -> super.toString()
        }
    }

    /**
     * Created with 0 on first use and stored in secondary; later calls return the same registry.
     */
    fun firstUnitRegistry(): AdUnitRegistry {
        if ((secondary as AdUnitRegistry?) == null) {
            secondary = AdUnitRegistry(0)
        }
        return secondary as AdUnitRegistry
    }

    /**
     * Same as firstUnitRegistry, but created with 1 and stored in tertiary.
     */
    fun secondUnitRegistry(): AdUnitRegistry {
        if ((tertiary as AdUnitRegistry?) == null) {
            tertiary = AdUnitRegistry(1)
        }
        return tertiary as AdUnitRegistry
    }

    /**
     * Warm-up and scheduling are switched on independently. When both are on, the warm-up runs
     * first and then the scheduler's P().
     */
    suspend fun runStartupTasks(): Any {
        Ads.getInstance().settings()
        if (Ads.getInstance().settings().isWarmupEnabled()) {
            primary as StartupConfig
            (secondary as AdWarmup).run()
        }
        if (Ads.getInstance().settings().isSchedulerEnabled()) {
            val scheduler = tertiary as S3.y_2
            scheduler.P()
        }
        return Unit
    }

    /**
     * Builds consent settings from the API settings. Each service template becomes a
     * ConsentService with a new id, its category slug and its mapped sub-services, and the list is
     * sorted by j7.d_2.g. A TCF UI is built when n is true and t is present, and a default UI only
     * when n is false, so with n true and no t neither is built.
     */
    @Throws(NoSuchAlgorithmException::class)
    fun buildConsentSettings(
        apiSettings: UsercentricsSettings,
        apiServices: List<*>,
        localization: LegalBasisLocalization,
        controllerId: String?
    ): ConsentSettings {
        val noHistory = emptyList<Any?>()
        val categories = apiSettings.H
        val categoryList = categories ?: noHistory
        val serviceMapper = secondary as f2.e_2
        // Categories are indexed by their a for template lookup. With no categories, every
        // template is treated as having none.
        val categoriesBySlug: Map<Any?, UsercentricsCategory> = if (categories != null) {
            (categories as Iterable<UsercentricsCategory>).associateBy { it.a }
        } else {
            emptyMap()
        }
        val templates = apiSettings.G as Iterable<ServiceConsentTemplate>
        val services = ArrayList<ConsentService>()
        for (template in templates) {
            var consentStatus = true
            val category = categoriesBySlug[template.e]
            val base = f2.e_2.m(template, apiServices, localization)
            // Services in an essential category (d true) keep consent true. Any other service,
            // including one whose category is unknown, takes the template's b, or false when b is
            // null.
            if (category == null || !category.d) {
                consentStatus = template.b ?: false
            }
            serviceMapper.c as j7.a_2
            val serviceId = j7.a_2.a(UUID.randomUUID().toString())
            val templateId = template.e ?: ""
            val categorySlug = category?.b ?: ""
            val consent = ServiceConsent(emptyList(), consentStatus)
            val isEssential = category?.d ?: false
            val isHidden = base.i ?: false
            val subServices = ArrayList<Any?>()
            for (subTemplate in template.h as Iterable<SubConsentTemplate>) {
                subServices.add(f2.e_2.m(subTemplate, apiServices, localization))
            }
            services.add(
                ConsentService(
                    base.a, base.b, base.c, base.d, base.e, base.f, base.g, base.h, base.j, base.k, base.l,
                    base.m, base.n, templateId, categorySlug, consent, isEssential, isHidden, serviceId,
                    subServices, base.o, base.p, base.q, base.r, base.t, template.b
                )
            )
        }
        val sortedServices = services.sortedWith(j7.d_2.g)
        val ccpaOptions = V6.a_2(apiSettings.m, apiSettings.o)
        // A null or blank controllerId is replaced by a freshly generated one.
        val resolvedControllerId = if (controllerId != null && !controllerId.isBlank()) {
            controllerId
        } else {
            tertiary as j7.a_2
            j7.a_2.a(UUID.randomUUID().toString())
        }
        val versionTypes = ArrayList<Int>()
        for (version in apiSettings.r as Iterable<String>) {
            val locale = Locale.ROOT
            // Version strings match only in lowercase: major gives 0, minor 1, patch 2, and
            // anything else, including MAJOR, gives -1. For example, [major, PATCH] gives [0, -1].
            val versionType = if (version == "MAJOR".lowercase(locale)) {
                0
            } else if (version == "MINOR".lowercase(locale)) {
                1
            } else if (version == "PATCH".lowercase(locale)) {
                2
            } else {
                -1
            }
            versionTypes.add(versionType)
        }
        val isTcfEnabled = apiSettings.n
        val tcf2 = apiSettings.t
        val tcfUi: M9.E0_2?
        if (isTcfEnabled && tcf2 != null) {
            val theme = buildThemeColors(apiSettings)
            val translations = localization.a
            val firstLayerDescription = translations.d
            val generalUi = buildConsentUi(apiSettings, localization)
            val labels = apiSettings.a
            val tcfLabels = V6.o_2(
                labels.F, labels.G, labels.H, labels.I, labels.J, labels.K, labels.L, labels.M, labels.N,
                labels.Y_2, labels.O, labels.P, labels.Q, labels.R, labels.S, labels.T, labels.U, labels.V,
                labels.m0, labels.W, labels.X, labels.Z, labels.a0, labels.b0, labels.c0, labels.d0, labels.e0,
                labels.f0, labels.g0, translations.b, translations.a, tcf2.i
            )
            val tcfBundle = Ad.u0(firstLayerDescription, generalUi, tcfLabels)
            val targets = toCustomizationTargets(apiSettings)
            // Ad-tech providers count as selected only when f0 is set and g0 is not empty; g0
            // itself is passed on either way.
            val adTechProvidersSelected = tcf2.f0 && !(tcf2.g0 as Collection<*>).isEmpty()
            val selectedAdTechProvidersIds = tcf2.g0
            tcfUi = M9.E0_2()
            tcfUi.b_3 = theme
            tcfUi.c = targets
            tcfUi.d = tcfBundle
            tcfUi.a = adTechProvidersSelected
            tcfUi.e = selectedAdTechProvidersIds
        } else {
            tcfUi = null
        }
        val defaultUi: Ad.u0? = if (isTcfEnabled) {
            null
        } else {
            val theme = buildThemeColors(apiSettings)
            val generalUi = buildConsentUi(apiSettings, localization)
            val targets = toCustomizationTargets(apiSettings)
            Ad.u0(theme, targets, generalUi, 21)
        }
        val framework = apiSettings.C?.name
        return ConsentSettings(
            categoryList, sortedServices, ccpaOptions, apiSettings.s, resolvedControllerId, apiSettings.j,
            apiSettings.n, versionTypes, tcfUi, defaultUi, apiSettings.c, framework, apiSettings.E, 4096
        )
    }

    /**
     * Builds the theme. Colours pass through parseColorOrDefault or emptyToNull with fixed
     * fallbacks, each button pairs its text and background colours with the shared border radius
     * (default 4), and toggle colours fall back to shades of the primary and text colours.
     */
    fun buildThemeColors(settings: UsercentricsSettings): B1.q {
        val customization = settings.u
        val colors = customization?.f
        val primaryColor = parseColorOrDefault("primary", colors?.a ?: "", "#0045A5")
        val primaryShades = CommonUtils.createShadedColor(primaryColor)
        val textShades = CommonUtils.createShadedColor(parseColorOrDefault("text", colors?.j ?: "", "#303030"))
        val overlayColor = parseColorOrDefault("overlay", colors?.l ?: "", "#333333")
        val borderRadius = customization?.c ?: 4
        val opacity: Double? = if (customization != null) {
            // An opacity that is missing or not a number becomes null here, and 1.0 below.
            runCatching { customization.d?.toDouble() }.getOrNull()
        } else {
            null
        }
        val layerOpacity = opacity ?: 1.0
        val layerBackground = parseColorOrDefault("layerBackground", colors?.k ?: "", "#FFFFFF")
        val colorCompanion = RgbColor.Companion
        val rgb = HexColorUtils.parseColor(layerBackground)
        // Each channel of the layer background is raised by 12.75, capped at 255 and truncated.
        // #303030 (48 per channel) gives 60 per channel, and white stays at 255.
        val lightenBy = 255 * 0.05
        val first = Math.min(255.0, rgb.red + lightenBy)
        val second = Math.min(255.0, rgb.green + lightenBy)
        val third = Math.min(255.0, rgb.blue + lightenBy)
        val layerBackgroundSecondary = "#" + HexColorUtils.componentToHex(first.toInt()) +
            HexColorUtils.componentToHex(second.toInt()) + HexColorUtils.componentToHex(third.toInt())
        val tabsBorderColor = parseColorOrDefault("tabsBorderColor", colors?.t ?: "", "#DDDDDD")
        // emptyToNull makes an empty configured colour use the fallback, just as a missing one
        // does. These colours skip the length check in parseColorOrDefault.
        val acceptBackground = emptyToNull(colors?.c) ?: "#0045A5"
        val acceptText = emptyToNull(colors?.b) ?: "#FAFAFA"
        val acceptButton = P4.i(acceptText, acceptBackground, borderRadius)
        val denyBackground = emptyToNull(colors?.e) ?: "#0045A5"
        val denyText = emptyToNull(colors?.d) ?: "#FAFAFA"
        val denyButton = P4.i(denyText, denyBackground, borderRadius)
        val moreBackground = emptyToNull(colors?.g) ?: "#F5F5F5"
        val moreText = emptyToNull(colors?.f) ?: "#303030"
        val moreButton = P4.i(moreText, moreBackground, borderRadius)
        val saveBackground = emptyToNull(colors?.g) ?: "#F5F5F5"
        val saveText = emptyToNull(colors?.f) ?: "#303030"
        val saveButton = P4.i(saveText, saveBackground, borderRadius)
        val okBackground = emptyToNull(colors?.u) ?: "#F5F5F5"
        val okText = emptyToNull(colors?.v) ?: "#303030"
        val okButton = P4.i(okText, okBackground, borderRadius)
        // Toggle defaults come from the computed shades: active uses color80 of the primary
        // colour, inactive uses color80 of the text colour, and disabled uses color16 of the text
        // colour.
        val activeBackground = emptyToNull(colors?.o) ?: primaryShades.color80
        val inactiveBackground = emptyToNull(colors?.m) ?: textShades.color80
        val disabledBackground = emptyToNull(colors?.q) ?: textShades.color16
        val activeIcon = emptyToNull(colors?.p) ?: "#FFFFFF"
        val disabledIcon = emptyToNull(colors?.r) ?: "#FFFFFF"
        val inactiveIcon = emptyToNull(colors?.n) ?: "#FFFFFF"
        val toggleColors = S3.r_2()
        toggleColors.a = activeBackground
        toggleColors.b = inactiveBackground
        toggleColors.c = disabledBackground
        toggleColors.d = activeIcon
        toggleColors.e = inactiveIcon
        toggleColors.f_3 = disabledIcon
        val secondaryText = emptyToNull(colors?.i) ?: "#303030"
        val linkColor = emptyToNull(colors?.s) ?: primaryColor
        val colorPalette = V6.q(
            textShades, acceptButton, denyButton, moreButton, okButton, saveButton, toggleColors,
            layerBackground, layerBackgroundSecondary, secondaryText, linkColor, overlayColor, layerOpacity,
            tabsBorderColor
        )
        // Missing font settings give an empty family and size 14, and a missing logo position
        // gives 8.
        val fontFamily = emptyToNull(customization?.e?.a) ?: ""
        val fontSize = customization?.e?.b ?: 14
        val font = V6.s_2(fontFamily, fontSize)
        val logoPosition = customization?.b ?: 8
        return B1.q(colorPalette, font, logoPosition)
    }

    companion object {

        /**
         * Collects labels from the settings and localization into three groups: general labels,
         * service labels with their link titles, and accessibility labels. Missing aria labels are
         * passed as null.
         */
        @JvmStatic
        fun buildConsentUi(settings: UsercentricsSettings, localization: LegalBasisLocalization): Ad.u0 {
            val translations = localization.a
            val labels = settings.a
            val generalLabels = x3.c_2(
                translations.f,
                labels.g,
                labels.h,
                labels.h0,
                labels.j0,
                labels.a,
                labels.b,
                translations.c
            )
            val serviceLabels = settings.a
            val firstLabelPair = V.a_2(serviceLabels.j, serviceLabels.i)
            val locationLabels = J9.p_2()
            locationLabels.a = serviceLabels.k
            locationLabels.b_3 = serviceLabels.l
            locationLabels.c = serviceLabels.m
            val secondLabelPair = V.a_2(serviceLabels.o, serviceLabels.n)
            val thirdLabelPair = V.a_2(serviceLabels.s, serviceLabels.r)
            val fourthLabelPair = V.a_2(serviceLabels.u, serviceLabels.t)
            val fifthLabelPair = V.a_2(serviceLabels.y, serviceLabels.x)
            val linkTitles = U4.A_2()
            linkTitles.a = serviceLabels.z
            linkTitles.b = serviceLabels.l0
            linkTitles.c = serviceLabels.A
            linkTitles.d = serviceLabels.B
            val serviceUi = V6.Q_2(
                firstLabelPair,
                locationLabels,
                secondLabelPair,
                serviceLabels.p,
                serviceLabels.q,
                thirdLabelPair,
                fourthLabelPair,
                serviceLabels.v,
                serviceLabels.w,
                fifthLabelPair,
                linkTitles
            )
            val ariaLabels = localization.b
            val accessibilityLabels = V6.h(
                ariaLabels?.d,
                ariaLabels?.e,
                ariaLabels?.g,
                ariaLabels?.i,
                ariaLabels?.l,
                ariaLabels?.p,
                ariaLabels?.w,
                settings.u?.g
            )
            return Ad.u0(generalLabels, serviceUi, accessibilityLabels, 20)
        }

        /**
         * Routes a click to AdsManager by ad-type string; unknown types and a missing AdsManager
         * do nothing. BANNER forwards route mediation with action bannerAdClicked through
         * GameBridge.forwardToFlutter, and any failure there is reported rather than thrown.
         */
        @JvmStatic
        fun onAdClickedByType(adType: String) {
            when (adType) {
                "MID_INTERSTITIAL" -> AdsManager.instance?.sendMidPuzzleClicked()
                "INTERSTITIAL" -> AdsManager.instance?.sendInterstitialClicked()
                "AD_ON_INACTIVITY" -> {
                    if (AdsManager.instance != null) {
                        Log.d("cryptogram", "onAdOnInactivityClicked called")
                    }
                }
                "REWARDED" -> AdsManager.instance?.sendRewardedClicked()
                "SCREEN_TRANSITION" -> AdsManager.instance
                "BANNER" -> {
                    if (AdsManager.instance != null) {
                        try {
                            val jsonObject = JSONObject()
                            jsonObject.put("route", "mediation")
                            jsonObject.put("action", "bannerAdClicked")
                            GameBridge.forwardToFlutter(jsonObject.toString())
                        } catch (exception: Exception) {
                            ErrorReporter.report(exception)
                        }
                    }
                }
                "APP_OPEN" -> AdsManager.instance
            }
        }

        /**
         * Routes a display failure by ad type. Mid-puzzle, interstitial and rewarded failures go
         * to AdsManager, while inactivity and banner failures are only logged with the error text.
         */
        @JvmStatic
        fun onAdDisplayFailedByType(adType: String, error: String) {
            when (adType) {
                "MID_INTERSTITIAL" -> AdsManager.instance?.sendMidPuzzleViewFail()
                "INTERSTITIAL" -> AdsManager.instance?.sendInterstitialViewFail()
                "AD_ON_INACTIVITY" -> {
                    if (AdsManager.instance != null) {
                        Log.d("cryptogram", "onAdOnInactivityDisplayFailed called: $error")
                    }
                }
                "REWARDED" -> AdsManager.instance?.sendRewardedViewFail()
                "SCREEN_TRANSITION" -> AdsManager.instance
                "BANNER" -> {
                    if (AdsManager.instance != null) {
                        Log.d(
                            "cryptogram",
                            "Admon: Mediation: Max: MaxBanners: onBannerAdDisplayFailed error:$error"
                        )
                    }
                }
                "APP_OPEN" -> AdsManager.instance
            }
        }

        /**
         * Routes a display by ad type. Mid-puzzle, interstitial and rewarded reach AdsManager;
         * BANNER has no branch here.
         */
        @JvmStatic
        fun onAdDisplayedByType(adType: String) {
            when (adType) {
                "MID_INTERSTITIAL" -> AdsManager.instance?.sendMidPuzzleDisplayed()
                "INTERSTITIAL" -> AdsManager.instance?.sendInterstitialView()
                "AD_ON_INACTIVITY" -> {
                    if (AdsManager.instance != null) {
                        Log.d("cryptogram", "onAdOnInactivityDisplayed called")
                    }
                }
                "REWARDED" -> AdsManager.instance?.sendRewardedDisplayed()
                "SCREEN_TRANSITION" -> AdsManager.instance
                "APP_OPEN" -> AdsManager.instance
            }
            // For every type except BANNER the clock is read.
            if (adType != "BANNER") {
                AdSdk.getInstance().clock
            }
        }

        /**
         * Routes a close by ad type. REWARDED clears the showing flag first, then sends whether
         * the reward was granted. SCREEN_TRANSITION throws when the screen-transition component is
         * enabled.
         */
        @JvmStatic
        fun onAdHiddenByType(adType: String, rewarded: Boolean) {
            when (adType) {
                "MID_INTERSTITIAL" -> AdsManager.instance?.sendMidPuzzleDismiss()
                "INTERSTITIAL" -> AdsManager.instance?.sendInterstitialDismiss()
                "AD_ON_INACTIVITY" -> {
                    if (AdsManager.instance != null) {
                        Log.d("cryptogram", "onAdOnInactivityHidden called")
                    }
                }
                "REWARDED" -> {
                    Ads.getInstance().components.rewarded.setShowing(false)
                    AdsManager.instance?.sendRewardGranted(rewarded)
                }
                "SCREEN_TRANSITION" -> {
                    val screenTransition = Ads.getInstance().components.screenTransition
                    // The exception thrown here is the one a Kotlin lateinit read would throw, and
                    // it propagates to the caller.
                    if (screenTransition.enabled) {
                        throw UninitializedPropertyAccessException(
                            "lateinit property screenTransitionAdsRuntime has not been initialized"
                        )
                    }
                    AdsManager.instance
                }
                "APP_OPEN" -> AdsManager.instance
            }
            // For every type except BANNER the clock is read.
            if (adType != "BANNER") {
                AdSdk.getInstance().clock
            }
        }

        // The show events under the names the MAX controllers send them by.

        @JvmStatic
        fun dispatchShown(adType: String) = onAdDisplayedByType(adType)

        /**
         * Shown and impression both run the displayed path, so a controller that sends both
         * triggers it twice.
         */
        @JvmStatic
        fun dispatchImpression(adType: String) = onAdDisplayedByType(adType)

        @JvmStatic
        fun dispatchClicked(adType: String) = onAdClickedByType(adType)

        @JvmStatic
        fun dispatchHidden(adType: String, rewarded: Boolean) = onAdHiddenByType(adType, rewarded)

        /**
         * A null error becomes an empty string before routing.
         */
        @JvmStatic
        fun dispatchDisplayFailed(adType: String, error: String?) = onAdDisplayFailedByType(adType, error ?: "")

        /**
         * BANNER forwards action bannerAdLoaded to Flutter. REWARDED and INTERSTITIAL push both
         * current availabilities to AdsManager. Other types do nothing.
         */
        @JvmStatic
        fun onAdLoadedByType(adType: String) {
            when (adType) {
                "BANNER" -> {
                    if (AdsManager.instance != null) {
                        try {
                            val jsonObject = JSONObject()
                            jsonObject.put("route", "mediation")
                            jsonObject.put("action", "bannerAdLoaded")
                            GameBridge.forwardToFlutter(jsonObject.toString())
                        } catch (exception: Exception) {
                            ErrorReporter.report(exception)
                        }
                    }
                }
                "REWARDED", "INTERSTITIAL" -> {
                    val interstitialReady = AdSdk.getInstance().mediationManager.isInterstitialAvailable()
                    val rewardedReady = AdSdk.getInstance().mediationManager.isRewardedVideoAvailable(false)
                    AdsManager.instance?.sendAvailabilityChanged(interstitialReady, rewardedReady)
                }
            }
        }

        /**
         * POSTs a protobuf body to url on the HttpClient in bridge.primary, with a 2800 ms timeout
         * and headers filled by DispatchLambda(bridge, 26). Request failures return a C_2 holding
         * a message and a code: -101 on timeout, -102 on an unknown host, and -100 for any other
         * exception.
         */
        @JvmStatic
        @OptIn(ExperimentalStdlibApi::class, InternalAPI::class)
        suspend fun fetchBidToken(bridge: AdBridge, url: String): Any {
            val response = try {
                val client = bridge.primary as HttpClient
                val builder = HttpRequestBuilder()
                builder.url(url)
                builder.headers { DispatchLambda(bridge, 26).invoke(this) }
                builder.contentType(ContentType.Application.ProtoBuf)
                val body = buildBidTokenRequestBody()
                builder.body = body
                val bodyType = typeOf<ByteArray>()
                // bodyType tells Ktor the body is a raw ByteArray, so it is sent as it is.
                builder.bodyType = typeInfoImpl(bodyType.javaType, ByteArray::class, bodyType)
                bridge.secondary as com.moloco.sdk.internal.services.bidtoken.l_2
                builder.timeout { requestTimeoutMillis = 2800L }
                builder.method = HttpMethod.Post
                HttpStatement(builder, client).execute()
            } catch (exception: HttpRequestTimeoutException) {
                MolocoLogger.error("BidTokenApi", "Request timeout exception", exception)
                return com.moloco.sdk.internal.C_2(
                    com.moloco.sdk.internal.q("bidtoken request failed due to timeout", -101)
                )
            } catch (exception: UnknownHostException) {
                MolocoLogger.error("BidTokenApi", "Unknown Host Request exception", exception)
                return com.moloco.sdk.internal.C_2(
                    com.moloco.sdk.internal.q(
                        "bidtoken request failed due to not being able to connect to host",
                        -102
                    )
                )
            } catch (exception: Exception) {
                MolocoLogger.error("BidTokenApi", "Bid Token API Request exception", exception)
                return com.moloco.sdk.internal.C_2(
                    com.moloco.sdk.internal.q("bidtoken request failed due to unknown exception", -100)
                )
            }
            // Only the status OK counts as success; any other status returns its own code value.
            // A body that fails protobuf parsing returns the code UnprocessableEntity.value.
            if (response.status == HttpStatusCode.OK) {
                try {
                    val call = response.call
                    val resultType = typeOf<ByteArray>()
                    val bytes = call.bodyNullable(typeInfoImpl(resultType.javaType, ByteArray::class, resultType))
                    val bidResponse = com.moloco.sdk.g_2.l(bytes as ByteArray)
                    val bidToken = bidResponse.h()
                    val pk = bidResponse.j()
                    // pk becomes the second value; the third wraps i().i() in g_2 when k() is
                    // true, and is the shared f.a otherwise.
                    return com.moloco.sdk.internal.D_2(
                        m_2(
                            bidToken,
                            pk,
                            if (bidResponse.k()) {
                                com.moloco.sdk.internal.services.bidtoken.g_2(bidResponse.i().i())
                            } else {
                                com.moloco.sdk.internal.services.bidtoken.f.a
                            }
                        )
                    )
                } catch (exception: InvalidProtocolBufferException) {
                    val message = "Bidtoken parsing failed. Reason: $exception"
                    return com.moloco.sdk.internal.C_2(com.moloco.sdk.internal.q(message, HttpStatusCode.UnprocessableEntity.value))
                }
            }
            return com.moloco.sdk.internal.C_2(com.moloco.sdk.internal.q("bidtoken request failed", response.status.value))
        }

        /**
         * Serializes whatever message c_2.h().build() produces; nothing is set on the builder
         * here.
         */
        @JvmStatic
        fun buildBidTokenRequestBody(): ByteArray {
            return (com.moloco.sdk.c_2.h().build() as com.moloco.sdk.c_2).toByteArray()
        }

        /**
         * GETs url on the HttpClient in bridge.tertiary, with retry settings filled by
         * DispatchLambda(bridge, 29), and returns the response.
         */
        @JvmStatic
        suspend fun sendBidRequest(bridge: AdBridge, url: String): Any? {
            val builder = HttpRequestBuilder()
            builder.url(url)
            builder.retry { DispatchLambda(bridge, 29).invoke(this) }
            builder.method = HttpMethod.Get
            return HttpStatement(builder, bridge.tertiary as HttpClient).execute()
        }

        /**
         * Inserts a timestamp before the extension of the name URLUtil guesses: report.pdf becomes
         * report-<yyyyMMdd_HHmmss>.pdf, formatted in the default locale. A name without a dot
         * becomes <name>-<stamp>.<name>, because both substring calls then return the whole name.
         * On any exception the guessed name is kept.
         */
        @JvmStatic
        fun buildDownloadFileName(url: String): String {
            var fileName = URLUtil.guessFileName(url, null, null)
            try {
                fileName = fileName.substringBeforeLast('.') + "-" +
                    SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()) + "." +
                    fileName.substringAfterLast('.', fileName)
            } catch (exception: Exception) {
            }
            return fileName
        }

        /**
         * Prefixes the thread name and [sbt], then writes through debugBuildLog under the
         * ServerBidTokenCache tag.
         */
        @JvmStatic
        fun logBidToken(message: String) {
            MolocoLogger.debugBuildLog(
                "ServerBidTokenCache",
                "[Thread: " + Thread.currentThread().name + "][sbt] " + message
            )
        }

        /**
         * Builds a DefaultDrmSessionManager from the media item's DRM settings. License requests
         * go to licenseUri through HttpMediaDrmCallback with the configured request headers, and
         * the scheme, multi-session, clear-content and forced track settings are copied over.
         */
        @JvmStatic
        fun createDrmRequest(drmConfiguration: MediaItem.DrmConfiguration): DefaultDrmSessionManager {
            val dataSourceFactory = DefaultHttpDataSource.Factory()
            val noKeySetId: ByteArray? = null
            dataSourceFactory.setUserAgent(null)
            val licenseUri = drmConfiguration.licenseUri
            // forceDefaultLicenseUri makes the callback use licenseUri even when the content names
            // its own license server.
            val callback = HttpMediaDrmCallback(licenseUri?.toString(), drmConfiguration.forceDefaultLicenseUri, dataSourceFactory)
            val iterator = drmConfiguration.licenseRequestHeaders.entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next() as Map.Entry<*, *>
                val key = entry.key as String
                val value = entry.value as String
                callback.setKeyRequestProperty(key, value)
            }
            val requestProperties = HashMap<String, String>()
            val loadErrorHandlingPolicy = DefaultLoadErrorHandlingPolicy()
            val uuid = drmConfiguration.scheme
            val providerFactory = FrameworkMediaDrm.DEFAULT_PROVIDER
            val multiSession = drmConfiguration.multiSession
            val playClearSamples = drmConfiguration.playClearContentWithoutKey
            val trackTypes = Ints.toArray(drmConfiguration.forcedSessionTrackTypes)
            for (trackType in trackTypes) {
                // Only video (2) and audio (1) track types are accepted; any other forced type
                // throws IllegalArgumentException.
                Assertions.checkArgument(trackType == 2 || trackType == 1)
            }
            val sessionTrackTypes = trackTypes.clone()
            // Unused sessions are kept alive for 300000 ms, five minutes, before release.
            val drmSessionManager = DefaultDrmSessionManager.Builder()
                .setUuidAndExoMediaDrmProvider(uuid, providerFactory)
                .setKeyRequestParameters(requestProperties)
                .setMultiSession(multiSession)
                .setUseDrmSessionsForClearContent(*sessionTrackTypes)
                .setPlayClearSamplesWithoutKeys(playClearSamples)
                .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
                .setSessionKeepaliveMs(300000L)
                .build(callback)
            val keySetId = drmConfiguration.getKeySetId()
            // The key set id is copied, so later changes to the configuration's array do not reach
            // the manager. Mode 0 is MODE_PLAYBACK.
            val keySetIdCopy = if (keySetId != null) Arrays.copyOf(keySetId, keySetId.size) else noKeySetId
            // No session may be open yet when the mode and key set id are assigned (setMode checks).
            drmSessionManager.setMode(0, keySetIdCopy)
            return drmSessionManager
        }

        /**
         * Only an empty string becomes null; null and blank strings such as a single space pass
         * through unchanged.
         */
        @JvmStatic
        fun emptyToNull(value: String?): String? {
            return if (value != null && value.length == 0) null else value
        }

        /**
         * Each language in settings.q becomes a target, and the targets are sorted with
         * A4.c_2(18). The selected target is made from settings.d whether or not that language is
         * in the list.
         */
        @JvmStatic
        fun toCustomizationTargets(settings: UsercentricsSettings): V6.G_2 {
            val languages = settings.q as Iterable<String>
            val targets = ArrayList<V6.F_2>()
            for (language in languages) {
                targets.add(V6.F_2(language))
            }
            val sortedTargets = targets.sortedWith(A4.c_2(18))
            val selected = V6.F_2(settings.d)
            return V6.G_2(sortedTargets, selected)
        }
    }

    /**
     * The device info whose b is the OS version named in the Moloco user-agent header of requests
     * (DispatchLambda id 26); null until the SDK side sets it.
     */
    @JvmField
    var bidTokenInfo: Any? = null
}
