/*
 * Runnable that calls onAdDisplayed on the given listener when run; each index value, including
 * ones outside 0 to 2, leads to that same call.
 */
package ads

import tech.jalvalor.core_sdk.listener.CrackleAdListener

class AdDisplayedRunnable(
        val adListener: CrackleAdListener,
        val index: Int
) : Runnable {

     override fun run() {
          when (index) {
               0 -> adListener.onAdDisplayed()
               1 -> adListener.onAdDisplayed()
               2 -> adListener.onAdDisplayed()
               else -> adListener.onAdDisplayed()
          }
     }
}
