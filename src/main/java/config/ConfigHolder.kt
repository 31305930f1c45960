package config

import kotlinx.serialization.json.JsonObject
import sdk.AdSdk

/**
 * A config of the MAX path: kind 7 the runtime config read from disk (a JSON object), kind 8 the
 * client config in [data], bound to the MAX controller's features.
 */
class ConfigHolder(@JvmField val kind: Int, @JvmField var loaded: Boolean) {
    var data: Any? = null
    var features: Any? = null

    /** The runtime counts as loaded once it holds any key. */
    fun refresh() {
        loaded = (data as? JsonObject)?.isNotEmpty() == true
    }

    fun bind(features: Any?) {
        this.features = features
    }

    companion object {
        /** Saved beside "<gameId>-MediationData.json". */
        @JvmStatic
        fun getRuntimePath(): String = "${AdSdk.getInstance().getAppConfig().getGameId()}-Runtime.json"
    }
}
