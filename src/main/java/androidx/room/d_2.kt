@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package androidx.room

import androidx.sqlite.db.SupportSQLiteQuery

class d_2(
    @JvmField val c: QueryInterceptorDatabase,
    @JvmField val d: SupportSQLiteQuery,
    @JvmField val e: QueryInterceptorProgram,
    @JvmField val b: Int
) : Runnable {

    override fun run() {
        // Both branches read d's SQL, then log it with e's bound arguments (b: query(SupportSQLiteQuery) or with a CancellationSignal).
        when (b) {
            0 -> {
                d.sql
                lambda("query\$lambda\$8")
            }
            else -> {
                d.sql
                lambda("query\$lambda\$9")
            }
        }
    }

    // The served QueryInterceptorDatabase's private lambda that this branch copies.
    private fun lambda(name: String) = QueryInterceptorDatabase::class.java.getDeclaredMethod(name, QueryInterceptorDatabase::class.java,
        SupportSQLiteQuery::class.java, QueryInterceptorProgram::class.java).apply { isAccessible = true }.invoke(null, c, d, e)
}
