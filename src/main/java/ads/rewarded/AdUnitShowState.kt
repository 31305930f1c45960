package ads.rewarded

import ad.model.AdUnitData
import app.ads2.AdUnitRegistry

// The unit state the rewarded show path reads when it looks for a default unit to show first.

/** 5 while the unit holds a loaded ad waiting to be shown, else 0. */
internal val AdUnitData.status: Int
    get() = if (isLoaded) 5 else 0

/**
 * Whether the unit runs under its default ad unit id, the registry's id for its tag ("AMRV0"...)
 * rather than one of the ids bought at a floor price.
 */
internal val AdUnitData.isDefaultAdUnit: Boolean
    get() = adUnitId.isNotEmpty() && adUnitId == AdUnitRegistry.getAdUnitId(name)
