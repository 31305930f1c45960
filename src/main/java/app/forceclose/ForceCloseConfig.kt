/*
 * Keeps the force-close settings of three ad types as plain mutable fields and renders them as one
 * string; a new instance has every switch off, every list empty and every network string empty, so
 * it carries no settings until they are assigned.
 */
package app.forceclose

/**
 * Force-close runtime per ad type (interstitial, rewarded, mid-puzzle interstitial): the switch,
 * payer flags (index 0 payers, 1 non-payers), cohort buckets, close times, the networks it applies
 * to, and the rewarded-in-interstitial options.
 */
class ForceCloseConfig {
    /**
     * Interstitial group; forceCloseRvInIt and its time list sit here beside the interstitial
     * fields.
     */
    var itSwitch = false
    var itPayerFlag: List<Int> = emptyList()
    var itCohortBucket: List<Int> = emptyList()
    var itForceCloseTime: List<Int> = emptyList()
    var itEnabledNetworks = ""
    var forceCloseRvInIt = false
    var forceCloseRvInItTime: List<Int> = emptyList()

    var rvSwitch = false
    var rvPayerFlag: List<Int> = emptyList()
    var rvCohortBucket: List<Int> = emptyList()
    var rvForceCloseTime: List<Int> = emptyList()
    var rvEnabledNetworks = ""

    /**
     * Mid-puzzle interstitial group; showRvAsMidPuzzleAd and forceCloseRvInMidItTime belong with
     * it.
     */
    var midItSwitch = false
    var midItPayerFlag: List<Int> = emptyList()
    var midItCohortBucket: List<Int> = emptyList()
    var midItForceCloseTime: List<Int> = emptyList()
    var midItEnabledNetworks = ""
    var showRvAsMidPuzzleAd = false
    var forceCloseRvInMidItTime: List<Int> = emptyList()

    override fun toString(): String {
        // Fields of one ad type are joined by "@" and the three types by "&&"; lists print in the
        // List form. A fresh instance gives
        // "itSwitch=false@itPayerFlag=[]…&&rvSwitch=false…&&midItSwitch=false…@forceCloseRvInMidItTime=[]".
        return "itSwitch=${itSwitch}" +
                "@itPayerFlag=${itPayerFlag}" +
                "@itCohortBucket=${itCohortBucket}" +
                "@itForceCloseTime=${itForceCloseTime}" +
                "@itEnabledNetworks=${itEnabledNetworks}" +
                "@forceCloseRvInIt=${forceCloseRvInIt}" +
                "@forceCloseRvInItTime=${forceCloseRvInItTime}" +
                "&&rvSwitch=${rvSwitch}" +
                "@rvPayerFlag=${rvPayerFlag}" +
                "@rvCohortBucket=${rvCohortBucket}" +
                "@rvForceCloseTime=${rvForceCloseTime}" +
                "@rvEnabledNetworks=${rvEnabledNetworks}" +
                "&&midItSwitch=${midItSwitch}" +
                "@midItPayerFlag=${midItPayerFlag}" +
                "@midItCohortBucket=${midItCohortBucket}" +
                "@midItForceCloseTime=${midItForceCloseTime}" +
                "@midItEnabledNetworks=${midItEnabledNetworks}" +
                "@showRvAsMidPuzzleAd=${showRvAsMidPuzzleAd}" +
                "@forceCloseRvInMidItTime=${forceCloseRvInMidItTime}"
    }
}
