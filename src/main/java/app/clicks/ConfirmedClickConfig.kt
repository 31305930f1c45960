/*
 * Holds confirmed-click settings: a config object set up at construction with primary list [50,
 * 7], an empty map and empty tertiary text, plus a threshold and an index starting at -1. Since
 * isFeatureEnabled returns false, alternateAdUnit yields an empty string.
 */
package app.clicks

import app.download.Logger2 as Logger
import app.mediation3.AdBridge

class ConfirmedClickConfig {
    val config = AdBridge(24, false).apply {
        primary = mutableListOf(50, 7)
        secondary = HashMap<String, Any?>()
        tertiary = ""
    }
    var threshold = 0.0
    var currentIndex: Int = -1

    val alternateAdUnit: String
        get() {
            if (!isFeatureEnabled) {
                return ""
            }
            Logger.debug(logTag, "ConfirmedClick: getAlternateAdUnit " + config.tertiary)
            // The cast throws ClassCastException if tertiary holds something other than a String.
            return config.tertiary as String
        }

    val isFeatureEnabled: Boolean
        get() {
            return false
        }

    // Confirmation is never required, whether the feature is enabled or not.
    fun isConfirmRequired(networkName: String, adUnitId: String): Boolean {
        if (isFeatureEnabled) {
            return false
        }
        return false
    }


    companion object {
        private val logTag = "Feature:"
    }
}
