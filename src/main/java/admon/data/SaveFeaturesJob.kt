/*
 * Turns the inactivity controller's state into a JSON object of string values and stores it under
 * ADMON_FEATURES_STATE_STORE in the tracker's primitive settings. The tracker singleton is created
 * on first use. The write happens under the client's lock, and failures are logged.
 */
package admon.data

import app.admon2.MultiMediationTracker
import app.download.Logger2
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class SaveFeaturesJob(
    private val client: FeatureController,
) {
    suspend fun run() {
        try {
            if (MultiMediationTracker.sharedInstance == null) {
                MultiMediationTracker.sharedInstance = MultiMediationTracker(7)
            }
            val adMonData =
                MultiMediationTracker.sharedInstance!!.getPrimitiveSettings()
            val fullMap: MutableMap<String, JsonElement> = LinkedHashMap<String, JsonElement>()
            // Insertion-ordered maps keep keys in the order fillStateMap added them, so each save
            // writes the same JSON key order.
            val map = LinkedHashMap<String, String>()
            client.inactivityController.fillStateMap(map)
            for ((key, value) in map) {
                fullMap.put(key, JsonPrimitive(value))
            }

            val json = JsonObject(fullMap).toString()
            client.scope.withLock {
                adMonData.putString2("ADMON_FEATURES_STATE_STORE", json)
            }

        } catch (e: Exception) {
            Logger2.error(
                "Feature:",
                "Exception while saving admon features data",
                e,
            )
        }
    }
}
