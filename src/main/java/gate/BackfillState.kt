package gate

/** The backfill gate, as the interstitial controller names it. */
typealias BackfillState = ads.mediation2.BackfillState
