package app.admon

import ads.mediation2.AdServices
import ads.mediation2.AdmonMediation
import `in`.mellavo.cryptogram.DartSide
import mediation.max3.MaxController
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.json.JSONObject
import org.robolectric.shadows.ShadowLooper

/**
 * Dart's part for the ads tests here: the start with Dart's channel up, the adsManager calls with
 * their `action` (and `d`), the session info that opens the gate, and the wait for the MAX SDK's
 * answer to its start (it comes from the SDK's own threads).
 */
internal class AdsDart {
    val dart = DartSide()

    fun launch() {
        dart.launch()
        dart.call("dartChannelInitialized", "{}")
    }

    fun ads(action: String, d: String? = null): String =
        dart.call("adsManager", JSONObject().put("action", action).apply { if (d != null) put("d", d) }.toString())

    /** Dart's session info, then the wait until the MAX SDK has answered and every format is set up. */
    fun startAds(sessionInfo: String = "{\"hasConsent\":true}"): String {
        val reply = ads("updateSessionInfo", sessionInfo)
        waitFor(90) { maxController()?.initialized == true }
        return reply
    }

    /**
     * The MAX runtime's ad units, the server runtime's part: nothing in the app hands them to the
     * remote config (no caller of updateFromJson), so MAX gets none offline without this.
     */
    fun giveMaxUnits(units: String) =
        AdServices.remoteStore.config.updateFromJson(Json.parseToJsonElement(units).jsonObject)

    /** Dart's session info on the multi-mediation path, then the consent grant that starts the decision maker's controllers. */
    fun startMultiMediation() {
        ads("updateSessionInfo", "{\"hasConsent\":true,\"countryCode\":\"US\"}")
        waitFor(40) { AdmonMediation.getInstance().initialized }
        ads("grantConsent")
    }

    fun maxController(): MaxController? = AdmonMediation.getInstance().sessionState.maxWrapper?.primary as MaxController?

    fun waitFor(seconds: Int, done: () -> Boolean): Boolean = waitUntil(seconds, done)

    /** The messages the app sent back to Dart on route mediation, in order. */
    fun mediationMessages(): List<JSONObject> = dart.messages.toList()
        .mapNotNull { it.substringAfter(": ", "").takeIf { m -> m.startsWith("{") } }
        .map { JSONObject(it) }
        .filter { it.optString("route") == "mediation" }

    /** Their actions, in order. */
    fun mediationActions(): List<String> = mediationMessages().map { it.getString("action") }

    /** The actions of the ads shown, without the availability changes that each load sends when it lands (onAdAvailabilityChanged). */
    fun shownAdActions(): List<String> = mediationActions().filter { it != "onAdAvailabilityChanged" }
}

/** Idles the main looper until done holds, for at most the given seconds; whether it holds. */
internal fun waitUntil(seconds: Int, done: () -> Boolean): Boolean {
    repeat(seconds * 20) {
        if (done()) return true
        ShadowLooper.idleMainLooper()
        Thread.sleep(50)
    }
    return done()
}

/**
 * What Dart saved from the server before this start: the user drew group 1 of the multi-mediation
 * experiment, and the runtime (by default only its group 1 string, which lets every country,
 * memory and phase in) and the ad unit ids by name that the last start downloaded for game 37 (the
 * "psg" part of its runtime; by default AdMob's).
 */
internal fun AdsDart.saveMultiMediationExperiment(
    runtime: String = """{"admon_multimed_var1":"AM_MX:-1:-1:-1"}""",
    unitIds: Map<String, String> = listOf("AMIT0", "AMRV0", "AMBN0", "AMAO0").associateWith { "am-$it" },
) {
    val dir = java.io.File(org.robolectric.RuntimeEnvironment.getApplication().filesDir.parentFile, "app_flutter").apply { mkdirs() }
    java.io.File(dir, "flutter-37-prod-PSUserExperiment.json")
        .writeText("""{"arr":[{"expName":"admon_multi_mediation_v2","chosenVariant":"1"}]}""")
    java.io.File(dir, "flutter-37-prod-PSRuntime.json").writeText(runtime)
    val units = unitIds.entries.joinToString(",") { (name, id) -> """"$name":{"floors":{},"adUnitId":"$id"}""" }
    java.io.File(org.robolectric.RuntimeEnvironment.getApplication().filesDir, "AD_UNIT_JSON_STORE.json").writeText("""{"37":{$units}}""")
}

/** The extra parameters the served AppLovin SDK keeps on a MAX ad or banner view; it has no public getter (13.1.0: the ad's field a, the impl's extraParameters). */
internal fun maxExtraParameters(ad: Any): Map<*, *> {
    val impl = ad.javaClass.getDeclaredField("a").apply { isAccessible = true }.get(ad)
    return Class.forName("com.applovin.impl.mediation.ads.a").getDeclaredField("extraParameters").apply { isAccessible = true }.get(impl) as Map<*, *>
}

/**
 * Five impressions of an ad type and mediation (2.5 per mille each) that earlier sessions stored
 * in the metrics database, as the historical client writes them.
 */
internal fun storeEarlierImpressions(adType: Long, mediationSource: Long) {
    val driver = admon.data.AdmonDatabase.createDatabaseHelper()!!
    repeat(5) { i ->
        @Suppress("UNCHECKED_CAST")
        driver.execute(null, "INSERT INTO ImpressionLevelData (adType, gamePlacement, mediationSource, revenue, " +
            "timeStamp, multiplier)\nVALUES (?, ?, ?, ?, ?, ?)", 6,
            ads.metrics.ImpressionBinder(adType, adType, mediationSource, 0.0025, 1_700_000_000L + i, 1.0)
                as app.cash.sqldelight.db.SqlPreparedStatement.() -> Unit)
    }
    driver.close()
}
