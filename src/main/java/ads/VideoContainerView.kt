package ads

import android.content.Context
import android.widget.FrameLayout

/**
 * The frame a video native ad's media slot gets under a parent that does not lay out a
 * MATCH_PARENT child itself (see AdManagerSsp.showMaxNativeAd).
 */
class VideoContainerView(context: Context) : FrameLayout(context)
