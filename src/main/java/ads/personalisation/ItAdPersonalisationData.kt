/*
 * Holds three counters (puzzles completed, last show time, puzzles cleared today) and moves them
 * to and from a string-keyed save map. Saving packs the counters into a JSON object and stores its
 * text under "itAdsPer". Loading reads that text back, parses it a second time as an object, and
 * uses zero for any missing or non-numeric field. Loading also sets the daily count to zero when
 * the current session state reports capped. Both directions log and swallow any exception, so
 * fields assigned before the failure keep their new values.
 */
package ads.personalisation

import ads.mediation2.session
import app.remoteconfig.SessionState
import sdk.AdSdk
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import app.download.Logger2 as Logger
import app.units.AdUnitManager

class ItAdPersonalisationData {
    var puzzlesCompleted = 0
    var lastShowTime: Long = 0
    var clearedToday: Int = 0
    var adsFlag = false
    val cache = AdUnitManager(12)

    init {
        // Default pairs, created but never stored
        Pair(-1, -1)
        Pair(-1, -1)
        Pair(-1, -1)
        Pair(0L, 0L)
    }


    fun loadFromJson(jsonObject: JsonObject){
        try {
            // Returns without touching any field when the key is absent or holds JSON null. The
            // value is a string containing serialized JSON, which is why it is parsed again on the
            // next line.
            val adsPerStr = jsonObject["itAdsPer"]?.jsonPrimitive?.contentOrNull ?: return
            val adsPerJson = Json.parseToJsonElement(adsPerStr).jsonObject
            puzzlesCompleted = adsPerJson["numPuzzleCompleteSinceInterstitial"]?.jsonPrimitive?.intOrNull ?: 0
            lastShowTime = adsPerJson["lastItPlacementShowTime"]?.jsonPrimitive?.longOrNull ?: 0L
            clearedToday = adsPerJson["puzzleClearedToday"]?.jsonPrimitive?.intOrNull ?: 0
            // The cast throws if the session target is another type. The catch then logs it, but
            // the three fields set above keep their loaded values.
            if((AdSdk.getInstance().session.target as SessionState).isCapped) clearedToday = 0
            Logger.debug(
                "Feature:", 
                "itAdPersonalisation: load data: last session data num puzzle cleared: $puzzlesCompleted last IT show time: $lastShowTime puzzle cleared today: $clearedToday"
            )
        }catch (e: Exception){
            Logger.error("Feature:", "itAdPersonalisation: exception in loading data $e")
        }
    }

    fun saveToJson(jsonObject: LinkedHashMap<String,String>){
        try {
            val adsPer = buildJsonObject {
                put("numPuzzleCompleteSinceInterstitial", puzzlesCompleted)
                put("lastItPlacementShowTime", lastShowTime)
                put("puzzleClearedToday", clearedToday)
            }
            // Stored as text rather than as a nested object, matching the string parse in
            // loadFromJson. An example value is
            // {"numPuzzleCompleteSinceInterstitial":3,"lastItPlacementShowTime":0,"puzzleClearedToday":1}.
            jsonObject["itAdsPer"]  = adsPer.toString()
            Logger.debug(
                "Feature:", 
                "itAdPersonalisation: save data: last session data num puzzle cleared: $puzzlesCompleted last IT show time: $lastShowTime puzzle cleared today: $clearedToday"
            )
        }catch (e: Exception){
            Logger.error("Feature:", "itAdPersonalisation: exception in saving data $e")
        }
    }
}
