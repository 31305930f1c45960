package cmptoggle

import ads.SdkBridge

/**
 * Keeps a layer's card toggles and service toggles in step. Type 0: a card's toggle changed, so
 * the same toggle of each of its services follows. Type 1: a service's toggle changed, so the same
 * toggle of each card listing it follows: on while any of the card's services is on.
 */
class ToggleStateObserver(
    private val bridge: SdkBridge,
    private val owner: Map.Entry<String, Map<String, ToggleState>>,
    private val toggle: Map.Entry<String, ToggleState>,
    private val type: Int,
) : (Boolean) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Boolean) {
        val cardServiceIds = bridge.target as Map<String, List<String>>
        val serviceToggles = bridge.extra as Map<String, Map<String, ToggleState>>
        if (type == 0) {
            cardServiceIds[owner.key].orEmpty().forEach { serviceId ->
                (serviceToggles[serviceId]?.get(toggle.key) as ToggleStateHolder?)?.follow(value)
            }
        } else {
            val cardToggles = bridge.delegate as Map<String, Map<String, ToggleState>>
            cardServiceIds.filterValues { owner.key in it }.forEach { (cardId, serviceIds) ->
                val anyOn = serviceIds.any { serviceToggles[it]?.get(toggle.key)?.getCurrentState() == true }
                (cardToggles[cardId]?.get(toggle.key) as ToggleStateHolder?)?.follow(anyOn)
            }
        }
    }
}
