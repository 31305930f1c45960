package app.placement

import app.js.JsEngine
import org.json.JSONArray

/** The runtime casts its placement registry to this name to reach the engine and load placements. */
typealias PlacementRepositoryImpl = PlacementRegistry

/** Keeps the placements from the initialization JSON; ad loads are asked of the scripts. */
class PlacementRegistry(val jsEngine: JsEngine) : PlacementRegistrySource {
    private val placements = mutableMapOf<String, AdContent>()

    /** Reads the placement array; a malformed JSON throws JSONException to the caller. */
    fun loadPlacements(placementJson: String, host: PlacementHost) {
        val array = JSONArray(placementJson)
        for (i in 0 until array.length()) {
            val placement = array.getJSONObject(i)
            val name = placement.getString("name")
            placements[name] = AdContent(placement.optString("id", name), name, host)
        }
    }

    override fun getPlacement(placementName: String) = placements[placementName]

    override suspend fun loadAd(placementName: String) =
        jsEngine.executor.callJsAsync("HYPRPlacementController.loadAd", "'$placementName'", "null") == true
}
