/*
 * Checks the metrics database through the raw SQL driver that AdmonDatabase.createDatabaseHelper
 * returns, which needs an activity in ActivityHolder. Tests write rows with the historical
 * client's own statements through binder objects. They read the rows back with SELECT * and a
 * cursor mapper and compare the mapped objects whole. The driver opens with each test instance and
 * closes after each test.
 */
package ads.metrics

import admon.data.AdmonDatabase
import ads.mediation2.ActivityHolder
import android.app.Activity
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlPreparedStatement
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import app.compare.StateHolder
import app.feature.FeatureConfigHolder
import app.historical.DeleteOldestImpressionAction
import app.historical.HistoricalRepository
import app.historical.AdImpressionRecord
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdmonDatabaseTest {
    /**
     * The activity must be set before createDatabaseHelper: without one the helper returns null
     * and the !! would fail the instance's construction.
     */
    private val driver: AndroidSqliteDriver = run {
        // The database takes its context from the current activity.
        ActivityHolder.getInstance().activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AdmonDatabase.createDatabaseHelper()!!
    }

    @After
    fun close() {
        driver.close()
        ActivityHolder.getInstance().activity = null
    }

    @Test
    fun noDatabaseWithoutAnActivity() {
        // The field's driver was already opened with an activity, so clearing it here shows the
        // helper looks at the holder on each call.
        ActivityHolder.getInstance().activity = null
        assertNull(AdmonDatabase.createDatabaseHelper())
    }

    /**
     * Binder objects are typed as one-argument functions, and so is the receiver lambda the driver
     * takes once erased. The cast therefore holds at runtime, and the driver hands the statement
     * in as that argument.
     */
    @Suppress("UNCHECKED_CAST")
    private fun bind(binder: (Any?) -> Any?) = binder as SqlPreparedStatement.() -> Unit

    /**
     * Runs the query with no parameters and no cache identifier, mapping each row in turn and
     * collecting the rows in cursor order.
     */
    private fun readAll(sql: String, mapper: (Any?) -> Any?): List<Any?> =
        driver.executeQuery(null, sql, { cursor ->
            val rows = mutableListOf<Any?>()
            while (cursor.next().value) rows.add(mapper(cursor))
            QueryResult.Value(rows)
        }, 0).value

    @Test
    fun adUnitRowWrittenByPositionIsCountedUpAndReadBack() {
        // The historical client's insert names no columns and its update adds increments.
        driver.execute(null, "INSERT INTO AdUnitData\nVALUES (?, ?, ?, ?, ?)", 5,
            bind(GameDataBinder("MXIT0", 1_000L, 3L, 2L, 1L)))
        // Bound in statement order, increments first: requestCount 3+1=4, loadCount 2+1=3,
        // loadFailCount 1+0=1, on the row matched by name MXIT0 and midnight 1000.
        driver.execute(null, "UPDATE AdUnitData\nSET \n    requestCount = requestCount + ?,\n" +
            "    loadCount = loadCount + ?,\n    loadFailCount = loadFailCount + ?\n" +
            "WHERE adUnitName = ?\nAND midNightTimeStamp = ?", 5, bind(GameDataBinder(1L, 1L, 0L, "MXIT0", 1_000L)))

        assertEquals(listOf(AdUnitData("MXIT0", 1_000L, 4L, 3L, 1L)),
            readAll("SELECT * FROM AdUnitData", CursorMapper(DataFactory(1), 1)))
    }

    @Test
    fun impressionRowsMapInColumnOrder() {
        driver.execute(null, "INSERT INTO ImpressionLevelData (adType, gamePlacement, mediationSource, revenue, " +
            "timeStamp, multiplier)\nVALUES (?, ?, ?, ?, ?, ?)", 6, bind(ImpressionBinder(1L, 2L, 3L, 0.25, 42L, 1.5)))
        driver.execute(null, "INSERT INTO AggregatedImpressionData (\n    revenueSum, countOfImpressions, clicks, " +
            "midNightTimeStamp, adType, gamePlacement, mediationSource, adUnitName\n) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", 8,
            bind(AggregatedImpressionBinder(0.5, 1L, 0L, 1_000L, 1L, 2L, 3L, "AMIT0", 1)))

        assertEquals(listOf(ImpressionLevelData(1L, 2L, 3L, 0.25, 42L, 1.5)),
            readAll("SELECT * FROM ImpressionLevelData", ImpressionCursorMapper(ImpressionRowMapper(0), 0)))
        // The binder follows the insert's column list, revenue first, while the expected object
        // starts with midnight 1000, adType, placement, mediation and name, then 0.5, 1 and 0. So
        // the mapper follows the table's own column order.
        assertEquals(listOf(AggregatedImpressionData(1_000L, 1L, 2L, 3L, "AMIT0", 0.5, 1L, 0L)),
            readAll("SELECT * FROM AggregatedImpressionData", AggregatedImpressionCursorMapper(ImpressionBuilder(0), 0)))
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun trimmingOnePlacementsOldestImpressionKeepsOtherPlacementsRows() {
        // Placement 5 has one impression in the same second as placement 2's oldest.
        driver.execute(null, "INSERT INTO ImpressionLevelData (adType, gamePlacement, mediationSource, revenue, " +
            "timeStamp, multiplier)\nVALUES (?, ?, ?, ?, ?, ?)", 6, bind(ImpressionBinder(1L, 5L, 3L, 0.5, 1L, 1.0)))
        // 101 rows for placement 2, one per timestamp from 1 to 101.
        for (t in 1L..101L) {
            driver.execute(null, "INSERT INTO ImpressionLevelData (adType, gamePlacement, mediationSource, revenue, " +
                "timeStamp, multiplier)\nVALUES (?, ?, ?, ?, ?, ?)", 6, bind(ImpressionBinder(1L, 2L, 3L, 0.25, t, 1.0)))
        }
        val settings = FeatureConfigHolder(ActivityHolder.getInstance().activity!!.getSharedPreferences("admon", 0))
        // StateHolder wraps this test's driver, so the repository works on the rows just written.
        val action = DeleteOldestImpressionAction(HistoricalRepository(StateHolder(driver), settings),
            AdImpressionRecord(1L, 2L, 3L, 0.25, 200L, 0L, "AMIT0"), null)
        // The action is a suspend lambda on a CoroutineScope; invoking it inside runBlocking
        // finishes it before the reads below.
        runBlocking { (action as suspend CoroutineScope.() -> Any?)(this) }

        // A delete keyed on timestamp 1 alone would also take this row.
        assertEquals(listOf(ImpressionLevelData(1L, 5L, 3L, 0.5, 1L, 1.0)),
            readAll("SELECT * FROM ImpressionLevelData WHERE gamePlacement = 5", ImpressionCursorMapper(ImpressionRowMapper(0), 0)))
        assertEquals(101, readAll("SELECT * FROM ImpressionLevelData WHERE gamePlacement = 2",
            ImpressionCursorMapper(ImpressionRowMapper(0), 0)).size)
    }
}
