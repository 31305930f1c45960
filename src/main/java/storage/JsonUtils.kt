package storage

import java.io.File
import sdk.AdSdk

/** Reads and writes the SDK's small data files in the app's private files folder. */
object JsonUtils {
    private fun file(name: String): File? = AdSdk.getInstance().context?.let { File(it.filesDir, name) }

    /** The file's text; empty when there is no such file or no context yet. */
    @JvmStatic
    fun readFile(name: String): String {
        val file = file(name) ?: return ""
        return if (file.exists()) file.readText() else ""
    }

    @JvmStatic
    fun writeFile(name: String, content: String) {
        file(name)?.writeText(content)
    }
}
