package nativefilter

import java.io.File
import java.io.FilenameFilter

/** Accepts the copies of one library in a folder: files whose name starts with its file name. */
class LibraryFileFilter(private val libraryFileName: String) : FilenameFilter {
    override fun accept(dir: File, name: String): Boolean = name.startsWith(libraryFileName)
}
