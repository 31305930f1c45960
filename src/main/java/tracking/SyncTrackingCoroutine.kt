/*
 * Suspends while the owner's tracking sync manager performs one sync.
 */
package tracking

suspend fun syncTracking(owner: TrackingManager) {
    owner.trackingSyncManager.performSync()
}
