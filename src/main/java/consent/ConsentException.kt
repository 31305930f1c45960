/*
 * Exception whose message and cause are both nullable constructor properties.
 */
package consent

class ConsentException(override val message: String?, override val cause: Throwable?) : Exception(message, cause)
