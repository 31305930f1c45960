package nativearchive

import java.util.zip.ZipEntry
import java.util.zip.ZipFile

/** A library found in one of the app's archives: the open archive and the library's entry. */
class ArchiveEntry(@JvmField val zipFile: ZipFile, @JvmField val zipEntry: ZipEntry)
