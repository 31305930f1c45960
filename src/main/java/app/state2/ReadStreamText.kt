package app.state2

import app.base.Charsets
import java.io.InputStream

/**
 * Decodes the whole stream as UTF-8. Closing the reader also closes the stream.
 */
suspend fun readStreamText(stream: InputStream): String
{
    return stream.bufferedReader(Charsets.utf8).use { it.readText() }
}
