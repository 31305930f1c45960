// Stand-in for media3's TTML delete-text span (androidx.media3.extractor.text.ttml.DeleteTextSpan, package-private in the served media3-extractor), under the name the app's subtitle copy uses.
package ttml

/** Marks text that is dropped from a cue. */
class RemovedTextSpan
