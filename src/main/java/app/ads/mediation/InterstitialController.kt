package app.ads.mediation

import interstitial.MaxMultipleInterstitials
import androidx.media3.common.util.TimedValueQueue
import app.mediation3.AdBridge
import adunit.AdUnit
import app.remoteconfig.SessionState as SessionData
import tracking.TrackingManager as Analytics
import androidx.media3.common.AudioAttributes as MediaAudioAttributes
import autoinit.AutoInitHandler
import com.google.common.base.Charsets
import time.WallClock as Clock
import com.google.common.collect.ImmutableMap
import com.google.firebase.events.Subscriber
import sdk.AdSdk as Services
import crash.MetadataStore
import app.mediation.MediationUserData
import customflow.AdapterFlows
import androidx.media3.datasource.DataSource.Factory as DataSourceFactory
import androidx.media3.datasource.DataSourceInputStream
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.HttpDataSource.Factory as HttpDataSourceFactory
import androidx.media3.datasource.HttpDataSource.InvalidResponseCodeException
import androidx.media3.datasource.StatsDataSource
import disk.DiskLruCache
import disk.Entry
import androidx.media3.exoplayer.drm.ExoMediaDrm.KeyRequest
import androidx.media3.exoplayer.drm.MediaDrmCallbackException
import androidx.media3.exoplayer.drm.ExoMediaDrm.ProvisionRequest
import eventbus.EventBus
import gate.BackfillState
import io.Closeables
import app.download.Logger2 as Logger
import mediation.max3.MaxAdInfo as AdInfo
import mediation.max3.MaxController
import interstitial.single.MaxInterstitials
import androidx.media3.common.C
import androidx.media3.common.Format
import metadata.KeyValueStore
import registry.AdUnitRegistry
import sdk.MaxAds
import tasks.DispatchRunnable
import ads.mediation2.MediationManager
import ads.mediation2.ActivityHolder
import app.sdk.util.logAdUnitsComputed
import sdk.AdSdk
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.Util
import workers.Workers
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.Spatializer
import android.net.ConnectivityManager
import android.net.Uri
import android.opengl.Matrix
import android.text.TextUtils
import com.google.firebase.messaging.FirebaseMessaging
import okio.Path
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.Collections
import java.util.Locale
import java.util.Objects
import java.util.UUID
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference
import ads.mediation2.session
import ads.mediation2.current
import ads.mediation2.adView
import ads.mediation2.tracker
import adunit.placement
import com.google.firebase.FirebaseApp
import ads.mediation2.adState

class InterstitialController {
    /**
     * Set by every constructor: the MaxController, a float array, the load-count map, the HTTP
     * data source factory, the marked key-value store reference, the cache Entry, the Subscriber
     * or the Spatializer. Several methods cast it to MaxController, so those methods work only on
     * the MaxController instance.
     */
    @JvmField
    val primary: Any

    /**
     * Holds the single-interstitial manager, a float array, the user data, the fallback license
     * URL, the pending write task slot, the per-file written marks, or the cached auto-init
     * setting that initialize reads. It stays null for the Firebase messaging and Spatializer
     * constructors until something assigns it.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Holds the multiple-interstitial manager, the timed queue, the AdapterFlows, the extra
     * license request headers, the MetadataStore, the DiskLruCache or the FirebaseMessaging,
     * depending on the constructor.
     */
    @JvmField
    var tertiary: Any? = null

    /**
     * Its meaning depends on the constructor: show and isAvailable refuse to work while it is
     * false, and initialize sets it after its first run. It is the forced license URL switch for
     * executeKeyRequest, the large-capacity choice for the key-value store, the closed mark that
     * complete and file check, or whether the spatializer reports any immersive level.
     */
    @JvmField
    var flag: Boolean = false

    // Consent for the mediation networks; AdsManager sets it on grant and revoke.
    @JvmField
    var isReady: Boolean = false

    // Null keeps the adapters from tracking a missing app id.
    @JvmField
    var adMetrics: Any? = null

    /**
     * Both managers get the same controller; the single manager is preset with only the
     * INTERSTITIAL and RV_BACKFILL placements, and updateAdUnits and show later fill and read them
     * by those names.
     */
    constructor(maxController: MaxController) {
        primary = maxController
        secondary = MaxInterstitials().apply {
            placements = ArrayList()
            placements = listOf("INTERSTITIAL", "RV_BACKFILL")
            controller = maxController
        }
        tertiary = MaxMultipleInterstitials().apply {
            count = 1
            controller = maxController
        }
    }

    /**
     * Only a type of 4 builds the matrix pair and timed queue; any other value builds the
     * load-count map used by incrementLoadCount and the AdapterFlows read by the flow methods.
     */
    constructor(type: Int) {
        when (type) {
            4 -> {
                primary = FloatArray(16)
                secondary = FloatArray(16)
                tertiary = TimedValueQueue<FloatArray>()
            }
            else -> {
                primary = LinkedHashMap<String, Int>()
                secondary = MediationUserData()
                tertiary = AdapterFlows()
            }
        }
    }

    constructor(licenseUrl: String?, forceLicenseUrl: Boolean, dataSourceFactory: HttpDataSourceFactory) {
        // Forcing the license URL without giving one fails here with IllegalArgumentException, so
        // executeKeyRequest never forces an empty fallback; the URL may still be null or empty
        // when forcing is off.
        Assertions.checkArgument(!forceLicenseUrl || !TextUtils.isEmpty(licenseUrl))
        primary = dataSourceFactory
        secondary = licenseUrl
        flag = forceLicenseUrl
        // Starts empty; executeKeyRequest copies it under its own lock and adds it to every
        // license request.
        tertiary = HashMap<String, String>()
    }

    constructor(metadata: MetadataStore, largeCapacity: Boolean) {
        tertiary = metadata
        secondary = AtomicReference<Runnable?>(null)
        flag = largeCapacity
        // The store capacity is 8192 when largeCapacity is set and 1024 otherwise.
        val keys = KeyValueStore(if (largeCapacity) 8192 else 1024)
        // The mark starts false and setKey sets it to true after each accepted change, so it tells
        // whether the store holds changes made since it was built.
        primary = AtomicMarkableReference(keys, false)
    }

    constructor(cache: DiskLruCache, entry: Entry) {
        tertiary = cache
        primary = entry
        // One written mark per file index; file() sets them, so only indices 0 and 1 are valid and
        // any other index throws ArrayIndexOutOfBoundsException.
        secondary = BooleanArray(2)
    }

    constructor(messaging: FirebaseMessaging, subscriber: Subscriber) {
        tertiary = messaging
        primary = subscriber
    }

    constructor(spatializer: Spatializer) {
        primary = spatializer
        // A level of 0 means the device offers no immersive spatialization, so the flag is true
        // only when some level is reported.
        flag = spatializer.immersiveAudioLevel != 0
    }

    /**
     * Stores loadCount on the unit for placementName in whichever manager the config selects, then
     * writes it back under the unit's own name; an unknown placement changes nothing.
     */
    fun setLoadCount(loadCount: Int, placementName: String) {
        if ((primary as MaxController).configHolder.b_3.multipleInterstitialsEnabled) {
            val maxMultipleInterstitial = tertiary as MaxMultipleInterstitials
            val adUnitInfo = maxMultipleInterstitial.getAdUnit(placementName)
            adUnitInfo?.let {
                it.loadCount = loadCount
                maxMultipleInterstitial.putAdUnit(it.name, it)
            }
        } else {
            val maxInterstitial = secondary as MaxInterstitials
            val adUnitInfo = maxInterstitial.getAdUnit(placementName)
            adUnitInfo?.let {
                it.loadCount = loadCount
                maxInterstitial.putAdUnit(it.name, it)
            }
        }
    }

    /**
     * Returns true once the store has accepted the value, before anything reaches disk; a rejected
     * put returns false and schedules no write.
     */
    fun setKey(key: String, value: String): Boolean {
        synchronized(this) {
            if (!((primary as AtomicMarkableReference<KeyValueStore>).reference.put(key, value))) {
                return false
            }
            val keys = primary as AtomicMarkableReference<KeyValueStore>
            // Re-sets the same store with the mark raised while still holding the lock, so the put
            // and the mark change together.
            keys.set(keys.reference, true)
        }
        val writeTask = DispatchRunnable(this, 26)
        val pendingTask = secondary as AtomicReference<Any?>
        // only one write is queued at a time
        while (!pendingTask.compareAndSet(null, writeTask)) {
            if (pendingTask.get() != null) {
                return true
            }
        }
        ((tertiary as MetadataStore).workers as Workers).diskWrite.submit(writeTask)
        return true
    }

    /**
     * Returns true only when MaxAds.show was called and returned true; a missing flag, an
     * uninitialized manager, a blocked backfill, an unknown placement or a not-ready placement all
     * return false.
     */
    fun show(placementName: String): Boolean {
        val initialized = flag
        var shown = false
        if (!initialized) {
            Logger.error("Mediation: Max:", "InterstitialController: show: Interstitial not initialized")
            return false
        }
        val multipleEnabled =
            (primary as MaxController).configHolder.b_3.multipleInterstitialsEnabled
        if (multipleEnabled) {
            val maxMultipleInterstitial = tertiary as MaxMultipleInterstitials
            Logger.debug("Mediation: Max:", "MaxMultipleInterstitials: show: placementName - " + placementName)
            if (maxMultipleInterstitial.initialized) {
                // The backfill block and the session cap apply only to the RV_BACKFILL placement;
                // other placements skip straight to the unit lookup.
                if (placementName == "RV_BACKFILL") {
                    if ((Services.get().adState.backfill.current as BackfillState).blocked) {
                        return shown
                    }
                    if (Services.get().adState.sessionCap.enabled) {
                        val level = Services.get().adState.sessionCap.level
                        // The && binds first: with the cap enabled, level 1 refuses from a counter
                        // of 3 upward, level 2 or more refuses always, and level 0 never refuses.
                        // For example, level 1 with count 2 shows, level 1 with count 3 does not,
                        // and level 2 with count 0 does not.
                        if (level == 1 && Services.get().adState.sessionCap.counter.count >= 3 || level >= 2) {
                            return shown
                        }
                    }
                }
                val adUnit = maxMultipleInterstitial.getAdUnit(placementName)
                if (adUnit == null) {
                    Logger.error("Mediation: Max:", "MaxMultipleInterstitials: adUnit not present for interstitial in show")
                } else if (maxMultipleInterstitial.isReady(placementName)) {
                    // For adUnitId "abc", tag "t" and subTag "s" this builds "abc@@@t@s".
                    val requestInfo = adUnit.adUnitId + "@@@" + adUnit.tag + "@" + adUnit.subTag
                    MediationManager.logAdUnitEvent(adUnit, "view_request", "", "", requestInfo)
                    // In this branch view_request is logged and showing is set before the show is
                    // tried, so both happen even when MaxAds.show returns false.
                    maxMultipleInterstitial.showing = true
                    shown = MaxAds.show(adUnit)
                } else {
                    Logger.error(
                        "Mediation: Max:",
                        "MaxMultipleInterstitials: placement not ready for interstitial in show"
                    )
                }
            }
        } else {
            val maxInterstitial = secondary as MaxInterstitials
            Logger.debug("Mediation: Max:", "MaxInterstitials: show: placement - " + placementName)
            if (maxInterstitial.initialized) {
                // Only RV_BACKFILL is stopped by a blocked backfill here; unlike the
                // multiple-interstitial branch there is no session cap check.
                if (!(Services.get().adState.backfill.current as BackfillState).blocked || placementName != "RV_BACKFILL") {
                    val adUnit = maxInterstitial.getAdUnit(placementName)
                    if (adUnit == null) {
                        Logger.error("Mediation: Max:", "MaxInterstitial: adUnit not present for interstitial in show")
                    } else if (maxInterstitial.isReady(placementName)) {
                        // showing stays true if MaxAds.show fails; onShowFailed is what clears it.
                        maxInterstitial.showing = true
                        if (MaxAds.show(adUnit)) {
                            val requestInfo = adUnit.adUnitId + "@@@" + adUnit.tag + "@" + adUnit.subTag
                            MediationManager.logAdUnitEvent(adUnit, "view_request", "", "", requestInfo)
                            shown = true
                        } else {
                            MediationManager.logAdUnitEvent(adUnit, "request_fail", "", "", "")
                        }
                    } else {
                        Logger.error("Mediation: Max:", "MaxInterstitial: ad is not ready to show " + placementName)
                        // The not-ready report needs a current activity; the !! throws
                        // NullPointerException when ActivityHolder has none.
                        val activity = ActivityHolder.getInstance().activity!!
                        val connectivityManager = activity.getSystemService("connectivity") as ConnectivityManager
                        // Becomes the text "true" or "false", whichever shows whether an active
                        // network exists, and is sent with the view_error event.
                        val connected = "" + (connectivityManager.activeNetwork != null)
                        MediationManager.logAdUnitEvent(adUnit, "view_error", "", connected, adUnit.adUnitId)
                    }
                }
            }
        }
        return shown
    }

    /** Records the game placement on the unit about to show; an unknown placement is left alone. */
    fun prepareShow(gamePlacement: Int, placement: String) {
        // Like setLoadCount, the unit is written back under its own name, not under the placement
        // string passed in.
        val multipleEnabled = (primary as MaxController).configHolder.b_3.multipleInterstitialsEnabled
        if (multipleEnabled) {
            val maxMultipleInterstitial = tertiary as MaxMultipleInterstitials
            maxMultipleInterstitial.getAdUnit(placement)?.let {
                it.gamePlacement = gamePlacement
                maxMultipleInterstitial.putAdUnit(it.name, it)
            }
        } else {
            val maxInterstitial = secondary as MaxInterstitials
            maxInterstitial.getAdUnit(placement)?.let {
                it.gamePlacement = gamePlacement
                maxInterstitial.putAdUnit(it.name, it)
            }
        }
    }

    /** A show that did not start leaves no show pending. */
    fun onShowFailed() {
        // Resets the flag on the manager the config selects, which matches the one show used as
        // long as the config has not changed in between.
        if ((primary as MaxController).configHolder.b_3.multipleInterstitialsEnabled) {
            (tertiary as MaxMultipleInterstitials).showing = false
        } else {
            (secondary as MaxInterstitials).showing = false
        }
    }

    /**
     * Nothing happens unless mediation is enabled in the admon config.
     */
    fun updateAdUnits(placementName: String, adUnitsID: List<String>) {
        if (!AdSdk.getInstance().admonConfig.isMediationEnabled()) {
            return
        }
        if ((primary as MaxController).configHolder.b_3.multipleInterstitialsEnabled) {
            val maxMultipleInterstitial = tertiary as MaxMultipleInterstitials
            Logger.debug(
                "Mediation: Max:",
                "MaxMultipleInterstitials: updateAdUnit $adUnitsID"
            )
            logAdUnitsComputed(placementName, adUnitsID)
            // A placement that is empty or the text "null", or an empty id list, falls through to
            // the error log below.
            if (placementName.length != 0 && placementName != "null") {
                if (!adUnitsID.isEmpty()) {
                    if (placementName == "INTERSTITIAL") {
                        for (x in adUnitsID.indices) {
                            // Each id gets its own lowercased, indexed placement: ids ["a", "b"]
                            // for INTERSTITIAL map to "interstitial_0" = "a" and "interstitial_1"
                            // = "b".
                            val placementNameX = placementName.lowercase(Locale.ROOT) + "_" + x
                            val adUnit = adUnitsID[x]
                            maxMultipleInterstitial.getAdUnit(placementNameX)?.let {
                                it.adUnitId = adUnit
                                maxMultipleInterstitial.putAdUnit(placementNameX, it)
                                // An existing unit gets the new id and checkAndLoad; the elvis
                                // branch runs when the let expression is null, as it is when no
                                // unit exists yet, and initialises a fresh unit.
                                maxMultipleInterstitial.checkAndLoad(it.adUnitId)
                            } ?: maxMultipleInterstitial.initialiseAdUnit(
                                placementNameX,
                                adUnit,
                                false
                            )
                        }
                        return
                    }
                    if (placementName == "RV_BACKFILL") {
                        // Only the first id is used for backfill; any other valid placement name
                        // returns without changes.
                        maxMultipleInterstitial.initialiseAdUnit(placementName, adUnitsID[0], false)
                    }
                    return
                }
            }
            Logger.error(
                "Mediation: Max:",
                "MaxMultipleInterstitials: parameter name not valid for multiple interstitial in updateAdUnit"
            )
        } else {
            val maxInterstitial = secondary as MaxInterstitials
            if (AdSdk.getInstance().admonConfig.isMediationEnabled()) {
                // An empty list yields the empty string, which is passed to createAdUnit; a null
                // result only logs a warning.
                val adUnitName = if (adUnitsID.isNotEmpty()) adUnitsID[0] else ""
                Logger.debug(
                    "Health: Mediation:",
                    "AdUnitsComputed: $placementName adUnit - $adUnitName"
                )
                MediationManager.logHealth("mediation_adunits", placementName, adUnitName, "", "")
                Logger.debug(
                    "Mediation: Max:",
                    "MaxInterstitials: updateAdUnit $adUnitName"
                )
                val adUnitInfo = MaxInterstitials.createAdUnit(placementName, adUnitName)
                if (adUnitInfo == null) {
                    Logger.warn(
                        "Mediation: Max:",
                        "MaxInterstitial: Interstitial could not assign ad unit Id"
                    )
                } else {
                    val placement = adUnitInfo.name
                    // The unit is stored under the name createAdUnit gave it, and MaxAds learns
                    // the same id-to-placement pairing.
                    maxInterstitial.putAdUnit(placement, adUnitInfo)
                    MaxAds.setAdUnit(adUnitInfo.adUnitId, placement)
                }
            }
        }
    }

    /**
     * Asks the Spatializer in primary whether this format and these attributes could be
     * spatialized; nothing is changed.
     */
    fun canBeSpatialized(format: Format, audioAttributes: MediaAudioAttributes): Boolean {
        val isJoc = "audio/eac3-joc" == format.sampleMimeType
        val channelCount = format.channelCount
        // E-AC-3 JOC reported with 16 channels is described to the platform as 12 channels; every
        // other format keeps its own channel count.
        val channels = if (isJoc && channelCount == 16) 12 else channelCount
        val builder = AudioFormat.Builder().setEncoding(2).setChannelMask(Util.getAudioTrackChannelConfig(channels))
        val sampleRate = format.sampleRate
        // Media3 uses -1 for an unknown sample rate, in which case the builder's default rate is
        // left in place.
        if (sampleRate != -1) {
            builder.setSampleRate(sampleRate)
        }
        return (primary as Spatializer).canBeSpatialized(
            audioAttributes.audioAttributesV21.audioAttributes as AudioAttributes,
            builder.build()
        )
    }

    /**
     * Ends this editor's session on the cache entry; success is passed through to
     * DiskLruCache.completeEdit.
     */
    @Throws(IOException::class)
    fun complete(success: Boolean) {
        val cache = tertiary as DiskLruCache
        synchronized(cache) {
            // A second call, or a call after the editor was closed, throws IllegalStateException.
            check(!flag) { "editor is closed" }
            // The edit is completed only if this editor still owns the entry, but the editor is
            // marked closed either way.
            if ((primary as Entry).currentEditor == this) {
                DiskLruCache.completeEdit(cache, this, success)
            }
            flag = true
        }
    }

    @Throws(MediaDrmCallbackException::class)
    fun executeKeyRequest(uuid: UUID, request: KeyRequest): ByteArray {
        var url: String? = request.licenseServerUrl
        // The fallback license URL wins when forcing is on or the request carries no URL; for
        // example an empty request URL with fallback "x" posts to "x".
        if (flag || TextUtils.isEmpty(url)) {
            url = secondary as String?
        }
        if (!TextUtils.isEmpty(url)) {
            val requestProperties = HashMap<String, String>()
            val playreadyUuid = C.PLAYREADY_UUID
            // PlayReady gets text/xml, ClearKey gets application/json, and every other scheme gets
            // application/octet-stream.
            requestProperties["Content-Type"] =
                if (playreadyUuid == uuid) "text/xml"
                else if (C.CLEARKEY_UUID == uuid) "application/json" else "application/octet-stream"
            if (playreadyUuid == uuid) {
                requestProperties["SOAPAction"] = "http://schemas.microsoft.com/DRM/2007/03/protocols/AcquireLicense"
            }
            val extraProperties = tertiary as HashMap<String, String>
            synchronized(extraProperties) {
                // Added after the defaults, so an extra header with the same name replaces the
                // Content-Type or SOAPAction set above.
                requestProperties.putAll(extraProperties)
            }
            return executePost(primary as DataSourceFactory, url!!, request.data, requestProperties)
        }
        // With no URL from either source, the request fails with a MediaDrmCallbackException built
        // on an empty URI and zero bytes loaded.
        val uri = Uri.EMPTY
        Assertions.checkNotNull(uri, "The uri must be set.")
        val dataSpec = DataSpec.Builder().setUri(uri).build()
        throw MediaDrmCallbackException(
            dataSpec,
            uri,
            ImmutableMap.of(),
            0L,
            IllegalStateException("No license URL")
        )
    }

    @Throws(MediaDrmCallbackException::class)
    fun executeProvisionRequest(request: ProvisionRequest): ByteArray {
        // The request data is decoded as UTF-8 and appended as a signedRequest parameter, so the
        // POST carries no body and no extra headers.
        val url = request.defaultUrl + "&signedRequest=" + String(request.data, Charsets.UTF_8)
        return executePost(primary as DataSourceFactory, url, null, Collections.emptyMap<String, String>())
    }

    /**
     * Returns the dirty file for the given index, creating it empty if needed, and records that
     * this index was handed out.
     */
    @Throws(IOException::class)
    fun file(index: Int): Path {
        val cache = tertiary as DiskLruCache
        return synchronized(cache) {
            check(!flag) { "editor is closed" }
            (secondary as BooleanArray)[index] = true
            val file = (primary as Entry).dirtyFiles[index] as Path
            val fileSystem = cache.fileSystem
            if (!fileSystem.exists(file)) {
                // Opening and at once closing a sink leaves an empty file, so the caller always
                // gets a path that exists.
                Closeables.closeQuietly(fileSystem.sink(file))
            }
            file
        }
    }

    fun appEventsLogger(): com.facebook.appevents.g_2? {
        return null
    }

    /**
     * In single mode this always returns ["INTERSTITIAL"], whether or not that ad is ready.
     */
    fun getAvailablePlacements(): ArrayList<String> {
        val availablePlacements = arrayListOf<String>()
        if ((primary as MaxController).configHolder.b_3.multipleInterstitialsEnabled) {
            val readyPlacements = arrayListOf<String>()
            for (entry in AdUnitRegistry.adUnits.entries) {
                val key = entry.key as String
                val value = entry.value as AdUnit?
                if (value != null && value.placement != "RV_BACKFILL" && AdUnitRegistry.getLoadedAd(value.adUnitId) != null) {
                    readyPlacements.add(key)
                }
            }
            availablePlacements.addAll(readyPlacements)
        } else {
            availablePlacements.add("INTERSTITIAL")
        }
        return availablePlacements
    }

    fun readyCount(): Int {
        return if ((primary as MaxController).configHolder.b_3.multipleInterstitialsEnabled) {
            (tertiary as MaxMultipleInterstitials).readyCount()
        } else {
            // A single-mode controller reports at most one ready ad, for the INTERSTITIAL
            // placement.
            if ((secondary as MaxInterstitials).isReady("INTERSTITIAL")) 1 else 0
        }
    }

    /**
     * Counts loads per ad unit id in the map in primary; a first call for an id stores 1.
     */
    fun incrementLoadCount(adUnitId: String) {
        // The cast sits outside the try, so a wrong slot type throws rather than being reported.
        val loadCountUtil = primary as LinkedHashMap<String, Int>
        try {
            var loadCount: Int? = loadCountUtil.get(adUnitId)
            if (loadCount == null) {
                loadCount = 0
            }
            loadCountUtil[adUnitId] = ++loadCount
        } catch (e: Exception) {
            // Errors inside the update are sent to the error tracker instead of being thrown, and
            // the count is then left as it was.
            AdSdk.getInstance().errorTracker()
                .report(Exception("mediation log: max: customAdapter: incrementLoadCountForAdUnit: error: $e"))
        }
    }

    /**
     * Runs its body only once; later calls return at once because flag is set at the end.
     */
    @Synchronized
    fun initialize() {
        if (flag) {
            return
        }
        secondary = readEnabled()
        // Only when neither preferences nor the manifest give a setting does it subscribe an
        // AutoInitHandler on the event bus's default executor.
        if (secondary == null) {
            val handler = AutoInitHandler(this)
            val eventBus = primary as EventBus
            eventBus.subscribe(eventBus.defaultExecutor, handler)
        }
        flag = true
    }

    /**
     * True when any of the banner, interstitial or w2e flows equals "external_flow".
     */
    fun hasExternalFlow(): Boolean {
        val banner = isBannerExternalFlow()
        val interstitial = isInterstitialExternalFlow()
        val w2e = isW2eExternalFlow()
        return banner || interstitial || w2e
    }

    /**
     * True when any of the three flow strings is non-empty, whatever its value.
     */
    fun hasAnyFlow(): Boolean {
        val flows = tertiary as AdapterFlows
        val hasBanner = flows.banner.length > 0
        val hasInterstitial = flows.interstitial.length > 0
        val hasW2e = flows.w2e.length > 0
        return hasBanner || hasInterstitial || hasW2e
    }

    /**
     * Returns false with an error log until flag is set; after that the selected manager decides
     * readiness for the placement.
     */
    fun isAvailable(placementName: String): Boolean {
        if (!flag) {
            Logger.error(
                "Mediation: Max:",
                "InterstitialController: isAvailable: Interstitial not initialized"
            )
            return false
        }
        return if ((primary as MaxController).configHolder.b_3.multipleInterstitialsEnabled) {
            (tertiary as MaxMultipleInterstitials).isReady(placementName)
        } else {
            (secondary as MaxInterstitials).isReady(placementName)
        }
    }

    /**
     * Reentrant on the same monitor as initialize, so the setting is loaded before it is read.
     */
    @Synchronized
    fun isEnabled(): Boolean {
        initialize()
        val enabled = secondary as Boolean?
        return enabled ?: FirebaseApp.getInstance().isDataCollectionDefaultEnabled()
    }

    fun isBannerExternalFlow(): Boolean {
        return (tertiary as AdapterFlows).banner == "external_flow"
    }

    fun isInterstitialExternalFlow(): Boolean {
        return (tertiary as AdapterFlows).interstitial == "external_flow"
    }

    fun isW2eExternalFlow(): Boolean {
        return (tertiary as AdapterFlows).w2e == "external_flow"
    }

    /**
     * Both modes differ only in the log text; each reports the click for the INTERSTITIAL ad type.
     */
    fun onAdClicked(interstitialAd: AdInfo) {
        val multipleEnabled =
            (primary as MaxController).configHolder.b_3.multipleInterstitialsEnabled
        val adUnitId = interstitialAd.adUnitId
        if (multipleEnabled) {
            Logger.debug(
                "Mediation: Max:",
                "MaxMultipleInterstitials: Interstitial clicked $adUnitId"
            )
            AdBridge.dispatchClicked("INTERSTITIAL")
        } else {
            Logger.debug(
                "Mediation: Max:",
                "MaxInterstitials: Interstitial clicked $adUnitId"
            )
            AdBridge.dispatchClicked("INTERSTITIAL")
        }
    }

    /**
     * The error code is passed through unchanged, and both modes report it under INTERSTITIAL.
     */
    fun onAdDisplayFailed(interstitialAd: AdInfo, errorCode: String) {
        val multipleEnabled =
            (primary as MaxController).configHolder.b_3.multipleInterstitialsEnabled
        val adUnitId = interstitialAd.adUnitId
        if (multipleEnabled) {
            Logger.debug(
                "Mediation: Max:",
                "MaxMultipleInterstitials: Interstitial view failed $adUnitId"
            )
            AdBridge.dispatchDisplayFailed("INTERSTITIAL", errorCode)
        } else {
            Logger.debug(
                "Mediation: Max:",
                "MaxInterstitials: Interstitial view failed $adUnitId"
            )
            AdBridge.dispatchDisplayFailed("INTERSTITIAL", errorCode)
        }
    }

    /**
     * Marks the current session's ad view as viewed, stamps shownAt, reports the show and adds one
     * to the "IT" counter, the same in both modes.
     */
    fun onAdDisplayed(interstitialAd: AdInfo) {
        val multipleEnabled =
            (primary as MaxController).configHolder.b_3.multipleInterstitialsEnabled
        val adUnitId = interstitialAd.adUnitId
        if (multipleEnabled) {
            Logger.debug(
                "Mediation: Max:",
                "MaxMultipleInterstitials: Interstitial view $adUnitId"
            )
            (Services.get().session.current as SessionData).adView.viewed = true
            val adView = (Services.get().session.current as SessionData).adView
            // The clock value is divided by 1000 with integer division, so 1234567 becomes 1234.
            adView.shownAt = Clock.now() / 1000
            AdBridge.dispatchShown("INTERSTITIAL")
            Services.get().tracker.counters.increment("IT")
        } else {
            Logger.debug(
                "Mediation: Max:",
                "MaxInterstitials: Interstitial view $adUnitId"
            )
            (Services.get().session.current as SessionData).adView.viewed = true
            val adView = (Services.get().session.current as SessionData).adView
            adView.shownAt = Clock.now() / 1000
            AdBridge.dispatchShown("INTERSTITIAL")
            Services.get().tracker.counters.increment("IT")
        }
    }

    /**
     * Stamps hiddenAt on the current session's ad view the same way as shownAt, then reports the
     * hide with false.
     */
    fun onAdHidden(interstitialAd: AdInfo) {
        val multipleEnabled =
            (primary as MaxController).configHolder.b_3.multipleInterstitialsEnabled
        val adUnitId = interstitialAd.adUnitId
        if (multipleEnabled) {
            Logger.debug(
                "Mediation: Max:",
                "MaxMultipleInterstitials: Interstitial hidden $adUnitId"
            )
            val adView = (Services.get().session.current as SessionData).adView
            adView.hiddenAt = Clock.now() / 1000
            AdBridge.dispatchHidden("INTERSTITIAL", false)
        } else {
            Logger.debug(
                "Mediation: Max:",
                "MaxInterstitials: Interstitial hidden $adUnitId"
            )
            val adView = (Services.get().session.current as SessionData).adView
            adView.hiddenAt = Clock.now() / 1000
            AdBridge.dispatchHidden("INTERSTITIAL", false)
        }
    }

    /**
     * Returns the app's own saved setting first, then the manifest metadata value, and null when
     * neither is present.
     */
    fun readEnabled(): Boolean? {
        val firebaseApp = FirebaseApp.getInstance()
        val context = firebaseApp.applicationContext
        val sharedPreferences = context.getSharedPreferences("com.google.firebase.messaging", 0)
        if (sharedPreferences.contains("auto_init")) {
            return sharedPreferences.getBoolean("auto_init", false)
        }
        try {
            val packageManager = context.packageManager
            if (packageManager != null) {
                val applicationInfo = packageManager.getApplicationInfo(context.packageName, 128)
                if (applicationInfo != null) {
                    val metaData = applicationInfo.metaData
                    if (metaData != null && metaData.containsKey("firebase_messaging_auto_init_enabled")) {
                        return applicationInfo.metaData.getBoolean("firebase_messaging_auto_init_enabled")
                    }
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // no manifest setting; falls through to null
        }
        return null
    }

    /**
     * Starts loading on whichever manager the config selects; the other manager is left alone.
     */
    fun loadInterstitials() {
        if ((primary as MaxController).configHolder.b_3.multipleInterstitialsEnabled) {
            (tertiary as MaxMultipleInterstitials).loadAll()
        } else {
            (secondary as MaxInterstitials).loadAll()
        }
    }

    /**
     * Sends the ps_custom_adapter_external event only when the flow for adType is "external_flow";
     * anything else sends nothing.
     */
    fun sendPSCustomAdapterTracking(
        adType: String,
        adUnitID: String,
        trackO: String?,
        trackF: String,
        trackG: String,
        trackS: String
    ) {
        val flows = tertiary as AdapterFlows
        val externalFlowVal: String = when (adType) {
            "banner" -> flows.banner
            "interstitial" -> flows.interstitial
            "w2e" -> flows.w2e
            else -> {
                Logger.debug(
                    "Debug:",
                    "mediation log: max: customAdapter: sendPSCustomAdapterTracking: adType: no match case found for: $adType"
                )
                ""
            }
        }
        if (externalFlowVal == "external_flow") {
            Analytics.instance.track(
                "ps_custom_adapter_external",
                adType,
                adUnitID,
                trackO.orEmpty(),
                trackF,
                trackG,
                trackS,
                "",
                ""
            )
        }
    }

    companion object {
        @JvmField
        @Volatile
        var instance: InterstitialController? = null

        @JvmStatic
        fun computeRecenterMatrix(recenterMatrix: FloatArray, rotationMatrix: FloatArray) {
            Matrix.setIdentityM(recenterMatrix, 0)
            val z = rotationMatrix[10]
            val x = rotationMatrix[8]
            // If both entries are 0 the normalizer is 0, and the float divisions give NaN instead
            // of throwing.
            val normalizer = Math.sqrt((x * x + z * z).toDouble()).toFloat()
            val cos = rotationMatrix[10]
            recenterMatrix[0] = cos / normalizer
            val sin = rotationMatrix[8]
            recenterMatrix[2] = sin / normalizer
            recenterMatrix[8] = -sin / normalizer
            recenterMatrix[10] = cos / normalizer
        }

        /**
         * POSTs to url through a fresh data source and returns the whole response body. Any
         * failure is rethrown as a MediaDrmCallbackException that carries the first DataSpec and
         * the stats of the last attempt.
         */
        @JvmStatic
        @Throws(MediaDrmCallbackException::class)
        fun executePost(
            dataSourceFactory: DataSourceFactory,
            url: String,
            httpBody: ByteArray?,
            requestProperties: Map<String, String>
        ): ByteArray {
            // The wrapper records the last opened URI, the response headers and the bytes read,
            // which the exception below reports.
            val statsDataSource = StatsDataSource(dataSourceFactory.createDataSource())
            val uri = Uri.parse(url)
            Assertions.checkNotNull(uri, "The uri must be set.")
            val dataSpec = DataSpec.Builder().setUri(uri).setHttpMethod(2).setHttpBody(httpBody).setHttpRequestHeaders(requestProperties).setFlags(1).build()
            var manualRedirectCount = 0
            var currentDataSpec = dataSpec
            try {
                while (true) {
                    val inputStream = DataSourceInputStream(statsDataSource, currentDataSpec)
                    try {
                        val buffer = ByteArray(4096)
                        val output = ByteArrayOutputStream()
                        while (true) {
                            val read = inputStream.read(buffer)
                            if (read == -1) {
                                // Returns the body once the stream ends; the finally block still
                                // closes the stream.
                                return output.toByteArray()
                            }
                            output.write(buffer, 0, read)
                        }
                    } catch (e: InvalidResponseCodeException) {
                        val responseCode = e.responseCode
                        var redirectUrl: String? = null
                        // follow up to 5 temporary/permanent redirects by hand
                        if ((responseCode == 307 || responseCode == 308) && manualRedirectCount < 5) {
                            val headerFields = e.headerFields
                            if (headerFields != null) {
                                val locations = headerFields["Location"]
                                if (locations != null && !locations.isEmpty()) {
                                    redirectUrl = locations[0]
                                }
                            }
                        }
                        if (redirectUrl == null) {
                            throw e
                        }
                        manualRedirectCount++
                        val builder = currentDataSpec.buildUpon()
                        builder.setUri(Uri.parse(redirectUrl))
                        currentDataSpec = builder.build()
                    } finally {
                        // Closes each attempt's stream, both after a full read and before a
                        // redirect retry.
                        Util.closeQuietly(inputStream)
                    }
                }
            } catch (e: Exception) {
                // Every exception from the loop, including the rethrown response-code error, is
                // wrapped here.
                throw MediaDrmCallbackException(
                    dataSpec,
                    Objects.requireNonNull(statsDataSource.lastOpenedUri),
                    statsDataSource.responseHeaders,
                    statsDataSource.bytesRead,
                    e
                )
            }
        }
    }
}
