package ads.metrics

import app.ads.callbacks.StatementBinder
import app.functions.OneArgFunction
import app.playback.PlaybackController
import core.DatabaseDriver
import core.Value
import database.DatabaseHolder

internal class AggregatedImpressionQuery(
  val databaseHolder: AdUnitDayDataCompanion,
  val midNightTimestamp: Long,
  val adType: Long,
  val gamePlacement: Long,
  val mediationSource: Long,
  val adUnitName: String,
  cursorMapper: CursorMapper2
) : PlaybackController(cursorMapper) {
  override fun execute(mapper: OneArgFunction): Value {
    val database: DatabaseDriver = this.databaseHolder.driver
    val queryId: Int = 82896078
    val binder = StatementBinder(this, 10)
    // The 5 matches the five placeholders, which filter on the key columns. All columns come back
    // through mapper.
    return (database as DatabaseHolder).executeQuery(queryId,
        "SELECT * FROM AggregatedImpressionData\nWHERE midNightTimeStamp = ? AND adType = ? AND gamePlacement = ? AND mediationSource = ? AND adUnitName = ?",
        mapper, 5, binder)
  }

  /**
   * Label naming the query, shown when the query is printed.
   */
  public override fun toString(): String = "AggregatedImpressionData.sq:getData"
}
