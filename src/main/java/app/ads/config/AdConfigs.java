/*
 * Builds two static tables, primaryConfigs and fallbackConfigs, that map Integer keys to
 * String-keyed HashMaps of ad settings: unit and slot ids under the APPLOVIN_MAX_*, APS_* and
 * ODEEO_* keys, plus a few AD_INFRA_*, AUDIO_AD_UI and STA_* strings. The static initializer fills
 * primaryConfigs block by block and then calls populateFallbackConfigs, so both tables are built
 * once the class finishes initializing. Each block gets its starting map from a helper call. That
 * call is handed an integer, the target table, either the previous block's map or a fresh HashMap,
 * and one key/value pair. The block then writes its own values with plain puts. Some blocks are
 * also stored under an integer by a direct put on the table.
 */
package app.ads.config;

import java.util.HashMap;

import app.collections.CollectionUtils;
import app.ads5.ListUtils;
import app.util.Helpers;

/**
 * Declared abstract and given only static members, so callers never need an instance; all of its
 * state is the two shared tables below.
 */
public abstract class AdConfigs {

    /**
     * The reference is final, but the HashMap stays mutable, so any code that can see it may add,
     * replace or remove entries after initialization. Because the field is typed as a raw HashMap,
     * the Integer and HashMap<String, Object> type arguments on the right are not checked for
     * callers. Only keys 11 and 52 are stored here by direct puts; every other integer is only
     * handed to Helpers.putNestedMap together with this table.
     */
    public static final HashMap primaryConfigs =
            new HashMap<Integer, HashMap<String, Object>>();

    /**
     * Filled only inside populateFallbackConfigs, which uses its own ids for blocks that share a
     * CONFIG_NAME with primaryConfigs. Direct puts store blocks under 8, 31, 15, 24, 33, 39 and
     * 52; the other integers used in that method are only passed to Helpers.putNestedMap.
     */
    public static final HashMap fallbackConfigs =
            new HashMap<Integer, HashMap<String, Object>>();

    static {
        // The static initializer runs once, when the class is first initialized, and the JVM
        // finishes it before any other thread can use the class, so both tables are complete
        // before any static access goes through. The blocks must keep this order, because most
        // helper calls take the map variable built by the block just above them, such as the wr
        // call taking the result built from wcConfig.
        final HashMap wcConfig = androidx.media3.ui.a_2.t("APPLOVIN_MAX_APP_KEY", "YOUR_APPLOVIN_SDK_KEY",
                "CONFIG_NAME", "wc");
        // The CONFIG_NAME and APPLOVIN_MAX_APP_KEY pairs went into the call above; the remaining
        // keys are written here. HashMap.put replaces any earlier value under the same key, so if
        // a key is put twice in a block, the last put wins.
        wcConfig.put("APPLOVIN_MAX_BANNER", "b06002e4a1d74f6e");
        wcConfig.put("APPLOVIN_MAX_INTERSTITIAL", "5fed19b406b703a4");
        wcConfig.put("APPLOVIN_MAX_RV_BACKFILL", "7d859809b4427cdf");
        wcConfig.put("APPLOVIN_MAX_VIDEO_1", "392a1cfbcab1b863");
        wcConfig.put("APPLOVIN_MAX_VIDEO_2", "ed82e98aca589532");
        // An empty string is still a stored value. get returns "" rather than null and containsKey
        // is true, unlike keys this block never puts, such as ODEEO_REWARDED_AD_PLACEMENT_ID.
        wcConfig.put("APPLOVIN_MAX_APP_OPEN", "");
        wcConfig.put("APS_APP_ID", "YOUR_APS_APP_ID");
        wcConfig.put("APS_BANNER_PHONE_SLOT_ID", "7f9e7b55-6971-441e-b6aa-cebdb31bbac5");
        wcConfig.put("APS_BANNER_TABLET_SLOT_ID", "77052414-bdb2-4c46-9fe5-f938ee39b044");
        wcConfig.put("APS_VIDEO_INTERSTITIAL_SLOT_ID", "92f9287f-db35-4bb3-a52b-cbae028b68e1");
        wcConfig.put("APS_REWARDED_VIDEO_SLOT_ID", "e24cf3e8-c136-4c04-aae6-552c9278542f");
        wcConfig.put("EVTAVIO_API_KEY", "");
        wcConfig.put("ODEEO_APP_KEY", "");
        wcConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_PROD", "");
        wcConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_STAGING", "");
        // Stored as the String "1", not as an Integer. The map's value type is Object, so a reader
        // has to compare against a string or parse it, not compare with the int 1.
        wcConfig.put("AD_INFRA_VIDEO_COHORT", "1");
        // The leading "" and the pieces are all literals, so they form a single compile-time
        // constant: "pCohortBucket:npCohortBucket:plv:nplv:pcd:npcd:ppr:nppr:por:npor:ptc:nptc".
        // That is twelve colon-separated tokens in six p/np pairs. Only the last piece lacks a
        // trailing colon, so the string neither ends with a separator nor yields an empty final
        // token. A new pair appended later needs a colon added to the end of the piece before it.
        wcConfig.put("AD_INFRA_VIDEO_RUNTIME_KEY", "" +
                "pCohortBucket:npCohortBucket:" +
                "plv:nplv:" +
                "pcd:npcd:" +
                "ppr:nppr:" +
                "por:npor:" +
                "ptc:nptc");
        // Built from the Integer list 1, 2, 10, cast to Iterable and passed to
        // CollectionUtils.joinToString with ":" as the separator argument, followed by three nulls
        // and 62 positionally. The stored value is whatever that call returns, computed once
        // during class initialization rather than written as a literal like the runtime key above.
        wcConfig.put("AUDIO_AD_UI", CollectionUtils.joinToString((Iterable) ListUtils.listOfElements(new Integer[]{1, 2, 10}), ":", null, null, null, 62));
        // Same join call on a one-element list. STA_ELIGIBLE_PUZZLE_SCREENS and
        // STA_ELIGIBLE_PUZZLE_TYPES are put only by the wc, wr and jam blocks of primaryConfigs
        // and the jam and wr blocks of fallbackConfigs; no other block in either table writes
        // them.
        wcConfig.put("STA_ELIGIBLE_PUZZLE_SCREENS", CollectionUtils.joinToString((Iterable) ListUtils.singletonListOf("puzzle"), ":", null, null, null, 62));
        wcConfig.put("STA_ELIGIBLE_PUZZLE_TYPES", CollectionUtils.joinToString((Iterable) ListUtils.singletonListOf("main"), ":", null, null, null, 62));

        // Java evaluates the inner call first: it receives 8, primaryConfigs, wcConfig and the
        // APPLOVIN_MAX_APP_KEY pair. Its result becomes the third argument of the outer call,
        // which receives 9 and the CONFIG_NAME "wr" pair. wrConfig is whatever map the outer call
        // returns, and every put below writes into it.
        final HashMap wrConfig = Helpers.putNestedMap(9, primaryConfigs,
                Helpers.putNestedMap(8, primaryConfigs, wcConfig, "APPLOVIN_MAX_APP_KEY", "YOUR_APPLOVIN_SDK_KEY"),
                "CONFIG_NAME", "wr");
        // This put runs after both helper calls return, so wrConfig holds this
        // APPLOVIN_MAX_APP_KEY value whatever the helper did with the same pair passed to the
        // inner call.
        wrConfig.put("APPLOVIN_MAX_APP_KEY", "YOUR_APPLOVIN_SDK_KEY");
        // Every setting key that wcConfig received is put again here with wr's own value. Because
        // put replaces per key, none of these keys in wrConfig can keep an earlier value, even if
        // the helper's map started with wc's entries.
        wrConfig.put("APPLOVIN_MAX_BANNER", "17b9d01a70e4211d");
        wrConfig.put("APPLOVIN_MAX_INTERSTITIAL", "da72050dab7849bd");
        wrConfig.put("APPLOVIN_MAX_RV_BACKFILL", "5fcf99af7bceb057");
        wrConfig.put("APPLOVIN_MAX_VIDEO_1", "11967b9af272f471");
        wrConfig.put("APPLOVIN_MAX_VIDEO_2", "fd791b3cc81c57c0");
        wrConfig.put("APPLOVIN_MAX_APP_OPEN", "dc8af3d7bc4ac709");
        wrConfig.put("APS_APP_ID", "YOUR_APS_APP_ID");
        wrConfig.put("APS_BANNER_PHONE_SLOT_ID", "3ab8a5a9-3f22-4948-955e-15e4d1072815");
        wrConfig.put("APS_BANNER_TABLET_SLOT_ID", "d769f965-fed1-48ba-8b5d-3383cbeb3497");
        wrConfig.put("APS_VIDEO_INTERSTITIAL_SLOT_ID", "ade1d391-79de-4a59-baca-6495145eaadd");
        wrConfig.put("APS_REWARDED_VIDEO_SLOT_ID", "2b660f06-f48a-4ef9-9a2e-4e5ed9769ea3");
        // Unlike wc, this block puts non-empty EVTAVIO and ODEEO values, and its PROD and STAGING
        // icon placement ids are the same string.
        wrConfig.put("EVTAVIO_API_KEY", "YOUR_EVTAVIO_API_KEY");
        wrConfig.put("ODEEO_APP_KEY", "YOUR_ODEEO_APP_KEY");
        wrConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_PROD", "396064457");
        wrConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_STAGING", "396064457");
        wrConfig.put("AD_INFRA_VIDEO_COHORT", "1");
        // Same twelve-token constant as the wc block; each block carries its own copy rather than
        // sharing one field, so changing one block's runtime key leaves the others unchanged.
        wrConfig.put("AD_INFRA_VIDEO_RUNTIME_KEY", "" +
                "pCohortBucket:npCohortBucket:" +
                "plv:nplv:" +
                "pcd:npcd:" +
                "ppr:nppr:" +
                "por:npor:" +
                "ptc:nptc");
        wrConfig.put("AUDIO_AD_UI", CollectionUtils.joinToString((Iterable) ListUtils.listOfElements(new Integer[]{1, 2, 10}), ":", null, null, null, 62));
        wrConfig.put("STA_ELIGIBLE_PUZZLE_SCREENS", CollectionUtils.joinToString((Iterable) ListUtils.singletonListOf("puzzle"), ":", null, null, null, 62));
        wrConfig.put("STA_ELIGIBLE_PUZZLE_TYPES", CollectionUtils.joinToString((Iterable) ListUtils.singletonListOf("main"), ":", null, null, null, 62));

        // The helper receives 31, primaryConfigs, wrConfig and the CONFIG_NAME "jam" pair. The
        // block ends with a direct put under 11, so the integer handed to the helper and the key
        // that the shown put stores jamConfig under are different.
        final HashMap jamConfig = Helpers.putNestedMap(31, primaryConfigs,
                wrConfig, "CONFIG_NAME", "jam");
        jamConfig.put("APPLOVIN_MAX_APP_KEY", "YOUR_APPLOVIN_SDK_KEY");
        jamConfig.put("APPLOVIN_MAX_BANNER", "6c9c91803d6d33b5");
        jamConfig.put("APPLOVIN_MAX_INTERSTITIAL", "1366f512148c7b37");
        jamConfig.put("APPLOVIN_MAX_RV_BACKFILL", "7b2e440294cadaad");
        jamConfig.put("APPLOVIN_MAX_VIDEO_1", "ad7cce20d1d38995");
        jamConfig.put("APPLOVIN_MAX_VIDEO_2", "dd5f0277e6379c49");
        jamConfig.put("APPLOVIN_MAX_APP_OPEN", "79492ce87b5788c0");
        jamConfig.put("APS_APP_ID", "YOUR_APS_APP_ID");
        jamConfig.put("APS_BANNER_PHONE_SLOT_ID", "fb0387d8-3429-4e9d-9fef-afb2dc021d49");
        jamConfig.put("APS_BANNER_TABLET_SLOT_ID", "65782aa1-c072-4e5c-beb8-d81d6a08ee6f");
        jamConfig.put("APS_VIDEO_INTERSTITIAL_SLOT_ID", "7d38a038-c60e-4246-a557-d7966b6ff7ae");
        jamConfig.put("APS_REWARDED_VIDEO_SLOT_ID", "67752e93-f9ce-4dc3-b1a8-a0ae590616ce");
        jamConfig.put("EVTAVIO_API_KEY", "YOUR_EVTAVIO_API_KEY");
        jamConfig.put("ODEEO_APP_KEY", "YOUR_ODEEO_APP_KEY");
        jamConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_PROD", "333188070");
        // ODEEO_REWARDED_AD_PLACEMENT_ID appears only here, in either table; every other block
        // leaves the key unset rather than storing "".
        jamConfig.put("ODEEO_REWARDED_AD_PLACEMENT_ID", "388559875");
        jamConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_STAGING", "357311096");
        jamConfig.put("AD_INFRA_VIDEO_COHORT", "1");
        jamConfig.put("AD_INFRA_VIDEO_RUNTIME_KEY", "" +
                "pCohortBucket:npCohortBucket:" +
                "plv:nplv:" +
                "pcd:npcd:" +
                "ppr:nppr:" +
                "por:npor:" +
                "ptc:nptc");
        jamConfig.put("AUDIO_AD_UI", CollectionUtils.joinToString((Iterable) ListUtils.listOfElements(new Integer[]{1, 2, 10}), ":", null, null, null, 62));
        jamConfig.put("STA_ELIGIBLE_PUZZLE_SCREENS", CollectionUtils.joinToString((Iterable) ListUtils.singletonListOf("puzzle"), ":", null, null, null, 62));
        jamConfig.put("STA_ELIGIBLE_PUZZLE_TYPES", CollectionUtils.joinToString((Iterable) ListUtils.singletonListOf("main"), ":", null, null, null, 62));
        // Stores the jamConfig object itself, not a copy, so any later change made to that map
        // through another reference would show up under key 11. jamConfig is not handed to any
        // later block: planet starts over from a fresh map.
        primaryConfigs.put(11, jamConfig);

        // The chain restarts here: the helper receives 14, primaryConfigs, a new empty HashMap and
        // the CONFIG_NAME "planet" pair, so planet's starting map owes nothing to jam or the
        // blocks before it.
        final HashMap planetConfig = Helpers.putNestedMap(14, primaryConfigs,
                new HashMap<String, Object>(), "CONFIG_NAME", "planet");
        planetConfig.put("APPLOVIN_MAX_APP_KEY", "YOUR_APPLOVIN_SDK_KEY");
        planetConfig.put("APPLOVIN_MAX_BANNER", "020a315011770b9e");
        planetConfig.put("APPLOVIN_MAX_INTERSTITIAL", "e429fc991d345db4");
        planetConfig.put("APPLOVIN_MAX_RV_BACKFILL", "5a110ba16f403186");
        planetConfig.put("APPLOVIN_MAX_VIDEO_1", "bb9e81dc23a27db9");
        planetConfig.put("APPLOVIN_MAX_VIDEO_2", "7b6e8de8e77cc6aa");
        planetConfig.put("APPLOVIN_MAX_APP_OPEN", "68a475cc2414fccc");
        planetConfig.put("APS_APP_ID", "YOUR_APS_APP_ID");
        planetConfig.put("APS_BANNER_PHONE_SLOT_ID", "2b946fcb-06ce-4ab3-9523-9465eab6db00");
        planetConfig.put("APS_BANNER_TABLET_SLOT_ID", "7c59cc5e-7a9f-4f3c-ae1d-0098c73f209b");
        planetConfig.put("APS_VIDEO_INTERSTITIAL_SLOT_ID", "002d1fe9-82b0-45c6-ab4e-8559de1da14b");
        planetConfig.put("APS_REWARDED_VIDEO_SLOT_ID", "28927e05-d76b-4f4b-a85c-82bfad3b261f");
        planetConfig.put("EVTAVIO_API_KEY", "YOUR_EVTAVIO_API_KEY");
        planetConfig.put("ODEEO_APP_KEY", "YOUR_ODEEO_APP_KEY");
        planetConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_PROD", "365218422");
        planetConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_STAGING", "345984649");
        planetConfig.put("AD_INFRA_VIDEO_COHORT", "1");
        planetConfig.put("AD_INFRA_VIDEO_RUNTIME_KEY", "" +
                "pCohortBucket:npCohortBucket:" +
                "plv:nplv:" +
                "pcd:npcd:" +
                "ppr:nppr:" +
                "por:npor:" +
                "ptc:nptc");
        // planet gets the same 1, 2, 10 audio list as wc, wr and jam, but it puts neither
        // STA_ELIGIBLE key nor AD_INFRA_VIDEO_LAT.
        planetConfig.put("AUDIO_AD_UI", CollectionUtils.joinToString((Iterable) ListUtils.listOfElements(new Integer[]{1, 2, 10}), ":", null, null, null, 62));

        // Same nested shape as the wr block: the inner call receives 15, primaryConfigs,
        // planetConfig and the APPLOVIN_MAX_APP_KEY pair, and its result feeds the outer call with
        // 17 and the CONFIG_NAME "ws" pair.
        final HashMap wsConfig = Helpers.putNestedMap(17, primaryConfigs,
                Helpers.putNestedMap(15, primaryConfigs, planetConfig, "APPLOVIN_MAX_APP_KEY", "YOUR_APPLOVIN_SDK_KEY"),
                "CONFIG_NAME", "ws");
        // Re-put after the nested calls for the same reason as in the wr block: the value stored
        // in wsConfig does not depend on how the helper used the pair.
        wsConfig.put("APPLOVIN_MAX_APP_KEY", "YOUR_APPLOVIN_SDK_KEY");
        wsConfig.put("APPLOVIN_MAX_BANNER", "0d71ed1d42f28522");
        wsConfig.put("APPLOVIN_MAX_INTERSTITIAL", "21e87104024d9327");
        wsConfig.put("APPLOVIN_MAX_RV_BACKFILL", "ebf999dd0c44985c");
        wsConfig.put("APPLOVIN_MAX_VIDEO_1", "3118fad7c8607ee9");
        wsConfig.put("APPLOVIN_MAX_VIDEO_2", "5961079962086e1a");
        wsConfig.put("APPLOVIN_MAX_APP_OPEN", "7374ff4e3bfa7047");
        wsConfig.put("APS_APP_ID", "YOUR_APS_APP_ID");
        wsConfig.put("APS_BANNER_PHONE_SLOT_ID", "6863dcfc-8eee-4cfb-996c-d6d9725c9268");
        wsConfig.put("APS_BANNER_TABLET_SLOT_ID", "2ea0e234-8f29-424a-ac3d-4e4d4b374164");
        wsConfig.put("APS_VIDEO_INTERSTITIAL_SLOT_ID", "fbffd7c7-e4a7-4e68-8175-6c7b7639e392");
        wsConfig.put("APS_REWARDED_VIDEO_SLOT_ID", "76fd1763-5617-4a46-9b16-24ee441cda97");
        wsConfig.put("EVTAVIO_API_KEY", "YOUR_EVTAVIO_API_KEY");
        wsConfig.put("ODEEO_APP_KEY", "YOUR_ODEEO_APP_KEY");
        wsConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_PROD", "374700180");
        wsConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_STAGING", "374700180");
        wsConfig.put("AD_INFRA_VIDEO_COHORT", "1");
        // A different token set and order:
        // "pCohortBucket:npCohortBucket:pup:npup:pwbt:npwbt:pcd:npcd:plv:nplv:ppr:nppr". Still
        // twelve tokens in six pairs, but with pup and pwbt in place of por and ptc. The same
        // string reappears in the wsdt block and in the ws block of fallbackConfigs.
        wsConfig.put("AD_INFRA_VIDEO_RUNTIME_KEY", "" +
                "pCohortBucket:npCohortBucket:" +
                "pup:npup:" +
                "pwbt:npwbt:" +
                "pcd:npcd:" +
                "plv:nplv:" +
                "ppr:nppr");
        // The audio list here is 3, 7, 10 instead of 1, 2, 10, again joined with ":". Only the ws
        // and wsdt blocks, and fallback ws, use these numbers.
        wsConfig.put("AUDIO_AD_UI", CollectionUtils.joinToString((Iterable) ListUtils.listOfElements(new Integer[]{3, 7, 10}), ":", null, null, null, 62));

        // Unlike the blocks around it, the helper receives 22, wsConfig and the
        // APPLOVIN_MAX_APP_KEY pair instead of a CONFIG_NAME pair. That is why CONFIG_NAME is put
        // on the next line. This block never puts APPLOVIN_MAX_APP_KEY itself, so jpConfig's value
        // for that key rests on the helper alone.
        final HashMap jpConfig = Helpers.putNestedMap(22, primaryConfigs,
                wsConfig, "APPLOVIN_MAX_APP_KEY", "YOUR_APPLOVIN_SDK_KEY");
        jpConfig.put("CONFIG_NAME", "jp");
        jpConfig.put("APPLOVIN_MAX_BANNER", "b7b9528e18b34b0c");
        jpConfig.put("APPLOVIN_MAX_INTERSTITIAL", "55e0be09e54982c9");
        jpConfig.put("APPLOVIN_MAX_RV_BACKFILL", "ba9228afdf1f8a17");
        jpConfig.put("APPLOVIN_MAX_VIDEO_1", "1ef74773a5269b9d");
        jpConfig.put("APPLOVIN_MAX_VIDEO_2", "de635b4a980b6358");
        jpConfig.put("APPLOVIN_MAX_APP_OPEN", "");
        jpConfig.put("APS_APP_ID", "YOUR_APS_APP_ID");
        jpConfig.put("APS_BANNER_PHONE_SLOT_ID", "283fd8ba-ce46-4393-ab5d-1ce77931aa11");
        jpConfig.put("APS_BANNER_TABLET_SLOT_ID", "a2575f83-3d4c-4643-99fe-752beb32bb2d");
        jpConfig.put("APS_VIDEO_INTERSTITIAL_SLOT_ID", "4d52b3d9-345f-4d91-b2fc-7ec650f1baa9");
        jpConfig.put("APS_REWARDED_VIDEO_SLOT_ID", "6f7ee3f0-0848-4071-b996-cec77e53d141");
        jpConfig.put("EVTAVIO_API_KEY", "");
        jpConfig.put("ODEEO_APP_KEY", "");
        jpConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_PROD", "");
        jpConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_STAGING", "");
        // The ad-infra and audio keys are written explicitly as "". If the helper's map still held
        // ws's "1", runtime key or audio string, these puts replace them, so jpConfig cannot pass
        // those values on.
        jpConfig.put("AD_INFRA_VIDEO_COHORT", "");
        jpConfig.put("AD_INFRA_VIDEO_RUNTIME_KEY", "");
        jpConfig.put("AUDIO_AD_UI", "");

        // The helper receives 24, primaryConfigs, jpConfig and the CONFIG_NAME "ts" pair; ts puts
        // its own APPLOVIN_MAX_APP_KEY again, unlike jp.
        final HashMap tsConfig = Helpers.putNestedMap(24, primaryConfigs,
                jpConfig, "CONFIG_NAME", "ts");
        tsConfig.put("APPLOVIN_MAX_APP_KEY", "YOUR_APPLOVIN_SDK_KEY");
        tsConfig.put("APPLOVIN_MAX_BANNER", "13f9f3fea69751a4");
        tsConfig.put("APPLOVIN_MAX_INTERSTITIAL", "0e64ced1e01a1f15");
        tsConfig.put("APPLOVIN_MAX_RV_BACKFILL", "47ae44ddf7f95dab");
        tsConfig.put("APPLOVIN_MAX_VIDEO_1", "83f9d921ba24b3f5");
        tsConfig.put("APPLOVIN_MAX_VIDEO_2", "b1b6dda7c4f31a41");
        tsConfig.put("APPLOVIN_MAX_APP_OPEN", "");
        tsConfig.put("APS_APP_ID", "YOUR_APS_APP_ID");
        tsConfig.put("APS_BANNER_PHONE_SLOT_ID", "3257b341-ef48-4358-962b-94b2e58c11f3");
        tsConfig.put("APS_BANNER_TABLET_SLOT_ID", "6d85aecc-dbd1-4e17-a9b1-50bac5bb88ff");
        tsConfig.put("APS_VIDEO_INTERSTITIAL_SLOT_ID", "32ca2ae3-933d-4612-94ee-4fbc916dc5b0");
        tsConfig.put("APS_REWARDED_VIDEO_SLOT_ID", "a7a116d0-01fe-4b7f-80a7-93e90f8cda63");
        tsConfig.put("EVTAVIO_API_KEY", "");
        // ts mixes cleared and filled network keys: EVTAVIO_API_KEY is "", while the ODEEO app key
        // and both icon placement ids are set, and the ad-infra keys are "".
        tsConfig.put("ODEEO_APP_KEY", "YOUR_ODEEO_APP_KEY");
        tsConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_PROD", "325030631");
        tsConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_STAGING", "330906544");
        tsConfig.put("AD_INFRA_VIDEO_COHORT", "");
        tsConfig.put("AD_INFRA_VIDEO_RUNTIME_KEY", "");
        tsConfig.put("AUDIO_AD_UI", "");

        // Third use of the nested shape, after 8/9 and 15/17: the inner call receives 26 with
        // tsConfig and the APPLOVIN_MAX_APP_KEY pair, and the outer call receives 27 with the
        // CONFIG_NAME "tm" pair.
        final HashMap tmConfig = Helpers.putNestedMap(27, primaryConfigs,
                Helpers.putNestedMap(26, primaryConfigs, tsConfig, "APPLOVIN_MAX_APP_KEY", "YOUR_APPLOVIN_SDK_KEY"),
                "CONFIG_NAME", "tm");
        tmConfig.put("APPLOVIN_MAX_APP_KEY", "YOUR_APPLOVIN_SDK_KEY");
        tmConfig.put("APPLOVIN_MAX_BANNER", "46b1a066ec61ca68");
        tmConfig.put("APPLOVIN_MAX_INTERSTITIAL", "b460fecd97e8eb3b");
        tmConfig.put("APPLOVIN_MAX_RV_BACKFILL", "5a9923a82f020597");
        tmConfig.put("APPLOVIN_MAX_VIDEO_1", "bb154048ea35c483");
        tmConfig.put("APPLOVIN_MAX_VIDEO_2", "6f4495f018ce1b59");
        tmConfig.put("APPLOVIN_MAX_APP_OPEN", "4a128f33435a42eb");
        tmConfig.put("APS_APP_ID", "YOUR_APS_APP_ID");
        tmConfig.put("APS_BANNER_PHONE_SLOT_ID", "6749b1a8-9f31-48ea-89a5-8038f486c945");
        tmConfig.put("APS_BANNER_TABLET_SLOT_ID", "2df95a92-81fb-4f7a-b993-e23eacd5a3f7");
        tmConfig.put("APS_VIDEO_INTERSTITIAL_SLOT_ID", "76b2441f-1bbd-4730-abff-666929d0f563");
        tmConfig.put("APS_REWARDED_VIDEO_SLOT_ID", "3866c356-ce22-426a-b23a-e9171492f965");
        tmConfig.put("EVTAVIO_API_KEY", "");
        tmConfig.put("ODEEO_APP_KEY", "");
        tmConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_PROD", "");
        tmConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_STAGING", "");
        tmConfig.put("AD_INFRA_VIDEO_COHORT", "");
        tmConfig.put("AD_INFRA_VIDEO_RUNTIME_KEY", "");
        tmConfig.put("AUDIO_AD_UI", "");

        // From xs down to sas, each block hands the helper the next integer (33, 35, 36, 37, 39,
        // 40, 42, 43, 45, 47, 48, 50, 51), primaryConfigs, the block above's map and its own
        // CONFIG_NAME pair. Each then puts the same nineteen setting keys, with only sas adding
        // AD_INFRA_VIDEO_LAT.
        final HashMap xsConfig = Helpers.putNestedMap(33, primaryConfigs,
                tmConfig, "CONFIG_NAME", "xs");
        xsConfig.put("APPLOVIN_MAX_APP_KEY", "YOUR_APPLOVIN_SDK_KEY");
        xsConfig.put("APPLOVIN_MAX_BANNER", "af2f39fe01f84c6a");
        xsConfig.put("APPLOVIN_MAX_INTERSTITIAL", "df8e595d72d34f72");
        xsConfig.put("APPLOVIN_MAX_RV_BACKFILL", "56707874ee08a578");
        xsConfig.put("APPLOVIN_MAX_VIDEO_1", "422bd2724f4f9005");
        xsConfig.put("APPLOVIN_MAX_VIDEO_2", "070cfa1d7570dc38");
        xsConfig.put("APPLOVIN_MAX_APP_OPEN", "");
        xsConfig.put("APS_APP_ID", "YOUR_APS_APP_ID");
        xsConfig.put("APS_BANNER_PHONE_SLOT_ID", "4f7715cd-47e1-4d7d-8c6a-a23e4b39b545");
        xsConfig.put("APS_BANNER_TABLET_SLOT_ID", "d72d49ca-4037-4535-94e7-86c3ab189e4d");
        xsConfig.put("APS_VIDEO_INTERSTITIAL_SLOT_ID", "dafa7a9b-96cd-41f4-938f-9ff1142d4d4d");
        xsConfig.put("APS_REWARDED_VIDEO_SLOT_ID", "0dd65210-1dab-41c7-a0fb-3b23afef6ee3");
        xsConfig.put("EVTAVIO_API_KEY", "");
        xsConfig.put("ODEEO_APP_KEY", "");
        xsConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_PROD", "");
        xsConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_STAGING", "");
        // As in the jp, ts and tm blocks, the three ad-infra and audio keys are stored as "", so
        // they stay present but hold an empty value; wsdt is the one block in this run that fills
        // them.
        xsConfig.put("AD_INFRA_VIDEO_COHORT", "");
        xsConfig.put("AD_INFRA_VIDEO_RUNTIME_KEY", "");
        xsConfig.put("AUDIO_AD_UI", "");

        // The helper receives 35, primaryConfigs, xsConfig and the CONFIG_NAME "wsl" pair; no
        // statement in the class uses 34.
        final HashMap wslConfig = Helpers.putNestedMap(35, primaryConfigs,
                xsConfig, "CONFIG_NAME", "wsl");
        wslConfig.put("APPLOVIN_MAX_APP_KEY", "YOUR_APPLOVIN_SDK_KEY");
        wslConfig.put("APPLOVIN_MAX_BANNER", "a6b1fae5a06633b4");
        wslConfig.put("APPLOVIN_MAX_INTERSTITIAL", "b9eec2de922c3b23");
        wslConfig.put("APPLOVIN_MAX_RV_BACKFILL", "098187b9c07ce210");
        wslConfig.put("APPLOVIN_MAX_VIDEO_1", "363fde90a3eff8ac");
        wslConfig.put("APPLOVIN_MAX_VIDEO_2", "77f23540bc6f2221");
        wslConfig.put("APPLOVIN_MAX_APP_OPEN", "");
        wslConfig.put("APS_APP_ID", "YOUR_APS_APP_ID");
        wslConfig.put("APS_BANNER_PHONE_SLOT_ID", "fab9fc30-be29-4ec1-ac53-9aa24e6ed981");
        wslConfig.put("APS_BANNER_TABLET_SLOT_ID", "8e784f50-d731-43d8-89a3-8cee08c9961b");
        wslConfig.put("APS_VIDEO_INTERSTITIAL_SLOT_ID", "5ca2ace6-7cb9-494e-90ff-9972ca11ce67");
        wslConfig.put("APS_REWARDED_VIDEO_SLOT_ID", "e4395a02-ac01-426e-bbb9-5e593cd14d40");
        wslConfig.put("EVTAVIO_API_KEY", "");
        wslConfig.put("ODEEO_APP_KEY", "");
        wslConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_PROD", "");
        wslConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_STAGING", "");
        wslConfig.put("AD_INFRA_VIDEO_COHORT", "");
        wslConfig.put("AD_INFRA_VIDEO_RUNTIME_KEY", "");
        wslConfig.put("AUDIO_AD_UI", "");

        // The helper receives 36, primaryConfigs, wslConfig and the CONFIG_NAME "cr" pair.
        final HashMap crConfig = Helpers.putNestedMap(36, primaryConfigs,
                wslConfig, "CONFIG_NAME", "cr");
        crConfig.put("APPLOVIN_MAX_APP_KEY", "YOUR_APPLOVIN_SDK_KEY");
        crConfig.put("APPLOVIN_MAX_BANNER", "c39d8b6b20b46ec1");
        crConfig.put("APPLOVIN_MAX_INTERSTITIAL", "b2cd77eb1a5bd8ec");
        crConfig.put("APPLOVIN_MAX_RV_BACKFILL", "73258e6590487e1e");
        crConfig.put("APPLOVIN_MAX_VIDEO_1", "a4aabdf44f952817");
        crConfig.put("APPLOVIN_MAX_VIDEO_2", "8f1efda4de8026c1");
        crConfig.put("APPLOVIN_MAX_APP_OPEN", "");
        crConfig.put("APS_APP_ID", "YOUR_APS_APP_ID");
        crConfig.put("APS_BANNER_PHONE_SLOT_ID", "d24315c8-3fe2-4325-a61a-ba7686a0850b");
        crConfig.put("APS_BANNER_TABLET_SLOT_ID", "767d0615-9042-4611-969b-38752fef869b");
        crConfig.put("APS_VIDEO_INTERSTITIAL_SLOT_ID", "47b6bdfa-17b6-4cc9-bb93-b63735ff55ea");
        crConfig.put("APS_REWARDED_VIDEO_SLOT_ID", "4691aa51-ab3c-42e4-a22d-df56512136ce");
        crConfig.put("EVTAVIO_API_KEY", "");
        crConfig.put("ODEEO_APP_KEY", "");
        crConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_PROD", "");
        crConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_STAGING", "");
        crConfig.put("AD_INFRA_VIDEO_COHORT", "");
        crConfig.put("AD_INFRA_VIDEO_RUNTIME_KEY", "");
        crConfig.put("AUDIO_AD_UI", "");

        // The helper receives 37, primaryConfigs, crConfig and the CONFIG_NAME "cg" pair. In
        // fallbackConfigs, cg's block differs: it is put directly under 39.
        final HashMap cgConfig = Helpers.putNestedMap(37, primaryConfigs,
                crConfig, "CONFIG_NAME", "cg");
        cgConfig.put("APPLOVIN_MAX_APP_KEY", "YOUR_APPLOVIN_SDK_KEY");
        cgConfig.put("APPLOVIN_MAX_BANNER", "a86b6455c2b5be3e");
        cgConfig.put("APPLOVIN_MAX_INTERSTITIAL", "6160dc08b4b7d355");
        cgConfig.put("APPLOVIN_MAX_RV_BACKFILL", "f4d8f2c7811579c0");
        cgConfig.put("APPLOVIN_MAX_VIDEO_1", "0a9d3d40615b16af");
        cgConfig.put("APPLOVIN_MAX_VIDEO_2", "15bfa62dff37a879");
        cgConfig.put("APPLOVIN_MAX_APP_OPEN", "");
        cgConfig.put("APS_APP_ID", "YOUR_APS_APP_ID");
        cgConfig.put("APS_BANNER_PHONE_SLOT_ID", "af9b0ff6-02c0-4ce0-ade6-0e933ce616e9");
        cgConfig.put("APS_BANNER_TABLET_SLOT_ID", "b16223d9-7014-4396-aeca-c5222be680bd");
        cgConfig.put("APS_VIDEO_INTERSTITIAL_SLOT_ID", "1016f279-714c-4dc5-8853-942af5130704");
        cgConfig.put("APS_REWARDED_VIDEO_SLOT_ID", "960e365b-1c9c-4181-a346-32dc63aced50");
        cgConfig.put("EVTAVIO_API_KEY", "");
        cgConfig.put("ODEEO_APP_KEY", "");
        cgConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_PROD", "");
        cgConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_STAGING", "");
        cgConfig.put("AD_INFRA_VIDEO_COHORT", "");
        cgConfig.put("AD_INFRA_VIDEO_RUNTIME_KEY", "");
        cgConfig.put("AUDIO_AD_UI", "");

        // The helper receives 39, primaryConfigs, cgConfig and the CONFIG_NAME "wz" pair; 38 is
        // skipped.
        final HashMap wzConfig = Helpers.putNestedMap(39, primaryConfigs,
                cgConfig, "CONFIG_NAME", "wz");
        wzConfig.put("APPLOVIN_MAX_APP_KEY", "YOUR_APPLOVIN_SDK_KEY");
        wzConfig.put("APPLOVIN_MAX_BANNER", "0c49dfc0da7469ae");
        wzConfig.put("APPLOVIN_MAX_INTERSTITIAL", "38b7ad18852397b5");
        wzConfig.put("APPLOVIN_MAX_RV_BACKFILL", "158b95d79bd688c6");
        wzConfig.put("APPLOVIN_MAX_VIDEO_1", "8b5bf6a5ddece2a1");
        wzConfig.put("APPLOVIN_MAX_VIDEO_2", "ace384f9c8a2a4b8");
        wzConfig.put("APPLOVIN_MAX_APP_OPEN", "");
        wzConfig.put("APS_APP_ID", "YOUR_APS_APP_ID");
        wzConfig.put("APS_BANNER_PHONE_SLOT_ID", "51d3570c-fb55-4b0c-8bbe-c4e93d65b6af");
        wzConfig.put("APS_BANNER_TABLET_SLOT_ID", "f1506d52-a973-4dc7-ae80-cfc91eea9e06");
        wzConfig.put("APS_VIDEO_INTERSTITIAL_SLOT_ID", "36b77495-b112-402f-ae7c-5a1b4c17da9c");
        wzConfig.put("APS_REWARDED_VIDEO_SLOT_ID", "9d34e433-e251-4330-a9bf-55d6a385720a");
        wzConfig.put("EVTAVIO_API_KEY", "");
        wzConfig.put("ODEEO_APP_KEY", "");
        wzConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_PROD", "");
        wzConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_STAGING", "");
        wzConfig.put("AD_INFRA_VIDEO_COHORT", "");
        wzConfig.put("AD_INFRA_VIDEO_RUNTIME_KEY", "");
        wzConfig.put("AUDIO_AD_UI", "");

        // The helper receives 40, primaryConfigs, wzConfig and the CONFIG_NAME "ta" pair.
        final HashMap taConfig = Helpers.putNestedMap(40, primaryConfigs,
                wzConfig, "CONFIG_NAME", "ta");
        taConfig.put("APPLOVIN_MAX_APP_KEY", "YOUR_APPLOVIN_SDK_KEY");
        taConfig.put("APPLOVIN_MAX_BANNER", "02c695d71e4660ef");
        taConfig.put("APPLOVIN_MAX_INTERSTITIAL", "4ff102412a1ff6fc");
        taConfig.put("APPLOVIN_MAX_RV_BACKFILL", "71cea27aaa0c401f");
        taConfig.put("APPLOVIN_MAX_VIDEO_1", "b19ba7ae9276d04f");
        taConfig.put("APPLOVIN_MAX_VIDEO_2", "eb5b1e3b5cf6bbbf");
        taConfig.put("APPLOVIN_MAX_APP_OPEN", "");
        taConfig.put("APS_APP_ID", "YOUR_APS_APP_ID");
        taConfig.put("APS_BANNER_PHONE_SLOT_ID", "c6adf757-44f2-4197-be18-fc172b0acacc");
        taConfig.put("APS_BANNER_TABLET_SLOT_ID", "68808558-f237-4a16-b01b-37b4293c61f8");
        taConfig.put("APS_VIDEO_INTERSTITIAL_SLOT_ID", "59747466-6bef-4285-85eb-bef4bb4dc217");
        taConfig.put("APS_REWARDED_VIDEO_SLOT_ID", "64171b48-819d-4980-a77e-cb2d7bf8b672");
        taConfig.put("EVTAVIO_API_KEY", "");
        taConfig.put("ODEEO_APP_KEY", "");
        taConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_PROD", "");
        taConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_STAGING", "");
        taConfig.put("AD_INFRA_VIDEO_COHORT", "");
        taConfig.put("AD_INFRA_VIDEO_RUNTIME_KEY", "");
        taConfig.put("AUDIO_AD_UI", "");

        // The helper receives 42, primaryConfigs, taConfig and the CONFIG_NAME "wsdt" pair; 41 is
        // skipped.
        final HashMap wsdtConfig = Helpers.putNestedMap(42, primaryConfigs,
                taConfig, "CONFIG_NAME", "wsdt");
        wsdtConfig.put("APPLOVIN_MAX_APP_KEY", "YOUR_APPLOVIN_SDK_KEY");
        wsdtConfig.put("APPLOVIN_MAX_BANNER", "dca50aded0c38d53");
        wsdtConfig.put("APPLOVIN_MAX_INTERSTITIAL", "329488cbbbbe5f32");
        wsdtConfig.put("APPLOVIN_MAX_RV_BACKFILL", "9fe49be5ebf1728e");
        wsdtConfig.put("APPLOVIN_MAX_VIDEO_1", "2c74056cbcded86e");
        wsdtConfig.put("APPLOVIN_MAX_VIDEO_2", "1d9ec78339b1f84b");
        // wsdt is the only block in the run from xs to sas with a non-empty APPLOVIN_MAX_APP_OPEN,
        // EVTAVIO, ODEEO and ad-infra values.
        wsdtConfig.put("APPLOVIN_MAX_APP_OPEN", "facef1280cce84fa");
        wsdtConfig.put("APS_APP_ID", "YOUR_APS_APP_ID");
        wsdtConfig.put("APS_BANNER_PHONE_SLOT_ID", "09764ada-1028-4a77-b466-248c75466926");
        wsdtConfig.put("APS_BANNER_TABLET_SLOT_ID", "e26370d9-c11c-4c4b-a8e2-541708dae525");
        wsdtConfig.put("APS_VIDEO_INTERSTITIAL_SLOT_ID", "1eaa7091-af14-41b0-8195-bcbb5078d742");
        wsdtConfig.put("APS_REWARDED_VIDEO_SLOT_ID", "35bc50e0-2c86-4e81-9f98-e46e3c305db5");
        wsdtConfig.put("EVTAVIO_API_KEY", "YOUR_EVTAVIO_API_KEY");
        wsdtConfig.put("ODEEO_APP_KEY", "YOUR_ODEEO_APP_KEY");
        wsdtConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_PROD", "345009769");
        wsdtConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_STAGING", "324562734");
        wsdtConfig.put("AD_INFRA_VIDEO_COHORT", "1");
        // Same twelve-token pup/pwbt string as the ws block, not the por/ptc form used by wc, wr,
        // jam and planet.
        wsdtConfig.put("AD_INFRA_VIDEO_RUNTIME_KEY", "" +
                "pCohortBucket:npCohortBucket:" +
                "pup:npup:" +
                "pwbt:npwbt:" +
                "pcd:npcd:" +
                "plv:nplv:" +
                "ppr:nppr");
        // Reuses ws's 3, 7, 10 audio list; the next block, xg, stores "" for this key again.
        wsdtConfig.put("AUDIO_AD_UI", CollectionUtils.joinToString((Iterable) ListUtils.listOfElements(new Integer[]{3, 7, 10}), ":", null, null, null, 62));

        // The helper receives 43, primaryConfigs, wsdtConfig and the CONFIG_NAME "xg" pair. xg
        // then resets every ad-infra and audio key that wsdt had filled to "".
        final HashMap xgConfig = Helpers.putNestedMap(43, primaryConfigs,
                wsdtConfig, "CONFIG_NAME", "xg");
        xgConfig.put("APPLOVIN_MAX_APP_KEY", "YOUR_APPLOVIN_SDK_KEY");
        xgConfig.put("APPLOVIN_MAX_BANNER", "37fcee9103044a3f");
        xgConfig.put("APPLOVIN_MAX_INTERSTITIAL", "b752c5dee7019e7e");
        xgConfig.put("APPLOVIN_MAX_RV_BACKFILL", "7503fae45ab2ff1a");
        xgConfig.put("APPLOVIN_MAX_VIDEO_1", "bf6bf09b4df06bf8");
        xgConfig.put("APPLOVIN_MAX_VIDEO_2", "4d445fe0ce50abac");
        xgConfig.put("APPLOVIN_MAX_APP_OPEN", "d712991fa992eb2a");
        xgConfig.put("APS_APP_ID", "YOUR_APS_APP_ID");
        xgConfig.put("APS_BANNER_PHONE_SLOT_ID", "4ee1deed-8f8b-4641-a755-2dd09573f7fc");
        xgConfig.put("APS_BANNER_TABLET_SLOT_ID", "2b77de05-c348-4474-bf0f-21c7733efeb5");
        xgConfig.put("APS_VIDEO_INTERSTITIAL_SLOT_ID", "162e38d0-f59d-4ddc-8de9-140a4f2b395d");
        xgConfig.put("APS_REWARDED_VIDEO_SLOT_ID", "8ebc77be-3261-4790-9781-f993d18df68c");
        xgConfig.put("EVTAVIO_API_KEY", "");
        xgConfig.put("ODEEO_APP_KEY", "");
        xgConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_PROD", "");
        xgConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_STAGING", "");
        xgConfig.put("AD_INFRA_VIDEO_COHORT", "");
        xgConfig.put("AD_INFRA_VIDEO_RUNTIME_KEY", "");
        xgConfig.put("AUDIO_AD_UI", "");

        // The helper receives 45, primaryConfigs, xgConfig and the CONFIG_NAME "sg" pair; 44 is
        // skipped.
        final HashMap sgConfig = Helpers.putNestedMap(45, primaryConfigs,
                xgConfig, "CONFIG_NAME", "sg");
        sgConfig.put("APPLOVIN_MAX_APP_KEY", "YOUR_APPLOVIN_SDK_KEY");
        sgConfig.put("APPLOVIN_MAX_BANNER", "e3e059d3661eee5d");
        sgConfig.put("APPLOVIN_MAX_INTERSTITIAL", "8cc330c7a2786357");
        sgConfig.put("APPLOVIN_MAX_RV_BACKFILL", "883d2b0cc86891b0");
        sgConfig.put("APPLOVIN_MAX_VIDEO_1", "7d59fdcabb0404cf");
        sgConfig.put("APPLOVIN_MAX_VIDEO_2", "4fd41f55092458c9");
        sgConfig.put("APPLOVIN_MAX_APP_OPEN", "");
        sgConfig.put("APS_APP_ID", "YOUR_APS_APP_ID");
        sgConfig.put("APS_BANNER_PHONE_SLOT_ID", "d9738523-c0e0-460d-a440-c8504b1b6b0a");
        sgConfig.put("APS_BANNER_TABLET_SLOT_ID", "e1ea4840-77ba-4124-a68d-5a6ad388b043");
        sgConfig.put("APS_VIDEO_INTERSTITIAL_SLOT_ID", "75521c0e-f817-4ff9-8c6e-8d9b1bf586a0");
        sgConfig.put("APS_REWARDED_VIDEO_SLOT_ID", "91119f57-1c4c-40ee-b85a-658705f16944");
        sgConfig.put("EVTAVIO_API_KEY", "");
        sgConfig.put("ODEEO_APP_KEY", "");
        sgConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_PROD", "");
        sgConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_STAGING", "");
        sgConfig.put("AD_INFRA_VIDEO_COHORT", "");
        sgConfig.put("AD_INFRA_VIDEO_RUNTIME_KEY", "");
        sgConfig.put("AUDIO_AD_UI", "");

        // The helper receives 47, primaryConfigs, sgConfig and the CONFIG_NAME "pi" pair; 46 is
        // skipped.
        final HashMap piConfig = Helpers.putNestedMap(47, primaryConfigs,
                sgConfig, "CONFIG_NAME", "pi");
        piConfig.put("APPLOVIN_MAX_APP_KEY", "YOUR_APPLOVIN_SDK_KEY");
        piConfig.put("APPLOVIN_MAX_BANNER", "5fb20463c7d21546");
        piConfig.put("APPLOVIN_MAX_INTERSTITIAL", "f8666910417cab5b");
        piConfig.put("APPLOVIN_MAX_RV_BACKFILL", "7043a62e59c646fb");
        piConfig.put("APPLOVIN_MAX_VIDEO_1", "66e5cb123f218bf5");
        piConfig.put("APPLOVIN_MAX_VIDEO_2", "4bcb7f347d77b7b3");
        piConfig.put("APPLOVIN_MAX_APP_OPEN", "");
        piConfig.put("APS_APP_ID", "YOUR_APS_APP_ID");
        piConfig.put("APS_BANNER_PHONE_SLOT_ID", "f3a49032-625e-49bf-b4ca-db6fd6f952c8");
        piConfig.put("APS_BANNER_TABLET_SLOT_ID", "f4e2e7b5-aada-44f7-ad63-ca0e17cc5697");
        piConfig.put("APS_VIDEO_INTERSTITIAL_SLOT_ID", "795b9484-5859-4625-b25f-0759e288c0aa");
        piConfig.put("APS_REWARDED_VIDEO_SLOT_ID", "24077548-a7b7-4245-98df-22fe0a2d5c25");
        piConfig.put("EVTAVIO_API_KEY", "");
        piConfig.put("ODEEO_APP_KEY", "");
        piConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_PROD", "");
        piConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_STAGING", "");
        piConfig.put("AD_INFRA_VIDEO_COHORT", "");
        piConfig.put("AD_INFRA_VIDEO_RUNTIME_KEY", "");
        piConfig.put("AUDIO_AD_UI", "");

        // The helper receives 48, primaryConfigs, piConfig and the CONFIG_NAME "cbc" pair.
        final HashMap cbcConfig = Helpers.putNestedMap(48, primaryConfigs,
                piConfig, "CONFIG_NAME", "cbc");
        cbcConfig.put("APPLOVIN_MAX_APP_KEY", "YOUR_APPLOVIN_SDK_KEY");
        cbcConfig.put("APPLOVIN_MAX_BANNER", "051afc29ae778e90");
        cbcConfig.put("APPLOVIN_MAX_INTERSTITIAL", "4603d579419f5930");
        cbcConfig.put("APPLOVIN_MAX_RV_BACKFILL", "bc76043ad9aa4a85");
        cbcConfig.put("APPLOVIN_MAX_VIDEO_1", "db8440d8c3160a23");
        cbcConfig.put("APPLOVIN_MAX_VIDEO_2", "3e1a7830f00d0533");
        cbcConfig.put("APPLOVIN_MAX_APP_OPEN", "");
        cbcConfig.put("APS_APP_ID", "YOUR_APS_APP_ID");
        cbcConfig.put("APS_BANNER_PHONE_SLOT_ID", "1dca2536-19da-4c80-921e-2c96d6829372");
        cbcConfig.put("APS_BANNER_TABLET_SLOT_ID", "c4fae213-cfe4-4508-81a6-dec80a7879c4");
        cbcConfig.put("APS_VIDEO_INTERSTITIAL_SLOT_ID", "b5f22c4e-b00e-4858-bdd8-9330125ca999");
        cbcConfig.put("APS_REWARDED_VIDEO_SLOT_ID", "bb2d3a66-df05-4d3c-90af-85617521ad4c");
        cbcConfig.put("EVTAVIO_API_KEY", "");
        cbcConfig.put("ODEEO_APP_KEY", "");
        cbcConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_PROD", "");
        cbcConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_STAGING", "");
        cbcConfig.put("AD_INFRA_VIDEO_COHORT", "");
        cbcConfig.put("AD_INFRA_VIDEO_RUNTIME_KEY", "");
        cbcConfig.put("AUDIO_AD_UI", "");

        // The helper receives 50, primaryConfigs, cbcConfig and the CONFIG_NAME "hta" pair; 49 is
        // skipped.
        final HashMap htaConfig = Helpers.putNestedMap(50, primaryConfigs,
                cbcConfig, "CONFIG_NAME", "hta");
        htaConfig.put("APPLOVIN_MAX_APP_KEY", "YOUR_APPLOVIN_SDK_KEY");
        htaConfig.put("APPLOVIN_MAX_BANNER", "25c571c4b38bb069");
        htaConfig.put("APPLOVIN_MAX_INTERSTITIAL", "65ee13c45afde703");
        htaConfig.put("APPLOVIN_MAX_RV_BACKFILL", "5f02d59972c53cd2");
        htaConfig.put("APPLOVIN_MAX_VIDEO_1", "e8c01b6046fc40f0");
        htaConfig.put("APPLOVIN_MAX_VIDEO_2", "39324699d76e6c6e");
        htaConfig.put("APPLOVIN_MAX_APP_OPEN", "");
        htaConfig.put("APS_APP_ID", "YOUR_APS_APP_ID");
        htaConfig.put("APS_BANNER_PHONE_SLOT_ID", "8d343c23-5bd9-4873-acfe-f70af216c21d");
        htaConfig.put("APS_BANNER_TABLET_SLOT_ID", "3a4c6233-df6c-4e4b-858f-4869b7f109c7");
        htaConfig.put("APS_VIDEO_INTERSTITIAL_SLOT_ID", "66c92671-8d7c-47ee-8871-bf8920c7d1d5");
        htaConfig.put("APS_REWARDED_VIDEO_SLOT_ID", "934252f1-baff-4534-adf1-13ab7faba6a0");
        htaConfig.put("EVTAVIO_API_KEY", "");
        htaConfig.put("ODEEO_APP_KEY", "");
        htaConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_PROD", "");
        htaConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_STAGING", "");
        htaConfig.put("AD_INFRA_VIDEO_COHORT", "");
        htaConfig.put("AD_INFRA_VIDEO_RUNTIME_KEY", "");
        htaConfig.put("AUDIO_AD_UI", "");

        // The helper receives 51, primaryConfigs, htaConfig and the CONFIG_NAME "sas" pair; the
        // block ends with a direct put under 52.
        final HashMap sasConfig = Helpers.putNestedMap(51, primaryConfigs,
                htaConfig, "CONFIG_NAME", "sas");
        sasConfig.put("APPLOVIN_MAX_APP_KEY", "YOUR_APPLOVIN_SDK_KEY");
        sasConfig.put("APPLOVIN_MAX_BANNER", "eb559a98237dd719");
        sasConfig.put("APPLOVIN_MAX_INTERSTITIAL", "28af895f09f0a7ac");
        sasConfig.put("APPLOVIN_MAX_RV_BACKFILL", "c854c3cdc94ee141");
        sasConfig.put("APPLOVIN_MAX_VIDEO_1", "81d3ae4e859a80b5");
        sasConfig.put("APPLOVIN_MAX_VIDEO_2", "5cd82ef60b31b875");
        sasConfig.put("APPLOVIN_MAX_APP_OPEN", "");
        sasConfig.put("APS_APP_ID", "YOUR_APS_APP_ID");
        sasConfig.put("APS_BANNER_PHONE_SLOT_ID", "5815d703-edc9-4db5-821a-1fe902e5a64c");
        sasConfig.put("APS_BANNER_TABLET_SLOT_ID", "335af5c6-ce1b-4765-a7ca-e343ef0227c6");
        sasConfig.put("APS_VIDEO_INTERSTITIAL_SLOT_ID", "899e480b-8ed5-4c0f-bd2b-d5bd2ce6fd34");
        sasConfig.put("APS_REWARDED_VIDEO_SLOT_ID", "6e79f192-4594-46e2-84ab-1ea669bffa68");
        sasConfig.put("EVTAVIO_API_KEY", "");
        sasConfig.put("ODEEO_APP_KEY", "");
        sasConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_PROD", "");
        sasConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_STAGING", "");
        // AD_INFRA_VIDEO_LAT is put by no other primaryConfigs block, so sasConfig is the only map
        // in this table known to hold the key.
        sasConfig.put("AD_INFRA_VIDEO_LAT", "");
        sasConfig.put("AD_INFRA_VIDEO_COHORT", "");
        sasConfig.put("AD_INFRA_VIDEO_RUNTIME_KEY", "");
        sasConfig.put("AUDIO_AD_UI", "");
        // Last write to primaryConfigs in the class; like the put under 11, it stores the
        // sasConfig object itself.
        primaryConfigs.put(52, sasConfig);

        // Called last in the static block, so fallbackConfigs is filled during the same class
        // initialization. The method never names primaryConfigs, so placing the call earlier would
        // not change what it puts.
        populateFallbackConfigs();
    }

    /**
     * Fills fallbackConfigs with blocks named like the primary ones but with their own ids, and
     * with shorter chains: most pairs end in a direct put. It is public and does not clear the
     * table first. A second call repeats every put, so the direct keys 8, 31, 15, 24, 33, 39 and
     * 52 get freshly built maps, and entries under other keys are left untouched.
     */
    public static void populateFallbackConfigs() {
        // The same call as at the top of the static block, but with the pairs in the opposite
        // order: CONFIG_NAME first, APPLOVIN_MAX_APP_KEY second. The block never re-puts
        // APPLOVIN_MAX_APP_KEY, so its value comes from this call alone.
        final HashMap wcConfig = androidx.media3.ui.a_2.t("CONFIG_NAME", "wc",
                "APPLOVIN_MAX_APP_KEY", "YOUR_APPLOVIN_SDK_KEY");
        wcConfig.put("APPLOVIN_MAX_BANNER", "63c407296db88ac7");
        wcConfig.put("APPLOVIN_MAX_INTERSTITIAL", "f91c7d4d3f5192bc");
        wcConfig.put("APPLOVIN_MAX_RV_BACKFILL", "4196be5a4f7bd37f");
        wcConfig.put("APPLOVIN_MAX_VIDEO_1", "fe6f9e0950c93e56");
        wcConfig.put("APPLOVIN_MAX_VIDEO_2", "d5c89601c2a0123a");
        wcConfig.put("APPLOVIN_MAX_APP_OPEN", "");
        wcConfig.put("APS_APP_ID", "YOUR_APS_APP_ID");
        wcConfig.put("APS_BANNER_PHONE_SLOT_ID", "998665b7-5edd-4667-99e3-37f1925d69c9");
        wcConfig.put("APS_BANNER_TABLET_SLOT_ID", "ebe94232-35fa-498c-9562-9428cf7743fa");
        wcConfig.put("APS_VIDEO_INTERSTITIAL_SLOT_ID", "c88afd27-6e5f-43a4-a7d5-2a414c375538");
        wcConfig.put("APS_REWARDED_VIDEO_SLOT_ID", "a8523aa3-7059-42a8-aa2d-8c7070e6259c");
        wcConfig.put("EVTAVIO_API_KEY", "");
        wcConfig.put("ODEEO_APP_KEY", "");
        wcConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_PROD", "");
        wcConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_STAGING", "");
        // Present here as "", which differs from the primary wc block, where AD_INFRA_VIDEO_LAT is
        // never put.
        wcConfig.put("AD_INFRA_VIDEO_LAT", "");
        wcConfig.put("AD_INFRA_VIDEO_COHORT", "");
        wcConfig.put("AD_INFRA_VIDEO_RUNTIME_KEY", "");
        wcConfig.put("AUDIO_AD_UI", "");
        // A direct put under 8; wcConfig is not handed to any later block, because jam starts from
        // a fresh map.
        fallbackConfigs.put(8, wcConfig);

        // The helper receives 9, fallbackConfigs, a new empty HashMap and the CONFIG_NAME "jam"
        // pair, so fallback jam does not build on wc.
        final HashMap jamConfig = Helpers.putNestedMap(9, fallbackConfigs,
                new HashMap<String, Object>(), "CONFIG_NAME", "jam");
        jamConfig.put("APPLOVIN_MAX_APP_KEY", "YOUR_APPLOVIN_SDK_KEY");
        jamConfig.put("APPLOVIN_MAX_BANNER", "7822e2076fdd39a8");
        jamConfig.put("APPLOVIN_MAX_INTERSTITIAL", "f989f3cea751fbe2");
        jamConfig.put("APPLOVIN_MAX_RV_BACKFILL", "5a068a56d7bfe98d");
        jamConfig.put("APPLOVIN_MAX_VIDEO_1", "8136431cfc2604f3");
        jamConfig.put("APPLOVIN_MAX_VIDEO_2", "9473fbe7607009d6");
        jamConfig.put("APPLOVIN_MAX_APP_OPEN", "a2104db87b226669");
        jamConfig.put("APS_APP_ID", "YOUR_APS_APP_ID");
        jamConfig.put("APS_BANNER_PHONE_SLOT_ID", "d5edb5e1-2b42-438d-998f-e1cad296aced");
        jamConfig.put("APS_BANNER_TABLET_SLOT_ID", "9813e73a-3454-48ba-9f53-886effbcfaeb");
        jamConfig.put("APS_VIDEO_INTERSTITIAL_SLOT_ID", "6f9af777-eb92-45cc-af99-7ad2a259ae32");
        jamConfig.put("APS_REWARDED_VIDEO_SLOT_ID", "bebdff5e-f075-401e-b452-c2b780f3febd");
        jamConfig.put("EVTAVIO_API_KEY", "YOUR_EVTAVIO_API_KEY");
        jamConfig.put("ODEEO_APP_KEY", "YOUR_ODEEO_APP_KEY");
        jamConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_PROD", "357634344");
        jamConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_STAGING", "380792541");
        // Stored as the String "1". Across the fallback blocks the values are "1" for jam, wr and
        // ws, "0" for planet, and "" where a block clears the key; cg, cbc and hta never put it.
        jamConfig.put("AD_INFRA_VIDEO_LAT", "1");
        jamConfig.put("AD_INFRA_VIDEO_COHORT", "1");
        // The constant here is "pCohortBucket:npCohortBucket:plv:nplv:pcd:npcd:ppr:nppr:por:npor":
        // ten tokens, one pair fewer than the primary jam string, which also has ptc:nptc.
        jamConfig.put("AD_INFRA_VIDEO_RUNTIME_KEY", "" +
                "pCohortBucket:npCohortBucket:" +
                "plv:nplv:" +
                "pcd:npcd:" +
                "ppr:nppr:" +
                "por:npor");
        jamConfig.put("AUDIO_AD_UI", CollectionUtils.joinToString((Iterable) ListUtils.listOfElements(new Integer[]{1, 2, 10}), ":", null, null, null, 62));
        jamConfig.put("STA_ELIGIBLE_PUZZLE_SCREENS", CollectionUtils.joinToString((Iterable) ListUtils.singletonListOf("puzzle"), ":", null, null, null, 62));
        jamConfig.put("STA_ELIGIBLE_PUZZLE_TYPES", CollectionUtils.joinToString((Iterable) ListUtils.singletonListOf("main"), ":", null, null, null, 62));

        // The helper receives 11, fallbackConfigs, jamConfig and the CONFIG_NAME "wr" pair, and wr
        // is put directly under 31. That is the mirror of primaryConfigs, where the helper got 31
        // for jam and jam was put under 11.
        final HashMap wrConfig = Helpers.putNestedMap(11, fallbackConfigs,
                jamConfig, "CONFIG_NAME", "wr");
        wrConfig.put("APPLOVIN_MAX_APP_KEY", "YOUR_APPLOVIN_SDK_KEY");
        wrConfig.put("APPLOVIN_MAX_BANNER", "373abf6ae4b36f5c");
        wrConfig.put("APPLOVIN_MAX_INTERSTITIAL", "56ecbdf3d7aa934b");
        wrConfig.put("APPLOVIN_MAX_RV_BACKFILL", "47f03ec9467c9574");
        wrConfig.put("APPLOVIN_MAX_VIDEO_1", "5e1f2da2a44e118b");
        wrConfig.put("APPLOVIN_MAX_VIDEO_2", "72181aedfe3f3e50");
        wrConfig.put("APPLOVIN_MAX_APP_OPEN", "f9423d408e2b2d84");
        wrConfig.put("APS_APP_ID", "YOUR_APS_APP_ID");
        wrConfig.put("APS_BANNER_PHONE_SLOT_ID", "78ed2ef1-f62c-4300-a643-fdd3f5b33ae9");
        wrConfig.put("APS_BANNER_TABLET_SLOT_ID", "cf1d2d17-5174-480b-bb4d-d09e4edde398");
        wrConfig.put("APS_VIDEO_INTERSTITIAL_SLOT_ID", "e1555876-d834-415d-9785-30749b4c4b70");
        wrConfig.put("APS_REWARDED_VIDEO_SLOT_ID", "62ac9157-4ef1-43bc-989e-c9fe78f1905c");
        wrConfig.put("EVTAVIO_API_KEY", "YOUR_EVTAVIO_API_KEY");
        wrConfig.put("ODEEO_APP_KEY", "YOUR_ODEEO_APP_KEY");
        wrConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_PROD", "390738309");
        wrConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_STAGING", "320222782");
        // Same LAT "1", cohort "1" and ten-token runtime key as fallback jam, while every unit,
        // slot and placement id is wr's own.
        wrConfig.put("AD_INFRA_VIDEO_LAT", "1");
        wrConfig.put("AD_INFRA_VIDEO_COHORT", "1");
        wrConfig.put("AD_INFRA_VIDEO_RUNTIME_KEY", "" +
                "pCohortBucket:npCohortBucket:" +
                "plv:nplv:" +
                "pcd:npcd:" +
                "ppr:nppr:" +
                "por:npor");
        wrConfig.put("AUDIO_AD_UI", CollectionUtils.joinToString((Iterable) ListUtils.listOfElements(new Integer[]{1, 2, 10}), ":", null, null, null, 62));
        wrConfig.put("STA_ELIGIBLE_PUZZLE_SCREENS", CollectionUtils.joinToString((Iterable) ListUtils.singletonListOf("puzzle"), ":", null, null, null, 62));
        wrConfig.put("STA_ELIGIBLE_PUZZLE_TYPES", CollectionUtils.joinToString((Iterable) ListUtils.singletonListOf("main"), ":", null, null, null, 62));
        // Stores wrConfig directly; the next block starts from a new map, so this is the end of
        // the jam/wr chain.
        fallbackConfigs.put(31, wrConfig);

        // The helper receives 14, fallbackConfigs and a fresh HashMap, and the block ends with a
        // direct put under 15. This is the same pair of integers the primary planet chain passes
        // to the helper.
        final HashMap planetConfig = Helpers.putNestedMap(14, fallbackConfigs,
                new HashMap<String, Object>(), "CONFIG_NAME", "planet");
        planetConfig.put("APPLOVIN_MAX_APP_KEY", "YOUR_APPLOVIN_SDK_KEY");
        planetConfig.put("APPLOVIN_MAX_BANNER", "15e9535fe9acee8e");
        planetConfig.put("APPLOVIN_MAX_INTERSTITIAL", "8c6805acdf13b4be");
        planetConfig.put("APPLOVIN_MAX_RV_BACKFILL", "eb3120c36220f72a");
        planetConfig.put("APPLOVIN_MAX_VIDEO_1", "0f7a6ffdc3bc94d9");
        planetConfig.put("APPLOVIN_MAX_VIDEO_2", "6ecc0e5e553e4743");
        planetConfig.put("APPLOVIN_MAX_APP_OPEN", "6ca55df6931794ab");
        planetConfig.put("APS_APP_ID", "YOUR_APS_APP_ID");
        planetConfig.put("APS_BANNER_PHONE_SLOT_ID", "8abc489d-d6e7-4e8e-b2b5-5907fa52a9fa");
        planetConfig.put("APS_BANNER_TABLET_SLOT_ID", "c33de967-095f-4110-801e-4db63099a1ec");
        planetConfig.put("APS_VIDEO_INTERSTITIAL_SLOT_ID", "e8666050-84b5-44a2-9634-e9a92ebac5aa");
        planetConfig.put("APS_REWARDED_VIDEO_SLOT_ID", "bebdff5e-f075-401e-b452-c2b780f3febd");
        planetConfig.put("EVTAVIO_API_KEY", "YOUR_EVTAVIO_API_KEY");
        planetConfig.put("ODEEO_APP_KEY", "YOUR_ODEEO_APP_KEY");
        // LAT is "0" only in this block. This block also never puts either
        // ODEEO_ICON_AD_PLACEMENT_ID key, where other blocks store "" or an id.
        planetConfig.put("AD_INFRA_VIDEO_LAT", "0");
        planetConfig.put("AD_INFRA_VIDEO_COHORT", "1");
        // Twelve tokens, matching the primary planet string, including the ptc:nptc pair that
        // fallback jam and wr lack.
        planetConfig.put("AD_INFRA_VIDEO_RUNTIME_KEY", "" +
                "pCohortBucket:npCohortBucket:" +
                "plv:nplv:" +
                "pcd:npcd:" +
                "ppr:nppr:" +
                "por:npor:" +
                "ptc:nptc");
        planetConfig.put("AUDIO_AD_UI", CollectionUtils.joinToString((Iterable) ListUtils.listOfElements(new Integer[]{1, 2, 10}), ":", null, null, null, 62));
        fallbackConfigs.put(15, planetConfig);

        // The helper receives 17, fallbackConfigs, a fresh HashMap and the CONFIG_NAME "ws" pair,
        // so unlike in primaryConfigs, ws does not follow on from planet here.
        final HashMap wsConfig = Helpers.putNestedMap(17, fallbackConfigs,
                new HashMap<String, Object>(), "CONFIG_NAME", "ws");
        wsConfig.put("APPLOVIN_MAX_APP_KEY", "YOUR_APPLOVIN_SDK_KEY");
        wsConfig.put("APPLOVIN_MAX_BANNER", "499dd922e14c1ecf");
        wsConfig.put("APPLOVIN_MAX_INTERSTITIAL", "692ec5056590db14");
        wsConfig.put("APPLOVIN_MAX_RV_BACKFILL", "9181419402d5b645");
        wsConfig.put("APPLOVIN_MAX_VIDEO_1", "f68e864bf837ccd0");
        wsConfig.put("APPLOVIN_MAX_VIDEO_2", "80bcbdba2add2394");
        wsConfig.put("APPLOVIN_MAX_APP_OPEN", "");
        wsConfig.put("APS_APP_ID", "YOUR_APS_APP_ID");
        wsConfig.put("APS_BANNER_PHONE_SLOT_ID", "26b00bfe-e89c-4e22-9c9d-f2f6edf4be39");
        wsConfig.put("APS_BANNER_TABLET_SLOT_ID", "008fb3c4-8079-428c-91f0-f3e302c79490");
        wsConfig.put("APS_VIDEO_INTERSTITIAL_SLOT_ID", "52f4a364-026b-4c04-a1f7-fb1b191f8bd6");
        wsConfig.put("APS_REWARDED_VIDEO_SLOT_ID", "72a2ff61-c30e-4737-b63e-539074cccd5b");
        wsConfig.put("EVTAVIO_API_KEY", "YOUR_EVTAVIO_API_KEY");
        wsConfig.put("ODEEO_APP_KEY", "YOUR_ODEEO_APP_KEY");
        wsConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_PROD", "344946928");
        wsConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_STAGING", "365737850");
        wsConfig.put("AD_INFRA_VIDEO_LAT", "1");
        wsConfig.put("AD_INFRA_VIDEO_COHORT", "1");
        // Same pup/pwbt twelve-token string as primary ws and wsdt, alongside LAT "1".
        wsConfig.put("AD_INFRA_VIDEO_RUNTIME_KEY", "" +
                "pCohortBucket:npCohortBucket:" +
                "pup:npup:" +
                "pwbt:npwbt:" +
                "pcd:npcd:" +
                "plv:nplv:" +
                "ppr:nppr");
        // The 3, 7, 10 audio list, as in primary ws and wsdt.
        wsConfig.put("AUDIO_AD_UI", CollectionUtils.joinToString((Iterable) ListUtils.listOfElements(new Integer[]{3, 7, 10}), ":", null, null, null, 62));

        // The helper receives 22, fallbackConfigs, wsConfig and the CONFIG_NAME "jp" pair. Here
        // the name goes through the helper, whereas primary jp passed the app key pair and put
        // CONFIG_NAME itself.
        final HashMap jpConfig = Helpers.putNestedMap(22, fallbackConfigs,
                wsConfig, "CONFIG_NAME", "jp");
        jpConfig.put("APPLOVIN_MAX_APP_KEY", "YOUR_APPLOVIN_SDK_KEY");
        jpConfig.put("APPLOVIN_MAX_BANNER", "45035884dbb6451a");
        jpConfig.put("APPLOVIN_MAX_INTERSTITIAL", "9209d231c142c7b4");
        jpConfig.put("APPLOVIN_MAX_RV_BACKFILL", "ea5dbd409e151cd1");
        jpConfig.put("APPLOVIN_MAX_VIDEO_1", "c763007973abbf72");
        jpConfig.put("APPLOVIN_MAX_VIDEO_2", "0218ddd7d8c0aefe");
        jpConfig.put("APPLOVIN_MAX_APP_OPEN", "");
        jpConfig.put("APS_APP_ID", "YOUR_APS_APP_ID");
        jpConfig.put("APS_BANNER_PHONE_SLOT_ID", "852075ed-1f01-4e09-9a2a-b9567724f709");
        jpConfig.put("APS_BANNER_TABLET_SLOT_ID", "7a65b824-c720-4559-be48-c74b104fa78e");
        jpConfig.put("APS_VIDEO_INTERSTITIAL_SLOT_ID", "f1e32e5b-8927-4392-bfa6-c9c568560f95");
        jpConfig.put("APS_REWARDED_VIDEO_SLOT_ID", "a9aa138e-e83e-4561-9922-7cacadda44f1");
        jpConfig.put("EVTAVIO_API_KEY", "");
        jpConfig.put("ODEEO_APP_KEY", "");
        jpConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_PROD", "");
        jpConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_STAGING", "");
        // jp stores "" for LAT, cohort, runtime key and audio, so wsConfig's filled values are
        // replaced in jpConfig whatever the helper passed along.
        jpConfig.put("AD_INFRA_VIDEO_LAT", "");
        jpConfig.put("AD_INFRA_VIDEO_COHORT", "");
        jpConfig.put("AD_INFRA_VIDEO_RUNTIME_KEY", "");
        jpConfig.put("AUDIO_AD_UI", "");
        // Direct put under 24, the same integer the primary table passes to the helper for ts.
        fallbackConfigs.put(24, jpConfig);

        // A fresh chain under 27. Every setting after APPLOVIN_MAX_APP_KEY is "", including
        // APS_APP_ID, which every other block in either table fills. The block is then put under
        // 33.
        final HashMap tmConfig = Helpers.putNestedMap(27, fallbackConfigs,
                new HashMap<String, Object>(), "CONFIG_NAME", "tm");
        tmConfig.put("APPLOVIN_MAX_APP_KEY", "YOUR_APPLOVIN_SDK_KEY");
        tmConfig.put("APPLOVIN_MAX_BANNER", "");
        tmConfig.put("APPLOVIN_MAX_INTERSTITIAL", "");
        tmConfig.put("APPLOVIN_MAX_RV_BACKFILL", "");
        tmConfig.put("APPLOVIN_MAX_VIDEO_1", "");
        tmConfig.put("APPLOVIN_MAX_VIDEO_2", "");
        tmConfig.put("APPLOVIN_MAX_APP_OPEN", "");
        tmConfig.put("APS_APP_ID", "");
        tmConfig.put("APS_BANNER_PHONE_SLOT_ID", "");
        tmConfig.put("APS_BANNER_TABLET_SLOT_ID", "");
        tmConfig.put("APS_VIDEO_INTERSTITIAL_SLOT_ID", "");
        tmConfig.put("APS_REWARDED_VIDEO_SLOT_ID", "");
        tmConfig.put("EVTAVIO_API_KEY", "");
        tmConfig.put("ODEEO_APP_KEY", "");
        tmConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_PROD", "");
        tmConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_STAGING", "");
        tmConfig.put("AD_INFRA_VIDEO_LAT", "");
        tmConfig.put("AD_INFRA_VIDEO_COHORT", "");
        tmConfig.put("AD_INFRA_VIDEO_RUNTIME_KEY", "");
        tmConfig.put("AUDIO_AD_UI", "");
        // Stores tmConfig directly under 33, the integer that the primary table passes to the
        // helper for xs.
        fallbackConfigs.put(33, tmConfig);

        // The helper receives 35, fallbackConfigs, a fresh HashMap and the CONFIG_NAME "wsl" pair.
        final HashMap wslConfig = Helpers.putNestedMap(35, fallbackConfigs,
                new HashMap<String, Object>(), "CONFIG_NAME", "wsl");
        wslConfig.put("APPLOVIN_MAX_APP_KEY", "YOUR_APPLOVIN_SDK_KEY");
        wslConfig.put("APPLOVIN_MAX_BANNER", "fe5c140a49749136");
        wslConfig.put("APPLOVIN_MAX_INTERSTITIAL", "51bccc91b56b2b12");
        wslConfig.put("APPLOVIN_MAX_RV_BACKFILL", "b286e37f86ed6996");
        wslConfig.put("APPLOVIN_MAX_VIDEO_1", "f41816add7163b01");
        wslConfig.put("APPLOVIN_MAX_VIDEO_2", "f319c4792325941e");
        wslConfig.put("APPLOVIN_MAX_APP_OPEN", "");
        wslConfig.put("APS_APP_ID", "YOUR_APS_APP_ID");
        wslConfig.put("APS_BANNER_PHONE_SLOT_ID", "501a3d98-5768-48d4-92fd-20a9a5b77f78");
        wslConfig.put("APS_BANNER_TABLET_SLOT_ID", "59863f48-0ed1-4920-b3a6-52032fe0e65c");
        wslConfig.put("APS_VIDEO_INTERSTITIAL_SLOT_ID", "440b4dd2-7317-4231-b72e-77ee042a84c9");
        wslConfig.put("APS_REWARDED_VIDEO_SLOT_ID", "fee07a11-3a87-443a-a644-6fe1d6480acd");
        wslConfig.put("EVTAVIO_API_KEY", "");
        wslConfig.put("ODEEO_APP_KEY", "");
        wslConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_PROD", "");
        wslConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_STAGING", "");
        wslConfig.put("AD_INFRA_VIDEO_LAT", "");
        wslConfig.put("AD_INFRA_VIDEO_COHORT", "");
        wslConfig.put("AD_INFRA_VIDEO_RUNTIME_KEY", "");
        wslConfig.put("AUDIO_AD_UI", "");

        // The helper receives 36, fallbackConfigs, wslConfig and the CONFIG_NAME "cg" pair; cg is
        // then put directly under 39.
        final HashMap cgConfig = Helpers.putNestedMap(36, fallbackConfigs,
                wslConfig, "CONFIG_NAME", "cg");
        cgConfig.put("APPLOVIN_MAX_APP_KEY", "YOUR_APPLOVIN_SDK_KEY");
        cgConfig.put("APPLOVIN_MAX_BANNER", "9685508b9a8ceff8");
        cgConfig.put("APPLOVIN_MAX_INTERSTITIAL", "1ae51e2dc30b7b5f");
        cgConfig.put("APPLOVIN_MAX_RV_BACKFILL", "d07bd4f7c87d040b");
        cgConfig.put("APPLOVIN_MAX_VIDEO_1", "ee479cbc1867a005");
        cgConfig.put("APPLOVIN_MAX_VIDEO_2", "ef3c890807285b75");
        cgConfig.put("APPLOVIN_MAX_APP_OPEN", "");
        cgConfig.put("APS_APP_ID", "YOUR_APS_APP_ID");
        cgConfig.put("APS_BANNER_PHONE_SLOT_ID", "376bdf69-1637-438e-b4e2-6590828842fc");
        cgConfig.put("APS_BANNER_TABLET_SLOT_ID", "dd2c94eb-e9ae-43a9-9a36-3f4a62745efb");
        cgConfig.put("APS_VIDEO_INTERSTITIAL_SLOT_ID", "840ac4cc-69b2-4719-ad22-d3c817531bd6");
        cgConfig.put("APS_REWARDED_VIDEO_SLOT_ID", "81aca782-3f95-45c0-be5c-d26e4a8a4f95");
        cgConfig.put("EVTAVIO_API_KEY", "");
        cgConfig.put("ODEEO_APP_KEY", "");
        cgConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_PROD", "");
        cgConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_STAGING", "");
        // cg puts no AD_INFRA_VIDEO_LAT entry, unlike wsl just above, which stores "" for it; cbc
        // and hta below also leave it out.
        cgConfig.put("AD_INFRA_VIDEO_COHORT", "");
        cgConfig.put("AD_INFRA_VIDEO_RUNTIME_KEY", "");
        cgConfig.put("AUDIO_AD_UI", "");
        // Direct put under 39; ta starts a new chain, so cgConfig ends the wsl/cg pair.
        fallbackConfigs.put(39, cgConfig);

        // The helper receives 40, fallbackConfigs, a fresh HashMap and the CONFIG_NAME "ta" pair.
        final HashMap taConfig = Helpers.putNestedMap(40, fallbackConfigs,
                new HashMap<String, Object>(), "CONFIG_NAME", "ta");
        taConfig.put("APPLOVIN_MAX_APP_KEY", "YOUR_APPLOVIN_SDK_KEY");
        taConfig.put("APPLOVIN_MAX_BANNER", "d1c83ebf8d793eb3");
        taConfig.put("APPLOVIN_MAX_INTERSTITIAL", "7469efb33df4e420");
        taConfig.put("APPLOVIN_MAX_RV_BACKFILL", "7a7655867835574e");
        taConfig.put("APPLOVIN_MAX_VIDEO_1", "e5fa1cbd769579d6");
        taConfig.put("APPLOVIN_MAX_VIDEO_2", "4e246b2558804418");
        taConfig.put("APPLOVIN_MAX_APP_OPEN", "");
        taConfig.put("APS_APP_ID", "YOUR_APS_APP_ID");
        taConfig.put("APS_BANNER_PHONE_SLOT_ID", "b923f2d7-7c33-400e-80f0-faef81e96b66");
        taConfig.put("APS_BANNER_TABLET_SLOT_ID", "86217128-ff36-47be-8937-1dd84ba3d8b9");
        taConfig.put("APS_VIDEO_INTERSTITIAL_SLOT_ID", "c81e320a-5500-4032-9137-88f67f92f32b");
        taConfig.put("APS_REWARDED_VIDEO_SLOT_ID", "07a1368a-c93c-42a8-b9bf-3fdd025cfbfb");
        taConfig.put("EVTAVIO_API_KEY", "");
        taConfig.put("ODEEO_APP_KEY", "");
        taConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_PROD", "");
        taConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_STAGING", "");
        taConfig.put("AD_INFRA_VIDEO_LAT", "");
        taConfig.put("AD_INFRA_VIDEO_COHORT", "");
        taConfig.put("AD_INFRA_VIDEO_RUNTIME_KEY", "");
        taConfig.put("AUDIO_AD_UI", "");

        // The helper receives 42, fallbackConfigs, taConfig and the CONFIG_NAME "cbc" pair. In
        // primaryConfigs, 42 goes with wsdt and cbc gets 48.
        final HashMap cbcConfig = Helpers.putNestedMap(42, fallbackConfigs,
                taConfig, "CONFIG_NAME", "cbc");
        cbcConfig.put("APPLOVIN_MAX_APP_KEY", "YOUR_APPLOVIN_SDK_KEY");
        cbcConfig.put("APPLOVIN_MAX_BANNER", "c78379a37a49ebe8");
        cbcConfig.put("APPLOVIN_MAX_INTERSTITIAL", "625bca88c2037b03");
        cbcConfig.put("APPLOVIN_MAX_RV_BACKFILL", "248619faa22655fc");
        cbcConfig.put("APPLOVIN_MAX_VIDEO_1", "d5e9096198ee2d57");
        cbcConfig.put("APPLOVIN_MAX_VIDEO_2", "4f99e4197924534d");
        cbcConfig.put("APPLOVIN_MAX_APP_OPEN", "");
        cbcConfig.put("APS_APP_ID", "YOUR_APS_APP_ID");
        cbcConfig.put("APS_BANNER_PHONE_SLOT_ID", "bdbeaa65-53d8-4c03-ae88-1d5d225a4cc4");
        cbcConfig.put("APS_BANNER_TABLET_SLOT_ID", "5077d3d9-3489-4c19-903e-159a53670dbd");
        cbcConfig.put("APS_VIDEO_INTERSTITIAL_SLOT_ID", "96509890-ccbb-4ed0-93cb-389f84f6b236");
        cbcConfig.put("APS_REWARDED_VIDEO_SLOT_ID", "83589fbf-5b19-4f28-8a09-1f138d6e6268");
        cbcConfig.put("EVTAVIO_API_KEY", "");
        cbcConfig.put("ODEEO_APP_KEY", "");
        cbcConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_PROD", "");
        cbcConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_STAGING", "");
        cbcConfig.put("AD_INFRA_VIDEO_COHORT", "");
        cbcConfig.put("AD_INFRA_VIDEO_RUNTIME_KEY", "");
        cbcConfig.put("AUDIO_AD_UI", "");

        // The helper receives 50, fallbackConfigs, cbcConfig and the CONFIG_NAME "hta" pair, the
        // same integer primary hta uses.
        final HashMap htaConfig = Helpers.putNestedMap(50, fallbackConfigs,
                cbcConfig, "CONFIG_NAME", "hta");
        htaConfig.put("APPLOVIN_MAX_APP_KEY", "YOUR_APPLOVIN_SDK_KEY");
        htaConfig.put("APPLOVIN_MAX_BANNER", "76e7094d17af9683");
        htaConfig.put("APPLOVIN_MAX_INTERSTITIAL", "381ee3ee4ff0de22");
        htaConfig.put("APPLOVIN_MAX_RV_BACKFILL", "ec3792ca689d3ab0");
        htaConfig.put("APPLOVIN_MAX_VIDEO_1", "6f340da7f7da68c2");
        htaConfig.put("APPLOVIN_MAX_VIDEO_2", "bc98bccb046f7861");
        htaConfig.put("APPLOVIN_MAX_APP_OPEN", "");
        htaConfig.put("APS_APP_ID", "YOUR_APS_APP_ID");
        htaConfig.put("APS_BANNER_PHONE_SLOT_ID", "786fc69d-131d-4761-b0e5-5496bfc0679c");
        htaConfig.put("APS_BANNER_TABLET_SLOT_ID", "f5116875-df25-42a0-b6bb-a2c4c90fc861");
        htaConfig.put("APS_VIDEO_INTERSTITIAL_SLOT_ID", "5166c521-2321-4ed2-902b-7aa93b46d06b");
        htaConfig.put("APS_REWARDED_VIDEO_SLOT_ID", "c0f0b55b-efc5-467d-b769-42953966b713");
        htaConfig.put("EVTAVIO_API_KEY", "");
        htaConfig.put("ODEEO_APP_KEY", "");
        htaConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_PROD", "");
        htaConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_STAGING", "");
        htaConfig.put("AD_INFRA_VIDEO_COHORT", "");
        htaConfig.put("AD_INFRA_VIDEO_RUNTIME_KEY", "");
        htaConfig.put("AUDIO_AD_UI", "");

        // The helper receives 51, fallbackConfigs, htaConfig and the CONFIG_NAME "sas" pair, then
        // sas is put directly under 52, the same integers the primary table uses for sas.
        final HashMap sasConfig = Helpers.putNestedMap(51, fallbackConfigs,
                htaConfig, "CONFIG_NAME", "sas");
        sasConfig.put("APPLOVIN_MAX_APP_KEY", "YOUR_APPLOVIN_SDK_KEY");
        sasConfig.put("APPLOVIN_MAX_BANNER", "c3b23655cf9c3abb");
        sasConfig.put("APPLOVIN_MAX_INTERSTITIAL", "81836fbda45b13ef");
        sasConfig.put("APPLOVIN_MAX_RV_BACKFILL", "31bdf95447f550fc");
        sasConfig.put("APPLOVIN_MAX_VIDEO_1", "2e2a6ad987889baa");
        sasConfig.put("APPLOVIN_MAX_VIDEO_2", "f68cd29df5ecab79");
        sasConfig.put("APPLOVIN_MAX_APP_OPEN", "");
        sasConfig.put("APS_APP_ID", "YOUR_APS_APP_ID");
        sasConfig.put("APS_BANNER_PHONE_SLOT_ID", "28aa86bc-7b66-4c52-988b-9cf1db4c6710");
        sasConfig.put("APS_BANNER_TABLET_SLOT_ID", "0774e8b0-9d4d-42d5-93e6-91a9bcbee2ee");
        sasConfig.put("APS_VIDEO_INTERSTITIAL_SLOT_ID", "9f89df8f-e0b3-4127-828e-48bbc22fab18");
        sasConfig.put("APS_REWARDED_VIDEO_SLOT_ID", "2ad635d4-f08c-4317-8833-de5fdf7b8e6f");
        sasConfig.put("EVTAVIO_API_KEY", "");
        sasConfig.put("ODEEO_APP_KEY", "");
        sasConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_PROD", "");
        sasConfig.put("ODEEO_ICON_AD_PLACEMENT_ID_STAGING", "");
        // Like primary sas, this block puts AD_INFRA_VIDEO_LAT as "", so both tables' maps under
        // 52 hold the key.
        sasConfig.put("AD_INFRA_VIDEO_LAT", "");
        sasConfig.put("AD_INFRA_VIDEO_COHORT", "");
        sasConfig.put("AD_INFRA_VIDEO_RUNTIME_KEY", "");
        sasConfig.put("AUDIO_AD_UI", "");
        // Last write to fallbackConfigs; it runs at the end of every call to the method, so after
        // a repeated call key 52 holds the newest sasConfig.
        fallbackConfigs.put(52, sasConfig);
    }
}
