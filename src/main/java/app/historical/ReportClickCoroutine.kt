package app.historical

class ReportClickCoroutine(
    private val puzzleId: Int,
    private val puzzleName: String,
    private val historicalClient: HistoricalClient
) {
    suspend fun run() {
        // The request is upserted with its flag set to false. impl must be non-null.
        with(PuzzleRequest(puzzleId.toLong(), false, puzzleName)) {
            historicalClient.impl!!.upsertPuzzleClearData(this)
        }
    }
}
