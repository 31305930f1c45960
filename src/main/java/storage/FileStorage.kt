package storage

import java.io.File

/**
 * Files kept under one base directory, addressed by paths relative to it.
 */
interface FileStorage {
    fun baseDirectory(): File

    /** The names of the entries in the directory at path; empty when there is none. */
    fun listFileNames(path: String): List<String>
}
