package androidx.room

class c_2(
    @JvmField val c: QueryInterceptorDatabase,
    @JvmField val b: Int
) : Runnable {

    override fun run() {
        // Every value of b runs the same call.
        when (b) {
            0 -> c.d.a()
            1 -> c.d.a()
            2 -> c.d.a()
            else -> c.d.a()
        }
    }
}
