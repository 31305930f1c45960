/*
 * Bridges a Flutter game to ad mediation, Facebook login and app events, and several SDK callback
 * interfaces, all through one class. Each instance wraps a single delegate object that is chosen
 * by its constructor and tagged by kind. Each instance method casts delegate to the type it needs,
 * so the method only works on an instance built for that role. The companion object keeps
 * process-wide session values written by the Flutter "updateSessionInfo" call and dispatches
 * Flutter method calls. Show calls go to the multi-mediation controller when the session state
 * selects it, otherwise through the single MAX controller's placement loop. Ads initialization
 * needs sessionInfoUpdated first, and the send methods at the end report ad events back to Flutter
 * as JSON routed to "mediation".
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package app.admon

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.listeners.MaxAppOpenAdapterListener
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener
import com.welsavel.ignite.cl.aidl.client.callbacks.IResponseCallback
import com.welsavel.ignite.cl.aidl.client.models.InstallationProgress
import com.welsavel.ignite.cl.aidl.client.models.InstallationResponse
import com.welsavel.ignite.cl.aidl.client.models.Progress
import com.welsavel.ignite.cl.aidl.client.models.Response
import com.welsavel.ignite.cl.aidl.client.models.TaskInfo
import com.welsavel.ignite.cl.aidl.client.models.error.InstallationError
import com.welsavel.ignite.cl.aidl.jobs.AppUpdaterJobService
import com.facebook.appevents.SessionEventsState as t_2
import com.facebook.internal.CallbackManagerImpl as k
import com.facebook.FacebookException as l_2
import com.facebook.login.LoginResult as z_2
import com.facebook.FacebookSdk as r_2
import com.google.firebase.perf.metrics.Trace
import com.google.firebase.perf.session.PerfSession
import com.draratix.android.sdk.core.DraraTixIf
import com.draratix.android.sdk.core.InitResult
import com.moloco.sdk.internal.publisher.G_2
import com.moloco.sdk.publisher.AdShowListener
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError
import com.safedk.android.utils.Logger

import `in`.mellavo.cryptogram.MainActivity

import io.flutter.plugin.common.MethodCall

import java.lang.reflect.Field
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.regex.Pattern

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

import app.ads5.AdUtils
import app.ads.MediationErrorHandler
import mediation.max.banner.MaxMultipleBanners as AlternateBanner
import mediation.max2.MaxController as MaxFormatController
import app.ads.mediation.InterstitialController
import max.controllers.MaxAdControllers
import mediation.max3.MaxController
import app.ads.max.MaxAdsController
import app.aps.AdvertisingInfo
import app.aps.metrics.ApsMetricEvent
import app.bridge2.ExperimentRegistry
import app.bridge2.NativeUtils
import app.bridge2.RuntimeConfig
import errors.ErrorReporter as Helpers
import com.facebook.internal.instrument.crashshield.CrashShieldHandler as CrashShield
import app.download.AdInitializer
import app.download.CoroutineLauncher
import app.download.Logger2
import app.feature.FeatureConfigHolder as FeatureFlags
import app.flutter.FlutterBridge
import app.handlers.Handlers
import api.SdkHelper
import app.interstitial.AppUtils
import kotlinx.serialization.json.Json as JsonFormat
import app.lists.ListGroups
import androidx.media3.common.Format as TrackFormat
import ads.mediation2.MediationManager as MediationState
import app.mediation2.ConsentGrantCoroutine
import app.mediation2.ConsentRevokeHandler
import app.parcel.FeatureHub
import app.perf.TraceProto
import app.core.PermissionResult
import app.presenter.AdsEventListener
import app.ads7.AdViewCache as AdUnitRegistry
import com.facebook.share.widget.ShareDialog as ActivityDialog
import com.facebook.share.widget.GameRequestDialog as RequestDialog
import app.state.ListState
import time.WallClock
import app.remoteconfig.SessionState as UserData
import ads.mediation2.AdmonMediation
import app.mediation2.AdDecisionMaker
import app.mediation3.AdBridge as MaxWrapper

/**
 * Implements many unrelated listener interfaces at once. Which of them an instance can serve
 * depends on its delegate: kind 5 holds a MaxAdsController, 14 a Field, 20 the ad-view object used
 * by the URL helpers, 21 an event map, 22 a dialog Uri, 27 Resources and 29 a ListState. Kind 3
 * resumes a continuation, 7 and 8 drive rewarded and app-open adapter listeners, 16 wraps a Trace,
 * and 19 ends up holding the LoginManager.
 */
class AdsManager : DraraTixIf.DraraTixInitializationListener, CrackleAdListener, CrackleAdViewAdListener, IResponseCallback, AdsEventListener, MaxAdListener, MaxAdRevenueListener, AdShowListener {

	// Role of this instance; selects which wrapped object is kept in [delegate]
	@JvmField
	val kind: Int

	/**
	 * Untyped holder for the wrapped object. Every method casts it to its own expected type, so a
	 * mismatched instance fails with a cast error, or does nothing where the cast is nullable.
	 * getInstance assigns it after construction.
	 */
	@JvmField
	var delegate: Any? = null

	/**
	 * Leaves delegate null. The unused Boolean only tells this overload apart from the kind-only
	 * constructor, which would create a list-state delegate instead. getInstance uses this form
	 * with kind 19 and fills delegate afterwards.
	 */
	constructor(kind: Int, ignored: Boolean) {
		this.kind = kind
	}

	/**
	 * Generic form: the caller must pair kind with a matching delegate. For example,
	 * buildTraceProto passes a subtrace with kind 16, and the MAX adapter callbacks expect kind 7
	 * with a rewarded listener or 8 with an app-open listener.
	 */
	constructor(delegate: Any?, kind: Int) {
		this.kind = kind
		this.delegate = delegate
	}

	/**
	 * Kind 5 pairs with onAdRevenuePaid, which casts delegate back to MaxAdsController.
	 */
	internal constructor(restClient: MaxAdsController) {
		kind = 5
		delegate = restClient
	}

	/**
	 * The json argument is not stored. Only the parent instance is kept as delegate, with kind 10.
	 */
	constructor(parent: AdsManager, json: JsonFormat) {
		kind = 10
		delegate = parent
	}

	/**
	 * Kind 20 instances serve handleUrl and the open* helpers, which all cast delegate back to
	 * this type to reach its context.
	 */
	constructor(webviewClientListener: com.amazon.aps.ads.util.adview.e_2) {
		kind = 20
		delegate = webviewClientListener
	}

	/**
	 * Only kinds 21 and 29 get special delegates. Any other value, including kinds that other
	 * constructors use, such as 7, builds an empty ListGroups. AdsManager(7) therefore cannot
	 * serve the rewarded adapter callbacks.
	 */
	constructor(kind: Int) {
		this.kind = kind
		when (kind) {
			// Empty map shared by getEventCount, getOrCreateAccumulator, logEvents and
			// getStateKeys. Each of these is synchronized on this instance while it touches the
			// map.
			21 -> delegate = HashMap<com.facebook.appevents.AccessTokenAppIdPair, t_2>()
			29 -> {
				val state = ListState()
				// All three indices start at -1, and the three list fields share one immutable
				// empty list instance.
				state.selectedIndex = -1
				state.firstVisibleIndex = -1
				state.lastVisibleIndex = -1
				val empty = emptyList<Any?>()
				state.items = empty
				state.visibleItems = empty
				state.selectedItems = empty
				delegate = state
			}
			else -> {
				// Same pattern as the list state: five list fields all point at one empty list.
				val groups = ListGroups(0)
				val empty = emptyList<Any?>()
				groups.items = empty
				groups.visibleItems = empty
				groups.selectedItems = empty
				groups.addedItems = empty
				groups.removedItems = empty
				delegate = groups
			}
		}
	}

	/**
	 * Kind 22. The delegate is a dialog Uri whose path is the Graph API version followed by
	 * "/dialog/" and the action. A null bundle is replaced by an empty one, so buildUri always
	 * receives parameters.
	 */
	constructor(action: String, parameters: Bundle?) {
		kind = 22
		val bundle = parameters ?: Bundle()
		delegate = com.facebook.internal.Utility.buildUri(com.facebook.internal.ServerProtocol.getDialogAuthority(), r_2.getGraphApiVersion() + "/dialog/" + action, bundle)
	}

	/**
	 * Kind 27. getLanguageName, buildFlagsLabel and joinNonEmpty read their localized strings from
	 * this Resources object.
	 */
	constructor(resources: Resources) {
		kind = 27
		delegate = resources
	}

	/**
	 * Kind 14. Accessibility is set once at construction, so later reflective reads through
	 * delegate do not repeat it.
	 */
	constructor(field: Field) {
		kind = 14
		delegate = field
		field.isAccessible = true
	}

	/**
	 * A missing or non-Boolean "adCompleted" property makes this cast throw. isPayoutComplete, by
	 * contrast, treats a missing property as false.
	 */
	override fun isAdCompleted(): Boolean = (delegate as FeatureHub).getProperty("adCompleted") as Boolean

	/**
	 * Sums the accumulated event counts across every map value. Each accumulator is read under its
	 * own lock. One that is flagged as crashing, or that throws while being read, adds 0 instead
	 * of failing the total. Being synchronized keeps the map stable against getOrCreateAccumulator
	 * and logEvents during the loop.
	 */
	@Synchronized
	fun getEventCount(): Int {
		var total = 0
		for (accumulator in (delegate as HashMap<com.facebook.appevents.AccessTokenAppIdPair, t_2>).values) {
			var size = 0
			synchronized(accumulator) {
				if (!CrashShield.isObjectCrashing(accumulator)) {
					try {
						size = accumulator.accumulatedEventCount
					} catch (e: Throwable) {
						CrashShield.handleThrowable(e, accumulator)
					}
				}
			}
			total += size
		}
		return total
	}

	/**
	 * Builds a track label from the language display name plus the role-flag labels, falling back
	 * to the format's own label when both are empty. For example, with an English display locale,
	 * language "fr" gives "French", which is then joined with any flag labels. The instance must
	 * hold Resources (kind 27), because both helpers it calls read strings from it.
	 */
	fun getLanguageName(languageInfo: TrackFormat): String {
		val internationalCode = languageInfo.language
		var languageName: String
		// Empty codes and "und" give no language part, so only the flags or the fallback label can
		// produce text.
		if (!TextUtils.isEmpty(internationalCode) && "und" != internationalCode) {
			val sdkInt = androidx.media3.common.util.Util.SDK_INT
			// From API 21 the code is parsed as a BCP 47 tag, so values like "pt-BR" split
			// correctly. Older versions pass the raw string to the Locale constructor.
			val locale = if (sdkInt >= 21) Locale.forLanguageTag(internationalCode) else Locale(internationalCode)
			// From API 24 the display-category locale is used, so the name follows the user's
			// display language rather than the format locale.
			val defaultLocale = if (sdkInt >= 24) Locale.getDefault(Locale.Category.DISPLAY) else Locale.getDefault()
			languageName = locale.getDisplayName(defaultLocale)
			if (!TextUtils.isEmpty(languageName)) {
				try {
					// offsetByCodePoints takes the whole first code point, so a surrogate pair is
					// uppercased as one character; for example "français" becomes "Français". If
					// the offset is out of range, the exception is swallowed and the name stays as
					// it was.
					val firstCharOffset = languageName.offsetByCodePoints(0, 1)
					languageName = languageName.substring(0, firstCharOffset).uppercase(defaultLocale) + languageName.substring(firstCharOffset)
				} catch (e: IndexOutOfBoundsException) {
				}
			} else {
				languageName = ""
			}
		} else {
			languageName = ""
		}
		// When both the language part and the flag labels are empty, Format.label is used, and an
		// empty string is returned if that is empty too.
		var label = joinNonEmpty(languageName, buildFlagsLabel(languageInfo))
		if (TextUtils.isEmpty(label)) {
			val name = languageInfo.label
			label = if (!TextUtils.isEmpty(name)) name!! else ""
		}
		return label
	}

	/**
	 * Tests roleFlags bits 2, 4 and 8 in that order, then the mask 1088, which is any of bits 64
	 * or 1024. Each set bit appends one resource string through joinNonEmpty. For example,
	 * roleFlags 6 yields the bit-2 string joined with the bit-4 string, and roleFlags 0 yields "".
	 */
	fun buildFlagsLabel(flag: TrackFormat): String {
		val state = flag.roleFlags
		val resource = delegate as Resources
		var label = if ((state and 2) != 0) resource.getString(2131951859) else ""
		if ((state and 4) != 0) {
			label = joinNonEmpty(label, resource.getString(2131951862))
		}
		if ((state and 8) != 0) {
			label = joinNonEmpty(label, resource.getString(2131951861))
		}
		return if ((state and 1088) != 0) {
			joinNonEmpty(label, resource.getString(2131951860))
		} else {
			label
		}
	}

	/**
	 * Opens the Uri with a VIEW intent, falling back to G_2.m when no activity can handle it.
	 * onAdLeftApplication runs only after one of the two attempts returns without throwing. It
	 * returns false only when the fallback also throws a RuntimeException, which is logged.
	 */
	fun openExternalUri(maxBanners: Uri): Boolean {
		val controller = delegate as com.amazon.aps.ads.util.adview.e_2
		try {
			val intent = Intent("android.intent.action.VIEW")
			intent.data = maxBanners
			startActivityChecked(controller.adViewContext, intent)
			controller.onAdLeftApplication()
		} catch (e: ActivityNotFoundException) {
			try {
				G_2.m(controller.adViewContext, maxBanners)
				controller.onAdLeftApplication()
			} catch (e: RuntimeException) {
				AppUtils.logError(this, "App stores and browsers not found")
				return false
			}
		}
		return true
	}

	fun openAmazonUri(amazonShopStore: Uri, amazonMShopApp: String) {
		val intent = Intent("android.intent.action.VIEW")
		intent.data = amazonShopStore
		val controller = delegate as com.amazon.aps.ads.util.adview.e_2
		if (controller.adViewContext.packageManager.getLaunchIntentForPackage("com.amazon.mShop.android.shopping") == null) {
			val productIdIndex = amazonMShopApp.indexOf("products/")
			if (productIdIndex > 0) {
				val productId = amazonMShopApp.substring(productIdIndex + 9)
				intent.data = Uri.parse("https://www.amazon.com/dp/" + productId)
			}
		}
		startActivityChecked(controller.adViewContext, intent)
		controller.onAdLeftApplication()
	}

	fun openAmazonWebUrl(dtbUrl: String): Boolean {
		val webUrlIndex = dtbUrl.indexOf("//")
		if (webUrlIndex >= 0 && webUrlIndex + "//".length < dtbUrl.length) {
			val actualUrl = dtbUrl.substring(webUrlIndex + "//".length)
			val combinedUrl = "https://$actualUrl"
			val intent = Intent("android.intent.action.VIEW", Uri.parse(combinedUrl))
			val controller = delegate as com.amazon.aps.ads.util.adview.e_2
			startActivityChecked(controller.adViewContext, intent)
			controller.onAdLeftApplication()
			return true
		}
		return false
	}

	/**
	 * Dispatches on the Uri scheme. The web-shopping scheme returns openAmazonWebUrl's result,
	 * "market" and "amzn" return openExternalUri's result, and the shopping scheme and any other
	 * scheme return true after starting the intent. A missing scheme or any exception, including
	 * an unresolvable intent, gives false.
	 */
	fun handleUrl(dtbUrl: String): Boolean {
		return try {
			val uri = Uri.parse(dtbUrl)
			if (uri.scheme != null) {
				val scheme = uri.scheme
				if ("com.amazon.mobile.shopping.web" == scheme) {
					openAmazonWebUrl(dtbUrl)
				} else {
					if ("com.amazon.mobile.shopping" == scheme) {
						openAmazonUri(uri, dtbUrl)
					} else {
						if ("market" == scheme || "amzn" == scheme) {
							return openExternalUri(uri)
						}
						val intent = Intent("android.intent.action.VIEW")
						intent.data = uri
						val controller = delegate as com.amazon.aps.ads.util.adview.e_2
						startActivityChecked(controller.adViewContext, intent)
						controller.onAdLeftApplication()
					}
					true
				}
			} else {
				false
			}
		} catch (e: Exception) {
			false
		}
	}

	/**
	 * Kind 3 resumes a suspended coroutine, which may only happen once per continuation. Every
	 * other kind treats delegate as a plain callback function.
	 */
	override fun onInitialized(result: InitResult) {
		when (kind) {
			3 -> (delegate as Continuation<InitResult>).resume(result)
			else -> (delegate as (InitResult) -> Unit).invoke(result)
		}
	}

	/**
	 * This override and the ones after it that cast to FeatureHub need a FeatureHub delegate. They
	 * forward either to a hub method or to dispatchEvent with a fixed event name.
	 */
	override fun destroy() {
		(delegate as FeatureHub).destroy()
	}

	override fun getIdentifier(): String? = (delegate as FeatureHub).identifier as String?

	override fun submit(value: Any?) {
		(delegate as FeatureHub).submit(value)
	}

	/**
	 * The event names sent to the hub do not always follow the method names. For example,
	 * onTapNext sends "didTapNext", so the hub side must match these strings exactly.
	 */
	override fun onClose() {
		(delegate as FeatureHub).dispatchEvent("onClose", null)
	}

	override fun onBackButtonPressed() {
		(delegate as FeatureHub).dispatchEvent("onBackButtonPressed", null)
	}

	/**
	 * Kind 7 goes to the rewarded listener, kind 8 to the app-open listener, and any other kind to
	 * the native listener.
	 */
	override fun onAdClicked() {
		when (kind) {
			7 -> (delegate as MaxRewardedAdapterListener).onRewardedAdClicked()
			8 -> (delegate as MaxAppOpenAdapterListener).onAppOpenAdClicked()
			else -> (delegate as MaxNativeAdAdapterListener).onNativeAdClicked()
		}
	}

	/**
	 * Only kind 7 is singled out here; every other kind, including native ones, is cast to the
	 * app-open listener.
	 */
	override fun onAdDisplayed() {
		when (kind) {
			7 -> (delegate as MaxRewardedAdapterListener).onRewardedAdDisplayed()
			else -> (delegate as MaxAppOpenAdapterListener).onAppOpenAdDisplayed()
		}
	}

	/**
	 * The event string spells "OK" in capitals even though the method name does not.
	 */
	override fun onErrorDialogOkPressed() {
		(delegate as FeatureHub).dispatchEvent("onErrorDialogOKPressed", null)
	}

	override fun onInternetLossDetected() {
		(delegate as FeatureHub).dispatchEvent("internetLossDetected", null)
	}

	override fun onTapNext() {
		(delegate as FeatureHub).dispatchEvent("didTapNext", null)
	}

	override fun getThankYouUrl(): String? = (delegate as FeatureHub).getProperty("thankYouUrl") as String?

	override fun onWindowOpenAttempt(url: String) {
		(delegate as FeatureHub).dispatchEvent("windowOpenAttempt", mapOf("url" to url))
	}

	override fun onTapFinish() {
		(delegate as FeatureHub).dispatchEvent("didTapFinish", null)
	}

	override fun onClearBrowserRequest() {
		(delegate as FeatureHub).dispatchEvent("clearBrowserRequest", null)
	}

	/**
	 * A null image url is sent as an empty string, so the payload always carries a "url" key.
	 */
	override fun imageCaptured(apsVideoNative: String?) {
		(delegate as FeatureHub).dispatchEvent(
			"imageCaptured",
			mapOf("url" to (apsVideoNative ?: ""))
		)
	}

	override fun onRestoreState() {
		(delegate as FeatureHub).dispatchEvent("restoreState", null)
	}

	override fun onNativeClosePressed() {
		(delegate as FeatureHub).dispatchEvent("nativeClosePressed", null)
	}

	/**
	 * Width and height are passed through unchanged in the event map, with no unit conversion.
	 */
	override fun onContainerSizeChanged(width: Int, height: Int) {
		(delegate as FeatureHub).dispatchEvent("containerSizeChange", mapOf("width" to width, "height" to height))
	}

	override fun onContainerVisibilityChanged(visible: Boolean) {
		(delegate as FeatureHub).dispatchEvent("containerVisibleChange", mapOf("visible" to visible))
	}

	override fun onNavBarButtonTapped(defaultIndex: Int) {
		(delegate as FeatureHub).dispatchEvent("onNavBarButtonTapped", mapOf("index" to defaultIndex))
	}

	override fun onWebTrafficPageMinTimeComplete() {
		(delegate as FeatureHub).dispatchEvent("webTrafficPageMinTimeComplete", null)
	}

	override fun notifyTapClose() {
		(delegate as FeatureHub).dispatchEvent("didTapClose", null)
	}

	/**
	 * The permission list must be non-null, because the non-null assertion throws otherwise. Each
	 * entry becomes a JSONObject with "permission" and "granted", sent alongside the request id.
	 */
	override fun onPermissionResponse(i: Int, errorBuilder: ArrayList<PermissionResult>?) {
		(delegate as FeatureHub).dispatchEvent(
			"permissionResponse",
			mapOf(
				"permissions" to errorBuilder!!.map { permission -> JSONObject().put("permission", permission.permission).put("granted", permission.granted) },
				"permissionId" to i
			)
		)
	}

	override fun isClosable(): Boolean = (delegate as FeatureHub).getProperty("closable") as Boolean

	override fun notifyCancelExit() {
		(delegate as FeatureHub).dispatchEvent("cancelDialogExitPressed", null)
	}

	/**
	 * The safe cast makes a missing or non-Boolean property read as false instead of throwing.
	 */
	override fun isPayoutComplete(): Boolean = (delegate as FeatureHub).getProperty("payoutComplete") as? Boolean == true

	/**
	 * Only logs; scheduling changes no stored state.
	 */
	override fun onScheduled(appUpdateEvent: TaskInfo) {
		Log.d("[AppUpdaterJobService]", "onScheduled(${appUpdateEvent.application})")
	}

	/**
	 * The progress value is truncated to an Int for the log, so 42.9 is shown as 42.
	 */
	override fun onProgress(appUpdateEvent: Progress) {
		val installationProgress = appUpdateEvent as InstallationProgress
		val application = installationProgress.application
		val value = installationProgress.value.toInt()
		Log.d("[AppUpdaterJobService]", "onProgress($application = $value)")
	}

	/**
	 * Resets KEY_APP_UPDATE_START in the private preferences and broadcasts the update-failed
	 * action. The delegate must be the AppUpdaterJobService. apply() writes the preference
	 * asynchronously, so the broadcast can be sent before the write reaches disk.
	 */
	override fun onError(appUpdateEvent: com.welsavel.ignite.cl.aidl.client.models.error.Error) {
		val installationError = appUpdateEvent as InstallationError
		val application = installationError.application
		val message = installationError.message
		Log.d("[AppUpdaterJobService]", "onError($application = $message)")
		val appUpdaterJobService = delegate as AppUpdaterJobService
		val preferences: SharedPreferences = appUpdaterJobService.applicationContext
			.getSharedPreferences("SERVICE_LAYER_SHARED_PREF", Context.MODE_PRIVATE)
		preferences.edit().putBoolean(
			"KEY_APP_UPDATE_START",
			false
		).apply()
		val broadcastIntent = Intent().apply {
			action = "com.welsavel.ignite.ACTION_APP_UPDATE_FAILED"
		}
		appUpdaterJobService.applicationContext.sendBroadcast(broadcastIntent)
	}

	/**
	 * Only logs; the start flag set by onStart is left untouched here.
	 */
	override fun onSuccess(appUpdateEvent: Response) {
		val installationResponse = appUpdateEvent as InstallationResponse
		Log.d("[AppUpdaterJobService]", "onSuccess(${installationResponse.application})")
	}

	/**
	 * Marks an update as started in the same preference file that onError resets. Both read the
	 * file through the job service's application context.
	 */
	override fun onStart(appUpdateEvent: TaskInfo) {
		Log.d("[AppUpdaterJobService]", "onStart(${appUpdateEvent.application})")
		val appUpdaterJobService = delegate as AppUpdaterJobService
		val preferences = appUpdaterJobService.applicationContext
			.getSharedPreferences("SERVICE_LAYER_SHARED_PREF", Context.MODE_PRIVATE)
		preferences.edit().putBoolean(
			"KEY_APP_UPDATE_START",
			true
		).apply()
	}

	/**
	 * With a null delegate, this and the other Moloco forwards do nothing, because the cast is to
	 * a nullable type.
	 */
	override fun onAdClicked(ad: MolocoAd) {
		(delegate as AdShowListener?)?.onAdClicked(ad)
	}

	override fun onAdShowSuccess(additionalOrg: MolocoAd) {
		(delegate as AdShowListener?)?.onAdShowSuccess(additionalOrg)
	}

	override fun onAdHidden(ad: MolocoAd) {
		(delegate as AdShowListener?)?.onAdHidden(ad)
	}

	override fun onAdShowFailed(errorCode: MolocoAdError) {
		(delegate as AdShowListener?)?.onAdShowFailed(errorCode)
	}

	/**
	 * The price is ignored. Kinds other than 7 and 8 have no branch, so a load event is dropped
	 * for them.
	 */
	override fun onAdLoaded(price: Double) {
		when (kind) {
			7 -> (delegate as MaxRewardedAdapterListener).onRewardedAdLoaded()
			8 -> (delegate as MaxAppOpenAdapterListener).onAppOpenAdLoaded()
		}
	}

	/**
	 * Every load failure is reported as NO_FILL, whatever the AdsError says. Kinds other than 7
	 * and 8 go to the native listener.
	 */
	override fun onAdFailedToLoad(manager: AdsError) {
		when (kind) {
			7 -> (delegate as MaxRewardedAdapterListener).onRewardedAdLoadFailed(MaxAdapterError.NO_FILL)
			8 -> (delegate as MaxAppOpenAdapterListener).onAppOpenAdLoadFailed(MaxAdapterError.NO_FILL)
			else -> (delegate as MaxNativeAdAdapterListener).onNativeAdLoadFailed(MaxAdapterError.NO_FILL)
		}
	}

	override fun onAdDismissed() {
		when (kind) {
			7 -> (delegate as MaxRewardedAdapterListener).onRewardedAdHidden()
			else -> (delegate as MaxAppOpenAdapterListener).onAppOpenAdHidden()
		}
	}

	/**
	 * Every show failure is reported to MAX as AD_DISPLAY_FAILED, whatever the AdsError says.
	 */
	override fun onAdFailedToShow(manager: AdsError) {
		when (kind) {
			7 -> (delegate as MaxRewardedAdapterListener).onRewardedAdDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED)
			else -> (delegate as MaxAppOpenAdapterListener).onAppOpenAdDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED)
		}
	}

	/**
	 * Reports revenue for a MAX ad to the MaxAdsController delegate (kind 5). The encrypted CPM is
	 * preferred, and an exception while reading it is swallowed, leaving it empty. For example,
	 * with no encrypted value and revenue 0.0012, the formatted revenue is sent with
	 * isPlainRevenue true. Ads whose unit id is unknown to the decision maker are dropped
	 * silently.
	 */
	override fun onAdRevenuePaid(ad: MaxAd) {
		var revenueData = ""
		try {
			revenueData = ad.getAdValue("encrypted_cpm", "")
		} catch (e: Exception) {
		}
		// Without an encrypted CPM the plain revenue value is reported instead
		val isPlainRevenue: Boolean
		if (revenueData.length > 0) {
			isPlainRevenue = false
		} else {
			revenueData = AdInitializer.formatRevenue(ad.revenue)
			isPlainRevenue = true
		}
		val m = AdDecisionMaker.instance
		val adUnitId = ad.adUnitId
		val adUnit = m.findAdUnitById(adUnitId)
		adUnit ?: return
		val revenue = ad.revenue
		(delegate as MaxAdsController).onRevenuePaid(
			adUnit.name,
			revenue,
			isPlainRevenue,
			revenueData,
			ad.format.label,
			ad.networkName
		)
	}

	/**
	 * Turns a MAX display into an impression on the controller's maxAds, carrying the ad's revenue
	 * and unit name. An unknown unit id returns early, and any exception goes to the error
	 * reporter instead of the SDK.
	 */
	override fun onAdDisplayed(ad: MaxAd) {
		try {
			Logger2.debug("MultiMediation:", "max: interstitial: onAdDisplayed")
			val adInfo = AdUtils.toAdInfo(ad)
			val m = AdDecisionMaker.instance
			val adUnitId = ad.adUnitId
			val adUnit = m.findAdUnitById(adUnitId)
			adUnit ?: return
			val controller = delegate as MaxAdControllers
			val adUnitName = adUnit.name
			val revenue = ad.revenue
			controller.maxAds.onAdImpression(revenue, adInfo, adUnitName)
		} catch (exception: Exception) {
			Helpers.reportException(exception)
		}
	}

	/**
	 * Mirrors onAdDisplayed but reports a load. It also needs a MaxAdControllers delegate and a
	 * known ad unit id.
	 */
	override fun onAdLoaded(ad: MaxAd) {
		try {
			Logger2.debug("MultiMediation:", "max: interstitial: onAdLoaded")
			val adInfo = AdUtils.toAdInfo(ad)
			val m = AdDecisionMaker.instance
			val adUnitId = ad.adUnitId
			val adUnit = m.findAdUnitById(adUnitId)
			adUnit ?: return
			val controller = delegate as MaxAdControllers
			val adUnitName = adUnit.name
			val revenue = ad.revenue
			Logger2.debug("MultiMediation:", "admobInterController: interstitial: onAdLoaded")
			controller.maxAds.onAdLoaded(revenue, adInfo, adUnitName)
		} catch (exception: Exception) {
			Helpers.reportException(exception)
		}
	}

	/**
	 * Unlike the neighbouring MAX callbacks, this one has no try block, so a wrong delegate type
	 * or a failure in onAdClicked propagates to the caller.
	 */
	override fun onAdClicked(ad: MaxAd) {
		Logger2.debug("MultiMediation:", "max: interstitial: onAdClicked")
		val m = AdDecisionMaker.instance
		val adUnitId = ad.adUnitId
		val adUnit = m.findAdUnitById(adUnitId)
		adUnit ?: return
		val controller = delegate as MaxAdControllers
		val adUnitName = adUnit.name
		controller.maxAds.onAdClicked(adUnitName)
	}

	/**
	 * The unit's controller state is reset before maxAds hears onAdClosed, so anything it triggers
	 * sees the unit already reset.
	 */
	override fun onAdHidden(maxAd: MaxAd) {
		try {
			Logger2.debug("MultiMediation:", "max: interstitial: onAdHidden")
			val m = AdDecisionMaker.instance
			val adUnitId = maxAd.adUnitId
			val adUnit = m.findAdUnitById(adUnitId)
			adUnit ?: return
			val controller = delegate as MaxAdControllers
			val adUnitName = adUnit.name
			controller.reset(adUnitName)
			controller.maxAds.onAdClosed(adUnitName)
		} catch (exception: Exception) {
			Helpers.reportException(exception)
		}
	}

	/**
	 * Same reset-then-notify order as onAdHidden, passing the MAX error message through.
	 */
	override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
		try {
			Logger2.debug("MultiMediation:", "max: interstitial: onAdFailedToShowFullScreenContent: " + error.message)
			val m = AdDecisionMaker.instance
			val adUnitId = maxAd.adUnitId
			val adUnit = m.findAdUnitById(adUnitId)
			adUnit ?: return
			val controller = delegate as MaxAdControllers
			val adUnitName = adUnit.name
			val message: String = error.message
			controller.reset(adUnitName)
			controller.maxAds.onAdDisplayFailed(adUnitName, message)
		} catch (exception: Exception) {
			Helpers.reportException(exception)
		}
	}

	/**
	 * Unknown unit ids skip the whole block through let. Known ones are reset and then reported as
	 * load failures with the MAX message.
	 */
	override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
		try {
			(AdDecisionMaker.instance.findAdUnitById(adUnitId))?.let {
				val adUnitName: String = it.name
				Logger2.debug("MultiMediation:", "max: interstitial: onAdFailedToLoad: " + adUnitName + " error: " + error.message)
				val controller = delegate as MaxAdControllers
				val message: String = error.message
				controller.reset(adUnitName)
				controller.maxAds.onAdLoadFailed(adUnitName, message)
			}
		} catch (exception: Exception) {
			Helpers.reportException(exception)
		}
	}

	/**
	 * Builds a metric payload. Its shape is {"v":1,"aps":{"t":now ms,"id":random UUID,"m":[{metric
	 * name:value}]}}, and "di" (device) and "s" (SDK) objects are added only when the metric asks
	 * for device info. Optional device and SDK fields are written only when non-null. The delegate
	 * must be an ApsMetricEvent.
	 */
	@Throws(JSONException::class)
	fun buildDeviceInfoJson(): JSONObject {
		val payload = JSONObject()
		payload.put("v", 1)
		val aps = JSONObject()
		aps.put("t", System.currentTimeMillis())
		aps.put("id", UUID.randomUUID().toString())
		val event = delegate as ApsMetricEvent
		if (event.metric.includesDeviceInfo()) {
			val deviceInfo = AdvertisingInfo.deviceInfo
			val device = JSONObject()
			device.put("os", "android")
			device.put("dp", "app")
			device.put("ov", Build.VERSION.SDK_INT.toString())
			device.put("dm", Build.MANUFACTURER)
			device.put("md", Build.MODEL)
			deviceInfo.pcv?.let { device.put("pcv", it) }
			deviceInfo.pc?.let { device.put("pc", it) }
			deviceInfo.ds?.let { device.put("ds", it) }
			deviceInfo.dt?.let { device.put("dt", it) }
			deviceInfo.ct?.let { device.put("ct", it) }
			aps.put("di", device)
			val sdkInfo = AdvertisingInfo.sdkInfo
			val sdk = JSONObject()
			sdkInfo.cv?.let { sdk.put("cv", it) }
			AdvertisingInfo.appVersion?.let { sdk.put("av", it) }
			aps.put("s", sdk)
		}
		val metrics = JSONArray()
		val entry = JSONObject()
		val metric = event.metric
		entry.put(metric.getName(), metric.getValue())
		metrics.put(entry)
		// put returns the same object, so the metrics array is attached to aps before aps is
		// nested under "aps".
		payload.put("aps", aps.put("m", metrics))
		return payload
	}

	/**
	 * Converts the Trace delegate (kind 16) and its subtraces into one proto. Each subtrace is
	 * wrapped in a new kind-16 instance and converted by recursion, so the proto nests as deeply
	 * as the trace tree.
	 */
	fun buildTraceProto(): TraceProto {
		val builder = TraceProto.newBuilder()
		val trace = delegate as Trace
		builder.setName(trace.e)
		builder.setStartTime(trace.l.b)
		builder.setDuration(trace.l.b(trace.m))
		for (counter in trace.f_3.values) {
			builder.putCounter(counter.c.get(), counter.b)
		}
		val subtraces = trace.i
		if (!subtraces.isEmpty()) {
			for (subtrace in subtraces) {
				builder.addSubtrace(AdsManager(subtrace, 16).buildTraceProto())
			}
		}
		builder.putAllAttributes(trace.attributes)
		// The session list is copied under its own lock, with null entries skipped, and wrapped
		// read-only. Later changes to the trace's list therefore cannot affect the copy being
		// converted.
		val sessions = synchronized(trace.h) {
			val validSessions = ArrayList<PerfSession>()
			for (session in trace.h) {
				if (session != null) {
					validSessions.add(session)
				}
			}
			Collections.unmodifiableList(validSessions)
		}
		val sessionProtos = PerfSession.b(sessions)
		// When the session conversion returns null, no sessions are added and the proto is still
		// built.
		if (sessionProtos != null) {
			builder.addAllSessions(sessionProtos.asList())
		}
		return builder.build() as TraceProto
	}

	/**
	 * Joins the non-empty arguments left to right through a two-argument resource format string,
	 * and skips empty ones. For example, ("", "A", "B") gives format("A", "B"), and ("", "") gives
	 * "". The first non-empty part is taken as-is, and only later parts use the format, which
	 * needs the Resources delegate.
	 */
	fun joinNonEmpty(vararg localName: String): String {
		var joined = ""
		for (partial in localName) {
			if (partial.length > 0) {
				joined = if (TextUtils.isEmpty(joined)) {
					partial
				} else {
					(delegate as Resources).getString(2131951855, joined, partial)
				}
			}
		}
		return joined
	}

	private fun onRevenue(revenue: Double) {}

	/**
	 * Process-wide state shared by the Flutter handlers and the instance methods. None of these
	 * fields is synchronized.
	 */
	companion object {
		/**
		 * Written only from updateSessionInfo. grantConsent and revokeConsent change the mediation
		 * session state's flag, not this field.
		 */
		@JvmField
		var hasConsent: Boolean = false
		/**
		 * -1 means no value has arrived from session info yet; the same applies to
		 * purchaseTimestamp.
		 */
		@JvmField
		var installTimestamp: Long = -1L
		@JvmField
		var purchaseTimestamp: Long = -1L
		@JvmField
		var syncId: String = ""
		@JvmField
		var userHashParams: String = ""
		@JvmField
		var trackingId: String = ""
		@JvmField
		var countryCode: String = ""
		/**
		 * Set by initializeSdk only after the mediation SDK accepts its settings, so a failed
		 * attempt can be repeated.
		 */
		@JvmField
		var initialized: Boolean = false
		/**
		 * Set by every updateSessionInfo call, even one whose JSON failed to parse. initializeSdk
		 * refuses to run while this is false.
		 */
		@JvmField
		var sessionInfoUpdated: Boolean = false
		@JvmField
		var walletBalance: Int = 0
		/**
		 * Overwritten by the "iapAmount" session key and increased by each onPurchase call.
		 */
		@JvmField
		var iapAmount: Double = 0.0
		@JvmField
		var inAppBilling: Boolean = false
		/**
		 * Must be set before getInstance, which returns null and logs an error otherwise. The
		 * Facebook handlers also dereference it with a non-null assertion.
		 */
		@JvmField
		var activity: Activity? = null
		/**
		 * Read by sendLoginResult. A null value makes the login report a failure even when success
		 * is 1.
		 */
		@JvmField
		var loginResult: z_2? = null
		@JvmField
		var callbackManager: k? = null
		@JvmField
		var instance: AdsManager? = null

		/**
		 * Lazily creates the kind-19 singleton, initializes the Facebook SDK, and wires dialog and
		 * login callbacks into one shared callback manager. The instance is stored even when setup
		 * throws, so a failed setup is not retried. Its delegate then stays null if the failure
		 * came before the LoginManager was assigned.
		 */
		@JvmStatic
		fun getInstance(): AdsManager? {
			if (activity == null) {
				Log.e("cryptogram", "Please set activity b4 init")
				return null
			}
			if (instance == null) {
				val manager = AdsManager(19, false)
				try {
					Log.i("cryptogram", "Setting activity in FB sdk:" + activity)
					r_2.sdkInitialize(activity!!)
					callbackManager = k()
					RequestDialog(activity!!).registerCallback(callbackManager, Handlers(20))
					ActivityDialog(activity!!).registerCallback(callbackManager!!, Handlers(21))
					val loginManager = com.facebook.login.LoginManager.getInstance()
					manager.delegate = loginManager
					val currentCallbackManager = callbackManager
					val loginCallback = Handlers<z_2>(19)
					// The login callback is attached directly to the implementation class, so any
					// other manager type is rejected with a FacebookException, which the catch
					// block reports.
					if (currentCallbackManager !is k) {
						throw l_2("Unexpected CallbackManager, please use the provided Factory.")
					}
					// Activity results with the login request code are routed to the LoginManager,
					// which reports them to the login handler.
					val requestCode = k.RequestCodeOffset.Login.toRequestCode()
					val callback = k.Callback { resultCode, data -> loginManager.onActivityResult(resultCode, data, loginCallback) }
					currentCallbackManager.registerCallback(requestCode, callback)
				} catch (ex: Exception) {
					AppUtils.reportException(ex)
				}
				instance = manager
			}
			return instance
		}

		/**
		 * Does nothing until mediation is initialized. Multi-mediation grants consent in a
		 * coroutine launched on the IO launcher, while the single MAX path grants it only when the
		 * wrapper is ready. In both cases the interstitial controller singleton is created if
		 * needed and its readiness set to the new consent value.
		 */
		@JvmStatic
		fun grantConsent() {
			val sessionData = AdmonMediation.getInstance().sessionState
			if (AdmonMediation.getInstance().initialized) {
				Logger2.debug("Mediation:", "grantConsent")
				sessionData.hasConsent = true
				if (sessionData.isMultiMediation()) {
					val decisionMaker = sessionData.controller!!
					CoroutineLauncher.launchIo(
						ConsentGrantCoroutine(decisionMaker, null),
						MediationErrorHandler(24)
					)
				} else {
					val maxController = sessionData.maxWrapper!!
					if (maxController.isReady()) {
						(maxController.primary as MaxController).grantConsent()
					}
				}
				if (InterstitialController.instance == null) {
					InterstitialController.instance = InterstitialController(0)
				}
				InterstitialController.instance!!.isReady = sessionData.hasConsent
			}
		}

		/**
		 * Routes Flutter ad calls by the required "action" argument; a missing one throws on the
		 * non-null assertion. Unknown actions return true. Most ad actions return false while
		 * mediation is not initialized.
		 */
		@JvmStatic
		fun handleAdsCall(call: MethodCall): Boolean {
			val action = call.argument<String>("action")!!
			Log.i("cryptogram", "Admon Flutter data for Ad:$action")
			when (action) {
				"isMidPuzzleAdAvailable" -> {
					val sessionState = AdmonMediation.getInstance().sessionState
					Logger2.debug("Mediation:", "MidPuzzleAds: isMidPuzzleAdAvailable called with isUserTriggered: true")
					if (!AdmonMediation.getInstance().initialized) {
						Logger2.debug("Mediation:", "MidPuzzleAds: AdmonMediation not initialized")
						return false
					}
					if (sessionState.isMultiMediation()) {
						Logger2.debug("Mediation:", "MidPuzzleAds: using multiMediationDecisionMaker flow")
						return sessionState.controller!!.isAdAvailable(5)
					}
					Logger2.debug("Mediation:", "MidPuzzleAds: using singleMediationDecisionMaker flow")
					val maxController = sessionState.maxWrapper!!
					// Only the first eligible placement decides the availability
					val result = run availability@{
						if (maxController.isReady()) {
							val primary = maxController.primary as MaxController
							if (primary.isBannerShowing) {
								val placements = primary.getMidPuzzlePlacements()
								Logger2.debug(
									"Mediation: Max:",
									"MaxController: MidPuzzleAds: placement names to check: $placements"
								)
								// For example, with placements [A, B], where A has type 2 and B
								// has type 3, A is logged as not eligible and the result is
								// rewarded.isAvailable(B). A later placement is never checked,
								// even when B is unavailable.
								for (placement in placements) {
									val placementData = primary.getAdUnit(placement) ?: continue
									when (placementData.mediationAdType) {
										1 -> {
											Logger2.debug(
												"Mediation: Max:",
												"MaxController: MidPuzzleAds: checking interstitial availability for: $placement"
											)
											return@availability primary.interstitials.isAvailable(placement)
										}

										3 -> {
											Logger2.debug(
												"Mediation: Max:",
												"MaxController: MidPuzzleAds: checking rewarded video availability for: $placement"
											)
											return@availability primary.rewarded.isAvailable(placement)
										}

										else -> {
											Logger2.error(
												"Mediation: Max:",
												"MaxController: MidPuzzleAds: placement not eligible: $placement"
											)
										}
									}
								}
								Logger2.debug(
									"Mediation: Max:",
									"MaxController: MidPuzzleAds: no eligible placements available"
								)
							} else {
								Logger2.debug(
									"Mediation: Max:",
									"MaxController: MidPuzzleAds: SDK initialization not complete"
								)
							}
						}
						false
					}
					Helpers.logWithResult("MidPuzzle: isMidPuzzleAdAvailable returning: ", "Mediation: Max:", result)
					return result
				}

				"getCurrentMediationConsentStatus" -> {
					val sessionState = AdmonMediation.getInstance().sessionState
					if (!AdmonMediation.getInstance().initialized) {
						return false
					}
					Helpers.logWithResult("getConsentStatus - ", "Mediation:", sessionState.hasConsent)
					return sessionState.hasConsent
				}

				"updateSessionInfo" -> {
					val sessionInfo = call.argument<Any>("d")!!.toString()
					Log.d("cryptogram", "Admon: updateSessionInfo $sessionInfo")
					try {
						val data = JSONObject(sessionInfo)
						if (data.has("hasConsent")) {
							hasConsent = data.getBoolean("hasConsent")
						}
						if (data.has("installTimestamp")) {
							installTimestamp = data.getLong("installTimestamp")
						}
						if (data.has("purchaseTimestamp")) {
							purchaseTimestamp = data.getLong("purchaseTimestamp")
						}
						if (data.has("syncId")) {
							syncId = data.getString("syncId")
						}
						if (data.has("userPuzzleNum")) {
							val mediation = AdmonMediation.getInstance()
							val puzzleNum = data.getInt("userPuzzleNum")
							val progress = (mediation.remoteConfig.target as UserData).puzzle
							progress.number = puzzleNum
							progress.startTime = WallClock.currentTimeMillis() / 1000
						}
						if (data.has("walletBalance")) {
							walletBalance = data.getInt("walletBalance")
						}
						if (data.has("userHashParams")) {
							userHashParams = data.getString("userHashParams")
						}
						if (data.has("trackingId")) {
							trackingId = data.getString("trackingId")
						}
						if (data.has("countryCode")) {
							countryCode = data.getString("countryCode")
						}
						if (data.has("iapAmount")) {
							iapAmount = data.getDouble("iapAmount")
						}
						if (data.has("inab")) {
							inAppBilling = data.getBoolean("inab")
						}
					} catch (e: Exception) {
						Log.d("cryptogram", "Admon: Game: Exception while updating session info in native " + e.message)
						AppUtils.reportException(e)
					}
					// Set even after a parse error, so the initAdsSdk call that follows is not
					// blocked by initializeSdk's session-info check.
					sessionInfoUpdated = true
					initAdsSdk()
					return true
				}

				"showInterstitial" -> {
					return showInterstitial2()
				}

				"showTestingPopup" -> {
					// The debug menu is posted to the UI thread because this handler may run off
					// it.
					NativeUtils.currentActivity.runOnUiThread(DebugMenuRunnable(0))
					return true
				}

				"onScreenChange" -> {
					// The whole screen JSON is forwarded to trackAction. Invalid JSON is only
					// logged, and the call still returns true.
					val screenData = call.argument<Any>("d")!!.toString()
					try {
						val data = JSONObject(screenData)
						if (data.has("currScreen")) {
							data.getString("currScreen")
						}
						AdmonMediation.getInstance().trackAction(data.toString())
					} catch (e: Exception) {
						Log.d("cryptogram", "Admon: Game: Error in setting game screen")
					}
					return true
				}

				"hideBanner" -> {
					val sessionState = AdmonMediation.getInstance().sessionState
					if (!AdmonMediation.getInstance().initialized) {
						return false
					}
					Logger2.debug("Mediation:", "hideBanner")
					if (sessionState.isMultiMediation()) {
						return sessionState.controller!!.getBannerController().hideBanner(true)
					}
					val maxWrapper = sessionState.maxWrapper!!
					if (!maxWrapper.isReady()) {
						return false
					}
					val primary = maxWrapper.primary as MaxController
					// Cleared before the showing check, so it ends false on every single-mediation
					// path past the readiness check.
					primary.bannerRequested = false
					if (!primary.isBannerShowing) {
						return false
					}
					Logger2.debug("Mediation: Max:", "MaxController: hideBanner")
					val bannerController = primary.bannerController
					if (!bannerController.isInitialized) {
						Logger2.error("Mediation: Max:", "BannerController: hide: Banner not initialized")
						return false
					}
					// The feature flag selects between the alternate banner and the MAX banners
					if ((((bannerController.owner as MaxController).configHolder.f_3 as MaxWrapper).secondary as FeatureFlags).isEnabled) {
						return (bannerController.multipleController as AlternateBanner).hide()
					}
					val maxBanners = bannerController.singleController as MaxFormatController
					Logger2.debug("Mediation: Max:", "MaxBanners: hide")
					// As with bannerRequested, this is cleared before the initialized check and
					// stays false even when the hide then returns early.
					maxBanners.showRequested = false
					if (!maxBanners.initialized) {
						return false
					}
					val adUnit = AdUnitRegistry.getAdByName("BANNER")
					if (adUnit == null) {
						Logger2.error("Mediation: Max:", "MaxBanners: adUnit not present for banner in hide")
						return false
					}
					val hidden = primary.adUnitManager.hideBanner(adUnit)
					// The single banner's flag (rewarded, which its next show reads) is set even when
					// the hide fails. The hidden event is tracked only on success.
					maxBanners.rewarded = true
					if (!hidden) {
						return false
					}
					MediationState.logMaxTracking("banner", "hidden", "", "", "", adUnit.adUnitId)
					return true
				}

				"onPurchase" -> {
					// The purchase JSON is tracked first and then its "purchaseAmount" is added to
					// iapAmount. For example, 4.99 plus 1.99 gives 6.98. A missing amount throws
					// after tracking, so the event is recorded but the total is unchanged.
					val purchaseData = call.argument<Any>("d")!!.toString()
					try {
						val data = JSONObject(purchaseData)
						AdmonMediation.getInstance().trackAction(data.toString())
						iapAmount += data.getDouble("purchaseAmount")
					} catch (e: Exception) {
						Log.d("cryptogram", "Admon: Game: Error while sending on purchase data")
					}
					return true
				}

				"showBanner" -> {
					return showBanner2()
				}

				"onPuzzleClear" -> {
					// Parse and tracking errors are reported and logged, and the call still
					// returns true.
					val puzzleData = call.argument<Any>("d")!!.toString()
					try {
						val jobj = JSONObject(puzzleData)
						AdmonMediation.getInstance().trackAction(jobj.toString())
					} catch (e: Exception) {
						AppUtils.reportException(e)
						Log.d("cryptogram", "Admon: Game: Error while sending puzzle clear data")
					}
					return true
				}

				"isRewardedVideoAvailable" -> {
					return AdmonMediation.getInstance().sessionState.isRewardedVideoAvailable(true)
				}

				"showRewardedVideo" -> {
					return showRewardedVideo2()
				}

				"isInterstitialAvailable" -> {
					return AdmonMediation.getInstance().sessionState.isInterstitialAvailable()
				}

				"grantConsent" -> {
					grantConsent()
					return true
				}

				"revokeConsent" -> {
					revokeConsent()
					return true
				}

				"updateUserIdentifier" -> {
					// Returns true even before initialization, unlike most actions. Only the
					// single MAX path forwards the identifier; the multi-mediation path ignores
					// it.
					val userId = call.argument<Any>("d")!!.toString()
					val sessionState = AdmonMediation.getInstance().sessionState
					if (!AdmonMediation.getInstance().initialized) {
						return true
					}
					Logger2.debug("Mediation:", "updateUserIdentifier")
					if (!sessionState.isMultiMediation()) {
						val maxController = sessionState.maxWrapper!!
						if (maxController.isReady()) {
							(maxController.primary as MaxController).updateUserIdentifier(userId)
						}
					}
					return true
				}

				"initAds" -> {
					initAdsSdk()
					return true
				}

				"adOpportunity" -> {
					val opportunityData = call.argument<Any>("d")!!.toString()
					try {
						val data = JSONObject(opportunityData)
						AdmonMediation.getInstance().trackAction(data.toString())
					} catch (e: Exception) {
						Log.d("cryptogram", "Admon: Game: Error while sending ad opportunity data")
					}
					return true
				}

				"updateConsentFromDart" -> {
					// Only a Boolean true counts as opted out. A missing value or any other value
					// grants consent, and the reason is only logged.
					val isChecked = call.argument<Any>("optedOut") == true
					handleConsentIssue(call.argument<String>("optOutReason"), isChecked)
					return true
				}

				"showMidPuzzleAd" -> {
					val sessionState = AdmonMediation.getInstance().sessionState
					Logger2.debug("Mediation:", "MidPuzzleAds: showMidPuzzleAds called")
					if (!AdmonMediation.getInstance().initialized) {
						Logger2.debug("Mediation:", "MidPuzzleAds: AdmonMediation not initialized")
						return false
					}
					if (sessionState.isMultiMediation()) {
						Logger2.debug("Mediation:", "MidPuzzleAds: using multiMediationDecisionMaker flow")
						return sessionState.controller!!.showAd(5)
					}
					Logger2.debug("Mediation:", "MidPuzzleAds: using singleMediationDecisionMaker flow")
					val maxController = sessionState.maxWrapper!!
					var result = false
					if (maxController.isReady()) {
						val primary = maxController.primary as MaxController
						if (primary.isBannerShowing) {
							val placements = primary.getMidPuzzlePlacements()
							Logger2.debug(
								"Mediation: Max:",
								"MaxController: MidPuzzleAds: available placement names: $placements"
							)
							for (placement in placements) {
								val placementData = primary.getAdUnit(placement) ?: continue
								val adType = placementData.mediationAdType
								if (adType == 1) {
									val interstitials = primary.interstitials
									if (!interstitials.isAvailable(placement)) {
										continue
									}
									Logger2.debug(
										"Mediation: Max:",
										"MaxController: MidPuzzleAds: interstitial available for: $placement, attempting to show"
									)
									interstitials.prepareShow(5, placement)
									result = interstitials.show(placement)
									Helpers.logWithResult(
										"MaxController: MidPuzzleAds: interstitial show result: ",
										"Mediation: Max:",
										result
									)
									if (!result) {
										interstitials.onShowFailed()
									}
								} else if (adType == 3) {
									val rewarded = primary.rewarded
									if (!rewarded.isAvailable(placement)) {
										continue
									}
									Logger2.debug(
										"Mediation: Max:",
										"MaxController: MidPuzzleAds: rewarded video available for: $placement, attempting to show"
									)
									rewarded.prepareShow(5, placement)
									result = rewarded.show(placement)
									Helpers.logWithResult(
										"MaxController: MidPuzzleAds: rewarded video show result: ",
										"Mediation: Max:",
										result
									)
									if (!result) {
										rewarded.onShowFailed()
									}
								} else {
									Logger2.error(
										"Mediation: Max:",
										"MaxController: MidPuzzleAds: placement not eligible: $placement"
									)
									continue
								}
								// Reached only after a show attempt, so at most one placement is
								// ever shown per call.
								break
							}
							if (!result) {
								Logger2.debug(
									"Mediation: Max:",
									"MaxController: MidPuzzleAds: failed to show any mid puzzle ad, firing display failed callback"
								)
								AdmonMediation.getInstance().sessionState.maxWrapper!!
								// The failure is reported under "MID_INTERSTITIAL" whether no
								// placement was available or the one tried failed to show.
								MaxWrapper.dispatchDisplayFailed(
									"MID_INTERSTITIAL",
									"MidPuzzleAd not available"
								)
							}
						} else {
							Logger2.debug(
								"Mediation: Max:",
								"MaxController: MidPuzzleAds: SDK initialization not complete"
							)
						}
					}
					Helpers.logWithResult("MidPuzzle: showMidPuzzleAd returning: ", "Mediation: Max:", result)
					return result
				}

				else -> {
					return true
				}
			}
		}

		/**
		 * Routes Flutter Facebook calls by the required "a" argument. Unknown actions return
		 * false, and isLoggedIn returns false without a token. Every other handled action returns
		 * true.
		 */
		@JvmStatic
		fun handleFacebookCall(call: MethodCall): Boolean {
			val action = call.argument<String>("a")
			Log.i("cryptogram", "chat: handle Dart Call - action:" + action)
			when (action!!) {
				"logout" -> {
					if (instance == null) {
						instance = getInstance()
					}
					try {
						val loginManager = instance!!.delegate as com.facebook.login.LoginManager
						loginManager.logOut()
					} catch (e: Exception) {
						Log.e("cryptogram", "Logging out had exception")
						e.printStackTrace()
						AppUtils.reportException(e)
					}
				}

				"facebookRevenueEvent" -> {
					val eventName = call.argument<String>("eventName")
					val revenue = call.argument<String>("rev")
					Log.d("cryptogram", "ad rev on client: facebook call received java side with val " + revenue)
					val logger = com.facebook.appevents.AppEventsLoggerImpl(activity!!, null, null)
					val bundle = Helpers.bundleOf("fb_currency", "USD")
					logger.logEvent(eventName, revenue!!.toDouble(), bundle)
				}

				"refreshToken" -> {
					// Without a token, nothing is sent. A token not yet past its expiry is sent at
					// once. An expired one is refreshed asynchronously and sent from the callback,
					// and a failed refresh sends nothing.
					val token = com.facebook.AccessToken.getCurrentAccessToken()
					try {
						if (com.facebook.AccessToken.getCurrentAccessToken() == null) {
							return true
						}
					} catch (e: Exception) {
						AppUtils.reportException(e)
						return true
					}
					if (!Date().after(token!!.expires)) {
						sendRefreshedToken(token.token, token.permissions)
					} else {
						com.facebook.AccessToken.refreshCurrentAccessTokenAsync(object : com.facebook.AccessToken.AccessTokenRefreshCallback {
							override fun OnTokenRefreshed(accessToken: com.facebook.AccessToken?) {
								sendRefreshedToken(accessToken?.token, accessToken?.permissions)
							}

							override fun OnTokenRefreshFailed(exception: l_2?) {}
						})
					}
				}

				"login" -> {
					// The comma-separated "p" list is split, and the whole string is checked for
					// "publish_actions" to choose publish or read login. Every entry must then
					// match that kind, or a FacebookException is thrown to the caller. For
					// example, "email,public_profile" starts a read login with two permissions.
					// The outcome arrives later through the callback registered in getInstance.
					val requestedPermissions = call.argument<String>("p")
					Log.d("cryptogram/FB", "login attempt")
					if (instance == null) {
						instance = getInstance()
					}
					AppUtils.logBreadcrumb("Attempting FB Login")
					val permissions = Pattern.compile(",").split(requestedPermissions!!)
					if (requestedPermissions.contains("publish_actions")) {
						val loginManager = instance!!.delegate as com.facebook.login.LoginManager
						val loginActivity = activity!!
						val permissionList = permissions.asList()
						for (permission in permissionList) {
							if (!com.facebook.login.LoginManager.isPublishPermission(permission)) {
								throw l_2("Cannot pass a read permission (" + permission + ") to a request for publish authorization")
							}
						}
						loginManager.logIn(loginActivity, permissionList)
					} else {
						val loginManager = instance!!.delegate as com.facebook.login.LoginManager
						val loginActivity = activity!!
						val permissionList = permissions.asList()
						for (permission in permissionList) {
							if (com.facebook.login.LoginManager.isPublishPermission(permission)) {
								throw l_2("Cannot pass a publish or manage permission (" + permission + ") to a request for read authorization")
							}
						}
						loginManager.logIn(loginActivity, permissionList)
					}
				}

				"facebookIaa" -> {
					// A missing revenue returns early without logging. Otherwise it is logged as
					// an "AdImpression" event in USD.
					val revenue = call.argument<Double>("revenue") ?: return true
					Log.d("cryptogram", "ad rev on client: facebook iaa: facebook call received java side with rev " + revenue)
					val logger = com.facebook.appevents.AppEventsLoggerImpl(activity!!, null, null)
					val bundle = Helpers.bundleOf("fb_currency", "USD")
					logger.logEvent("AdImpression", revenue, bundle)
				}

				"isLoggedIn" -> {
					// When a token exists, control falls through to the shared return true.
					try {
						if (com.facebook.AccessToken.getCurrentAccessToken() == null) {
							return false
						}
					} catch (e: Exception) {
						AppUtils.reportException(e)
						return false
					}
				}

				"facebookEvent" -> {
					val eventName = call.argument<String>("eventName")
					Log.d("cryptogram", "ad rev on client: facebook call received java side with event name: " + eventName)
					val logger = com.facebook.appevents.AppEventsLoggerImpl(activity!!, null, null)
					// Logs the bare event name with no parameters. The crash shield skips the
					// logger if it is already flagged and records any throwable instead of
					// propagating it.
					if (!CrashShield.isObjectCrashing(logger)) {
						try {
							logger.logEvent(eventName, null)
						} catch (e: Throwable) {
							CrashShield.handleThrowable(e, logger)
						}
					}
				}

				else -> {
					return false
				}
			}
			return true
		}

		@JvmStatic
		fun initAdsSdk() {
			try {
				NativeUtils.sessionTimer.initializeSdk(NativeUtils.currentActivity)
			} catch (e: Exception) {
				Log.e("cryptogram", "Error initializing ads: " + e.message)
				AppUtils.reportException(e)
			}
		}

		@JvmStatic
		fun handleConsentIssue(consentBuilder: String?, shouldRevoke: Boolean) {
			Log.d("Admon", "Consent issue$shouldRevoke $consentBuilder")
			if (shouldRevoke) {
				revokeConsent()
			} else {
				grantConsent()
			}
		}

		@JvmStatic
		fun revokeConsent() {
			val sessionData = AdmonMediation.getInstance().sessionState
			if (AdmonMediation.getInstance().initialized) {
				Logger2.debug("Mediation:", "revokeConsent")
				sessionData.hasConsent = false
				if (sessionData.isMultiMediation()) {
					val decisionMaker = sessionData.controller!!
					CoroutineLauncher.launchIo(
						ConsentRevokeHandler(decisionMaker, null),
						MediationErrorHandler(24)
					)
				} else {
					val maxController = sessionData.maxWrapper!!
					if (maxController.isReady()) {
						(maxController.primary as MaxController).revokeConsent()
					}
				}
				if (InterstitialController.instance == null) {
					InterstitialController.instance = InterstitialController(0)
				}
				InterstitialController.instance!!.isReady = sessionData.hasConsent
			}
		}

		@JvmStatic
		fun sendFacebookMessage(jsonPayload: JSONObject) {
			try {
				jsonPayload.put("route", "facebook")
			} catch (e: Exception) {
			}
			val payloadString = jsonPayload.toString()
			FlutterBridge.sendOrQueueMessage(payloadString)
		}

		@JvmStatic
		fun sendLoginResult(success: Int, profile: JSONObject?) {
			val result = JSONObject()
			try {
				result.put("type", "login")
				AppUtils.logBreadcrumb("FBLogin Call back" + success)
				if (success == 1 && loginResult != null) {
					result.put("success", 0)
					result.put("accessToken", loginResult!!.accessToken.token)
					var permissions = ""
					for (permission in loginResult!!.recentlyGrantedPermissions) {
						permissions = permissions + permission + ","
					}
					result.put("permissions", if (permissions.length > 0) permissions.substring(0, permissions.length - 1) else permissions)
					if (profile != null) {
						if (profile.has("id")) result.put("id", profile.get("id"))
						if (profile.has("name")) result.put("name", profile.get("name"))
						if (profile.has("gender")) result.put("gender", profile.get("gender"))
						if (profile.has("email")) result.put("email", profile.get("email"))
						if (profile.has("token_for_business")) result.put("token_for_business", profile.get("token_for_business"))
					}
				} else {
					result.put("success", -1)
				}
			} catch (e: JSONException) {
				AppUtils.reportException(e)
			}
			result.toString()
			sendFacebookMessage(result)
		}

		@JvmStatic
		fun sendRefreshedToken(token: String?, grantedPermissions: Set<String?>?) {
			var permissionString = ""
			if (grantedPermissions != null) {
				grantedPermissions.forEach { perm ->
					permissionString += "$perm,"
				}
				if (permissionString.isNotEmpty()) {
					permissionString = permissionString.substring(0, permissionString.length - 1)
				}
			}
			val data = JSONObject()
			try {
				data.put("type", "refreshToken")
				data.put("accessToken", token)
				data.put("permissions", permissionString)
			} catch (e: JSONException) {
				AppUtils.reportException(e)
			}
			sendFacebookMessage(data)
		}

		@JvmStatic
		fun showBanner2(): Boolean {
			val sessionData = AdmonMediation.getInstance().sessionState
			val isInitialized = AdmonMediation.getInstance().initialized
			var result = false
			if (isInitialized) {
				var blockedByExperiment = false
				if (ExperimentRegistry.instance != null) {
					val value = ExperimentRegistry.variants["ShowBanner"].toString()
					blockedByExperiment = value.length != 0 && "null" != value && "1" != value
				}
				if (!blockedByExperiment) {
					Logger2.debug("Mediation:", "showBanner")
					if (sessionData.isMultiMediation()) {
						result = sessionData.controller!!.showAd(2)
					} else {
						val maxController = sessionData.maxWrapper!!
						if (maxController.isReady()) {
							result = (maxController.primary as MaxController).showBanner()
						}
					}
				}
			}
			Log.d("cryptogram", "AdsManager: showBanner() result=$result")
			return result
		}

		@JvmStatic
		fun showInterstitial2(): Boolean {
			val sessionState = AdmonMediation.getInstance().sessionState
			val isInitialized = AdmonMediation.getInstance().initialized
			var result = false
			if (isInitialized) {
				Logger2.debug("Mediation:", "showInterstitial")
				if (sessionState.isMultiMediation()) {
					result = sessionState.controller!!.showAd(1)
				} else {
					val maxController = sessionState.maxWrapper!!
					if (maxController.isReady()) {
						val primary = maxController.primary as MaxController
						if (primary.isBannerShowing) {
							Logger2.debug("Mediation: Max:", "MaxController: showInterstitialPlacement")
							for (placement in primary.getInterstitialPlacements()) {
								val placementData = primary.getAdUnit(placement) ?: continue
								val adType = placementData.mediationAdType
								if (adType == 1) {
									val interstitials = primary.interstitials
									if (!interstitials.isAvailable(placement)) {
										continue
									}
									interstitials.prepareShow(1, placement)
									result = interstitials.show(placement)
									if (!result) {
										interstitials.onShowFailed()
									}
								} else if (adType == 3) {
									val rewarded = primary.rewarded
									if (!rewarded.isAvailable(placement)) {
										continue
									}
									rewarded.prepareShow(1, placement)
									result = rewarded.show(placement)
									if (!result) {
										rewarded.onShowFailed()
									}
								} else {
									Logger2.error("Mediation: Max:", "showInterstitialPlacement placement not eligible")
									continue
								}
								break
							}
							if (!result) {
								AdmonMediation.getInstance().sessionState.maxWrapper!!
								MaxWrapper.dispatchDisplayFailed(
									"INTERSTITIAL",
									"Interstitial not available"
								)
							}
						}
					}
				}
			}
			Log.d("cryptogram", "AdsManager: showInterstitial() result=$result")
			return result
		}

		@JvmStatic
		fun showRewardedVideo2(): Boolean {
			val sessionData = AdmonMediation.getInstance().sessionState
			val isInitialized = AdmonMediation.getInstance().initialized
			var result = false
			if (isInitialized) {
				Logger2.debug("Mediation:", "showRewardedVideo - data: ")
				if (sessionData.isMultiMediation()) {
					result = sessionData.controller!!.showAd(3)
				} else {
					val maxController = sessionData.maxWrapper!!
					if (maxController.isReady()) {
						val primary = maxController.primary as MaxController
						if (primary.isBannerShowing) {
							Logger2.debug("Mediation: Max:", "MaxController: showRewardedVideo")
							for (placement in primary.getRewardedPlacements()) {
								val placementData = primary.getAdUnit(placement) ?: continue
								val adType = placementData.mediationAdType
								if (adType == 1) {
									val interstitials = primary.interstitials
									if (!interstitials.isAvailable(placement)) {
										continue
									}
									interstitials.prepareShow(3, placement)
									result = interstitials.show(placement)
									if (!result) {
										interstitials.onShowFailed()
									}
								} else if (adType == 3) {
									val rewarded = primary.rewarded
									if (!rewarded.isAvailable(placement)) {
										continue
									}
									rewarded.prepareShow(3, placement)
									result = rewarded.show(placement)
									if (!result) {
										rewarded.onShowFailed()
									}
								} else {
									Logger2.error("Mediation: Max:", "showRewardedVideo placement not eligible")
									continue
								}
								break
							}
							if (!result) {
								AdmonMediation.getInstance().sessionState.maxWrapper!!
								MaxWrapper.dispatchDisplayFailed(
									"REWARDED",
									"Rewarded Video not available"
								)
							}
						}
					}
				}
				if (result) {
					(AdmonMediation.getInstance().remoteConfig.target as UserData).adTimes.rewardedVideoCount++
					(AdmonMediation.getInstance().remoteConfig.target as UserData).adTimes.sessionRVWatched++
				}
			}
			Log.d("cryptogram", "AdsManager: showRewardedVideo() result=$result")
			return result
		}

		@JvmStatic
		fun startActivityChecked(context: Context, intent: Intent?) {
			Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
			if (intent == null) {
				return
			}
			context.startActivity(intent)
		}
	}

	@Synchronized
	fun getOrCreateAccumulator(keyBy352: com.facebook.appevents.AccessTokenAppIdPair): t_2? {
		var result = (delegate as HashMap<com.facebook.appevents.AccessTokenAppIdPair, t_2>)[keyBy352]
		if (result == null) {
			val delegate = r_2.getApplicationContext()
			val maxController = com.facebook.internal.AttributionIdentifiers.getAttributionIdentifiers(delegate)
			if (maxController != null) {
				val local = com.facebook.appevents.AppEventsLogger.getAnonymousAppDeviceGUID(delegate)
				result = t_2(maxController, local)
			}
		}
		if (result == null) {
			return null
		}
		(delegate as HashMap<com.facebook.appevents.AccessTokenAppIdPair, t_2>)[keyBy352] = result
		return result
	}

	@Synchronized
	fun logEvents(events: com.facebook.appevents.PersistedEvents) {
		val isCrashing = CrashShield.isObjectCrashing(events)
		var entries: Set<Map.Entry<*, *>>? = null
		if (!isCrashing) {
			try {
				entries = events.entrySet()
			} catch (th: Throwable) {
				CrashShield.handleThrowable(th, events)
			}
		}
		for (entry in entries!!) {
			val device = getOrCreateAccumulator(entry.key as com.facebook.appevents.AccessTokenAppIdPair)
			if (device != null) {
				for (event in entry.value as List<com.facebook.appevents.AppEvent>) {
					(device as t_2).addEvent(event)
				}
			}
		}
	}

	@Synchronized
	fun getStateKeys(): Set<com.facebook.appevents.AccessTokenAppIdPair> = (delegate as HashMap<com.facebook.appevents.AccessTokenAppIdPair, t_2>).keys

	/** Start of the current foreground stretch in ms, 0 while the app is in the background. */
	private var resumedAt = 0L

	/** Foreground time of this process so far, in ms; the ads manager counts it across pauses. */
	var sessionTimeMs = 0L

	/**
	 * Only the first resume after a pause records a start, so repeated resumes do not move it. For
	 * example, a resume at 1000 followed by a pause at 4000 adds 3000 to sessionTimeMs.
	 */
	fun onAppResume() {
		if (resumedAt == 0L) resumedAt = WallClock.currentTimeMillis()
	}

	fun onAppPause() {
		// A pause with no recorded start adds nothing, so a double pause is harmless.
		if (resumedAt != 0L) sessionTimeMs += WallClock.currentTimeMillis() - resumedAt
		resumedAt = 0L
	}

	fun initializeSdk(activity: Activity) {
		// Runs only after session info has arrived and only while not yet initialized. A failed
		// experiment load is rethrown as a RuntimeException, and later failures are reported while
		// initialized stays false. This instance is registered as both the mediation callbacks and
		// the game listener before initialize is called. The closing success log is written even
		// after a reported failure.
		Log.d(
			"cryptogram",
			"AdsManager: init() called - sessionInfoUpdated=$sessionInfoUpdated, isInitialized=$initialized"
		)
		if (!sessionInfoUpdated) {
			Log.w(
				"cryptogram",
				"AdsManager: Cannot initialize - session info not updated yet"
			)
			return
		}
		if (initialized) {
			Log.d("cryptogram", "AdsManager: Already initialized, skipping")
			return
		}
		try {
			Log.d("cryptogram", "AdsManager: Getting experiment instance...")
			// Experiments are loaded before the runtime and mediation setup; a failure here stops
			// initialization entirely.
			ExperimentRegistry.load()
		} catch (e_: Exception) {
			Log.e(
				"cryptogram",
				"AdsManager: Exception while getting experiment: ${e_.message}"
			)
			AppUtils.reportException(e_)
			throw RuntimeException(e_)
		}
		try {
			Log.d("cryptogram", "AdsManager: Initializing PSRuntime...")
			RuntimeConfig.init(activity)
			Log.d("cryptogram", "AdsManager: Setting up AdmonMediation settings...")
			AdUtils.getSettings().activity = activity
			AdUtils.getSettings().activityClass = MainActivity::class.java
			Log.d(
				"cryptogram",
				"AdsManager: Getting AdmonMediation instance and setting callbacks..."
			)
			val adsInstance = AdmonMediation.getInstance()
			adsInstance.callbacks = this
			adsInstance.gameListener = this
			adsInstance.secondaryListener = null
			Log.d("cryptogram", "AdsManager: Initializing PS Ads SDK with config...")
			// delegate must be an AdmonSettings here. Any other kind fails this cast, which is then
			// caught below, and initialized stays false.
			adsInstance.initialize(delegate as AdmonSettings)
			initialized = true
		} catch (e: Exception) {
			Log.e("cryptogram", "AdsManager: Exception while initializing PSRuntime: ${e.message}")
			AppUtils.reportException(e)
		}
		Log.i(
			"cryptogram",
			"AdsManager: PS Ads SDK initialization completed successfully!"
		)
	}

	fun sendRewardGranted(isComplete: Boolean) {
		// A completed video sends "grantVideoReward", and any other outcome sends
		// "rewardedVideoClosed". Like the other rewarded and availability messages, it uses
		// sendMessage with false rather than the queueing send.
		val message = JSONObject()
		try {
			message.put("route", "mediation")
			message.put(
				"action",
				if (isComplete) "grantVideoReward" else "rewardedVideoClosed"
			)
			FlutterBridge.sendMessage(message.toString(), false)
		} catch (ex: Exception) {
			AppUtils.reportException(ex)
		}
	}

	fun sendInterstitialDismiss() {
		// Interstitial and mid-puzzle events go through sendOrQueueMessage. JSON or bridge
		// failures are reported, not thrown.
		try {
			val message = JSONObject()
			message.put("route", "mediation")
			message.put("action", "interstitialAdDismiss")
			FlutterBridge.sendOrQueueMessage(message.toString())
		} catch (ex: Exception) {
			AppUtils.reportException(ex)
		}
	}

	fun sendMidPuzzleViewFail() {
		Log.d("GameAds: Callback", "MidIT ad onInterstitialAdDisplay failed")
		try {
			val message = JSONObject()
			message.put("route", "mediation")
			message.put("action", "midPuzzleAdViewFail")
			FlutterBridge.sendOrQueueMessage(message.toString())
		} catch (ex: Exception) {
			AppUtils.reportException(ex)
		}
	}

	fun sendInterstitialView() {
		try {
			val message = JSONObject()
			message.put("route", "mediation")
			message.put("action", "interstitialAdView")
			FlutterBridge.sendOrQueueMessage(message.toString())
		} catch (ex: Exception) {
			AppUtils.reportException(ex)
		}
	}

	fun sendRewardedViewFail() {
		val obj = JSONObject()
		try {
			obj.put("route", "mediation")
			obj.put("action", "rewardedVideoViewFail")
			FlutterBridge.sendMessage(obj.toString(), false)
		} catch (exception: Exception) {
			AppUtils.reportException(exception)
		}
	}

	fun sendMidPuzzleDismiss() {
		Log.d("GameAds: Callback", "MidIT ad onInterstitialAd hidden")
		try {
			val obj = JSONObject()
			obj.put("route", "mediation")
			obj.put("action", "midPuzzleAdDismiss")
			FlutterBridge.sendOrQueueMessage(obj.toString())
		} catch (exception: Exception) {
			AppUtils.reportException(exception)
		}
	}

	fun sendMidPuzzleDisplayed() {
		Log.d("GameAds: Callback", "MidIT ad onInterstitialAdDisplayed")
		try {
			val obj = JSONObject()
			obj.put("route", "mediation")
			obj.put("action", "midPuzzleAdDisplayed")
			FlutterBridge.sendOrQueueMessage(obj.toString())
		} catch (exception: Exception) {
			AppUtils.reportException(exception)
		}
	}

	fun sendMidPuzzleClicked() {
		Log.d("GameAds: Callback", "MidIT ad onInterstitialAd clicked")
		try {
			val message = JSONObject()
			message.put("route", "mediation")
			message.put("action", "midPuzzleAdClicked")
			FlutterBridge.sendOrQueueMessage(message.toString())
		} catch (ex: Exception) {
			AppUtils.reportException(ex)
		}
	}

	fun sendRewardedDisplayed() {
		val obj = JSONObject()
		try {
			obj.put("route", "mediation")
			obj.put("action", "rewardedVideoDisplayed")
			FlutterBridge.sendMessage(obj.toString(), false)
		} catch (exception: Exception) {
			AppUtils.reportException(exception)
		}
	}

	fun sendInterstitialViewFail() {
		try {
			val message = JSONObject()
			message.put("route", "mediation")
			message.put("action", "interstitialAdViewFail")
			FlutterBridge.sendOrQueueMessage(message.toString())
		} catch (ex: Exception) {
			AppUtils.reportException(ex)
		}
	}

	fun sendInterstitialClicked() {
		try {
			val message = JSONObject()
			message.put("route", "mediation")
			message.put("action", "interstitialAdClicked")
			FlutterBridge.sendOrQueueMessage(message.toString())
		} catch (ex: Exception) {
			AppUtils.reportException(ex)
		}
	}

	fun sendAvailabilityChanged(isAvailableIA: Boolean, isAvailableRA: Boolean) {
		// "ia" and "ra" carry the interstitial and rewarded availability flags in the order of the
		// parameters.
		val obj = JSONObject()
		try {
			obj.put("route", "mediation")
			obj.put("action", "onAdAvailabilityChanged")
			obj.put("ia", isAvailableIA)
			obj.put("ra", isAvailableRA)
			FlutterBridge.sendMessage(obj.toString(), false)
		} catch (exception: Exception) {
			AppUtils.reportException(exception)
		}
	}

	fun sendRewardedClicked() {
		try {
			val message = JSONObject()
			message.put("route", "mediation")
			message.put("action", "rewardedVideoAdClicked")
			FlutterBridge.sendOrQueueMessage(message.toString())
		} catch (ex: Exception) {
			AppUtils.reportException(ex)
		}
	}

	fun sendAdRevenue(placement: String, adUnitId: String, adGroupName: String, networkPlacement: String, revenueDetails: String, adFormat: String, mediationSource: Int) {
		// Sends one impression-revenue message with every field passed through as given.
		// mediationSource is converted to a string; for example, 2 becomes "2".
		val data = JSONObject()
		try {
			data.put("route", "mediation")
			data.put("action", "calculateAndUpdateAdRevenueFromImpressionMax")
			data.put("placement", placement)
			data.put("networkPlacement", networkPlacement)
			data.put("adUnitId", adUnitId)
			data.put("adGroupName", adGroupName)
			data.put("revenueDetails", revenueDetails)
			data.put("adFormat", adFormat)
			data.put("mediationSource", "" + mediationSource)
			FlutterBridge.sendMessage(data.toString(), false)
		} catch (exception: Exception) {
			AppUtils.reportException(exception)
		}
	}
}
