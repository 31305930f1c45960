package storage

import java.io.File
import java.io.IOException

/**
 * An exception thrown when a file system exception occurs during file system operations.
 */
public open class FileSystemException : IOException {

    /**
     * @param file the file that was an argument to the file system operation.
     * @param other the second file argument to the file system operation if there is one,
     * `null` otherwise.
     * @param reason the string describing the file system exception, `null` if there is none.
     */
    public constructor(
        file: File,
        other: File?,
        reason: String?
    ) : super(buildMessage(file, other, reason))

    public constructor() : super()

    public constructor(cause: Throwable?) : super(cause)

    private companion object {
        // Drops each null part. For example, a.txt, b.txt and "denied" give "a.txt -> b.txt:
        // denied", while a.txt alone gives "a.txt".
        private fun buildMessage(file: File, other: File?, reason: String?): String {
            val sb = StringBuilder(file.toString())
            if (other != null) {
                sb.append(" -> ").append(other)
            }
            if (reason != null) {
                sb.append(": ").append(reason)
            }
            return sb.toString()
        }
    }
}
