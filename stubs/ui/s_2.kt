// Stand-in for ExoPlayer UI's player control view: its player and its settings popup.
package ui

import android.widget.PopupWindow
import com.google.android.exoplayer2.Player

class s_2(@JvmField var c0: Player?, @JvmField val l: PopupWindow)
