package app.remoteconfig;

import session.SessionHolder;

import data.Counters;
import data.PuzzleInfo;
import data.SessionStats;
import data.WordStats;

import kotlinx.serialization.json.JsonObjectBuilder;

import kotlinx.serialization.json.JsonElementKt;

import app.ads5.AdUtils;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;

/**
 * Per-session state. Only the calendar counters and the adTimes, bannerTracking and phaseState
 * values round-trip through toJson and loadFromJson. sessionId, the boolean flags, lastAdView and
 * the other fields are not saved here.
 */
public final class SessionState {
    public String appVersion;
    public int dayCounter;
    public boolean isFirstLaunch;
    public boolean isInitialized;
    public boolean isNewUser;
    public boolean isPaused;
    public int sessionCount;
    public boolean isCapped;
    public boolean isWordMasterWithAds;
    public int calendarDay;
    public int sessionNumOfDay;
    public String sessionId = "";
    public String lastSessionId;
    public int totalSoftLaunchesInDay;
    public int interstitialCount;
    public long sessionStartTime;
    public int buildNumber;
    public String currScreen;
    public String previousScreen;
    public String label;
    public boolean isPopup;
    public boolean soundOn;
    public boolean isPayer;
    public int daysSinceLastPurchase;
    /** The cross-promotion (cli) state the payer score request sends. */
    public int cli;

    public SessionStats session;

    public Counters counters;

    public WordStats words;

    public PuzzleInfo puzzle;

    public DayDataSerializer adTimes;

    public LastAdView lastAdView;

    public BannerTracking bannerTracking;

    public SessionHolder phaseState;

    /** The entry of the runtime's maxAds list that the MAX client config takes; nothing sets it, so the first. */
    public int configIndex;

    /** Foreground time (resume to pause, in seconds) that MediationManager.updateAppUsageTime adds up. */
    public UsageStats usageStats = new UsageStats();

    public static final class UsageStats {
        public long totalActiveTime;
        public long sessionActiveTime;
        public long interstitialActiveTime;
        public long rewardedActiveTime;
        public long appOpenActiveTime;
    }

    /**
     * Applies only the keys present in jsonObject; an absent key leaves its field unchanged. A key
     * that is present but whose value is null, or makes the parser return null, gets a default.
     * Counters and times default to 0, lastAdViewName to "", the tracking flags and
     * phaseLogicToRun to -1, and the fractions to 0.0. adTimes, bannerTracking and phaseState must
     * be non-null before a matching key is read. Example: {"calendarDay": null} sets calendarDay
     * to 0, while {} leaves it as it was.
     */
    public final void loadFromJson(JsonObject jsonObject) {
        if (jsonObject.containsKey("calendarDay")) {
            JsonElement element = jsonObject.get("calendarDay");
            Integer value;
            if (element != null) {
                value = JsonElementKt.getIntOrNull(JsonElementKt.getJsonPrimitive(element));
            } else {
                value = null;
            }

            this.calendarDay = value != null ? value : 0;
        }

        // The key spelling differs from the field name and must match the key written in toJson.
        if (jsonObject.containsKey("sessionNumOfTheDay")) {
            JsonElement element = jsonObject.get("sessionNumOfTheDay");
            Integer value;
            if (element != null) {
                value = JsonElementKt.getIntOrNull(JsonElementKt.getJsonPrimitive(element));
            } else {
                value = null;
            }

            this.sessionNumOfDay = value != null ? value : 0;
        }

        if (jsonObject.containsKey("totalSoftLaunchInADay")) {
            JsonElement element = jsonObject.get("totalSoftLaunchInADay");
            Integer value;
            if (element != null) {
                value = JsonElementKt.getIntOrNull(JsonElementKt.getJsonPrimitive(element));
            } else {
                value = null;
            }

            this.totalSoftLaunchesInDay = value != null ? value : 0;
        }

        // Close times and time-since values are longs with a fallback of 0L. The int counters fall
        // back to 0.
        if (jsonObject.containsKey("lastRVCloseTime")) {
            JsonElement element = jsonObject.get("lastRVCloseTime");
            Long value;
            if (element != null) {
                value = JsonElementKt.getLongOrNull(JsonElementKt.getJsonPrimitive(element));
            } else {
                value = null;
            }

            this.adTimes.lastRVCloseTime = value != null ? value : 0L;
        }

        if (jsonObject.containsKey("lastITCloseTime")) {
            JsonElement element = jsonObject.get("lastITCloseTime");
            Long value;
            if (element != null) {
                value = JsonElementKt.getLongOrNull(JsonElementKt.getJsonPrimitive(element));
            } else {
                value = null;
            }

            this.adTimes.lastITCloseTime = value != null ? value : 0L;
        }

        if (jsonObject.containsKey("lastAudioViewTime")) {
            JsonElement element = jsonObject.get("lastAudioViewTime");
            Long value;
            if (element != null) {
                value = JsonElementKt.getLongOrNull(JsonElementKt.getJsonPrimitive(element));
            } else {
                value = null;
            }

            this.adTimes.lastAudioViewTime = value != null ? value : 0L;
        }

        if (jsonObject.containsKey("lastAudioCloseTime")) {
            JsonElement element = jsonObject.get("lastAudioCloseTime");
            Long value;
            if (element != null) {
                value = JsonElementKt.getLongOrNull(JsonElementKt.getJsonPrimitive(element));
            } else {
                value = null;
            }

            this.adTimes.lastAudioCloseTime = value != null ? value : 0L;
        }

        if (jsonObject.containsKey("capRVCount")) {
            JsonElement element = jsonObject.get("capRVCount");
            Integer value;
            if (element != null) {
                value = JsonElementKt.getIntOrNull(JsonElementKt.getJsonPrimitive(element));
            } else {
                value = null;
            }

            this.adTimes.capRVCount = value != null ? value : 0;
        }

        // The three prevSession keys fill the previous-session counters. toJson writes them from
        // the current-session counters, so one save and load shifts current values into previous.
        if (jsonObject.containsKey("prevSessionCoinGranted")) {
            JsonElement element = jsonObject.get("prevSessionCoinGranted");
            Integer value;
            if (element != null) {
                value = JsonElementKt.getIntOrNull(JsonElementKt.getJsonPrimitive(element));
            } else {
                value = null;
            }

            this.adTimes.prevSessionCoinGranted = value != null ? value : 0;
        }

        if (jsonObject.containsKey("prevSessionRVCapHit")) {
            JsonElement element = jsonObject.get("prevSessionRVCapHit");
            Integer value;
            if (element != null) {
                value = JsonElementKt.getIntOrNull(JsonElementKt.getJsonPrimitive(element));
            } else {
                value = null;
            }

            this.adTimes.prevSessionRVCapHit = value != null ? value : 0;
        }

        if (jsonObject.containsKey("prevSessionRVWatched")) {
            JsonElement element = jsonObject.get("prevSessionRVWatched");
            Integer value;
            if (element != null) {
                value = JsonElementKt.getIntOrNull(JsonElementKt.getJsonPrimitive(element));
            } else {
                value = null;
            }

            this.adTimes.prevSessionRVWatched = value != null ? value : 0;
        }

        if (jsonObject.containsKey("lastAdViewName")) {
            JsonElement element = jsonObject.get("lastAdViewName");
            String name;
            if (element != null) {
                name = JsonElementKt.getContentOrNull(JsonElementKt.getJsonPrimitive(element));
            } else {
                name = null;
            }

            // An unreadable name falls back to an empty string, so lastAdViewName is never null
            // after this key is loaded.
            if (name == null) {
                name = "";
            }

            this.adTimes.lastAdViewName = name;
        }

        if (jsonObject.containsKey("lastAdViewTime")) {
            JsonElement element = jsonObject.get("lastAdViewTime");
            Long value;
            if (element != null) {
                value = JsonElementKt.getLongOrNull(JsonElementKt.getJsonPrimitive(element));
            } else {
                value = null;
            }

            this.adTimes.lastAdViewTime = value != null ? value : 0L;
        }

        if (jsonObject.containsKey("timeSinceLastIT")) {
            JsonElement element = jsonObject.get("timeSinceLastIT");
            Long value;
            if (element != null) {
                value = JsonElementKt.getLongOrNull(JsonElementKt.getJsonPrimitive(element));
            } else {
                value = null;
            }

            this.adTimes.timeSinceLastIT = value != null ? value : 0L;
        }

        if (jsonObject.containsKey("timeSinceLastRV")) {
            JsonElement element = jsonObject.get("timeSinceLastRV");
            Long value;
            if (element != null) {
                value = JsonElementKt.getLongOrNull(JsonElementKt.getJsonPrimitive(element));
            } else {
                value = null;
            }

            this.adTimes.timeSinceLastRV = value != null ? value : 0L;
        }

        if (jsonObject.containsKey("timeSinceLastAO")) {
            JsonElement element = jsonObject.get("timeSinceLastAO");
            Long value;
            if (element != null) {
                value = JsonElementKt.getLongOrNull(JsonElementKt.getJsonPrimitive(element));
            } else {
                value = null;
            }

            this.adTimes.timeSinceLastAO = value != null ? value : 0L;
        }

        if (jsonObject.containsKey("timeSinceLastMP")) {
            JsonElement element = jsonObject.get("timeSinceLastMP");
            Long value;
            if (element != null) {
                value = JsonElementKt.getLongOrNull(JsonElementKt.getJsonPrimitive(element));
            } else {
                value = null;
            }

            this.adTimes.timeSinceLastMP = value != null ? value : 0L;
        }

        if (jsonObject.containsKey("timeSinceLastSTA")) {
            JsonElement element = jsonObject.get("timeSinceLastSTA");
            Long value;
            if (element != null) {
                value = JsonElementKt.getLongOrNull(JsonElementKt.getJsonPrimitive(element));
            } else {
                value = null;
            }

            this.adTimes.timeSinceLastSTA = value != null ? value : 0L;
        }

        if (jsonObject.containsKey("timeSinceLastAudio")) {
            JsonElement element = jsonObject.get("timeSinceLastAudio");
            Long value;
            if (element != null) {
                value = JsonElementKt.getLongOrNull(JsonElementKt.getJsonPrimitive(element));
            } else {
                value = null;
            }

            this.adTimes.timeSinceLastAudio = value != null ? value : 0L;
        }

        if (jsonObject.containsKey("lastAudioCloseTimestamp")) {
            JsonElement element = jsonObject.get("lastAudioCloseTimestamp");
            Long value;
            if (element != null) {
                value = JsonElementKt.getLongOrNull(JsonElementKt.getJsonPrimitive(element));
            } else {
                value = null;
            }

            this.adTimes.lastAudioCloseTimestamp = value != null ? value : 0L;
        }

        if (jsonObject.containsKey("bannerRequestTrackingFlag")) {
            JsonElement element = jsonObject.get("bannerRequestTrackingFlag");
            Integer value;
            if (element != null) {
                value = JsonElementKt.getIntOrNull(JsonElementKt.getJsonPrimitive(element));
            } else {
                value = null;
            }

            // The fallback here is -1, not 0, so an unreadable flag loads as -1.
            this.bannerTracking.requestTrackingFlag = value != null ? value : -1;
        }

        if (jsonObject.containsKey("bannerRequestTrackingFraction")) {
            JsonElement element = jsonObject.get("bannerRequestTrackingFraction");
            Double value;
            if (element != null) {
                // Fractions are read as doubles through StackTraceFormatter rather than the
                // primitive helpers used for the other keys. The 0.0F fallback widens to 0.0.
                value = StackTraceFormatter.toDoubleOrNull(element);
            } else {
                value = null;
            }

            this.bannerTracking.requestTrackingFraction = value != null ? value : 0.0F;
        }

        if (jsonObject.containsKey("bannerPositionTrackingFlag")) {
            JsonElement element = jsonObject.get("bannerPositionTrackingFlag");
            Integer value;
            if (element != null) {
                value = JsonElementKt.getIntOrNull(JsonElementKt.getJsonPrimitive(element));
            } else {
                value = null;
            }

            this.bannerTracking.positionTrackingFlag = value != null ? value : -1;
        }

        if (jsonObject.containsKey("bannerPositionTrackingFraction")) {
            JsonElement element = jsonObject.get("bannerPositionTrackingFraction");
            Double value;
            if (element != null) {
                value = StackTraceFormatter.toDoubleOrNull(element);
            } else {
                value = null;
            }

            this.bannerTracking.positionTrackingFraction = value != null ? value : 0.0F;
        }

        if (jsonObject.containsKey("currentPhase")) {
            JsonElement element = jsonObject.get("currentPhase");
            Integer value;
            if (element != null) {
                value = JsonElementKt.getIntOrNull(JsonElementKt.getJsonPrimitive(element));
            } else {
                value = null;
            }

            this.phaseState.currentPhase = value != null ? value : 0;
        }

        if (jsonObject.containsKey("previousPhase")) {
            JsonElement element = jsonObject.get("previousPhase");
            Integer value;
            if (element != null) {
                value = JsonElementKt.getIntOrNull(JsonElementKt.getJsonPrimitive(element));
            } else {
                value = null;
            }

            this.phaseState.previousPhase = value != null ? value : 0;
        }

        if (jsonObject.containsKey("phaseLogicToRun")) {
            JsonElement element = jsonObject.get("phaseLogicToRun");
            Integer value;
            if (element != null) {
                value = JsonElementKt.getIntOrNull(JsonElementKt.getJsonPrimitive(element));
            } else {
                value = null;
            }

            // phaseLogicToRun falls back to -1, unlike currentPhase and previousPhase, which fall
            // back to 0.
            this.phaseState.phaseLogicToRun = value != null ? value : -1;
        }

    }

    /**
     * Always writes every key that loadFromJson reads, so loading this output overwrites each of
     * those fields. Key order does not matter, since loading looks keys up by name.
     */
    public final JsonObject toJson() {
        JsonObjectBuilder builder = new JsonObjectBuilder();
        AdUtils.putNumber(builder, "calendarDay", this.calendarDay);
        AdUtils.putNumber(builder, "sessionNumOfTheDay", this.sessionNumOfDay);
        AdUtils.putNumber(builder, "totalSoftLaunchInADay", this.totalSoftLaunchesInDay);
        AdUtils.putNumber(builder, "lastITCloseTime", this.adTimes.lastITCloseTime);
        AdUtils.putNumber(builder, "lastRVCloseTime", this.adTimes.lastRVCloseTime);
        AdUtils.putNumber(builder, "lastAudioViewTime", this.adTimes.lastAudioViewTime);
        AdUtils.putNumber(builder, "lastAudioCloseTime", this.adTimes.lastAudioCloseTime);
        AdUtils.putNumber(builder, "capRVCount", this.adTimes.capRVCount);
        // Saved from the current-session counters; loaded back into the previous-session ones.
        AdUtils.putNumber(builder, "prevSessionCoinGranted", this.adTimes.sessionCoinGranted);
        AdUtils.putNumber(builder, "prevSessionRVCapHit", this.adTimes.sessionRVCapHit);
        AdUtils.putNumber(builder, "prevSessionRVWatched", this.adTimes.sessionRVWatched);
        AdUtils.putString(builder, "lastAdViewName", this.adTimes.lastAdViewName);
        AdUtils.putNumber(builder, "lastAdViewTime", this.adTimes.lastAdViewTime);
        AdUtils.putNumber(builder, "timeSinceLastIT", this.adTimes.timeSinceLastIT);
        AdUtils.putNumber(builder, "timeSinceLastRV", this.adTimes.timeSinceLastRV);
        AdUtils.putNumber(builder, "timeSinceLastAO", this.adTimes.timeSinceLastAO);
        AdUtils.putNumber(builder, "timeSinceLastMP", this.adTimes.timeSinceLastMP);
        AdUtils.putNumber(builder, "timeSinceLastSTA", this.adTimes.timeSinceLastSTA);
        AdUtils.putNumber(builder, "timeSinceLastAudio", this.adTimes.timeSinceLastAudio);
        AdUtils.putNumber(builder, "lastAudioCloseTimestamp", this.adTimes.lastAudioCloseTimestamp);
        AdUtils.putNumber(builder, "bannerRequestTrackingFlag", this.bannerTracking.requestTrackingFlag);
        // Fractions are written as doubles and read back with doubleOrNull.
        AdUtils.putNumber(builder, "bannerRequestTrackingFraction", this.bannerTracking.requestTrackingFraction);
        AdUtils.putNumber(builder, "bannerPositionTrackingFlag", this.bannerTracking.positionTrackingFlag);
        AdUtils.putNumber(builder, "bannerPositionTrackingFraction", this.bannerTracking.positionTrackingFraction);
        AdUtils.putNumber(builder, "currentPhase", this.phaseState.currentPhase);
        AdUtils.putNumber(builder, "previousPhase", this.phaseState.previousPhase);
        AdUtils.putNumber(builder, "phaseLogicToRun", this.phaseState.phaseLogicToRun);
        return builder.build();
    }
}
