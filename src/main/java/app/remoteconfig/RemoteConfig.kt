/*
 * Holds the app's remote-configured ad and tracking settings in mutable holder objects, and moves
 * them to and from JSON. updateFromJson patches the state from an options object: a key that is
 * absent leaves its field alone, while a key that is present but null or of the wrong primitive
 * kind resets that field to a fixed fallback. toJson writes back the runtime download time, the
 * five ad-unit lists and the tracking, popup, payer and app-open values under the same keys
 * updateFromJson reads. The variants, user types, rewarded-interstitial switch, timing and
 * app-open label are not written by toJson.
 */
package app.remoteconfig

import appopen.AppOpenSettings
import banner.MultipleBannerTracking
import ads.config.AdVariantConfig
import app.download.AdInitializer
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import app.data.lists.ListHolder
import app.payers.PayerPrediction
import popup.PopupSettings
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put

/**
 * The instance is mutated in place by updateFromJson, so callers that hold this object or its
 * nested holders see every update.
 */
class RemoteConfig {

  /**
   * Starts at -1, which is also the value updateFromJson stores when the key is present but is not
   * a whole number.
   */
  var runtimeDownloadTime: Long = -1L
  /**
   * The initial "d" user types match the fallback that updateFromJson writes for a present but
   * null user-type key, so an unset value and a null value look the same.
   */
  val adVariants = AdVariantConfig().apply {
    bannerUserType = "d"
    interstitialUserType = "d"
    videoUserType = "d"
    appOpenUserType = "d"
  }
  /**
   * Each list starts empty so toJson has a list to convert before any update arrives;
   * updateFromJson replaces whole lists rather than appending.
   */
  val adUnits = ListHolder().apply {
    firstList = ArrayList<Any?>()
    secondList = ArrayList<Any?>()
    thirdList = ArrayList<Any?>()
    fourthList = ArrayList<Any?>()
    fifthList = ArrayList<Any?>()
  }
  /**
   * The -1 start matches the fallback used in updateFromJson for multipleBannerTrackingFlag.
   */
  val multipleBannerTracking = MultipleBannerTracking().apply {
    trackingFlag = -1
  }
  val popupSettings = PopupSettings()
  /**
   * The predictions and the cool-down flag start at the same -1 values that updateFromJson falls
   * back to, so a missing value and an unreadable one read alike.
   */
  val payerPrediction = PayerPrediction().apply {
    firstPayerPrediction = -1.0
    currentPayerPrediction = -1.0
    coolDownPayersTrackingFlag = -1
  }
  /**
   * Only trackingFlag has a fallback in updateFromJson; label is never read from or written to
   * JSON here.
   */
  val appOpenSettings = AppOpenSettings().apply {
    label = ""
    trackingFlag = -1
  }
  /** Whether video (rewarded) units may show as rewarded interstitials; on until a runtime turns it off. */
  var isEnableRewardedInterstitialVideo = true
  /** The refresh timing of the banners: refreshInterval in seconds, 0 until a runtime sets it. */
  val timing = Timing()

  class Timing {
    // Exposed as a plain public field to Java callers, with no getter or setter.
    @JvmField
    var refreshInterval: Long = 0L
  }

  /**
   * Keys are applied in source order and assignments happen one at a time. If a value throws
   * midway, such as a JSON object under a scalar key or a null item in an ad-unit array, the
   * fields set before it keep their new values and the later keys are not applied.
   */
  fun updateFromJson(options: JsonObject) {

    // A value that is null or not a whole number, for example 2.5, stores -1 rather than leaving
    // the previous time in place.
    if (options.containsKey("runtimeDownloadTime")) {
      runtimeDownloadTime =
        options["runtimeDownloadTime"]?.let { it.jsonPrimitive.longOrNull }
          ?: -1L
    }
    // The variants fall back to 0, so {"bannerVariant": null} sets bannerVariant to 0.
    if (options.containsKey("bannerVariant")) {
      adVariants.bannerVariant =
        options["bannerVariant"]?.let { it.jsonPrimitive.intOrNull }
          ?: 0
    }
    if (options.containsKey("interstitialVariant")) {
      adVariants.interstitialVariant =
        options["interstitialVariant"]?.let { it.jsonPrimitive.intOrNull }
          ?: 0
    }
    if (options.containsKey("videoVariant")) {
      adVariants.videoVariant =
        options["videoVariant"]?.let { it.jsonPrimitive.intOrNull }
          ?: 0
    }
    if (options.containsKey("appOpenVariant")) {
      adVariants.appOpenVariant =
        options["appOpenVariant"]?.let { it.jsonPrimitive.intOrNull }
          ?: 0
    }

    // contentOrNull yields the text of any primitive, so a number such as 7 is stored as "7"; only
    // a JSON null falls back to "d".
    if (options.containsKey("bannerUserType")) {
      adVariants.bannerUserType =
        options["bannerUserType"]?.let { it.jsonPrimitive.contentOrNull }
          ?: "d"
    }
    if (options.containsKey("interstitialUserType")) {
      adVariants.interstitialUserType =
        options["interstitialUserType"]?.let { it.jsonPrimitive.contentOrNull }
          ?: "d"
    }
    if (options.containsKey("videoUserType")) {
      adVariants.videoUserType =
        options["videoUserType"]?.let { it.jsonPrimitive.contentOrNull }
          ?: "d"
    }
    if (options.containsKey("appOpenUserType")) {
      adVariants.appOpenUserType =
        options["appOpenUserType"]?.let { it.jsonPrimitive.contentOrNull }
          ?: "d"
    }

    // The five ad-unit blocks follow one pattern: the lists map in order to banner, interstitial,
    // rewarded backfill, video and app-open.
    if (options.containsKey("bannerAdUnit")) {
      // JsonNull is filtered out before jsonArray is read, so {"bannerAdUnit": null} yields an
      // empty list instead of an exception.
      val array = options["bannerAdUnit"]?.takeUnless { it is JsonNull }
      adUnits.firstList =
        array?.let {
          val jsonArray = it.jsonArray
          // Each item becomes its text, so ["a", 3] gives ["a", "3"]; a null item throws
          // IllegalArgumentException, and then firstList keeps its old contents because the new
          // list is never assigned.
          jsonArray.map { item ->
            item.jsonPrimitive.contentOrNull
              ?: throw IllegalArgumentException("Null value found for type: ${String::class.simpleName}")
          }.toCollection(ArrayList())
        } ?: ArrayList<String>()
    }
    if (options.containsKey("interstitialAdUnit")) {
      val array = options["interstitialAdUnit"]?.takeUnless { it is JsonNull }
      adUnits.secondList =
        array?.let {
          val jsonArray = it.jsonArray
          jsonArray.map { item ->
            item.jsonPrimitive.contentOrNull
              ?: throw IllegalArgumentException("Null value found for type: ${String::class.simpleName}")
          }.toCollection(ArrayList())
        } ?: ArrayList<String>()
    }
    if (options.containsKey("rvBackfillAdUnit")) {
      val array = options["rvBackfillAdUnit"]?.takeUnless { it is JsonNull }
      adUnits.thirdList =
        array?.let {
          val jsonArray = it.jsonArray
          jsonArray.map { item ->
            item.jsonPrimitive.contentOrNull
              ?: throw IllegalArgumentException("Null value found for type: ${String::class.simpleName}")
          }.toCollection(ArrayList())
        } ?: ArrayList<String>()
    }
    if (options.containsKey("videoAdUnit")) {
      val array = options["videoAdUnit"]?.takeUnless { it is JsonNull }
      adUnits.fourthList =
        array?.let {
          val jsonArray = it.jsonArray
          jsonArray.map { item ->
            item.jsonPrimitive.contentOrNull
              ?: throw IllegalArgumentException("Null value found for type: ${String::class.simpleName}")
          }.toCollection(ArrayList())
        } ?: ArrayList<String>()

    }
    if (options.containsKey("appOpenAdUnit")) {
      val array = options["appOpenAdUnit"]?.takeUnless { it is JsonNull }
      adUnits.fifthList =
        array?.let {
          val jsonArray = it.jsonArray
          jsonArray.map { item ->
            item.jsonPrimitive.contentOrNull
              ?: throw IllegalArgumentException("Null value found for type: ${String::class.simpleName}")
          }.toCollection(ArrayList())
        } ?: ArrayList<String>()
    }


    // The flag falls back to -1, unlike the fraction below, which falls back to 0.0.
    if (options.containsKey("multipleBannerTrackingFlag")) {
      multipleBannerTracking.trackingFlag =
        options["multipleBannerTrackingFlag"]?.let { it.jsonPrimitive.intOrNull }
          ?: -1
    }

    // doubleOrNull also accepts integer input, so 1 is stored as 1.0.
    if (options.containsKey("multipleBannerTrackingFraction")) {
      multipleBannerTracking.trackingFraction =
        options["multipleBannerTrackingFraction"]?.let { it.jsonPrimitive.doubleOrNull } ?: 0.0
    }

    if (options.containsKey("popupShownPuzzleGap")) {
      popupSettings.popupShownPuzzleGap =
        options["popupShownPuzzleGap"]?.let { it.jsonPrimitive.intOrNull }
          ?: 0
    }

    if (options.containsKey("numW2eDoneFromPopupForDay")) {
      popupSettings.numW2eDoneFromPopupForDay =
        options["numW2eDoneFromPopupForDay"]?.let { it.jsonPrimitive.intOrNull }
          ?: 0
    }

    // The dsModel keys map onto the shorter field names of payerPrediction; both predictions fall
    // back to -1.0.
    if (options.containsKey("dsModelFirstPayerPrediction")) {
      payerPrediction.firstPayerPrediction =
        options["dsModelFirstPayerPrediction"]?.let { it.jsonPrimitive.doubleOrNull } ?: -1.0
    }

    if (options.containsKey("dsModelCurrentPayerPrediction")) {
      payerPrediction.currentPayerPrediction =
        options["dsModelCurrentPayerPrediction"]?.let { it.jsonPrimitive.doubleOrNull } ?: -1.0
    }

    if (options.containsKey("rvCoolDownPayersTrackingFlag")) {
      payerPrediction.coolDownPayersTrackingFlag =
        options["rvCoolDownPayersTrackingFlag"]?.let { it.jsonPrimitive.intOrNull }
          ?: -1
    }

    if (options.containsKey("rvCoolDownPayersTrackingFraction")) {
      payerPrediction.coolDownPayersTrackingFraction =
        options["rvCoolDownPayersTrackingFraction"]?.let { it.jsonPrimitive.doubleOrNull } ?: 0.0
    }

    if (options.containsKey("appOpenPuzzleGap")) {
      appOpenSettings.puzzleGap =
        options["appOpenPuzzleGap"]?.let { it.jsonPrimitive.intOrNull }
          ?: 0
    }

    if (options.containsKey("appOpenTrackingFlag")) {
      appOpenSettings.trackingFlag =
        options["appOpenTrackingFlag"]?.let { it.jsonPrimitive.intOrNull }
          ?: -1
    }

    if (options.containsKey("appOpenTrackingFraction")) {
      appOpenSettings.trackingFraction =
        options["appOpenTrackingFraction"]?.let { it.jsonPrimitive.doubleOrNull } ?: 0.0
    }
  }

  /**
   * Builds a new object on each call. Because its keys match those read by updateFromJson, feeding
   * the result back restores the listed fields but leaves the variants and user types of the
   * target as they were.
   */
  fun toJson(): JsonObject {
    // Each list is converted before the object is built, in the same order as the fields in
    // adUnits.
    val bannerAdUnit = AdInitializer.toJsonArray(adUnits.firstList)
    val interstitialAdUnit = AdInitializer.toJsonArray(adUnits.secondList)
    val rvBackfillAdUnit = AdInitializer.toJsonArray(adUnits.thirdList)
    val videoAdUnit = AdInitializer.toJsonArray(adUnits.fourthList)
    val appOpenAdUnit = AdInitializer.toJsonArray(adUnits.fifthList)

    // Numbers go in as JSON numbers through the typed put overloads, so -1 and -1.0 are written as
    // they are held.
    val jsonMap = buildJsonObject {
      put("runtimeDownloadTime", runtimeDownloadTime)
      put("bannerAdUnit", bannerAdUnit)
      put("interstitialAdUnit", interstitialAdUnit)
      put("rvBackfillAdUnit", rvBackfillAdUnit)
      put("videoAdUnit", videoAdUnit)
      put("appOpenAdUnit", appOpenAdUnit)
      put("multipleBannerTrackingFlag", multipleBannerTracking.trackingFlag)
      put("multipleBannerTrackingFraction", multipleBannerTracking.trackingFraction)
      put("popupShownPuzzleGap", popupSettings.popupShownPuzzleGap)
      put("numW2eDoneFromPopupForDay", popupSettings.numW2eDoneFromPopupForDay)
      put("dsModelFirstPayerPrediction", payerPrediction.firstPayerPrediction)
      put("dsModelCurrentPayerPrediction", payerPrediction.currentPayerPrediction)
      put("rvCoolDownPayersTrackingFlag", payerPrediction.coolDownPayersTrackingFlag)
      put("rvCoolDownPayersTrackingFraction", payerPrediction.coolDownPayersTrackingFraction)
      put("appOpenPuzzleGap", appOpenSettings.puzzleGap)
      put("appOpenTrackingFlag", appOpenSettings.trackingFlag)
      put("appOpenTrackingFraction", appOpenSettings.trackingFraction)
    }
    return jsonMap
  }
}
