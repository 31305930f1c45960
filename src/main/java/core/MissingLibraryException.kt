package core

/** A native library that the app's archives do not hold for any of the device's ABIs. */
class MissingLibraryException(message: String) : RuntimeException(message)
