/*
 * Plays a VAST rewarded video ad full-screen in a WebView and reports its progress. onCreate reads
 * the parcelled VastData and orientation from the intent, picks one media file by MIME preference,
 * queues SdkSetupTask and hands the URL to loadHtml. loadHtml fills an asset HTML template,
 * injects the OM SDK script and loads the page. The page calls back through the "android"
 * JavaScript interface for clicks, quartiles, mute and completion, and most of these callbacks
 * notify the shared companion listener and launch a tracker coroutine on the main dispatcher. The
 * flags adStarted and completed gate what those callbacks do: adStarted enables video and
 * privacy-icon clicks, and completed stops skip, mute and pause/resume reporting.
 */
package tech.jalvalor.cracklertbsdk.vast

import ads.SdkSetupTask
import ads.webview.MraidChromeClient
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import androidx.core.view.WindowCompat
import app.ad.support.AdCallback
import app.ad.support.AdWebViewClient
import app.ad.support.RewardedTracker
import app.ad.support.StartTracker
import com.iab.omid.library.crackletech.ScriptInjector
import com.iab.omid.library.crackletech.adsession.AdEvents
import com.iab.omid.library.crackletech.adsession.AdSession
import com.iab.omid.library.crackletech.adsession.AdSessionConfiguration
import com.iab.omid.library.crackletech.adsession.AdSessionContext
import com.iab.omid.library.crackletech.adsession.Partner
import com.iab.omid.library.crackletech.adsession.media.MediaEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tech.jalvalor.cracklertbsdk.R
import tracking.TrackingPixels

class ShowRewarded : AppCompatActivity() {
    /**
     * The listener lives in the companion, so every instance shares it, and it must be set before
     * the activity starts for any callback to reach it.
     */
    companion object {
        @JvmField
        var listener: AdCallback? = null

        /** The same listener, under the name the show task sets it by. */
        var t: AdCallback?
            get() = listener
            set(value) { listener = value }
    }

    /**
     * Bound in onCreate after setContentView; until then it is null and every call on it is
     * skipped through the safe call.
     */
    var webView: WebView? = null
    internal var vastData: VastData? = null

    /**
     * Set by openUrl, onPause and focus loss, and cleared by onResume and focus regain.
     * onWindowFocusChanged reads it so that only real state changes reach the page.
     */
    var paused: Boolean = false
    /**
     * Set only by trackStart; until then privacy-icon and video clicks are ignored.
     */
    var adStarted: Boolean = false
    /**
     * Written on the UI thread by trackCompleteVideo but read by JavaScript interface methods,
     * which WebView calls on its own thread, so writes must be visible across threads.
     */
    @Volatile
    var completed: Boolean = false

    /**
     * Filled by loadHtml, sorted so the first entry has the most preferred image type; only that
     * first entry is ever used.
     */
    internal var privacyIcons: ArrayList<VastIcon>? = null
    internal var endCardItems: ArrayList<VastCompanion>? = null

    var sessionConfiguration: AdSessionConfiguration? = null
    var sessionContext: AdSessionContext? = null
    var partner: Partner? = null
    @JvmField
    var adSession: AdSession? = null

    @JvmField
    var adEvents: AdEvents? = null
    @JvmField
    var mediaEvents: MediaEvents? = null

    @JavascriptInterface
    fun handleClickEndCard() {
        try {
            val clickThrough = endCardItems?.firstOrNull()?.clickThrough ?: ""
            if (clickThrough != "") {
                endCardItems?.firstOrNull()?.let {
                    TrackingPixels.fire(it.clickTrackings)
                }

                openUrl(clickThrough)
                // The tracker object is cast to a suspend lambda and run as the coroutine body on
                // the main dispatcher; each call site passes its own integer code, here 4.
                CoroutineScope(Dispatchers.Main).launch(block = RewardedTracker(this@ShowRewarded, null, 4) as suspend CoroutineScope.() -> Unit)
            }
            return
        } catch (_: Exception) {
            return
        }
    }

    @JavascriptInterface
    fun handleClickPrivacyIcon() {
        try {
            // Clicks before the page reports the start of playback are dropped.
            if (!adStarted) return
            val clickThrough = privacyIcons?.firstOrNull()?.clickThrough ?: ""

            if (clickThrough != "") {
                privacyIcons?.firstOrNull()?.let {
                    TrackingPixels.fire(it.clickTrackings)
                }

                openUrl(clickThrough)
            }
            return
        } catch (_: Exception) {
            return
        }
    }

    @JavascriptInterface
    fun handleClickSkip() {
        // Ignored after completion. It only reports the skip; the activity stays open until the
        // page calls handleCustomClose.
        if (completed) return
        listener?.onSkip()
        CoroutineScope(Dispatchers.Main).launch(block = RewardedTracker(this@ShowRewarded, null, 5) as suspend CoroutineScope.() -> Unit)
    }

    @JavascriptInterface
    fun handleClickVideo() {
        try {
            // Unlike the end card, no click trackings fire here; the listener hears of the click
            // before the URL opens.
            if (!adStarted) return
            val clickThrough = vastData?.clickThrough
            if (clickThrough != "") {
                listener?.onAdClicked()
                openUrl(clickThrough.toString())
                CoroutineScope(Dispatchers.Main).launch(block = RewardedTracker(this@ShowRewarded, null, 6) as suspend CoroutineScope.() -> Unit)
            }
        } catch (_: Throwable) {
        }
    }

    @JavascriptInterface
    fun handleCustomClose() {
        listener?.onCloseLinear()
        finish()
    }

    /**
     * On API 30 and later the insets controller hides the bars and lets a swipe show them briefly;
     * older versions use the deprecated immersive-sticky flags. Called again on every focus change
     * because the bars can return.
     */
    fun hideSystemUi() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowCompat.setDecorFitsSystemWindows(window, false)
                window.insetsController?.let {
                    it.hide(WindowInsets.Type.systemBars())
                    it.systemBarsBehavior =
                        WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
            } else {
                @Suppress("DEPRECATION")
                window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            }
        } catch (_: Throwable) {
        }
    }

    fun openUrl(url: String) {
        // Marked paused before the viewer launches, so the focus loss that follows does not send
        // the page a second pause. If no activity can handle the URL, the failure is ignored and
        // paused stays set until onResume or focus returns.
        paused = true
        try {
            val browse = Intent(Intent.ACTION_VIEW, url.toUri())
            startActivity(browse)
        } catch (_: Throwable) {
            // ignored
        }
    }

    fun loadHtml(url: String, mimeType: String) {
        val webSettings = webView?.settings

        webView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // Exposes this activity as "android" to page scripts; every @JavascriptInterface method
        // here becomes callable from the page.
        webView?.addJavascriptInterface(this, "android")

        webSettings?.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings?.javaScriptEnabled = true
        // Lets the template start the video without a tap.
        webSettings?.mediaPlaybackRequiresUserGesture = false
        webSettings?.setSupportZoom(false)
        webSettings?.builtInZoomControls = false
        webSettings?.displayZoomControls = false
        webSettings?.domStorageEnabled = true
        webSettings?.loadsImagesAutomatically = true
        webSettings?.setSupportMultipleWindows(false)
        webSettings?.loadWithOverviewMode = true
        webSettings?.useWideViewPort = true
        webSettings?.javaScriptCanOpenWindowsAutomatically = true
        webSettings?.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        webSettings?.allowFileAccess = true
        webSettings?.allowContentAccess = true
        webView?.webChromeClient = MraidChromeClient(1)
        webView?.webViewClient = AdWebViewClient(this, url, 0)

        // The four progressive video types share one template. Any other type, including the empty
        // type used when no media file was found, reports 200 and finishes before any asset is
        // read.
        val htmlFileName = when (mimeType) {
            "video/mp4" -> "video_ad.html"
            "video/3gpp" -> "video_ad.html"
            "video/x-quicktime" -> "video_ad.html"
            "video/webm" -> "video_ad.html"
            "application/dash+xml" -> "video_ad_dash.html"
            "application/x-mpegurl" -> "video_ad_hls.html"
            else -> {
                listener?.onError(200)
                finish()
                return
            }
        }

        try {
            // Image types ranked by preference, earlier is better
            val imagePriority = listOf("image/png", "image/jpeg", "image/webp")
                .withIndex().associate { it.value to it.index }
            endCardItems = vastData?.companions
                ?.sortedBy { imagePriority[it.creativeType] ?: Int.MAX_VALUE }
                ?.let { ArrayList(it) }
            privacyIcons = vastData?.icons
                ?.sortedBy { imagePriority[it.creativeType] ?: Int.MAX_VALUE }
                ?.let { ArrayList(it) }

            val html: String = assets.open(htmlFileName).bufferedReader().use { it.readText() }
            val omsdkJsContent =
                assets.open("omid/Service/omsdk-v1.js").bufferedReader().use {
                    it.readText()
                }

            // Values from VAST data pass through encodeTemplateValue before substitution; the MIME
            // type and CSS name come from fixed lists and are inserted as is. With no privacy
            // icon, it defaults to bottom-left with empty width and height.
            val newHtml = html
                .replace(
                    oldValue = "URL_PLACEHOLDER",
                    newValue = encodeTemplateValue(url)
                ).replace(
                    oldValue = "VIDEO_TYPE",
                    newValue = mimeType
                ).replace(
                    oldValue = "CSS_FILE",
                    newValue = if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        "style.css"
                    } else {
                        "style_rewd.css"
                    }
                ).replace(
                    oldValue = "PRIVACY_IMG",
                    newValue = encodeTemplateValue(
                        privacyIcons?.firstOrNull()?.staticResource?.trim() ?: ""
                    )
                ).replace(
                    oldValue = "POS_Y",
                    newValue = encodeTemplateValue(
                        privacyIcons?.firstOrNull()?.yPosition?.toString() ?: "bottom"
                    )
                ).replace(
                    oldValue = "POS_X",
                    newValue = encodeTemplateValue(
                        privacyIcons?.firstOrNull()?.xPosition?.toString() ?: "left"
                    )
                ).replace(
                    oldValue = "ICON_HEIGHT",
                    newValue = encodeTemplateValue(
                        privacyIcons?.firstOrNull()?.height?.let { "${it}px" } ?: ""
                    )
                ).replace(
                    oldValue = "ICON_WIDTH",
                    newValue = encodeTemplateValue(
                        privacyIcons?.firstOrNull()?.width?.let { "${it}px" } ?: ""
                    )
                ).replace(
                    oldValue = "END_CARD_IMG",
                    newValue = encodeTemplateValue(
                        endCardItems?.firstOrNull()?.staticResource?.trim() ?: ""
                    )
                )

            // The OM SDK script goes into the filled page so the measurement script is present
            // when it loads.
            val htmlContent = ScriptInjector.injectScriptContentIntoHtml(
                omsdkJsContent,
                newHtml
            )

            // The ad is only shown when the network state can be read and a network is active
            val networkAvailable = try {
                // Reading activeNetwork requires ACCESS_NETWORK_STATE, so the permission is
                // checked first; any exception while checking counts as no network.
                checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) ==
                    PackageManager.PERMISSION_GRANTED &&
                    (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                        .activeNetwork != null
            } catch (_: Throwable) {
                false
            }

            if (!networkAvailable) {
                // A missing network reports 1 and closes the activity without loading the page.
                listener?.onError(1)
                finish()
                return
            }

            // The asset base URL lets relative references in the template, such as the chosen CSS
            // file, resolve against the app's assets.
            webView?.loadDataWithBaseURL(
                "file:///android_asset/",
                htmlContent,
                "text/html",
                "UTF-8",
                null
            )
        } catch (_: Throwable) {
            // Any failure while reading assets or building the page reports 900.
            listener?.onError(900)
            finish()
        }
    }

    private fun encodeTemplateValue(value: String): String {
        // Percent-encodes control characters, space, DEL, both quotes, angle brackets, backtick
        // and backslash as % plus two uppercase hex digits; every other character, non-ASCII
        // included, is copied. For example, a b" becomes a%20b%22.
        val out = StringBuilder(value.length)
        for (c in value) {
            if (c.code <= 0x20 || c.code == 0x7F || c in "\"'<>`\\") {
                out.append("%%%02X".format(c.code))
            } else {
                out.append(c)
            }
        }
        return out.toString()
    }

    @JavascriptInterface
    fun muteAudio() {
        // Ignored after completion, like skip and unmute.
        if (completed) return
        listener?.onMute()
        CoroutineScope(Dispatchers.Main).launch(block = RewardedTracker(this@ShowRewarded, null, 7) as suspend CoroutineScope.() -> Unit)
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onBackPressed() {
        return
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            // API 33 and later use the typed overload; older versions use the deprecated one. A
            // missing extra leaves vastData null, so no media file is found.
            vastData =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getParcelableExtra(
                    "vast_data",
                    VastData::class.java
                )
                else
                    intent.getParcelableExtra("vast_data")

            val orientation = intent.getIntExtra("ORIENTATION", 0)

            // 1 and 2 are the Configuration portrait and landscape values. Anything else,
            // including the default 0, falls back to portrait, which loadHtml checks when choosing
            // style.css over style_rewd.css.
            requestedOrientation = when (orientation) {
                Configuration.ORIENTATION_PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                Configuration.ORIENTATION_LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }

            setContentView(R.layout.activity_rewarded)

            hideSystemUi()

            webView = findViewById(R.id.adViewWebView)

            val mediaPriority = listOf(
                "video/webm",
                "video/mp4",
                "video/3gpp",
                "application/dash+xml",
                "application/x-mpegurl",
                "audio/mp3",
                "audio/ogg",
                "audio/mp4"
            ).withIndex().associate { it.value to it.index }

            // Sorts by MIME rank first, then puts progressive delivery before others, because
            // false sorts before true. For example, a streaming webm beats a progressive mp4,
            // since webm ranks 0. Audio types rank, but loadHtml has no template for them and
            // reports 200.
            val mediaFile: VastMediaFile? =
                vastData?.linear?.mediaFiles
                    ?.sortedWith(
                        compareBy<VastMediaFile>(
                            { mediaPriority[it.type] ?: Int.MAX_VALUE },
                            { it.delivery != "progressive" }
                        )
                    ) // prioritize defined MIMEs by sorting
                    ?.firstOrNull()

            // With no media file, url becomes the text "null" and mimeType is empty, so loadHtml
            // reports 200.
            val url: String = mediaFile?.url.toString()
            val mimeType: String = mediaFile?.type ?: ""

            // Queued on the main dispatcher, so it runs after onCreate returns rather than before
            // loadHtml.
            CoroutineScope(Dispatchers.Main).launch(block = SdkSetupTask(this@ShowRewarded, url))
            try {
                loadHtml(url = url, mimeType = mimeType)
            } catch (_: Throwable) {
                // Errors that escape loadHtml report 400; those from the rest of onCreate report
                // 900.
                listener?.onError(400)
                finish()
            }
        } catch (_: Throwable) {
            listener?.onError(900)
            finish()
        }
    }

    override fun onDestroy() {
        // The tracker is launched first. The WebView is then detached from its parent, stopped and
        // cleared before destroy, and super.onDestroy runs last.
        CoroutineScope(Dispatchers.Main).launch(block = RewardedTracker(this@ShowRewarded, null, 8) as suspend CoroutineScope.() -> Unit)
        (webView?.parent as? ViewGroup)?.removeView(webView)
        webView?.stopLoading()
        webView?.onPause()
        webView?.clearHistory()
        webView?.clearCache(true)
        webView?.removeAllViews()
        webView?.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        try {
            paused = true
            // Before completion, the listener and tracker hear of the pause and the page's
            // countdownPaused flag is set; after completion, only the WebView itself pauses.
            if (!completed) {
                listener?.onPause()
                CoroutineScope(Dispatchers.Main).launch(block = RewardedTracker(this@ShowRewarded, null, 9) as suspend CoroutineScope.() -> Unit)
                webView?.evaluateJavascript("countdownPaused = true;", null)
            }
            super.onPause()
            webView?.onPause()
        } catch (_: Throwable) {
        }
    }

    override fun onResume() {
        try {
            paused = false
            // Mirrors onResume's pause handling: the countdown restarts only while the ad is still
            // running.
            if (!completed) {
                listener?.onResume()
                CoroutineScope(Dispatchers.Main).launch(block = RewardedTracker(this@ShowRewarded, null, 10) as suspend CoroutineScope.() -> Unit)
                webView?.evaluateJavascript("countdownPaused = false;", null)
            }
            webView?.onResume()
            super.onResume()
        } catch (_: Throwable) {
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Only a change of state reaches the page, so repeated focus events do not resend the
        // flag. No listener or tracker call is made here.
        if (!hasFocus) {
            if (!paused) {
                paused = true
                if (!completed) webView?.evaluateJavascript("countdownPaused = true;", null)
            }
        } else {
            if (paused) {
                paused = false
                if (!completed) webView?.evaluateJavascript("countdownPaused = false;", null)
            }
        }
        hideSystemUi()
    }

    @JavascriptInterface
    fun trackCompleteVideo() {
        // Runs on the UI thread. completed is set after the listener and tracker launch, and from
        // then on skip, mute and pause/resume reporting stop.
        runOnUiThread {
            listener?.onComplete()
            CoroutineScope(Dispatchers.Main).launch(block = RewardedTracker(this@ShowRewarded, null, 11) as suspend CoroutineScope.() -> Unit)
            completed = true
        }
    }

    @JavascriptInterface
    fun trackFirstQuartile() {
        // Quartile, midpoint and impression reports are not gated by completed or adStarted; each
        // passes its own tracker code.
        listener?.onFirstQuartile()
        CoroutineScope(Dispatchers.Main).launch(block = RewardedTracker(this@ShowRewarded, null, 12) as suspend CoroutineScope.() -> Unit)
    }

    @JavascriptInterface
    fun trackImpression() {
        listener?.onAdImpression()
        CoroutineScope(Dispatchers.Main).launch(block = RewardedTracker(this@ShowRewarded, null, 0) as suspend CoroutineScope.() -> Unit)
    }

    @JavascriptInterface
    fun trackMidPoint() {
        listener?.onMidpoint()
        CoroutineScope(Dispatchers.Main).launch(block = RewardedTracker(this@ShowRewarded, null, 1) as suspend CoroutineScope.() -> Unit)
    }

    @JavascriptInterface
    fun trackStart(dur: Double) {
        // dur is the duration the page passes in; it goes to StartTracker. Setting adStarted here
        // enables privacy-icon and video clicks.
        listener?.onAdDisplayed()
        adStarted = true
        CoroutineScope(Dispatchers.Main).launch(block = StartTracker(this@ShowRewarded, dur, null, 0) as suspend CoroutineScope.() -> Unit)
    }

    @JavascriptInterface
    fun trackThirdQuartile() {
        listener?.onThirdQuartile()
        CoroutineScope(Dispatchers.Main).launch(block = RewardedTracker(this@ShowRewarded, null, 2) as suspend CoroutineScope.() -> Unit)
    }

    @JavascriptInterface
    fun unMuteAudio() {
        // Ignored after completion; otherwise it reports like muteAudio, with tracker code 3.
        if (completed) return
        listener?.onUnmute()
        CoroutineScope(Dispatchers.Main).launch(block = RewardedTracker(this@ShowRewarded, null, 3) as suspend CoroutineScope.() -> Unit)
    }
}
