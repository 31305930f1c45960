/*
 * Maps a SQLDelight cursor into a query result using the row mapper in query.dataSource. Mode 0
 * gathers every row into a list, and any other mode expects at most one row. It returns null when
 * there are no rows and throws when there are more than one. Each result is wrapped in
 * QueryResult.Value so it is returned synchronously.
 */
package database.cursor

import app.cash.sqldelight.db.QueryResult.Value
import app.cash.sqldelight.db.SqlCursor as CursorReader
import app.playback.PlaybackController
import java.util.ArrayList

class CursorMapper(
    private val query: PlaybackController,
    private val mode: Int,
) : Function1<CursorReader, Any?> {

    override fun invoke(statement: CursorReader): Any? {
        when (mode) {
            0 -> {
                // all rows
                val list = ArrayList<Any>()
                while (statement.next().value) {
                    val mapped = (query.dataSource as (CursorReader) -> Any).invoke(statement)
                    list.add(mapped)
                }
                return Value(list)
            }
            else -> {
                // at most one row
                val cursor = statement
                if (!cursor.next().value) {
                    return Value(null)
                }
                val mapped = (query.dataSource as (CursorReader) -> Any).invoke(statement)
                // Advances once more only to check for a second row, so a query that returns two
                // rows fails instead of silently yielding the first.
                if (cursor.next().value) {
                    val msg = "ResultSet returned more than 1 row for $query"
                    throw IllegalStateException(msg)
                }
                return Value(mapped)
            }
        }
    }
}
