/*
 * Packs many unrelated one-argument callbacks into a single function type, and the integer b picks
 * the behaviour on each call. Most selectors log the argument as an exception under a fixed tag
 * and message. One passes a media type to AdController, and the rest do small string or
 * floor-price conversions. The argument is cast to the type its branch expects, so pairing a
 * selector with the wrong argument throws ClassCastException only when the function is invoked.
 */
package com.renlarix.sdk

import com.renlarix.sdk.network.model.AdmMediaType
import java.util.Locale
import app.download.Logger2 as Logger
import app.ads8.SspFloorPrice

/** One-argument function whose behaviour is selected by [b]. */
class b(@JvmField val b: Int) : (Any?) -> Any? {
    /**
     * Returns the branch's value: whatever the logger call returns for logging branches, or a
     * String or Boolean for the conversion branches.
     */
    override fun invoke(p1: Any?): Any? {
        // Any selector outside 0 to 28, including negatives, falls to the last branch. That branch
        // reports whether a non-null string is empty after trimming, so "  " gives true.
        return when (b) {
            // Selector 0 passes a nullable media type straight to AdController.b and returns its
            // result.
            0 -> {
                AdController.b(
                    p1 as AdmMediaType?
                )
            }
            1 -> {
                Logger.errorWithException(
                    "Config:",
                    "Could not schedule retrying fetch for admon config",
                    p1 as Exception
                )
            }
            // Logging branches cast to a non-null Exception, so a null argument fails the cast
            // before anything is logged; selector 7 is the only one that accepts null.
            2 -> {
                Logger.errorWithException(
                    "Audio:",
                    "EvtaVio: error in ad availability polling job:",
                    p1 as Exception
                )
            }
            3 -> {
                Logger.errorWithException(
                    "Mediation: Max:",
                    "Could not schedule no ad tracking",
                    p1 as Exception
                )
            }
            4 -> {
                Logger.errorWithException(
                    "Feature:",
                    "Exception while saving the data",
                    p1 as Exception
                )
            }
            5 -> {
                Logger.errorWithException(
                    "Audio:",
                    "Could not schedule audio ads check after every 10 seconds",
                    p1 as Exception
                )
            }
            // Selector 6 turns a null string into an empty one and returns any other string
            // unchanged.
            6 -> {
                p1 as String? ?: ""
            }
            7 -> {
                Logger.errorWithException(
                    "Audio:",
                    "Could not schedule audio ads view fail",
                    p1 as Exception?
                )
            }
            // Selector 8 joins a map entry's key and value with an underscore using toString, so
            // key "a" with value 1 yields "a_1" and a null value yields "a_null".
            8 -> {
                val entry = p1 as Map.Entry<*, *>
                entry.key.toString() + "_" + entry.value.toString()
            }
            9 -> {
                Logger.errorWithException(
                    "Mediation: Max:",
                    "FeatureController: Could not call onImpressionReceived",
                    p1 as Exception
                )
            }
            10 -> {
                Logger.errorWithException(
                    "Mediation: Max:",
                    "FeatureController: Could not call onAdLoaded",
                    p1 as Exception
                )
            }
            11 -> {
                Logger.errorWithException(
                    "Mediation: Max:",
                    "FeatureController: Could not call onAdLoadFailed",
                    p1 as Exception
                )
            }
            12 -> {
                Logger.errorWithException(
                    "Mediation: Max:",
                    "FeatureController: Could not call onAdRequest",
                    p1 as Exception
                )
            }
            13 -> {
                Logger.errorWithException(
                    "Feature:",
                    "Exception while saving admon features data",
                    p1 as Exception
                )
            }
            14 -> {
                Logger.errorWithException(
                    "Mediation: Max:",
                    "FeatureController: Could not call onAdClicked",
                    p1 as Exception
                )
            }
            15 -> {
                Logger.errorWithException(
                    "Mediation: Max:",
                    "FeatureController: Could not call onPuzzleClear",
                    p1 as Exception
                )
            }
            16 -> {
                Logger.errorWithException(
                    "Mediation: Max:",
                    "FeatureController: Could not call onPurchase",
                    p1 as Exception
                )
            }
            17 -> {
                Logger.errorWithException(
                    "Mediation: Max:",
                    "FeatureController: Could not call onAdHidden",
                    p1 as Exception
                )
            }
            // Selector 18 is true when the string contains "interstitial" ignoring case, or equals
            // "RV_BACKFILL" exactly. So "Main_Interstitial" gives true, while "rv_backfill" gives
            // false because the second test is case-sensitive.
            18 -> {
                val s = p1 as String
                s.lowercase(Locale.ROOT).contains(
                    "INTERSTITIAL".lowercase(Locale.ROOT),
                    false
                ) || "RV_BACKFILL" == s
            }
            // Selectors 19 through 26 are identical, and each returns the name of the floor
            // price's ssp.
            19 -> {
                (p1 as SspFloorPrice).ssp.name
            }
            20 -> {
                (p1 as SspFloorPrice).ssp.name
            }
            21 -> {
                (p1 as SspFloorPrice).ssp.name
            }
            22 -> {
                (p1 as SspFloorPrice).ssp.name
            }
            23 -> {
                (p1 as SspFloorPrice).ssp.name
            }
            24 -> {
                (p1 as SspFloorPrice).ssp.name
            }
            25 -> {
                (p1 as SspFloorPrice).ssp.name
            }
            26 -> {
                (p1 as SspFloorPrice).ssp.name
            }
            27 -> {
                Logger.errorWithException(
                    "Feature:",
                    "AdsOnInactivity: exception while scheduling check ad on inactivity",
                    p1 as Exception
                )
            }
            28 -> {
                Logger.errorWithException(
                    "Feature:",
                    "AdsOnInactivity: exception while trying to show ad",
                    p1 as Exception
                )
            }
            else -> {
                (p1 as String).trim().length == 0
            }
        }
    }
}
