/*
 * Parses a runtime config string into the settings of one cohort bucket and keeps them in public
 * mutable fields. loadRuntime splits the string on "##" into buckets and each bucket on ":" into
 * positional values. It applies the first bucket whose id list contains the user's interstitial
 * cohort, reading the optional tail groups only when the bucket has more than 22, 27 or 31 values.
 * When no bucket matches, the fields keep their defaults or the values from an earlier load.
 * toString joins the fields with ":" for logging.
 */
package ads.itcaching

import app.download.Logger2
import app.utils.AppHelpers
import app.user.UserCohort

/**
 * Holds the values of the bucket last applied by loadRuntime; each field is filled from a fixed
 * position in that bucket.
 */
class CachingV3Runtime
{
	// Position 1, underscore-separated ints, e.g. "3_7" gives [3, 7].
	var payerEligibleDiff: ArrayList<Int> = ArrayList()
	var minMemoryAvailable: Int = 0
	var maxInterstitialAdUnits: Int = 0
	var adLoadedBuckets: List<Int> = emptyList()
	var priceHistImps: Int = 0
	var floorSwitch: Int = 0

	// bucket: ------------ floor_multiplier --------------
	var bucketFloorMultiplier: List<List<Double>> = emptyList()
	var bucketCeilMultiplier: List<List<Double>> = emptyList()
	var bucketReloadCap: List<Int> = emptyList()

	var payerEligibleDiffForVi: List<Int> = emptyList()
	var payerEligibleDiffForRv: List<Int> = emptyList()
	var minW2eDauDaysForRv: List<Int> = emptyList()
	var maxAvgW2eDauDaysForRv: List<Double> = emptyList()
	var payerMultiplierForRv: List<Double> = emptyList()
	var minFloorSwitchForRv = 0

	var reloadAdUnits: ArrayList<String> = ArrayList()
	var reloadAdUnitCount: Int = 0
	var reloadCpmThreshold: Double = 0.0
	var excludeCountry: List<String> = emptyList()
	var v3FixSwitch: List<Int> = emptyList()
	var timeToInitialize: Int = 0
	// Position 22, assigned only when the bucket has more than 22 values.
	var otherSourceBucketChangeEligible=0

	// This field and the next four come from positions 23 to 27 and are assigned only when the
	// bucket has at least 28 values.
	var retryTimeGap: List<Int> = emptyList()
	var maxAvgRvPlacementDauDayForRv: List<Double> = emptyList()
	var rvToItRatio: List<Double> = emptyList()
	// Each element is a Pair of (Int, Int) to Double, built from position 26.
	var localTimeFloorModifier: List<Any?> = emptyList()

	var reloadNotShownCooldown = 0

	var doubleRequestFixSwitch = 0

	// This field, doubleRequestFixSwitch and the two bucket lists below come from positions 28 to
	// 31 and are read only when the bucket has more than 31 values.
	var v3_1FixSwitch = 0
	var minMemoryBucket: ArrayList<Int> = ArrayList()
	var maxInterstitialAdUnitsBucket: ArrayList<Int> = ArrayList()

	// Index in the "##" list of the bucket being applied, or -1 when none matched.
	var matchedIndex = 0
	// Returns true only when a bucket containing the current cohort was found and fully parsed.
	// For example, "1_2:…##3_4:…##null" with cohort 4 applies the second segment and sets
	// matchedIndex to 1.
	fun loadRuntime(runtimeData: String): Boolean
	{
		Logger2.debug("Mediation: Max: Feature:", "ITCachingV3: loadRuntime: runtimeData - $runtimeData")
		try
		{
			val buckets = runtimeData.split("##")//split into buckets
			// Fewer than three segments are rejected before matchedIndex is reset, so it keeps the
			// value from the previous load.
			if (buckets.size < 3)
			{
				return false
			}

			// no bucket matched yet
			matchedIndex = -1
			for (i in buckets.indices)
			{
				// Empty segments and the literal "null" act as placeholders and are skipped.
				if (!buckets[i].isNullOrEmpty() && buckets[i] != "null")//buckets not null/empty
				{
					val ratio = buckets[i].split(":")//Split buckets into variables
					// This check runs before the cohort test, so one short bucket anywhere before
					// the match makes the whole load fail.
					if (ratio.size < 22)       // minimum 22 variables
					{
						return false
					}

					// Ids such as "2_5_9" give [2, 5, 9]; a non-numeric id throws and the catch
					// below returns false.
					val matchBucketIdsList = ratio[0].split("_").map { Integer.parseInt(it) }
					if (matchBucketIdsList.contains(UserCohort.interstitialCohort()))
					{
						matchedIndex = i
					} else
					{
						continue
					}

					// Fields are overwritten in order, so an exception partway through leaves some
					// fields with new values and the rest with old ones.
					payerEligibleDiff = ratio[1].split("_").map { Integer.parseInt(it) }.toCollection(ArrayList())
					minMemoryAvailable = ratio[2].toInt()
					maxInterstitialAdUnits = ratio[3].toInt()
					adLoadedBuckets = ratio[4].split("_").map { Integer.parseInt(it) }

					priceHistImps = ratio[5].toInt()
					floorSwitch = ratio[6].toInt()
					bucketFloorMultiplier = ratio[7].split("@").map {
						it.split("_").map { r ->
							r.toDouble()
						}
					}
					bucketCeilMultiplier = ratio[8].split("@").map {
						it.split("_").map { r ->
							r.toDouble()
						}
					}
					bucketReloadCap = ratio[9].split("_").map { Integer.parseInt(it) }
					payerEligibleDiffForVi = ratio[10].split("_").map { it.toInt() }
					payerEligibleDiffForRv = ratio[11].split("_").map { it.toInt() }
					minW2eDauDaysForRv = ratio[12].split("_").map { it.toInt() }
					maxAvgW2eDauDaysForRv = ratio[13].split("_").map { it.toDouble() }
					payerMultiplierForRv = ratio[14].split("_").map { it.toDouble() }
					minFloorSwitchForRv = ratio[15].toInt()
					// Unit names stay strings; an empty segment yields a single empty string, as
					// String.split does.
					reloadAdUnits = ArrayList(ratio[16].split("_"))
					reloadAdUnitCount = ratio[17].toInt()
					reloadCpmThreshold = ratio[18].toDouble()
					excludeCountry = ratio[19].split("_")
					v3FixSwitch = ratio[20].split("_").map { it.toInt() }
					timeToInitialize = ratio[21].toInt()

					if(ratio.size>22)
					{
						otherSourceBucketChangeEligible=ratio[22].toInt()
					}

					// A bucket with 23 to 27 values sets only position 22 and leaves these fields
					// unchanged.
					if(ratio.size>27)
					{
						retryTimeGap=ratio[23].split("_").map { it.toInt() }
						maxAvgRvPlacementDauDayForRv=ratio[24].split("_").map { it.toDouble() }
						rvToItRatio=ratio[25].split("_").map { it.toDouble() }

						// entries separated by '@', each "x_y^value"; "-1" means none
						localTimeFloorModifier=if(ratio[26]!="-1")
						{
							// "8_12^1.5@20_23^0.8" gives [((8, 12), 1.5), ((20, 23), 0.8)]; an
							// entry without "^" or with one number before it throws an index
							// exception.
							val a= ratio[26].split("@").map {

								val rt=it.split("^")

								val a=rt[0].split("_").map { l->
									l.toInt()
								}
								val b=rt[1]

								(a[0] to a[1]) to b.toDouble()
							}
							a
						}else
						{
							emptyList()
						}
						reloadNotShownCooldown = ratio[27].toInt()

					}

					if(ratio.size>31)
					{
						// V3.3 bucket runtimes
						doubleRequestFixSwitch          = ratio[28].toInt()
						v3_1FixSwitch                   = ratio[29].toInt()
						val parsedV3_3Bucket            = AppHelpers.parseBucketList(ratio[30], -1, "ITCachingV3:mib", true)
						val parsedV3_3Bucket2           = AppHelpers.parseBucketList(ratio[31], 1, "ITCachingV3:mitib", false)

						// Both lists are replaced together only when both parse and have equal
						// sizes; otherwise they keep their earlier values, while the two switches
						// above are already applied.
						if(parsedV3_3Bucket==null || parsedV3_3Bucket2==null || parsedV3_3Bucket.size!=parsedV3_3Bucket2.size)
						{
							Logger2.error("Mediation: Max: Feature:","ITCachingV3: Invalid V3.3 bucket runtimes, using defaults")
						}
						else
						{
							minMemoryBucket=parsedV3_3Bucket
							maxInterstitialAdUnitsBucket=parsedV3_3Bucket2
						}
					}

					// These debug lines print the values just parsed; the guarded groups below
					// mirror the conditions used when parsing.
					Logger2.debug("Mediation: Max: Feature:","ITCachingV3: Runtime: payerEligibleDiff $payerEligibleDiff")
					Logger2.debug("Mediation: Max: Feature:","ITCachingV3: Runtime: minMemoryAvailable $minMemoryAvailable")
					Logger2.debug("Mediation: Max: Feature:","ITCachingV3: Runtime: maxInterstitialAdUnits $maxInterstitialAdUnits")
					Logger2.debug("Mediation: Max: Feature:","ITCachingV3: Runtime: adLoadedBuckets $adLoadedBuckets")
					Logger2.debug("Mediation: Max: Feature:","ITCachingV3: Runtime: priceHistImps $priceHistImps")
					Logger2.debug("Mediation: Max: Feature:","ITCachingV3: Runtime: floorSwitch $floorSwitch")
					Logger2.debug("Mediation: Max: Feature:","ITCachingV3: Runtime: bucketFloorMultiplier $bucketFloorMultiplier")
					Logger2.debug("Mediation: Max: Feature:","ITCachingV3: Runtime: bucketCeilMultiplier $bucketCeilMultiplier")
					Logger2.debug("Mediation: Max: Feature:","ITCachingV3: Runtime: bucketReloadCap $bucketReloadCap")
					Logger2.debug("Mediation: Max: Feature:","ITCachingV3: Runtime: payerEligibleDiffForVi $payerEligibleDiffForVi")
					Logger2.debug("Mediation: Max: Feature:","ITCachingV3: Runtime: payerEligibleDiffForRv $payerEligibleDiffForRv")
					Logger2.debug("Mediation: Max: Feature:","ITCachingV3: Runtime: minW2eDauDaysForRv $minW2eDauDaysForRv")
					Logger2.debug("Mediation: Max: Feature:","ITCachingV3: Runtime: maxAvgW2eDauDaysForRv $maxAvgW2eDauDaysForRv")
					Logger2.debug("Mediation: Max: Feature:","ITCachingV3: Runtime: payerMultiplierForRv $payerMultiplierForRv")
					Logger2.debug("Mediation: Max: Feature:","ITCachingV3: Runtime: minFloorSwitchForRv $minFloorSwitchForRv")
					Logger2.debug("Mediation: Max: Feature:","ITCachingV3: Runtime: reloadAdUnits $reloadAdUnits")
					Logger2.debug("Mediation: Max: Feature:","ITCachingV3: Runtime: reloadAdUnitCount $reloadAdUnitCount")
					Logger2.debug("Mediation: Max: Feature:","ITCachingV3: Runtime: reloadCpmThreshold $reloadCpmThreshold")
					Logger2.debug("Mediation: Max: Feature:","ITCachingV3: Runtime: excludeCountry $excludeCountry")
					Logger2.debug("Mediation: Max: Feature:","ITCachingV3: Runtime: v3FixSwitch $v3FixSwitch")
					Logger2.debug("Mediation: Max: Feature:","ITCachingV3: Runtime: timeToInitialize $timeToInitialize")

					if(ratio.size>22)
					{
						Logger2.debug("Mediation: Max: Feature:","ITCachingV3: Runtime: otherSourceBucketChangeEligible $otherSourceBucketChangeEligible")
					}
					if(ratio.size>27)
					{
						Logger2.debug("Mediation: Max: Feature:","ITCachingV3: Runtime: retryTimeGap $retryTimeGap")
						Logger2.debug("Mediation: Max: Feature:","ITCachingV3: Runtime: maxAvgRvPlacementDauDayForRv $maxAvgRvPlacementDauDayForRv")
						Logger2.debug("Mediation: Max: Feature:","ITCachingV3: Runtime: rvToItRatio $rvToItRatio")
						Logger2.debug("Mediation: Max: Feature:","ITCachingV3: Runtime: localTimeFloorModifier ${localTimeFloorModifier}")
						Logger2.debug("Mediation: Max: Feature:","ITCachingV3: Runtime: reloadNotShownCooldown ${reloadNotShownCooldown}")
					}
					if(ratio.size>31)
					{
						Logger2.debug("Mediation: Max: Feature:","ITCachingV3: Runtime V3.3: doubleRequestFixSwitch ${doubleRequestFixSwitch}")
						Logger2.debug("Mediation: Max: Feature:","ITCachingV3: Runtime V3.3: v3_1FixSwitch ${v3_1FixSwitch}")
						Logger2.debug("Mediation: Max: Feature:","ITCachingV3: Runtime V3.3: minMemoryBucket $minMemoryBucket")
						Logger2.debug("Mediation: Max: Feature:","ITCachingV3: Runtime V3.3: maxInterstitialAdUnitsBucket $maxInterstitialAdUnitsBucket")
					}

					// Stops at the first match, so later buckets are neither parsed nor checked
					// for length.
					break
				}
			}
			// Here matchedIndex is -1 only if every segment was a placeholder or none contained
			// the cohort.
			return matchedIndex != -1
		} catch (e: Exception)
		{
			// matchedIndex may already point at a bucket whose parsing failed, but the method
			// still returns false.
			Logger2.errorWithException("Mediation: Max: Feature:","ITCachingV3: Could not parse runtime of ITCachingV3", e)
		}
		return false
	}

	// Lists print in Kotlin's bracket form and the fields from positions 22 to 27 are left out, so
	// loadRuntime cannot read this output back.
	override fun toString(): String
	{
		return "${payerEligibleDiff}:" +
				"${minMemoryAvailable}:" +
				"${maxInterstitialAdUnits}:" +
				"${adLoadedBuckets}:" +
				"${priceHistImps}:" +
				"${floorSwitch}:" +
				"${bucketFloorMultiplier}:" +
				"${bucketCeilMultiplier}:" +
				"${bucketReloadCap}:" +
				"${payerEligibleDiffForVi}:" +
				"${payerEligibleDiffForRv}:" +
				"${minW2eDauDaysForRv}:" +
				"${maxAvgW2eDauDaysForRv}:" +
				"${payerMultiplierForRv}:" +
				"${minFloorSwitchForRv}:" +
				"${reloadAdUnits}:" +
				"${reloadAdUnitCount}:" +
				"${reloadCpmThreshold}:" +
				"${excludeCountry}:" +
				"${v3FixSwitch}:" +
				"${timeToInitialize}:" +
				"${doubleRequestFixSwitch}:" +
				"${v3_1FixSwitch}:" +
				"${minMemoryBucket}:" +
				"${maxInterstitialAdUnitsBucket}"
	}
}
