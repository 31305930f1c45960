/*
 * A suspend function object that, when invoked, resolves the SDK instance and writes content to
 * filePath through writeAdmonFile; the scope argument is ignored.
 */
package app.download

import app.context2.writeAdmonFile
import kotlinx.coroutines.CoroutineScope
import sdk.AdSdk

/**
 * File write task
 */
internal class WriteFileTask(
    private val filePath: String,
    private val content: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Resolve the SDK instance first
        AdSdk.getInstance().clock
        writeAdmonFile(filePath, content)
    }
}
