/*
 * Defines the version-1 SQLDelight schema of the admon data database. create runs four CREATE
 * TABLE statements through the driver and returns QueryResult.Unit, and migrate changes nothing.
 * The three daily tables key rows by a midnight timestamp plus their other dimensions.
 * ImpressionLevelData keeps every impression as its own row.
 */
package admon.data

import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

/**
 * The four tables, with their columns in the order the generated mappers read them by position
 * (SELECT *) and AdUnitData's INSERT without a column list writes them.
 */
object AdmonDataSchema : SqlSchema<QueryResult.Value<Unit>> {
    override val version: Long = 1

    override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
        // A null identifier leaves the statement uncached, and the trailing 0 says no parameters
        // are bound. trimMargin strips everything up to each bar, so the SQL carries no
        // indentation.
        driver.execute(null, """
            |CREATE TABLE AdUnitData (
            |  adUnitName TEXT NOT NULL,
            |  midNightTimeStamp INTEGER NOT NULL,
            |  requestCount INTEGER NOT NULL,
            |  loadCount INTEGER NOT NULL,
            |  loadFailCount INTEGER NOT NULL,
            |  PRIMARY KEY (adUnitName, midNightTimeStamp)
            |)""".trimMargin(), 0)
        // The composite key allows one row per day and puzzle type, so a second insert for the
        // same pair conflicts instead of adding a row.
        driver.execute(null, """
            |CREATE TABLE AggregatedGameData (
            |  midNightTimeStamp INTEGER NOT NULL,
            |  puzzleType TEXT NOT NULL,
            |  puzzleCount INTEGER NOT NULL,
            |  puzzleClearTime INTEGER NOT NULL,
            |  walletBalance INTEGER NOT NULL,
            |  PRIMARY KEY (midNightTimeStamp, puzzleType)
            |)""".trimMargin(), 0)
        // All five dimensions form the key, so counts and revenue for one day, ad type, placement,
        // source and unit share a single row.
        driver.execute(null, """
            |CREATE TABLE AggregatedImpressionData (
            |  midNightTimeStamp INTEGER NOT NULL,
            |  adType INTEGER NOT NULL,
            |  gamePlacement INTEGER NOT NULL,
            |  mediationSource INTEGER NOT NULL,
            |  adUnitName TEXT NOT NULL,
            |  revenueSum REAL NOT NULL,
            |  countOfImpressions INTEGER NOT NULL,
            |  clicks INTEGER NOT NULL,
            |  PRIMARY KEY (midNightTimeStamp, adType, gamePlacement, mediationSource, adUnitName)
            |)""".trimMargin(), 0)
        // With no primary key, identical impressions are all kept.
        driver.execute(null, """
            |CREATE TABLE ImpressionLevelData (
            |  adType INTEGER NOT NULL,
            |  gamePlacement INTEGER NOT NULL,
            |  mediationSource INTEGER NOT NULL,
            |  revenue REAL NOT NULL,
            |  timeStamp INTEGER NOT NULL,
            |  multiplier REAL NOT NULL
            |)""".trimMargin(), 0)
        return QueryResult.Unit
    }

    /**
     * Returns without running any statement, so the tables stay as they are for any oldVersion and
     * newVersion.
     */
    override fun migrate(
        driver: SqlDriver, oldVersion: Long, newVersion: Long, vararg callbacks: AfterVersion,
    ): QueryResult.Value<Unit> = QueryResult.Unit
}
