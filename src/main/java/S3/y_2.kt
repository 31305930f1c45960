package S3

/**
 * A holder whose kind picks its job; c, d, e and f_3 keep that kind's state (for a consent
 * details page, c its general labels and d its service labels).
 */
class y_2(@JvmField val kind: Int) {
    @JvmField
    var c: Any? = null

    @JvmField
    var d: Any? = null

    @JvmField
    var e: Any? = null

    @JvmField
    var f_3: Any? = null

    /**
     * Kind 25, the start-up scheduler that AdBridge's runStartupTasks starts when the host enables
     * it: runs the start-up job held in c, if any, once.
     */
    fun P() {
        val job = c as? Runnable ?: return
        c = null
        job.run()
    }
}
