/*
 * A suspend block, run in a coroutine scope, that counts one load of the named ad unit and logs
 * it; the session and continuation it is given are not kept.
 */
package app.session

import ads.mediation2.AdViewTracker
import app.download.Logger2
import app.handler.EventHandler
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Counts a MAX ad unit's load in the session's counters ("load:name"). */
class AdUnitLoadedTask(
    @Suppress("UNUSED_PARAMETER") session: EventHandler,
    private val adUnitName: String,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Each run adds one to the counter keyed by the unit's name, so a unit named "inter1"
        // counts under "load:inter1".
        AdViewTracker.counters.increment("load:$adUnitName")
        Logger2.debug("Mediation: Max:", "Session: ad unit loaded - $adUnitName")
    }
}
