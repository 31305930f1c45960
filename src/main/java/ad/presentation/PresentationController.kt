/*
 * Bridges presentation callbacks from a JavaScript engine to Android activities, registering
 * itself with jsEngine as "HYPRPresentationListener" when constructed. Offer JSON from onDisplayAd
 * is parsed into an ad config, turned into a session held in AppHelpers.configHolder, and followed
 * by the offer viewer activity. Required-info and no-ad requests likewise put a loader or scope
 * into AppHelpers.sessionStore or AppHelpers.eventSink before starting their own activities. Most
 * callbacks only launch work in this controller's scope, and adDismissed clears all three shared
 * slots before telling the JS controller. Parse failures go back to JS through
 * clientErrorController.reportError or requiredInfoPresentationCancelled.
 */
package ad.presentation

import android.content.Context
import android.content.Intent
import app.admon.AdsManager
import app.controller.AdsConfig as AdRuntime
import app.controller.SdkRuntime
import app.core.FailureResult
import app.core.ImageResult
import app.core.SuccessResult
import app.parcel.FeatureHub
import app.request.JsBridge
import app.sdk.util.optStringOrNull
import app.utils.AppHelpers
import com.facebook.appevents.g_2
import com.draratix.android.sdk.activity.DraraTixOfferViewerActivity
import com.draratix.android.sdk.activity.DraraTixRequiredInformationActivity
import com.draratix.android.sdk.annotation.RetainMethodSignature
import com.draratix.android.sdk.utility.DraraTixLog
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.model.AdConfig
import app.ads.AdInfo2
import app.ads.MraidAd
import app.ads.WebTrafficAd
import app.js.JsEngine
import app.parsing.AdFooterParser

class PresentationController(
    private val adRuntime: AdRuntime,
    private val clientErrorController: JsBridge,
    private val context: Context,
    internal val jsEngine: JsEngine,
    private val presentationDelegator: SdkRuntime,
    scope: CoroutineScope,
) : AdEventListener, CoroutineScope {

    /**
     * Built from the caller's scope context, so launched callbacks are cancelled with that scope;
     * the name only labels the coroutines.
     */
    override val coroutineContext: CoroutineContext =
        scope.coroutineContext + CoroutineName("DefaultPresentationController")

    init {
        // From this call on, the engine can invoke the listener methods below, even before the
        // constructor returns.
        jsEngine.registerListener("HYPRPresentationListener", this)
    }

    /**
     * Empties the slots set by onDisplayAd, showRequiredInfo and onShowNoAd, then passes
     * wasAdShown into the script as a literal true or false.
     */
    fun adDismissed(wasAdShown: Boolean) {
        AppHelpers.configHolder = null
        AppHelpers.sessionStore = null
        AppHelpers.eventSink = null
        jsEngine.evaluate("HYPRPresentationController.adDismissed($wasAdShown);")
    }

    /**
     * Each engine callback below only launches its private handler, so the engine's call returns
     * at once and the handler runs later on the scope's dispatcher.
     */
    @RetainMethodSignature
    override fun adStarted(placementName: String) {
        launch { onAdStarted(placementName) }
    }

    @RetainMethodSignature
    override fun adFinished(placementName: String) {
        launch { onAdFinished(placementName) }
    }

    @RetainMethodSignature
    override fun adRewarded(placementName: String, rewardText: String, rewardQuantity: Int) {
        launch { onAdRewarded(placementName, rewardText, rewardQuantity) }
    }

    @RetainMethodSignature
    override fun adDisplayError(placementName: String, errorMsg: String) {
        // onAdDisplayError takes the message before the placement, so the arguments are passed in
        // that order.
        launch { onAdDisplayError(errorMsg, placementName) }
    }

    @RetainMethodSignature
    override fun adCanceled(placementName: String) {
        launch { onAdCanceled(placementName) }
    }

    @RetainMethodSignature
    override fun showNoAd(uiComponentsString: String) {
        launch { onShowNoAd(uiComponentsString) }
    }

    /**
     * Unlike the other callbacks, the parse and the activity start run directly on the engine's
     * calling thread; only the failure path launches a coroutine.
     */
    override fun onDisplayAd(viewModelId: String, viewType: String, offerJson: String) {
        val parseAdResult: ImageResult = try {
            val jsonObject = JSONObject(offerJson)
            val adType = jsonObject.getString("type")
            // allowed_orientation maps "portrait" to 1 and "landscape" to 2; any other value,
            // including a missing key, which defaults to "", gives 3.
            val baseInfo = AdInfo2(
                adType = adType,
                allowedOrientation = when (jsonObject.optString("allowed_orientation", "")) {
                    "portrait" -> 1
                    "landscape" -> 2
                    else -> 3
                },
                userAgent = jsonObject.optStringOrNull("user_agent"),
            )
            // The type picks the wrapper: "web_traffic" adds a header and footer, "mraid" wraps
            // baseInfo, and any other type keeps baseInfo itself; a missing "type" key makes
            // getString throw, which the catch below handles.
            SuccessResult(
                when (adType) {
                    "web_traffic" -> {
                        val header = g_2.b(jsonObject.optJSONObject("web_traffic_header"))
                        val footerData = AdFooterParser.parse(jsonObject.optJSONObject("footer"))
                        // an enabled footer shows the header's title
                        if (footerData.visible) {
                            footerData.title = header.title
                        }
                        WebTrafficAd(baseInfo, header, footerData)
                    }
                    "mraid" -> MraidAd(baseInfo)
                    else -> baseInfo
                },
            )
        } catch (e: RuntimeException) {
            // Both catch blocks log, send the message to clientErrorController with the same 4 and
            // 2 arguments, and return code 0; here a null message falls back to toString.
            DraraTixLog.e("Exception was thrown parsing Ad: ", e)
            val msg = e.message ?: e.toString()
            clientErrorController.reportError(4, msg, 2)
            FailureResult(0, "Runtime exception thrown while parsing ad", e)
        } catch (e: JSONException) {
            DraraTixLog.e("Exception was thrown parsing Ad: ", e)
            val msg = e.message!!
            clientErrorController.reportError(4, msg, 2)
            FailureResult(0, "JSON Exception thrown while parsing ad", e)
        }

        if (parseAdResult is SuccessResult<*>) {
            val offerViewerIntent = Intent(context, DraraTixOfferViewerActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            val featureHub = FeatureHub(jsEngine, viewModelId, null)
            // The cast throws ClassCastException unless every value built above is an AdConfig.
            val adConfig = parseAdResult.value as AdConfig
            val userInteractor = AdsManager(featureHub, 15)
            // The session is stored before the activity is started; adDismissed clears it again.
            AppHelpers.configHolder = adRuntime.createAdSession(
                adRuntime, adConfig, this, featureHub, userInteractor,
            )
            context.startActivity(offerViewerIntent)
        } else if (parseAdResult is FailureResult) {
            // No activity starts on failure; adDismissed(false) clears the shared slots and tells
            // the JS controller that no ad was shown.
            launch { adDismissed(false) }
        }
    }

    @RetainMethodSignature
    override fun showRequiredInfo(requiredInfoString: String, uiComponentsString: String) {
        launch {
            val requiredInfoIntent =
                Intent(context, DraraTixRequiredInformationActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
            val parseResult: ImageResult =
                if (!requiredInfoString.isNullOrEmpty()) {
                    try {
                        val requiredInfoArray = JSONArray(requiredInfoString)
                        val userInfoFields = mutableListOf<UserInfoField<*>>()
                        var failureResult: FailureResult? = null
                        // Each element is turned back into a JSON string and passed to pc.g_2.c;
                        // successes are collected in array order, and a result that is neither
                        // success nor failure is skipped.
                        for (i in 0 until requiredInfoArray.length()) {
                            val userInfoField =
                                pc.g_2.c(requiredInfoArray.get(i).toString())
                            when (userInfoField) {
                                is SuccessResult<*> -> {
                                    userInfoFields += userInfoField.value as UserInfoField<*>
                                }
                                is FailureResult -> {
                                    // the first invalid field fails the whole list
                                    failureResult = FailureResult(
                                        userInfoField.code,
                                        userInfoField.message,
                                        userInfoField.cause,
                                    )
                                    break
                                }
                                else -> {
                                }
                            }
                        }
                        // With three elements where the second fails, the second's failure is
                        // returned and the third is never parsed; if all succeed, the list of
                        // three is returned.
                        failureResult ?: SuccessResult(userInfoFields)
                    } catch (e: JSONException) {
                        // A malformed array gives code 1, unlike the empty-input code 0.
                        FailureResult(1, "Exception parsing required information.", e)
                    }
                } else {
                    FailureResult(0, "No required info to parse.", null)
                }

            if (parseResult is SuccessResult<*>) {
                // The loader gets this controller, the image cache and the parsed UI components,
                // and is stored before the required-info activity starts.
                AppHelpers.sessionStore = adRuntime.createAdLoader(
                    this@PresentationController,
                    adRuntime.getImageCacheManager(),
                    AppHelpers.parseUserInfoForm(uiComponentsString),
                    parseResult.value as List<*>,
                )
                context.startActivity(requiredInfoIntent)
                return@launch
            }
            if (parseResult is FailureResult) {
                // Failure only logs and tells the JS controller the presentation was cancelled;
                // unlike onDisplayAd, nothing is reported to clientErrorController.
                DraraTixLog.e("Cancelling ad because Required Information is Invalid. ${parseResult.message}")
                jsEngine.evaluate(
                    "HYPRPresentationController.requiredInfoPresentationCancelled();",
                )
            }
        }
    }

    // The engine's ad events, each run in this controller's scope. The offer SDK keeps no show
    // listener for the app, so the events are logged; the no-ad event shows the no-offers screen.

    private fun onAdStarted(placementName: String) {
        DraraTixLog.d("Ad started for placement $placementName")
    }

    private fun onAdFinished(placementName: String) {
        DraraTixLog.d("Ad finished for placement $placementName")
    }

    private fun onAdRewarded(placementName: String, rewardText: String, rewardQuantity: Int) {
        DraraTixLog.d("Ad rewarded for placement $placementName: $rewardQuantity $rewardText")
    }

    private fun onAdDisplayError(errorMsg: String, placementName: String) {
        DraraTixLog.e("Ad display error for placement $placementName: $errorMsg")
    }

    private fun onAdCanceled(placementName: String) {
        DraraTixLog.d("Ad canceled for placement $placementName")
    }

    /**
     * No offer to show: the no-offers screen's presentation is kept in eventSink (cleared again by
     * adDismissed) before the screen starts.
     */
    private fun onShowNoAd(uiComponentsString: String) {
        AppHelpers.eventSink = adRuntime.createIoScope(this, AppHelpers.parseUserInfoForm(uiComponentsString))
        context.startActivity(
            Intent(context, com.draratix.android.sdk.activity.DraraTixNoOffersActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            },
        )
    }
}
