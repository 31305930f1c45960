package clientconfig

import com.facebook.y_2
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import variants.AppOpenVariant
import variants.BannerVariant
import variants.InterstitialVariant
import variants.RewardedVariant

/**
 * The MAX path's client config (kind 18): the A/B variants of each ad format, taken from the
 * runtime's chosen "maxAds" entry. Each variant list is read from the key of its own name, each
 * variant's minimum build from "minBuild" (-1 when absent).
 */
class MaxClientConfig(@JvmField val kind: Int) {
    var bannerVariants: Any? = y_2(emptyList())
    var interstitialVariants: Any? = y_2(emptyList())
    var rewardedVariants: Any? = y_2(emptyList())
    var appOpenVariants: Any? = y_2(emptyList())

    /** Lists missing from [config] keep their current variants. */
    fun update(config: JsonObject) {
        minBuilds(config, "bannerVariants")?.let { bannerVariants = y_2(it.map(::BannerVariant)) }
        minBuilds(config, "interstitialVariants")?.let { interstitialVariants = y_2(it.map(::InterstitialVariant)) }
        minBuilds(config, "rewardedVariants")?.let { rewardedVariants = y_2(it.map(::RewardedVariant)) }
        minBuilds(config, "appOpenVariants")?.let { appOpenVariants = y_2(it.map(::AppOpenVariant)) }
    }

    private fun minBuilds(config: JsonObject, key: String): List<Int>? =
        config[key]?.jsonArray?.map { it.jsonObject["minBuild"]?.jsonPrimitive?.intOrNull ?: -1 }
}
