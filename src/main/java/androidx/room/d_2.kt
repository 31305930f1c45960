package androidx.room

import androidx.sqlite.db.SupportSQLiteQuery

class d_2(
    @JvmField val c: QueryInterceptorDatabase,
    @JvmField val d: SupportSQLiteQuery,
    @JvmField val e: QueryInterceptorProgram,
    @JvmField val b: Int
) : Runnable {

    override fun run() {
        // Both branches call d.t() before c.d.a(), so b does not change behavior.
        when (b) {
            0 -> {
                d.t()
                c.d.a()
            }
            else -> {
                d.t()
                c.d.a()
            }
        }
    }
}
