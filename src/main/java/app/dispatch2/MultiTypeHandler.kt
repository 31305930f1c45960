/*
 * Implements eleven callback interfaces in one class, and the constructor's kind decides which
 * branch several of them take: frame matching, component creation, record mapping, crash-monitor
 * toggles, extractor arrays and bundle restoring. The insets, view-visit, Fyber and HyBid
 * callbacks ignore kind and always do the same thing. kind is fixed at construction and is the
 * only state, so one instance answers one role. Every mismatch between kind and interface falls
 * through to each method's else branch rather than failing.
 */
package app.dispatch2

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.download.Logger2
import app.interstitial.AppUtils
import com.facebook.internal.FeatureManager
import com.facebook.internal.FeatureManager.Callback as t_2
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import android.content.Context
import com.google.android.datatransport.cct.CCTDestination
import com.google.android.datatransport.runtime.TransportRuntime
import com.google.firebase.FirebaseApp
import com.google.firebase.installations.FirebaseInstallations
import com.ogury.ad.interstitial.ui.InterstitialActivity
import com.smaato.sdk.core.util.fi.Function
import com.smaato.sdk.core.util.fi.FunctionUtils
import com.google.firebase.components.ComponentContainer as DependencyContainer
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.anrreport.ANRHandler
import com.facebook.internal.instrument.crashreport.CrashHandler
import com.facebook.internal.instrument.errorreport.ErrorReportHandler
import com.facebook.internal.instrument.crashshield.CrashShieldHandler as CrashGuard
import com.google.android.exoplayer2.extractor.Extractor as CrashesData
import com.google.android.exoplayer2.extractor.ExtractorsFactory as ExtractorFactory
import com.google.android.exoplayer2.extractor.wav.WavExtractor as AdController2
import com.google.android.exoplayer2.metadata.id3.Id3Decoder.FramePredicate as FrameSelector
import com.google.android.exoplayer2.extractor.ts.PsExtractor as ChunkExtractor
import com.google.android.exoplayer2.extractor.ts.AdtsExtractor as FrameExtractor
import com.google.android.exoplayer2.extractor.ts.Ac4Extractor as PacketExtractor
import com.google.android.exoplayer2.extractor.ts.Ac3Extractor as StreamExtractor
import com.google.android.exoplayer2.extractor.ts.TsExtractor as TransportExtractor
import io.flutter.util.ViewUtils
import com.google.android.exoplayer2.Bundleable.Creator as BundleParser
import com.google.android.exoplayer2.Bundleable as BundleStorable
import com.facebook.appevents.codeless.CodelessManager as MonitorState
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor as AdapterAuctionInfo
import records.TimedRecord
import net.pubnative.lite.sdk.HyBid
import com.google.firebase.components.ComponentFactory as ComponentCreator
import com.google.android.exoplayer2.source.ads.AdPlaybackState.AdGroup as CueGroup
import com.google.android.exoplayer2.source.ads.AdPlaybackState as CueSchedule
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor as SegmentExtractor
import com.google.android.exoplayer2.source.TrackGroup as PlayerSession
import com.google.android.exoplayer2.source.TrackGroupArray as PlayerSessionGroup
import storage.ReleasableEntry

// One implementation shared by several callbacks; [kind] selects the behaviour.
class MultiTypeHandler(
    val kind: Int,
) : FrameSelector,
    ExtractorFactory,
    OnApplyWindowInsetsListener,
    t_2,
    ComponentCreator<Any>,
    ViewUtils.ViewVisitor,
    OnFyberMarketplaceInitializedListener,
    HyBid.InitialisationListener,
    Function<Any?, Any?>,
    BundleParser<BundleStorable>,
    Continuation<Any?, Any?> {

    // Matches "COMM" and "MLLT" frames; for major version 2 the last id is not compared.
    override fun evaluate(b: Int, i: Int, j: Int, k: Int, l: Int): Boolean = when (kind) {
        // Only kind 0 selects frames; any other kind makes the predicate reject every frame,
        // whatever the version or ids.
        0 -> i == 67 && j == 79 && k == 77 && (l == 77 || b == 2) ||
                i == 77 && j == 76 && k == 76 && (l == 84 || b == 2)

        else -> false
    }

    /**
     * Delegates to InterstitialActivity.a for every kind and returns whatever insets it gives
     * back.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat =
        InterstitialActivity.a(view, insets)

    /**
     * Kind 6 builds a transport factory for CCTDestination.INSTANCE, kinds 7 and 8 for
     * LEGACY_INSTANCE, and every other kind returns the FirebaseInstallations instance for the
     * container's FirebaseApp.
     */
    override fun create(container: DependencyContainer): Any = when (kind) {
        // TransportRuntime.initialize runs before getInstance on each call, so the runtime exists
        // before the factory is requested; the let ignores initialize's result.
        6 -> TransportRuntime.initialize(container.get(Context::class.java)).let { TransportRuntime.getInstance().newFactory(CCTDestination.INSTANCE) }
        7, 8 -> TransportRuntime.initialize(container.get(Context::class.java)).let { TransportRuntime.getInstance().newFactory(CCTDestination.LEGACY_INSTANCE) }
        else -> FirebaseInstallations.getInstance(container.get(FirebaseApp::class.java))
    }

    override fun onFyberMarketplaceInitialized(
        status: OnFyberMarketplaceInitializedListener.FyberInitStatus?
    ) {
        // A null status is not SUCCESSFULLY, so it takes the fail branch and is reported as a
        // failure.
        when (status) {
            OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY -> {
                Logger2.debug("customAdapter: ", "mediation log: max: customAdapter: external: Fyber: init success")
                AppUtils.getConfig().track(
                    "ps_custom_adapter_external",
                    "",
                    "init_callback",
                    "fyber",
                    "success",
                    "",
                    "",
                    "",
                    "",
                )
            }

            else -> {
                // The status is interpolated into the message, so a null status logs as the text
                // null.
                Logger2.debug("customAdapter: ", "mediation log: max: customAdapter: external: Fyber: init fail: $status")
                AppUtils.getConfig().track(
                    "ps_custom_adapter_external",
                    "",
                    "init_callback",
                    "fyber",
                    "fail",
                    "",
                    "",
                    "",
                    "",
                )
            }
        }
    }

    /**
     * Reports the same event as the Fyber callback but with verve as the network, chosen only by
     * the success flag.
     */
    override fun onInitialisationFinished(success: Boolean) {
        if (success) {
            Logger2.debug("customAdapter: ", "mediation log: max: customAdapter: external: verve: HyBid init success")
            AppUtils.getConfig().track(
                "ps_custom_adapter_external",
                "",
                "init_callback",
                "verve",
                "success",
                "",
                "",
                "",
                "",
            )
        } else {
            Logger2.debug("customAdapter: ", "mediation log: max: customAdapter: external: verve: HyBid init fail")
            AppUtils.getConfig().track(
                "ps_custom_adapter_external",
                "",
                "init_callback",
                "verve",
                "fail",
                "",
                "",
                "",
                "",
            )
        }
    }

    /**
     * Kind 1 only narrows the value to TimedRecord?; null passes through and any other type throws
     * ClassCastException.
     */
    override fun apply(value: Any?): Any? = when (kind) {
        1 -> value as TimedRecord?
        else -> FunctionUtils.c(value)
    }

    /**
     * Throws if entry is null or not a ReleasableEntry; otherwise releases its resource.
     */
    fun release(entry: Any?) {
        (entry as ReleasableEntry).resource.release()
    }

    /**
     * Uses the same ViewUtils.a check for every kind.
     */
    override fun run(view: View): Boolean = ViewUtils.a(view)

    /**
     * Kind 4 reacts to both true and false; kinds 16, 17 and the default do nothing when enabled
     * is false, so no handler is ever switched off here.
     */
    override fun onCompleted(enabled: Boolean) {
        when (kind) {
            4 -> if (enabled) {
                // The flag is not touched while CrashGuard marks MonitorState as crashing. Any
                // throwable goes to CrashGuard instead of reaching the caller.
                MonitorState.enable()
            } else {
                MonitorState.disable()
            }

            16 -> if (enabled) {
                // A second enable only logs a warning and never wraps the crash handler around
                // itself.
                CrashHandler.enable()
                // CrashGuard and ExceptionAnalyzer start only when the CrashShield feature is on,
                // while CrashHandler starts regardless.
                if (FeatureManager.isEnabled(FeatureManager.Feature.CrashShield)) {
                    // Pending reports are queued before CrashGuard is switched on.
                    ExceptionAnalyzer.enable()
                    CrashGuard.enable()
                }
                FeatureManager.isEnabled(FeatureManager.Feature.ThreadCheck)
            }

            // Unlike kind 16, this branch checks no feature flag before enabling.
            17 -> if (enabled) {
                // At most 1000 sorted reports are sent.
                ErrorReportHandler.enable()
            }

            else -> if (enabled) {
                // The start runs once per process; the first check runs at once, then every
                // 500 ms.
                ANRHandler.enable()
            }
        }
    }

    /**
     * Each listed kind returns a fresh one-element array, so callers get new extractor instances
     * on every call; any unlisted kind falls back to AdController2.
     */
    override fun createExtractors(): Array<CrashesData> = when (kind) {
        2 -> arrayOf<CrashesData>(AdapterAuctionInfo())
        5 -> arrayOf<CrashesData>(SegmentExtractor())
        9 -> arrayOf<CrashesData>(StreamExtractor())
        10 -> arrayOf<CrashesData>(PacketExtractor())
        11 -> arrayOf<CrashesData>(FrameExtractor())
        12 -> arrayOf<CrashesData>(ChunkExtractor())
        // Kind 13 defers to TransportExtractor's own factory, so the array's contents come from
        // that factory rather than from this class.
        13 -> TransportExtractor.FACTORY.createExtractors()

        else -> arrayOf<CrashesData>(AdController2())
    }

    /**
     * Each branch returns the type named in its CREATOR, and kinds 25 to 27 pick one explicitly
     * while every other kind restores a CueGroup.
     */
    @Suppress("UNCHECKED_CAST")
    override fun fromBundle(bundle: Bundle): BundleStorable = when (kind) {
        25 -> PlayerSession.CREATOR.fromBundle(bundle)

        26 -> PlayerSessionGroup.CREATOR.fromBundle(bundle)

        27 -> CueSchedule.CREATOR.fromBundle(bundle)

        else -> CueGroup.CREATOR.fromBundle(bundle)
    }

    /**
     * Ignores both the task and kind and returns the same boxed Int on every call.
     */
    override fun then(task: Task<Any?>): Any? = 403
}
