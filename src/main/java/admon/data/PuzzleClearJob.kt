/*
 * Reads the puzzle type and time from a JSON object and reports them through ReportClickCoroutine
 * on the IO dispatcher, but only when the client's history is enabled. Any exception from parsing
 * or reporting is logged, not rethrown.
 */
package admon.data

import app.download.Logger2
import app.historical.ReportClickCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive

class PuzzleClearJob(
    private val client: FeatureController,
    private val data: JsonObject,

) {
    suspend fun run() {
        val historicalClient = client.dbHelper
        if (historicalClient.isEnabled) {
            try {
                // A missing key or a JSON null gives an empty type. A non-primitive value makes
                // jsonPrimitive throw, and the catch below logs that.
                val puzzleType = if (data.containsKey("puzzleType")) {
                    data["puzzleType"]?.jsonPrimitive?.contentOrNull ?: ""
                } else {
                    ""
                }
                // -1 marks a missing puzzle time, 0 an unreadable one
                val puzzleTime = if (data.containsKey("puzzleTime")) {
                    // For example, a value of 42 gives 42, while "abc" gives 0.
                    data["puzzleTime"]?.jsonPrimitive?.intOrNull ?: 0
                } else {
                    -1
                }

                // Runs on the IO dispatcher within the caller's coroutine, so run returns after reporting
                // ends and its failures are caught here.
                withContext(Dispatchers.IO) {
                    ReportClickCoroutine(puzzleTime, puzzleType, historicalClient).run()
                }


            } catch (e: Exception) {
                Logger2.error("Feature:", "HistoricalClient: onPuzzleClear", e)
            }
        }

    }
}
