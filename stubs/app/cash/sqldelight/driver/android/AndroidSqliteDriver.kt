// Plain stand-in for SQLDelight's Android driver, whose AAR the registry does not serve (its runtime
// is used as is). It runs the statements on androidx.sqlite's SupportSQLiteOpenHelper; called members only.
package app.cash.sqldelight.driver.android

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import app.cash.sqldelight.Query
import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement
import app.cash.sqldelight.db.SqlSchema

class AndroidSqliteDriver(
    val openHelper: SupportSQLiteOpenHelper?,
    database: SupportSQLiteDatabase?,
    @Suppress("UNUSED_PARAMETER") cacheSize: Int,
    val windowSizeBytes: Long? = null,
) : SqlDriver {
    val database: Lazy<SupportSQLiteDatabase> = lazy { openHelper?.writableDatabase ?: database!! }
    private val db by this.database
    val currentTransaction = ThreadLocal<Transacter.Transaction>()
    val listeners = linkedMapOf<String, MutableSet<Query.Listener>>()

    private class Statement(override val sql: String, parameters: Int) : SqlPreparedStatement, SupportSQLiteQuery {
        private val binds = arrayOfNulls<(SupportSQLiteProgram) -> Unit>(parameters)
        override val argCount: Int get() = binds.size
        override fun bindTo(statement: SupportSQLiteProgram) = binds.forEach { it?.invoke(statement) }
        override fun bindBytes(index: Int, bytes: ByteArray?) {
            binds[index] = { if (bytes == null) it.bindNull(index + 1) else it.bindBlob(index + 1, bytes) }
        }
        override fun bindLong(index: Int, long: Long?) {
            binds[index] = { if (long == null) it.bindNull(index + 1) else it.bindLong(index + 1, long) }
        }
        override fun bindDouble(index: Int, double: Double?) {
            binds[index] = { if (double == null) it.bindNull(index + 1) else it.bindDouble(index + 1, double) }
        }
        override fun bindString(index: Int, string: String?) {
            binds[index] = { if (string == null) it.bindNull(index + 1) else it.bindString(index + 1, string) }
        }
        override fun bindBoolean(index: Int, boolean: Boolean?) = bindLong(index, boolean?.let { if (it) 1L else 0L })
    }

    private class Cursor(private val cursor: android.database.Cursor) : SqlCursor {
        override fun next(): QueryResult.Value<Boolean> = QueryResult.Value(cursor.moveToNext())
        override fun getString(index: Int) = if (cursor.isNull(index)) null else cursor.getString(index)
        override fun getLong(index: Int) = if (cursor.isNull(index)) null else cursor.getLong(index)
        override fun getBytes(index: Int) = if (cursor.isNull(index)) null else cursor.getBlob(index)
        override fun getDouble(index: Int) = if (cursor.isNull(index)) null else cursor.getDouble(index)
        override fun getBoolean(index: Int) = getLong(index)?.let { it == 1L }
    }

    override fun <R> executeQuery(
        identifier: Int?, sql: String, mapper: (SqlCursor) -> QueryResult<R>, parameters: Int,
        binders: (SqlPreparedStatement.() -> Unit)?,
    ): QueryResult<R> {
        val statement = Statement(sql, parameters).apply { binders?.invoke(this) }
        // This stub never applies windowSizeBytes to the cursor, whereas SQLDelight's driver gives
        // the query's cursor a window of that many bytes on Android 9 and later.
        return db.query(statement).use { mapper(Cursor(it)) }
    }

    override fun execute(
        identifier: Int?, sql: String, parameters: Int, binders: (SqlPreparedStatement.() -> Unit)?,
    ): QueryResult<Long> {
        val statement = Statement(sql, parameters).apply { binders?.invoke(this) }
        // This stub ignores the identifier and cacheSize and compiles each statement afresh,
        // unlike SQLDelight's driver, which keeps up to cacheSize compiled statements keyed by
        // identifier and reuses them.
        return db.compileStatement(sql).use {
            statement.bindTo(it)
            QueryResult.Value(it.executeUpdateDelete().toLong())
        }
    }

    private inner class Transaction(override val enclosingTransaction: Transacter.Transaction?) : Transacter.Transaction() {
        override fun endTransaction(successful: Boolean): QueryResult<Unit> {
            if (enclosingTransaction == null) {
                if (successful) db.setTransactionSuccessful()
                db.endTransaction()
            }
            currentTransaction.set(enclosingTransaction)
            return QueryResult.Unit
        }
    }

    override fun newTransaction(): QueryResult<Transacter.Transaction> {
        val enclosing = currentTransaction.get()
        if (enclosing == null) db.beginTransactionNonExclusive()
        return QueryResult.Value(Transaction(enclosing).also { currentTransaction.set(it) })
    }

    override fun currentTransaction(): Transacter.Transaction? = currentTransaction.get()

    override fun addListener(vararg queryKeys: String, listener: Query.Listener) = synchronized(listeners) {
        queryKeys.forEach { listeners.getOrPut(it) { linkedSetOf() }.add(listener) }
    }

    override fun removeListener(vararg queryKeys: String, listener: Query.Listener) = synchronized(listeners) {
        queryKeys.forEach { listeners[it]?.remove(listener) }
    }

    override fun notifyListeners(vararg queryKeys: String) {
        val toNotify = linkedSetOf<Query.Listener>()
        synchronized(listeners) { queryKeys.forEach { listeners[it]?.let(toNotify::addAll) } }
        toNotify.forEach(Query.Listener::queryResultsChanged)
    }

    override fun close() {
        // Only the helper or database is closed, since this stub has no statement cache to evict,
        // unlike SQLDelight's driver, which first evicts its cached statements.
        openHelper?.close() ?: db.close()
    }

    /** Creates the schema in a new database and migrates an older one. */
    open class Callback(
        private val schema: SqlSchema<QueryResult.Value<Unit>>,
        private vararg val callbacks: AfterVersion,
    ) : SupportSQLiteOpenHelper.Callback(schema.version.toInt()) {
        override fun onCreate(db: SupportSQLiteDatabase) {
            schema.create(AndroidSqliteDriver(null, db, 1))
        }

        override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {
            schema.migrate(AndroidSqliteDriver(null, db, 1), oldVersion.toLong(), newVersion.toLong(), *callbacks)
        }
    }
}

/** A query of [argCount] arguments on [database], read in windows of [windowSizeBytes]. */
class AndroidQuery(val sql: String?, val database: SupportSQLiteDatabase, val argCount: Int, val windowSizeBytes: Long?)

/** A compiled statement of the driver. */
class AndroidPreparedStatement(val statement: SupportSQLiteStatement)
