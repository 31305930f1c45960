/*
 * Copies a collection into an array under the java.util.Collection.toArray rules, without trusting
 * size to match what the iterator yields. a returns a new Object array, or the shared empty one. b
 * fills the caller's array when it is large enough and otherwise makes one of the same component
 * type. Both grow the array when the iterator runs past its end and trim it when the iterator
 * stops early.
 */
package kotlin.jvm.internal

object b {
    /**
     * A single zero-length array is shared, so a returns the same instance for every empty
     * collection.
     */
    val a = arrayOfNulls<Any?>(0)

    fun a(collection: Collection<*>): Array<Any?> {
        val size = collection.size
        if (size == 0) return a

        val iterator = collection.iterator()
        if (!iterator.hasNext()) return a

        var result = arrayOfNulls<Any?>(size)
        var i = 0

        while (true) {
            result[i++] = iterator.next()
            if (i >= result.size) {
                if (!iterator.hasNext()) {
                    return result
                }
                // grow by about half when the collection yields more elements than its size reported
                var newCapacity = (i * 3 + 1) ushr 1
                if (newCapacity <= i) {
                    newCapacity = Int.MAX_VALUE - 2
                    if (i >= Int.MAX_VALUE - 2) {
                        throw OutOfMemoryError()
                    }
                }
                result = result.copyOf(newCapacity)
            } else if (!iterator.hasNext()) {
                // If size reported 5 but the iterator yields 3, the array is trimmed to length 3.
                result = result.copyOf(i)
                return result
            }
        }
    }

    fun b(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
        val size = collection.size
        if (size == 0) {
            if (array.isNotEmpty()) {
                // An empty collection still nulls the first slot of a non-empty caller array,
                // marking where the elements end.
                array[0] = null
            }
            return array
        }

        val iterator = collection.iterator()
        if (!iterator.hasNext()) {
            if (array.isNotEmpty()) {
                array[0] = null
            }
            return array
        }

        var result: Array<Any?>
        if (size <= array.size) {
            result = array
        } else {
            @Suppress("UNCHECKED_CAST")
            result = java.lang.reflect.Array.newInstance(array.javaClass.componentType!!, size) as Array<Any?>
        }

        var i = 0

        while (true) {
            result[i++] = iterator.next()
            if (i >= result.size) {
                if (!iterator.hasNext()) {
                    return result
                }
                // grow by about half when the collection yields more elements than its size reported
                var newCapacity = (i * 3 + 1) ushr 1
                if (newCapacity <= i) {
                    newCapacity = Int.MAX_VALUE - 2
                    if (i >= Int.MAX_VALUE - 2) {
                        throw OutOfMemoryError()
                    }
                }
                result = result.copyOf(newCapacity)
            } else if (!iterator.hasNext()) {
                if (result === array) {
                    // the caller's array is reused; mark the end of the copied elements
                    array[i] = null
                    return array
                }
                result = result.copyOf(i)
                return result
            }
        }
    }
}
