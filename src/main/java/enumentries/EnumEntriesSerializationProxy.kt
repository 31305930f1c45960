package enumentries

import java.io.Serializable

/**
 * Serialized form of [EnumEntriesList]: only the enum class is kept and the entries are rebuilt from it.
 */
@Suppress("UNCHECKED_CAST")
internal class EnumEntriesSerializationProxy<E : Enum<E>>(entries: Array<out E>) : Serializable {
    /**
     * The enum class comes from the entries array's component type.
     */
    private val elementType: Class<E> = entries::class.java.componentType!! as Class<E>

    /**
     * The list is rebuilt from the enum's constants at deserialization time.
     */
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    private fun readResolve(): Any {
        return kotlin.enums.enumEntries(elementType.enumConstants)
    }

    private companion object {
        private const val serialVersionUID: Long = 0
    }
}
