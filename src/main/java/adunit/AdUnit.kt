package adunit

import ad.model.AdUnitIt

/** A MAX interstitial unit, as the interstitial controller reads it. */
typealias AdUnit = AdUnitIt

/** The placement a unit serves is its name (INTERSTITIAL, RV_BACKFILL...). */
val AdUnitIt.placement: String
    get() = name
