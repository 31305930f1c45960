package ads

import adjustconsent.AdjustConsentBridge
import app.ads3.AdmobAds
import app.mediation.admob.AdmobBannerModel as BannerController
import app.mediation.admob.BannerRunnable
import app.mediation.admob.AdmobBannerModel as BannerAdState
import admobtasks.BannerLoadTask
import android.content.Context
import android.media.MediaCodec
import android.media.MediaFormat
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.PersistableBundle
import android.util.Log
import android.view.Surface
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.controller.CheckSdkVersion
import audio.volume.AudioStatusListener as AppOptions
import app.js.JsEngine as AppStorage
import app.ads.MediationErrorHandler as ResultHandler
import app.ads2.AdUnitRegistry
import cmpdi.CmpLogger
import app.usercentrics.info.DispatchingLambda as LazyInitializer
import cmplayer.CardUI
import cmplayer.CookieInformationLabels
import cmplayer.DisclosureRow
import com.usercentrics.sdk.models.settings.PredefinedUIDecision as ServiceSwitchStates
import cmplayer.SwitchSettings
import app.region.RegionSettings as NetworkResolver
import app.http.ConsentHttpClient as RestClient
import cmp.ConsentAction
import app.core.SdkImpl as ConsentSdk
import app.core.SdkImpl as ConsentSdkImpl
import app.interaction.Initiator as ConsentLayer
import cmptcf.TcfService
import cmptcf.TcfVendorExclusions
import cmptoggle.ToggleState
import cmptoggle.ToggleStateHolder
import cmptoggle.ToggleStateObserver
import app.consent8.UserInteraction
import cmpvariant.ConsentVariant
import cmpvendors.VendorSnapshot
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustThirdPartySharing
import com.mbridge.msdk.out.MBSplashShowListener
import com.mbridge.msdk.out.MBridgeIds
import com.usercentrics.sdk.models.settings.PredefinedUIDecision
import com.usercentrics.sdk.models.settings.ServicesIdStrategy
import com.usercentrics.sdk.ui.PredefinedUIResponse
import com.usercentrics.sdk.v2.settings.data.ConsentDisclosureObject
import com.usercentrics.sdk.v2.settings.data.ConsentDisclosureType
import com.usercentrics.tcf.core.model.gvl.Purpose
import core.MissingLibraryException
import core.NetworkChangeCallback
import core.NetworkObserver
import androidx.media3.decoder.CryptoInfo
import com.google.firebase.encoders.ValueEncoder
import com.google.firebase.encoders.EncodingException
import com.google.firebase.encoders.ObjectEncoder
import androidx.media3.extractor.DefaultExtractorInput
import androidx.media3.extractor.Extractor
import androidx.media3.extractor.ExtractorOutput
import androidx.media3.extractor.ExtractorsFactory
import androidx.media3.extractor.TrackOutput
import androidx.media3.common.Format
import androidx.media3.common.Format.Builder as FormatBuilder
import javax.inject.Provider as InstanceProvider
import java.io.ByteArrayOutputStream
import java.io.EOFException
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mediacodec.FrameRenderedForwarder
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter
import ad.presentation.PresentationController
import command.CommandCompleteListener
import app.mediation2.AdDecisionMaker as DecisionMaker
import ad.model.AdUnitData as BannerRequest
import app.download.Logger2 as MediationLogger
import app.download.CoroutineLauncher as SafeLauncher
import nativearchive.ArchiveEntry
import nativefilter.LibraryFileFilter
import nativeinstall.LibraryInstaller
import nativeloader.SystemLibraryLoader
import com.google.firebase.encoders.proto.ProtobufEncoder
import results.ResultEvent
import results.ResultListener
import setup.MediationSetup
import androidx.media3.exoplayer.source.UnrecognizedInputFormatException
import system.SystemCallbacks
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.cracklertbsdk.data.AdDataInterstitial
import tech.jalvalor.cracklertbsdk.error.AdError
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbInterstitialAdListener
import tostring.ValueHolder
import ads.mediation2.ActivityHolder as ActivityTracker
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoScheduler as UploadScheduler
import androidx.media3.extractor.ts.SectionPayloadReader
import androidx.media3.extractor.ts.TsPayloadReader.TrackIdGenerator
import androidx.media3.common.DataReader
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.common.util.TimestampAdjuster
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter.OnFrameRenderedListener as FrameRenderListener

/**
 * Implements many unrelated interfaces at once, but a given instance only honours the ones its
 * constructor prepared slots for; for example, the MediaCodec overrides need target to be a
 * MediaCodec, and the ad callbacks need delegate to be a CrackleAdListener.
 */
class SdkBridge : MBSplashShowListener, CrackleRtbInterstitialAdListener, NetworkObserver, SectionPayloadReader,
    MediaCodecAdapter, ViewBinding, InstanceProvider<Any>, ResultListener {

    /**
     * Fixed at construction; among the methods only toString branches on it (25 prints the holder
     * chain), while the kind-switching constructors use it to choose what to put in the slots.
     */
    @JvmField
    val kind: Int

    /**
     * First untyped slot; its type depends on the constructor, e.g. MediaCodec,
     * ConnectivityManager, Context, ConsentSdk, ExtractorsFactory, Format or a HashSet of loaded
     * library names.
     */
    @JvmField
    var target: Any? = null

    /**
     * Second untyped slot; several methods replace it later (init stores the TimestampAdjuster,
     * initExtractor the chosen Extractor, onFailure a callback), so its type can change after
     * construction.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * Third untyped slot; also rewritten after construction by init (TrackOutput), initExtractor
     * (current input), coreJsFile (script path) and onSuccess (callback).
     */
    @JvmField
    var extra: Any? = null

    /**
     * Records only the kind; all three slots stay null, so any method that casts a slot to a
     * non-null type fails until they are filled.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Kind 16: the bridge receives this instance before extra is assigned, so during its
     * construction extra is still null.
     */
    constructor(context: Context, options: AppOptions, storage: AppStorage) {
        kind = 16
        target = context
        delegate = options
        AdjustConsentBridge(storage, this)
        // Kotlin's lazy runs the initializer on first access of the Lazy's value, not here; the
        // initializer is given this instance.
        extra = lazy(LazyInitializer(this, 11))
    }

    /**
     * General form that fills every slot directly; the MBridge splash callbacks rely on it,
     * because they need target to be the impression lambda, delegate the listener and extra a
     * RelativeLayout.
     */
    constructor(target: Any?, delegate: Any?, extra: Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.delegate = delegate
        this.extra = extra
    }

    /**
     * Kind 12: keeps the presentation controller, the completion listener and the coroutine scope
     * in target, delegate and extra respectively.
     */
    constructor(session: PresentationController?, entry: CommandCompleteListener?, scope: CoroutineScope) {
        kind = 12
        target = session
        delegate = entry
        extra = scope
    }

    /**
     * Kind 1: the Crackle callbacks read delegate as the listener and target as the impression
     * lambda; extra holds the interstitial adapter, not a RelativeLayout, so the MBridge onDismiss
     * and onShowFailed paths cannot run on this kind.
     */
    constructor(listener: CrackleAdListener, interstitial: CrackleRtbSspAdapter, onImpression: () -> Unit) {
        kind = 1
        delegate = listener
        extra = interstitial
        target = onImpression
    }

    /**
     * Kind 8: the resolver goes to target and the REST client to delegate, the reverse of the
     * parameter order, with the app id in extra.
     */
    constructor(restClient: RestClient, networkResolver: NetworkResolver, appId: String) {
        kind = 8
        target = networkResolver
        delegate = restClient
        extra = appId
    }

    /**
     * Kind 14: applyAdjustConsent reads target as the Adjust bridge; delegate and extra get fixed
     * values here and the logger argument is not kept.
     */
    constructor(logger: CmpLogger, adjustBridge: AdjustConsentBridge) {
        kind = 14
        target = adjustBridge
        delegate = listOf(755)
        extra = "Jy6PlrM3"
    }

    /**
     * Kind 17, read by getDisclosureRows: the disclosure object, its display labels, and a purpose
     * map keyed by the purpose number written as a decimal string.
     */
    constructor(deviceStorage: ConsentDisclosureObject, cookieInformationLabels: CookieInformationLabels, purposes: Map<*, *>) {
        kind = 17
        target = deviceStorage
        delegate = cookieInformationLabels
        extra = purposes
    }

    /**
     * Kind 28: clearAdUnit reads target as AdmobAds and extra as the banner map keyed by ad unit
     * name; both maps start empty.
     */
    constructor(admobAds: AdmobAds) {
        kind = 28
        target = admobAds
        delegate = LinkedHashMap<Any?, Any?>()
        extra = LinkedHashMap<Any?, Any?>()
    }

    /**
     * Kind 26: showAd reads extra as the controller map keyed by ad unit name; it starts empty and
     * is filled elsewhere.
     */
    constructor(admobAds: AdmobAds, decisionMaker: DecisionMaker) {
        kind = 26
        target = admobAds
        delegate = decisionMaker
        extra = LinkedHashMap<Any?, Any?>()
    }

    /**
     * Kind 29, read by acceptAll, denyAll and saveDecisions: delegate selects the branch taken,
     * and extra is the controller id placed in every PredefinedUIResponse they return.
     */
    constructor(usercentricsSDK: ConsentSdk, variant: ConsentVariant, controllerId: String) {
        kind = 29
        target = usercentricsSDK
        delegate = variant
        extra = controllerId
    }

    /**
     * Kind 27: delegate holds another SdkBridge as its parent.
     */
    constructor(vendorsOutsideEU: String, parent: SdkBridge, cookieInformationLabels: CookieInformationLabels) {
        kind = 27
        target = vendorsOutsideEU
        delegate = parent
        extra = cookieInformationLabels
    }

    /**
     * Kind 24 prepares the library loader (target is the set of loaded names); any kind other than
     * 10 or 24 gets three empty maps, the layout that getCardSwitch, getSwitch, getSwitchStates
     * and observeFlows use.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            10 -> {
                target = LinkedHashSet<Any?>()
                delegate = LinkedHashMap<Any?, Any?>()
                // Kind 10 pairs an ordered set and an ordered map with the UTF-8 charset.
                extra = Charsets.UTF_8
            }
            24 -> {
                val loader = SystemLibraryLoader()
                val installer = LibraryInstaller(17)
                target = HashSet<String>()
                delegate = loader
                extra = installer
            }
            else -> {
                target = LinkedHashMap<Any?, Any?>()
                delegate = LinkedHashMap<Any?, Any?>()
                extra = LinkedHashMap<Any?, Any?>()
            }
        }
    }

    /**
     * Kind 25 builds the named value printer for toString; any other kind treats text as a sample
     * MIME type and keeps the resulting Format as the section reader's initial format.
     */
    constructor(text: String, kind: Int) {
        this.kind = kind
        when (kind) {
            25 -> {
                // delegate and extra start as the same empty head holder; toString skips the head
                // and prints from its next holder onward.
                val head = ValueHolder(0)
                delegate = head
                extra = head
                target = text
            }
            else -> {
                val builder = FormatBuilder()
                builder.setSampleMimeType(text)
                // Only target is set on this path, so init must run before consume can use the
                // adjuster in delegate and the track output in extra.
                target = builder.build()
            }
        }
    }

    constructor(extractorsFactory: ExtractorsFactory) {
        kind = 18
        // Kind 18: delegate (the chosen extractor) and extra (the current input) stay null until
        // initExtractor runs.
        target = extractorsFactory
    }

    constructor(context: Context) {
        kind = 22
        target = context
        // Kind 22: extra, the core script path, stays null until coreJsFile first builds it.
        delegate = Dispatchers.IO
    }

    constructor(connectivityManager: ConnectivityManager, callbacks: SystemCallbacks) {
        // Kind 3: the network callback is registered here, so shutdown must be called to
        // unregister the same callback object kept in extra.
        kind = 3
        target = connectivityManager
        delegate = callbacks
        val networkCallback = NetworkChangeCallback(this)
        extra = networkCallback
        // Only networks requesting the internet capability trigger the callback;
        // NetworkChangeCallback receives this instance so it can reach the manager and the system
        // callbacks.
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(),
            networkCallback
        )
    }

    constructor(codec: MediaCodec) {
        // Kind 5: on API 21 and later delegate and extra stay null, because the buffer getters ask
        // the codec directly.
        kind = 5
        target = codec
        // Before API 21 buffers are only reachable through the array getters.
        if (Util.SDK_INT < 21) {
            delegate = codec.inputBuffers
            extra = codec.outputBuffers
        }
    }

    /**
     * The MBridge click callback forwards on the calling thread, unlike the Crackle callbacks
     * below, which switch to the main dispatcher.
     */
    override fun onAdClicked(ids: MBridgeIds) {
        (delegate as CrackleAdListener).onAdClicked()
    }

    override fun releaseOutputBuffer(index: Int, render: Boolean) {
        (target as MediaCodec).releaseOutputBuffer(index, render)
    }

    /**
     * Captures the listener before launching, then delivers on Dispatchers.Main through the
     * process-wide lifecycle scope, whatever thread the SDK used.
     */
    override fun onAdClicked() {
        val listener = delegate as CrackleAdListener
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) {
            listener.onAdClicked()
        }
    }

    /**
     * Timestamp overload: the codec renders the buffer at the given time in nanoseconds instead of
     * right away.
     */
    override fun releaseOutputBuffer(index: Int, renderTimeStampNs: Long) {
        (target as MediaCodec).releaseOutputBuffer(index, renderTimeStampNs)
    }

    override fun onAdDismissed() {
        val listener = delegate as CrackleAdListener
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) {
            listener.onAdDismissed()
        }
    }

    override fun onAdDisplayed() {
        val listener = delegate as CrackleAdListener
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) {
            listener.onAdDisplayed()
        }
    }

    /**
     * The callback carries no error detail, so the listener always receives code 0 with an empty
     * message.
     */
    override fun onAdFailedToDisplay() {
        val listener = delegate as CrackleAdListener
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) {
            listener.onAdFailedToShow(AdsError(0, ""))
        }
    }

    /**
     * Ignored; closing reaches the listener only through onAdDismissed.
     */
    override fun onAdHidden() { }

    /**
     * target must hold the impression lambda (kind 1); it also runs on the main dispatcher.
     */
    override fun onAdImpression() {
        val onImpression = target as () -> Unit
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) {
            onImpression()
        }
    }

    /**
     * Load results are not relayed; the listener only hears about click, display, impression and
     * dismissal.
     */
    override fun onAdLoadFailed(error: AdError) { }

    override fun onAdLoadSucceeded(p: AdDataInterstitial) { }

    override fun onAdTick(ids: MBridgeIds, millisUntilFinished: Long) { }

    /**
     * The container in extra is emptied and the shared appOpenActive flag cleared before the
     * listener is told, so the listener already sees the flag false.
     */
    override fun onDismiss(ids: MBridgeIds, type: Int) {
        (extra as RelativeLayout).removeAllViews()
        LoadState.appOpenActive.set(false)
        (delegate as CrackleAdListener).onAdDismissed()
    }

    /**
     * Same cleanup as onDismiss; a null SDK message becomes an empty string with error code 0.
     */
    override fun onShowFailed(ids: MBridgeIds, message: String?) {
        (extra as RelativeLayout).removeAllViews()
        LoadState.appOpenActive.set(false)
        (delegate as CrackleAdListener).onAdFailedToShow(AdsError(0, message ?: ""))
    }

    /**
     * The impression lambda runs before onAdDisplayed, synchronously on the SDK's thread.
     */
    override fun onShowSuccessed(ids: MBridgeIds) {
        (target as () -> Unit).invoke()
        (delegate as CrackleAdListener).onAdDisplayed()
    }

    override fun onZoomOutPlayFinish(ids: MBridgeIds) { }

    override fun onZoomOutPlayStart(ids: MBridgeIds) { }

    /**
     * No view is held, so any caller asking for the binding root gets
     * UnsupportedOperationException.
     */
    override fun getRoot(): View {
        throw UnsupportedOperationException()
    }

    /**
     * Removes the unit from AdmobAds, then starts an IO load task for every banner in extra that
     * is not loaded yet, not only the removed one; errors go to the ResultHandler.
     */
    fun clearAdUnit(adUnitName: String) {
        (target as AdmobAds).removeAdUnit(adUnitName)
        @Suppress("UNCHECKED_CAST")
        val banners = extra as LinkedHashMap<String, BannerAdState>
        for (key in banners.keys) {
            val banner = banners[key]
            if (banner != null && !banner.loaded) {
                SafeLauncher.launchIo(BannerLoadTask(banner, null), ResultHandler(24))
            }
        }
    }

    /**
     * If target already holds a Result, the callback runs at once and only for a failure; if
     * target is null the callback is stored in delegate and not run here. Example: target =
     * Result.failure(e) gives callback(e), while a success result is ignored.
     */
    fun onFailure(callback: (Throwable) -> Unit) {
        val result = target as Result<*>?
        if (result != null) {
            val exception = result.exceptionOrNull()
            if (exception != null) {
                callback(exception)
            }
        } else {
            delegate = callback
        }
    }

    /**
     * Mirror of onFailure: for a successful Result the callback gets its value (possibly null), a
     * failure is ignored, and with no Result the callback is stored in extra.
     */
    fun onSuccess(callback: (Any?) -> Unit) {
        val result = target as Result<*>?
        if (result != null) {
            if (result.isSuccess) {
                callback(result.getOrNull())
            }
        } else {
            extra = callback
        }
    }

    /**
     * Saves granular choices according to the variant in delegate, then records a first- or
     * second-layer save action and returns a GRANULAR response tagged with the controller id in
     * extra.
     */
    fun saveDecisions(
        cmpLayer: ConsentLayer,
        dataCollectionList: ArrayList<PredefinedUIDecision>
    ): PredefinedUIResponse {
        dataCollectionList.isEmpty()
        val sdk = target as ConsentSdk
        // DEFAULT and CCPA both save through the GDPR decision path; only TCF also updates the TC
        // model.
        val uiServiceResponse = when (delegate as ConsentVariant) {
            ConsentVariant.DEFAULT -> {
                sdk.saveDecisions(ServicesIdStrategy.userDecisionsGDPR(dataCollectionList))
            }
            ConsentVariant.CCPA -> {
                sdk.saveDecisions(ServicesIdStrategy.userDecisionsGDPR(dataCollectionList))
            }
            ConsentVariant.TCF -> {
                // Both decision forms are built from the same list: the TCF form drives the TC
                // model and the GDPR form is saved to services after the TCF block.
                val tcfDecisions = ServicesIdStrategy.userDecisionsTCF(dataCollectionList)
                val serviceDecisions = ServicesIdStrategy.userDecisionsGDPR(dataCollectionList)
                val sdkImpl = sdk as ConsentSdkImpl
                val application = sdkImpl.application

                // Without TCF enabled the TC model is left untouched and only an error is logged,
                // but the service decisions at the end are still saved.
                if (sdkImpl.isTcfEnabled()) {
                    if (application.settingsServiceLazy.value.isAdditionalConsentModeEnabled()) {
                        application.additionalConsentModeLazy.value.save(
                            tcfDecisions.adTechProviders.mapNotNull {
                                if (it.consent) it.id else null
                            }
                        )
                    }

                    val tcf = sdkImpl.tcf() as TcfService
                    // Any exception in this block, including the non-null assertions on settings
                    // and tcModel, is caught and logged, so a TC model failure never stops the
                    // service save or the tracking below.
                    runCatching {
                        val settings = tcf.getSettings()!!
                        val resolved = tcf.resolveDecisions(tcfDecisions)
                        val purposes = resolved.purposes
                        // Each resolved group is applied only when present, so a decision list
                        // with no purposes leaves the stored purpose state as it was.
                        if (purposes != null) {
                            tcf.updatePurposes(purposes)
                        }
                        val specialFeatures = resolved.specialFeatures
                        if (specialFeatures != null) {
                            tcf.updateSpecialFeatures(specialFeatures)
                        }
                        val vendors = resolved.vendors
                        if (vendors != null) {
                            tcf.updateVendors(vendors)
                        }
                        // The TC string is rebuilt after the updates, from fresh settings and a
                        // snapshot of the current vendors.
                        tcf.updateTcString(tcf.getSettings()!!, VendorSnapshot.of(tcf.getVendors()))

                        // settings was read before the updates; when its A flag is set, both
                        // legitimate-interest sets are emptied after the string update.
                        if (settings.A) {
                            tcf.tcModel!!.vendorLegitimateInterests.values.clear()
                            tcf.tcModel!!.purposeLegitimateInterests.values.clear()
                        }

                        // Persisting to the given layer happens only if at least one group was
                        // resolved.
                        if (purposes != null || specialFeatures != null || vendors != null) {
                            tcf.persist(cmpLayer)
                        }
                    }.exceptionOrNull()?.let {
                        tcf.logger.error("Something went wrong with TCF updateChoices method: $it", it)
                    }
                } else {
                    application.logger().error("You *must* have the TCF settings enabled to do this operation: ".plus("saveDecisionsForTCF"), null)
                }

                // Runs whether or not the TCF part succeeded.
                sdkImpl.saveDecisions(serviceDecisions)
            }
        }
        // Any layer other than FIRST_LAYER counts as a second-layer save.
        val source = if (cmpLayer == ConsentLayer.FIRST_LAYER) ConsentAction.SAVE_FIRST_LAYER else ConsentAction.SAVE_SECOND_LAYER
        sdk.track(source)
        // extra must be the controller id string set by the kind-29 constructor.
        return PredefinedUIResponse(UserInteraction.GRANULAR, uiServiceResponse, extra as String)
    }

    /**
     * Returns true only when the named controller exists, is loaded and its own show() reports
     * success; every failure path, including exceptions, returns false.
     */
    fun showAd(bannerRequest: BannerRequest): Boolean {
        val adUnitName = bannerRequest.adUnitName

        try {
            MediationLogger.debug(
                "MultiMediation:",
                "banner: admobBannerController: showAd: $adUnitName"
            )
        } catch (e: Exception) {
            MediationLogger.error("MultiMediation:", "Exception occurred", e)
            return false
        }

        // Controller map kept in extra by the kind-26 or kind-28 constructor, keyed by ad unit
        // name.
        @Suppress("UNCHECKED_CAST")
        val controllers = extra as LinkedHashMap<String, BannerController>
        return try {
            // An unknown ad unit name returns false before any UI work is posted.
            val controller = controllers[adUnitName] ?: return false

            // A BannerRunnable for every controller, the requested one included, is posted to the
            // UI thread; these run later, possibly after show() below.
            try {
                for (entry in controllers.entries) {
                    val value = entry.value
                    // With no current activity the non-null assertion throws, which the inner
                    // catch logs so the show attempt still goes ahead.
                    val activity = ActivityTracker.getInstance().currentActivity!!
                    activity.runOnUiThread(BannerRunnable(value, 1))
                }
            } catch (e: Exception) {
                MediationLogger.error(
                    "MultiMediation:",
                    "Exception occurred",
                    e
                )
            }

            // An unloaded controller is not asked to show; the caller gets false.
            if (controller.loaded) {
                val adShowStatus = controller.show()

                MediationLogger.debug(
                    "MultiMediation:",
                    "banner: admobBannerController: showAdStatus: $adShowStatus, $adUnitName"
                )

                adShowStatus
            } else {
                false
            }
        } catch (e: Exception) {
            MediationLogger.error("MultiMediation:", "Exception occurred", e)
            false
        }
    }

    /**
     * Plain pass-through; the index must come from dequeueInputBufferIndex.
     */
    override fun queueInputBuffer(index: Int, offset: Int, size: Int, presentationTimeUs: Long, flags: Int) {
        (target as MediaCodec).queueInputBuffer(index, offset, size, presentationTimeUs, flags)
    }

    /**
     * Needs init to have run, which put the timestamp adjuster in delegate and the track output in
     * extra. Each call writes all remaining bytes as one sample stamped with the adjuster's last
     * adjusted time.
     */
    override fun consume(data: ParsableByteArray) {
        Assertions.checkStateNotNull(delegate as TimestampAdjuster)
        val adjuster = delegate as TimestampAdjuster
        // Timestamp and offset are read in separate locked sections, each guarded by the
        // adjuster's monitor.
        val sampleTimeUs = synchronized(adjuster) {
            adjuster.getLastAdjustedTimestampUs()
        }
        val offsetUs = synchronized(adjuster) {
            adjuster.timestampOffsetUs
        }
        // Until the adjuster knows both values, incoming data is dropped rather than written
        // without a time.
        if (sampleTimeUs != TIME_UNSET && offsetUs != TIME_UNSET) {
            val format = target as Format
            // The format is sent again only when the offset changes, so a steady stream emits it
            // once from `init`.
            if (offsetUs != format.subsampleOffsetUs) {
                // Example: offset moving from 0 to 1000 us emits a new format carrying
                // subsampleOffsetUs 1000 before this sample; the new format replaces target so
                // later calls compare against it.
                val builder = format.buildUpon()
                builder.setSubsampleOffsetUs(offsetUs)
                val updatedFormat = builder.build()
                target = updatedFormat
                (extra as TrackOutput).format(updatedFormat)
            }
            // The sample size is taken before sampleData consumes the bytes, because bytesLeft
            // drops to zero afterwards.
            val sampleSize = data.bytesLeft()
            (extra as TrackOutput).sampleData(data, sampleSize)
            (extra as TrackOutput).sampleMetadata(sampleTimeUs, 1, sampleSize, 0, null)
        }
    }

    /**
     * True as soon as one network reports the internet capability; the capability is not checked
     * for validation, and an empty network list gives false.
     */
    override fun isOnline(): Boolean {
        val connectivityManager = target as ConnectivityManager
        var online = false
        for (network in connectivityManager.allNetworks) {
            val capabilities = connectivityManager.getNetworkCapabilities(network)
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                online = true
                break
            }
        }
        return online
    }

    /**
     * Must precede consume: it keeps the adjuster and the new track output, and announces the
     * initial Format from target on that track.
     */
    override fun init(timestampAdjuster: TimestampAdjuster, extractorOutput: ExtractorOutput, idGenerator: TrackIdGenerator) {
        delegate = timestampAdjuster
        // A new id is generated first so trackId refers to this reader's own id.
        idGenerator.generateNewId()
        val trackOutput = extractorOutput.track(idGenerator.trackId, 5)
        extra = trackOutput
        trackOutput.format(target as Format)
    }

    /**
     * Zero timeout: returns immediately, with a negative index when no input buffer is free.
     */
    override fun dequeueInputBufferIndex(): Int {
        return (target as MediaCodec).dequeueInputBuffer(0L)
    }

    /**
     * Hides the buffers-changed signal from callers by looping past it; format changes and
     * try-again results are still returned as negative indices.
     */
    override fun dequeueOutputBufferIndex(bufferInfo: MediaCodec.BufferInfo): Int {
        var index: Int
        do {
            val codec = target as MediaCodec
            index = codec.dequeueOutputBuffer(bufferInfo, 0L)
            // Below API 21 the cached output array is refreshed here so that getOutputBuffer
            // indexes the codec's current buffers.
            if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED && Util.SDK_INT < 21) {
                extra = codec.outputBuffers
            }
        } while (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED)
        return index
    }

    /**
     * delegate must itself be a ResultListener for this forwarding to work.
     */
    override fun onResult(event: ResultEvent) {
        (delegate as ResultListener).onResult(event)
    }

    override fun setOnFrameRenderedListener(listener: FrameRenderListener, handler: Handler) {
        // The forwarder is given this adapter and the listener.
        val forwarder = FrameRenderedForwarder(1, this, listener)
        (target as MediaCodec).setOnFrameRenderedListener(forwarder, handler)
    }

    override fun flush() {
        (target as MediaCodec).flush()
    }

    /**
     * media3's CryptoInfo is unwrapped to the framework object the codec expects.
     */
    override fun queueSecureInputBuffer(index: Int, offset: Int, cryptoInfo: CryptoInfo, presentationTimeUs: Long, flags: Int) {
        val frameworkCryptoInfo = cryptoInfo.frameworkCryptoInfo
        (target as MediaCodec).queueSecureInputBuffer(index, offset, frameworkCryptoInfo, presentationTimeUs, flags)
    }

    /**
     * Below API 21 this indexes the array cached in delegate at construction.
     */
    override fun getInputBuffer(index: Int): ByteBuffer? {
        if (Util.SDK_INT >= 21) {
            return (target as MediaCodec).getInputBuffer(index)
        }
        return (delegate as Array<ByteBuffer>)[index]
    }

    /**
     * Below API 21 this reads the array in extra, kept current by dequeueOutputBufferIndex.
     */
    override fun getOutputBuffer(index: Int): ByteBuffer? {
        if (Util.SDK_INT >= 21) {
            return (target as MediaCodec).getOutputBuffer(index)
        }
        return (extra as Array<ByteBuffer>)[index]
    }

    override fun getOutputFormat(): MediaFormat {
        return (target as MediaCodec).outputFormat
    }

    /**
     * Only the path lookup runs on the dispatcher in delegate; the exists() check on the files
     * directory runs after withContext returns, on the caller's dispatcher.
     */
    suspend fun isFilePresent(): Boolean {
        val path = withContext(delegate as CoroutineDispatcher) {
            (target as Context).filesDir.absolutePath
        }
        return File(path).exists()
    }

    /** The dispatcher the core script storage runs on (kind 22). */
    val dispatcher: CoroutineDispatcher
        get() = delegate as CoroutineDispatcher

    /** The core script's path, kept in `extra`; unset until first needed. */
    var coreJSFilePath: Any?
        get() = extra
        set(value) {
            // Assigning null makes coreJsFile rebuild the default path on its next call; any other
            // value is later cast to String.
            extra = value
        }

    /**
     * Passes this instance to CheckSdkVersion and returns the result of its check.
     */
    suspend fun prepare() = CheckSdkVersion(this).check()

    /** Throws FileNotFoundException when no core script was stored yet. */
    fun readCoreJs(): String = File(coreJsFile()).readText()

    /**
     * Overwrites the whole file; only IOException maps to false, so other failures propagate to
     * the caller.
     */
    fun writeCoreJs(coreJs: String): Boolean = try {
        File(coreJsFile()).writeText(coreJs)
        true
    } catch (e: IOException) {
        false
    }

    /**
     * Builds the path once and caches it in extra; if extra was already set, that value is used as
     * it stands.
     */
    private fun coreJsFile(): String {
        if (extra == null) {
            val jsDirectory = File((target as Context).filesDir.absolutePath + "/draraTix_js")
            // The mkdirs result is not checked; if the directory cannot be made, the later read or
            // write fails instead.
            jsDirectory.mkdirs()
            extra = jsDirectory.absolutePath + "/draraTix_sdk_core.js"
        }
        return extra as String
    }

    /**
     * Accepts everything under the variant in delegate, tracks a first- or second-layer accept-all
     * action, and returns an ACCEPT_ALL response with the controller id from extra.
     */
    fun acceptAll(layer: ConsentLayer): PredefinedUIResponse {
        val sdk = target as ConsentSdk

        val serviceResponse = when (delegate as ConsentVariant) {
            ConsentVariant.DEFAULT -> {
                sdk.acceptAll()
            }
            ConsentVariant.CCPA -> {
                // For CCPA, accepting means saving opt-out as false.
                sdk.saveOptOutForCCPA(false)
            }
            ConsentVariant.TCF -> {
                val sdkImpl = sdk as ConsentSdkImpl
                val application = sdkImpl.application

                if (sdkImpl.isTcfEnabled()) {
                    if (application.settingsServiceLazy.value.isAdditionalConsentModeEnabled()) {
                        application.additionalConsentModeLazy.value.acceptAll()
                    }

                    val tcf = sdkImpl.tcf() as TcfService
                    runCatching {
                        val tcModel = tcf.tcModel!!
                        val purposeConsents = LinkedHashSet<Int>()
                        val vendorConsents = ArrayList<Int>()
                        val vendorsWithoutPurposes = ArrayList<Int>()
                        val vendorLegitimateInterests = ArrayList<Int>()
                        val purposeLegitimateInterests = LinkedHashSet<Int>()
                        val vendors = tcf.getVendors()
                        val excludedVendorIds = TcfVendorExclusions.vendorIds

                        // Example: vendor 1 with purposes [1, 3] and legitimate-interest purposes
                        // [2], vendor 2 with no purposes, vendor 3 excluded. Result: consents {1},
                        // explicitly unset {2}, vendor legitimate interests {1, 2}, purpose
                        // consents {1, 3}, purpose legitimate interests {2}.
                        for (vendor in vendors) {
                            if (excludedVendorIds.contains(vendor.id)) {
                                continue
                            }
                            val purposes = vendor.purposes
                            if (purposes.isNotEmpty()) {
                                vendorConsents.add(vendor.id)
                                purposeConsents.addAll(purposes.map { it.id })
                            } else {
                                vendorsWithoutPurposes.add(vendor.id)
                            }
                            // Every non-excluded vendor gets legitimate interest, even one without
                            // consent purposes.
                            vendorLegitimateInterests.add(vendor.id)
                            purposeLegitimateInterests.addAll(vendor.legitimateInterestPurposes.map { it.id })
                        }

                        tcf.updateTcString(tcf.getSettings()!!, VendorSnapshot.of(vendors))
                        tcModel.vendorConsents.set(vendorConsents)
                        tcModel.vendorConsents.unset(vendorsWithoutPurposes)
                        tcModel.vendorLegitimateInterests.set(vendorLegitimateInterests)
                        tcModel.vendorLegitimateInterests.unset(ArrayList<Int>())
                        val disclosedPurposeIds = tcf.declarations.disclosedPurposeIds
                        // Purpose sets are narrowed to purposes the declarations disclose before
                        // being written.
                        tcModel.purposeConsents.set(TcfService.filterDisclosed(purposeConsents, disclosedPurposeIds))
                        tcModel.purposeLegitimateInterests.set(TcfService.filterDisclosed(purposeLegitimateInterests, disclosedPurposeIds))
                        // Settings are read again here; when their A flag is set, the
                        // legitimate-interest sets just filled are emptied.
                        if (tcf.getSettings()!!.A) {
                            tcModel.vendorLegitimateInterests.values.clear()
                            tcModel.purposeLegitimateInterests.values.clear()
                        }
                        // All special features are opted in, followed by a persist to the given
                        // layer.
                        tcModel.specialFeatureOptins.set(tcf.specialFeatureIds())
                        tcf.persist(layer)
                    }.exceptionOrNull()?.let {
                        tcf.logger.error("Something went wrong with TCF acceptAllDisclosed method: $it", it)
                    }
                } else {
                    application.logger().error("You *must* have the TCF settings enabled to do this operation: ".plus("acceptAllForTCF"), null)
                }

                // The service-level accept runs even when the TCF block logged an error.
                sdkImpl.acceptAll()
            }
        }

        val source = if (layer == ConsentLayer.FIRST_LAYER) ConsentAction.ACCEPT_ALL_FIRST_LAYER else ConsentAction.ACCEPT_ALL_SECOND_LAYER
        sdk.track(source)
        return PredefinedUIResponse(UserInteraction.ACCEPT_ALL, serviceResponse, extra as String)
    }

    /**
     * target must be the Adjust bridge from the kind-14 constructor; it is used only to log a
     * failure.
     */
    fun applyAdjustConsent(serviceId: String, isGranted: Boolean): Boolean {
        val serviceName = serviceId
        val isApplied = isGranted
        val adjustWrapper = target as AdjustConsentBridge

        return try {
            val thirdPartySharing = AdjustThirdPartySharing(null)
            // The same grant flag is applied to install, events and sessions for the partner named
            // by serviceId, then sent as one sharing update.
            thirdPartySharing.addPartnerSharingSetting(serviceName, "install", isApplied)
            thirdPartySharing.addPartnerSharingSetting(serviceName, "events", isApplied)
            thirdPartySharing.addPartnerSharingSetting(serviceName, "sessions", isApplied)
            Adjust.trackThirdPartySharing(thirdPartySharing)
            true
        } catch (ex: Exception) {
            (adjustWrapper.logger as CmpLogger).warning("Failed to apply consent to Adjust", ex)
            false
        }
    }

    /**
     * Subscribes every toggle in both maps: card toggles from delegate with mode 0 and service
     * toggles from extra with mode 1, so the observer can tell which map an entry came from.
     */
    fun observeFlows() {
        @Suppress("UNCHECKED_CAST")
        val cardSwitchStates = delegate as LinkedHashMap<String, Map<String, ToggleState>>
        for (entry in cardSwitchStates.entries) {
            for (switchEntry in entry.value.entries) {
                val toggle = switchEntry.value
                (toggle as ToggleStateHolder).observe(ToggleStateObserver(this, entry, switchEntry, 0))
            }
        }

        @Suppress("UNCHECKED_CAST")
        val serviceSwitchStates = extra as LinkedHashMap<String, Map<String, ToggleState>>
        for (entry in serviceSwitchStates.entries) {
            for (switchEntry in entry.value.entries) {
                val toggle = switchEntry.value
                (toggle as ToggleStateHolder).observe(ToggleStateObserver(this, entry, switchEntry, 1))
            }
        }
    }

    /**
     * Rejects everything under the variant in delegate, tracks a first- or second-layer deny-all
     * action, and returns a DENY_ALL response with the controller id from extra.
     */
    fun denyAll(layer: ConsentLayer): PredefinedUIResponse {
        val sdk = target as ConsentSdk

        val serviceResponse = when (delegate as ConsentVariant) {
            ConsentVariant.DEFAULT -> {
                sdk.denyAll()
            }
            ConsentVariant.CCPA -> {
                // For CCPA, denying means saving opt-out as true.
                sdk.saveOptOutForCCPA(true)
            }
            ConsentVariant.TCF -> {
                val sdkImpl = sdk as ConsentSdkImpl
                val application = sdkImpl.application

                if (sdkImpl.isTcfEnabled()) {
                    if (application.settingsServiceLazy.value.isAdditionalConsentModeEnabled()) {
                        val additionalConsentMode = application.additionalConsentModeLazy.value
                        // The additional consent mode list is emptied only when that component
                        // reports ready.
                        if (additionalConsentMode.isReady()) {
                            additionalConsentMode.save(emptyList())
                        }
                    }

                    val tcf = sdkImpl.tcf() as TcfService
                    runCatching {
                        val tcModel = tcf.tcModel!!
                        // Vendor consents and legitimate interests are cleared, then legitimate
                        // interest is set again for the vendor ids the TCF service lists, so those
                        // survive a deny-all.
                        tcModel.vendorConsents.values.clear()
                        tcModel.vendorLegitimateInterests.values.clear()
                        tcModel.vendorLegitimateInterests.set(tcf.legitimateInterestVendorIds)
                        // All purpose consents, purpose legitimate interests and special-feature
                        // opt-ins are unset before the TC string is rebuilt and persisted.
                        tcModel.purposeConsents.unset(tcf.purposeIds())
                        tcModel.purposeLegitimateInterests.unset(tcf.purposeIds())
                        tcModel.specialFeatureOptins.unset(tcf.specialFeatureIds())
                        tcf.updateTcString(tcf.getSettings()!!, VendorSnapshot.of(tcf.getVendors()))
                        tcf.persist(layer)
                    }.exceptionOrNull()?.let {
                        tcf.logger.error("Something went wrong with TCF denyAllDisclosed method: $it", it)
                    }
                } else {
                    application.logger().error("You *must* have the TCF settings enabled to do this operation: ".plus("denyAllForTCF"), null)
                }

                // The service-level deny runs even when the TCF block failed.
                sdkImpl.denyAll()
            }
        }

        val source = if (layer == ConsentLayer.FIRST_LAYER) ConsentAction.DENY_ALL_FIRST_LAYER else ConsentAction.DENY_ALL_SECOND_LAYER
        sdk.track(source)
        return PredefinedUIResponse(UserInteraction.DENY_ALL, serviceResponse, extra as String)
    }

    @Throws(IOException::class)
    fun encode(stream: ByteArrayOutputStream, obj: Any?) {
        @Suppress("UNCHECKED_CAST")
        val objectEncoders = target as Map<Class<*>, ObjectEncoder<Any>>
        // The library's encoder context is package-private; its public encoder builds one of these maps.
        val builder = ProtobufEncoder.builder()
        objectEncoders.forEach { (type, encoder) -> builder.registerEncoder(type as Class<Any>, encoder) }
        (delegate as Map<Class<Any>, ValueEncoder<Any>>).forEach { (type, encoder) -> builder.registerEncoder(type, encoder) }
        val context = builder.registerFallbackEncoder(extra as ObjectEncoder<Any>).build()

        if (obj != null) {
            // The lookup uses the exact runtime class, so a subclass of a registered type is
            // rejected here before the fallback encoder is tried.
            objectEncoders[obj.javaClass]
                ?: throw EncodingException("No encoder for ${obj.javaClass}")
            context.encode(obj, stream)
        }
    }

    /**
     * Returns -1 until initExtractor has stored an input in extra.
     */
    fun getPosition(): Long {
        return (extra as DefaultExtractorInput?)?.position ?: -1L
    }

    /**
     * Returns null when the card has no switch. A card with service switches registers each
     * service toggle in extra, records its service ids in target and returns the card toggle from
     * delegate; otherwise the card is stored like a service.
     */
    fun getCardSwitch(cardUI: CardUI): ToggleState? {
        val cardSwitch = cardUI.switchSettings
            ?: return null

        val switches = cardUI.serviceSwitches
        val cardId = cardUI.id

        if (switches != null && switches.isNotEmpty()) {
            val serviceIds = ArrayList<String>()
            for (serviceSwitch in switches) {
                // The returned toggle is not needed here; the call only ensures each service
                // switch exists in the service map.
                getSwitch(serviceSwitch.id, serviceSwitch.switchSettings)
                serviceIds.add(serviceSwitch.id)
            }

            @Suppress("UNCHECKED_CAST")
            val cardServiceIds = target as LinkedHashMap<String, List<String>>
            // A repeat call for the same card replaces its list of service ids rather than
            // merging.
            cardServiceIds[cardId] = serviceIds

            @Suppress("UNCHECKED_CAST")
            return getOrCreateSwitch(delegate as LinkedHashMap<String, MutableMap<String, ToggleState>>, cardId, cardSwitch)
        }

        return getSwitch(cardId, cardSwitch)
    }

    /**
     * Looks up or creates the toggle in the service map held in extra, keyed by id and then by
     * switch id.
     */
    fun getSwitch(id: String, switchSettings: SwitchSettings): ToggleState {
        @Suppress("UNCHECKED_CAST")
        return getOrCreateSwitch(extra as LinkedHashMap<String, MutableMap<String, ToggleState>>, id, switchSettings)
    }

    /**
     * The cached buffer arrays are dropped before the codec is released, so later buffer calls on
     * old APIs fail instead of touching freed buffers.
     */
    override fun release() {
        delegate = null
        extra = null
        (target as MediaCodec).release()
    }

    override fun setOutputSurface(surface: Surface) {
        (target as MediaCodec).setOutputSurface(surface)
    }

    override fun setParameters(params: Bundle) {
        (target as MediaCodec).setParameters(params)
    }

    override fun setVideoScalingMode(scalingMode: Int) {
        (target as MediaCodec).setVideoScalingMode(scalingMode)
    }

    override fun detachOutputSurface() {
        (target as MediaCodec).detachOutputSurface()
    }

    /**
     * Always false, so the codec is never reported as needing reconfiguration.
     */
    override fun needsReconfiguration(): Boolean = false

    /**
     * Reads the codec's metrics property and returns it as is.
     */
    override fun getMetrics(): PersistableBundle = (target as MediaCodec).metrics

    /**
     * Must be given the callback registered by the kind-3 constructor, which is kept in extra.
     */
    override fun shutdown() {
        (target as ConnectivityManager).unregisterNetworkCallback(extra as NetworkChangeCallback)
    }

    /**
     * Covers only the service map in extra; card toggles are not included. Each entry maps switch
     * id to the holder's current state, which may be null.
     */
    fun getSwitchStates(): ArrayList<ServiceSwitchStates> {
        @Suppress("UNCHECKED_CAST")
        val switchMap = extra as LinkedHashMap<String, Map<String, ToggleState>>
        val states = ArrayList<ServiceSwitchStates>(switchMap.size)
        for ((serviceId, serviceSwitches) in switchMap) {
            val values = ArrayList<Pair<String, Boolean?>>(serviceSwitches.size)
            for ((title, toggle) in serviceSwitches) {
                values.add(title to (toggle as ToggleStateHolder).getCurrentState())
            }
            states.add(ServiceSwitchStates(serviceId, values.toMap()))
        }
        return states
    }

    override fun toString(): String {
        // Kind 25 prints "name{v1, v2}"; every other kind uses Object's default.
        return when (kind) {
            25 -> {
                val buffer = StringBuilder(32)
                buffer.append(target as String)
                buffer.append('{')
                // Starts after the empty head holder and walks next links until null; a null value
                // prints as "null".
                var holder = (delegate as ValueHolder).next as ValueHolder?
                var prefix = ""
                while (holder != null) {
                    val value = holder.value
                    buffer.append(prefix)
                    if (value != null && value.javaClass.isArray) {
                        // Wrapping the array in an outer array lets deepToString handle every
                        // array type; the outer brackets are then trimmed. Example: an IntArray
                        // [1, 2] gives "[[1, 2]]", trimmed to "[1, 2]".
                        val arrayString = Arrays.deepToString(arrayOf(value))
                        buffer.append(arrayString, 1, arrayString.length - 1)
                    } else {
                        buffer.append(value)
                    }
                    holder = holder.next as ValueHolder?
                    prefix = ", "
                }
                buffer.append('}').toString()
            }
            else -> {
                super.toString()
            }
        }
    }

    /**
     * The file lives in the app's private "lib" directory; with a non-empty version the name gets
     * ".version" appended, and an empty version behaves like null.
     */
    fun getLibraryFile(context: Context, library: String, version: String?): File {
        val libraryFileName = SystemLibraryLoader.mapLibraryName(library)
        if (version != null && version.length != 0) {
            return File(context.getDir("lib", 0), "$libraryFileName.$version")
        }
        return File(context.getDir("lib", 0), libraryFileName)
    }

    /**
     * Each call stores a fresh input in extra, but the extractor is chosen only on the first call;
     * later calls return early without calling init again.
     */
    @Throws(IOException::class)
    fun initExtractor(dataReader: DataReader, uri: Uri, responseHeaders: Map<String, List<String>>, position: Long, length: Long, output: ExtractorOutput) {
        val input = DefaultExtractorInput(dataReader, position, length)
        extra = input

        if (delegate != null) {
            return
        }
        val extractors = (target as ExtractorsFactory).createExtractors(uri, responseHeaders)
        // A factory offering exactly one extractor uses it without sniffing; an empty list takes
        // the sniffing path, finds nothing and throws with an empty name list.
        if (extractors.size != 1) {
            for (extractor in extractors) {
                try {
                    if (extractor.sniff(input)) {
                        delegate = extractor
                        break
                    }
                } catch (_: EOFException) {
                    // A truncated stream just means this extractor did not match.
                } finally {
                    // A sniff that did not match must leave the read position at the start; the
                    // peek position is reset after each attempt so the next extractor sees the
                    // stream from the beginning.
                    Assertions.checkState(delegate != null || input.position == position)
                    input.resetPeekPosition()
                }
            }
            if (delegate == null) {
                val classNames = StringBuilder()
                for (i in extractors.indices) {
                    classNames.append(extractors[i].javaClass.simpleName)
                    if (i < extractors.size - 1) {
                        classNames.append(", ")
                    }
                }
                // Lists the simple class names of every tried extractor, separated by commas.
                val message = "None of the available extractors (" + classNames.toString() + ") could read the stream."
                throw UnrecognizedInputFormatException(message, uri)
            }
        } else {
            delegate = extractors[0]
        }
        (delegate as Extractor).init(output)
    }

    /**
     * A null context is rejected before any loading; the library is loaded with no version, so the
     * unversioned file name is used.
     */
    fun loadFlutter(context: Context?) {
        if (context == null) {
            throw IllegalArgumentException("Given context is null")
        }
        if ("flutter".isEmpty()) {
            throw IllegalArgumentException("Given library is either null or empty")
        }
        formatLog("Beginning load of %s...", "flutter")
        loadLibrary(context, "flutter", null)
    }

    /**
     * Loads each name at most once per instance, using the in-memory set in target. Normal loading
     * is tried first; only UnsatisfiedLinkError starts re-extraction from the app archive, and
     * other errors propagate.
     */
    fun loadLibrary(context: Context, library: String, version: String?) {
        @Suppress("UNCHECKED_CAST")
        val loadedLibraries = target as HashSet<String>

        if (loadedLibraries.contains(library)) {
            formatLog("%s already loaded previously!", library)
            return
        }
        try {
            System.loadLibrary(library)
            loadedLibraries.add(library)
            formatLog("%s (%s) was loaded normally!", library, version)
            return
        } catch (t: UnsatisfiedLinkError) {
            formatLog("Loading the library normally failed: %s", Log.getStackTraceString(t))
            formatLog("%s (%s) was not loaded normally, re-linking...", library, version)

            val libFile = getLibraryFile(context, library, version)

            // An existing extracted file is reused as it is; extraction only happens when the file
            // is missing.
            if (!libFile.exists()) {
                // Remove stale copies of this library before extracting a fresh one.
                val libDir = context.getDir("lib", 0)
                val targetFile = getLibraryFile(context, library, version)
                val libraryFileName = SystemLibraryLoader.mapLibraryName(library)
                val staleFiles = libDir.listFiles(LibraryFileFilter(libraryFileName))
                // Files matching this library name are deleted unless they are the target path
                // itself.
                if (staleFiles != null) {
                    for (file in staleFiles) {
                        if (file.absolutePath != targetFile.absolutePath) {
                            file.delete()
                        }
                    }
                }

                // If the device reports no supported ABIs, CPU_ABI and CPU_ABI2 are used instead,
                // the second only when it is non-empty.
                var supportedAbis = Build.SUPPORTED_ABIS

                if (supportedAbis.isEmpty()) {
                    val cpuAbi2 = Build.CPU_ABI2

                    supportedAbis = if (cpuAbi2 != null && cpuAbi2.isNotEmpty()) {
                        arrayOf(Build.CPU_ABI, cpuAbi2)
                    } else {
                        arrayOf(Build.CPU_ABI)
                    }
                }

                val mappedName = SystemLibraryLoader.mapLibraryName(library)

                var archiveEntry: ArchiveEntry? = null
                try {
                    // When no archive entry matches any ABI, the error lists the ABIs searched and
                    // those found; if that listing itself fails, the exception text is shown in
                    // its place.
                    archiveEntry = LibraryInstaller.findLibrary(context, supportedAbis, mappedName, this)
                    if (archiveEntry == null) {
                        val foundAbis = try {
                            LibraryInstaller.getSupportedAbis(context, mappedName)
                        } catch (e: Exception) {
                            arrayOf(e.toString())
                        }
                        throw MissingLibraryException(
                            "Could not find '" + mappedName + "'. Looked for: " + Arrays.toString(supportedAbis) +
                                ", but only found: " + Arrays.toString(foundAbis) + "."
                        )
                    }

                    val zipFile = archiveEntry.zipFile
                    // Up to five attempts; every continue uses one, and success breaks out. After
                    // five failures the loop just ends, and System.load below decides the outcome.
                    var tries = 0
                    // Extraction is retried a few times before giving up.
                    while (tries++ < 5) {
                        formatLog("Found %s! Extracting...", mappedName)
                        try {
                            if (!libFile.exists() && !libFile.createNewFile()) {
                                continue
                            }
                        } catch (e: IOException) {
                            continue
                        }

                        var inputStream: InputStream? = null
                        var outputStream: FileOutputStream? = null
                        try {
                            inputStream = zipFile.getInputStream(archiveEntry.zipEntry)
                            outputStream = FileOutputStream(libFile)
                            // Copies in 4096-byte chunks and counts the bytes; flush and fd.sync
                            // make sure the data is on disk before the count is compared with the
                            // file length.
                            val buffer = ByteArray(4096)
                            var written = 0L
                            while (true) {
                                val read = inputStream.read(buffer)
                                if (read == -1) {
                                    break
                                }
                                outputStream.write(buffer, 0, read)
                                written += read.toLong()
                            }
                            outputStream.flush()
                            outputStream.fd.sync()
                            // A length mismatch means a partial copy, so the attempt is retried.
                            if (written != libFile.length()) {
                                continue
                            }
                        } catch (e: IOException) {
                            continue
                        } finally {
                            LibraryInstaller.closeSilently(inputStream)
                            LibraryInstaller.closeSilently(outputStream)
                        }

                        // Readable and executable for everyone, writable only by the owner
                        // (setWritable's owner-only default).
                        libFile.setReadable(true, false)
                        libFile.setExecutable(true, false)
                        libFile.setWritable(true)
                        break
                    }

                    // The archive is closed after the loop; an error while closing is ignored.
                    if (zipFile != null) {
                        try {
                            zipFile.close()
                        } catch (e: IOException) {
                        }
                    }
                } catch (e: Throwable) {
                    // On any failure the archive is closed before the original error is rethrown.
                    if (archiveEntry != null) {
                        try {
                            archiveEntry.zipFile?.close()
                        } catch (closeError: IOException) {
                        }
                    }
                    throw e
                }
            }

            // The name is added to the set only after the absolute-path load succeeds, so a failed
            // load can be retried.
            System.load(libFile.absolutePath)
            loadedLibraries.add(library)
            formatLog("%s (%s) was re-linked!", library, version)
        }
    }

    /**
     * Builds one row per disclosure; labels come from delegate and purpose names from the map in
     * extra.
     */
    fun getDisclosureRows(): ArrayList<DisclosureRow> {
        val disclosures = (target as ConsentDisclosureObject).disclosures
        val destination = ArrayList<DisclosureRow>(disclosures.size)

        for (disclosure in disclosures) {
            val info = ArrayList<String>()
            val disclosureType = disclosure.type
            val ui = delegate as CookieInformationLabels

            if (disclosureType != null) {
                // Example: type COOKIE becomes "cookie" after the type label.
                val typeValue = disclosureType.name.lowercase(Locale.ROOT)
                info.add("${ui.type}: $typeValue")
            }

            // Duration and refresh lines appear only for cookies; a missing or non-positive max
            // age shows "-".
            if (disclosure.type == ConsentDisclosureType.COOKIE) {
                val maxAgeSeconds = disclosure.maxAgeSeconds ?: 0L
                val maxAgeBase = if (maxAgeSeconds > 0L) {
                    ui.formatDuration(maxAgeSeconds)
                } else {
                    "-"
                }
                info.add("${ui.duration}: $maxAgeBase")

                val refreshValue = if (disclosure.cookieRefresh) ui.yes else ui.no
                info.add("${ui.cookieRefresh}: $refreshValue")
            }

            val domain = disclosure.domain
            var displayValue = domain ?: ""
            if (!displayValue.isBlank()) {
                // A bare "*" domain shows the any-domain label, any other wildcard the
                // multiple-subdomains label, and a blank domain adds no line.
                if (domain == "*") {
                    displayValue = ui.anyDomain
                } else if (displayValue.contains("*")) {
                    displayValue = ui.multipleSubdomains
                }
                info.add("${ui.domain}: $displayValue")
            }

            val purposeList = ArrayList<String>()
            // Purpose numbers are looked up as decimal strings; unknown numbers, or purposes whose
            // c value is null, are skipped. Example: [1, 3] with only "1" in the map lists one
            // name.
            for (purposeNumber in disclosure.purposes) {
                @Suppress("UNCHECKED_CAST")
                val purpose = (extra as Map<String, Purpose>)[purposeNumber.toInt().toString()]
                val purposeName = purpose?.c
                if (purposeName != null) {
                    purposeList.add(purposeName)
                }
            }
            val joinedPurposeList = purposeList.joinToString { it }
            // The purposes line is left out when no name was found.
            if (!joinedPurposeList.isBlank()) {
                info.add("${ui.purposes}: $joinedPurposeList")
            }

            var title = ""
            val identifier = disclosure.identifier
            // The title uses the identifier if it is non-blank, otherwise the name, otherwise an
            // empty string after the label.
            if (identifier != null && !identifier.isBlank()) {
                title = identifier
            } else {
                val name = disclosure.name
                if (name != null) {
                    title = name
                }
            }
            val disclosureTitle = "${ui.identifier}: $title"

            destination.add(DisclosureRow(disclosureTitle, info))
        }

        return destination
    }

    /**
     * Builds a new scheduler on every call from the three providers; a null context throws
     * NullPointerException with the message below.
     */
    override fun get(): Any {
        val eventStore = (target as InstanceProvider<*>).get()
        val schedulerConfig = (delegate as InstanceProvider<*>).get() as SchedulerConfig
        val context = (extra as InstanceProvider<*>).get() as Context?
            ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        return UploadScheduler(context, eventStore as EventStore, schedulerConfig)
    }

    companion object {
        /**
         * Same value as media3's C.TIME_UNSET, which consume compares the adjuster's readings
         * against.
         */
        private const val TIME_UNSET = -9223372036854775807L

        @JvmStatic
        fun getUpdatedAdUnitIdForCeil(bannerRequest: BannerRequest): String {
            return try {
                MediationSetup.ensureReady()
                // A name missing from the registry returns the request's own unit id and leaves
                // its ceil fields untouched.
                val ceilInfo = AdUnitRegistry.adUnits[bannerRequest.adUnitName] ?: return bannerRequest.adUnitId
                val ceilMap = ceilInfo.floors // price -> ad unit id
                val originalAdUnit = ceilInfo.adUnitId

                // Ceil type "no_ceil", an empty floor map or an unparsable floor price all keep
                // the original unit.
                val updatedAdUnit = if (bannerRequest.ceilType != "no_ceil" && ceilMap.isNotEmpty()) {
                    val cur = bannerRequest.floorPrice.toDoubleOrNull()
                    if (cur != null) {
                        val price = ceilMap.keys.filter { it > cur }.minOrNull() ?: ceilMap.keys.maxOrNull()
                        if (price != null) ceilMap[price] ?: originalAdUnit else originalAdUnit
                    } else originalAdUnit
                } else originalAdUnit

                // Reset ceil bookkeeping.
                if (updatedAdUnit == originalAdUnit) {
                    bannerRequest.ceilType = "no_ceil"
                    bannerRequest.ceilPrice = "0.0"
                    bannerRequest.floorPrice = "0.0"
                }
                updatedAdUnit
            } catch (e: Exception) {
                MediationLogger.error("MultiMediation:", "banner: exception in getUpdatedAdUnitIdForCeil", e)
                bannerRequest.adUnitId
            }
        }

        @JvmStatic
        fun refreshNetworkCapability(observer: SdkBridge, network: Network, isOnline: Boolean) {
            val connectivityManager = observer.target as ConnectivityManager
            var capable = false
            for (currentNetwork in connectivityManager.allNetworks) {
                if (currentNetwork == network) {
                    if (!isOnline) {
                        continue
                    }
                } else {
                    val capabilities = connectivityManager.getNetworkCapabilities(currentNetwork)
                    if (capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                        continue
                    }
                }
                capable = true
                break
            }
            val updateCallback = observer.delegate as SystemCallbacks
            // When imageLoader.get() returns null the system callbacks are shut down instead of
            // having their online flag updated.
            if (updateCallback.imageLoader.get() != null) {
                updateCallback.isOnline = capable
            } else {
                updateCallback.shutdown()
            }
        }

        @JvmStatic
        fun getOrCreateSwitch(consentMap: LinkedHashMap<String, MutableMap<String, ToggleState>>, serviceId: String, switchSettings: SwitchSettings): ToggleState {
            val switches = consentMap[serviceId]
            if (switches == null) {
                val created = ToggleStateHolder(switchSettings.initialValue)
                consentMap[serviceId] = mutableMapOf<String, ToggleState>(switchSettings.id to created)
                return created
            }
            var toggle = switches[switchSettings.id]
            if (toggle == null) {
                toggle = ToggleStateHolder(switchSettings.initialValue)
                switches[switchSettings.id] = toggle
            }
            return toggle
        }

        @JvmStatic
        fun formatLog(format: String, vararg args: Any?) {
            String.format(Locale.US, format, *args)
        }
    }
}
