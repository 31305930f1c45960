package ads.rewarded

import ad.model.AdUnitData

// The unit state the rewarded show path reads when it looks for a default unit to show first.

/** 5 while the unit holds a loaded ad waiting to be shown, else 0. */
internal val AdUnitData.status: Int
    get() = if (isLoaded) 5 else 0

/**
 * A default unit is the type's fallback unit, the one named with index 0 ("AMRV0": network, type
 * marker, 0), which carries no floor.
 */
internal val AdUnitData.isDefaultAdUnit: Boolean
    get() = name.endsWith("0") && floorType == "no_floor"
