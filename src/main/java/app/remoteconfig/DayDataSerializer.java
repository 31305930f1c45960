/*
 * Holds one session's ad timing as plain public fields with no logic: close times, cool-downs,
 * time-since values, view times per ad type, and RV and coin counts for this session and the
 * previous one.
 */
package app.remoteconfig;

/**
 * The ad times of SessionState.adTimes: close times, cool-downs and counters of the session.
 * Only the times and counters listed in SessionState round-trip through its JSON.
 */
public final class DayDataSerializer {
    /**
     * Numeric fields start at 0 by Java default until a caller assigns them, and nothing here
     * checks their ranges or units.
     */
    public long lastCloseTime;
    public long interstitialCoolDown;
    public long audioAdsCoolDown;
    public long rewardedCoolDown;
    public long appOpenCoolDown;
    public long nativeCoolDown;
    public long audioCoolDown;
    public long audioLastCloseTime;
    public long accumulatedTime;
    public long lastExitTimestamp;
    /**
     * String fields start empty rather than null, but because they are public they can still be
     * set to null.
     */
    public String lastScreenName = "";
    public int rewardedVideoCount;
    public int capHitCount;

    public long lastRVCloseTime;
    public long lastITCloseTime;
    public long lastAudioViewTime;
    public long lastAudioCloseTime;
    public int capRVCount;
    public int prevSessionCoinGranted;
    public int prevSessionRVCapHit;
    public int prevSessionRVWatched;
    public int sessionCoinGranted;
    public int sessionRVCapHit;
    public int sessionRVWatched;
    public String lastAdViewName = "";
    public long lastAdViewTime;
    public long timeSinceLastIT;
    public long timeSinceLastRV;
    public long timeSinceLastAO;
    public long timeSinceLastMP;
    public long timeSinceLastSTA;
    public long timeSinceLastAudio;
    public long lastAudioCloseTimestamp;

    public long gameplayInterstitialViewedTime;
    public long gameplayRewardedViewedTime;
    public long gamePlayVideoAdViewedTime;
    public long crossPromoAdViewedTime;
    public long screenTransitionAdViewedTime;
    public long sessionStartTime;
    public long lastAdTimestamp;
    public String lastRevenueTag = "";
}
