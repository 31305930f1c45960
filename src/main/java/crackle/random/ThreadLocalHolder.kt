package crackle.random

/** One java.util.Random per thread, made on the thread's first get. */
class ThreadLocalHolder : ThreadLocal<java.util.Random>() {
    override fun initialValue(): java.util.Random = java.util.Random()
}
