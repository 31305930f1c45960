package storage

import java.io.File

/**
 * A FileStorage in a directory of its own, e.g. the app's cache directory.
 */
class FileCacheStorage(private val root: File) : FileStorage {
    fun rootDir(): File = root

    override fun baseDirectory(): File = root

    override fun listFileNames(path: String): List<String> = listFiles(path)

    fun listFiles(path: String): List<String> = File(root, path).list()?.sorted() ?: emptyList()

    /** Deletes the file or the whole directory at path. */
    fun delete(path: String) {
        File(root, path).deleteRecursively()
    }
}
