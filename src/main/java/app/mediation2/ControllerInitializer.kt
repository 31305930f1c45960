/*
 * Sets up the banner, interstitial, rewarded and audio controllers in one pass. Banner and
 * interstitial setup each run at most once per controller, guarded by a flag that is set before
 * any work. For banners, three remote strings are joined with '#' and parsed into the controller's
 * manifest. A matching, consistent set then decides whether the cache holder is enabled, and that
 * flag picks between manifest-driven ad units and a fallback taken from a shared, lazily created
 * catalog. The rewarded controller is then initialized, and audio consent follows the audio
 * feature's enabled flag.
 */
package app.mediation2

import sdk.AdSdk
import app.download.Logger2
import app.feature.FeatureConfigHolder
import adunits.AdUnitCatalog
import app.remoteconfig.StackTraceFormatter
import mediation.max.AppOpenManager
import app.banner.Manifest
import app.ui.state.StateRecord
import audio2.AudioController
import ads.mediation2.session
import ads.mediation2.audioMediation

/**
 * Initializes the banner controller from the remote config runtimes,
 * then the interstitial controller and the remaining controller.
 */
internal class ControllerInitializer(private val model: AdDecisionMaker) {

    suspend fun run() {
        // -------------- Banner controller -------------
        val bannerController = model.getBannerController()

        // The flag is set before any work, so a later run skips banner setup even if this one
        // throws partway through.
        if (!bannerController.getReloadPending()) {
            bannerController.setReloadPending(true)
            Logger2.debug("MultiMediation:", "bannerController: controller initialize")
            // The pending count is the variant number matched against the first field of each
            // runtime set.
            val variant = bannerController.getPendingCount()
            val controllerModel = bannerController.getModel()
            val cacheHolder = bannerController.cacheHolder
            Logger2.debug("MultiMediation:", "bannerCaching: loading runtimes")
            // loading runtimes
            val runtimeString = StackTraceFormatter.getString("admon_multi_banner_set1") +
                    "#" + StackTraceFormatter.getString("admon_multi_banner_set2") +
                    "#" + StackTraceFormatter.getString("admon_multi_banner_set3")
            // The cast assumes the cache holder's sdk is a Manifest; loadRuntimes writes parsed
            // values into it and into its lookup map.
            val manifest = cacheHolder.sdk as Manifest
            val lookup = manifest.getLookup()
            // Eligibility is checked only after a full, consistent parse; on failure enabled is
            // not touched here and keeps whatever value it already had.
            if (loadRuntimes(runtimeString, variant, manifest, lookup)) {
                checkEligibility(cacheHolder, manifest, controllerModel)
            }

            // banner ad model
            Logger2.debug("MultiMediation:", "bannerController: initializing adModel")
            controllerModel.getBannerMediator()
            Logger2.debug("MultiMediation:", "bannerModel: initializing")
            // checkEligibility is what turns enabled on, so manifest items and level are used only
            // for eligible users.
            if (cacheHolder.enabled) {
                bannerController.initializeAdUnits(manifest.getItems(), manifest.getLevel())
            } else {
                // A default parser is created lazily when none exists and is then shared through
                // AdUnitCatalog.instance by both controllers.
                if (AdUnitCatalog.instance == null) {
                    val newParser = AdUnitCatalog(0)
                    newParser.networks = listOf("AM", "MX")
                    newParser.buffer = ArrayList()
                    newParser.head = -1
                    newParser.size = -1
                    AdUnitCatalog.instance = newParser
                }
                val parser = AdUnitCatalog.instance!!
                // The fallback uses one suffix for type 2 with level 5, while the interstitial
                // fallback below uses type 1 with 30.
                bannerController.initializeAdUnits(listOf(parser.getSuffixForType(2)), 5)
            }
        }

        // ---------------- Interstitial controller ---------------
        val interstitialController = model.getInterstitialController()

        // Same once-only guard as the banner path, here kept in animationPosted.
        if (!interstitialController.animationPosted) {
            interstitialController.animationPosted = true
            Logger2.debug("MultiMediation:", "interstitialController: controller initialize")
            val variant = interstitialController.pendingValue
            val cacheHolder = interstitialController.owner as FeatureConfigHolder
            // The feature holder loads the interstitial runtimes itself, and its enabled flag then
            // picks the branch below.
            cacheHolder.loadInterstitialRuntimes(variant)

            Logger2.debug("MultiMediation:", "interstitialController: initializing adModel")
            (interstitialController.payload as AdDecisionMaker).getInterstitialManager()

            Logger2.debug("MultiMediation:", "interstitialModel: model initialize")
            if (cacheHolder.enabled) {
                val delegate = cacheHolder.delegate as StateRecord
                // The unchecked cast expects cells to hold only Strings.
                interstitialController.initializeAdUnits(delegate.cells as ArrayList<String>, delegate.depth)
            } else {
                if (AdUnitCatalog.instance == null) {
                    val newParser = AdUnitCatalog(0)
                    newParser.networks = listOf("AM", "MX")
                    newParser.buffer = ArrayList()
                    newParser.head = -1
                    newParser.size = -1
                    AdUnitCatalog.instance = newParser
                }
                val parser = AdUnitCatalog.instance!!
                interstitialController.initializeAdUnits(arrayListOf(parser.getSuffixForType(1)), 30)
            }
        }

        // Unlike the two controllers above, the rewarded controller has no once-only guard here
        // and is initialized on every run.
        val rewardedController = model.getRewardedController()
        rewardedController.initialize()

        val audioController: AudioController = AdSdk.getInstance().audioMediation.getAudioController()
        val audioCacheHolder = audioController.configHolder
        val audioFeature = audioCacheHolder.first as FeatureConfigHolder
        // Audio consent mirrors whether the audio feature holder is enabled; the controllers are
        // refreshed before consent is applied.
        val std = audioFeature.enabled
        audioController.refreshControllers()
        audioController.setConsent(std)
    }

    /**
     * Parses the runtime sets; returns true when a set matching the variant was loaded completely.
     */
    private fun loadRuntimes(
        runtimeString: String,
        variant: Int,
        manifest: Manifest,
        lookup: MutableMap<Any, Any>
    ): Boolean {
        try {
            // Sets are tried in order and the first one whose variant list matches wins; with
            // variant 3, a set starting '1_3:' matches and one starting '2_4:' is skipped.
            val sets = runtimeString.split("#")
            for (runtimeSet in sets) {
                if (runtimeSet.isEmpty()) continue
                val list = runtimeSet.split(":")
                // A set needs at least 15 colon-separated fields; a shorter set is skipped rather
                // than treated as an error.
                if (list.size < 15) continue

                if (!list[0].split("_").contains(variant.toString())) continue

                // An empty field leaves the manifest's existing value unchanged.
                if (list[1].isNotEmpty()) {
                    // Field 1 holds two underscore-separated numbers, so '0_3' sets count 0 and
                    // index 3; a single value rejects the whole parse.
                    val minDiffs = list[1].split("_")
                    if (minDiffs.size < 2) {
                        Logger2.debug("Mediation:", "bannerCaching: loadRuntimes: payer min diff incorrect, turning off feature")
                        return false
                    }
                    // A non-numeric value throws and is caught by the outer catch, which returns
                    // false.
                    manifest.setCount(minDiffs[0].toInt())
                    manifest.setIndex(minDiffs[1].toInt())
                }

                if (list[2].isNotEmpty()) {
                    manifest.setItems(list[2].split("_").toMutableList())
                }

                if (list[3].isNotEmpty()) {
                    manifest.setLevel(list[3].toInt())
                }

                if (list[4].isNotEmpty()) {
                    manifest.setEnabled(list[4] == "1")
                }

                if (list[5].isNotEmpty()) {
                    manifest.setEntries(list[5].split("_").toMutableList())
                }

                if (list[6].isNotEmpty()) {
                    manifest.setExtras(list[6].split("_").toMutableList())
                }

                // Network parsing has its own try, so a bad entry only logs and ends the network
                // loop without rejecting the set.
                try {
                    if (list[7].isNotEmpty() && list[7] != "-1") {
                        for (network in list[7].split("^").toMutableList()) {
                            val networkParts = network.split("@").toMutableList()
                            if (networkParts.size != 3) continue
                            // Entries look like 'name@a@b', so 'AM@2@5' maps AM to Pair(2, 5);
                            // entries without exactly three parts are skipped, and '-1' means no
                            // entries at all.
                            lookup[networkParts[0]] = Pair(networkParts[1].toInt(), networkParts[2].toInt())
                        }
                    }
                }
                catch (e: Exception) {
                    Logger2.errorWithException("MultiMediation:", "Exception in bannerCaching", e)
                }

                // Fields 8 to 14 fill the timing record; a numeric parse error here rejects the
                // set through the outer catch.
                val length = list[8].length
                val timing = manifest.getTiming()
                if (length > 0) timing.count = list[8].toInt()
                if (list[9].isNotEmpty()) timing.starts = list[9].split("@").toMutableList()
                if (list[10].isNotEmpty()) {
                    // Field 10 is an underscore-separated list of ints, while fields 9, 11 and 12
                    // are '@'-separated strings.
                    timing.ends = list[10].split("_").map { it.toInt() }.toMutableList()
                }
                if (list[11].isNotEmpty()) timing.gaps = list[11].split("@").toMutableList()
                if (list[12].isNotEmpty()) timing.marks = list[12].split("@").toMutableList()
                if (list[13].isNotEmpty()) timing.width = list[13].toDouble()
                if (list[14].isNotEmpty()) timing.height = list[14].toDouble()

                Logger2.debug("MultiMediation:", "bannerCaching: loadRuntimes: payerMinDiff: ${manifest.getCount()}")
                Logger2.debug("MultiMediation:", "bannerCaching: loadRuntimes: nonPayerMinDiff: ${manifest.getIndex()}")
                Logger2.debug("MultiMediation:", "bannerCaching: loadRuntimes: adUnitsToInit: ${manifest.getItems()}")
                Logger2.debug("MultiMediation:", "bannerCaching: loadRuntimes: timeToInitialize: ${manifest.getLevel()}")
                Logger2.debug("MultiMediation:", "bannerCaching: loadRuntimes: showEarliestLoadedFlag: ${manifest.getEnabled()}")
                Logger2.debug("MultiMediation:", "bannerCaching: loadRuntimes: refreshInterval: ${manifest.getEntries()}")
                Logger2.debug("MultiMediation:", "bannerCaching: loadRuntimes: reloadInterval: ${manifest.getExtras()}")
                Logger2.debug("MultiMediation:", "bannerCaching: loadRuntimes: networks: $lookup")
                Logger2.debug("MultiMediation:", "bannerCaching: loadRuntimes: pcbRuntimes.minDiff: ${timing.count}")
                Logger2.debug("MultiMediation:", "bannerCaching: loadRuntimes: pcbRuntimes.bannerImpsForBucket: ${timing.starts}")
                Logger2.debug("MultiMediation:", "bannerCaching: loadRuntimes: pcbRuntimes.adLoadBucket: ${timing.ends}")
                Logger2.debug("MultiMediation:", "bannerCaching: loadRuntimes: pcbRuntimes.ceilMultipliers: ${timing.gaps}")
                Logger2.debug("MultiMediation:", "bannerCaching: loadRuntimes: pcbRuntimes.floorMultipliers: ${timing.marks}")
                Logger2.debug("MultiMediation:", "bannerCaching: loadRuntimes: pcbRuntimes.minCpmCeil: ${timing.width}")
                Logger2.debug("MultiMediation:", "bannerCaching: loadRuntimes: pcbRuntimes.maxCpmFloor: ${timing.height}")

                // Items, entries and extras must have equal lengths; lists left empty in this set
                // keep their earlier values and are still compared.
                if (manifest.getExtras().size != manifest.getEntries().size ||
                    manifest.getExtras().size != manifest.getItems().size
                ) {
                    Logger2.debug("MultiMediation:", "bannerCaching: loadRuntimes: runtimes length do not match, turning off feature")
                    return false
                }
                // Returning here means later sets are never examined, even if they also match the
                // variant.
                return true
            }
            // Reached only when no set both matches the variant and has enough fields.
            Logger2.debug("Mediation:", "bannerCaching: loadRuntimes: user Not in any eligible set of variant, turning off feature.")
        }
        catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:", "bannerCaching: loadRuntimes: error parsing runtimes, turning feature off", e)
        }
        return false
    }

    private fun checkEligibility(
        cacheHolder: AppOpenManager,
        manifest: Manifest,
        controllerModel: AdDecisionMaker
    ) {
        Logger2.debug("Mediation:", "bannerCaching: runtime loading success, checking eligibility")
        val timing = manifest.getTiming()
        val isPayer = AdSdk.getInstance().session.isPayer()
        val calendarDay = AdSdk.getInstance().session.getCalendarDay()
        // A value of -1 disables the feature for that user group; otherwise the calendar day must
        // reach that group's value, so a non-payer with index 3 is rejected on day 2 and accepted
        // on day 3.
        if ((isPayer && manifest.getCount() == -1) ||
            (!isPayer && manifest.getIndex() == -1) ||
            (isPayer && calendarDay < manifest.getCount()) ||
            (!isPayer && calendarDay < manifest.getIndex())
        ) {
            Logger2.debug("Mediation:", "bannerCaching:user not eligible")
            return
        }

        Logger2.debug("Mediation:", "bannerCaching: userEligible, marking feature on,")
        // run reads this flag to choose manifest-driven banner ad units over the fallback.
        cacheHolder.enabled = true
        try {
            val userCalendarDay = AdSdk.getInstance().session.getCalendarDay()
            val pcbMinDiff = timing.count
            Logger2.debug("MultiMediation:", "bannerCaching: checkPCBEligibility: userCalendarDay: $userCalendarDay, pcbMinDiff: $pcbMinDiff")
            // showing is true when timing.count is at most the calendar day, so a count of 5 on
            // day 7 gives true.
            val isEligible = pcbMinDiff <= userCalendarDay
            cacheHolder.showing = isEligible
            Logger2.debug("MultiMediation:", "bannerCaching: checkPCBEligibility: isEligible: $isEligible")
        } catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:", "bannerCaching: checkPCBEligibility: error checking eligibility", e)
        }
        // The fallback is turned off only for eligible users; ineligible users return earlier and
        // leave it as it is.
        controllerModel.getBannerMediator().fallbackEnabled = false
    }
}
