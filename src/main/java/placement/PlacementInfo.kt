package placement

/**
 * One placement of the external waterfall: the network that serves it and its placement id,
 * whose second "_" part is the placement's price (MaxMediationBridge.parsePriceFromPlacement).
 */
class PlacementInfo(
    @JvmField val network: String = "",
    @JvmField val placementId: String = "",
)
