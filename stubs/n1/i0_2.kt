// Stand-in for ExoPlayer's non-public MediaSourceList: the event handler and the listener its events go to.
package n1

import com.google.android.exoplayer2.analytics.AnalyticsCollector
import com.google.android.exoplayer2.util.HandlerWrapper

class i0_2(@JvmField val h: AnalyticsCollector, @JvmField val i: HandlerWrapper)
