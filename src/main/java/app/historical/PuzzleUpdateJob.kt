/*
 * Records one puzzle clear in AggregatedGameData. It looks up a row keyed by selectedLevel as
 * midNightTimeStamp together with the clear type. If none exists it inserts a row, otherwise it
 * updates that row. In debug mode it then reads back and logs the aggregated game data.
 */
package app.historical

import ads.metrics.AggregatedGameDataQuery
import ads.metrics.CursorMapper
import ads.metrics.DataFactory
import app.cash.sqldelight.db.QueryResult
import app.download.Logger2
import sdk.AdSdk

class PuzzleUpdateJob(
    private val repository: HistoricalRepository,
    private val selectedLevel: Long,
    private val puzzle: PuzzleClearData
) {
    fun run() {
        val queries = repository.database.secondary
        // Raw lookup yields the first matching timestamp, or null when no row matches; the two
        // bound parameters are selectedLevel and the clear type.
        val aggregatedGameData = queries.driver.executeQuery(
            null, "SELECT midNightTimeStamp FROM AggregatedGameData\nWHERE midNightTimeStamp = ? AND puzzleType = ?",
            { cursor -> QueryResult.Value(if (cursor.next().value) cursor.getLong(0) else null) }, 2
        ) { bindLong(0, selectedLevel); bindString(1, puzzle.puzzleClearType) }.value
        if (aggregatedGameData == null) {
            // A new row starts with puzzle count 1 and wallet balance 0.
            queries.insertGameData(selectedLevel, 1, puzzle.puzzleClearTime, 0L, puzzle.puzzleClearType)
        } else {
            // Updates the row with the same day and type key, passing count 1 and balance 0.
            queries.updateGameData(
                puzzleCount = 1,
                puzzleClearTime = puzzle.puzzleClearTime,
                walletBalance = 0L,
                puzzleType = puzzle.puzzleClearType,
                midNightTimeStamp = selectedLevel
            )
        }
        if (AdSdk.getInstance().isDebug()) {
            val currentGameData = AggregatedGameDataQuery(queries, 1L, CursorMapper(DataFactory(2), 4), 1).executeAsList()
            Logger2.debug("Feature:", "HistoricalClient: update puzzle data: $currentGameData")
        }
    }
}
