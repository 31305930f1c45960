package nativeinstall

import android.content.Context
import java.io.Closeable
import java.io.IOException
import java.util.zip.ZipFile
import nativearchive.ArchiveEntry

/** Finds a native library inside the app's archives (the base APK and its splits). */
class LibraryInstaller(val kind: Int) {
    companion object {
        private fun archives(context: Context): List<String> {
            val info = context.applicationInfo
            return listOfNotNull(info.sourceDir) + (info.splitSourceDirs?.toList() ?: emptyList())
        }

        /**
         * The first archive entry "lib/<abi>/<name>" for the ABIs in order; null when none holds
         * it. The archive of the entry returned stays open for the caller.
         */
        @JvmStatic
        fun findLibrary(context: Context, abis: Array<String>, mappedName: String, owner: Any?): ArchiveEntry? {
            for (path in archives(context)) {
                val zipFile = try {
                    ZipFile(path)
                } catch (e: IOException) {
                    continue
                }
                for (abi in abis) {
                    val entry = zipFile.getEntry("lib/$abi/$mappedName")
                    if (entry != null) return ArchiveEntry(zipFile, entry)
                }
                closeSilently(zipFile)
            }
            return null
        }

        /** The ABIs under which the app's archives hold the library. */
        @JvmStatic
        fun getSupportedAbis(context: Context, mappedName: String): Array<String> {
            val abis = LinkedHashSet<String>()
            for (path in archives(context)) {
                ZipFile(path).use { zipFile ->
                    for (entry in zipFile.entries()) {
                        val parts = entry.name.split("/")
                        if (parts.size == 3 && parts[0] == "lib" && parts[2] == mappedName) abis.add(parts[1])
                    }
                }
            }
            return abis.toTypedArray()
        }

        @JvmStatic
        fun closeSilently(closeable: Closeable?) {
            try {
                closeable?.close()
            } catch (ignored: IOException) {
            }
        }
    }
}
