package app.context2

import storage.JsonUtils

/**
 * Writes content to the named file in the app's private files folder, where JsonUtils.readFile
 * reads it back.
 */
fun writeAdmonFile(name: String, content: String) = JsonUtils.writeFile(name, content)
