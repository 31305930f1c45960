@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package androidx.room

class c_2(
    @JvmField val c: QueryInterceptorDatabase,
    @JvmField val b: Int
) : Runnable {

    override fun run() {
        // Each value of b logs its own statement to the query callback.
        when (b) {
            0 -> lambda("beginTransaction\$lambda\$0")
            1 -> lambda("beginTransactionNonExclusive\$lambda\$1")
            2 -> lambda("beginTransactionWithListener\$lambda\$2")
            else -> lambda("beginTransactionWithListenerNonExclusive\$lambda\$3")
        }
    }

    // The served QueryInterceptorDatabase's private lambda that this branch copies: it logs the statement to the query callback.
    private fun lambda(name: String) = QueryInterceptorDatabase::class.java
        .getDeclaredMethod(name, QueryInterceptorDatabase::class.java).apply { isAccessible = true }.invoke(null, c)
}
