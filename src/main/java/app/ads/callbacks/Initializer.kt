package app.ads.callbacks

import ad.model.AdUnitData
import ads.mediation2.AdmonMediation
import ads.mediation2.ActivityHolder
import ads.mediation2.MediationManager
import app.ads.placement.AdPlacementGate
import app.ads6.AutomationData
import app.base.StringSplitter
import app.base.StringUtils
import app.download.Logger2
import app.feature.FeatureConfigHolder
import app.functions.NoArgFunction
import app.mediation2.AdDecisionMaker
import app.scope.BidTokenFacade
import admon.data.UidIntegration
import api.ApiConfig
import app.sensor.AppUtils
import app.ads5.ArrayUtils
import mediation.max3.UidResultHandler
import tracking.TrackingManager
import concurrency.DispatcherHolder
import core.NoResult
import sdk.AdSdk
import logs.DebugLog
import uid.AdShowState
import uid.GenerateIdentityTask
import uid.SdkStateException
import tokens.HashedEmailIdentity
import tokens.IdentityStatus
import com.ogury.ad.internal.a4_2
import com.ogury.ad.internal.d4_2
import com.ogury.ad.internal.i8_2
import com.ogury.ad.internal.x5
import io.flutter.plugins.firebase.analytics.FirebaseAnalyticsHostApi
import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApi
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.util.Base64
import app.serial.annotations.BaseClassSerializer
import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd
import tech.jalvalor.core_sdk.ads.CrackleInterstitialAd
import tech.jalvalor.core_sdk.ads.CrackleRewardedAd
import tech.jalvalor.core_sdk.ads.CrackleRewardedInterstitialAd

/**
 * kind selects the value produced. Every branch returns directly, and any kind outside 0 to 21
 * runs the last branch.
 */
class Initializer(val kind: Int) : NoArgFunction {

    override fun invoke(): Any? {
        // Returned by the branches that act only through side effects.
        val result = NoResult.INSTANCE
        when(kind) {
            0 -> {
                return a4_2.c()
            }
            1 -> {
                return a4_2.a()
            }
            2 -> {
                return a4_2.b()
            }
            3 -> {
                return d4_2.b()
            }
            4 -> {
                return i8_2.a()
            }
            5 -> {
                return i8_2.b()
            }
            6 -> {
                return x5.a()
            }
            7 -> {
                return 33554432
            }
            8 -> {
                val baseClass = AdUnitData::class
                val annotations = emptyArray<Annotation>()
                val serializer = BaseClassSerializer(baseClass)
                ArrayUtils.asList(annotations)
                return serializer
            }
            9 -> {
                return AdDecisionMaker()
            }
            10 -> {
                return AdmonMediation()
            }
            11 -> {
                return ActivityHolder()
            }
            12 -> {
                return TrackingManager()
            }
            13 -> {
                return System.currentTimeMillis()
            }
            14 -> {
                return FirebaseAnalyticsHostApi.u()
            }
            15 -> {
                return SharedPreferencesAsyncApi.h()
            }
            16 -> {
                // Both lists start empty rather than null.
                return AutomationData().apply {
                    cachedList = ArrayList()
                    fallbackList = ArrayList()
                }
            }
            17 -> {
                // Reuses a valid identity, or normalizes and hashes the user's e-mail to request one
                AdSdk.getInstance().settings.features!!
                // The !! reads are checks only. A null here throws before any logging or identity
                // work.
                AdSdk.getInstance().components!!
                val adunit = "init_status"
                val value = "success"
                val network = ""
                MediationManager.logUserId(adunit, value, network)
                AdSdk.getInstance().settings.state!!
                // Without adsToShow, the manager cannot be built, so this branch stops with
                // SdkStateException(1).
                val adsToShowBuilder = AdShowState.adsToShow ?: throw SdkStateException(1)
                val perShowAds = AdPlacementGate(AdShowState.gateEnabled)
                var adsManager = AdShowState.mmtpAdsManager
                // The manager is built once and stored in AdShowState.mmtpAdsManager, and later
                // calls reuse it.
                if (adsManager == null) {
                    val activityHolder = AdShowState.activityHolder
                    val mediationConfig = AdShowState.mediationConfig
                    val listenerProxy = AdShowState.listenerProxy
                    val apiConfig = ApiConfig(
                        activityHolder,
                        mediationConfig,
                        listenerProxy,
                        perShowAds
                    )
                    val bidTokenFacade = BidTokenFacade()
                    val bidTokenLogger = DispatcherHolder.background
                    adsManager = AdShowState(
                        apiConfig,
                        adsToShowBuilder,
                        bidTokenFacade,
                        bidTokenLogger,
                        perShowAds
                    )
                    AdShowState.mmtpAdsManager =
                        adsManager
                }

                val bidToken = adsManager.currentIdentity()
                // A stored token is reused only while its status is ESTABLISHED or REFRESHED. Any
                // other status falls through to hashing the e-mail.
                val isReadyToPreload = bidToken != null &&
                        (adsManager.currentStatus() == IdentityStatus.ESTABLISHED
                                || adsManager.currentStatus() == IdentityStatus.REFRESHED)
                var uuidParam: String? = null

                if (isReadyToPreload) {
                    uuidParam = bidToken?.token
                }
                // An empty token is handled the same as a missing one.
                if (uuidParam == null || uuidParam.length == 0) {
                    UidIntegration.uidToken = StringSplitter.
                    trim(UidIntegration.uidToken)
                        .toString()
                        .lowercase()

                    val skipGmailProcessing = !StringUtils.endsWith(
                        UidIntegration.uidToken,
                        "@gmail.com"
                    , false)
                    // Strips dots and any '+' suffix from the local part of Gmail addresses
                    if (!skipGmailProcessing) {
                        // The domain is cut off first so that only dots in the local part are
                        // removed. It is appended again below.
                        UidIntegration.uidToken = StringUtils.replace(
                            UidIntegration
                                .uidToken
                                .substring(
                                    0,
                                    UidIntegration.uidToken.length - "@gmail.com".length
                                ), ".",
                            "", false
                        )
                        val plusIndex = StringSplitter.indexOf(
                            UidIntegration.uidToken,
                            "+", 0, false, 6
                        )
                        if (plusIndex != -1) {
                            UidIntegration.uidToken = UidIntegration.uidToken.substring(
                                0, plusIndex
                            )
                        }
                        UidIntegration.uidToken += "@gmail.com"

                    }
                    DebugLog.logValue(
                        "UIDIntegration: Normalized user email is ",
                        UidIntegration.uidToken,
                        "Feature:"
                    )
                    // If hashing fails, encoded stays empty, and the empty-token branch below
                    // runs.
                    var encoded = ""
                    try {
                        val md = MessageDigest.getInstance("SHA-256")
                        // SHA-256 yields 32 bytes, which encode to a 44-character Base64 string
                        // with padding.
                        val hash = md.digest(UidIntegration.uidToken.toByteArray(StandardCharsets.UTF_8))
                        encoded = Base64.getEncoder().encodeToString(hash)
                    } catch (e: Exception) {
                        Logger2.errorWithException(
                           "Feature:",
                         "UIDIntegration: Could not assign UID token",
                          e
                        )
                    }
                    // The normalised plain address is replaced by its hash in the shared field.
                    UidIntegration.uidToken = encoded
                    DebugLog.logValue(
                        "UIDIntegration: Final encoded email is ",
                        encoded,
                        "Feature:"
                    )

                    // No hash means no identity request. Only the pending feature update is reset.
                    if (UidIntegration.uidToken.length == 0) {
                        AdSdk.getInstance().settings.features!!
                        FeatureConfigHolder.resetPendingUpdate()
                    } else {
                        try {
                            val pushEnrichmentState = AppUtils.getInstance()
                              .currentStatus().toString()

                            // An opt-out status skips identity generation entirely.
                            if (pushEnrichmentState == "OPT_OUT") {
                                AdSdk.getInstance().settings.features!!
                                FeatureConfigHolder.resetPendingUpdate()
                            } else {
                                val manager = AppUtils.getInstance()
                                val token = UidIntegration.uidToken
                                val identity = HashedEmailIdentity(token)
                                identity.hash = token
                                // Both attributes must be present Strings. Otherwise the exception
                                // is caught and logged below, and no request is submitted.
                                val s: String = UidIntegration.attributes!!.get("subscriptionId")!! as String
                                val publicKey: String = UidIntegration.attributes!!.get("publicKey")!! as String
                                manager
                                    .submit(
                                        GenerateIdentityTask(
                                            identity,
                                            manager,
                                            s,
                                            publicKey,
                                            UidResultHandler(pushEnrichmentState),
                                            0
                                        )
                                    )
                            }
                        } catch (e: Exception) {
                            Logger2.errorWithException(
                                "Feature:", "UIDIntegration: Exception in generating identity", e
                            )
                        }
                    }
                } else {
                    // A still-valid token is assigned as is, without normalising or hashing.
                    UidIntegration.assignUid(uuidParam)
                    AdSdk.getInstance().settings.features!!
                    FeatureConfigHolder.resetPendingUpdate()
                }

                return result
            }
            18 -> {
                CrackleAppOpenAd.g
                return result
            }

            19 -> {
                CrackleInterstitialAd.g
                return result
            }

            // No side effect. Only the shared result is returned.
            20 -> {
                return result
            }

            21 -> {
                CrackleRewardedAd.h
                return result
            }
            else -> {
                CrackleRewardedInterstitialAd.h
                return result
            }
        }
    }
}
