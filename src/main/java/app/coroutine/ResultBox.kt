package app.coroutine

/**
 * Wraps a finished value of a suspend function that returns [Result] the way the compiled
 * continuations hand it on: as a boxed [Result]. Java code cannot build one itself.
 */
object ResultBox {
    @JvmStatic
    fun box(value: Any?): Any = Result.success(value)
}
