/*
 * Calls scheduleRefresh on the loader whatever the kind value is.
 */
package ads.bridge

import tech.jalvalor.core_sdk.ads.CrackleAdLoader

class LoaderStopAction(
    private val loader: CrackleAdLoader,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> loader.scheduleRefresh()
            else -> loader.scheduleRefresh()
        }
    }
}
