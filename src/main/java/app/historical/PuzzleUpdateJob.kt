package app.historical

class PuzzleUpdateJob(
    private val repository: HistoricalClient2,
    private val selectedLevel: Long,
    private val puzzle: PuzzleRequest
) {
    fun run() {
        val aggregatedGameData = repository.database.gameDataQueries
            .getAggregatedGameData(selectedLevel, puzzle.puzzleType)
            .executeAsOneOrNull()
        // No row for this level and puzzle type yet, so insert one; otherwise the existing row is
        // updated with the same values.
        if (aggregatedGameData == null) {
            repository.database.gameDataQueries.insertGameData(selectedLevel, 1, puzzle.completedCount, 0L, puzzle.puzzleType)
        } else {
            repository.database.gameDataQueries.updateGameData(
                startedCount = 1,
                completedCount = puzzle.completedCount,
                totalTimeSpent = 0L,
                puzzleType = puzzle.puzzleType,
                midNightTimeStamp = selectedLevel
            )
        }
        // The extra read runs only when logging is enabled, so normal runs do one query fewer.
        if (AdSdk.getInstance().isLoggingEnabled()) {
            val currentGameData = repository.database.gameDataQueries.getAggregatedGameData(1L).executeAsList()
            Logger2.debug("Feature:", "HistoricalClient: update puzzle data: $currentGameData")
        }
    }
}
