/*
 * Resolves VAST markup into a single VastData. parseDocument reads one Ad with an XML pull parser.
 * resolve follows a wrapper's tag URI recursively through TrackingUrlFetcher, and merge folds each
 * wrapper's trackers into the ad beneath it. fetchWithTimeout bounds the whole chain, and tryParse
 * turns any failure into a null result apart from outside cancellation.
 */
package interstitial

import android.util.Xml
import app.ad.support.TrackingUrlFetcher
import java.io.StringReader
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import org.xmlpull.v1.XmlPullParser
import tech.jalvalor.cracklertbsdk.vast.VastAd
import tech.jalvalor.cracklertbsdk.vast.VastCompanion
import tech.jalvalor.cracklertbsdk.vast.VastData
import tech.jalvalor.cracklertbsdk.vast.VastIcon
import tech.jalvalor.cracklertbsdk.vast.VastImpression
import tech.jalvalor.cracklertbsdk.vast.VastMediaFile
import tech.jalvalor.cracklertbsdk.vast.VastVerification

/**
 * Parses the VAST markup of a bid into [VastData]. An InLine ad is read as it is; for a Wrapper
 * ad the VASTAdTagURI is fetched and parsed in turn (at most five levels), and the wrapper's
 * impression, error, click and tracking URLs are added to those of the ad it wraps. The whole
 * parse, fetches included, must end within [timeoutSeconds].
 */
internal class VastParser(private val timeoutSeconds: Int, private val xml: String = "") {

    /** Parse attempts made through [tryParse]. */
    @JvmField
    var attempts = 0

    /** The ad of the last successful [tryParse], else null. */
    @JvmField
    var result: VastData? = null

    /** Parses the markup; throws on bad markup, on an ad without content or on timeout. */
    suspend fun fetchWithTimeout(): VastData =
        withTimeout(timeoutSeconds * 1000L) { parseVast(this@VastParser) }

    /** One parse attempt: true and [result] set when it succeeds. */
    suspend fun tryParse(): Boolean {
        // The result is overwritten on every attempt, so a failed attempt clears an earlier
        // success.
        result = try {
            // Waits timeoutSeconds × 1000 ms, as a Long; for example 5 becomes 5000 ms. A timeout
            // of zero or less fails at once.
            fetchWithTimeout()
        } catch (e: Throwable) {
            // TimeoutCancellationException is itself a CancellationException, so it is excluded
            // here and counted as a plain failure. Any other cancellation comes from the caller's
            // scope and must propagate.
            if (e is CancellationException && e !is TimeoutCancellationException) throw e
            null
        }
        return result != null
    }

    companion object {
        /**
         * Caps wrapper recursion. Wrappers at depths 0 to 4 are followed, so at most five fetches
         * happen, and a document reached at depth 5 must be InLine.
         */
        private const val MAX_WRAPPER_DEPTH = 5

        @JvmStatic
        suspend fun parseVast(parser: VastParser): VastData = parser.resolve(parser.xml, 0)

        /** "HH:MM:SS" or "HH:MM:SS.mmm" in whole seconds, "n%" as that share of [duration]; else -1. */
        @JvmStatic
        fun parseOffset(offset: String?, duration: String?): Int {
            // A null offset becomes an empty string. That splits into one part and returns -1,
            // which is what a Linear without skipoffset gets.
            val value = offset?.trim().orEmpty()
            if (value.endsWith("%")) {
                val percent = value.dropLast(1).toDoubleOrNull() ?: return -1
                val total = parseOffset(duration, null)
                // Example: "25%" with duration "00:00:30" gives 30 × 25 / 100 = 7.5, truncated to
                // 7. If the duration itself cannot be parsed, the result is -1.
                return if (total < 0) -1 else (total * percent / 100).toInt()
            }
            val parts = value.split(":")
            if (parts.size != 3) return -1
            val hours = parts[0].toIntOrNull() ?: return -1
            val minutes = parts[1].toIntOrNull() ?: return -1
            val seconds = parts[2].toDoubleOrNull() ?: return -1
            // Fractional seconds are truncated. For example, "01:02:05.900" gives 3600 + 120 + 5 =
            // 3725.
            return hours * 3600 + minutes * 60 + seconds.toInt()
        }
    }

    private suspend fun resolve(markup: String, depth: Int): VastData {
        val (ad, tagUri) = parseDocument(markup)
        // tagUri is non-null only for a Wrapper, because parseDocument drops it for InLine ads.
        if (tagUri == null) return ad
        if (depth >= MAX_WRAPPER_DEPTH) throw IllegalStateException("VAST wrapper limit reached")
        // The fetched text is parsed as a fresh document one level deeper. Any exception from the
        // fetch or the parse propagates.
        val inner = resolve(TrackingUrlFetcher.fetchTrackingUrl(tagUri), depth + 1)
        // Merging happens on the way back up. For a chain W0 → W1 → InLine, each list ends up
        // ordered W0's, then W1's, then the InLine's, and vastUrl ends as W0's tag URI.
        return merge(ad, inner, tagUri)
    }

    /** The wrapped ad with the wrapper's trackers added in front of its own. */
    private fun merge(wrapper: VastData, inner: VastData, tagUri: String): VastData {
        // The result has a linear creative only if the inner ad has one. A wrapper's tracking
        // events are kept only when that holds.
        val linear = inner.linear?.let { creative ->
            val events = LinkedHashMap<String, ArrayList<String>>()
            // Wrapper event keys are inserted first. The LinkedHashMap keeps that order, and the
            // inner ad's URLs are appended under the same key or under new keys after them.
            wrapper.linear?.trackingEvents?.forEach { (event, urls) -> events[event] = ArrayList(urls) }
            creative.trackingEvents.forEach { (event, urls) -> events.getOrPut(event) { ArrayList() }.addAll(urls) }
            creative.copy(trackingEvents = events)
        }
        // When both lists are empty or null, the inner ad's own value (null or empty) is kept
        // instead of a new empty list.
        val verifications = (wrapper.adVerificationUrls.orEmpty() + inner.adVerificationUrls.orEmpty())
        // All fields not set here, such as the ad id, the title, icons, companions and
        // clickThrough, come from the inner ad only.
        return inner.copy(
            vastUrl = tagUri,
            impressions = ArrayList(wrapper.impressions + inner.impressions),
            errorUrl = ArrayList(wrapper.errorUrl + inner.errorUrl),
            linear = linear,
            clickTrackingUrls = ArrayList(wrapper.clickTrackingUrls + inner.clickTrackingUrls),
            adVerificationUrls = if (verifications.isEmpty()) inner.adVerificationUrls else ArrayList(verifications)
        )
    }

    /** Reads the first Ad of the document; the second value is the wrapper's tag URI, if any. */
    private fun parseDocument(markup: String): Pair<VastData, String?> {
        val parser = Xml.newPullParser()
        // With namespaces off, element names are compared as written, prefix included.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
        // Trimming removes leading whitespace, which would otherwise sit before an XML declaration
        // and make the document not well-formed.
        parser.setInput(StringReader(markup.trim()))

        // Stays null until the first Ad start tag. A later check relies on this to reject markup
        // without an Ad.
        var adId: String? = null
        var adSystem = ""
        var adTitle = ""
        var tagUri: String? = null
        var isInLine = false
        val impressions = ArrayList<VastImpression>()
        val errors = ArrayList<String>()
        val clickTrackings = ArrayList<String>()
        var clickThrough: String? = null
        val verifications = ArrayList<VastVerification>()
        var verification: VastVerification? = null

        // inLinear scopes the Linear-only children, while sawLinear records afterwards that a
        // Linear existed. Tracking, MediaFile and click elements outside a Linear are ignored.
        var inLinear = false
        var sawLinear = false
        var duration = ""
        var skipOffsetText: String? = null
        val mediaFiles = ArrayList<VastMediaFile>()
        val events = LinkedHashMap<String, ArrayList<String>>()

        val icons = ArrayList<VastIcon>()
        var icon: VastIcon? = null
        val companions = ArrayList<VastCompanion>()
        var companion: VastCompanion? = null

        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                val name = parser.name
                // A second Ad start tag breaks out of the while loop. An Ad without an id still
                // sets adId to "", so the break still happens.
                when (name) {
                    "Ad" -> if (adId != null) break else adId = parser.attr("id")
                    "InLine" -> isInLine = true
                    "AdSystem" -> adSystem = parser.readText()
                    "AdTitle" -> adTitle = parser.readText()
                    "VASTAdTagURI" -> tagUri = parser.readText()
                    "Error" -> parser.readText().takeIf { it.isNotEmpty() }?.let { errors.add(it) }
                    "Impression" -> {
                        val id = parser.attr("id")
                        parser.readText().takeIf { it.isNotEmpty() }?.let { impressions.add(VastImpression(id, it)) }
                    }
                    "Linear" -> {
                        inLinear = true
                        sawLinear = true
                        // The raw attribute is kept, possibly null. parseOffset trims it and later
                        // turns it into seconds against the Duration.
                        skipOffsetText = parser.getAttributeValue(null, "skipoffset")
                    }
                    "Duration" -> if (inLinear) duration = parser.readText()
                    "Tracking" -> if (inLinear) {
                        val type = parser.attr("event")
                        // A Tracking element without an event attribute is filed under the key "".
                        // Empty URLs are skipped.
                        parser.readText().takeIf { it.isNotEmpty() }?.let { events.getOrPut(type) { ArrayList() }.add(it) }
                    }
                    "ClickThrough" -> if (inLinear) clickThrough = parser.readText()
                    "ClickTracking" -> if (inLinear) parser.readText().takeIf { it.isNotEmpty() }?.let { clickTrackings.add(it) }
                    "MediaFile" -> if (inLinear) {
                        val file = VastMediaFile(
                            parser.attr("id"), parser.attr("type"), parser.attr("delivery"),
                            parser.attr("bitrate").toIntOrNull() ?: 0,
                            parser.attr("width").toIntOrNull() ?: 0,
                            parser.attr("height").toIntOrNull() ?: 0,
                            parser.readText()
                        )
                        // Numeric attributes that fail to parse become 0, and media files without
                        // a URL are dropped.
                        if (file.url.isNotEmpty()) mediaFiles.add(file)
                    }
                    "Icon" -> icon = VastIcon(
                        parser.attr("program"), parser.attr("width"), parser.attr("height"),
                        parser.attr("xPosition"), parser.attr("yPosition"), null, "", ArrayList(), null
                    )
                    "Companion" -> companion = VastCompanion(
                        parser.attr("id"), parser.attr("width"), parser.attr("height"), "", null, null, ArrayList()
                    )
                    "StaticResource" -> {
                        val type = parser.attr("creativeType")
                        val url = parser.readText()
                        // The resource goes to the open icon if there is one, otherwise to the
                        // open companion. With neither open it is discarded.
                        icon?.let { it.mimeType = type; it.staticResourceUrl = url }
                            ?: companion?.let { it.mimeType = type; it.staticResourceUrl = url }
                    }
                    "IconClickThrough" -> icon?.clickThroughUrl = parser.readText()
                    "IconClickTracking" -> parser.readText().takeIf { it.isNotEmpty() }?.let { icon?.clickTrackingUrls?.add(it) }
                    "CompanionClickThrough" -> companion?.clickThroughUrl = parser.readText()
                    "CompanionClickTracking" ->
                        parser.readText().takeIf { it.isNotEmpty() }?.let { companion?.clickTrackingUrls?.add(it) }
                    "Verification" -> verification = VastVerification(parser.attr("vendor"), null, null)
                    "JavaScriptResource" -> verification?.jsResource = parser.readText()
                    "VerificationParameters" -> verification?.params = parser.readText()
                }
            } else if (event == XmlPullParser.END_TAG) {
                // These end tags close the open object and add it to its list. Elements consumed
                // by readText never reach this branch, because readText itself eats their end tag.
                when (parser.name) {
                    "Linear" -> inLinear = false
                    "Icon" -> icon?.let { icons.add(it); icon = null }
                    "Companion" -> companion?.let { companions.add(it); companion = null }
                    "Verification" -> verification?.let { verifications.add(it); verification = null }
                }
            }
            event = parser.next()
        }

        // Markup with no Ad element is an error, and so is an Ad that declares neither InLine nor
        // a VASTAdTagURI.
        if (adId == null) throw IllegalArgumentException("VAST markup holds no Ad")
        if (!isInLine && tagUri == null) throw IllegalArgumentException("VAST Ad is neither InLine nor Wrapper")
        // The skip offset becomes -1 when it is absent or unparseable.
        val linear = if (sawLinear) {
            VastAd(duration, mediaFiles, parseOffset(skipOffsetText, duration), events)
        } else null
        val data = VastData(
            adId, adSystem, null, adTitle, impressions, errors, linear, icons, companions,
            clickThrough, clickTrackings, if (verifications.isEmpty()) null else verifications
        )
        // An InLine ad always returns a null tag URI, which ends resolve's recursion.
        return data to (if (isInLine) null else tagUri)
    }

    /**
     * A missing attribute becomes "" rather than null, and present values are trimmed.
     */
    private fun XmlPullParser.attr(name: String): String = getAttributeValue(null, name)?.trim().orEmpty()

    /** The element's text (CDATA included), trimmed; the parser ends on its end tag. */
    private fun XmlPullParser.readText(): String {
        // Counts nesting so that nested elements' text is concatenated and the loop stops on the
        // element's own end tag. CDATA arrives as TEXT through next(). For example, "<Impression>
        // <![CDATA[ u ]]> </Impression>" yields "u".
        val builder = StringBuilder()
        var depth = 1
        while (depth > 0) {
            when (next()) {
                XmlPullParser.TEXT -> builder.append(text)
                XmlPullParser.START_TAG -> depth++
                XmlPullParser.END_TAG -> depth--
                XmlPullParser.END_DOCUMENT -> depth = 0
            }
        }
        // An unexpected end of document stops the loop, and whatever text was collected is
        // returned.
        return builder.toString().trim()
    }
}
