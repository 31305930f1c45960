package mediation

/**
 * A banner slot: the banner shown in it and the callback told about it. RunnableDispatcher kind 12
 * detaches the banner, clears its cache and empties the slot.
 */
class BannerController {
    interface Banner {
        fun detach()
        fun clearCache()
    }

    @JvmField
    var banner: Banner? = null

    @JvmField
    var callback: Any? = null
}
