/*
 * Keeps five untyped slots whose meaning depends on the constructor or factory that built the
 * instance, and each group of methods reads them only under that role's layout. The roles here are
 * a coroutine task scheduler, a click-tracker sender, a key-wrapping encryptor, a subtitle that
 * turns a timed node tree into cues, a bid-token data provider, an audio-focus helper, a
 * consent-screen model builder, a bid listener and a file and text sharer. A slot cast to the
 * wrong type throws ClassCastException, so calling a method on an instance built for another role
 * fails. Within a role, order matters: updateFocusRequest must fill extra before abandonAudioFocus
 * does anything, and encryptAesKey and encryptData share the one key made in the constructor.
 */
package ads

import adapters.TypeAdapter
import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.media.AudioFocusRequest
import android.net.Uri
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import androidx.core.content.FileProvider
import app.ads5.ListUtils
import com.mbridge.msdk.mbbid.out.BidListennning
import com.mbridge.msdk.mbbid.out.BidLossCode
import com.mbridge.msdk.mbbid.out.BidResponsed
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.K0_2
import com.safedk.android.utils.Logger
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import consentui.ButtonType as ButtonAction
import consentui.ButtonSettings as ButtonModel
import consentui.ButtonCustomization as ButtonStyles
import consent.CategoryContent
import consent.ConsentAssets
import app.context.ConsentStore
import consentui.LayerData as ConsentViewData
import consentui.FirstLayerData as FirstLayerModel
import consentui.FirstLayerHeader as HeaderModel
import consentui.LanguageOption as LanguageEntry
import consentui.LanguageSelector
import consentui.LinkKind as LinkAction
import consentui.LinkItem as LinkModel
import consentui.ControllerIdInfo as SectionFooter
import consent.ServiceCard
import consentui.ServiceDetails as ServiceContent
import consentui.ServiceDetails
import consentui.ServiceData as ServiceInfo
import consentui.ListItem as ServiceItem
import consentui.Section as ServiceSection
import consent.ServicesContent
import consentui.Tab as TabModel
import data.SessionData
import dev.fluttercommunity.plus.share.SharePlusPendingIntent
import tcfmodel.LinkTarget as LinkEventType
import playback.AudioConfig
import layer.LayerParts as FooterModel
import handlers.TypeHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import mappers.FirstLayerMapper
import mappers.SecondLayerMapper
import meta.SessionMeta
import settingsmodel.CloseOption as LinkDisplay
import options.SettingsDisplay
import audio.AudioPlayerController as PlaybackSession
import screens.ScreenSetup
import layout.SecondLayerHeader
import app.share.SharePlusResultListener
import app.sort.MultiComparator
import branding.PoweredBy as StyledText
import kotlinx.coroutines.CoroutineScope as TaskScope
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.core.CrackleAdFormat
import tech.jalvalor.core_sdk.core.AdRequestConfig
import tech.jalvalor.core_sdk.core.CrackleInAppListener
import androidx.media3.common.text.Cue
import androidx.media3.common.text.Cue.Builder as CueBuilder
import androidx.media3.extractor.text.Subtitle
import customization.CustomizationData as ThemeHolder
import shared.ValueBundle as Triplet
import ttml.RemovedTextSpan
import ttml.TextRegion
import ttml.TimedTextNode
import androidx.media3.common.util.Util as SearchUtil

import java.io.File
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import java.text.SimpleDateFormat
import java.util.ArrayDeque
import java.util.Collections
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.Executor

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Implements both a bid callback and a media3 Subtitle, but only an instance built by the matching
 * constructor can answer those callbacks, because each one reads its own slot layout.
 */
class AdHelper : BidListennning, Subtitle {

    // Shared slots; what each one holds depends on the constructor or factory that created the instance.
    @JvmField var owner: Any? = null
    @JvmField var state: Any? = null
    @JvmField var handle: Any? = null
    @JvmField var data: Any? = null
    @JvmField var extra: Any? = null

    /**
     * Scheduler role: scheduleTask launches on the scope in owner, cancelJob logs the task name in
     * data, and handle later holds the running Job.
     */
    constructor(scope: TaskScope, timeProvider: com.moloco.sdk.internal.services.t_2, taskName: String) {
        owner = scope
        state = timeProvider
        data = taskName
        extra = SimpleDateFormat("HH:mm:ss")
    }

    /**
     * Mode 10 builds the encryption role. Any other value leaves all five slots null, so every
     * method that casts a non-null slot fails on such an instance.
     */
    constructor(mode: Int) {
        when (mode) {
            10 -> {
                // owner gives the algorithm name that encryptAesKey passes to KeyFactory, and
                // state gives the transformation of the key-wrapping cipher. Both are lazy, so
                // each name is read only on first use.
                owner = lazy(com.moloco.sdk.internal.services.encryption.a_2.j)
                state = lazy(com.moloco.sdk.internal.services.encryption.a_2.k)
                val keyAlgorithm = lazy(com.moloco.sdk.internal.services.encryption.a_2.h)
                // handle holds the transformation that encryptData uses for the payload cipher.
                handle = lazy(com.moloco.sdk.internal.services.encryption.a_2.i)
                // The secret key is made once here, 256 bits long, so every encryptData call on
                // this instance uses the same key that encryptAesKey wraps.
                val generator = KeyGenerator.getInstance(keyAlgorithm.value as String)
                generator.init(256)
                val encoded = generator.generateKey().encoded
                data = SecretKeySpec(encoded, keyAlgorithm.value as String)
                // extra holds the IvParameterSpec that encryptData reads. Lazy caches its value,
                // so every call gets the same spec.
                extra = lazy(com.moloco.sdk.internal.services.encryption.a_2.l)
            }
            else -> {
                owner = null
                state = null
                handle = null
                data = null
                extra = null
            }
        }
    }

    /**
     * Subtitle role: owner is the root node, data maps region ids to regions, extra maps image ids
     * to Base64 image text, and handle holds a read-only view of the styles.
     */
    constructor(root: TimedTextNode, styles: HashMap<*, *>, regions: HashMap<*, *>, images: HashMap<*, *>) {
        owner = root
        data = regions
        extra = images
        handle = Collections.unmodifiableMap(styles)
        // TreeSet sorts the times and drops duplicates, so the array kept in state is strictly
        // ascending, which the binary search in getNextEventTimeIndex relies on. For example,
        // times 0, 2000, 1000, 2000 become [0, 1000, 2000].
        val times = TreeSet<Long>()
        var index = 0
        root.collectEventTimes(times, false)
        val eventTimes = LongArray(times.size)
        val iterator = times.iterator()
        while (iterator.hasNext()) {
            eventTimes[index] = iterator.next()
            index++
        }
        state = eventTimes
    }

    /**
     * Leaves every slot null; restoreQueue fills the slots itself after calling this.
     */
    constructor()

    /**
     * The required-information role: owner is the presentation it reports to, state the image
     * cache, handle the screens' UI components, data the required fields and extra the scope its
     * work runs in.
     */
    constructor(
        presentation: ad.presentation.PresentationController?,
        imageCache: app.core.ImageCache,
        uiComponents: command.CommandCompleteListener?,
        requiredInformation: List<*>,
        scope: TaskScope
    ) {
        owner = presentation
        state = imageCache
        handle = uiComponents
        data = requiredInformation
        extra = scope
    }

    /** The share role: owner is the Activity (null when detached), extra the Context, state the result listener. */
    constructor(context: Context, activity: Activity?, resultListener: SharePlusResultListener) {
        extra = context
        owner = activity
        state = resultListener
        // The FileProvider authority, "<package>.flutter.share_provider", worked out on first share.
        handle = lazy(app.ads.callbacks.ThunkInvoker(this, 3))
        // The chooser fills in the chosen component, so the result intent must be mutable on S and later.
        data = lazy { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0 }
    }

    // The consent layers' role: owner is the CMP, state its variant, handle the controller id and
    // data the logger its layer events go to.
    val source: app.core.SdkImpl get() = owner as app.core.SdkImpl
    /**
     * Like source above, these getters cast on every read, so each throws if its slot holds null
     * or an object of another type.
     */
    val buffer: cmpvariant.ConsentVariant get() = state as cmpvariant.ConsentVariant
    val key: String get() = handle as String
    val job: app.logging.Logger2 get() = data as app.logging.Logger2

    companion object {

        /**
         * Builds the operation-queue role: owner is the preferences, data is the key the queue is
         * stored under, state is the delimiter, extra is the executor, and handle is the in-memory
         * deque.
         */
        @JvmStatic
        fun restoreQueue(sharedPreferences: SharedPreferences, executor: Executor): AdHelper {
            val adHelper = AdHelper()
            adHelper.handle = ArrayDeque<String>()
            adHelper.owner = sharedPreferences
            adHelper.data = "topic_operation_queue"
            adHelper.state = ","
            adHelper.extra = executor

            @Suppress("UNCHECKED_CAST")
            val operationQueue = adHelper.handle as ArrayDeque<String>
            // The deque is cleared and refilled under its own monitor, so code that synchronizes
            // on it sees either the old contents or the fully loaded queue.
            synchronized(operationQueue) {
                operationQueue.clear()
                val queueStr = (adHelper.owner as SharedPreferences).getString(adHelper.data as String, "")
                val delimiter = adHelper.state as String
                // Only a stored string that contains the delimiter is split. A missing or empty
                // value leaves the deque empty.
                if (!TextUtils.isEmpty(queueStr) && queueStr!!.contains(delimiter)) {
                    // The delimiter is used as a regular expression; a comma has no special
                    // meaning there.
                    val dataSplit = queueStr.split(Regex(delimiter))
                    if (dataSplit.isEmpty()) {
                        Log.e(
                            "FirebaseMessaging",
                            "Corrupted queue. Please check the queue contents and item separator provided"
                        )
                    }
                    // Empty pieces are skipped, so "a,,b," loads as [a, b].
                    for (item in dataSplit) {
                        if (!TextUtils.isEmpty(item)) {
                            operationQueue.add(item)
                        }
                    }
                }
            }
            return adHelper
        }

        /** Returns the category part of a MIME type ("image" for "image/png"), or "*". */
        @JvmStatic
        fun getMimeType(mimeTypeName: String?): String {
            // Cuts at the first slash, so "a/b/c" gives "a". An empty string or a name with no
            // slash gives "*".
            return if (mimeTypeName != null && mimeTypeName.contains("/")) {
                mimeTypeName.substring(0, mimeTypeName.indexOf("/"))
            } else {
                "*"
            }
        }

        @JvmStatic
        fun safeStartActivityForResult(activity: Activity, intent: Intent?, requestCode: Int) {
            // The call is logged before the null check, so a null intent is still logged and then
            // ignored without an exception.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V")
            if (intent == null) {
                return
            }
            activity.startActivityForResult(intent, requestCode)
        }

        @JvmStatic
        fun safeStartActivity(context: Context, intent: Intent?) {
            // As above: logged first, and a null intent returns quietly.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }

    /**
     * Synchronized so two callers can't both read the same old job and leave two tasks running.
     * The old job is cancelled before the new one is launched on owner and stored in handle.
     */
    @Synchronized
    fun scheduleTask(interval: Long, onRefresh: (Any?) -> Any?) {
        val currentJob = handle as Job?
        if (currentJob != null) {
            cancelJob(currentJob)
        }
        @Suppress("UNCHECKED_CAST")
        handle = (owner as CoroutineScope).launch(
            block = com.moloco.sdk.internal.ilrd.u_2(this, interval, onRefresh, null) as suspend CoroutineScope.() -> Unit
        )
    }

    /**
     * Only an active job is cancelled and logged with the task name from data. A finished or
     * already cancelled job is left alone and nothing is logged.
     */
    fun cancelJob(job: Job) {
        if (job.isActive) {
            job.cancel(null)
            MolocoLogger.info("IlrdScheduler", "Task " + (data as String?) + " cancelled")
        }
    }

    /**
     * state holds the click-tracker list. It is cleared after one send, so later calls do nothing
     * until state is set again.
     */
    fun sendClickEvents(lastClickPosition: com.moloco.sdk.xenoss.sdkdevkit.android.core.services.g_2) {
        val clickTrackers = state as List<*>?
        if (clickTrackers != null) {
            val clickList = (data as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.s_2).c()
            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.E_2.h(
                extra as K0_2,
                clickTrackers,
                clickList,
                owner as com.moloco.sdk.internal.services.events.c_2,
                lastClickPosition
            )
            state = null
        }
    }

    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        InvalidKeySpecException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    /**
     * Decodes the Base64 text into X.509-encoded public key bytes, builds the key with the
     * KeyFactory algorithm from owner, and encrypts the raw bytes of this instance's secret key
     * with the cipher named by state. Malformed Base64 makes Base64.decode throw
     * IllegalArgumentException, which is not among the declared exceptions.
     */
    fun encryptAesKey(rsaPublicKey: String): ByteArray {
        val aesSecret = data as SecretKeySpec
        val rsaCipher = Cipher.getInstance((state as Lazy<*>).value as String)
        val publicKeyBytes = Base64.decode(rsaPublicKey, Base64.DEFAULT)
        val keySpec = X509EncodedKeySpec(publicKeyBytes)
        val publicKey = KeyFactory.getInstance((owner as Lazy<*>).value as String).generatePublic(keySpec)
        rsaCipher.init(Cipher.ENCRYPT_MODE, publicKey)
        return rsaCipher.doFinal(aesSecret.encoded)
    }

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    /**
     * Uses the same secret key that encryptAesKey wraps, with the transformation from handle and
     * the IV from extra. A new Cipher is made on each call, so calls share no cipher state.
     */
    fun encryptData(dataToEncrypt: ByteArray): ByteArray {
        val cipher = Cipher.getInstance((handle as Lazy<*>).value as String)
        cipher.init(Cipher.ENCRYPT_MODE, data as SecretKeySpec, (extra as Lazy<*>).value as IvParameterSpec)
        return cipher.doFinal(dataToEncrypt)
    }

    /**
     * state must already hold an ArrayList. Each call appends a (handler, type) pair, keeping call
     * order and allowing the same type more than once.
     */
    fun addTypeHandler(handler: TypeHandler, type: Class<*>) {
        @Suppress("UNCHECKED_CAST")
        (state as ArrayList<Any?>).add(Pair(handler, type))
    }

    /**
     * Same rule as addTypeHandler, but the list lives in data.
     */
    fun addTypeAdapter(adapter: TypeAdapter, type: Class<*>) {
        @Suppress("UNCHECKED_CAST")
        (data as ArrayList<Any?>).add(Pair(adapter, type))
    }

    /**
     * Gathers everything shown at timeUs in three passes over the node tree: image regions, one
     * text builder per region, then styles applied to those builders. Image cues come first in the
     * result, followed by text cues in region-id order, because the builders sit in a TreeMap.
     */
    override fun getCues(timeUs: Long): List<Cue> {
        val root = owner as TimedTextNode
        val imageRegions = ArrayList<android.util.Pair<String, String>>()
        root.collectImageRegions(timeUs, root.regionId, imageRegions)
        val regionOutputs = TreeMap<String, CueBuilder>()
        root.collectRegionOutputs(timeUs, false, root.regionId, regionOutputs)
        val styles = handle as Map<*, *>
        val regions = data as Map<*, *>
        root.applyStyles(timeUs, styles, regions, root.regionId, regionOutputs)

        val cues = ArrayList<Cue>()

        // Image cues
        for (pair in imageRegions) {
            // An image id with no entry in extra is skipped rather than failing the whole call.
            val imageData = (extra as Map<*, *>)[pair.second] as String? ?: continue
            val decoded = Base64.decode(imageData, Base64.DEFAULT)
            val bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.size)
            // Image cues use the fraction line type and the start position anchor, both 0 in Cue,
            // and take their size and bitmap height from the region.
            val region = regions[pair.first] as TextRegion
            cues.add(
                CueBuilder()
                    .setBitmap(bitmap)
                    .setLine(region.line, 0)
                    .setLineAnchor(region.lineAnchor)
                    .setPosition(region.position)
                    .setPositionAnchor(0)
                    .setSize(region.width)
                    .setBitmapHeight(region.height)
                    .setVerticalType(region.verticalType)
                    .build()
            )
        }

        // Text cues
        for ((key, cueBuilder) in regionOutputs.entries) {
            // Text is cleaned in a fixed order. Removed spans go first, so the gaps they leave are
            // also caught by the space collapsing that follows.
            val region = regions[key] as TextRegion
            val builder = cueBuilder.text as SpannableStringBuilder

            // Remove spans
            for (span in builder.getSpans(0, builder.length, RemovedTextSpan::class.java)) {
                // Span bounds are read for each span as it is handled, and Spannable shifts the
                // other spans after each replace, so their positions stay current.
                builder.replace(builder.getSpanStart(span), builder.getSpanEnd(span), "")
            }

            // Collapse multiple spaces
            var i = 0
            // The length is read again on each pass because deletions shrink the text. For
            // example, in "a   b" at i=1, j stops at 4, so two spaces are deleted from index 1,
            // leaving "a b".
            while (i < builder.length) {
                if (builder[i] == ' ') {
                    val startSpace = i + 1
                    var j = startSpace
                    while (j < builder.length && builder[j] == ' ') {
                        j++
                    }
                    val spaceCount = j - startSpace
                    if (spaceCount > 0) {
                        builder.delete(i, spaceCount + i)
                    }
                }
                i++
            }

            // Remove leading space
            if (builder.length > 0 && builder[0] == ' ') {
                builder.delete(0, 1)
            }

            // Remove space after newline
            i = 0
            // The loop stops one before the end, so next is always a valid index. For example,
            // "a\n b" becomes "a\nb".
            while (i < builder.length - 1) {
                if (builder[i] == '\n') {
                    val next = i + 1
                    if (builder[next] == ' ') {
                        builder.delete(next, i + 2)
                    }
                }
                i++
            }

            // Remove trailing space
            if (builder.length > 0 && builder[builder.length - 1] == ' ') {
                builder.delete(builder.length - 1, builder.length)
            }

            // Remove space before newline
            i = 0
            // Deletes the single space before a newline, so "a \nb" becomes "a\nb".
            while (i < builder.length - 1) {
                if (builder[i] == ' ') {
                    val next = i + 1
                    if (builder[next] == '\n') {
                        builder.delete(i, next)
                    }
                }
                i++
            }

            // Remove trailing newline
            if (builder.length > 0 && builder[builder.length - 1] == '\n') {
                builder.delete(builder.length - 1, builder.length)
            }

            // Apply region layout
            cueBuilder.setLine(region.line, region.lineType)
            cueBuilder.setLineAnchor(region.lineAnchor)
            cueBuilder.setPosition(region.position)
            cueBuilder.setSize(region.width)
            cueBuilder.setTextSize(region.textSize, region.textSizeType)
            cueBuilder.setVerticalType(region.verticalType)

            cues.add(cueBuilder.build())
        }
        return cues
    }

    /**
     * index must be in 0 until getEventTimeCount(); anything else throws
     * ArrayIndexOutOfBoundsException.
     */
    override fun getEventTime(index: Int): Long {
        return (state as LongArray)[index]
    }

    override fun getEventTimeCount(): Int {
        return (state as LongArray).size
    }

    /**
     * With inclusive false, this finds the first time strictly after timeUs. For times [0, 1000,
     * 2000], timeUs 1000 gives 2, and timeUs 2000 gives 3, which is the array length and is
     * returned as -1.
     */
    override fun getNextEventTimeIndex(timeUs: Long): Int {
        val eventTimes = state as LongArray
        val index = SearchUtil.binarySearchCeil(eventTimes, timeUs, false, false)
        return if (index >= eventTimes.size) -1 else index
    }

    /**
     * Calls the service's c() and hands off a new task while holding the service's lock, then
     * reads the session after releasing it. When the service has no session, it logs a warning and
     * returns null.
     */
    fun provideDataForBidToken(): com.moloco.sdk.internal.services.bidtoken.providers.p_2? {
        val service = state as com.moloco.sdk.internal.ilrd.i
        var result: com.moloco.sdk.internal.services.bidtoken.providers.p_2? = null
        synchronized(service) {
            service.c()
            val task = com.moloco.sdk.internal.ilrd.g_2(service, null)
            service.n.a(service.e, task)
        }
        val session = service.r
        if (session != null) {
            val stats = session.c()
            val value = session.b.value as String
            val duration = session.d()
            // The result carries the session's string value, its d() duration and the stats fields
            // a to f in that order.
            result = com.moloco.sdk.internal.services.bidtoken.providers.p_2(
                value,
                duration,
                stats.a,
                stats.b,
                stats.c,
                stats.d,
                stats.e,
                stats.f
            )
        } else {
            MolocoLogger.warn("IlrdService", "provideDataForBidToken() Session is null")
        }
        return result
    }

    /**
     * Prefers the attached Activity and falls back to the Context in extra, so the cache folder
     * and URI grants still work while detached.
     */
    fun getContext(): Context {
        val activity = owner as Activity?
        return activity ?: (extra as Context)
    }

    /**
     * The "share_plus" folder under the cache directory of whichever context getContext picks; it
     * may not exist yet.
     */
    fun getShareCacheFolder(): File {
        return File(getContext().cacheDir, "share_plus")
    }

    /**
     * Values follow AudioManager: -2 is a transient loss and calls handle with true, -1 is a
     * lasting loss and calls handle with false, and 1 is a gain and calls state. Any other value,
     * such as -3, is ignored.
     */
    fun onAudioFocusChange(focusChange: Int) {
        @Suppress("UNCHECKED_CAST")
        when (focusChange) {
            -2 -> (handle as (Boolean) -> Any?).invoke(true)
            -1 -> (handle as (Boolean) -> Any?).invoke(false)
            1 -> (state as () -> Any?).invoke()
        }
    }

    /**
     * Does nothing until updateFocusRequest has built a request; extra stays null before that call
     * and whenever focusGain is 0.
     */
    fun abandonAudioFocus() {
        val audioFocusRequest = extra as AudioFocusRequest?
        if (audioFocusRequest != null) {
            (owner as PlaybackSession).eventSink.audioManager.abandonAudioFocusRequest(audioFocusRequest)
        }
    }

    /**
     * Assembles both consent layers from the settings owner, the session triplet in handle, the
     * first-layer mapper in data and the second-layer mapper in extra, then wraps them with the
     * theme held in state.
     */
    fun buildConsentModel(): ConsentViewData {
        val holder = handle as Triplet
        val sessionData = holder.second as SessionData
        // The session's settingsId, version and language must be Strings, or these casts throw.
        val settingsId = sessionData.settingsId as String
        val controllerLabel = (owner as UsercentricsSettings).a.c
        val version = sessionData.version as String
        val language = sessionData.language as String
        val sessionMeta = SessionMeta(settingsId, version, language, controllerLabel)
        val store = holder.first as ConsentStore
        val assets = holder.third as ConsentAssets
        val screenSetup = ScreenSetup(sessionData, store, sessionMeta, assets)

        // First layer
        val firstLayerMapper = data as FirstLayerMapper
        val settings = firstLayerMapper.settings
        val firstLayer = settings.v
        // A missing first-layer setting falls back to the default layout and header style, and
        // then neither a manage link, a manage button nor a deny button is built.
        val layout = firstLayer?.e ?: FirstLayerModel.defaultLayout
        // Legal text is shown only when the k flag is set.
        val legalText = if (settings.k) settings.i else null
        // The session link URL is used only when d is LINK; otherwise null is passed on.
        val linkUrl = if (firstLayer?.d == LinkDisplay.LINK) {
            (firstLayerMapper.holder.second as SessionData).linkUrl as String?
        } else {
            null
        }
        val description = settings.h ?: ""
        val labels = settings.a
        val title = labels.d
        val headerStyle = firstLayer?.b ?: FirstLayerMapper.defaultStyle
        val logoUrl = settings.u?.a
        val privacyLink = LinkModel.fromUrl(labels.D, settings.f_3, LinkEventType.PRIVACY_POLICY_LINK)
        val imprintLink = LinkModel.fromUrl(labels.C, settings.e, LinkEventType.IMPRINT_LINK)
        val moreInfoLabel = labels.j0
        val manageLink = if (firstLayer?.c == SettingsDisplay.LINK) {
            LinkModel(moreInfoLabel, null, LinkAction.MANAGE_SETTINGS, LinkEventType.MORE_INFORMATION_LINK)
        } else {
            null
        }
        // Links keep the order privacy, imprint, manage. A null link, or one that reports itself
        // empty, is dropped.
        val links = arrayOf(privacyLink, imprintLink, manageLink).filterNotNull().filter { !it.isEmpty() }
        val dpsUrl = com.moloco.sdk.internal.publisher.G_2.o(linkUrl)
        // True only when d is ICON, and null rather than false when there is no first layer or d
        // is null.
        val showAsIcon = firstLayer?.d?.let { it == LinkDisplay.ICON }
        val headerModel = HeaderModel(
            title,
            legalText,
            description,
            links,
            headerStyle,
            logoUrl,
            dpsUrl,
            showAsIcon,
            labels.h0
        )

        val theme = firstLayerMapper.theme
        val acceptAllButton = ButtonModel(
            labels.a,
            ButtonAction.ACCEPT_ALL,
            (theme.buttonStyles as ButtonStyles).acceptAll
        )
        val buttonStyles = theme.buttonStyles as ButtonStyles
        // The manage option appears as either a link or a button, chosen by c; a value other than
        // LINK or BUTTON gives neither.
        val manageButton = if (firstLayer?.c == SettingsDisplay.BUTTON) {
            ButtonModel(moreInfoLabel, ButtonAction.MANAGE_SETTINGS, buttonStyles.manageSettings)
        } else {
            null
        }
        // The deny button appears only when a is false; true, null or a missing first layer leaves
        // it out.
        val denyButton = if (firstLayer != null && firstLayer.a == false) {
            ButtonModel(labels.b, ButtonAction.DENY_ALL, buttonStyles.denyAll)
        } else {
            null
        }
        // The credit line is added only when the l flag is set.
        val poweredBy = if (settings.l) StyledText("Powered by Usercentrics Consent Management", 7) else null
        // Rows are built in this order: deny and accept, two single null slots, then manage. Any
        // row that comes out null is removed.
        val buttonRows = arrayOf(
            com.moloco.sdk.internal.publisher.G_2.t(denyButton, acceptAllButton),
            com.moloco.sdk.internal.publisher.G_2.t(*arrayOfNulls<ButtonModel>(1)),
            com.moloco.sdk.internal.publisher.G_2.t(*arrayOfNulls<ButtonModel>(1)),
            com.moloco.sdk.internal.publisher.G_2.t(manageButton)
        ).filterNotNull()
        // Landscape gets the same buttons as one five-slot list: manage, two empty slots, deny,
        // accept.
        val landscapeButtons = ListUtils.arrange(
            com.moloco.sdk.internal.publisher.G_2.t(manageButton, null, null, denyButton, acceptAllButton)
        )
        val footer = FooterModel(poweredBy, buttonRows, landscapeButtons)
        val firstLayerModel = FirstLayerModel(layout, headerModel, footer, emptyList())

        // Second layer
        val secondLayerMapper = extra as SecondLayerMapper
        val secondSettings = secondLayerMapper.settings
        val dpsLabel = com.moloco.sdk.internal.publisher.G_2.o(secondSettings.a.p0)
        val secondLabels = secondSettings.a
        // Uses a.p0, as passed through G_2.o, when that is not null; otherwise it falls back to
        // o0.
        val languageLabel = dpsLabel ?: secondLabels.o0
        val secondTitle = secondLabels.q0 ?: ""
        @Suppress("UNCHECKED_CAST")
        val languages = (secondSettings.q as Iterable<String>).map { LanguageEntry(it) }
        val sortedLanguages = languages.sortedWith(MultiComparator(9))
        val secondLayer = secondSettings.b
        // A language selector appears only when f_3 is not true and there are at least two
        // languages; the current language comes from d.
        val languageSelector = if (secondLayer.f_3 != true && sortedLanguages.size > 1) {
            LanguageSelector(sortedLanguages, LanguageEntry(secondSettings.d))
        } else {
            null
        }
        val secondLogoUrl = secondSettings.u?.a
        val compactMode = secondLayerMapper.compactMode
        // Compact mode shows no header links. Otherwise the privacy and imprint links are kept
        // only when their label is non-empty.
        val secondLinks: List<LinkModel> = if (compactMode) {
            emptyList<LinkModel>()
        } else {
            listOf(
                LinkModel.fromUrl(secondLabels.D, secondSettings.f_3, LinkEventType.PRIVACY_POLICY_LINK),
                LinkModel.fromUrl(secondLabels.C, secondSettings.e, LinkEventType.IMPRINT_LINK)
            ).filter { it.label.length > 0 }
        }
        val secondHeader = SecondLayerHeader(
            secondTitle,
            languageLabel,
            secondLinks,
            SecondLayerMapper.defaultStyle,
            secondLogoUrl,
            languageSelector
        )

        val hideDenyButton = secondLayer.e
        val denyHidden = hideDenyButton == true
        val secondTheme = secondLayerMapper.theme
        // Deny is left out when e is true. Otherwise its label is h, or the default b when h is
        // null or blank.
        val secondDenyButton = if (denyHidden) {
            null
        } else {
            val denyLabel = if (hideDenyButton == true) {
                ""
            } else {
                val customLabel = secondLayer.h
                if (customLabel == null || customLabel.isBlank()) secondLabels.b else customLabel
            }
            ButtonModel(denyLabel, ButtonAction.DENY_ALL, (secondTheme.buttonStyles as ButtonStyles).denyAll)
        }
        val customAcceptLabel = secondLayer.g
        // Accept always appears, labelled g unless g is null or blank, in which case the default a
        // is used.
        val acceptLabel = if (customAcceptLabel == null || customAcceptLabel.isBlank()) secondLabels.a else customAcceptLabel
        val secondAcceptButton = ButtonModel(
            acceptLabel,
            ButtonAction.ACCEPT_ALL,
            (secondTheme.buttonStyles as ButtonStyles).acceptAll
        )
        // The save button is always present on the second layer.
        val saveButton = ButtonModel(
            secondLabels.c,
            ButtonAction.SAVE_SETTINGS,
            (secondTheme.buttonStyles as ButtonStyles).saveSettings
        )
        val secondPoweredBy =
            if (secondSettings.l) StyledText("Powered by Usercentrics Consent Management", 7) else null
        val secondButtonRows = arrayOf(
            com.moloco.sdk.internal.publisher.G_2.t(secondDenyButton, secondAcceptButton),
            com.moloco.sdk.internal.publisher.G_2.t(*arrayOfNulls<ButtonModel>(1)),
            com.moloco.sdk.internal.publisher.G_2.t(saveButton),
            com.moloco.sdk.internal.publisher.G_2.t(*arrayOfNulls<ButtonModel>(1))
        ).filterNotNull()
        val secondLandscapeButtons = ListUtils.arrange(
            com.moloco.sdk.internal.publisher.G_2.t(null, null, saveButton, secondDenyButton, secondAcceptButton)
        )
        val secondFooter = FooterModel(secondPoweredBy, secondButtonRows, secondLandscapeButtons)

        // Compact mode gives one untitled categories tab. The full mode gives a categories tab
        // titled a and a services tab titled b that lists only services not marked hidden.
        val tabs = if (compactMode) {
            val categoryContent = CategoryContent(listOf(secondLayerMapper.buildCategoryContent()))
            listOf(TabModel("", categoryContent))
        } else {
            val categoryContent = CategoryContent(listOf(secondLayerMapper.buildCategoryContent()))
            val categoriesTab = TabModel(secondLayer.a, categoryContent)
            @Suppress("UNCHECKED_CAST")
            val visibleServices = (secondLayerMapper.services as Iterable<ServiceInfo>).filter { !it.isHidden }
            val serviceItems = visibleServices.map { service ->
                val details = if (secondLayerMapper.hideDetails) null else ServiceDetails(service)
                val toggleState = secondLayerMapper.toggleStateFor(service.consent)
                val content = ServiceContent(service, null, false, secondSettings.B, toggleState, 6)
                ServiceItem(service, details, ServiceCard(content))
            }
            val sectionFooter = SectionFooter(secondLayerMapper.legalSettings.a.f, secondLayerMapper.footerNote)
            val sections = listOf(ServiceSection(null, serviceItems, sectionFooter))
            listOf(categoriesTab, TabModel(secondLayer.b, ServicesContent(sections)))
        }
        val secondLayerBundle = Triplet(secondHeader, secondFooter, tabs, 23)
        // state must hold the customization data, or this cast throws.
        return ConsentViewData(state as ThemeHolder, screenSetup, firstLayerModel, secondLayerBundle)
    }

    /**
     * Marks the format in state inactive on the owner before telling the listener. The error uses
     * code -1, with an empty message when error is null.
     */
    override fun onFailed(error: String?) {
        (owner as MBridgeSsp).setFormatActive(state as CrackleAdFormat, false)
        val err = AdsError(-1, error ?: "")
        (handle as CrackleInAppListener).onFailure(err)
    }

    /**
     * Only a bid with a non-null price counts. Its price goes out as a double, with data passed as
     * the fifth argument.
     */
    override fun onSuccessed(bid: BidResponsed?) {
        val listener = handle as CrackleInAppListener
        if (bid != null) {
            val price = bid.price
            if (price != null) {
                val bidValue = price.toDouble()
                // Three million milliseconds after now; for example, a clock of 1,000,000 gives
                // 4,000,000.
                val expiresAt = 3000000 + System.currentTimeMillis()
                val bidToken: String = bid.bidToken
                listener.onBid(AdRequestConfig(bidValue, expiresAt, "5", bidToken, data as String, true))
                return
            }
        }
        (owner as MBridgeSsp).setFormatActive(state as CrackleAdFormat, false)
        if (bid != null) {
            val lossCode = BidLossCode.bidPriceNotHighest()
            bid.sendLossNotice(extra as Context, lossCode)
        }
        listener.onFailure(AdsError(-1, "Has no bid"))
    }

    fun shareText(content: String, subject: String?) {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT, content)
        if (subject != null) {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        }
        val context = extra as Context
        // The broadcast to SharePlusPendingIntent is what the chooser fires with the picked
        // component. FLAG_UPDATE_CURRENT reuses the one request-code-0 PendingIntent, and the flag
        // from data adds FLAG_MUTABLE on S and later.
        val chooserIntent = Intent.createChooser(
            shareIntent, null,
            PendingIntent.getBroadcast(
                context, 0,
                Intent(context, SharePlusPendingIntent::class.java),
                ((data as Lazy<*>).value as Number).toInt() or PendingIntent.FLAG_UPDATE_CURRENT
            ).intentSender
        )
        launchIntent(chooserIntent)
    }

    @Throws(IOException::class)
    fun shareFiles(
        paths: List<String>,
        text: String?,
        mimeTypes: List<String>?,
        subject: String?
    ) {
        // Delete old shared files from cache
        val shareFolder = getShareCacheFolder()
        // listFiles returns null when the folder is missing, which skips cleanup. Otherwise each
        // entry is deleted, then the folder.
        val shareFolderFiles = shareFolder.listFiles()
        if (shareFolder.exists() && shareFolderFiles != null && shareFolderFiles.isNotEmpty()) {
            for (file in shareFolderFiles) {
                file.delete()
            }
            shareFolder.delete()
        }

        // Copy the files into the share cache and turn them into content URIs
        val shareFileUris = ArrayList<Uri>(paths.size)
        for (path in paths) {
            val file = File(path)

            // Files already inside the share cache folder cannot be shared
            var insideShareFolder = false
            // A canonicalPath failure leaves the flag false, so that file is treated as outside
            // the cache and copied.
            try {
                val filePath = file.canonicalPath
                val sharingStoragePath = getShareCacheFolder().canonicalPath
                insideShareFolder = filePath.startsWith(sharingStoragePath)
            } catch (e: IOException) {
            }
            if (insideShareFolder) {
                throw IOException("Shared file can not be located in '" + getShareCacheFolder().canonicalPath + "'")
            }

            val sharingDirectory = getShareCacheFolder()
            // Recreated per file because the cleanup above may have deleted it.
            if (!sharingDirectory.exists()) {
                sharingDirectory.mkdirs()
            }
            val sharingFile = File(sharingDirectory, file.name)
            // Overwrite is on, so two paths with the same file name keep only the later copy, and
            // both URIs point to it.
            file.copyTo(sharingFile, true)
            shareFileUris.add(
                FileProvider.getUriForFile(getContext(), (handle as Lazy<*>).value as String, sharingFile)
            )
        }

        val shareIntent = Intent()
        // With no files and non-blank text, the plain-text share is used instead. With no files
        // and no text, an empty multi-send is still launched.
        if (shareFileUris.isEmpty() && text != null && !text.isBlank()) {
            shareText(text, subject)
            return
        }
        var mimeType = "*/*"
        if (shareFileUris.size == 1) {
            val singleMimeType = if (mimeTypes != null && !mimeTypes.isEmpty()) mimeTypes.first() else mimeType
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.type = singleMimeType
            shareIntent.putExtra(Intent.EXTRA_STREAM, shareFileUris.first())
        } else {
            shareIntent.action = Intent.ACTION_SEND_MULTIPLE
            run {
                if (mimeTypes != null && !mimeTypes.isEmpty()) {
                    if (mimeTypes.size == 1) {
                        mimeType = mimeTypes.first()
                    } else {
                        var commonMimeType = mimeTypes.first()
                        for (index in 1..mimeTypes.lastIndex) {
                            if (commonMimeType != mimeTypes[index]) {
                                // Different categories fall back to "*/*"
                                if (getMimeType(commonMimeType) != getMimeType(mimeTypes[index])) {
                                    return@run
                                }
                                commonMimeType = getMimeType(mimeTypes[index]) + "/*"
                            }
                        }
                        mimeType = commonMimeType
                    }
                }
            }
            shareIntent.type = mimeType
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareFileUris)
        }

        // Text and subject are added to file shares as well, not only to text shares.
        if (text != null) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, text)
        }
        if (subject != null) {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        }
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        val context = extra as Context
        val chooserIntent = Intent.createChooser(
            shareIntent, null,
            PendingIntent.getBroadcast(
                context, 0,
                Intent(context, SharePlusPendingIntent::class.java),
                ((data as Lazy<*>).value as Number).toInt() or PendingIntent.FLAG_UPDATE_CURRENT
            ).intentSender
        )

        // Grant URI access to every app that can handle the chooser
        val resolvedActivities = getContext().packageManager
            .queryIntentActivities(chooserIntent, PackageManager.MATCH_DEFAULT_ONLY)
        // Every package that can handle the chooser gets read and write access to each URI, on top
        // of the read flag set on the intent.
        for (resolveInfo in resolvedActivities) {
            val packageName = resolveInfo.activityInfo.packageName
            for (uri in shareFileUris) {
                getContext().grantUriPermission(
                    packageName, uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
            }
        }
        launchIntent(chooserIntent)
    }

    /**
     * With an Activity, the chooser starts for result using request code 22643. Without one,
     * FLAG_ACTIVITY_NEW_TASK is needed to start from a plain Context, and since no result can come
     * back, the pending result is completed right away.
     */
    fun launchIntent(shareIntent: Intent) {
        val activity = owner as Activity?
        if (activity != null) {
            safeStartActivityForResult(activity, shareIntent, 22643)
        } else {
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val resultManager = state as SharePlusResultListener
            // compareAndSet lets the unavailable answer go out at most once, and not at all if a
            // result was already sent.
            if (resultManager.resultSent.compareAndSet(false, true)) {
                val pendingResult = resultManager.pendingResult
                if (pendingResult != null) {
                    pendingResult.success("dev.fluttercommunity.plus/share/unavailable")
                    resultManager.pendingResult = null
                }
            }
            safeStartActivity(extra as Context, shareIntent)
        }
    }

    /**
     * A focusGain of 0 means no request. Otherwise the request uses the config's audio attributes
     * and sends changes to onAudioFocusChange. The request is built only here, so call this again
     * after the config changes.
     */
    fun updateFocusRequest() {
        val focusSettings = data as AudioConfig
        extra = if (focusSettings.focusGain == 0) {
            null
        } else {
            AudioFocusRequest.Builder(focusSettings.focusGain)
                .setAudioAttributes(focusSettings.audioAttributes())
                .setOnAudioFocusChangeListener { focusChange -> onAudioFocusChange(focusChange) }
                .build()
        }
    }
}
