package app.ui.state

import java.util.Locale
import mediation.max3.ListSorter
import mediation.max3.MaxController

/**
 * Kind 3: the ads-on-inactivity filter of a MaxController's placement names (target) against the
 * excluded networks (argument): true for a loaded unit whose normalized network is excluded.
 */
class ExcludedNetworkFilter(private val kind: Int, private val target: Any?, private val argument: Any?) : (String) -> Boolean {
    override fun invoke(placementName: String): Boolean {
        val unit = (target as MaxController).getAdUnit(placementName) ?: return false
        val excluded = argument as List<*>
        return unit.isLoaded && excluded.contains(ListSorter.normalizeNetwork(unit.adNetworkName.lowercase(Locale.ROOT)))
    }
}
