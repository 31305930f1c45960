/*
 * Runs the write statements for the aggregated impression, impression-level and game tables
 * through one SqlDriver. Each write method builds its SQL, wraps its arguments in a binder that
 * sets the ? placeholders, calls driver.execute with a fixed identifier and the placeholder count,
 * then passes a handler to notifyQueries so the driver's listeners are told. The aggregated tables
 * use insert/update pairs: the update only adds deltas to a row that already exists.
 * queryAdUnitData only assembles a read query.
 */
package ads.metrics

import app.ads.callbacks.ErrorAndEventHandler
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

public class AggregatedQueries(
  @JvmField val driver: SqlDriver
) {
  /**
   * Runs nothing itself; it packs the five key values with a row mapper into an
   * AggregatedImpressionQuery.
   */
  public fun queryAdUnitData(
    midNightTimeStamp: Long,
    adType: Long,
    gamePlacement: Long,
    mediationSource: Long,
    adUnitName: String,
  ): AggregatedImpressionQuery {
    val builder = ImpressionBuilder(2)

    return AggregatedImpressionQuery(
      this,
      midNightTimeStamp,
      adType,
      gamePlacement,
      mediationSource,
      adUnitName,
      AggregatedImpressionCursorMapper(builder, 1),
    )
  }

  public fun updateAdUnitImpression(
    revenueSum: Double,
    countOfImpressions: Long,
    clicks: Long,
    midNightTimeStamp: Long,
    adType: Long,
    gamePlacement: Long,
    mediationSource: Long,
    adUnitName: String,
  ) {
    // SQLDelight drivers cache prepared statements by this identifier, so each distinct SQL text
    // here has its own value.
    val identifier = 1660645863
    // Adds rather than overwrites: a row with revenueSum 1.5 and 3 impressions, updated with 0.25
    // and 1, ends at 1.75 and 4. If no row matches all five keys, nothing changes.
    val sql = """
    |UPDATE AggregatedImpressionData
    |SET revenueSum = revenueSum + ?, countOfImpressions = countOfImpressions + ?, clicks = clicks + ?
    |WHERE midNightTimeStamp = ? AND adType = ? AND gamePlacement = ? AND mediationSource = ? AND adUnitName = ?
    """.trimMargin()
    val binder = AggregatedImpressionBinder(revenueSum, countOfImpressions, clicks, midNightTimeStamp, adType, gamePlacement, mediationSource, adUnitName, 0)
    // The (Any?) -> Any? binder is cast to a receiver lambda; both are one-argument functions at
    // runtime, so the driver passes the statement in as that argument.
    driver.execute(identifier, sql, 8, binder as SqlPreparedStatement.() -> Unit)
    // Runs after execute, so an exception from the write skips the notification.
    notifyQueries(ErrorAndEventHandler(11))
  }

  public fun updateGameData(
    midNightTimeStamp: Long,
    puzzleCount: Long,
    puzzleClearTime: Long,
    walletBalance: Long,
    puzzleType: String,
  ) {
    val identifier = -263558434
    // Adds the three deltas to the row matching midNightTimeStamp and puzzleType; with no such row
    // nothing changes.
    val sql = """
    |UPDATE AggregatedGameData
    |SET puzzleCount = puzzleCount + ?, puzzleClearTime = puzzleClearTime + ?, walletBalance = walletBalance + ?
    |WHERE midNightTimeStamp = ? AND puzzleType = ?
    """.trimMargin()
    val binder = GameDataBinder(midNightTimeStamp, puzzleCount, puzzleClearTime, walletBalance, puzzleType)
    driver.execute(identifier, sql, 5, binder as SqlPreparedStatement.() -> Unit)
    notifyQueries(ErrorAndEventHandler(10))
  }

  public fun insertImpression(
    revenueSum: Double,
    countOfImpressions: Long,
    clicks: Long,
    midNightTimeStamp: Long,
    adType: Long,
    gamePlacement: Long,
    mediationSource: Long,
    adUnitName: String,
  ) {
    val identifier = -901584821
    // Uses the same eight-value placeholder order as updateAdUnitImpression, so both pass their
    // arguments to AggregatedImpressionBinder identically and differ only in the variant number.
    val sql = """
    |INSERT INTO AggregatedImpressionData (
    |    revenueSum, countOfImpressions, clicks, midNightTimeStamp, adType, gamePlacement, mediationSource, adUnitName
    |) VALUES (?, ?, ?, ?, ?, ?, ?, ?)
    """.trimMargin()
    val binder = AggregatedImpressionBinder(revenueSum, countOfImpressions, clicks, midNightTimeStamp, adType, gamePlacement, mediationSource, adUnitName, 1)
    driver.execute(identifier, sql, 8, binder as SqlPreparedStatement.() -> Unit)
    notifyQueries(ErrorAndEventHandler(15))
  }

  public fun insertImpressionLevel(
    adType: Long,
    gamePlacement: Long,
    mediationSource: Long,
    revenue: Double,
    timeStamp: Long,
    multiplier: Double,
  ) {
    val identifier = 363280960
    // Writes one row per call with no add-to-existing step; ImpressionBinder sets the six values
    // in this column order.
    val sql = """
    |INSERT INTO ImpressionLevelData (adType, gamePlacement, mediationSource, revenue, timeStamp, multiplier)
    |VALUES (?, ?, ?, ?, ?, ?)
    """.trimMargin()
    val binder = ImpressionBinder(adType, gamePlacement, mediationSource, revenue, timeStamp, multiplier)
    driver.execute(identifier, sql, 6, binder as SqlPreparedStatement.() -> Unit)
    notifyQueries(ErrorAndEventHandler(20))
  }

  public fun insertGameData(
    midNightTimeStamp: Long,
    puzzleCount: Long,
    puzzleClearTime: Long,
    walletBalance: Long,
    puzzleType: String,
  ) {
    val identifier = 76023604
    // Because midNightTimeStamp precedes puzzleType here, the binder is built through its
    // String-second constructor.
    val sql = """
    |INSERT INTO AggregatedGameData (midNightTimeStamp, puzzleType, puzzleCount, puzzleClearTime, walletBalance)
    |VALUES (?, ?, ?, ?, ?)
    """.trimMargin()
    val binder = GameDataBinder(midNightTimeStamp, puzzleType, puzzleCount, puzzleClearTime, walletBalance)
    driver.execute(identifier, sql, 5, binder as SqlPreparedStatement.() -> Unit)
    notifyQueries(ErrorAndEventHandler(7))
  }

  public fun insertDefaultImpression(
    revenueSum: Double,
    countOfImpressions: Long,
    clicks: Long,
    adType: Long,
    gamePlacement: Long,
    mediationSource: Long,
  ) {
    val identifier = 436401460
    // adUnitName and midNightTimeStamp are literals in the SQL, so only six placeholders are
    // bound; updateDefaultImpression matches by the same timestamp literal.
    val sql = """
    |INSERT INTO AggregatedImpressionData (
    |    revenueSum, countOfImpressions, clicks, adType, gamePlacement, mediationSource, adUnitName, midNightTimeStamp
    |) VALUES (?, ?, ?, ?, ?, ?, "", 253402300800000)
    """.trimMargin()
    val binder = RevenueBinder(revenueSum, countOfImpressions, clicks, adType, gamePlacement, mediationSource, 0)
    driver.execute(identifier, sql, 6, binder as SqlPreparedStatement.() -> Unit)
    notifyQueries(ErrorAndEventHandler(13))
  }

  public fun updateDefaultImpression(
    revenueSum: Double,
    countOfImpressions: Long,
    clicks: Long,
    adType: Long,
    gamePlacement: Long,
    mediationSource: Long,
  ) {
    val identifier = -16557244
    // Matches the literal timestamp and three keys but not adUnitName, so every row with those
    // values gets the deltas.
    val sql = """
    |UPDATE AggregatedImpressionData
    |SET revenueSum = revenueSum + ?, countOfImpressions = countOfImpressions + ?, clicks = clicks + ?
    |WHERE midNightTimeStamp = 253402300800000 AND adType = ? AND gamePlacement = ? AND mediationSource = ?
    """.trimMargin()
    val binder = RevenueBinder(revenueSum, countOfImpressions, clicks, adType, gamePlacement, mediationSource, 1)
    driver.execute(identifier, sql, 6, binder as SqlPreparedStatement.() -> Unit)
    notifyQueries(ErrorAndEventHandler(14))
  }

  /**
   * Tells the driver's listeners of every table the callback names (it calls the function it is
   * given with each table name).
   */
  public fun notifyQueries(tableProvider: (Any?) -> Any?) {
    // A linked set drops a table named twice and keeps first-named order.
    val tables = linkedSetOf<String>()
    // If the handler names no table, notifyListeners is called with no names.
    tableProvider({ name: String -> tables.add(name) })
    driver.notifyListeners(*tables.toTypedArray())
  }
}
