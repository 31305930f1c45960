package app.config

/** The rewarded feature's interstitial slots: slot i is 1 when "interstitial_(i+1)" also serves rewarded calls. */
class PlacementSlots {
    var slots: List<Int> = emptyList()
}
