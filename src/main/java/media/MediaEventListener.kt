package media

/** Receives the media events of a period: the window index, the period's key and the event. */
interface MediaEventListener {
    fun onMediaEvent(index: Int, periodKey: Any?, data: MediaEventData)
}

/** Where a media event comes from: the window index and the period's key (DispatchRunnable kind 4). */
class EventTarget(@JvmField val index: Int, @JvmField val periodKey: Any?)

/** One media event: its kind and the format it concerns, when there is one. */
class MediaEventData(@JvmField val type: Int, @JvmField val format: Any?)
