/*
 * A plain exception built with no message, a message, or a message and an error code.
 */
package app.errors

class SimpleMessageException : Exception {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(message: String, errorCode: Int) : super(message)
}
