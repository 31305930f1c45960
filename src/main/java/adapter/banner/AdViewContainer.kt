package adapter.banner

import android.view.View
import android.view.ViewGroup

/** A partner ad's view and the container it was added to; a failed load takes the view out. */
class AdViewContainer(@JvmField var container: ViewGroup?, @JvmField var adView: View?)
