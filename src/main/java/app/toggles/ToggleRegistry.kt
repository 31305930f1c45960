package app.toggles

/**
 * Switches by name: [target] lists each group's members, [extra] holds each member's switches by
 * channel and [delegate] each group's own switches by channel.
 */
class ToggleRegistry {
    val target = mutableMapOf<String, MutableList<String>>()

    val extra = mutableMapOf<String, MutableMap<String, Any>>()

    val delegate = mutableMapOf<String, MutableMap<String, Any>>()
}
