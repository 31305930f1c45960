/*
 * Adds request, load and load-failure counts for one ad unit to its AdUnitData row for the current
 * local day in the primary database. It first looks up the row keyed by ad unit name and local
 * midnight. It then either increments the existing counters or inserts a new row holding these
 * counts. Afterwards it notifies query listeners so that dependent queries refresh.
 */
package app.historical

import app.download.Logger2 as Logger
import ads.metrics.CursorMapper
import ads.metrics.DataFactory
import ads.metrics.GameDataBinder
import ads.metrics.GetDataQuery
import sdk.AdSdk
import app.ads.callbacks.ErrorAndEventHandler
import app.cash.sqldelight.db.SqlPreparedStatement

class UpdateAdUnitDataCoroutine(val repository: HistoricalRepository,val adUnitName:String,val requestCount:Long,val loadCount:Long,val loadFailCount:Long)
{
    suspend operator fun invoke()
    {

        val nowSeconds = AdSdk.getInstance().clock.currentTimeMillis()/1000
        val offsetSeconds = AdSdk.getInstance().clock.timeZoneOffsetMillis()/1000
        // start of the current local day, in epoch seconds
        val midNightTimeStamp = ((nowSeconds + offsetSeconds)/86400)*86400 - offsetSeconds

        val currentAdUnitData = GetDataQuery(repository.database.primary,adUnitName,midNightTimeStamp,CursorMapper(DataFactory(1), 1)).executeAsOneOrNull()

        if (currentAdUnitData != null) {
            repository.database.primary.driver.execute(-716290583,
                "UPDATE AdUnitData\nSET \n    requestCount = requestCount + ?,\n    loadCount = loadCount + ?,\n    loadFailCount = loadFailCount + ?\nWHERE adUnitName = ?\nAND midNightTimeStamp = ?",
                5, GameDataBinder(requestCount, loadCount, loadFailCount, adUnitName, midNightTimeStamp) as SqlPreparedStatement.() -> Unit
            )
            repository.database.primary.notifyQueries(ErrorAndEventHandler(6))
        }
        else {

            // VALUES relies on the table's column order, so this binder lists name and midnight
            // before the three counts, unlike the UPDATE binder.
            repository.database.primary.driver.execute(2015474313,
                "INSERT INTO AdUnitData\nVALUES (?, ?, ?, ?, ?)",
                5, GameDataBinder(adUnitName, midNightTimeStamp, requestCount, loadCount, loadFailCount) as SqlPreparedStatement.() -> Unit
            )
            repository.database.primary.notifyQueries(ErrorAndEventHandler(5))
        }

        if (AdSdk.getInstance().isDebug())
            Logger.d("Feature:","HistoricalClient: update AdUnitData: ${GetDataQuery(repository.database.primary,adUnitName,midNightTimeStamp,CursorMapper(DataFactory(1), 1)).executeAsOneOrNull()}")

    }
}
