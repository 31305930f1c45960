// Stand-in for ExoPlayer's non-public AtomicFile.AtomicFileOutputStream: a file output stream that syncs to disk before closing.
package h2

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

class a_2(file: File) : OutputStream() {
    private val out = FileOutputStream(file)
    private var closed = false

    override fun write(b: Int) = out.write(b)

    override fun write(b: ByteArray, off: Int, len: Int) = out.write(b, off, len)

    override fun flush() = out.flush()

    override fun close() {
        if (closed) return
        closed = true
        out.flush()
        out.fd.sync()
        out.close()
    }
}
