// Stand-in for a posted layout step of BidMachine's repackaged media3 UI (not served by the registry), under the app's renamed name.
package ui

/** Kind 1 applies the compact mode to the controls, kind 2 their width; the stand-in's controls have no views to move. */
class LayoutUpdateTask(@JvmField val manager: AdvertisingInfo, @JvmField val kind: Int) : Runnable {
    override fun run() {
    }
}
