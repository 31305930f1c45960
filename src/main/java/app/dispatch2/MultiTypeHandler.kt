package app.dispatch2

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.download.Logger2
import app.interstitial.AppUtils
import collect.RegularSequence
import com.facebook.A_2
import com.facebook.B_2
import com.facebook.I_2
import com.facebook.internal.L_2
import com.facebook.internal.a_2
import com.facebook.internal.t_2
import com.facebook.internal.v_2
import com.facebook.internal.x_2
import com.facebook.r_2
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.ogury.ad.interstitial.ui.InterstitialActivity
import com.smaato.sdk.core.util.fi.Function
import com.smaato.sdk.core.util.fi.FunctionUtils
import components.DependencyContainer
import crash.UncaughtCrashHandler
import crashshield.CrashGuard
import errors.ErrorReport
import extractor.CrashesData
import extractor.ExtractorFactory
import fallback.AdController2
import frames.FrameSelector
import instrument.InstrumentState
import instrument.InstrumentUtils
import instrument.ReportCallback
import instrument.ReportFileFilter
import interstitial.ChunkExtractor
import interstitial.FrameExtractor
import interstitial.PacketExtractor
import interstitial.PayloadReaderFactory
import interstitial.StreamExtractor
import interstitial.TransportExtractor
import io.flutter.util.ViewUtils
import java.io.File
import java.util.concurrent.TimeUnit
import media.BundleParser
import media.BundleStorable
import media.TrackFormat
import monitor.MonitorState
import mp4.AdapterAuctionInfo
import mp4.TimedRecord
import net.pubnative.lite.sdk.HyBid
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import registry.ComponentCreator
import reports.InstrumentReportReader
import requests.RequestFactory
import schedule.CueGroup
import schedule.CueSchedule
import segmented.SegmentExtractor
import app.ads5.ListSorter
import storage.PlayerSession
import storage.PlayerSessionGroup
import storage.ReleasableEntry
import util.BundleLists
import util.TimeOffset
import watchdog.ReportComparator
import watchdog.WatchdogManager
import watchdog.WatchdogScheduler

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
    override fun isSignatureMatch(b: Int, i: Int, j: Int, k: Int, l: Int): Boolean = when (kind) {
        0 -> i == 67 && j == 79 && k == 77 && (l == 77 || b == 2) ||
                i == 77 && j == 76 && k == 76 && (l == 84 || b == 2)

        else -> false
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat =
        InterstitialActivity.a(view, insets)

    /**
     * Only kinds 6, 7 and 8 use TransportRegistrar. Every other kind, including unknown ones, goes
     * to FirebaseInstallationsRegistrar.
     */
    override fun create(container: DependencyContainer): Any = when (kind) {
        6 -> TransportRegistrar.c(container)
        7 -> TransportRegistrar.b(container)
        8 -> TransportRegistrar.a(container)
        else -> FirebaseInstallationsRegistrar.a(container)
    }

    override fun onFyberMarketplaceInitialized(
        status: OnFyberMarketplaceInitializedListener.FyberInitStatus?
    ) {
        // A null status takes the fail branch and is logged as "null".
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
     * This logs the same event shape as the Fyber callback. Only the network name and the success
     * or fail field change.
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
     * For kind 1 the value is only cast. A non-null value of another type throws
     * ClassCastException.
     */
    override fun apply(value: Any?): Any? = when (kind) {
        1 -> value as TimedRecord?
        else -> FunctionUtils.c(value)
    }

    /**
     * This throws for null or for any entry that is not a ReleasableEntry.
     */
    fun release(entry: Any?) {
        (entry as ReleasableEntry).resource.release()
    }

    override fun run(view: View): Boolean = ViewUtils.a(view)

    override fun a(enabled: Boolean) {
        when (kind) {
            4 -> if (enabled) {
                // The flag is not touched while CrashGuard marks MonitorState as crashing. Any
                // throwable goes to CrashGuard instead of reaching the caller. Both branches
                // differ only in the value written.
                if (!CrashGuard.isCrashing(MonitorState::class.java)) {
                    try {
                        MonitorState.enabled.set(true)
                    } catch (e: Throwable) {
                        CrashGuard.handleThrowable(MonitorState::class.java, e)
                    }
                }
            } else {
                if (!CrashGuard.isCrashing(MonitorState::class.java)) {
                    try {
                        MonitorState.enabled.set(false)
                    } catch (e: Throwable) {
                        CrashGuard.handleThrowable(MonitorState::class.java, e)
                    }
                }
            }

            16 -> if (enabled) {
                synchronized(UncaughtCrashHandler.lock) {
                    // This runs on every enable call under the lock, including when a handler is
                    // already installed.
                    if (I_2.b()) {
                        RequestFactory.prepareCrashReporting()
                    }
                    if (UncaughtCrashHandler.instance != null) {
                        Log.w("L0.a", "Already enabled!")
                    } else {
                        // The current default handler is read before it is replaced and handed to
                        // the new handler. The instance check runs under the same lock, so a
                        // second enable only logs a warning and never wraps the crash handler
                        // around itself.
                        val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
                        val handler = UncaughtCrashHandler(previousHandler)
                        UncaughtCrashHandler.instance = handler
                        Thread.setDefaultUncaughtExceptionHandler(handler)
                    }
                }
                if (x_2.b(v_2.CrashShield)) {
                    InstrumentState.enabled = true
                    if (I_2.b() && !L_2.z()) {
                        val reportDir = InstrumentUtils.getReportDir()
                        val files: Array<File> = if (reportDir == null) {
                            emptyArray()
                        } else {
                            // listFiles returns null when the directory cannot be listed, so the
                            // result falls back to an empty array.
                            reportDir.listFiles(ReportFileFilter(2)) ?: emptyArray()
                        }
                        val requests = buildList {
                            for (file in files) {
                                val report = InstrumentReportReader.load(file)
                                if (report.isValid()) {
                                    val params = JSONObject()
                                    try {
                                        params.put("crash_shield", report.toString())
                                        add(
                                            RequestFactory.newPostRequest(
                                                null,
                                                String.format("%s/instruments", r_2.b()),
                                                params,
                                                ReportCallback(report, 0),
                                            )
                                        )
                                    } catch (e: JSONException) {
                                        // a report that cannot be serialized is skipped
                                    }
                                }
                            }
                        }
                        // A batch is built and executed only when at least one report could be
                        // serialized. With no files, nothing is sent.
                        if (requests.isNotEmpty()) {
                            val batch = B_2(requests)
                            a_2.d(batch)
                            A_2(batch).executeOnExecutor(r_2.c())
                        }
                    }
                    // CrashGuard is switched on only after pending reports are queued, and only
                    // when the CrashShield check passes.
                    CrashGuard.enabled = true
                }
                x_2.b(v_2.ThreadCheck)
            }

            17 -> if (enabled) {
                if (I_2.b() && !L_2.z()) {
                    val reportDir = InstrumentUtils.getReportDir()
                    val files: Array<File> = if (reportDir == null) {
                        emptyArray()
                    } else {
                        reportDir.listFiles(ReportFileFilter(3))
                    }
                    val reports = ArrayList<ErrorReport>()
                    for (file in files) {
                        val report = ErrorReport()
                        val name = file.name
                        report.filename = name
                        val json = InstrumentUtils.readReport(name)
                        if (json != null) {
                            report.timestamp = json.optLong("timestamp", 0L)
                            report.errorMessage = json.optString("error_message", null)
                        }
                        // optLong falls back to 0, so once the JSON is read the timestamp is
                        // always set. A missing error_message yields null from optString here, and
                        // that report is dropped.
                        if (report.errorMessage != null && report.timestamp != null) {
                            reports.add(report)
                        }
                    }
                    // Sorting happens before the 1000 cap below, so the comparator decides which
                    // reports are kept when there are more.
                    ListSorter.sortWith(reports, ReportComparator(3))
                    // at most 1000 reports are sent
                    val array = JSONArray()
                    var i = 0
                    while (i < reports.size && i < 1000) {
                        array.put(reports[i])
                        i++
                    }
                    // The callback gets the whole sorted list, not just the sent slice. With 1500
                    // valid reports, the array holds the first 1000 but the callback receives all
                    // 1500.
                    InstrumentUtils.sendReports("error_reports", array, ReportCallback(reports, 1))
                }
            }

            else -> if (enabled) {
                synchronized(WatchdogManager::class.java) {
                    if (!CrashGuard.isCrashing(WatchdogManager::class.java)) {
                        try {
                            // getAndSet makes the start run once per process. Later enables do
                            // nothing, even if scheduling the check task failed on the first call.
                            if (!WatchdogManager.started.getAndSet(true)) {
                                if (I_2.b()) {
                                    WatchdogManager.processPending()
                                }
                                if (!CrashGuard.isCrashing(WatchdogScheduler::class.java)) {
                                    try {
                                        // The first check runs at once, then every 500 ms. A throw
                                        // here is routed to CrashGuard rather than escaping, and
                                        // the started flag stays set.
                                        WatchdogScheduler.executor.scheduleAtFixedRate(
                                            WatchdogScheduler.checkTask,
                                            0L,
                                            500,
                                            TimeUnit.MILLISECONDS,
                                        )
                                    } catch (e: Throwable) {
                                        CrashGuard.handleThrowable(WatchdogScheduler::class.java, e)
                                    }
                                }
                            }
                        } catch (e: Throwable) {
                            CrashGuard.handleThrowable(WatchdogManager::class.java, e)
                        }
                    }
                }
            }
        }
    }

    /**
     * Kinds not listed here, unknown values included, get AdController2.
     */
    override fun createExtractors(): Array<CrashesData> = when (kind) {
        2 -> arrayOf<CrashesData>(AdapterAuctionInfo())
        5 -> arrayOf<CrashesData>(SegmentExtractor())
        9 -> arrayOf<CrashesData>(StreamExtractor())
        10 -> arrayOf<CrashesData>(PacketExtractor())
        11 -> arrayOf<CrashesData>(FrameExtractor())
        12 -> arrayOf<CrashesData>(ChunkExtractor())
        13 -> {
            val timeOffset = TimeOffset(0L)
            val readerFactory = PayloadReaderFactory(RegularSequence.EMPTY)
            arrayOf<CrashesData>(TransportExtractor(timeOffset, readerFactory))
        }

        else -> arrayOf<CrashesData>(AdController2())
    }

    @Suppress("UNCHECKED_CAST")
    override fun parseFromBundle(bundle: Bundle): BundleStorable = when (kind) {
        25 -> {
            // A missing formats list gives a session with no formats, and a missing id gives an
            // empty string.
            val formatBundles = bundle.getParcelableArrayList<Bundle>(PlayerSession.FIELD_FORMATS)
            val formats = if (formatBundles == null) {
                RegularSequence.EMPTY
            } else {
                BundleLists.fromBundleList(TrackFormat.CREATOR, formatBundles)
            }
            val id = bundle.getString(PlayerSession.FIELD_ID, "")
            PlayerSession(id, *(formats as Collection<TrackFormat>).toTypedArray())
        }

        26 -> {
            val sessionBundles = bundle.getParcelableArrayList<Bundle>(PlayerSessionGroup.FIELD_SESSIONS)
            // A missing sessions list gives an empty group rather than failing.
            if (sessionBundles == null) {
                PlayerSessionGroup()
            } else {
                PlayerSessionGroup(
                    *(BundleLists.fromBundleList(PlayerSession.CREATOR, sessionBundles) as Collection<PlayerSession>)
                        .toTypedArray()
                )
            }
        }

        27 -> {
            val groupBundles = bundle.getParcelableArrayList<Bundle>(CueSchedule.FIELD_GROUPS)
            val groups: Array<CueGroup> = if (groupBundles == null) {
                emptyArray()
            } else {
                Array(groupBundles.size) { idx -> CueGroup.CREATOR.parseFromBundle(groupBundles[idx]) as CueGroup }
            }
            // Missing keys fall back to position 0, count 0 and the fixed negative duration
            // default.
            val position = bundle.getLong(CueSchedule.FIELD_POSITION, 0L)
            val duration = bundle.getLong(CueSchedule.FIELD_DURATION, -9223372036854775807L)
            val count = bundle.getInt(CueSchedule.FIELD_COUNT, 0)
            CueSchedule(null, groups, position, duration, count)
        }

        else -> {
            // Absent primitive keys read as 0 or false. Absent arrays are replaced by empty ones
            // below, so CueGroup never receives null.
            val time = bundle.getLong(CueGroup.FIELD_TIME)
            val count = bundle.getInt(CueGroup.FIELD_COUNT)
            val totalCount = bundle.getInt(CueGroup.FIELD_TOTAL_COUNT)
            val uris = bundle.getParcelableArrayList<Uri>(CueGroup.FIELD_URIS)
            val states = bundle.getIntArray(CueGroup.FIELD_STATES)
            val durations = bundle.getLongArray(CueGroup.FIELD_DURATIONS)
            val offset = bundle.getLong(CueGroup.FIELD_OFFSET)
            val flag = bundle.getBoolean(CueGroup.FIELD_FLAG)
            // The constructor takes states before uris, which is the reverse of the order they are
            // read above. Keep the arguments in this order.
            CueGroup(
                time,
                count,
                totalCount,
                states ?: IntArray(0),
                uris?.toTypedArray() ?: arrayOf<Uri>(),
                durations ?: LongArray(0),
                offset,
                flag,
            )
        }
    }

    override fun then(task: Task<Any?>): Any? = 403
}
