package core

import java.io.File

/**
 * A task waiting for a file: [source] and [file] are set when it is ready, then [onReady] runs
 * (when set).
 */
class SlaveTask {
    @JvmField
    var source: FileSource? = null

    @JvmField
    var file: File? = null

    @JvmField
    var onReady: Runnable? = null
}
