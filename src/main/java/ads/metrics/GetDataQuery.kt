package ads.metrics

import app.ads.callbacks.StatementBinder
import app.functions.OneArgFunction
import app.playback.PlaybackController
import core.Value
import core.DatabaseProvider
import app.flutter.DatabaseHolder

class GetDataQuery : PlaybackController {
  val queries: PlaybackController
  val midNightTimeStamp: Long
  // adUnitName or puzzleType, depending on the query
  val key: String
  private val discriminator: Int

  /**
   * The two constructors differ only in where the String sits: a Long first selects the game-data
   * query, a String first the ad-unit query.
   */
  constructor(
    queries: AggregatedQueries,
    midNightTimeStamp: Long,
    puzzleType: String,
    mapper: CursorMapper,
  ) : super(mapper) {
    this.queries = queries
    this.midNightTimeStamp = midNightTimeStamp
    this.key = puzzleType
    discriminator = 1
  }

  constructor(
    queries: AggregatedQueries,
    adUnitName: String,
    midNightTimeStamp: Long,
    mapper: CursorMapper,
  ) : super(mapper) {
    this.queries = queries
    this.key = adUnitName
    this.midNightTimeStamp = midNightTimeStamp
    discriminator = 0
  }

  /**
   * Each branch runs its own SQL with a different identifier.
   */
  override fun execute(mapper: OneArgFunction): Value<Any> {
    when (discriminator) {
      0 -> {
        val backing = (queries as AggregatedQueries).backing as DatabaseProvider
        val identifier = 317416016
        // SELECT * makes the mapper read columns by position, so the table's column order must
        // match what CursorMapper reads.
        val sql = """
      SELECT *
      FROM AdUnitData
      WHERE adUnitName = ?
      AND midNightTimeStamp = ?
      """.trimIndent()
        val binder = StatementBinder(this, 3)
        return (backing as DatabaseHolder).query(identifier, sql, mapper, 2, binder)
      }
      else -> {
        val backing = (queries as AggregatedQueries).backing as DatabaseProvider
        val identifier = 323986181
        val sql = """
      SELECT * FROM AggregatedGameData
      WHERE midNightTimeStamp = ? AND puzzleType = ?
      """.trimIndent()
        val binder = StatementBinder(this, 5)
        return (backing as DatabaseHolder).query(identifier, sql, mapper, 2, binder)
      }
    }
  }

  /**
   * Labels name the query for each variant.
   */
  override fun toString(): String {
    when (discriminator) {
      0 -> return "AggregatedAdUnitData.sq:getData"
      else -> return "AggregatedGameData.sq:getData"
    }
  }
}
