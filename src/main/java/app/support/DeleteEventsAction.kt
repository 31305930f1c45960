package app.support

import com.moloco.sdk.acm.db.g_2
import java.util.concurrent.Callable

/** Deletes the rows of the events table whose ids are given, in one transaction. */
class DeleteEventsAction(val dao: g_2, val ids: List<Long>) : Callable<Unit> {
    override fun call() {
        val database = dao.a
        val statement = database.compileStatement(
            "DELETE FROM events WHERE id IN (" + ids.joinToString(",") { "?" } + ")"
        )
        ids.forEachIndexed { index, id -> statement.bindLong(index + 1, id) }
        database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
