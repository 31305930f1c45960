/*
 * Reads a whole stream as UTF-8 text and closes it through the reader.
 */
package app.state2

import kotlin.text.Charsets
import java.io.InputStream

suspend fun readStreamText(stream: InputStream): String
{
    return stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
}
