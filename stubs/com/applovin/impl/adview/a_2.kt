// Stand-in for AppLovin's non-public ad view controller (not in the served 13.1.0 AAR), under the
// app's renamed name: only the member DispatchRunnable kind 19 calls. The app never creates that
// kind; the SDK's own code ran it, and the stand-in has no view to act on.
package com.applovin.impl.adview

class a_2 {
    companion object {
        /** A script/event pair for the view; with no view nothing is run. */
        @JvmStatic fun o(controller: a_2, first: String, second: String) {}
    }
}
