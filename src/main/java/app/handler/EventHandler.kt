/*
 * Wraps one target object and an integer kind, and exposes many unrelated callbacks. Each callback
 * casts target to the one type it needs, so a method only works on an instance built around that
 * type and fails at the cast otherwise. The Matroska callbacks (onMasterElement, onIntegerElement,
 * onFloatElement, onStringElement, readBlock) share the parser's mutable state. A master element
 * creates or resets a track, block or cue list, and later scalar elements fill it in; readBlock
 * moves a block through states 0, 1 and 2. The JSON handlers copy event fields into a
 * SessionState, and the getters read them back unless non-empty preload values override them.
 */
package app.handler

import com.google.firebase.analytics.connector.AnalyticsConnector as AnalyticsBridgeImpl
import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import androidx.core.view.children
import async.Runner
import cache.CacheEntry
import cache.CacheSnapshot
import cache.DiskCacheStore
import cache.SnapshotHandle
import callbacks.BundleCallback
import time.WallClock as Clock
import co.mellavo.crux_sdk_android.compliance.CompliancePlugin
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.h0
import com.usercentrics.sdk.R
import com.usercentrics.sdk.ui.components.UCImageView
import confirmation.ConfirmationLayout
import consent.ConsentDialog
import consent.ConsentEvent
import consent.ConsentResult
import consent.ConsentSdk
import core.AppBoost
import crash.CrashController
import app.remoteconfig.SessionState
import app.remoteconfig.BannerTracking
import app.remoteconfig.DayDataSerializer
import session.SessionHolder
import data.Counters
import data.PuzzleInfo
import data.SdkConfig
import data.SessionStats
import dialog.Transition
import dialogs.DialogHost
import diskcache.CacheEditor
import errors.ConnectionException
import com.google.android.exoplayer2.extractor.TrackOutput.CryptoData as EncryptionData
import com.google.android.exoplayer2.extractor.ExtractorInput as InputSource
import com.google.android.exoplayer2.extractor.SeekMap.Unseekable as UnseekableMap
import com.google.android.exoplayer2.metadata.id3.Id3Decoder.FramePredicate
import com.google.android.exoplayer2.metadata.id3.Id3Decoder as Id3Parser
import image.AsyncPainter
import image.LoadingState
import java.io.EOFException
import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.Arrays
import java.util.EnumSet
import java.util.Locale
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import layers.DetailsLayout
import layers.LayerSpec
import listeners.ConsentEventListener
import app.download.Logger2 as Logger
import logging.LogTask
import com.google.android.exoplayer2.util.LongArray as LongList
import com.google.android.exoplayer2.ParserException as MediaParseException
import com.google.android.exoplayer2.util.Assertions as Checks
import com.google.android.exoplayer2.util.ParsableByteArray as ParsableBytes
import mkv.MatroskaParser
import mkv.TrackInfo
import org.json.JSONException
import org.json.JSONObject
import preload.PreLoadWrapper
import rewarded.RewardedAdsRuntime
import session.DialogPhase
import session.DialogSession
import com.google.firebase.crashlytics.internal.settings.Settings as AppSettings
import settings.SettingsTransform
import state.StateStore
import data.WordStats
import support.Holder
import targets.DrawableTarget
import tcf.TcfService
import util.Holders
import com.google.android.exoplayer2.video.ColorInfo as ColorMapping

/**
 * Implements several listener interfaces at once. Which callbacks are usable depends on what
 * target holds. kind changes behaviour only in the single-argument constructor and in construct().
 */
class EventHandler : com.google.gson.internal.ObjectConstructor<Any>, OnUserEarnedRewardListener, SuccessContinuation<AppSettings?, Void>,
    ConsentEventListener, BundleCallback, DrawableTarget {
    /**
     * Fixed per instance. The secondary constructors pass fixed values: 20 for a ConsentSdk, 5 for
     * a TcfService and 21 for a LayerSpec pair.
     */
    val kind: Int
    /**
     * Untyped and mutable. Every method casts it to its own expected type, so storing an object of
     * another type breaks every method that expects the previous one.
     */
    var target: Any? = null

    /**
     * Stores the target exactly as given. No kind-specific default object is created here, unlike
     * the single-argument constructor.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Builds a default target from kind alone: 8 gives a 10-byte ParsableBytes buffer, the header
     * size readId3Metadata peeks, 14 a StateStore, 18 an SdkConfig, and 16 a seeded SessionState.
     * Kind 17 leaves target null, and any other value gives a CompliancePlugin.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            8 -> target = ParsableBytes(10)
            14 -> target = StateStore()
            18 -> target = SdkConfig()
            16 -> {
                // Creates every nested part of SessionState up front, so the JSON handlers and
                // getters can write and read nested fields without null checks. Strings start
                // empty, and numeric markers start at -1, the same fallback onWordClear and
                // onScreenChange store for a missing puzzleLeftWords.
                val appData = SessionState()
                appData.adTimes = DayDataSerializer()
                appData.bannerTracking = BannerTracking()
                appData.phaseState = SessionHolder()
                appData.currScreen = ""
                appData.previousScreen = ""
                appData.sessionId = ""

                val session = SessionStats()
                session.tag = ""

                appData.session = session
                val counters = Counters()
                counters.first = -1
                counters.last = -1
                appData.counters = counters

                val words = WordStats()
                words.marker = -1
                appData.words = words

                val puzzle = PuzzleInfo()
                puzzle.number = -1
                puzzle.type = ""
                puzzle.leftWords = -1
                appData.puzzle = puzzle

                appData.label = ""

                target = appData
            }
            // Kind 17 leaves target null, so target must be assigned before any method that casts
            // it is called.
            17 -> {}
            else -> target = CompliancePlugin()
        }
    }

    /**
     * Maps a floating-point element value onto the parser. Id 17545 sets durationTimecode, and 181
     * sets the current track's sample rate. The rest set the track's colour coordinates, luminance
     * bounds and projection angles. Each track write is preceded by requireTrackEntry(id), and ids
     * not listed are ignored without error.
     */
    @Throws(MediaParseException::class)
    fun onFloatElement(id: Int, value: Double) {
        val extractorOutputProvider = target as MatroskaParser
        when (id) {
            181 -> {
                extractorOutputProvider.requireTrackEntry(id)
                // sampleRate is an Int, so a fractional value such as 44100.5 is truncated to
                // 44100.
                extractorOutputProvider.currentTrack.sampleRate = value.toInt()
            }
            17545 -> extractorOutputProvider.durationTimecode = value.toLong()
            21969 -> {
                extractorOutputProvider.requireTrackEntry(id)
                extractorOutputProvider.currentTrack.redX = value.toFloat()
            }
            21970 -> {
                extractorOutputProvider.requireTrackEntry(id)
                extractorOutputProvider.currentTrack.redY = value.toFloat()
            }
            21971 -> {
                extractorOutputProvider.requireTrackEntry(id)
                extractorOutputProvider.currentTrack.greenX = value.toFloat()
            }
            21972 -> {
                extractorOutputProvider.requireTrackEntry(id)
                extractorOutputProvider.currentTrack.greenY = value.toFloat()
            }
            21973 -> {
                extractorOutputProvider.requireTrackEntry(id)
                extractorOutputProvider.currentTrack.blueX = value.toFloat()
            }
            21974 -> {
                extractorOutputProvider.requireTrackEntry(id)
                extractorOutputProvider.currentTrack.blueY = value.toFloat()
            }
            21975 -> {
                extractorOutputProvider.requireTrackEntry(id)
                extractorOutputProvider.currentTrack.whiteX = value.toFloat()
            }
            21976 -> {
                extractorOutputProvider.requireTrackEntry(id)
                extractorOutputProvider.currentTrack.whiteY = value.toFloat()
            }
            21977 -> {
                extractorOutputProvider.requireTrackEntry(id)
                extractorOutputProvider.currentTrack.maxLuminance = value.toFloat()
            }
            21978 -> {
                extractorOutputProvider.requireTrackEntry(id)
                extractorOutputProvider.currentTrack.minLuminance = value.toFloat()
            }
            30323 -> {
                extractorOutputProvider.requireTrackEntry(id)
                extractorOutputProvider.currentTrack.projectionYaw = value.toFloat()
            }
            30324 -> {
                extractorOutputProvider.requireTrackEntry(id)
                extractorOutputProvider.currentTrack.projectionPitch = value.toFloat()
            }
            30325 -> {
                extractorOutputProvider.requireTrackEntry(id)
                extractorOutputProvider.currentTrack.projectionRoll = value.toFloat()
            }
        }
    }

    /**
     * Prefers the preload value calendarDayOfUser when preload data is present and the value is
     * non-empty; otherwise it returns SessionState.calendarDay. A non-numeric preload value makes
     * Integer.parseInt throw NumberFormatException, which propagates to the caller.
     */
    fun getCalendarDay(): Int {
        val appBoostInstance = AppBoost.getInstance()
        if (appBoostInstance.isGoogleSheetPreLoadDataPresent()) {
            val calendarDay = PreLoadWrapper.getPreLoadValue("calendarDayOfUser")
            if (calendarDay.isNotEmpty()) {
                return Integer.parseInt(calendarDay)
            }
        }
        return (target as SessionState).calendarDay
    }

    /**
     * Called when a master element starts, to create or reset the state its child elements fill
     * in. checkStateNotNull throws IllegalStateException when output is null, so the extractor
     * output has to be attached before any element is parsed.
     */
    @Throws(MediaParseException::class)
    fun onMasterElement(id: Int, contentPosition: Long, elementOffset: Long) {
        val extractorOutputProvider = target as MatroskaParser

        Checks.checkStateNotNull(extractorOutputProvider.output)

        when (id) {
            160 -> {
                // Each new element 160 starts with no reference and zero discard padding. Elements
                // 251 and 30114, handled in onIntegerElement, set these again when they appear.
                extractorOutputProvider.blockHasReference = false
                extractorOutputProvider.discardPadding = 0L
            }
            174 -> {
                // Replaces currentTrack with a fresh entry holding defaults. Later child elements
                // overwrite these, so values such as channel count 1, sample rate 8000, language
                // eng and luminance 1000 and 200 remain only when the file omits the matching
                // element.
                extractorOutputProvider.currentTrack = TrackInfo().apply {
                    width = -1
                    height = -1
                    displayWidth = -1
                    displayHeight = -1
                    displayUnit = 0
                    projectionType = -1
                    projectionYaw = 0.0f
                    projectionPitch = 0.0f
                    projectionRoll = 0.0f
                    projectionData = null
                    stereoMode = -1
                    hasColorInfo = false
                    colorSpace = -1
                    colorTransfer = -1
                    colorRange = -1
                    maxContentLuminance = 1000
                    maxFrameAverageLuminance = 200
                    redX = -1.0f
                    redY = -1.0f
                    greenX = -1.0f
                    greenY = -1.0f
                    blueX = -1.0f
                    blueY = -1.0f
                    whiteX = -1.0f
                    whiteY = -1.0f
                    maxLuminance = -1.0f
                    minLuminance = -1.0f
                    channelCount = 1
                    bitDepth = -1
                    sampleRate = 8000
                    codecDelay = 0L
                    seekPreRoll = 0L
                    isDefault = true
                    language = "eng"
                }
            }
            // Cleared for each element 187 so that only the first 241 value inside it is recorded;
            // see the 241 case in onIntegerElement.
            187 -> extractorOutputProvider.cueClusterSeen = false
            19899 -> {
                // Both seek entry fields are reset to -1 before each entry, so an id or position
                // from the previous entry cannot carry over.
                extractorOutputProvider.seekEntryId = -1
                extractorOutputProvider.seekEntryPosition = -1L
            }
            20533 -> {
                extractorOutputProvider.requireTrackEntry(id)
                extractorOutputProvider.currentTrack.hasContentEncryption = true
            }
            21968 -> {
                extractorOutputProvider.requireTrackEntry(id)
                extractorOutputProvider.currentTrack.hasColorInfo = true
            }
            408125543 -> {
                // Accepts the first Segment, and re-entering one at the same contentPosition. A
                // Segment at any other position throws.
                if (extractorOutputProvider.segmentStart != -1L && extractorOutputProvider.segmentStart != contentPosition) {
                    throw MediaParseException.createForMalformedContainer("Multiple Segment elements not supported", null)
                }
                // contentPosition becomes segmentStart, which onIntegerElement adds to each seek
                // position, and the third argument is stored as segmentSize.
                extractorOutputProvider.segmentStart = contentPosition
                extractorOutputProvider.segmentSize = elementOffset
            }
            475249515 -> {
                // Starts new cueTimes and cuePositions lists with capacity 10. Elements 179 and
                // 241 in onIntegerElement append to them in file order.
                extractorOutputProvider.cueTimes = LongList(10)
                extractorOutputProvider.cuePositions = LongList(10)
            }
            524531317 -> {
                // Acts at most once per parse. If cue seeking is enabled and cuesPosition is
                // known, it only flags seekForCues. Otherwise it sends an unseekable map built
                // from durationUs at once and sets seekMapSent.
                if (!extractorOutputProvider.seekMapSent) {
                    if (extractorOutputProvider.seekForCuesEnabled && extractorOutputProvider.cuesPosition != -1L) {
                        extractorOutputProvider.seekForCues = true
                    } else {
                        extractorOutputProvider.output.seekMap(UnseekableMap(extractorOutputProvider.durationUs))
                        extractorOutputProvider.seekMapSent = true
                    }
                }
            }
        }
    }

    /**
     * Floors both the purchase time and now to day boundaries, so daysSinceLastPurchase counts
     * calendar days. Example with zone offset 0: a purchase at 90000 s floors to 86400, and now at
     * 260000 s floors to 259200, giving (259200 - 86400) / 86400 = 2. When the flag is true the
     * purchase time is now, so the count is normally 0.
     */
    fun updatePayerStatus(compliancePluginListenerSubscribed: Boolean) {
        var doubleProtectionSecondTimestamp: Long = -1

        // timestamps are in seconds, aligned to the start of the local day
        val lastPurchaseSecondsTimestamp: Long = if (compliancePluginListenerSubscribed) {
            val purchaseTime = Clock.nowMillis() / 1000
            if (purchaseTime > 0) (Clock.zoneOffsetMillis() / 1000 + purchaseTime) / 86400 * 86400 else -1
        } else {
            val lastPurchaseTimestamp = AppBoost.getInstance().getPurchaseStore().getLastPurchaseTime()
            if (lastPurchaseTimestamp > 0) (Clock.zoneOffsetMillis() / 1000 + lastPurchaseTimestamp) / 86400 * 86400 else -1
        }

        val currentTime: Long = Clock.nowMillis() / 1000
        if (currentTime > 0) {
            doubleProtectionSecondTimestamp = (Clock.zoneOffsetMillis() / 1000 + currentTime) / 86400 * 86400
        }

        val applicationData = target as SessionState

        // When no purchase is known, isPayer and daysSinceLastPurchase keep their previous values;
        // this method only ever sets isPayer to true.
        if (lastPurchaseSecondsTimestamp > 0) {
            applicationData.isPayer = true
            applicationData.daysSinceLastPurchase = ((doubleProtectionSecondTimestamp - lastPurchaseSecondsTimestamp) / 86400).toInt()

            val screenTransition = AppBoost.getInstance().adsRuntime.screenTransition
            if (screenTransition.enabled) {
                // screenTransitionAdsRuntime is never initialised, so this access always fails
                throw UninitializedPropertyAccessException("lateinit property screenTransitionAdsRuntime has not been initialized")
            }
        }

        Logger.debug("Data:", "updatePayerStatus: payerStatus - ${applicationData.isPayer} days since last purchase: ${applicationData.daysSinceLastPurchase}")
    }

    /**
     * Handles text elements. Codec id, name and language go to the current track after
     * requireTrackEntry, and other ids are ignored.
     */
    @Throws(MediaParseException::class)
    fun onStringElement(id: Int, value: String) {
        val extractorOutputProvider = target as MatroskaParser
        when (id) {
            134 -> {
                extractorOutputProvider.requireTrackEntry(id)
                extractorOutputProvider.currentTrack.codecId = value
            }
            17026 -> {
                // The comparison is exact and case-sensitive. Only webm and matroska pass, so
                // Matroska with a capital letter is rejected.
                if (!("webm" == value || "matroska" == value)) {
                    throw MediaParseException.createForMalformedContainer("DocType $value not supported", null)
                }
            }
            21358 -> {
                extractorOutputProvider.requireTrackEntry(id)
                extractorOutputProvider.currentTrack.name = value
            }
            2274716 -> {
                extractorOutputProvider.requireTrackEntry(id)
                extractorOutputProvider.currentTrack.language = value
            }
        }
    }

    /**
     * Handles integer elements of three kinds. Validation ids throw MediaParseException unless the
     * value is the supported one. Block, cluster, cue and seek fields are stored on the parser,
     * with timecodes passed through scaleTimecode first. Track fields are written to currentTrack
     * after requireTrackEntry. Ids not listed are ignored.
     */
    @Throws(MediaParseException::class)
    fun onIntegerElement(id: Int, value: Long) {
        val extractorOutputProvider = target as MatroskaParser

        when (id) {
            // As the messages state, only encoding order 0 and encoding scope 1 are accepted; any
            // other value aborts parsing.
            20529 -> if (value != 0L) {
                throw MediaParseException.createForMalformedContainer("ContentEncodingOrder $value not supported", null)
            }
            20530 -> if (value != 1L) {
                throw MediaParseException.createForMalformedContainer("ContentEncodingScope $value not supported", null)
            }
            131 -> {
                extractorOutputProvider.requireTrackEntry(id)
                extractorOutputProvider.currentTrack.type = value.toInt()
            }
            136 -> {
                extractorOutputProvider.requireTrackEntry(id)
                extractorOutputProvider.currentTrack.isDefault = value == 1L
            }
            // Block duration and cluster time both go through scaleTimecode, so they are in the
            // same unit that readBlock uses when it adds the block's own timecode to clusterTime.
            155 -> extractorOutputProvider.blockDuration = extractorOutputProvider.scaleTimecode(value)
            159 -> {
                extractorOutputProvider.requireTrackEntry(id)
                extractorOutputProvider.currentTrack.channelCount = value.toInt()
            }
            176 -> {
                extractorOutputProvider.requireTrackEntry(id)
                extractorOutputProvider.currentTrack.width = value.toInt()
            }
            179 -> {
                // requireCues must pass before each time is appended; elements 179 and 241
                // together build the cue lists.
                extractorOutputProvider.requireCues(id)
                extractorOutputProvider.cueTimes.add(extractorOutputProvider.scaleTimecode(value))
            }
            186 -> {
                extractorOutputProvider.requireTrackEntry(id)
                extractorOutputProvider.currentTrack.height = value.toInt()
            }
            215 -> {
                extractorOutputProvider.requireTrackEntry(id)
                extractorOutputProvider.currentTrack.number = value.toInt()
            }
            231 -> extractorOutputProvider.clusterTime = extractorOutputProvider.scaleTimecode(value)
            238 -> extractorOutputProvider.additionalId = value.toInt()
            // Only the first 241 value after each element 187 is kept. onMasterElement clears
            // cueClusterSeen for 187, and the first 241 sets it, so cuePositions gets at most one
            // entry per element 187.
            241 -> if (!extractorOutputProvider.cueClusterSeen) {
                extractorOutputProvider.requireCues(id)
                extractorOutputProvider.cuePositions.add(value)
                extractorOutputProvider.cueClusterSeen = true
            }
            // The presence of element 251 alone marks the block as referencing another; its value
            // is ignored.
            251 -> extractorOutputProvider.blockHasReference = true
            16871 -> {
                extractorOutputProvider.requireTrackEntry(id)
                extractorOutputProvider.currentTrack.blockAddIdType = value.toInt()
            }
            16980 -> if (value != 3L) {
                throw MediaParseException.createForMalformedContainer("ContentCompAlgo $value not supported", null)
            }
            // Read versions 1 and 2 pass, while 0 or 3 throw; the other validation cases each
            // accept exactly one value.
            17029 -> if (value < 1L || value > 2L) {
                throw MediaParseException.createForMalformedContainer("DocTypeReadVersion $value not supported", null)
            }
            17143 -> if (value != 1L) {
                throw MediaParseException.createForMalformedContainer("EBMLReadVersion $value not supported", null)
            }
            18401 -> if (value != 5L) {
                throw MediaParseException.createForMalformedContainer("ContentEncAlgo $value not supported", null)
            }
            18408 -> if (value != 1L) {
                throw MediaParseException.createForMalformedContainer("AESSettingsCipherMode $value not supported", null)
            }
            // Seek positions in the file are relative to the segment, so segmentStart from
            // onMasterElement is added. Example: a value of 4000 with segmentStart 52 stores 4052.
            21420 -> extractorOutputProvider.seekEntryPosition = value + extractorOutputProvider.segmentStart
            21432 -> {
                extractorOutputProvider.requireTrackEntry(id)
                // Renumbers the file's stereo codes: 0 stays 0, 1 becomes 2, 3 becomes 1 and 15
                // becomes 3. Any other code leaves the previous value, which is -1 from the track
                // defaults.
                extractorOutputProvider.currentTrack.stereoMode = when (value.toInt()) {
                    0 -> 0
                    1 -> 2
                    3 -> 1
                    15 -> 3
                    else -> extractorOutputProvider.currentTrack.stereoMode
                }
            }
            21680 -> {
                extractorOutputProvider.requireTrackEntry(id)
                extractorOutputProvider.currentTrack.displayWidth = value.toInt()
            }
            21682 -> {
                extractorOutputProvider.requireTrackEntry(id)
                extractorOutputProvider.currentTrack.displayUnit = value.toInt()
            }
            21690 -> {
                extractorOutputProvider.requireTrackEntry(id)
                extractorOutputProvider.currentTrack.displayHeight = value.toInt()
            }
            21930 -> {
                extractorOutputProvider.requireTrackEntry(id)
                extractorOutputProvider.currentTrack.forced = value == 1L
            }
            21998 -> {
                extractorOutputProvider.requireTrackEntry(id)
                extractorOutputProvider.currentTrack.maxBlockAdditionId = value.toInt()
            }
            22186 -> {
                extractorOutputProvider.requireTrackEntry(id)
                extractorOutputProvider.currentTrack.codecDelay = value
            }
            22203 -> {
                extractorOutputProvider.requireTrackEntry(id)
                extractorOutputProvider.currentTrack.seekPreRoll = value
            }
            25188 -> {
                extractorOutputProvider.requireTrackEntry(id)
                extractorOutputProvider.currentTrack.bitDepth = value.toInt()
            }
            30114 -> extractorOutputProvider.discardPadding = value
            30321 -> {
                extractorOutputProvider.requireTrackEntry(id)
                // Codes 0 to 3 are copied unchanged. Any other code keeps the current value, -1
                // unless set before.
                extractorOutputProvider.currentTrack.projectionType = when (value.toInt()) {
                    0 -> 0
                    1 -> 1
                    2 -> 2
                    3 -> 3
                    else -> extractorOutputProvider.currentTrack.projectionType
                }
            }
            2352003 -> {
                extractorOutputProvider.requireTrackEntry(id)
                extractorOutputProvider.currentTrack.defaultSampleDuration = value.toInt()
            }
            2807729 -> extractorOutputProvider.timecodeScale = value
            21945 -> {
                extractorOutputProvider.requireTrackEntry(id)
                // Range code 1 becomes 2 and 2 becomes 1. Any other code, including 0, keeps the
                // current value, -1 by default.
                when (value.toInt()) {
                    1 -> extractorOutputProvider.currentTrack.colorRange = 2
                    2 -> extractorOutputProvider.currentTrack.colorRange = 1
                }
            }
            21946 -> {
                extractorOutputProvider.requireTrackEntry(id)
                val colorTransfer = ColorMapping.isoTransferCharacteristicsToColorTransfer(value.toInt())
                // A mapping result of -1 is not stored, so an unknown code keeps the earlier
                // transfer value instead of overwriting it.
                if (colorTransfer != -1) {
                    extractorOutputProvider.currentTrack.colorTransfer = colorTransfer
                }
            }
            21947 -> {
                extractorOutputProvider.requireTrackEntry(id)
                // Unlike the range and transfer cases, this one also sets hasColorInfo. The flag
                // is set even when the primaries code maps to -1 and colorSpace keeps its default.
                extractorOutputProvider.currentTrack.hasColorInfo = true
                val colorSpace = ColorMapping.isoColorPrimariesToColorSpace(value.toInt())
                if (colorSpace != -1) {
                    extractorOutputProvider.currentTrack.colorSpace = colorSpace
                }
            }
            21948 -> {
                extractorOutputProvider.requireTrackEntry(id)
                extractorOutputProvider.currentTrack.maxContentLuminance = value.toInt()
            }
            21949 -> {
                extractorOutputProvider.requireTrackEntry(id)
                extractorOutputProvider.currentTrack.maxFrameAverageLuminance = value.toInt()
            }
        }
    }

    /**
     * Stores the current time in whole seconds; the milliseconds are divided by 1000 and
     * truncated.
     */
    fun setFirstSessionTime() {
        (target as SessionState).session.firstSessionTime = Clock.nowMillis() / 1000
    }

    /**
     * Reads binary elements. For ids 161 and 163 it runs a state machine kept on the parser: state
     * 0 reads the track number, state 1 reads the header and lace sizes, and state 2 writes
     * samples. Because blockState and sampleIndex live on the parser, a later call skips the steps
     * already completed. The other ids copy payload bytes into the current track or the parser,
     * and unknown ids throw.
     */
    @Throws(IOException::class)
    fun readBlock(id: Int, contentSize: Int, input: InputSource) {
        val extractorOutputProvider = target as MatroskaParser
        val tracks = extractorOutputProvider.tracks

        when (id) {
            161, 163 -> {
                if (extractorOutputProvider.blockState == 0) {
                    // Reads the track number as a varint of at most 8 bytes. Its byte length is
                    // saved because every later size calculation subtracts it from contentSize.
                    val trackNumber = extractorOutputProvider.varintReader.readUnsignedVarint(input, false, true, 8).toInt()
                    val trackNumberLength = extractorOutputProvider.varintReader.length
                    extractorOutputProvider.blockTrackNumber = trackNumber
                    extractorOutputProvider.blockTrackNumberLength = trackNumberLength
                    // Cleared for each block so a duration from an earlier block cannot apply;
                    // element 155 in onIntegerElement sets it when present.
                    extractorOutputProvider.blockDuration = -9223372036854775807L
                    extractorOutputProvider.blockState = 1
                    extractorOutputProvider.blockHeader.reset(0)
                }

                val track = tracks.get(extractorOutputProvider.blockTrackNumber) as TrackInfo?
                if (track == null) {
                    input.skipFully(contentSize - extractorOutputProvider.blockTrackNumberLength)
                    extractorOutputProvider.blockState = 0
                    return
                }

                // The !! throws NullPointerException when the track has no output attached yet.
                track.output!!
                if (extractorOutputProvider.blockState == 1) {
                    extractorOutputProvider.readScratch(input, 3)
                    // Bits 1 and 2 of the third header byte hold the lacing type. After ushr 1, 0
                    // means no lacing, 1 Xiph, 2 fixed-size and 3 EBML. Example: flags byte 0x06
                    // gives (0x06 and 6) ushr 1 = 3.
                    val flags = extractorOutputProvider.blockHeader.data[2].toInt() and 6
                    if (flags ushr 1 == 0) {
                        // no lacing: a single sample
                        extractorOutputProvider.sampleCount = 1
                        var sizes = extractorOutputProvider.sampleSizes
                        if (sizes == null) {
                            sizes = IntArray(1)
                        } else if (sizes.size < 1) {
                            sizes = IntArray(Math.max(sizes.size * 2, 1))
                        }
                        extractorOutputProvider.sampleSizes = sizes
                        // The single sample is everything after the track number and the 3 header
                        // bytes. Example: contentSize 100 with a 1-byte track number gives 96.
                        sizes[0] = contentSize - extractorOutputProvider.blockTrackNumberLength - 3
                    } else {
                        extractorOutputProvider.readScratch(input, 4)
                        // The fourth header byte stores the lace count minus one, so 0 means 1
                        // sample and 255 means 256.
                        val sampleCount = (extractorOutputProvider.blockHeader.data[3].toInt() and 0xFF) + 1
                        extractorOutputProvider.sampleCount = sampleCount
                        // sampleSizes is reused across blocks and only grows, to the larger of
                        // double its length or the needed count. It may therefore be longer than
                        // sampleCount, and only the first sampleCount entries belong to this
                        // block.
                        var sizes = extractorOutputProvider.sampleSizes
                        if (sizes == null) {
                            sizes = IntArray(sampleCount)
                        } else if (sizes.size < sampleCount) {
                            sizes = IntArray(Math.max(sizes.size * 2, sampleCount))
                        }
                        extractorOutputProvider.sampleSizes = sizes

                        when (flags ushr 1) {
                            // fixed-size lacing
                            2 -> {
                                // Splits the remaining bytes evenly. Example: contentSize 405 with
                                // a 1-byte track number, 4 header bytes and 4 samples gives (405 -
                                // 1 - 4) / 4 = 100 each. Integer division drops any remainder.
                                val laceSize = (contentSize - extractorOutputProvider.blockTrackNumberLength - 4) / extractorOutputProvider.sampleCount
                                Arrays.fill(sizes, 0, extractorOutputProvider.sampleCount, laceSize)
                            }
                            // Xiph lacing
                            1 -> {
                                var totalLaceValue = 0
                                var byteOffset = 4
                                // Each Xiph size is a run of bytes added up until one below 255
                                // ends it; for example, bytes 255, 255, 10 give 520. byteOffset
                                // counts header bytes read so far, so each readScratch call asks
                                // for exactly one more.
                                for (sample in 0 until extractorOutputProvider.sampleCount - 1) {
                                    extractorOutputProvider.sampleSizes[sample] = 0
                                    do {
                                        extractorOutputProvider.readScratch(input, byteOffset + 1)
                                        val laceValue = extractorOutputProvider.blockHeader.data[byteOffset++].toInt() and 0xFF
                                        extractorOutputProvider.sampleSizes[sample] += laceValue
                                        totalLaceValue += laceValue
                                    } while (laceValue == 255)
                                }
                                // The last lace has no stored size. It is whatever remains after
                                // the track number, all size bytes and the earlier laces; e.g.
                                // 1000 - 1 - 7 - 600 = 392.
                                extractorOutputProvider.sampleSizes[extractorOutputProvider.sampleCount - 1] = contentSize - extractorOutputProvider.blockTrackNumberLength - byteOffset - totalLaceValue
                            }
                            // EBML lacing
                            3 -> {
                                var totalLaceValue = 0
                                var byteOffset = 4
                                // The first size is a plain EBML varint. Each later one is a
                                // signed difference from the previous size, stored as a biased
                                // varint.
                                for (laceIndex in 0 until extractorOutputProvider.sampleCount - 1) {
                                    extractorOutputProvider.sampleSizes[laceIndex] = 0
                                    val pendingMaskSize = byteOffset + 1
                                    extractorOutputProvider.readScratch(input, pendingMaskSize)
                                    val firstByte = extractorOutputProvider.blockHeader.data[byteOffset].toInt() and 0xFF
                                    byteOffset = pendingMaskSize
                                    // A zero first byte has no marker bit set, so no varint length
                                    // can be found.
                                    if (firstByte == 0) {
                                        throw MediaParseException.createForMalformedContainer("No valid varint length mask found", null)
                                    }
                                    var varintLength = 0
                                    // The position of the first set bit gives the number of extra
                                    // bytes: bit 7 means none, bit 6 one, and so on up to seven
                                    // extra bytes.
                                    while (varintLength < 8) {
                                        val lengthMask = 0x80 shr varintLength
                                        if ((firstByte and lengthMask) != 0) {
                                            val expectedByteOffset = byteOffset + varintLength
                                            extractorOutputProvider.readScratch(input, expectedByteOffset)
                                            // Clears the marker bit, then appends the extra bytes
                                            // big-endian, advancing byteOffset past each one.
                                            var laceValue = firstByte.toLong() and lengthMask.inv().toLong() and 0xFF
                                            for (arraySpan in byteOffset until expectedByteOffset) {
                                                laceValue = (laceValue shl 8) or (
                                                    extractorOutputProvider.blockHeader.data[byteOffset++].toLong() and 0xFF)
                                            }
                                            if (laceIndex > 0) {
                                                // Removes the bias 2^(7 * varintLength + 6) - 1 to
                                                // make the difference signed. Example with one byte:
                                                // 0xBF gives 63 - 63 = 0, 0xC0 gives 64 - 63 = 1,
                                                // and 0x80 gives -63.
                                                laceValue -= (1L shl (varintLength * 7 + 6)) - 1L
                                            }

                                            // Sizes are stored as Int, so any value outside Int
                                            // range is rejected before narrowing.
                                            if (laceValue < Integer.MIN_VALUE.toLong() || laceValue > Integer.MAX_VALUE.toLong()) {
                                                throw MediaParseException.createForMalformedContainer("EBML lacing sample size out of range.", null)
                                            }

                                            var laceValues = laceValue.toInt()
                                            if (laceIndex != 0) {
                                                // Applies the difference to the previous size; e.g.
                                                // a previous size of 500 with a difference of -63
                                                // gives 437.
                                                laceValues += extractorOutputProvider.sampleSizes[laceIndex - 1]
                                            }
                                            extractorOutputProvider.sampleSizes[laceIndex] = laceValues
                                            totalLaceValue += laceValues
                                            break
                                        }
                                        varintLength++
                                    }
                                }
                                // As with Xiph lacing, the last size is the remainder after the
                                // header bytes and the preceding laces.
                                extractorOutputProvider.sampleSizes[extractorOutputProvider.sampleCount - 1] = contentSize - extractorOutputProvider.blockTrackNumberLength - byteOffset - totalLaceValue
                            }
                            else -> throw MediaParseException.createForMalformedContainer("Unexpected lacing value: ${flags ushr 1}", null)
                        }
                    }

                    // The first two header bytes form a signed 16-bit timecode relative to the
                    // cluster. The high byte is sign-extended by toInt() while the low byte is
                    // masked, so bytes 0xFF, 0xFE give -2.
                    val timecode = ((extractorOutputProvider.blockHeader.data[0].toInt() shl 8) or (extractorOutputProvider.blockHeader.data[1].toInt() and 0xFF)).toLong()
                    extractorOutputProvider.blockTime = extractorOutputProvider.clusterTime + extractorOutputProvider.scaleTimecode(timecode)
                    // A block counts as a key frame when the track type is 2, or, for id 163 only,
                    // when bit 7 of the flags byte is set. For id 161 only the track type decides.
                    var containsKeyframe = if (track.type == 2 || id == 163 && (extractorOutputProvider.blockHeader.data[2].toInt() and 0x80) == 0x80) {
                        1
                    } else {
                        0
                    }
                    extractorOutputProvider.blockFlags = containsKeyframe
                    extractorOutputProvider.blockState = 2
                    extractorOutputProvider.sampleIndex = 0
                }

                // For id 161, samples are only written, with true as the last argument, and each
                // size is replaced by writeSample's result. The block stays in state 2, and no
                // sample is committed here.
                if (id != 163) {
                    while (extractorOutputProvider.sampleIndex < extractorOutputProvider.sampleCount) {
                        extractorOutputProvider.sampleSizes[extractorOutputProvider.sampleIndex] = extractorOutputProvider.writeSample(input, track, extractorOutputProvider.sampleSizes[extractorOutputProvider.sampleIndex], true)
                        extractorOutputProvider.sampleIndex++
                    }
                    return
                }

                // For id 163 each sample is written and committed at once. Sample i is timed at
                // blockTime + i * defaultSampleDuration / 1000; e.g. blockTime 1000, duration
                // 20000 and i = 2 give 1040. After the last sample the state returns to 0.
                while (extractorOutputProvider.sampleIndex < extractorOutputProvider.sampleCount) {
                    val sampleSize = extractorOutputProvider.writeSample(input, track, extractorOutputProvider.sampleSizes[extractorOutputProvider.sampleIndex], false)
                    val sampleTimeUs = extractorOutputProvider.blockTime + extractorOutputProvider.sampleIndex * track.defaultSampleDuration / 1000
                    extractorOutputProvider.commitSample(
                        track,
                        sampleTimeUs,
                        extractorOutputProvider.blockFlags,
                        sampleSize,
                        0
                    )
                    extractorOutputProvider.sampleIndex++
                }
                extractorOutputProvider.blockState = 0
                return
            }
            165 -> {
                // While a block is in state 2, the data is read into additionalData only when
                // additionalId is 4 and the block's track codec is V_VP9; otherwise it is skipped.
                if (extractorOutputProvider.blockState == 2) {
                    val track = tracks.get(extractorOutputProvider.blockTrackNumber) as TrackInfo?
                    if (extractorOutputProvider.additionalId == 4 &&
                        "V_VP9" == track!!.codecId
                    ) {
                        extractorOutputProvider.additionalData.reset(contentSize)
                        input.readFully(extractorOutputProvider.additionalData.data, 0, contentSize, false)
                    } else {
                        input.skipFully(contentSize)
                    }
                }
            }
            16877 -> {
                extractorOutputProvider.requireTrackEntry(id)
                val track = extractorOutputProvider.currentTrack
                val blockAddIdType = track.blockAddIdType
                // Keeps the configuration bytes only when blockAddIdType, set earlier by element
                // 16871, equals one of the two accepted codes; otherwise the payload is skipped.
                if (blockAddIdType != 1685485123 && blockAddIdType != 1685480259) {
                    input.skipFully(contentSize)
                } else {
                    track.dolbyVisionConfig = ByteArray(contentSize)
                    input.readFully(track.dolbyVisionConfig, 0, contentSize, false)
                }
            }
            16981 -> {
                extractorOutputProvider.requireTrackEntry(id)
                extractorOutputProvider.currentTrack.strippedBytes = ByteArray(contentSize)
                input.readFully(extractorOutputProvider.currentTrack.strippedBytes, 0, contentSize, false)
            }
            18402 -> {
                // The bytes are read before requireTrackEntry runs. They become the key of a
                // CryptoData with mode 1 and zero encrypted and clear block counts.
                val encryptionKey = ByteArray(contentSize)
                input.readFully(encryptionKey, 0, contentSize, false)
                extractorOutputProvider.requireTrackEntry(id)
                extractorOutputProvider.currentTrack.encryption = EncryptionData(1, encryptionKey, 0, 0)
            }
            21419 -> {
                // Right-aligns the id in a zeroed 4-byte buffer and reads it big-endian. Example:
                // 2 content bytes 0x12, 0x34 land at offsets 2 and 3, giving 0x1234.
                val seekIdBytes = extractorOutputProvider.seekIdBytes
                Arrays.fill(seekIdBytes.data, 0.toByte())
                input.readFully(seekIdBytes.data, 4 - contentSize, contentSize, false)
                seekIdBytes.setPosition(0)
                extractorOutputProvider.seekEntryId = seekIdBytes.readUnsignedInt().toInt()
            }
            25506 -> {
                extractorOutputProvider.requireTrackEntry(id)
                extractorOutputProvider.currentTrack.codecPrivate = ByteArray(contentSize)
                input.readFully(extractorOutputProvider.currentTrack.codecPrivate, 0, contentSize, false)
            }
            30322 -> {
                extractorOutputProvider.requireTrackEntry(id)
                extractorOutputProvider.currentTrack.projectionData = ByteArray(contentSize)
                input.readFully(extractorOutputProvider.currentTrack.projectionData, 0, contentSize, false)
            }
            else -> throw MediaParseException.createForMalformedContainer("Unexpected id: $id", null)
        }
    }

    /**
     * Adds the granted amount to the session total. A missing, null or non-integer value adds 0,
     * and intOrNull also parses a numeric string such as "5". Exceptions, such as a non-primitive
     * value, are logged and not rethrown.
     */
    fun onCoinGranted(data: JsonObject) {
        try {
            if (data.containsKey("coinGranted")) {
                val appData = (target as SessionState)
                appData.session.coinsGranted += data["coinGranted"]?.jsonPrimitive?.intOrNull ?: 0
            }
        } catch (e: Exception) {
            Logger.error("Data:", "ApplicationData: Could not parse data on rewarded video coin granted", e)
        }
    }

    /**
     * Copies puzzleType and puzzleTime, falling back to an empty string and 0. thresholdReached is
     * cleared in finally, so it is reset even when parsing throws or neither key is present.
     */
    fun onPuzzleClear(
        data: JsonObject
    ) {
        val appData = (target as SessionState)

        try {
            if (data.containsKey("puzzleType")) {
                val puzzleTypeJsonElement = data["puzzleType"]
                val puzzleType = puzzleTypeJsonElement?.jsonPrimitive?.contentOrNull
                Logger.debug("Data:", "onPuzzleClear: puzzleType - $puzzleType")
                appData.puzzle.type = data["puzzleType"]?.jsonPrimitive?.contentOrNull ?: ""
            }

            if (data.containsKey("puzzleTime")) {
                val puzzleTimeJsonElement = data["puzzleTime"]
                val puzzleTime = puzzleTimeJsonElement?.jsonPrimitive?.intOrNull
                Logger.debug("Data:", "onPuzzleClear: puzzleTime - $puzzleTime")
                appData.puzzle.time = data["puzzleTime"]?.jsonPrimitive?.intOrNull ?: 0
            }
        } catch (e: Exception) {
            Logger.error("Feature:", "ApplicationData: Could not parse data on puzzle clear", e)
        } finally {
            appData.puzzle.thresholdReached = false
        }

    }

    @Throws(JSONException::class)
    fun parseSettings(json: JSONObject): AppSettings {
        // settings_version must be present, or getInt throws JSONException. Version 3 selects
        // h0(21); any other version logs an error and selects a_2(21). Either way the result comes
        // from parse with target cast to h0.
        val settingsVersion = json.getInt("settings_version")
        val settingsJsonTransform: SettingsTransform
        if (settingsVersion != 3) {
            Log.e(
                "FirebaseCrashlytics",
                "Could not determine SettingsJsonTransform for settings version $settingsVersion. Using default settings values.",
                null
            )
            settingsJsonTransform = com.moloco.sdk.internal.services.usertracker.a_2(21)
        } else {
            settingsJsonTransform = h0(21)
        }
        return settingsJsonTransform.parse(target as h0, json)
    }

    /**
     * toBooleanStrictOrNull accepts only exactly true or false, so True or 1 store false.
     * puzzleLeftWords stores -1 when missing or non-integer. That value goes to the AppBoost
     * instance's applicationData target, not to this handler's own target. Errors are logged with
     * the screen-change message.
     */
    fun onWordClear(data: JsonObject) {
        try {
            if (data.containsKey("puzzleClearThresholdStatus")) {
                val puzzleClearThresholdStatus = data["puzzleClearThresholdStatus"]?.jsonPrimitive?.content?.toBooleanStrictOrNull()
                Logger.debug("Data:", "onWordClear: puzzleClearThresholdStatus - $puzzleClearThresholdStatus")
                val appData = (target as SessionState)
                appData.puzzle.thresholdReached = data["puzzleClearThresholdStatus"]?.jsonPrimitive?.content?.toBooleanStrictOrNull() ?: false
            }

            if (data.containsKey("puzzleLeftWords")) {
                val puzzleLeftWords = data["puzzleLeftWords"]?.jsonPrimitive?.intOrNull ?: -1
                Logger.debug("Data:", "onWordClear: puzzleLeftWords - $puzzleLeftWords")

                val leftWords = data["puzzleLeftWords"]?.jsonPrimitive?.intOrNull ?: -1
                (AppBoost.getInstance().applicationData.target as SessionState).puzzle.leftWords = leftWords
            }

        } catch (e: Exception) {
            Logger.error("Data:", "ApplicationData: Could not parse data on screen change", e)
        }
    }

    constructor(usercentricsSDK: ConsentSdk) : this(usercentricsSDK, 20)

    constructor(tcfService: TcfService) : this(tcfService, 5)

    /**
     * Wraps both layer specs in a Holder, with false and 23 as its other arguments, and uses kind
     * 21.
     */
    constructor(first: LayerSpec, second: LayerSpec) : this(
        Holder(first, second, false, 23),
        21
    )

    /**
     * Same truncation as setFirstSessionTime: milliseconds divided by 1000.
     */
    fun setLastSessionTime() {
        (target as SessionState).session.lastSessionTime = Clock.nowMillis() / 1000
    }

    /**
     * Peeks past consecutive ID3 tags at the start of the input. Each 10-byte header gives the
     * body size; only the first tag is decoded, and later ones are peeked over. End of input while
     * peeking a header, or a header without the ID3 marker, ends the loop. target must be the
     * 10-byte buffer from kind 8.
     */
    @Throws(IOException::class)
    fun readId3Metadata(input: InputSource, framePredicate: FramePredicate): Metadata? {
        val scratchSampleBufferWrapper = target as ParsableBytes
        val i = 10
        var totalMetadataSize = 0
        var metadata: Metadata? = null
        while (true) {
            try {
                input.peekFully(scratchSampleBufferWrapper.data, 0, i, false)
            } catch (e: EOFException) {
                break
            }
            scratchSampleBufferWrapper.setPosition(0)
            // "ID3" tag header
            if (scratchSampleBufferWrapper.readUnsignedInt24() != 4801587) {
                break
            }
            // Skips the two version bytes and the flags byte to reach the 4-byte size field.
            scratchSampleBufferWrapper.skipBytes(3)
            // The size is synch-safe: 7 bits per byte, so bytes 00 00 02 01 give 2 * 128 + 1 =
            // 257.
            val frameSize: Int = scratchSampleBufferWrapper.readSynchSafeInt()
            // The stored size excludes the 10-byte header, which is added back; e.g. 257 gives 267
            // bytes for the whole tag.
            val totalFrameSize = frameSize + i
            if (metadata == null) {
                val frame = ByteArray(totalFrameSize)
                System.arraycopy(
                    scratchSampleBufferWrapper.data,
                    0,
                    frame,
                    0,
                    i
                )
                input.peekFully(frame, i, frameSize, false)
                metadata = Id3Parser(framePredicate).decode(frame, totalFrameSize)
            } else {
                input.advancePeekPosition(frameSize, false)
            }
            totalMetadataSize += totalFrameSize
        }
        // Only the peek position moves: it ends just after the last tag. It stays at the start
        // when no tag was found and totalMetadataSize is 0.
        input.resetPeekPosition()
        input.advancePeekPosition(totalMetadataSize, false)
        return metadata
    }

    /**
     * These four setters require target to be an SdkConfig, as kind 18 creates.
     */
    fun setUserKey(value: String) {
        (target as SdkConfig).user.key = value
    }

    fun setRewardedAdId(value: String) {
        (target as SdkConfig).ads.rewardedAdId = value
    }

    fun setBannerId(value: String) {
        (target as SdkConfig).ads.bannerId = value
    }

    fun setLanguage(value: String) {
        (target as SdkConfig).ads.language = value
    }

    /**
     * Kind 10 treats target as a no-argument Constructor and calls it. Instantiation and
     * invocation failures are wrapped in RuntimeException, with the invoked code's own exception
     * as cause for the latter, and access failures become AssertionError. Every other kind treats
     * target as a parameterized EnumSet type and returns an empty set of its first type argument;
     * e.g. EnumSet<Color> gives EnumSet.noneOf(Color::class.java).
     */
    override fun construct(): Any {
        return when (kind) {
            10 -> {
                val constructor = target as Constructor<*>
                try {
                    constructor.newInstance()
                } catch (e: InstantiationException) {
                    throw RuntimeException("Failed to invoke $constructor with no args", e)
                } catch (e: InvocationTargetException) {
                    throw RuntimeException("Failed to invoke $constructor with no args", e.targetException)
                } catch (e: IllegalAccessException) {
                    throw AssertionError(e)
                }
            }
            else -> {
                val type = target as Type
                if (type !is ParameterizedType) {
                    throw com.google.gson.JsonIOException("Invalid EnumSet type: $type")
                }
                val elementType = type.actualTypeArguments[0]
                // A type argument that is not a Class, such as a wildcard or a type variable, is
                // rejected with JsonIOException.
                if (elementType !is Class<*>) {
                    throw com.google.gson.JsonIOException("Invalid EnumSet type: $type")
                }
                @Suppress("UNCHECKED_CAST")
                EnumSet.noneOf(elementType as Class<Nothing>)
            }
        }
    }

    /**
     * Forwards only the fact of the reward; the RewardItem's amount and type are not passed to the
     * callback.
     */
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        val rewardedAdsRuntime = target as RewardedAdsRuntime

        rewardedAdsRuntime.callback.onUserEarnedReward()
    }

    /**
     * Same override rule as getCalendarDay, using the BuildNum preload value. A non-numeric value
     * makes parseInt throw.
     */
    fun getBuildNumber(): Int {
        val appBoostInstance = AppBoost.getInstance()
        if (appBoostInstance.isGoogleSheetPreLoadDataPresent()) {
            val dirtyBuild = PreLoadWrapper.getPreLoadValue("BuildNum")
            if (dirtyBuild.isNotEmpty()) {
                Logger.debug(
                    "Automation:",
                    "updated build number = " + PreLoadWrapper.getPreLoadValue("BuildNum")
                )

                return Integer.parseInt(PreLoadWrapper.getPreLoadValue("BuildNum"))
            }
        }

        return (target as SessionState).buildNumber
    }

    /**
     * Logs the bundle through the analytics connector with origin clx and event name _ae.
     */
    override fun logEvent(args: Bundle?) {
        (target as AnalyticsBridgeImpl).logEvent("clx", "_ae", args)
    }

    /**
     * A non-null drawable is converted with toPainter; a null drawable yields a LoadingState
     * holding null.
     */
    override fun onLoading(result: Drawable?) {
        val attribute = target as AsyncPainter
        attribute.updateState(LoadingState(result?.let { attribute.toPainter(it) }))
    }

    /**
     * Null settings complete with a null task and leave cached reports unsent. Otherwise reports
     * are prepared, sent on the common executor, and unsentReportsHandled is completed before the
     * null result is returned.
     */
    override fun then(settings: AppSettings?): Task<Void> {
        if (settings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null)
            return Tasks.forResult(null)
        }
        val task = target as Holder
        CrashController.prepareReports(task.owner as CrashController)
        val reportManager = task.owner as CrashController
        reportManager.reporter.send(reportManager.executors.common, null)
        reportManager.unsentReportsHandled.trySetResult(null)
        return Tasks.forResult(null)
    }

    /**
     * Passes the payload to the ads runtime first, then updates a session field for each key
     * present; absent keys leave their fields unchanged. Any exception, including one from the ads
     * runtime, is logged and swallowed, and the keys after the failure are not applied.
     */
    suspend fun onScreenChange(data: JsonObject) {
        try {
            AppBoost.getInstance().adsRuntime.onScreenChange(data)
            if (data.containsKey("currScreen")) {
                (target as SessionState).previousScreen = (target as SessionState).currScreen
                val currScreenJsonElement = data["currScreen"]
                val currScreen = currScreenJsonElement?.jsonPrimitive?.contentOrNull
                Logger.debug("Data:", "onScreenChange: screen - $currScreen")
                (target as SessionState).currScreen =
                    data["currScreen"]?.jsonPrimitive?.contentOrNull ?: ""
                // The screen is the session id that the ad tracking events carry.
                (target as SessionState).sessionId = (target as SessionState).currScreen
            }

            if (data.containsKey("isPopup")) {
                val isPopupJsonElement = data["isPopup"]
                val isPopup = isPopupJsonElement?.jsonPrimitive?.content?.toBooleanStrictOrNull()
                Logger.debug("Data:", "onScreenChange: popup - $isPopup")
                (target as SessionState).isPopup =
                    data["isPopup"]?.jsonPrimitive?.content?.toBooleanStrictOrNull()
                        ?: false
            }

            if (data.containsKey("soundStatus")) {
                val soundStatusJsonElement = data["soundStatus"]
                val soundStatus = soundStatusJsonElement?.jsonPrimitive?.content?.toBooleanStrictOrNull()
                Logger.debug("Data:", "onScreenChange: soundStatus - $soundStatus")
                (target as SessionState).soundOn =
                    data["soundStatus"]?.jsonPrimitive?.content?.toBooleanStrictOrNull()
                        ?: false
            }

            if (data.containsKey("puzzleNum")) {
                val puzzleNumJsonElement = data["puzzleNum"]
                val puzzleNum = puzzleNumJsonElement?.jsonPrimitive?.intOrNull
                // The puzzle start time is reset whenever puzzleNum is present, even if the number
                // has not changed. A non-integer number stores 0.
                Logger.debug("Data:", "onScreenChange: puzzleNum - $puzzleNum")
                (target as SessionState).puzzle.number =
                    data["puzzleNum"]?.jsonPrimitive?.intOrNull ?: 0
                (target as SessionState).puzzle.startTime = Clock.nowMillis() / 1000
            }

            if (data.containsKey("puzzleClearThresholdStatus")) {
                val thresholdStatusJsonElement =
                    data["puzzleClearThresholdStatus"]
                val puzzleClearThresholdStatus = thresholdStatusJsonElement?.jsonPrimitive?.content?.toBooleanStrictOrNull()
                Logger.debug(
                    "Data:",
                    "onScreenChange: puzzleClearThresholdStatus - $puzzleClearThresholdStatus"
                )

                (target as SessionState).puzzle.thresholdReached =
                    data["puzzleClearThresholdStatus"]
                        ?.jsonPrimitive
                        ?.content
                        ?.toBooleanStrictOrNull() ?: false
            }

            if (data.containsKey("puzzleLeftWords")) {
                // As in onWordClear, the count goes to the AppBoost instance's applicationData
                // target, with -1 when missing or non-integer.
                val wordCount = data["puzzleLeftWords"]?.jsonPrimitive?.intOrNull ?: -1
                (AppBoost.getInstance().applicationData.target as SessionState).puzzle.leftWords =
                    wordCount

            }

        } catch (e: Exception) {
            Logger.error("Data:", "ApplicationData: Could not parse data on screen change", e)
        }
    }


    /**
     * Re-emits the consent event through the SDK held as target.
     */
    override fun onEvent(event: ConsentEvent) {
        (target as ConsentSdk).emit(event)
    }

    fun logMessage(message: String, level: Int) {
        // Hands the message to Runner.run inside a LogTask built with the level, the message, the
        // constant 3 and this handler.
        Runner.run(
            Unit,
            null,
            LogTask(
                level,
                message,
                3,
                this
            )
        )
    }

    /**
     * Fixes the level at 2.
     */
    fun logError(message: String) {
        logMessage(message, 2)
    }

    /**
     * Holding the store's monitor, completes the edit with true and then looks up the entry's key.
     * Other code synchronized on the same store cannot run between the commit and the read.
     * Returns null when the store has no snapshot for that key.
     */
    @Throws(IOException::class)
    fun getCachedEntry(): SnapshotHandle? {
        val editor = target as CacheEditor

        val store = editor.cache as DiskCacheStore
        val snapshot: CacheSnapshot?
        synchronized(store) {
            editor.complete(true)

            snapshot = store.get((editor.entry as CacheEntry).key)
        }
        return if (snapshot != null) SnapshotHandle(snapshot) else null
    }

    /** The sub-screen the tracking events name: the normalized screen of the session. */
    fun getSubScreen(): String = getNormalizedScreen()

    /**
     * Reads previousScreen, not currScreen, so after onScreenChange it names the screen that was
     * left. It trims, lowercases with Locale.ROOT and keeps only ASCII letters. For example, "
     * Main_Menu 2 " becomes mainmenu, letters such as é are dropped, and the result may be empty.
     */
    @Throws(IOException::class)
    fun getNormalizedScreen(): String {
        val screenData = (target as SessionState).previousScreen
        return screenData
            .trim()
            .lowercase(/* locale = */ Locale.ROOT)
            .filter { char ->
                char in 'a'..'z'
            }
    }

    /**
     * Delivers the result to the stored callback and then clears it. It then cancels the dismiss
     * job of whichever layout is shown and dismisses the dialog. It restores the saved status bar
     * colour, and resets the host and the shared DialogSession to idle.
     */
    fun clearDialogState(state: ConsentResult?) {
        val gdpr = target as DialogHost
        @Suppress("UNCHECKED_CAST")
        (gdpr.callback as ((ConsentResult?) -> Unit)?)?.invoke(state)

        gdpr.callback = null
        val appLayerDialog = gdpr.dialog as ConsentDialog?
        if (appLayerDialog != null) {
            val binding = appLayerDialog.binding
            if (binding != null) {
                // first() throws NoSuchElementException when the container has no child view.
                val view = binding.container.children.first()

                if (view is ConfirmationLayout) {
                    view
                        .findViewById<UCImageView>(R.id.confirmationDismiss)
                        ?.d
                        ?.cancel(/* job = */ null)
                } else if (view is DetailsLayout) {
                    view
                        .findViewById<UCImageView>(R.id.detailsDismiss)
                        ?.d
                        ?.cancel(/* job = */ null)
                }
            }

            val arcScope = appLayerDialog.animator
            // dismissState is null only when there is no animator, which triggers the direct
            // dismissal below. With an animator the dialog is dismissed once, through the exit
            // transition when animated, or directly otherwise.
            val dismissState: Unit? = arcScope?.let { scope ->
                val dismiss = appLayerDialog::dismissDialogEffectively
                if (scope.animated) {
                    scope.animate(Transition.EXIT, dismiss)
                } else {
                    dismiss()
                }
                Unit
            }
            if (dismissState == null) {
                appLayerDialog.dismissDialogEffectively()
            }

            val init = appLayerDialog.settings
            val theme = init?.theme
            // The saved colour is restored only when the theme set a status bar colour, the
            // context is an Activity with a window and a previous colour was saved.
            if ((if (theme != null) theme.statusBarColor else null) != null) {
                val activity = appLayerDialog.context() as? Activity
                val window = activity?.window
                if (window != null) {
                    val toInit = appLayerDialog.previousStatusBarColor
                    if (toInit != null) {
                        window.statusBarColor = toInit
                    }
                }
            }
        }

        gdpr.dialog = null
        gdpr.callback = null


        // Clears the shared dialog session, so a later dialog starts from IDLE with nothing
        // current or pending.
        DialogSession.current = null
        DialogSession.state = Holders.of(DialogPhase.IDLE)
        DialogSession.pending = null
    }

    /**
     * A non-empty isPayer preload value overrides the session. Only exactly 1 means payer, so true
     * or 0 both give false.
     */
    fun isPayer(): Boolean {
        val appBoostInstance = AppBoost.getInstance()
        if (appBoostInstance.isGoogleSheetPreLoadDataPresent()) {
            val calendarDay = PreLoadWrapper.getPreLoadValue("isPayer")
            if (calendarDay.isNotEmpty()) {
                return calendarDay == "1"
            }
        }

        return (target as SessionState).isPayer
    }

    fun getWordCount(): Int {
        return (target as SessionState).words.wordCount
    }

    fun getPuzzleNumber(): Int {
        return (target as SessionState).puzzle.number
    }

    /**
     * Any exception from fetch becomes a failure wrapping ConnectionException with the network
     * message. This includes the NullPointerException when fetchedData is still null.
     */
    suspend fun fetchTcfData(): Result<Any> {
        try {
            (target as TcfService).fetch()
            return Result.success((target as TcfService).fetchedData!!)
        } catch (e: Exception) {
            return Result.failure(ConnectionException("Unable to initialise due to poor or no network connection while fetching the TCF data.", e))
        }
    }

    /**
     * Same pattern as fetchTcfData, for load(settings) and loadedData. The failure message
     * mentions fetching in both methods.
     */
    @JvmName("loadTcfData")
    suspend fun loadTcfData(settings: String): Result<Any> {
        try {
            (target as TcfService).load(settings)
            return Result.success((target as TcfService).loadedData!!)
        } catch (e: Exception) {
            return Result.failure(ConnectionException("Unable to initialise due to poor or no network connection while fetching the TCF data.", e))
        }
    }
}
