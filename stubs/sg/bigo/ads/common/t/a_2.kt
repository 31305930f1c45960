// Stand-in for the Bigo Ads SDK's log (renamed a_2), written from the app's calls: a(level, type,
// tag, message) writes the message to the Android log under the tag.
package sg.bigo.ads.common.t

import android.util.Log

object a_2 {
    @JvmStatic
    fun a(level: Int, type: Int, tag: String, message: String) {
        Log.println(if (level in Log.VERBOSE..Log.ASSERT) level else Log.INFO, tag, message)
    }
}
