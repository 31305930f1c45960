package app.tracking

import ad.model.AdUnitData

/** The result of a screen-transition show attempt, as the unit keeps it: "name@loaded@views". */
object ShowTracker {
    fun describe(adUnit: AdUnitData): String = "${adUnit.name}@${adUnit.isLoaded}@${adUnit.viewCount}"
}
