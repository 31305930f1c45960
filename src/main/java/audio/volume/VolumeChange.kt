package audio.volume

/**
 * The music stream's volume level and its range, as VolumeObserver reads them.
 */
data class VolumeChange(val volume: Int, val maxVolume: Int, val minVolume: Int = 0)
