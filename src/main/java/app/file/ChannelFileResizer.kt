/*
 * Copies all bytes from a ktor reader channel into a file opened read-write, starting at offset 0,
 * then truncates the file to the copied size.
 */
package app.file

import io.ktor.utils.io.jvm.nio.copyTo
import io.ktor.utils.io.ReaderScope
import java.io.File
import java.io.RandomAccessFile

class ChannelFileResizer(_file: File) {
    suspend fun copyTo(out: ReaderScope) {
        val f = file
        val os = RandomAccessFile(f, "rw")
        try {
            val fc = os.channel
            val size = out.channel.copyTo(fc, Long.MAX_VALUE)
            // Truncation drops leftover content: a 100-byte file that receives 40 bytes ends at
            // 40.
            os.setLength(size)
        } catch (ex: Throwable) {
            // On failure, the file is closed, any close error is attached as suppressed, and the
            // original exception is rethrown.
            try {
                os.close()
            } catch (ex2: Throwable) {
                ex.addSuppressed(ex2)
            }

            throw ex
        }
        os.close()
    }

    private val file: File = _file
}
