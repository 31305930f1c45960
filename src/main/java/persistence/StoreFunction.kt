package persistence

/** A step the event store runs over a value it holds, such as a cursor, giving a result. */
interface StoreFunction<T, U> {
    fun apply(value: T): U
}
