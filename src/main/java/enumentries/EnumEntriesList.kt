/*
 * Exposes an enum's constants as a read-only, serializable list that finds elements by their
 * ordinal instead of scanning.
 */
package enumentries

import java.io.Serializable
import kotlin.collections.AbstractList
import kotlin.enums.EnumEntries

@OptIn(ExperimentalStdlibApi::class)
internal class EnumEntriesList<E : Enum<E>>(private val entries: Array<E>) : AbstractList<E>(), EnumEntries<E>, Serializable {
    /**
     * Java serialization writes the proxy in place of this list.
     */
    private fun writeReplace(): Any = EnumEntriesSerializationProxy<E>(entries)

    
    public override val size: Int
        get() = entries.size

    public override operator fun get(index: Int): E {
        checkElementIndex(index, entries.size)
        return entries[index]
    }

    public override fun indexOf(element: E): Int {
        // Position comes from the ordinal: a constant with ordinal 2 gives 2 only if entries[2]
        // equals it, otherwise -1.
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) == element) ordinal else -1
    }

    public override fun lastIndexOf(element: E): Int = indexOf(element)

    public override fun contains(element: E): Boolean {
        return entries.getOrNull(element.ordinal) === element
    }
}
