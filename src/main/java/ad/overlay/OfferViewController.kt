/*
 * Builds the full-screen offer view: a black container holding the web view, and an invisible
 * black overlay, both added to the base layout. On content creation it loads the thank-you URL
 * when the shared connector reports the payout complete. Otherwise it closes the ad, marks the
 * layout ready, clears the session's tracker and finishes the activity. Navigation scripts run by
 * loading them into the web view as javascript: URLs.
 */
package ad.overlay

import android.graphics.Color
import android.os.Bundle
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import app.admon.AdsManager
import app.core.InternetConnectionDialog
import app.handlers2.TypedHolder
import sdk.AdSdk
import app.model.AdConfig
import app.parcel.FeatureHub
import app.powerstate.PowerStateSource
import app.request.JsBridge
import app.state2.ConnectivityListener
import ad.presentation.PresentationController
import com.draratix.android.R
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.CoroutineScope

internal class OfferViewController(
    activity: AppCompatActivity,
    savedInstanceState: Bundle?,
    ad: AdConfig,
    draraTixBaseViewControllerListener: BrowserPresenter,
    webViewFactory: TypedHolder,
    private val clientErrorController: JsBridge,
    activityResultListener: PresentationController,
    sessionHolder: SessionHolder?,
    powerSaveMode: PowerStateSource,
    scope: CoroutineScope,
    networkConnectionMonitor: ConnectivityListener,
    internetConnectionDialog: InternetConnectionDialog,
    eventPublisher: FeatureHub,
    fullScreenSharedConnector: FullScreenSharedConnector
) : BaseViewController(
    activity,
    savedInstanceState,
    draraTixBaseViewControllerListener,
    activityResultListener,
    powerSaveMode,
    webViewFactory,
    sessionHolder, ad,
    scope,
    networkConnectionMonitor,
    internetConnectionDialog,
    eventPublisher,
    fullScreenSharedConnector
) {
    /**
     * Assigned in setupLayout; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var offerContainer: RelativeLayout
    /**
     * Starts invisible, so the web view underneath shows until something makes the overlay
     * visible.
     */
    private var overlay: RelativeLayout? = null

    override fun setupLayout() {
        // The base setup runs first, because the layout and webView used below come from the base
        // class.
        super.setupLayout()

        offerContainer = RelativeLayout(activity).also {
            it.id = R.id.offer_container
        }
        offerContainer.setBackgroundColor(Color.BLACK)
        layout.addView(offerContainer, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)

        webView.also {
            it.id = R.id.offerViewer
        }

        webView.setBackgroundColor(Color.BLACK)
        offerContainer.addView(webView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)

        AdSdk.prepareContainer(offerContainer)
        overlay = RelativeLayout(activity).also {
            it.id = R.id.overlay
            it.visibility = RelativeLayout.INVISIBLE
            it.setBackgroundColor(Color.BLACK)
        }
        // Added after the offer container, so it draws on top of it.
        layout.addView(overlay, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
    }

    override fun onCreateContent(savedInstanceState: Bundle?) {
        // There are three outcomes. A complete payout with a thank-you URL loads it and returns,
        // leaving the activity open. A complete payout without one reports an error and finishes.
        // An incomplete payout closes and finishes.
        if (fullScreenSharedConnector.isPayoutComplete()) {
            if (fullScreenSharedConnector.getThankYouUrl() != null) {
                DraraTixLog.d("loading thank you url")
                // getThankYouUrl is read again here, and the let skips the load if this second
                // read is null.
                fullScreenSharedConnector.getThankYouUrl()?.let {
                    webView.loadUrl(it)
                }
                return
            } else {
                val errorMessage = "thank you url cannot be null, when payout is complete."
                clientErrorController.reportError(3, errorMessage, 4)
                fullScreenSharedConnector.closeAd()
                isLayoutReady = true
                // Calls a() on the tracker's adSession, then nulls both the session and the
                // tracker so neither is reused.
                sessionHolder?.let { holder ->
                    holder.omTracker?.let { tracker ->
                        tracker.adSession?.a()
                        tracker.adSession = null
                    }
                    holder.omTracker = null
                }
            }
        } else {
            fullScreenSharedConnector.closeAd()
            isLayoutReady = true
            sessionHolder?.let { holder ->
                holder.omTracker?.let { tracker ->
                    tracker.adSession?.a()
                    tracker.adSession = null
                }
                holder.omTracker = null
            }
        }
        // Reached on both closing paths; only the thank-you load returns before this.
        activity.finish()
    }

    override fun onNavigate(script: String) {
        // The script is placed into the URL as given, with no escaping, so it must already be
        // valid JavaScript.
        webView.loadUrl("javascript:$script")
    }
}
