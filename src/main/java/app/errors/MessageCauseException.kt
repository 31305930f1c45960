/*
 * An open exception whose message is always the non-null errorMessage it was built with.
 */
package app.errors

open class MessageCauseException(@JvmField val errorMessage:String, cause: Throwable?):Exception(errorMessage, cause){
    final override val message: String
        get() = errorMessage
}
