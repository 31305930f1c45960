/*
 * Bundles a synchronized map from any key to a Boolean with an atomic flag that starts true.
 */
package app.ads8

import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

data class ActivityAdView(
    val adViewMap: MutableMap<Any, Boolean> = Collections.synchronizedMap(mutableMapOf<Any, Boolean>()),
    val isFirstTime: AtomicBoolean = AtomicBoolean(true)
)
