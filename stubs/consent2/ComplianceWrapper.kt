// Plain stand-in for the consent platform SDK's shared UI parts (not served by a registry), written from the app's callers.
package consent2

import app.consent8.ConsentEventType
import image.ImageDownloader

/** Hears the events the layers track. */
fun interface ConsentEventTracker {
    fun track(event: ConsentEventType)

    companion object {
        /** The tracker used while none is set: there is no tracker server behind this build, so nothing is sent. */
        val NONE = ConsentEventTracker {}
    }
}

/** The layers' shared parts: the event tracker, once the CMP sets one, and the image downloader. */
object ComplianceWrapper {
    var eventSink: ConsentEventTracker? = null

    /** The shared instance, under the name the SDK's callers use. */
    val instance: ComplianceWrapper get() = this

    /** The layers' image downloader, created on first use. */
    val imageDownloader: Lazy<ImageDownloader> = lazy { ImageDownloader() }
}
