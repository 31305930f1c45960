package player

/**
 * The playback commands [app.playback.PlaybackController] answers for the player it is the base of.
 */
interface MediaPlayerHost {
    fun isTrackSelected(windowIndex: Int): Boolean
    fun isCurrentItemDynamic(): Boolean
    fun isCurrentItemSeekable(): Boolean
    fun isCurrentItemLive(): Boolean
    fun skipToNext()
    fun fastForward(offsetMs: Long, index: Int)
    fun skipToPrevious()
}
