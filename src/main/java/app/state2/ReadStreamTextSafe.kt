/*
 * Same full UTF-8 read, with an outer use closing the stream itself too.
 */
package app.state2

import kotlin.text.Charsets
import java.io.InputStream

suspend fun readStreamTextSafe(stream: InputStream): String
{
    return stream.use { s -> s.bufferedReader(Charsets.UTF_8).use { it.readText() } }
}
