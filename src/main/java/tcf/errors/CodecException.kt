package tcf.errors

/**
 * Thrown by the TCF codecs on a malformed or oversized value. The flag and the mask are kept as
 * given by the callers.
 */
class CodecException(message: String, val recoverable: Boolean = false, val mask: Int = 0) : Exception(message) {
    constructor(message: String, mask: Int) : this(message, false, mask)
}
