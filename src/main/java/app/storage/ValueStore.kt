/*
 * Keeps values by key and checks on each read that the stored value matches the requested class.
 */
package app.storage

class ValueStore {

    val values = HashMap<String, Any>()

    /**
     * Returns null for a missing key. Primitive classes match boxed values, so a stored Long read
     * with long passes, while the same value read with Int's primitive class throws
     * IllegalArgumentException.
     */
    @Synchronized fun get(key: String, type: Class<*>): Any? {
        var value: Any? = null

        if (values.containsKey(key)) {
            value = values[key]

            if (value == null ||
                value is Long && type == Long::class.javaPrimitiveType ||
                value is java.lang.Float && type == Float::class.javaPrimitiveType ||
                value is Boolean && type == Boolean::class.javaPrimitiveType ||
                value is Int && type == Int::class.javaPrimitiveType ||
                value is String && type == String::class.java ||
                value.javaClass == type)
            {
                // stored value matches the requested type
            } else {
                throw IllegalArgumentException("Default and storage type are not same")
            }
        }
        return value
    }

    companion object {
        val instance = ValueStore()
    }
}
