package app.ads8

import java.util.Collections
import java.util.LinkedHashMap

/**
 * Tracks which ad requests have already returned.
 */
object AdUnitValidator {
    
    // Thread-safe map of returned ad requests. Key: AdRequestId
    val adReturnedIdMap: MutableMap<String, Boolean> = Collections.synchronizedMap(
        LinkedHashMap()
    )

    /**
     * Marks an ad request as returned (processed).
     *
     * @param adRequestId The unique ID of the ad request.
     * @return True if the ad request was already marked as returned, False otherwise.
     */
    fun markAdReturned(adRequestId: String): Boolean {
        try {
            // Holding the synchronized map's own lock makes the removeAll iteration and the
            // check-then-put below a single step for every caller that uses this map.
            synchronized(adReturnedIdMap) {
                try {
                    // Drop entries that are no longer marked as returned
                    adReturnedIdMap.entries.removeAll { !it.value }
                } catch (eatchCacheValid: Throwable) {
                    RemoteErrorLogger.saveErrorLog(
                        eatchCacheValid.stackTraceToString().lineSequence().take(10).joinToString("\n"),
                        "IS_AD_RETURNED_EXCEPTION"
                    )
                }
                
                // If present, return true immediately
                if (adReturnedIdMap.containsKey(adRequestId)) return true
                
                // Otherwise, mark as returned and return false
                adReturnedIdMap[adRequestId] = true
                // Only true is stored here, so an id stays in the map until something sets its
                // value to false.
                return false
            }
        } catch (eatchCacheValid: Throwable) {
            RemoteErrorLogger.saveErrorLog(
                eatchCacheValid.stackTraceToString().lineSequence().take(10).joinToString("\n"),
                "IS_AD_RETURNED_OUTSIDE_EXCEPTION"
            )
            // On failure the id is reported as not yet returned.
            return false
        }
    }

    /** The names callers use for [markAdReturned]: each answers whether the id had already returned. */
    fun isValid(adRequestId: String): Boolean = markAdReturned(adRequestId)

    fun isBlocked(adRequestId: String): Boolean = markAdReturned(adRequestId)

    fun isRequestHandled(adRequestId: String): Boolean = markAdReturned(adRequestId)

    fun isRequestBlocked(adRequestId: String): Boolean = markAdReturned(adRequestId)
}
