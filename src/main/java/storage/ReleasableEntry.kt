package storage

/** A held entry whose [resource] is released when the entry is let go (MultiTypeHandler.release). */
interface ReleasableEntry {
    val resource: Resource

    /** What an entry holds and lets go of. */
    fun interface Resource {
        fun release()
    }
}
