package app.ad.support

import kotlin.jvm.internal.Lambda
import tech.jalvalor.cracklertbsdk.vast.VastMediaFile as j

/**
 * Kotlin lambda that selects the `e` field of a media entry.
 */
internal class FieldSelector (arity: Int, private val kind: Int) : Lambda<Any?>(arity), (Any?) -> Any? {

    /**
     * Both kinds read the same field, so the two selectors always return identical values.
     */
    override fun invoke(p: Any?): Any? = when (kind) {
        0 -> (p as j).width
        else -> (p as j).width
    }

    companion object {
        @JvmField
        val FIRST_SELECTOR = FieldSelector(1, 0)

        @JvmField
        val SECOND_SELECTOR = FieldSelector(1, 1)
    }
}
