/*
 * Internal exception that carries a message and an optional cause.
 */
package errors

internal class SdkException(
    message: String,
    cause: Throwable?,
) : Exception(message, cause) {
    companion object
}
