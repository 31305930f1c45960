/*
 * Sums puzzle counts and clear times from the secondary database's aggregated game rows between
 * fromTime and toTime. It keeps only rows whose puzzleType contains adUnitName as a substring, or
 * every row when adUnitName is "-1".
 */
package app.historical

import ads.metrics.AggregatedGameData
import ads.metrics.CursorMapper
import ads.metrics.DataFactory
import ads.metrics.LatestNDaysGameDataQuery

class ImpressionTotalsCoroutine(val repository: HistoricalRepository,val fromTime:Long,val toTime:Long,val adUnitName:String)
{
    suspend operator fun invoke():Pair<Long,Long>
    {

        var resultPuzzleCount = 0L
        var resultPuzzleClearTime = 0L

        val listOfMoves = LatestNDaysGameDataQuery(repository.database.secondary,
            fromTime,toTime,CursorMapper(DataFactory(2), 4)).executeAsList().map { it as AggregatedGameData }

        listOfMoves.forEach {

            // "-1" matches every entry
            if (adUnitName == "-1" || it.puzzleType.contains(adUnitName))
            {
                resultPuzzleClearTime+=it.puzzleClearTime
                resultPuzzleCount+=it.puzzleCount
            }
        }

        // The pair is (total puzzle count, total clear time), and both are 0 when no row matches.
        return Pair(resultPuzzleCount,resultPuzzleClearTime)
    }
}
