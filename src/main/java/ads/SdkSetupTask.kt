/*
 * Activates OMID measurement, then takes one of two paths depending on which constructor built the
 * task. With no media URL it only runs the completion callback. With a media URL it treats the
 * context as a VAST screen: openSession builds and starts a native video ad session, and invoke
 * copies the resulting objects onto the screen's fields. Every failure in either step is
 * swallowed, so measurement problems never reach the ad flow.
 */
package ads

import android.content.Context
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.iab.omid.library.crackletech.Omid
import com.iab.omid.library.crackletech.adsession.AdEvents
import com.iab.omid.library.crackletech.adsession.AdSession
import com.iab.omid.library.crackletech.adsession.AdSessionConfiguration
import com.iab.omid.library.crackletech.adsession.AdSessionContext
import com.iab.omid.library.crackletech.adsession.CreativeType
import com.iab.omid.library.crackletech.adsession.ImpressionType
import com.iab.omid.library.crackletech.adsession.Owner
import com.iab.omid.library.crackletech.adsession.Partner
import com.iab.omid.library.crackletech.adsession.VerificationScriptResource
import com.iab.omid.library.crackletech.adsession.media.MediaEvents
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import tech.jalvalor.cracklertbsdk.vast.ShowInterstitial
import tech.jalvalor.cracklertbsdk.vast.ShowRewarded
import tech.jalvalor.cracklertbsdk.vast.VastData

/**
 * Measurement (OMID) setup, run as a coroutine block. Built with a context and a completion it
 * activates OMID for the RTB SSP's init and then reports success; built with a VAST screen
 * (ShowRewarded or ShowInterstitial) and the media URL it opens that screen's native video session.
 */
class SdkSetupTask private constructor(
    private val context: Context,
    private val onSuccess: (() -> Unit)?,
    private val mediaUrl: String?
) : suspend (CoroutineScope) -> Unit {

    /**
     * Init path: mediaUrl stays null, so invoke runs onSuccess right after activation.
     */
    constructor(context: Context, onSuccess: () -> Unit) : this(context, onSuccess, null)

    /**
     * Screen path: the activity doubles as the context, and invoke later type-checks it against
     * the two VAST screen classes.
     */
    constructor(screen: AppCompatActivity, mediaUrl: String) : this(screen, null, mediaUrl)

    override suspend fun invoke(scope: CoroutineScope) {
        // A failed or throwing activation is ignored and execution continues, so the init
        // completion still runs.
        try {
            if (!Omid.isActive()) Omid.activate(context.applicationContext ?: context)
        } catch (_: Throwable) {
        }
        if (mediaUrl == null) {
            onSuccess?.invoke()
            return
        }
        try {
            // A screen that is neither ShowRewarded nor ShowInterstitial matches no branch, and no
            // session is opened.
            when (val screen = context) {
                is ShowRewarded -> {
                    // The screen's fields are assigned only after openSession has fully built and
                    // started the session, so a throw inside it leaves the screen's earlier values
                    // untouched.
                    val session = openSession(screen, screen.vastData, screen.webView) ?: return
                    screen.partner = session.partner
                    screen.sessionContext = session.context
                    screen.sessionConfiguration = session.configuration
                    screen.adSession = session.adSession
                    screen.adEvents = session.adEvents
                    screen.mediaEvents = session.mediaEvents
                }
                is ShowInterstitial -> {
                    val session = openSession(screen, screen.vastData, screen.webView) ?: return
                    screen.partner = session.partner
                    screen.sessionContext = session.context
                    screen.sessionConfiguration = session.configuration
                    screen.adSession = session.adSession
                    screen.adEvents = session.adEvents
                    screen.mediaEvents = session.mediaEvents
                }
            }
        } catch (_: Throwable) {
            // Measurement never stops the ad.
        }
    }

    /**
     * Bundles the six objects openSession creates, so both screen branches can copy them the same
     * way.
     */
    private class Session(
        val partner: Partner,
        val context: AdSessionContext,
        val configuration: AdSessionConfiguration,
        val adSession: AdSession,
        val adEvents: AdEvents,
        val mediaEvents: MediaEvents
    )

    private fun openSession(screen: AppCompatActivity, vastData: VastData?, webView: WebView?): Session? {
        /**
         * Reads the measurement script from the screen's assets; a missing asset throws, and
         * invoke catches it.
         */
        val omidJs = screen.assets.open("omid/Service/omsdk-v1.js").bufferedReader().use { it.readText() }
        /**
         * Verification entries without a JS resource are dropped; a malformed URL throws and
         * aborts the whole session.
         */
        val resources = vastData?.adVerificationUrls.orEmpty().mapNotNull { verification ->
            verification.jsResource?.let {
                VerificationScriptResource.createVerificationScriptResourceWithParameters(
                    verification.vendor, URL(it), verification.params
                )
            }
        }
        val partner = Partner.createPartner(PARTNER_NAME, PARTNER_VERSION)
        val context = AdSessionContext.createNativeAdSessionContext(partner, omidJs, resources, mediaUrl, "")
        /**
         * Configures a video creative whose impression counts at begin-to-render, with impression
         * and media events both owned natively and verification scripts not isolated.
         */
        val configuration = AdSessionConfiguration.createAdSessionConfiguration(
            CreativeType.VIDEO, ImpressionType.BEGIN_TO_RENDER, Owner.NATIVE, Owner.NATIVE, false
        )
        val adSession = AdSession.createAdSession(configuration, context)
        adSession.registerAdView(webView)
        /**
         * Both event objects are created before start(), since OMID requires that ordering.
         */
        val adEvents = AdEvents.createAdEvents(adSession)
        val mediaEvents = MediaEvents.createMediaEvents(adSession)
        adSession.start()
        /**
         * The loaded event is signalled immediately after the session starts.
         */
        adEvents.loaded()
        return Session(partner, context, configuration, adSession, adEvents, mediaEvents)
    }

    private companion object {
        const val PARTNER_NAME = "Crackletech"
        const val PARTNER_VERSION = "1.0.2"
    }
}
