package app.context2

import ads.mediation2.ActivityHolder
import java.io.File

/**
 * Writes content to a file of the app: a bare name goes in the app's files directory, a full path
 * is used as it stands.
 */
fun writeAdmonFile(path: String, content: String) {
    val file = File(path).let {
        if (it.isAbsolute) it else File(ActivityHolder.getInstance().context!!.filesDir, path)
    }
    file.writeText(content)
}
