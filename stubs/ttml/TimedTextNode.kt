// Stand-in for media3's TTML node (androidx.media3.extractor.text.ttml.TtmlNode, package-private in the served media3-extractor), under the name the app's subtitle copy uses: the calls it makes.
package ttml

import androidx.media3.common.text.Cue
import java.util.TreeSet

/** A node with no timing and no children: it adds no event times, images, outputs or styles. */
class TimedTextNode(val regionId: String = "") {

    fun collectEventTimes(times: TreeSet<Long>, includeChildren: Boolean) {}

    fun collectImageRegions(timeUs: Long, regionId: String, out: MutableList<android.util.Pair<String, String>>) {}

    fun collectRegionOutputs(timeUs: Long, descendsPNode: Boolean, regionId: String, out: MutableMap<String, Cue.Builder>) {}

    fun applyStyles(timeUs: Long, styles: Map<*, *>, regions: Map<*, *>, regionId: String, out: MutableMap<String, Cue.Builder>) {}
}
