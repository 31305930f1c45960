// Stand-in for ExoPlayer's non-public MediaSourceList.MediaSourceHolder: its uid, active period ids and first window index.
package n1

import com.google.android.exoplayer2.source.MediaSource

class g0_2(@JvmField val b: Any) {
    @JvmField val c: MutableList<MediaSource.MediaPeriodId> = ArrayList()
    @JvmField var d: Int = 0
}
