/*
 * Holds the process-wide ad state as a single Kotlin object: the SDK configuration, user data,
 * cached ads, registered SSPs and a background handler thread for delayed and network work.
 * findAdUnitInfo picks the ad unit for a format, canCacheMore decides whether that unit may cache
 * another ad, and scheduleExpiry keeps one delayed task posted for the earliest cached-ad expiry.
 * buildRequestBundle builds extra request parameters for two SSP names, while decrypt,
 * fetchRemoteConfig and fireErrorTrackers handle AES-GCM payloads and plain HTTP GETs. The members
 * near the end are aliases that forward unchanged to these methods and fields. The shared lists
 * and maps are synchronized wrappers, so code that iterates them must hold their lock.
 */
package app.ads8

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.telephony.TelephonyManager
import android.util.Base64
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.math.ceil
import kotlin.math.pow
import app.remoteconfig.StackTraceFormatter
import tech.jalvalor.core_sdk.core.CrackleAdFormat
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.core.ItemBatch
import tech.jalvalor.core_sdk.core.KeyAssembler
import tech.jalvalor.core_sdk.core.SdkConfig
import tech.jalvalor.core_sdk.core.CrackleSspManager
import tech.jalvalor.core_sdk.core.SdkDataRepository
import tech.jalvalor.core_sdk.core.UserData
import tech.jalvalor.core_sdk.ssp.SSP
import sdk.SspConfig
import java.net.HttpURLConnection
import java.net.URL

/**
 * As a Kotlin object there is one instance per process, so every var below is global state shared
 * by all callers and by the worker thread.
 */
object AdManager {

    /** The instance, as the decompiled callers read it. */
    @JvmField
    val instance: AdManager = this

    // REQUEST DATA
    var mode = "default"
    /**
     * Returned by currentKey when config.mode is "1", and read and written through the placementId
     * property.
     */
    var cachedValue = ""
    var config: SdkConfig = SdkDataRepository.defaultAdUnits()
    var userData: UserData = UserData()
    var helper: GamParameters = GamParameters()
    var adState: ItemBatch = ItemBatch()
    /**
     * Starts true and is cleared by the first buildRequestBundle call that passes the SSP check,
     * so "co" can be added at most once per process.
     */
    val firstRequest = AtomicBoolean(true)
    /** The SSP manager's remote settings (CrackleSspManager.applyRemoteConfig). */
    var sspConfig: SspConfig = SspConfig()
    /** The last page the app reloaded past the 30 s window (CrackleInterstitialAd.onUrlReloaded). */
    var reloadUrl = ""

    // THREADING
    val handler = Handler(HandlerThread("AdWorkerThread").apply { start() }.looper)

    // STATE
    val cacheAd: MutableList<CacheAd> = Collections.synchronizedList(ArrayList())
    /** The registered SSPs by name (see CrackleSspManager.registerSsp). */
    val sspMap: MutableMap<String, SSP> = Collections.synchronizedMap(LinkedHashMap())
    val cacheMap = Collections.synchronizedMap(LinkedHashMap<String, String>())



    // PENDING STATE
    var pendingExpiry: Runnable? = null
    /**
     * Starts empty and is also exposed as pendingIdHolder, so both names share one atomic
     * reference.
     */
    val pendingKey = AtomicReference<String>("")



    /**
     * Filters config.entries by the format's label. With no id it returns the first match; with an
     * id it returns the entry with that id, or else the first entry of the format. For example,
     * with banner entries A and B, id "B" gives B and id "C" gives A. When no entry has the
     * format, first() throws, the error is logged under code 124, and a default AdRequestInfo is
     * returned.
     */
    fun findAdUnitInfo(adFormat: CrackleAdFormat, adUnitId: String?): AdRequestInfo {
        return try {
            val configList = config.entries.filter { it.formatLabel == adFormat.label }

            if (adUnitId.isNullOrEmpty()) {
                configList.first()
            } else {
                configList.firstOrNull { it.adUnitId == adUnitId } ?: configList.first()
            }
        } catch (e: Throwable) {
            RemoteErrorLogger.saveErrorLogWithDefaults(
                StackTraceFormatter.format(10, "\n", e),
                124,
                "GET_AD_UNIT_INFO_EXCEPTION",
                null,
                null,
                null,
                null,
                null
            )
            // Callers get an empty default unit instead of an exception, so they must cope with
            // its default field values.
            AdRequestInfo()
        }
    }

    /**
     * Cancels the task posted by the previous call before posting a new one, so at most one expiry
     * task from here is pending. With an empty cache it returns after cancelling, leaving no task
     * scheduled.
     */
    fun scheduleExpiry(ctx: Context) {
        try {
            pendingExpiry?.let {
                handler.removeCallbacks(it)
            }

            val ads = cacheAd
            if (ads.isEmpty()) return

            // Wait until the earliest cached ad expires
            val duration = synchronized(ads) {
                // The lock is needed because minOf iterates the synchronized list. For example, if
                // the earliest expiryTime is 5000 ms ahead, the task is posted 5000 ms out. If an
                // ad has already expired the value is negative, and Handler treats a negative
                // delay as zero.
                ads.minOf { it.expiryTime } - System.currentTimeMillis()
            }

            // The expiry task is kind 10 of androidx.profileinstaller.b.
            val r = androidx.profileinstaller.b(ctx, 10)

            // Kept so the next scheduleExpiry call can remove this task before posting a new one.
            pendingExpiry = r
            handler.postDelayed(r, duration)

        } catch (e: Throwable) {
            RemoteErrorLogger.saveErrorLogWithDefaults(
                StackTraceFormatter.format(10, "\n", e),
                124,
                "EXPIRY_ADS_EXCEPTION",
                null,
                null,
                null,
                null,
                null
            )
        }
    }




    /**
     * Mode "0" gives an empty string and mode "1" gives cachedValue. Any other mode string is
     * returned as it is, so mode "abc" gives "abc".
     */
    fun currentKey(): String {
        return when (config.mode) {
            "0" -> ""
            "1" -> cachedValue
            else -> config.mode
        }
    }

    /**
     * Counts cached ads with the same format label and ad unit id, then returns true only when
     * config.verbose is set and the count is below cacheLimit. For example, with cacheLimit 2, one
     * cached ad gives true and two give false. A cacheLimit of 0 always gives false.
     */
    fun canCacheMore(adUnitInfo: AdRequestInfo): Boolean {
        val ads = cacheAd

        val count = synchronized(ads) {
            ads.count {
                it.adUnitInfo.formatLabel == adUnitInfo.formatLabel &&
                        it.adUnitInfo.adUnitId == adUnitInfo.adUnitId
            }
        }

        return config.verbose && adUnitInfo.cacheLimit > count
    }

    /**
     * Returns 2000 ms times 2 to the power min(6, retry). So retry 0 gives 2000, retry 3 gives
     * 16000, and retry 6 or higher stays at 128000. A negative retry gives a fraction that toLong
     * truncates to 0, so the delay is 0 ms.
     */
    fun backoffDelay(retry: Int): Long {
        val exp = 2.0.pow(minOf(6, retry)).toLong()
        return 2000 * exp
    }

    /**
     * Splits on "~~~", takes the first piece that starts with key (case-sensitive), and returns
     * what follows the key. For example, "a=1~~~b=2" with key "b=" gives "2". A null input or no
     * matching piece gives "". An empty key matches the first piece and returns all of it.
     */
    fun extractValue(str: String?, key: String): String {
        return str?.let { it.split(*arrayOf("~~~")) }
            ?.firstOrNull { it.startsWith(key, ignoreCase = false) }
            ?.let { it.substringAfter(key, it) }
            ?: ""
    }

    /**
     * Formats the current time with the pattern dd-MM-yyyy in UTC, so the label changes at UTC
     * midnight whatever the device's time zone. Each call builds its own SimpleDateFormat, so
     * concurrent calls share no formatter state.
     */
    fun currentDateString(): String {
        val timestamp = System.currentTimeMillis()
        val date = Date(timestamp)

        val formatter = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }

        return formatter.format(date)
    }



    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    /**
     * Decrypts AES/GCM with a 128-bit tag. The key is the UTF-8 bytes of KeyAssembler.buildKey(),
     * which must come to 16, 24 or 32 bytes or init throws InvalidKeyException. Both the IV and
     * the ciphertext are Base64-decoded, and the tag is expected at the end of the ciphertext. A
     * wrong key, IV or altered data makes doFinal throw AEADBadTagException, a
     * BadPaddingException, which reaches the caller because nothing here catches it.
     */
    fun decrypt(encryptedBase64: String, ivBase64: String): String {
        val keyBytes = KeyAssembler.buildKey().toByteArray(Charsets.UTF_8)
        val secretKey = SecretKeySpec(keyBytes, "AES")

        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        val iv = Base64.decode(ivBase64, Base64.DEFAULT)
        val gcmSpec = GCMParameterSpec(128, iv)

        cipher.init(Cipher.DECRYPT_MODE, secretKey, gcmSpec)

        val encryptedBytes = Base64.decode(encryptedBase64, Base64.DEFAULT)
        val decryptedBytes = cipher.doFinal(encryptedBytes)

        return String(decryptedBytes, Charsets.UTF_8)
    }

    /**
     * Returns an empty Bundle for every SSP name except "3" and "14". For those two it adds the
     * sequence, the config token and the country, and it may also add "cs", "co" and "pf" as
     * described below.
     */
    fun buildRequestBundle(
        context: Context,
        sspName: String,
        adUnitPath: String?,
        ratio: Double,
        sequence: String
    ): Bundle {

        val bundle = Bundle()

        // Extra parameters are only sent for SSPs "3" and "14"
        if (sspName != "3" && sspName != "14") return bundle

        bundle.putString("seq", sequence)
        bundle.putString("ex", config.token)

        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // The country falls back to "default" when there is no TelephonyManager or
        // networkCountryIso is null or empty, for example with no network registration.
        val country = tm?.networkCountryIso.takeUnless { it.isNullOrEmpty() } ?: "default"
        bundle.putString("cn", country)

        val sspManager = CrackleSspManager
        // "cs" is added only when CrackleSspManager has a non-empty cacheKey.
        if (sspManager.cacheKey.isNotEmpty()) {
            bundle.putString("cs", sspManager.cacheKey)
        }

        // getAndSet runs before the path test, so the flag is cleared on the first eligible call
        // even when the path then blocks "co". A null path counts as not containing the segment,
        // because null != true.
        if (firstRequest.getAndSet(false) && adUnitPath?.contains("/YOUR_NETWORK_CODE/default/", ignoreCase = false) != true) {
            bundle.putString("co", config.priority.toString())
        }

        if (ratio > 0) {
            // Sends the ratio as a whole percent, rounded up. The 1e-9 stops floating-point error
            // from rounding an exact value up too far: 0.07 * 100 is 7.000000000000001, and this
            // gives 7 instead of 8. A ratio of 0.125 gives 13. A ratio of zero or below adds no
            // "pf".
            bundle.putString("pf", ceil(ratio * 100 - 1e-9).toInt().toString())
        }

        return bundle
    }



    // Other names the callers use for the members above.
    val cacheAds: MutableList<CacheAd> get() = cacheAd
    /**
     * Every property from here down to debug is another name for a field above, so reads and
     * writes reach the same shared objects.
     */
    val mainHandler: Handler get() = handler
    val sdkConfig: SdkConfig get() = config
    val adsConfig: SdkConfig get() = config
    /** The in-house items (ItemBatch) under the names the callers read them. */
    val namedItemCache: ItemBatch get() = adState
    val inHouseCache: ItemBatch get() = adState
    val userAdData: UserData get() = userData
    val unitStore: UserData get() = userData
    val sspList: UserData get() = userData
    val adUnitData: UserData get() = userData
    val pendingIdHolder: AtomicReference<String> get() = pendingKey
    var placementId: String
        get() = cachedValue
        set(value) { cachedValue = value }
    /**
     * This reads config.sampleRate and is separate from the ratio parameter that
     * buildRequestBundle receives.
     */
    val ratio: Double get() = config.sampleRate
    val debug: Boolean get() = config.debug

    /**
     * These seven names all call findAdUnitInfo unchanged, so a behaviour change made there
     * applies to all of them.
     */
    fun getAdUnitInfo(adFormat: CrackleAdFormat, adUnitId: String?) = findAdUnitInfo(adFormat, adUnitId)
    fun getRequestInfo(adFormat: CrackleAdFormat, adUnitId: String?) = findAdUnitInfo(adFormat, adUnitId)
    fun buildRequestInfo(adFormat: CrackleAdFormat, adUnitId: String?) = findAdUnitInfo(adFormat, adUnitId)
    fun createAdRequest(adFormat: CrackleAdFormat, adUnitId: String?) = findAdUnitInfo(adFormat, adUnitId)
    fun createAdConfig(adFormat: CrackleAdFormat, adUnitId: String?) = findAdUnitInfo(adFormat, adUnitId)
    fun getAdInfo(adFormat: CrackleAdFormat, adUnitId: String?) = findAdUnitInfo(adFormat, adUnitId)
    fun generateAdKey(adFormat: CrackleAdFormat, adUnitId: String?) = findAdUnitInfo(adFormat, adUnitId)

    /** Whether the unit caches ads and has room for one more: the reload, prefetch and retry check. */
    fun shouldReload(adUnitInfo: AdRequestInfo) = canCacheMore(adUnitInfo)
    fun shouldAutoReload(adUnitInfo: AdRequestInfo) = canCacheMore(adUnitInfo)
    fun isAdActive(adUnitInfo: AdRequestInfo) = canCacheMore(adUnitInfo)
    fun isGodSsp(adUnitInfo: AdRequestInfo) = canCacheMore(adUnitInfo)
    fun canRetry(adUnitInfo: AdRequestInfo) = canCacheMore(adUnitInfo)
    fun isPreloadAllowed(adUnitInfo: AdRequestInfo) = canCacheMore(adUnitInfo)
    fun isPrefetchEnabled(adUnitInfo: AdRequestInfo) = canCacheMore(adUnitInfo)
    fun isPreloadable(adUnitInfo: AdRequestInfo) = canCacheMore(adUnitInfo)
    fun isLoadNeeded(adUnitInfo: AdRequestInfo) = canCacheMore(adUnitInfo)

    /**
     * Both names give the same capped exponential delay as backoffDelay.
     */
    fun retryDelay(retry: Int) = backoffDelay(retry)
    fun delayFor(retry: Int) = backoffDelay(retry)

    /**
     * All three names return currentKey(), which is a string and not a structured object.
     */
    fun sessionInfo() = currentKey()
    fun sdkParams() = currentKey()
    fun requestExtras() = currentKey()

    fun buildLoadParams(context: Context, sspName: String, adUnitPath: String?, ratio: Double, sequence: String) =
        buildRequestBundle(context, sspName, adUnitPath, ratio, sequence)
    fun prepareBid(context: Context, sspName: String, adUnitPath: String?, ratio: Double, sequence: String) =
        buildRequestBundle(context, sspName, adUnitPath, ratio, sequence)
    fun requestMetadata(context: Context, sspName: String, adUnitPath: String?, ratio: Double, sequence: String) =
        buildRequestBundle(context, sspName, adUnitPath, ratio, sequence)

    /** A new cache entry or a removal: the expiry callback is scheduled again. */
    fun processCache(ctx: Context) = scheduleExpiry(ctx)
    /**
     * Like processCache, this only reschedules expiry and writes nothing itself.
     */
    fun saveCache(ctx: Context) = scheduleExpiry(ctx)

    /** The date label of today's stats group. */
    fun currentLabel() = currentDateString()
    /**
     * Returns today's UTC date label, not statistics.
     */
    fun getStats() = currentDateString()

    /**
     * Reads the remote configuration stored under [key] at [baseUrl]. Any failure or a non-200
     * answer gives "{}", which callers treat as no configuration.
     */
    fun fetchRemoteConfig(key: String, baseUrl: String): String {
        return try {
            // Trailing slashes are trimmed so exactly one slash joins the base and the key; for
            // example "cfg/" with key "k" gives "cfg/k". httpGet runs on the calling thread, so
            // the caller blocks until the request ends or times out.
            httpGet(baseUrl.trimEnd('/') + "/" + key) ?: "{}"
        } catch (e: Throwable) {
            // The error is logged through saveErrorLog, unlike the other handlers here, which use
            // saveErrorLogWithDefaults with code 124.
            RemoteErrorLogger.saveErrorLog(StackTraceFormatter.format(10, "\n", e), "FETCH_REMOTE_CONFIG_EXCEPTION")
            "{}"
        }
    }

    /**
     * Fires the VAST error trackers on the worker thread, with the [ERRORCODE] macro replaced by
     * [errorCode]. Answers are not read.
     */
    fun fireErrorTrackers(errorCode: Int, urls: List<String>) {
        for (url in urls) {
            if (url.isBlank()) continue
            // Every occurrence of the literal [ERRORCODE] macro is replaced, so code 402 turns
            // "e=[ERRORCODE]" into "e=402".
            val target = url.replace("[ERRORCODE]", errorCode.toString())
            // Each URL becomes its own task on the single worker thread, so requests run one at a
            // time in list order. A failure is swallowed and does not stop the later tasks.
            handler.post {
                try {
                    httpGet(target)
                } catch (_: Throwable) {
                }
            }
        }
    }

    /** A plain GET: the body on 200, else null. */
    private fun httpGet(url: String): String? {
        // Runs synchronously on whatever thread calls it; fireErrorTrackers reaches it only on the
        // worker thread.
        val connection = URL(url).openConnection() as HttpURLConnection
        return try {
            // The connect and read limits are 10 s each, so one call can block for about 20 s in
            // the worst case.
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            // Reading responseCode sends the request. Only status 200 returns a body, read as text
            // with Kotlin's default UTF-8 charset; every other status, redirects included, returns
            // null.
            if (connection.responseCode == 200) connection.inputStream.bufferedReader().use { it.readText() } else null
        } finally {
            // The connection is released in finally, so it is closed even when reading throws.
            connection.disconnect()
        }
    }
}
