/*
 * Records an event and persists the store only when the event was accepted.
 */
package tracking

import app.serial2.TrackingEvent

suspend fun trackEvent(owner: TrackingManager, event: TrackingEvent) {
    if (owner.dataStore!!.track(event)) {
        owner.dataStore!!.save()
    }
}
