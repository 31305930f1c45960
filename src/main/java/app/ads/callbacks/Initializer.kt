/*
 * Returns a value chosen by kind each time invoke() runs, typed as Any?. Kinds 0 to 16 return a
 * helper's result, a fixed number, a new object or the clock. Kind 17 and every later or unmatched
 * kind return Unit. Kind 17 resolves a user identity: it reuses or builds the shared
 * IdentityManager, takes the current advertising token when the identity is established or
 * refreshed, and otherwise normalizes and hashes UidIntegration.uidToken and submits a generation
 * task. That flow overwrites UidIntegration.uidToken in place, first with the normalized e-mail
 * and then with its hash. It needs IdentityManager.storageManager to be set first.
 */
package app.ads.callbacks

import ad.model.AdUnitData
import ads.mediation2.AdmonMediation
import ads.mediation2.ActivityHolder
import ads.mediation2.MediationManager
import app.ads.placement.AdPlacementGate
import app.ads6.AutomationData
import app.base.StringUtils
import app.download.Logger2
import app.feature.FeatureConfigHolder
import app.functions.NoArgFunction
import app.mediation2.AdDecisionMaker
import admon.data.UidIntegration
import app.sensor.AppUtils
import mediation.max3.UidResultHandler
import tracking.TrackingManager
import sdk.AdSdk
import errors.ErrorReporter
import uid.IdentityManager
import uid.IdentityNotInitializedException
import client.IdentityClient
import logging.IdentityLogger
import kotlinx.coroutines.Dispatchers
import time.WallClock
import ads.mediation2.features
import uid.GenerateIdentityTask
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
import kotlinx.serialization.PolymorphicSerializer
import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd
import tech.jalvalor.core_sdk.ads.CrackleInterstitialAd
import tech.jalvalor.core_sdk.ads.CrackleRewardedAd
import tech.jalvalor.core_sdk.ads.CrackleRewardedInterstitialAd
import ads.mediation2.components
import ads.mediation2.settings

class Initializer(val kind: Int) : NoArgFunction {

    override fun invoke(): Any? {
        // Shared Unit result for the branches that run only for their side effects, kind 17
        // included.
        val result = Unit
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
                // A kotlinx.serialization PolymorphicSerializer over AdUnitData, which resolves
                // the concrete subclass when it encodes or decodes.
                val baseClass = AdUnitData::class
                val annotations = emptyArray<Annotation>()
                val serializer = PolymorphicSerializer(baseClass)
                annotations.asList()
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
                // Each call builds a new AutomationData with two new empty lists, so results from
                // separate calls never share list instances.
                return AutomationData().apply {
                    cachedList = ArrayList<Any?>()
                    fallbackList = ArrayList<Any?>()
                }
            }
            17 -> {
                // Reuses a valid identity, or normalizes and hashes the user's e-mail to request one
                AdSdk.getInstance().features
                // This !! and the one on settings.state throw NullPointerException outside any
                // try, which ends the branch before any identity work.
                AdSdk.getInstance().components!!
                val adunit = "init_status"
                val value = "success"
                val network = ""
                MediationManager.logUserId(adunit, value, network)
                AdSdk.getInstance().settings.state!!
                // Without the storage manager, the identity manager cannot be built, so this
                // branch stops with IdentityNotInitializedException(1).
                val adsToShowBuilder = IdentityManager.storageManager ?: throw IdentityNotInitializedException(1)
                // A logger is created on every call, but it is only used when the manager is built
                // below, where the client and the manager share it.
                val perShowAds = IdentityLogger(IdentityManager.loggingEnabled)
                var adsManager = IdentityManager.instance
                // The manager is built once and stored in IdentityManager.instance, and later
                // calls reuse it.
                if (adsManager == null) {
                    val activityHolder = IdentityManager.clientApi
                    val mediationConfig = IdentityManager.clientUrl
                    val listenerProxy = IdentityManager.clientPackage
                    // The client settings are read from IdentityManager's static fields only on
                    // the first build; the stored instance is reused afterwards, so later changes
                    // to those fields do not reach it.
                    val apiConfig = IdentityClient(
                        activityHolder,
                        mediationConfig,
                        listenerProxy,
                        perShowAds
                    )
                    val bidTokenFacade = WallClock
                    val bidTokenLogger = Dispatchers.Default
                    adsManager = IdentityManager(
                        apiConfig,
                        adsToShowBuilder,
                        bidTokenFacade,
                        bidTokenLogger,
                        perShowAds
                    )
                    IdentityManager.instance =
                        adsManager
                }

                val bidToken = adsManager.currentIdentity()
                // A token counts only when an identity exists and its status is ESTABLISHED or
                // REFRESHED. Any other status, or no identity, leaves uuidParam null and sends
                // control down the e-mail path.
                val isReadyToPreload = bidToken != null &&
                        (adsManager.currentIdentityStatus() == IdentityStatus.ESTABLISHED
                                || adsManager.currentIdentityStatus() == IdentityStatus.REFRESHED)
                var uuidParam: String? = null

                if (isReadyToPreload) {
                    uuidParam = bidToken?.advertisingToken
                }
                // A null token and an empty token both fall through to hashing; a non-empty token
                // is assigned directly in the else branch.
                if (uuidParam == null || uuidParam.length == 0) {
                    UidIntegration.uidToken = UidIntegration.uidToken.trim()
                        .toString()
                        .lowercase()

                    val skipGmailProcessing = !StringUtils.endsWith(
                        UidIntegration.uidToken,
                        "@gmail.com"
                    , false)
                    // Strips dots and any '+' suffix from the local part of Gmail addresses
                    if (!skipGmailProcessing) {
                        UidIntegration.uidToken = StringUtils.replace(
                            UidIntegration
                                .uidToken
                                .substring(
                                    0,
                                    UidIntegration.uidToken.length - "@gmail.com".length
                                ), ".",
                            "", false
                        )
                        val plusIndex = UidIntegration.uidToken.indexOf(
                            "+", 0, false
                        )
                        if (plusIndex != -1) {
                            UidIntegration.uidToken = UidIntegration.uidToken.substring(
                                0, plusIndex
                            )
                        }
                        UidIntegration.uidToken += "@gmail.com"

                    }
                    ErrorReporter.report(
                        "UIDIntegration: Normalized user email is ",
                        UidIntegration.uidToken,
                        "Feature:"
                    )
                    // Stays empty if hashing throws, so an exception leads to the empty-token
                    // branch below and nothing is submitted.
                    var encoded = ""
                    try {
                        val md = MessageDigest.getInstance("SHA-256")
                        // SHA-256 of the UTF-8 bytes yields 32 bytes, which the standard Base64
                        // encoder turns into 44 characters ending in one '=' pad.
                        val hash = md.digest(UidIntegration.uidToken.toByteArray(StandardCharsets.UTF_8))
                        encoded = Base64.getEncoder().encodeToString(hash)
                    } catch (e: Exception) {
                        Logger2.errorWithException(
                           "Feature:",
                         "UIDIntegration: Could not assign UID token",
                          e
                        )
                    }
                    // From here on UidIntegration.uidToken holds only the hash, or an empty
                    // string, and no longer the normalized address.
                    UidIntegration.uidToken = encoded
                    ErrorReporter.report(
                        "UIDIntegration: Final encoded email is ",
                        encoded,
                        "Feature:"
                    )

                    // The token can only be empty if hashing failed; this branch then resets the
                    // pending feature update, as the opt-out and token-present paths also do.
                    if (UidIntegration.uidToken.length == 0) {
                        AdSdk.getInstance().features
                        FeatureConfigHolder.resetPendingUpdate()
                    } else {
                        try {
                            // The status is read again and compared by its string form, so a
                            // status whose toString() is "OPT_OUT" stops the request.
                            val pushEnrichmentState = IdentityManager.instance!!
                              .currentIdentityStatus().toString()

                            if (pushEnrichmentState == "OPT_OUT") {
                                AdSdk.getInstance().features
                                FeatureConfigHolder.resetPendingUpdate()
                            } else {
                                val manager = IdentityManager.instance!!
                                val token = UidIntegration.uidToken
                                val identity = HashedEmailIdentity(token)
                                identity.hash = token
                                // A null attributes map, a missing key or a non-String value
                                // throws inside this try; the catch below logs it, and no task is
                                // submitted.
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
                    // The established token goes to UidIntegration unchanged, with no e-mail
                    // normalization or hashing.
                    UidIntegration.assignUid(uuidParam)
                    AdSdk.getInstance().features
                    FeatureConfigHolder.resetPendingUpdate()
                }

                return result
            }
            18 -> {
                // Reading this static member initializes CrackleAppOpenAd's class if it has not
                // been initialized yet; the branch returns Unit.
                CrackleAppOpenAd.g
                return result
            }

            19 -> {
                CrackleInterstitialAd.Companion
                return result
            }

            20 -> {
                return result
            }

            21 -> {
                CrackleRewardedAd.Companion
                return result
            }
            else -> {
                // Every kind above 21, and any negative kind, lands here.
                CrackleRewardedInterstitialAd.Companion
                return result
            }
        }
    }
}
