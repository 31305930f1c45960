/*
 * Counts the rows an ImpressionLevelQuery returns for this start, end, step and type, adding one
 * to the shared count and each row's revenue to the shared total. Both are Ref holders, so the
 * sums add to whatever they already held and the caller sees them too; run returns their values
 * after the loop.
 */
package app.historical

import ads.metrics.ImpressionCursorMapper
import ads.metrics.ImpressionLevelData
import ads.metrics.ImpressionLevelQuery
import ads.metrics.ImpressionRowMapper
import kotlin.jvm.internal.Ref

class CountImpressionsCoroutine(
    private val historicalRepository: HistoricalRepository,
    private val startTime: Long,
    private val endTime: Long,
    private val step: Long,
    private val type: Int,
    private val count: Ref.IntRef,
    private val total: Ref.DoubleRef
) {
    suspend fun run(): Pair<Int, Double> {
        val queries = historicalRepository.database.quaternary
        val rowMapper = ImpressionRowMapper(0)
        val cursorMapper = ImpressionCursorMapper(rowMapper, 2)
        val logEntries = ImpressionLevelQuery(
            queries,
            this.startTime,
            this.endTime,
            step,
            type.toLong(),
            cursorMapper,
            3
        ).executeAsList()
        for (entry in logEntries) {
            // Each row must be ImpressionLevelData, or the cast throws.
            val row = entry as ImpressionLevelData
            count.element++
            total.element += row.revenue
        }
        return Pair(count.element, total.element)
    }
}
