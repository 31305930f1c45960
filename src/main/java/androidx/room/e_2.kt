package androidx.room

class e_2(
    @JvmField val c: QueryInterceptorStatement,
    @JvmField val b: Int
) : Runnable {

    override fun run() {
        // Every value of b runs the same call.
        when (b) {
            0 -> c.d.a()
            1 -> c.d.a()
            2 -> c.d.a()
            3 -> c.d.a()
            else -> c.d.a()
        }
    }
}
