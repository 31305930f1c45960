/*
 * Predicate on name and ZipEntry pairs that keeps only non-directory entries.
 */
package entries.store

import java.util.zip.ZipEntry

internal object NonDirectoryFilter : (Pair<String, ZipEntry>) -> Boolean {
    override fun invoke(pair: Pair<String, ZipEntry>): Boolean = !pair.second.isDirectory
}
