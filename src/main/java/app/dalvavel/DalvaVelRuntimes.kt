/*
 * Holds tuning values for post-bid ad loading and overwrites them from a colon-separated runtime
 * string. parseRuntimes reads the fields by position, splits some of them on underscores into
 * per-format or paired values, and leaves a field at its current value when AdInitializer.isValid
 * rejects it. Values are updated in place as parsing goes, so a later early return or exception
 * can leave earlier fields already changed. toString writes the current values as name=value pairs
 * joined by '@'.
 */
package app.dalvavel

import app.download.AdInitializer
import app.download.Logger2

class DalvaVelRuntimes {

    /**
     * Stays -1 until parsed; filled from the first or second half of field 0, depending on
     * isInterstitial.
     */
    var userMinDiff: Int = -1
    /**
     * Stays null unless field 1 passes isValid; toString then prints "null" for it.
     */
    var eligibleNetworks: ArrayList<String>? = null
    var historicImps: Int = 25
    var requestInterval: Int = 15
    /**
     * Stored lower-cased, split on underscores from field 4.
     */
    var countries: List<String> = arrayListOf()
    var sessionStartRequestCpmMultiplier: Double = 1.1
    var requestCpmMultiplier1: Double = 1.0
    var requestCpmMultiplier2: Double = 1.05
    var reloadCpmMultiplier1: Double = 0.9
    var reloadCpmMultiplier2: Double = 0.95
    var initDelay: Int = 0
    var admobRequestFloorMultiplier: Double = 1.0
    var admobLoadedRevenueMultiplier: Double = 1.0
    var showOnlyAdmob: Boolean = false
    /**
     * Replaced only from field 12, which uses toInt, so a non-numeric value there fails the whole
     * parse.
     */
    var admobMinMemory: Int = 20000

    // returns false if the runtimes are invalid or post-bid is disabled ("-1" as eligible networks)
    fun parseRuntimes(sdkId: Int, runtimeData: String, isInterstitial: Boolean): Boolean {
        fun validateListSize(array: List<String>, expectedSize: Int): Boolean {
            return array.size == expectedSize
        }

        Logger2.debug("DalvaVel:", "$sdkId: loading runtimes: $runtimeData")
        // Applied before parsing, so for sdkId 3 the default becomes 30 and a valid field 3 still
        // overrides it; the change stays even when parsing then fails.
        if(sdkId == 3) {
            requestInterval = 30
        }
        try {
            if (!AdInitializer.isValid(runtimeData))
                return false
            val fields = runtimeData.split(":")
            // Fields 0 to 8 are required positions; fields 9 to 12 are read only when present, so
            // a nine-field string still parses.
            if (fields.size < 9) {
                return false
            }
            if (AdInitializer.isValid(fields[0])) {
                // Example: "5_10" gives userMinDiff 5 for interstitial and 10 otherwise; any other
                // number of parts rejects the whole string.
                val userMinDiffList = fields[0].split("_").toMutableList()
                if (!validateListSize(userMinDiffList,2))
                    return false
                val index = if (isInterstitial) 0 else 1
                userMinDiff = userMinDiffList[index].toInt()

            }
            if (AdInitializer.isValid(fields[1])) {
                eligibleNetworks = ArrayList(fields[1].split("_"))
                // Checked after the assignment, so eligibleNetworks keeps the ["-1"] list when
                // this returns false.
                if (eligibleNetworks!!.size == 1 && eligibleNetworks!![0] == "-1") {
                    return false
                }
            }
            if (AdInitializer.isValid(fields[2])) {
                historicImps = fields[2].toInt()
            }
            if (AdInitializer.isValid(fields[3])) {
                requestInterval = fields[3].toInt()
            }
            if (AdInitializer.isValid(fields[4])) {
                countries = fields[4].lowercase().split("_")
            }
            if (AdInitializer.isValid(fields[5])) {
                sessionStartRequestCpmMultiplier = fields[5].toDouble()
            }
            if (AdInitializer.isValid(fields[6])) {
                // Example: "1.0_1.05" sets requestCpmMultiplier1 to 1.0 and requestCpmMultiplier2
                // to 1.05; a non-numeric part throws and ends up as a false return.
                val requestCpmMultiplierList = fields[6].split("_")
                if (!validateListSize(requestCpmMultiplierList,2))
                    return false
                requestCpmMultiplier1 = requestCpmMultiplierList[0].toDouble()
                requestCpmMultiplier2 = requestCpmMultiplierList[1].toDouble()
            }
            if (AdInitializer.isValid(fields[7])) {
                val reloadCpmMultiplierList = fields[7].split("_")
                if (!validateListSize(reloadCpmMultiplierList,2))
                    return false
                reloadCpmMultiplier1 = reloadCpmMultiplierList[0].toDouble()
                reloadCpmMultiplier2 = reloadCpmMultiplierList[1].toDouble()
            }
            if (AdInitializer.isValid(fields[8])) {
                initDelay = fields[8].toInt()
            }
            if (fields.size >= 10) {
                if (AdInitializer.isValid(fields[9])) {
                    // Unlike the required fields, a non-numeric value here falls back to 1.0
                    // instead of failing the parse.
                    admobRequestFloorMultiplier = fields[9].toDoubleOrNull() ?: 1.0
                }
            }

            if (fields.size >= 11) {
                if (AdInitializer.isValid(fields[10])) {
                    admobLoadedRevenueMultiplier =
                        fields[10].toDoubleOrNull() ?: 1.0
                }
            }

            if (fields.size >= 12) {
                if (AdInitializer.isValid(fields[11])) {
                    // Any value other than exactly "1" turns this off.
                    showOnlyAdmob = fields[11] == "1"
                }
            }

            if (fields.size >= 13) {
                if (AdInitializer.isValid(fields[12])) {
                    admobMinMemory = fields[12].toInt()
                }
            }
            Logger2.debug(
                "DalvaVel:",
                "$sdkId: Runtimes: eligibleNetworks: $eligibleNetworks"
            )
            Logger2.debug("DalvaVel:", "$sdkId: Runtimes: historicImps: $historicImps")
            Logger2.debug(
                "DalvaVel:",
                "$sdkId: Runtimes: requestInterval: $requestInterval"
            )
            Logger2.debug("DalvaVel:", "$sdkId: Runtimes: countries: $countries")
            Logger2.debug(
                "DalvaVel:",
                "$sdkId: Runtimes: requestCpmMultiplier1: $requestCpmMultiplier1"
            )
            Logger2.debug(
                "DalvaVel:",
                "$sdkId: Runtimes: requestCpmMultiplier2: $requestCpmMultiplier2"
            )
            Logger2.debug(
                "DalvaVel:",
                "$sdkId: Runtimes: reloadCpmMultiplier1: $reloadCpmMultiplier1"
            )
            Logger2.debug(
                "DalvaVel:",
                "$sdkId: Runtimes: reloadCpmMultiplier2: $reloadCpmMultiplier2"
            )
            Logger2.debug("DalvaVel:", "$sdkId: Runtimes: initDelay: $initDelay")
            Logger2.debug(
                "DalvaVel:",
                "$sdkId: Runtimes: admobRequestFloorMultiplier $admobRequestFloorMultiplier"
            )
            Logger2.debug(
                "DalvaVel:",
                "$sdkId: Runtimes: admobLodedRevenueMultiplier $admobLoadedRevenueMultiplier"
            )
            Logger2.debug(
                "DalvaVel:",
                "$sdkId: Runtimes: showOnlyAdmob $showOnlyAdmob"
            )
            Logger2.debug(
                "DalvaVel:",
                "$sdkId: Runtimes: admobMinMemory $admobMinMemory"
            )
            return true

        } catch (e: Exception) {
            Logger2.errorWithException("DalvaVel:", "$sdkId: Runtimes: error ", e)
            return false
        }
    }

    /**
     * Lists are joined with '_' as in the input; for example, countries [us, de] prints "us_de".
     */
    override fun toString(): String {
        return "userMinDiff=$userMinDiff" +
                "@eligibleNetworks=${eligibleNetworks?.joinToString("_")}" +
                "@historicImps=$historicImps" +
                "@requestInterval=$requestInterval" +
                "@countries=${countries.joinToString("_")}" +
                "@sessionStartRequestCpmMultiplier=$sessionStartRequestCpmMultiplier" +
                "@requestCpmMultiplier1=$requestCpmMultiplier1" +
                "@requestCpmMultiplier2=$requestCpmMultiplier2" +
                "@reloadCpmMultiplier1=$reloadCpmMultiplier1" +
                "@reloadCpmMultiplier2=$reloadCpmMultiplier2" +
                "@initDelay=$initDelay" +
                "@admobRequestFloorMultiplier=$admobRequestFloorMultiplier" +
                "@admobLoadedRevenueMultiplier=$admobLoadedRevenueMultiplier" +
                "@showOnlyAdmob=$showOnlyAdmob" +
                "@admobMinMemory=$admobMinMemory"
    }
}
