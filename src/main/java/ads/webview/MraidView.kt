/*
 * Hosts an MRAID ad: a FrameLayout that owns a configured web view, tracks its position, size,
 * visibility and ad state, and pushes each change to the page's mraid object as evaluated
 * JavaScript. Layout, scroll, visibility and configuration callbacks feed the update methods.
 * These compare new values with stored ones and call the page only on a change while ready is
 * true. The integer state indexes loading, default, expanded, resized and hidden. Static helpers
 * dispatch page commands by reflection, filter navigations, and send app, device and
 * feature-support data.
 */
package ads.webview

import ads.loading.MraidCallback
import app.ads.callbacks.ScrollVisibilityListener
import app.device.DeviceSnapshot
import features.CommandCompleteListener
import parser.AdFooterParser
import size.PopupSettings
import touch.TouchListener

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.webkit.WebView
import android.widget.FrameLayout

import com.iab.omid.library.crackletech.ScriptInjector
import com.iab.omid.library.crackletech.adsession.AdEvents
import com.iab.omid.library.crackletech.adsession.AdSession
import com.iab.omid.library.crackletech.adsession.AdSessionConfiguration
import com.iab.omid.library.crackletech.adsession.AdSessionContext
import com.iab.omid.library.crackletech.adsession.Partner

import java.lang.reflect.Method
import java.net.URLDecoder
import java.net.URLEncoder

import org.json.JSONObject

/**
 * viewableListener hears viewability changes and reaches the banner on close, urlListener receives
 * forwarded navigations, and list goes to the CommandCompleteListener whose commands decide
 * feature support.
 */
class MraidView(
    private val context: Context,
    val viewableListener: MraidCallback,
    val urlListener: MraidCallback,
    list: List<*>
) : FrameLayout(context) {
    /**
     * Commands that dispatchCommand invokes with no arguments.
     */
    val basicCommands: List<String> = listOf("close", "resize")
    /**
     * Commands invoked with one String: eventJSON for createCalendarEvent, url for the rest.
     */
    val featureCommands: List<String> = listOf(
        "createCalendarEvent",
        "expand",
        "open",
        "playVideo",
        "storePicture"
    )
    var adEvents: AdEvents? = null
    var adSession: AdSession? = null
    var adSessionConfiguration: AdSessionConfiguration? = null
    var adSessionContext: AdSessionContext? = null
    /**
     * Expanded-view rectangle in screen pixels, with y measured below statusBarHeight. It starts
     * empty, so the first layout with a nonzero size counts as a change.
     */
    var currentPosition: Rect
    /**
     * Rectangle of this container itself, kept the same way as currentPosition and sent as the
     * MRAID default position.
     */
    var defaultPosition: Rect
    var displayMetrics: DisplayMetrics
    val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Set by the first onLayout; viewability changes reach the page only after that.
     */
    var layoutDone: Boolean = false
    var layoutReady: Boolean = false
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var scrollListener: ViewTreeObserver.OnScrollChangedListener? = null
    val maxSize: PopupSettings = PopupSettings(1)
    /**
     * While false, handleNavigation drops every URL.
     */
    var navigable: Boolean = false
    var partner: Partner? = null
    /**
     * Content held back until the view first becomes viewable in the loading state; updateViewable
     * clears it before handing it to loadContent, so it is loaded once.
     */
    var pendingUrl: String? = null
    /**
     * Commands invoked with the whole parsed parameter map.
     */
    val propertyCommands: List<String> = listOf(
        "setOrientationProperties",
        "setResizeProperties"
    )
    /**
     * Gates every push of size, position and viewability to the page, and the loading-to-default
     * step in onLayout.
     */
    var ready: Boolean = false
    val screenSize: PopupSettings = PopupSettings(1)
    /**
     * Index into loading, default, expanded, resized, hidden, as the name array in onLayout and
     * the 4/'hidden' pair in close show.
     */
    var state: Int = 0
    /**
     * Set in updateMaxSize and subtracted from y in updatePosition; it stays 0 until updateMaxSize
     * runs with an Activity context.
     */
    var statusBarHeight: Int = 0
    val supportChecker: CommandCompleteListener
    var viewable: Boolean = false
    val webView: WebView

    init {
        this.displayMetrics = DisplayMetrics()
        val wm = this.context.getSystemService("window") as WindowManager
        this.currentPosition = Rect()
        this.defaultPosition = Rect()
        this.supportChecker = CommandCompleteListener(this.context, list)
        try {
            // Below API 30 the default display fills the metrics; from 30 on, the resources'
            // metrics object replaces it.
            val display = if (android.os.Build.VERSION.SDK_INT < 30) wm.defaultDisplay else null
            if (display != null) {
                display.getMetrics(this.displayMetrics)
            } else if (android.os.Build.VERSION.SDK_INT >= 30) {
                this.displayMetrics = context.resources.displayMetrics
            }
            val treeObserver = getViewTreeObserver()
            val layout = GlobalLayoutListener(this, 0)
            val scroll = ScrollVisibilityListener(this, 1)
            // Kept in fields so destroy can remove these same instances.
            this.layoutListener = layout
            this.scrollListener = scroll
            treeObserver.addOnGlobalLayoutListener(layout)
            treeObserver.addOnScrollChangedListener(scroll)
        } catch (e: Throwable) {
        }
        try {
            // Posted instead of added inline because webView is assigned further down; the posted
            // task reads it when the main looper runs it.
            this.mainHandler.post(ViewRunnable(this, 0))
        } catch (e: Throwable) {
        }
        this.webView = try {
            val wv = MraidAdWebView(this.context, this)
            val settings = wv.getSettings()
            // Every update reaches the ad through evaluateJavascript on the mraid object, so
            // scripts must run.
            settings.setJavaScriptEnabled(true)
            settings.setDomStorageEnabled(true)
            settings.setAllowContentAccess(false)
            settings.setSupportZoom(false)
            settings.setBuiltInZoomControls(false)
            settings.setDisplayZoomControls(false)
            wv.setScrollContainer(false)
            wv.setVerticalScrollBarEnabled(false)
            wv.setHorizontalScrollBarEnabled(false)
            wv.setScrollBarStyle(33554432)
            wv.setOverScrollMode(2)
            wv.setOnTouchListener(TouchListener(this, 2))
            wv.setWebViewClient(AdWebViewClient(this))
            // Kind 0 cancels page alert, confirm and prompt dialogs.
            wv.setWebChromeClient(MraidChromeClient(0))
            wv.setLayerType(2, null)
            wv
        } catch (e2: Throwable) {
            // If any setup step throws, a plain WebView with default settings and none of the
            // clients above is used.
            WebView(context)
        }
    }

    /** Called by CrackleRtbBannerView.destroy on the main thread: the web view leaves and is destroyed. */
    fun destroy() {
        try {
            val treeObserver = getViewTreeObserver()
            // Removal uses the stored instances; if the observer is no longer alive, the exception
            // is ignored and teardown continues.
            treeObserver.removeOnGlobalLayoutListener(this.layoutListener)
            treeObserver.removeOnScrollChangedListener(this.scrollListener)
        } catch (e: Throwable) {
        }
        removeView(webView)
        webView.destroy()
    }

    fun executeJs(js: String) {
        try {
            // Results go to JsValueCallback(0); any exception is swallowed, so callers never see a
            // failure.
            this.webView.evaluateJavascript(js, JsValueCallback(0))
        } catch (th: Throwable) {
        }
    }

    fun fireExposureChange() {
        // Exposure is all or nothing. A viewable 300x250 px view gives 100.0 with width 300.0 and
        // height 250.0; a view that is not viewable gives 0.0 for both. x and y are getX/getY
        // relative to the parent, in pixels, not dips.
        val exposure = if (this.viewable) 100.0 else 0.0
        val obj = JSONObject()
        try {
            obj.put("x", getX())
            obj.put("y", getY())
            obj.put("width", (getWidth() * exposure) / 100.0)
            obj.put("height", (exposure * getHeight()) / 100.0)
        } catch (th: Throwable) {
        }
        executeJs("mraid.fireExposureChangeEvent($exposure,${obj},null);")
    }

    // Injects the OMID service script into the ad markup and loads it
    fun loadContent(s: String) {
        try {
            // Every occurrence of mraid.js is pointed at the copy in the app's assets.
            val cleaned = s.replace("mraid.js", "file:///android_asset/mraid.js", false)
            // The Open Measurement service script is read whole from assets and injected into the
            // markup before loading.
            val jsContent = resources.assets.open("omid/Service/omsdk-v1.js")
                .bufferedReader(Charsets.UTF_8)
                .use { it.readText() }
            val merged = ScriptInjector.injectScriptContentIntoHtml(jsContent, cleaned)
            this.webView.loadDataWithBaseURL(null, merged, "text/html", "UTF-8", null)
        } catch (th: Throwable) {
        }
    }

    fun updateMaxSize() {
        val ctx = this.context
        try {
            // Only an Activity gives a window to measure; with any other context, maxSize stays
            // unchanged.
            if (ctx is Activity) {
                val frame = Rect()
                val window = ctx.window
                window.decorView.getWindowVisibleDisplayFrame(frame)
                // The status bar height is taken from the top of the content view when it is
                // found, otherwise from the top of the visible frame.
                if (window.findViewById<View?>(android.R.id.content) != null) {
                    val top = window.findViewById<View?>(android.R.id.content)!!.top
                    this.statusBarHeight = top
                } else {
                    this.statusBarHeight = frame.top
                }
                val w = frame.width()
                // With a 1920 px screen height and a top of 72, the max height is 1848; the width
                // is the visible frame's width. screenSize is filled by updateScreenSize, so
                // before that runs the height is negative or 0.
                val h = this.screenSize.height - this.statusBarHeight
                val currentMax = this.maxSize
                // The new size is stored only when it differs and is sent in dips only if ready.
                if (w != currentMax.width || h != currentMax.height) {
                    currentMax.width = w
                    currentMax.height = h
                    if (this.ready) {
                        executeJs("mraid.setMaxSize(${pxToDip(w)},${pxToDip(h)});")
                    }
                }
            }
        } catch (th: Throwable) {
        }
    }

    fun pxToDip(i: Int): Int {
        val dpi = this.displayMetrics.densityDpi
        // Converts against a 160 dpi baseline with integer division: 480 px at 320 dpi gives 240,
        // and 100 px at 480 dpi gives 33. A density of 0 yields 0 instead of dividing by zero.
        return if (dpi != 0) (i * 160) / dpi else 0
    }

    fun updatePosition(isExpandedView: Boolean) {
        try {
            // true measures the web view into currentPosition; false measures this container into
            // defaultPosition.
            val view = if (isExpandedView) this.webView else this
            val loc = IntArray(2)
            view.getLocationOnScreen(loc)
            val x = loc[0]
            // Shifting y up by statusBarHeight makes positions relative to the area below the
            // status bar.
            val y = loc[1] - this.statusBarHeight
            val w = view.getWidth()
            val h = view.getHeight()
            val currentPos = if (isExpandedView) this.currentPosition else this.defaultPosition
            // Nothing happens unless the rectangle moved or resized; each change stores a new
            // Rect.
            if (x != currentPos.left || y != currentPos.top || w != currentPos.width() || h != currentPos.height()) {
                if (isExpandedView) {
                    this.currentPosition = Rect(x, y, x + w, y + h)
                } else {
                    this.defaultPosition = Rect(x, y, x + w, y + h)
                }
                // Before ready, the new rectangle is stored but not sent.
                if (this.ready) {
                    if (isExpandedView) {
                        sendCurrentPosition()
                    } else {
                        executeJs("mraid.setDefaultPosition(${pxToDip(this.defaultPosition.left)},${pxToDip(this.defaultPosition.top)},${pxToDip(this.defaultPosition.width())},${pxToDip(this.defaultPosition.height())});")
                    }
                }
            }
        } catch (th: Throwable) {
        }
    }

    fun updateScreenSize() {
        try {
            val orientation = resources.getConfiguration().orientation
            // Sizes come from displayMetrics, which onConfigurationChanged refreshes, so a
            // rotation shows up here on the next layout in the expanded or resized state.
            val w = this.displayMetrics.widthPixels
            val h = this.displayMetrics.heightPixels
            val currentScreen = this.screenSize
            if (w != currentScreen.width || h != currentScreen.height) {
                currentScreen.width = w
                currentScreen.height = h
                if (this.ready) {
                    executeJs("mraid.setScreenSize(${pxToDip(w)},${pxToDip(h)});")
                }
            }
        } catch (th: Throwable) {
        }
    }

    fun sendCurrentPosition() {
        // Sends currentPosition in dips without checking ready; updatePosition calls it only when
        // ready is true.
        executeJs(
            "mraid.setCurrentPosition(${pxToDip(this.currentPosition.left)},${pxToDip(this.currentPosition.top)},${pxToDip(
                this.currentPosition.width()
            )},${pxToDip(this.currentPosition.height())});"
        )
    }

    fun updateViewable(visibility: Int) {
        var effectiveVisibility = visibility
        // A visibility of 0 is checked against the ancestors. The walk climbs parents while each
        // has visibility 0 and takes the first other value. It stops at a parent that is not a
        // View, or on any exception.
        if (effectiveVisibility == 0) {
            var current: View? = this
            while (true) {
                try {
                    if (current!!.visibility != 0) {
                        effectiveVisibility = current.visibility
                        break
                    }
                    if (current.parent is View) {
                        current = current.parent as View?
                    } else {
                        break
                    }
                } catch (th: Throwable) {
                    break
                }
            }
        }
        try {
            val r = Rect()
            // The view also needs a nonempty visible area; getLocalVisibleRect returns false when
            // it is fully clipped.
            val isVisibleRect = getLocalVisibleRect(r)
            val newViewable = effectiveVisibility == 0 && isVisibleRect
            // The first time the view is viewable while still loading, the deferred content is
            // loaded.
            if (newViewable && this.state == 0) {
                val url = this.pendingUrl
                if (url != null) {
                    this.pendingUrl = null
                    loadContent(url)
                }
            }
            if (newViewable != this.viewable) {
                this.viewable = newViewable
                // Before ready and layoutDone, only the field changes; onLayout later sends the
                // stored value.
                if (this.ready && this.layoutDone) {
                    executeJs("mraid.fireViewableChangeEvent(${this.viewable});")
                    fireExposureChange()
                    this.viewableListener.onViewableChange(this.viewable)
                }
            }
        } catch (th2: Throwable) {
        }
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        try {
            // Only refreshes the metrics; nothing reaches the page until a layout or update method
            // runs.
            if (android.os.Build.VERSION.SDK_INT < 30) {
                val wm = this.context.getSystemService("window") as WindowManager
                val display = wm.defaultDisplay
                if (display != null) {
                    display.getMetrics(this.displayMetrics)
                }
            } else {
                this.displayMetrics = this.context.resources.displayMetrics
            }
        } catch (th: Throwable) {
        }
    }

    override fun onLayout(z: Boolean, i: Int, i2: Int, i3: Int, i4: Int) {
        super.onLayout(z, i, i2, i3, i4)
        try {
            // Screen and max size are tracked only while expanded (2) or resized (3).
            if (this.state == 2 || this.state == 3) {
                updateScreenSize()
                updateMaxSize()
            }
            // The container's default position is measured on every layout.
            updatePosition(false)
            if (this.state == 3 && z) {
                this.mainHandler.post(ViewRunnable(this, 2))
            }
            // Set before the state step, so viewability changes that arrive later are sent right
            // away.
            this.layoutDone = true
            // Loading becomes default on the first layout after ready. Index 1 names 'default',
            // and then the ready event, the viewability (if true) and the exposure follow in that
            // order.
            if (this.state == 0 && this.ready) {
                this.state = 1
                executeJs("mraid.fireStateChangeEvent('${arrayOf("loading", "default", "expanded", "resized", "hidden")[this.state]}');")
                executeJs("mraid.fireReadyEvent();")
                if (this.viewable) {
                    executeJs("mraid.fireViewableChangeEvent(${this.viewable});")
                    this.viewableListener.onViewableChange(this.viewable)
                }
                fireExposureChange()
            }
        } catch (th: Throwable) {
        }
    }

    override fun onVisibilityChanged(view: View, visibility: Int) {
        super.onVisibilityChanged(view, visibility)
        // Recomputes viewability, including the ancestor check, for any visibility change of this
        // view or an ancestor.
        updateViewable(visibility)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // A window becoming hidden or shown goes through the same check.
        updateViewable(visibility)
    }

    /** MRAID open: the URL is handled as a navigation from the ad, as the web view client does. */
    fun open(url: String) = handleNavigation(this, URLEncoder.encode(url, "UTF-8"))

    /** MRAID close: the inline ad goes hidden and the banner hears that it is closed. */
    fun close() {
        // 4 indexes 'hidden' in the state names.
        this.state = 4
        executeJs("mraid.fireStateChangeEvent('hidden');")
        // Setting GONE triggers onVisibilityChanged, which recomputes viewability to false.
        setVisibility(View.GONE)
        // With no listener set, the ?. call does nothing.
        this.viewableListener.bannerView.listener?.onAdDismissed()
    }

    companion object {
        // Invokes the MRAID command named in the parameters by reflection
        @JvmStatic
        fun dispatchCommand(self: MraidView, s: String) {
            // Each command is looked up as a declared method of MraidView, then of its direct
            // superclass. Parameters naming command open with a url invoke open(url); close
            // invokes close() with no arguments. Commands in none of the three lists are ignored,
            // and any failure is swallowed.
            val cls = MraidView::class.java
            try {
                // A null parse result ends the call.
                val parsed = AdFooterParser.parseParams(s) ?: return
                val cmd = parsed["command"] as String?
                if (!self.basicCommands.contains(cmd)) {
                    if (self.featureCommands.contains(cmd)) {
                        // A missing key passes null to the invoked method.
                        val raw = (if (cmd == "createCalendarEvent") parsed["eventJSON"] else parsed["url"]) as String?
                        try {
                            cls.getDeclaredMethod(cmd!!, *arrayOf<Class<*>>(String::class.java)).invoke(self, raw)
                        } catch (e: Throwable) {
                            // The fallback searches the superclass's declared methods with the
                            // same signature; if that also fails, the outer catch swallows it.
                            val privCls: Class<*> = cls.getSuperclass()!!
                            val m: Method = privCls.getDeclaredMethod(cmd!!, *arrayOf<Class<*>>(String::class.java))
                            m.invoke(self, raw)
                        }
                    } else if (self.propertyCommands.contains(cmd)) {
                        try {
                            // The whole parsed map, including its command key, is passed as the
                            // single argument.
                            cls.getDeclaredMethod(cmd!!, *arrayOf<Class<*>>(Map::class.java)).invoke(self, parsed as Map<*, *>?)
                        } catch (e2: Throwable) {
                            val privCls: Class<*> = cls.getSuperclass()!!
                            val m: Method = privCls.getDeclaredMethod(cmd!!, *arrayOf<Class<*>>(Map::class.java))
                            m.invoke(self, parsed as Map<*, *>?)
                        }
                    }
                } else {
                    try {
                        cls.getDeclaredMethod(cmd!!, *emptyArray<Class<*>>()).invoke(self)
                    } catch (e3: Throwable) {
                        try {
                            val privCls: Class<*> = cls.getSuperclass()!!
                            privCls.getDeclaredMethod(cmd!!, *emptyArray<Class<*>>()).invoke(self)
                        } catch (th: Throwable) {
                        }
                    }
                }
            } catch (th2: Throwable) {
            }
        }

        @JvmStatic
        fun handleNavigation(self: MraidView, url: String) {
            try {
                // A malformed escape throws and is swallowed, so nothing is forwarded.
                val decoded = URLDecoder.decode(url, "UTF-8")
                if (!self.navigable) return
                // Prefix checks are case-sensitive and catch any string beginning with sms or tel,
                // such as smsto: or telprompt:. These are dropped; everything else goes to
                // urlListener.
                val isSms = decoded.startsWith("sms", false)
                val cb = self.urlListener
                if (isSms) {
                    // sms links are not forwarded
                } else if (decoded.startsWith("tel", false)) {
                    // tel links are not forwarded
                } else {
                    cb.onNavigate(decoded)
                }
            } catch (th: Throwable) {
            }
        }

        @JvmStatic
        fun injectAppInfo(self: MraidView) {
            val ctx = self.context
            try {
                // The package name becomes the app id only when it is non-empty; it is placed
                // between the quotes unescaped.
                if (ctx.getApplicationContext() != null && !TextUtils.isEmpty(ctx.getApplicationContext().getPackageName())) {
                    self.executeJs("mraid.setAppId(\"" + ctx.getApplicationContext().getPackageName() + "\");")
                }
                self.executeJs("mraid.setSdkVersion(\"2.1.7\");")
                // Uses the shared DeviceSnapshot.instance when it is set, otherwise a new snapshot
                // built just for this call.
                val deviceInfo = DeviceSnapshot.instance
                if (deviceInfo == null) {
                    val newDevice = DeviceSnapshot()
                    self.executeJs("mraid.setIfa(\"${newDevice.ifa}\");")
                } else {
                    self.executeJs("mraid.setIfa(\"${deviceInfo.ifa}\");")
                }
                // Limit-ad-tracking is always sent as 0 here.
                self.executeJs("mraid.setLimitAdTracking(0);")
            } catch (th: Throwable) {
            }
        }

        @JvmStatic
        fun sendSupports(self: MraidView) {
            // Calendar, SMS and tel need both their command in supportChecker.commands and a
            // permission check that returns 0. Inline video and store picture need only the
            // listing, and location is always false. Any exception counts as unsupported. The six
            // calls go out in this order: calendar, inline video, SMS, store picture, tel,
            // location.
            var calendarSupported: Boolean
            val sb = StringBuilder()
            sb.append("mraid.setSupports(mraid.SUPPORTED_FEATURES.CALENDAR, ")
            try {
                val cc = self.supportChecker
                try {
                    calendarSupported = cc.commands.contains("calendar") && cc.context!!.checkCallingOrSelfPermission("android.permission.WRITE_CALENDAR") == 0
                } catch (th: Throwable) {
                    calendarSupported = false
                }
            } catch (th2: Throwable) {
                calendarSupported = false
            }
            sb.append(if (calendarSupported) "true" else "false")
            sb.append(");")
            self.executeJs(sb.toString())

            val sb2 = StringBuilder()
            sb2.append("mraid.setSupports(mraid.SUPPORTED_FEATURES.INLINEVIDEO, ")
            val cc2 = self.supportChecker
            var videoSupported = false
            try {
                videoSupported = cc2.commands.contains("inlineVideo")
            } catch (th3: Throwable) {
            }
            sb2.append(if (videoSupported) "true" else "false")
            sb2.append(");")
            self.executeJs(sb2.toString())

            val sb3 = StringBuilder()
            sb3.append("mraid.setSupports(mraid.SUPPORTED_FEATURES.SMS, ")
            val cc3 = self.supportChecker
            var sendSmsSupported: Boolean
            try {
                sendSmsSupported = cc3.commands.contains("sms") && cc3.context!!.checkCallingOrSelfPermission("android.permission.SEND_SMS") == 0
            } catch (th4: Throwable) {
                sendSmsSupported = false
            }
            sb3.append(if (sendSmsSupported) "true" else "false")
            sb3.append(");")
            self.executeJs(sb3.toString())

            val sb4 = StringBuilder()
            sb4.append("mraid.setSupports(mraid.SUPPORTED_FEATURES.STOREPICTURE, ")
            val cc4 = self.supportChecker
            var storePicSupported = false
            try {
                storePicSupported = cc4.commands.contains("storePicture")
            } catch (th5: Throwable) {
            }
            sb4.append(if (storePicSupported) "true" else "false")
            sb4.append(");")
            self.executeJs(sb4.toString())

            val sb5 = StringBuilder()
            sb5.append("mraid.setSupports(mraid.SUPPORTED_FEATURES.TEL, ")
            val cc5 = self.supportChecker
            var telSupported: Boolean
            try {
                telSupported = cc5.commands.contains("tel") && cc5.context!!.checkCallingOrSelfPermission("android.permission.CALL_PHONE") == 0
            } catch (th6: Throwable) {
                telSupported = false
            }
            sb5.append(if (telSupported) "true" else "false")
            sb5.append(");")
            self.executeJs(sb5.toString())
            self.executeJs("mraid.setSupports(mraid.SUPPORTED_FEATURES.LOCATION, false);")
        }
    }
}
