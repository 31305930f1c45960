package app.ad.support

import kotlin.jvm.internal.Lambda
import tech.jalvalor.cracklertbsdk.vast.VastMediaFile as j

/**
 * A Kotlin Lambda that maps a media entry to its priority from [priorityMap],
 * or [Int.MAX_VALUE] when the entry's key is absent from the map.
 */
class PriorityMapper (private val priorityMap: LinkedHashMap<String, Int>, private val kind: Int) : Lambda<Int>(1),
(Any?) -> Int {

    /**
     * Both branches read c, so kind does not change the result. Missing keys return Int.MAX_VALUE,
     * which makes them sort last.
     */
    override fun invoke(p: Any?): Int = priorityMap.get((if (kind != 0) (p as j).delivery else (p as j).delivery)) ?: Int.MAX_VALUE
}
