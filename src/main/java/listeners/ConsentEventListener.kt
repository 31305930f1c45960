/*
 * Receives consent events, one onEvent call for each event.
 */
package listeners

import consent.ConsentEvent

interface ConsentEventListener {
    fun onEvent(event: ConsentEvent)
}
