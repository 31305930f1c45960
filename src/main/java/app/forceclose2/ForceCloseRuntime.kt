/*
 * Holds the parsed force close settings for one placement, with one set of fields for normal close
 * and one for the x button. ForceCloseController fills it field by field while parsing, using
 * pickCohortIndex to choose a cohort from the session number and parseExcludeNetworks to pull that
 * cohort's time values for each network. The two enabled flags start true and are cleared only by
 * parseExcludeNetworks. The controller reads them back as the load result.
 */
package app.forceclose2

import ads.mediation2.session
import app.remoteconfig.SessionState
import java.util.Locale
import app.download.Logger2
import sdk.AdSdk

class ForceCloseRuntime {
    var placementSwitch = false
    var placementCohortIndex = -1
    var placementPayerFlag: List<Int> = emptyList()
    var placementNetworkConsideration: String = ""
    var placementForceCloseTime: LinkedHashMap<String, List<String>> = LinkedHashMap()  // Stores force close times for each ad network
    var placementExcludeNetworks: List<String> = emptyList()
    var normalForceCloseEnabled: Boolean = true

    var placementXButtonSwitch = false
    var placementXButtonCohortIndex = -1
    var placementXButtonPayerFlag: List<Int> = emptyList()
    var placementXButtonNetworkConsideration: String = ""
    var placementXButtonForceCloseTime: LinkedHashMap<String, List<String>> = LinkedHashMap()  // Stores force close times for each ad network
    var placementXButtonExcludeNetworks: List<String> = emptyList()
    var xButtonForceCloseEnabled: Boolean = true

    /**
     * The runtime has the form "net@c0_c1#net2@c0_c1", where each cohort value is a "*"-separated
     * list. With cohortIndex 1 and cohortCount 2, "AdMob@5*10_8" stores ["8"] under "admob", or
     * under "admob_x_button" for the x button. A segment without exactly one "@" is skipped.
     */
    fun parseExcludeNetworks(cohortIndex: Int, cohortCount: Int, runtime: String, closeType: String) {
        val parts = runtime.split("#")
        // Empty text disables the half. Splitting never yields an empty list, so this check cannot
        // come from the parts.
        if (runtime.isEmpty()) {
            if (closeType == "normal_close") {
                this.normalForceCloseEnabled = false
            } else {
                xButtonForceCloseEnabled = false
            }
            return
        }
        parts.forEach { segment ->
            val keyWithRuntime = segment.split("@")
            if (keyWithRuntime.size != 2) {
                return@forEach
            }

            var key = keyWithRuntime[0].lowercase(Locale.ROOT)
            if (closeType == "x_button_close") {
                key += "_x_button"
            }
            val cohortRuntimes = keyWithRuntime[1].split("_")
            if (cohortRuntimes.size != cohortCount) {
                val err = cohortRuntimes.size
                Logger2.debug("Feature:", "ForceCloseRuntime: cohort size mismatch for $closeType key=$key expected=$cohortCount actual=$err")
                if (closeType == "normal_close") {
                    normalForceCloseEnabled =false
                } else {
                    xButtonForceCloseEnabled = false
                }
                // Because forEach is inline, this return leaves the whole method, so segments
                // after a mismatched one are never parsed.
                return
            }

            // The index stays in range because pickCohortIndex returns an index of the threshold
            // list, whose size equals cohortCount after the check above.
            val selectedRuntimes = cohortRuntimes[cohortIndex].split("*")
            if (closeType == "normal_close") {
                placementForceCloseTime[key] = selectedRuntimes
            } else {
                placementXButtonForceCloseTime[key] = selectedRuntimes
            }
        }
    }

    companion object {
        /**
         * Returns the highest index whose threshold is at most today's session number. With
         * thresholds [1, 3, 5], session 4 gives 1 and session 7 gives 2. A session number below
         * every threshold falls back to 0.
         */
        fun pickCohortIndex(sessionCounts: ArrayList<Int>): Int {
            val sessionNum = (AdSdk.instance().session.target as SessionState).sessionNumOfDay

            for (i in sessionCounts.size - 1 downTo 0) {
                if (sessionNum >= sessionCounts[i]) {
                    return i
                }
            }

            return 0
        }
    }


    /**
     * Parts of a half are joined by "@" and the two halves by "&&". The controller appends this
     * string to its runtimes summary.
     */
    override fun toString(): String {
        return "placementSwitch=${placementSwitch}" +
                "@placementCohortIndex=${placementCohortIndex}" +
                "@placementPayerFlag=${placementPayerFlag}" +
                "@placementNetworkConsideration=${placementNetworkConsideration}" +
                "@placementForceCloseTime=${placementForceCloseTime}" +
                "@normalForceCloseRuntime=${normalForceCloseEnabled}" +
                "&&placementXButtonSwitch=${placementXButtonSwitch}" +
                "@placementXButtonCohortIndex=${placementXButtonCohortIndex}" +
                "@placementXButtonPayerFlag=${placementXButtonPayerFlag}" +
                "@placementXButtonNetworkConsideration=${placementXButtonNetworkConsideration}" +
                "@placementXButtonForceCloseTime=${placementXButtonForceCloseTime}" +
                "@xButtonForceCloseRuntime=${xButtonForceCloseEnabled}" +
                "@placementExcludeNetworks=${placementExcludeNetworks}" +
                "@placementXButtonExcludeNetworks=${placementXButtonExcludeNetworks}"
    }
}
