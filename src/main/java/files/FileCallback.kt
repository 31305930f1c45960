package files

import java.io.File

/** Receives a file once it is ready on disk. */
interface FileCallback {
    fun onFile(file: File)
}
