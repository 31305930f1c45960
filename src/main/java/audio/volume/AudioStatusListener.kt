package audio.volume

/**
 * Told by VolumeObserver each time the music stream's volume changes.
 */
interface AudioStatusListener {
    fun onVolumeChanged(volumeChange: VolumeChange)
}
