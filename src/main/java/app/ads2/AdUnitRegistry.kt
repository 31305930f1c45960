/*
 * Keeps a process-wide table from short text tags to AdUnitDayDataCompanion entries in the
 * companion object, which Java code reaches as static members. fetchAdUnits passes the game id, as
 * a string, to fetchMappings on the shared BidMachineAdapter, and a non-empty result becomes the
 * table. Otherwise it writes a fixed set of entries into the current table, chosen by the number
 * a_2.f() returns; any value other than 8, 9, 11, 14, 15, 24 or 26 leaves the table as it was.
 * getAdUnitId only reads the table, so its answers depend on fetchAdUnits having finished first.
 */
package app.ads2

import ads.mediation2.AdmonMediation
import com.google.android.gms.measurement.internal.a_2
import sdk.AdSdk as AppConfig

/**
 * Instances carry no state of their own; the table and the fetch target live in the companion
 * object, so every AdUnitRegistry instance reads and writes the same adUnits.
 */
class AdUnitRegistry {

    companion object {
        @JvmField
        var instance: AdUnitRegistry? = null

        /**
         * A single BidMachineAdapter shared by every registry instance; in this class it is used
         * only to call fetchMappings.
         */
        @JvmField
        val lock = BidMachineAdapter()

        /**
         * Starts as an empty map, so getAdUnitId returns an empty string for every tag until
         * fetchAdUnits stores entries. Being a var, it can be replaced wholesale by a fetched map
         * instead of merged with it.
         */
        @JvmField
        var adUnits: MutableMap<String, AdUnitDayDataCompanion> = mutableMapOf()

        /**
         * Any null along the lookup, starting with a tag that is not in the map, becomes an empty
         * string instead of null. For example, getAdUnitId("AMBN9") always returns an empty string
         * when the table was filled by the branches below, because none of them stores that key.
         */
        @JvmStatic
        fun getAdUnitId(tag: String): String = adUnits[tag]?.adUnitId ?: ""
    }

    /**
     * Loads the ad unit mappings; when none are returned, fills in the built-in ad units for the current app.
     */
    suspend fun fetchAdUnits() {

        val scope = AdmonMediation.lazyScope
        // The string template turns whatever gameId() returns into text, so the mapping request
        // always receives a String taken from the current AppConfig instance.
        val serverId="${AppConfig.getInstance().admonConfig.gameId()}"


        // The method suspends here until fetchMappings returns, before touching adUnits. Nothing
        // in this method catches an exception from the call, so a throw leaves the table exactly
        // as it was and reaches the caller.
        val mappings= lock.fetchMappings(serverId)

        // Both a null result and an empty map take the else branch, so an empty answer never
        // clears entries already in the table.
        if(mappings.isNullOrEmpty().not()){
            // adUnits now refers to the very map object fetchMappings returned, so later writes
            // made through either reference show up in both, and the built-in entries below are
            // not added.
            adUnits = mappings
        }
        else{
            val scope = AdmonMediation.lazyScope

            // Each condition calls a_2.f() again until one matches, so one pass can call it up to
            // seven times; a value of 24, tested last, needs all seven calls. There is no else
            // branch, so an unmatched value adds nothing. Entries are written into the existing
            // map without clearing it, so any key stored earlier and not named by the chosen
            // branch stays in place with its old entry.
            when {
                // Writes eight keys, seven of them with a non-empty map from Double keys to id
                // strings alongside the entry's own id string; MXRV0 is the only empty one.
                a_2.f() == 8 -> {
                    // Three map entries keyed 0.02, 0.04 and 0.06; the keys are distinct, so no
                    // pair replaces another inside mutableMapOf.
                    adUnits["AMBN0"] = AdUnitDayDataCompanion(
                        mutableMapOf(
                            Pair(
                                0.02,
                                "YOUR_ADMOB_AD_UNIT_ID"
                            ),
                            Pair(0.04, "YOUR_ADMOB_AD_UNIT_ID"),
                            Pair(
                                0.06,
                                "YOUR_ADMOB_AD_UNIT_ID"
                            )
                        ), "YOUR_ADMOB_AD_UNIT_ID"
                    )
                    // Only one map entry, at 0.02. No AMBN2 or AMBN3 is written for this value, so
                    // getAdUnitId("AMBN2") stays empty unless the table already held that key.
                    adUnits["AMBN1"] = AdUnitDayDataCompanion(
                        mutableMapOf(
                            Pair(
                                0.02,
                                "YOUR_ADMOB_AD_UNIT_ID"
                            )
                        ), "YOUR_ADMOB_AD_UNIT_ID"
                    )
                    // Two map entries at 0.03 and 0.05, between the values used by AMBN0 and
                    // AMIT1.
                    adUnits["AMIT0"] = AdUnitDayDataCompanion(
                        mutableMapOf(
                            Pair(
                                0.03,
                                "YOUR_ADMOB_AD_UNIT_ID"
                            ),
                            Pair(
                                0.05,
                                "YOUR_ADMOB_AD_UNIT_ID"
                            )
                        ), "YOUR_ADMOB_AD_UNIT_ID"
                    )
                    // AMIT1 uses the higher keys 0.07 and 0.08, the same pair AMRV0 gets at the
                    // end of this branch.
                    adUnits["AMIT1"] = AdUnitDayDataCompanion(
                        mutableMapOf(
                            Pair(
                                0.07,
                                "YOUR_ADMOB_AD_UNIT_ID"
                            ),
                            Pair(
                                0.08,
                                "YOUR_ADMOB_AD_UNIT_ID"
                            )
                        ), "YOUR_ADMOB_AD_UNIT_ID"
                    )
                    // Same three keys as AMBN0: 0.02, 0.04 and 0.06.
                    adUnits["AMIT2"] = AdUnitDayDataCompanion(
                        mutableMapOf(
                            Pair(
                                0.02,
                                "YOUR_ADMOB_AD_UNIT_ID"
                            ),
                            Pair(
                                0.04,
                                "YOUR_ADMOB_AD_UNIT_ID"
                            ),
                            Pair(
                                0.06,
                                "YOUR_ADMOB_AD_UNIT_ID"
                            )
                        ), "YOUR_ADMOB_AD_UNIT_ID"
                    )
                    // The only MX-prefixed key in this branch with a non-empty map. Its three map
                    // values are "YOUR_ADMOB_AD_UNIT_ID" strings while its own id is
                    // "YOUR_MAX_AD_UNIT_ID".
                    adUnits["MXIT0"] = AdUnitDayDataCompanion(
                        mutableMapOf(
                            Pair(
                                0.02,
                                "YOUR_ADMOB_AD_UNIT_ID"
                            ),
                            Pair(
                                0.04,
                                "YOUR_ADMOB_AD_UNIT_ID"
                            ),
                            Pair(
                                0.06,
                                "YOUR_ADMOB_AD_UNIT_ID"
                            )
                        ), "YOUR_MAX_AD_UNIT_ID"
                    )
                    // An empty map with only the id string. No MXBN key and no other MXRV index is
                    // written for this value.
                    adUnits["MXRV0"] =
                        AdUnitDayDataCompanion(mutableMapOf(), "YOUR_MAX_AD_UNIT_ID")
                    // AMRV0 comes after MXRV0, but the order has no effect because every key in
                    // the branch is distinct and each assignment replaces only its own key.
                    adUnits["AMRV0"] = AdUnitDayDataCompanion(
                        mutableMapOf(
                            Pair(
                                0.07,
                                "YOUR_ADMOB_AD_UNIT_ID"
                            ),
                            Pair(
                                0.08,
                                "YOUR_ADMOB_AD_UNIT_ID"
                            )
                        ), "YOUR_ADMOB_AD_UNIT_ID"
                    )
                }
                // Twenty keys, all with empty maps: four indexes each for AMBN, AMIT and AMRV,
                // three each for MXBN and MXIT, and two for MXRV.
                a_2.f() == 9 -> {

                    // AMBN
                    adUnits["AMBN0"] = AdUnitDayDataCompanion(mutableMapOf(), "YOUR_ADMOB_AD_UNIT_ID")
                    adUnits["AMBN1"] = AdUnitDayDataCompanion(mutableMapOf(), "YOUR_ADMOB_AD_UNIT_ID")
                    adUnits["AMBN2"] = AdUnitDayDataCompanion(mutableMapOf(), "YOUR_ADMOB_AD_UNIT_ID")
                    adUnits["AMBN3"] = AdUnitDayDataCompanion(mutableMapOf(), "YOUR_ADMOB_AD_UNIT_ID")

                    // AMIT
                    adUnits["AMIT0"] = AdUnitDayDataCompanion(mutableMapOf(), "YOUR_ADMOB_AD_UNIT_ID")
                    adUnits["AMIT1"] = AdUnitDayDataCompanion(mutableMapOf(), "YOUR_ADMOB_AD_UNIT_ID")
                    adUnits["AMIT2"] = AdUnitDayDataCompanion(mutableMapOf(), "YOUR_ADMOB_AD_UNIT_ID")
                    adUnits["AMIT3"] = AdUnitDayDataCompanion(mutableMapOf(), "YOUR_ADMOB_AD_UNIT_ID")

                    // AMRV
                    adUnits["AMRV0"] = AdUnitDayDataCompanion(mutableMapOf(), "YOUR_ADMOB_AD_UNIT_ID")
                    adUnits["AMRV1"] = AdUnitDayDataCompanion(mutableMapOf(), "YOUR_ADMOB_AD_UNIT_ID")
                    adUnits["AMRV2"] = AdUnitDayDataCompanion(mutableMapOf(), "YOUR_ADMOB_AD_UNIT_ID")
                    adUnits["AMRV3"] = AdUnitDayDataCompanion(mutableMapOf(), "YOUR_ADMOB_AD_UNIT_ID")

                    // MXBN
                    adUnits["MXBN0"] = AdUnitDayDataCompanion(mutableMapOf(), "YOUR_MAX_AD_UNIT_ID")
                    adUnits["MXBN1"] = AdUnitDayDataCompanion(mutableMapOf(), "YOUR_MAX_AD_UNIT_ID")
                    // The last MXBN index for this value. MXBN3 and MXIT3 are not written, unlike
                    // in the 11, 15 and 26 branches.
                    adUnits["MXBN2"] = AdUnitDayDataCompanion(mutableMapOf(), "YOUR_MAX_AD_UNIT_ID")

                    // MXIT
                    adUnits["MXIT0"] = AdUnitDayDataCompanion(mutableMapOf(), "YOUR_MAX_AD_UNIT_ID")
                    adUnits["MXIT1"] = AdUnitDayDataCompanion(mutableMapOf(), "YOUR_MAX_AD_UNIT_ID")
                    adUnits["MXIT2"] = AdUnitDayDataCompanion(mutableMapOf(), "YOUR_MAX_AD_UNIT_ID")

                    // MXRV
                    adUnits["MXRV0"] = AdUnitDayDataCompanion(mutableMapOf(), "YOUR_MAX_AD_UNIT_ID")
                    // MXRV1 ends the branch; if it ran on an empty table, getAdUnitId("MXRV2")
                    // then returns an empty string.
                    adUnits["MXRV1"] = AdUnitDayDataCompanion(mutableMapOf(), "YOUR_MAX_AD_UNIT_ID")
                }
                // Twenty-four keys, indexes 0 to 3 for each of the six prefixes, every one with an
                // empty map. The 15 and 26 branches write exactly the same key set.
                a_2.f() == 11 -> {

                    adUnits["AMBN0"] = AdUnitDayDataCompanion(mutableMapOf(),
                        "YOUR_ADMOB_AD_UNIT_ID"
                    )

                    adUnits["AMBN1"] = AdUnitDayDataCompanion(mutableMapOf(),
                        "YOUR_ADMOB_AD_UNIT_ID"
                    )

                    adUnits["AMBN2"] = AdUnitDayDataCompanion(mutableMapOf(),
                        "YOUR_ADMOB_AD_UNIT_ID"
                    )

                    adUnits["AMBN3"] = AdUnitDayDataCompanion(mutableMapOf(),
                        "YOUR_ADMOB_AD_UNIT_ID"
                    )


                    /**
                       AMIT
                     */
                    adUnits["AMIT0"] = AdUnitDayDataCompanion(mutableMapOf(),
                        "YOUR_ADMOB_AD_UNIT_ID"
                    )

                    adUnits["AMIT1"] = AdUnitDayDataCompanion(mutableMapOf(),
                        "YOUR_ADMOB_AD_UNIT_ID"
                    )

                    adUnits["AMIT2"] = AdUnitDayDataCompanion(mutableMapOf(),
                        "YOUR_ADMOB_AD_UNIT_ID"
                    )

                    adUnits["AMIT3"] = AdUnitDayDataCompanion(mutableMapOf(),
                        "YOUR_ADMOB_AD_UNIT_ID"
                    )

                    /**
                   AMRV
                     */
                    adUnits["AMRV0"] = AdUnitDayDataCompanion(mutableMapOf(),
                        "YOUR_ADMOB_AD_UNIT_ID",
                    )

                    adUnits["AMRV1"] = AdUnitDayDataCompanion(mutableMapOf(),
                        "YOUR_ADMOB_AD_UNIT_ID"
                    )

                    adUnits["AMRV2"] = AdUnitDayDataCompanion(mutableMapOf(),
                        "YOUR_ADMOB_AD_UNIT_ID"
                    )

                    adUnits["AMRV3"] = AdUnitDayDataCompanion(mutableMapOf(),
                        "YOUR_ADMOB_AD_UNIT_ID"
                    )

                    /**
                     * MXBN
                     */


                    adUnits["MXBN0"] = AdUnitDayDataCompanion(mutableMapOf(),
                        "YOUR_MAX_AD_UNIT_ID"
                    )

                    adUnits["MXBN1"] = AdUnitDayDataCompanion(mutableMapOf(),
                        "YOUR_MAX_AD_UNIT_ID"
                    )

                    adUnits["MXBN2"] = AdUnitDayDataCompanion(mutableMapOf(),
                        "YOUR_MAX_AD_UNIT_ID"
                    )


                    // MXBN3 is written here but not in the 8, 9, 14 or 24 branches.
                    adUnits["MXBN3"] = AdUnitDayDataCompanion(mutableMapOf(),
                        "YOUR_MAX_AD_UNIT_ID"
                    )

                    /**
                       MXIT
                     */

                    adUnits["MXIT0"] = AdUnitDayDataCompanion(mutableMapOf(),
                        "YOUR_MAX_AD_UNIT_ID"
                    )

                    adUnits["MXIT1"] = AdUnitDayDataCompanion(mutableMapOf(),
                        "YOUR_MAX_AD_UNIT_ID"
                    )

                    adUnits["MXIT2"] = AdUnitDayDataCompanion(mutableMapOf(),
                        "YOUR_MAX_AD_UNIT_ID"
                    )


                    // MXIT3 appears only in the 11, 15 and 26 branches.
                    adUnits["MXIT3"] = AdUnitDayDataCompanion(mutableMapOf(),
                        "YOUR_MAX_AD_UNIT_ID"
                    )

                    /**
                       MXRV
                     */

                    adUnits["MXRV0"] = AdUnitDayDataCompanion(mutableMapOf(),
                        "YOUR_MAX_AD_UNIT_ID"
                    )

                    adUnits["MXRV1"] = AdUnitDayDataCompanion(mutableMapOf(),
                        "YOUR_MAX_AD_UNIT_ID"
                    )

                    adUnits["MXRV2"] = AdUnitDayDataCompanion(mutableMapOf(),
                        "YOUR_MAX_AD_UNIT_ID"
                    )


                    // MXRV3 completes the 0-to-3 range for the last prefix, giving 6 × 4 = 24 keys
                    // in this branch.
                    adUnits["MXRV3"] = AdUnitDayDataCompanion(mutableMapOf(),
                        "YOUR_MAX_AD_UNIT_ID"
                    )
                }
                // Seventeen keys. AMIT0 to AMIT2 and AMRV0 to AMRV1 carry four-entry maps, while
                // AMBN, MXBN, MXIT and MXRV keys get empty maps.
                a_2.f() == 14 -> {
                    // The AMBN keys get empty maps even in this branch, where the AMIT and AMRV
                    // entries below carry map entries.
                    adUnits["AMBN0"] = AdUnitDayDataCompanion(mutableMapOf(),
                        "YOUR_ADMOB_AD_UNIT_ID"
                    )

                    adUnits["AMBN1"] = AdUnitDayDataCompanion(mutableMapOf(),
                        "YOUR_ADMOB_AD_UNIT_ID"
                    )

                    adUnits["AMBN2"] = AdUnitDayDataCompanion(mutableMapOf(),
                        "YOUR_ADMOB_AD_UNIT_ID"
                    )

                    adUnits["AMBN3"] = AdUnitDayDataCompanion(mutableMapOf(),
                        "YOUR_ADMOB_AD_UNIT_ID"
                    )



                    // Four entries keyed 0.1, 0.3, 0.5 and 0.7. AMIT1, AMIT2, AMRV0 and AMRV1
                    // reuse exactly these four keys, so a change here usually has to be repeated
                    // four times.
                    adUnits["AMIT0"] = AdUnitDayDataCompanion(
                        mutableMapOf(

                            Pair(
                                0.1,
                                "YOUR_ADMOB_AD_UNIT_ID"
                            ),
                            Pair(
                                0.3,
                                "YOUR_ADMOB_AD_UNIT_ID"

                            ),
                            Pair(
                                0.5,
                                "YOUR_ADMOB_AD_UNIT_ID"

                            ),
                            Pair(
                                0.7,
                                "YOUR_ADMOB_AD_UNIT_ID"

                            )
                        ), "YOUR_ADMOB_AD_UNIT_ID"
                    )

                    adUnits["AMIT1"] = AdUnitDayDataCompanion(
                        mutableMapOf(
                            Pair(
                                0.1,
                                "YOUR_ADMOB_AD_UNIT_ID"
                            ),
                            Pair(
                                0.3,
                                "YOUR_ADMOB_AD_UNIT_ID"

                            ),
                            Pair(
                                0.5,
                                "YOUR_ADMOB_AD_UNIT_ID"

                            ),
                            Pair(
                                0.7,
                                "YOUR_ADMOB_AD_UNIT_ID"

                            )
                        ), "YOUR_ADMOB_AD_UNIT_ID"
                    )

                    // AMIT2 is the last AMIT index here; AMIT3 is not written for this value.
                    adUnits["AMIT2"] = AdUnitDayDataCompanion(
                        mutableMapOf(
                            Pair(
                                0.1,
                                "YOUR_ADMOB_AD_UNIT_ID"
                            ),
                            Pair(
                                0.3,
                                "YOUR_ADMOB_AD_UNIT_ID"

                            ),
                            Pair(
                                0.5,
                                "YOUR_ADMOB_AD_UNIT_ID"

                            ),
                            Pair(
                                0.7,
                                "YOUR_ADMOB_AD_UNIT_ID"

                            )
                        ), "YOUR_ADMOB_AD_UNIT_ID"
                    )


                    // AMRV

                    adUnits["AMRV0"] = AdUnitDayDataCompanion(
                        mutableMapOf(
                            Pair(
                                0.1,
                                "YOUR_ADMOB_AD_UNIT_ID"
                            ),
                            Pair(
                                0.3,
                                "YOUR_ADMOB_AD_UNIT_ID"

                            ),
                            Pair(
                                0.5,
                                "YOUR_ADMOB_AD_UNIT_ID"

                            ),
                            Pair(
                                0.7,
                                "YOUR_ADMOB_AD_UNIT_ID"

                            )
                        ), "YOUR_ADMOB_AD_UNIT_ID"
                    )

                    // AMRV1 ends the AMRV entries; no AMRV2 or AMRV3 is written for this value.
                    adUnits["AMRV1"] = AdUnitDayDataCompanion(
                        mutableMapOf(
                            Pair(
                                0.1,
                                "YOUR_ADMOB_AD_UNIT_ID"
                            ),
                            Pair(
                                0.3,
                                "YOUR_ADMOB_AD_UNIT_ID"

                            ),
                            Pair(
                                0.5,
                                "YOUR_ADMOB_AD_UNIT_ID"

                            ),
                            Pair(
                                0.7,
                                "YOUR_ADMOB_AD_UNIT_ID"

                            )
                        ), "YOUR_ADMOB_AD_UNIT_ID"
                    )




                    /**
                     * MXBN
                     */


                    adUnits["MXBN0"] = AdUnitDayDataCompanion(mutableMapOf(),
                        "YOUR_MAX_AD_UNIT_ID"
                    )


                    adUnits["MXBN1"] = AdUnitDayDataCompanion(mutableMapOf(),
                        "YOUR_MAX_AD_UNIT_ID"
                    )

                    // MXBN2 is the highest MXBN index for this value, as in the 9 and 24 branches.
                    adUnits["MXBN2"] = AdUnitDayDataCompanion(mutableMapOf(),
                        "YOUR_MAX_AD_UNIT_ID"
                    )


                    /**
                       MXIT
                     */

                    adUnits["MXIT0"] = AdUnitDayDataCompanion(mutableMapOf(),
                        "YOUR_MAX_AD_UNIT_ID"
                    )

                    adUnits["MXIT1"] = AdUnitDayDataCompanion(mutableMapOf(),
                        "YOUR_MAX_AD_UNIT_ID"
                    )

                    // MXIT also stops at index 2 here, so this branch writes three MXIT keys
                    // against four in the 11, 15 and 26 branches.
                    adUnits["MXIT2"] = AdUnitDayDataCompanion(mutableMapOf(),
                        "YOUR_MAX_AD_UNIT_ID"
                    )



                    /**
                       MXRV
                     */

                    adUnits["MXRV0"] = AdUnitDayDataCompanion(mutableMapOf(),
                        "YOUR_MAX_AD_UNIT_ID"
                    )

                    adUnits["MXRV1"] = AdUnitDayDataCompanion(mutableMapOf(),
                        "YOUR_MAX_AD_UNIT_ID"
                    )

                }
                // Same twenty-four keys as the 11 branch, all with empty maps.
                a_2.f() == 15 -> {


                    adUnits["AMBN0"] = AdUnitDayDataCompanion(
                        mutableMapOf(),
                        "YOUR_ADMOB_AD_UNIT_ID"
                    )
                    adUnits["AMBN1"] = AdUnitDayDataCompanion(
                        mutableMapOf(),
                        "YOUR_ADMOB_AD_UNIT_ID"
                    )
                    adUnits["AMBN2"] = AdUnitDayDataCompanion(
                        mutableMapOf(),
                        "YOUR_ADMOB_AD_UNIT_ID"
                    )
                    adUnits["AMBN3"] = AdUnitDayDataCompanion(
                        mutableMapOf(),
                        "YOUR_ADMOB_AD_UNIT_ID"
                    )

                    // AMIT
                    adUnits["AMIT0"] = AdUnitDayDataCompanion(
                        mutableMapOf(),
                        "YOUR_ADMOB_AD_UNIT_ID"
                    )
                    adUnits["AMIT1"] = AdUnitDayDataCompanion(
                        mutableMapOf(),
                        "YOUR_ADMOB_AD_UNIT_ID"
                    )
                    adUnits["AMIT2"] = AdUnitDayDataCompanion(
                        mutableMapOf(),
                        "YOUR_ADMOB_AD_UNIT_ID"
                    )
                    adUnits["AMIT3"] = AdUnitDayDataCompanion(
                        mutableMapOf(),
                        "YOUR_ADMOB_AD_UNIT_ID"
                    )

                    // AMRV
                    adUnits["AMRV0"] = AdUnitDayDataCompanion(
                        mutableMapOf(),
                        "YOUR_ADMOB_AD_UNIT_ID"
                    )
                    adUnits["AMRV1"] = AdUnitDayDataCompanion(
                        mutableMapOf(),
                        "YOUR_ADMOB_AD_UNIT_ID"
                    )
                    adUnits["AMRV2"] = AdUnitDayDataCompanion(
                        mutableMapOf(),
                        "YOUR_ADMOB_AD_UNIT_ID"
                    )
                    adUnits["AMRV3"] = AdUnitDayDataCompanion(
                        mutableMapOf(),
                        "YOUR_ADMOB_AD_UNIT_ID"
                    )

                    // MXBN
                    adUnits["MXBN0"] = AdUnitDayDataCompanion(
                        mutableMapOf(),
                        "YOUR_MAX_AD_UNIT_ID"
                    )
                    adUnits["MXBN1"] = AdUnitDayDataCompanion(
                        mutableMapOf(),
                        "YOUR_MAX_AD_UNIT_ID"
                    )
                    adUnits["MXBN2"] = AdUnitDayDataCompanion(
                        mutableMapOf(),
                        "YOUR_MAX_AD_UNIT_ID"
                    )
                    // MXBN3 makes four MXBN keys here, one more than the 14 branch writes.
                    adUnits["MXBN3"] = AdUnitDayDataCompanion(
                        mutableMapOf(),
                        "YOUR_MAX_AD_UNIT_ID"
                    )

                    // MXIT
                    adUnits["MXIT0"] = AdUnitDayDataCompanion(
                        mutableMapOf(),
                        "YOUR_MAX_AD_UNIT_ID"
                    )
                    adUnits["MXIT1"] = AdUnitDayDataCompanion(
                        mutableMapOf(),
                        "YOUR_MAX_AD_UNIT_ID"
                    )
                    adUnits["MXIT2"] = AdUnitDayDataCompanion(
                        mutableMapOf(),
                        "YOUR_MAX_AD_UNIT_ID"
                    )
                    adUnits["MXIT3"] = AdUnitDayDataCompanion(
                        mutableMapOf(),
                        "YOUR_MAX_AD_UNIT_ID"
                    )

                    // MXRV
                    adUnits["MXRV0"] = AdUnitDayDataCompanion(
                        mutableMapOf(),
                        "YOUR_MAX_AD_UNIT_ID"
                    )
                    adUnits["MXRV1"] = AdUnitDayDataCompanion(
                        mutableMapOf(),
                        "YOUR_MAX_AD_UNIT_ID"
                    )
                    adUnits["MXRV2"] = AdUnitDayDataCompanion(
                        mutableMapOf(),
                        "YOUR_MAX_AD_UNIT_ID"
                    )
                    // MXRV3 is the twenty-fourth and last key written by this branch.
                    adUnits["MXRV3"] = AdUnitDayDataCompanion(
                        mutableMapOf(),
                        "YOUR_MAX_AD_UNIT_ID"
                    )
                }

                // Sits before the 24 branch. Because each condition tests a different number, the
                // order of the branches never changes which one runs.
                a_2.f() == 26 -> {
                    // AMBN
                    adUnits["AMBN0"] = AdUnitDayDataCompanion(
                        mutableMapOf(),
                        "YOUR_ADMOB_AD_UNIT_ID"
                    )
                    adUnits["AMBN1"] = AdUnitDayDataCompanion(
                        mutableMapOf(),
                        "YOUR_ADMOB_AD_UNIT_ID"
                    )
                    adUnits["AMBN2"] = AdUnitDayDataCompanion(
                        mutableMapOf(),
                        "YOUR_ADMOB_AD_UNIT_ID"
                    )
                    adUnits["AMBN3"] = AdUnitDayDataCompanion(
                        mutableMapOf(),
                        "YOUR_ADMOB_AD_UNIT_ID"
                    )

                    // AMIT
                    adUnits["AMIT0"] = AdUnitDayDataCompanion(
                        mutableMapOf(),
                        "YOUR_ADMOB_AD_UNIT_ID"
                    )
                    adUnits["AMIT1"] = AdUnitDayDataCompanion(
                        mutableMapOf(),
                        "YOUR_ADMOB_AD_UNIT_ID"
                    )
                    adUnits["AMIT2"] = AdUnitDayDataCompanion(
                        mutableMapOf(),
                        "YOUR_ADMOB_AD_UNIT_ID"
                    )
                    adUnits["AMIT3"] = AdUnitDayDataCompanion(
                        mutableMapOf(),
                        "YOUR_ADMOB_AD_UNIT_ID"
                    )

                    // AMRV
                    adUnits["AMRV0"] = AdUnitDayDataCompanion(
                        mutableMapOf(),
                        "YOUR_ADMOB_AD_UNIT_ID"
                    )
                    adUnits["AMRV1"] = AdUnitDayDataCompanion(
                        mutableMapOf(),
                        "YOUR_ADMOB_AD_UNIT_ID"
                    )
                    adUnits["AMRV2"] = AdUnitDayDataCompanion(
                        mutableMapOf(),
                        "YOUR_ADMOB_AD_UNIT_ID"
                    )
                    adUnits["AMRV3"] = AdUnitDayDataCompanion(
                        mutableMapOf(),
                        "YOUR_ADMOB_AD_UNIT_ID"
                    )

                    // MXBN
                    adUnits["MXBN0"] = AdUnitDayDataCompanion(
                        mutableMapOf(),
                        "YOUR_MAX_AD_UNIT_ID"
                    )
                    adUnits["MXBN1"] = AdUnitDayDataCompanion(
                        mutableMapOf(),
                        "YOUR_MAX_AD_UNIT_ID"
                    )
                    adUnits["MXBN2"] = AdUnitDayDataCompanion(
                        mutableMapOf(),
                        "YOUR_MAX_AD_UNIT_ID"
                    )
                    adUnits["MXBN3"] = AdUnitDayDataCompanion(
                        mutableMapOf(),
                        "YOUR_MAX_AD_UNIT_ID"
                    )

                    // MXIT
                    adUnits["MXIT0"] = AdUnitDayDataCompanion(
                        mutableMapOf(),
                        "YOUR_MAX_AD_UNIT_ID"
                    )
                    adUnits["MXIT1"] = AdUnitDayDataCompanion(
                        mutableMapOf(),
                        "YOUR_MAX_AD_UNIT_ID"
                    )
                    adUnits["MXIT2"] = AdUnitDayDataCompanion(
                        mutableMapOf(),
                        "YOUR_MAX_AD_UNIT_ID"
                    )
                    adUnits["MXIT3"] = AdUnitDayDataCompanion(
                        mutableMapOf(),
                        "YOUR_MAX_AD_UNIT_ID"
                    )

                    // MXRV
                    adUnits["MXRV0"] = AdUnitDayDataCompanion(
                        mutableMapOf(),
                        "YOUR_MAX_AD_UNIT_ID"
                    )
                    adUnits["MXRV1"] = AdUnitDayDataCompanion(
                        mutableMapOf(),
                        "YOUR_MAX_AD_UNIT_ID"
                    )
                    adUnits["MXRV2"] = AdUnitDayDataCompanion(
                        mutableMapOf(),
                        "YOUR_MAX_AD_UNIT_ID"
                    )
                    // MXRV3 completes the same twenty-four keys that the 11 and 15 branches write.
                    adUnits["MXRV3"] = AdUnitDayDataCompanion(
                        mutableMapOf(),
                        "YOUR_MAX_AD_UNIT_ID"
                    )
                }


                // Nineteen keys, all with empty maps: four each for AMBN, AMIT and AMRV, three for
                // MXBN, and two each for MXIT and MXRV.
                a_2.f() == 24 -> {
                    // AMBN
                    adUnits["AMBN0"] = AdUnitDayDataCompanion(
                        mutableMapOf(), "YOUR_ADMOB_AD_UNIT_ID"
                    )
                    adUnits["AMBN1"] = AdUnitDayDataCompanion(
                        mutableMapOf(), "YOUR_ADMOB_AD_UNIT_ID"
                    )
                    adUnits["AMBN2"] = AdUnitDayDataCompanion(
                        mutableMapOf(), "YOUR_ADMOB_AD_UNIT_ID"
                    )
                    adUnits["AMBN3"] = AdUnitDayDataCompanion(
                        mutableMapOf(), "YOUR_ADMOB_AD_UNIT_ID"
                    )

                    // AMIT
                    adUnits["AMIT0"] = AdUnitDayDataCompanion(
                        mutableMapOf(), "YOUR_ADMOB_AD_UNIT_ID"
                    )
                    adUnits["AMIT1"] = AdUnitDayDataCompanion(
                        mutableMapOf(), "YOUR_ADMOB_AD_UNIT_ID"
                    )
                    adUnits["AMIT2"] = AdUnitDayDataCompanion(
                        mutableMapOf(), "YOUR_ADMOB_AD_UNIT_ID"
                    )
                    adUnits["AMIT3"] = AdUnitDayDataCompanion(
                        mutableMapOf(), "YOUR_ADMOB_AD_UNIT_ID"
                    )

                    // AMRV
                    adUnits["AMRV0"] = AdUnitDayDataCompanion(
                        mutableMapOf(), "YOUR_ADMOB_AD_UNIT_ID"
                    )
                    adUnits["AMRV1"] = AdUnitDayDataCompanion(
                        mutableMapOf(), "YOUR_ADMOB_AD_UNIT_ID"
                    )
                    adUnits["AMRV2"] = AdUnitDayDataCompanion(
                        mutableMapOf(), "YOUR_ADMOB_AD_UNIT_ID"
                    )
                    adUnits["AMRV3"] = AdUnitDayDataCompanion(
                        mutableMapOf(), "YOUR_ADMOB_AD_UNIT_ID"
                    )

                    // MXBN
                    adUnits["MXBN0"] = AdUnitDayDataCompanion(
                        mutableMapOf(), "YOUR_MAX_AD_UNIT_ID"
                    )
                    adUnits["MXBN1"] = AdUnitDayDataCompanion(
                        mutableMapOf(), "YOUR_MAX_AD_UNIT_ID"
                    )
                    // MXBN stops at index 2, so MXBN3 keeps any entry left from an earlier fill or
                    // stays absent.
                    adUnits["MXBN2"] = AdUnitDayDataCompanion(
                        mutableMapOf(), "YOUR_MAX_AD_UNIT_ID"
                    )

                    // MXIT
                    adUnits["MXIT0"] = AdUnitDayDataCompanion(
                        mutableMapOf(), "YOUR_MAX_AD_UNIT_ID"
                    )
                    // Only MXIT0 and MXIT1 are written, so getAdUnitId("MXIT2") returns an empty
                    // string when this branch filled a previously empty table.
                    adUnits["MXIT1"] = AdUnitDayDataCompanion(
                        mutableMapOf(), "YOUR_MAX_AD_UNIT_ID"
                    )

                    // MXRV
                    adUnits["MXRV0"] = AdUnitDayDataCompanion(
                        mutableMapOf(), "YOUR_MAX_AD_UNIT_ID"
                    )
                    // After this assignment the method ends. Nothing is logged or returned to show
                    // which branch ran, or whether any did.
                    adUnits["MXRV1"] = AdUnitDayDataCompanion(
                        mutableMapOf(), "YOUR_MAX_AD_UNIT_ID"
                    )
                }
            }
        }
    }
}
