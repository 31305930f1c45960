package state

/** The backfill gate, as the multiple interstitials name it. */
typealias RvBackfillStatus = ads.mediation2.BackfillState
