package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import java.util.Collections
import kotlinx.serialization.Serializable

/**
 * Only the default list is synchronized; a list assigned to b is used as passed.
 */
@Serializable
@Keep
data class UserData(
    var a: Long = System.currentTimeMillis(),
    var b: MutableList<UserAdUnitData> = Collections.synchronizedList(ArrayList())
) {
    // The names the callers read: the time of the last update and the per-unit counters.
    val lastUpdated: Long get() = a
    val adUnits: MutableList<UserAdUnitData> get() = b
}
