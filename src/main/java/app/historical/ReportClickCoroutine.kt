/*
 * Upserts a PuzzleClearData made from the puzzle name, the id widened to Long and false.
 */
package app.historical

class ReportClickCoroutine(
    private val puzzleId: Int,
    private val puzzleName: String,
    private val historicalClient: HistoricalClient
) {
    suspend fun run() {
        with(PuzzleClearData(puzzleName, puzzleId.toLong(), false)) {
            historicalClient.impl!!.upsertPuzzleClearData(this)
        }
    }
}
