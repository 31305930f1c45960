package imagecapture

/** Receives the picked picture's URI, or null when the pick was cancelled or failed. */
fun interface ErrorLogLambda {
    fun imageCaptured(uri: String?)
}
