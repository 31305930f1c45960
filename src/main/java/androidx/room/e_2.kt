@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package androidx.room

class e_2(
    @JvmField val c: QueryInterceptorStatement,
    @JvmField val b: Int
) : Runnable {

    override fun run() {
        // Each value of b logs its own statement to the query callback.
        when (b) {
            0 -> lambda("execute\$lambda\$0")
            1 -> lambda("executeUpdateDelete\$lambda\$1")
            2 -> lambda("executeInsert\$lambda\$2")
            3 -> lambda("simpleQueryForLong\$lambda\$3")
            else -> lambda("simpleQueryForString\$lambda\$4")
        }
    }

    // The served QueryInterceptorStatement's private lambda that this branch copies: it logs the statement to the query callback.
    private fun lambda(name: String) = QueryInterceptorStatement::class.java
        .getDeclaredMethod(name, QueryInterceptorStatement::class.java).apply { isAccessible = true }.invoke(null, c)
}
