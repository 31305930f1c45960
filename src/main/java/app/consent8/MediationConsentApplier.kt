package app.consent8

import app.consent3.ConsentResult
import app.consent3.MediationGranularConsent
import app.consent3.MediationPartnerResult
import app.consent3.TcfConsentData
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustThirdPartySharing
import com.usercentrics.sdk.UsercentricsServiceConsent
import com.usercentrics.sdk.mediation.data.ConsentApplied
import com.usercentrics.sdk.mediation.data.MediationResultPayload

/**
 * Applies the given service consents to the mediated SDKs and reports the outcome per SDK.
 *
 * Process flow:
 * 1. Read the CCPA opt-out status if CCPA is active
 * 2. Map consents by template ID to the consent value
 * 3. If TCF consent data is present, pass a granular signal to every SDK with a TCF vendor ID
 *    and, while Adjust is consented, forward it once per vendor to Adjust as Google DMA options
 * 4. Apply each consent by template ID, either to Adjust's partners or to the matching SDK
 * 5. Log the outcome of every result
 * 6. Build and return the mediation result payload
 *
 * While CCPA is active, a declined consent takes the inverse of the stored opt-out status.
 *
 * @param serviceConsents consents of the services, keyed by their template ID
 * @param tcfData optional TCF consent data used for the granular signals
 * @return MediationResultPayload containing one entry per applied consent
 */
suspend fun ConsentController.consentApplier(
    serviceConsents: List<UsercentricsServiceConsent>,
    tcfData: TcfConsentData?
): MediationResultPayload {
    // Adjust is treated as present only when its template ID is among the given consents. This
    // gates both the granular forwarding and the partner routing below.
    val config = appModule.configFlow.value
    val ccpa = config.settings.ccpa
    // A missing CCPA block counts as disabled, so no opt-out is read.
    val isCcpaEnabled = ccpa?.h ?: false
    val consentStoreCcpaOptOut: Boolean?

    // Extract CCPA opt-out preference if enabled ----------------
    if(isCcpaEnabled) {
        val ccpaData = appModule.ccpaStorage.value.loadCcpaData()
        // A stored opt-out of null counts as not opted out.
        consentStoreCcpaOptOut = ccpaData.optedOut ?: false
    } else {
        consentStoreCcpaOptOut = null
    }

    // Parse consent array into lookup map ----------------
    val consents = serviceConsents.associate { it.a to it.b }
    // This requires a request context and throws NullPointerException when there is none.
    val consentRequest = appModule.consentRequestFlow.value.requestContext!!
    val ucController = appModule.loggingContextFlow.value
    val mediator = ucController.mediator
    val adjust = mediator.adjust
    val adjustTemplateId = adjust.templateId
    val hasAdjust = adjustTemplateId in consents.keys

    val personalizationResults: List<ConsentResult> = buildList {
        if (tcfData != null) {
            // Vendor IDs already sent to Adjust. Several services sharing a vendor ID produce only
            // one Adjust signal.
            val adjustApplied = LinkedHashSet<Int>()
            for(sdkService in mediator.services) {
                // Services without a vendor ID, or whose vendor has no purpose entry, get no
                // granular result.
                val vendorId = sdkService.vendorId ?: continue
                val granularPurposeConsent = tcfData.purposes[vendorId] ?: continue

                // Map TCF consent data to Google DMA type ----------------
                val consentData = MediationGranularConsent(
                    tcfData.gdprApplies,
                    tcfData.hasConsent(granularPurposeConsent, 9, 10),
                    tcfData.hasConsent(granularPurposeConsent, 1),
                    tcfData.hasConsent(granularPurposeConsent, 1, 7),
                    tcfData.hasConsent(granularPurposeConsent, 3, 4)
                )

                // Apply granular consent to SDK ----------------
                val isConsentSupported = sdkService.isConsentSupported(consentData)
                // The result is added whether or not the SDK accepts it. Its value records the
                // acceptance.
                add(
                    ConsentResult(
                        name = "${sdkService.name} (Granular Signal)",
                        value = isConsentSupported,
                        granular = consentData
                    )
                )

                // Forward the granular signal to Adjust once per vendor ----------------
                if (hasAdjust && vendorId !in adjustApplied) {
                    // A vendor ID unknown to Adjust still yields an Adjust result with false.
                    val isAdjustConsentApplied = if(vendorId !in adjust.vendorIds) false else {
                        try {
                            // Apply granular third-party sharing options
                            val sharing = AdjustThirdPartySharing(null)
                            // Each flag is sent as the string "1" or "0".
                            sharing.addGranularOption("google_dma", "eea", if (consentData.eea) "1" else "0")
                            sharing.addGranularOption("google_dma", "ad_personalization", if (consentData.adPersonalization) "1" else "0")
                            sharing.addGranularOption("google_dma", "ad_user_data", if (consentData.adUserData) "1" else "0")
                            Adjust.trackThirdPartySharing(sharing)
                            true
                        } catch (e: Exception) {
                            adjust.sdk.logger.logInfo(
                                message = "Failed to apply consent to Adjust",
                                throwable = e
                            )
                            // The exception is logged and reported as false, so the remaining
                            // services are still processed.
                            false
                        }
                    }
                    add(
                        ConsentResult(
                            name = "${sdkService.name} (Adjust Signal)",
                            value = isAdjustConsentApplied,
                            granular = consentData
                        )
                    )
                    // This is recorded even after a failure, so a later service with the same
                    // vendor ID is not retried.
                    adjustApplied.add(vendorId)
                }
            }
        }
    }
    val consentResults = buildList {
        for((templateId, consentValue) in consents) {
            // When CCPA is active and the consent is declined, the result is the inverse of the
            // opt-out. An opt-out of true keeps it false; false or missing turns it true. Granted
            // consents pass unchanged.
            val finalConsent = if (consentStoreCcpaOptOut != null && !consentValue) !(consentStoreCcpaOptOut) else consentValue

            // Consents of Adjust and its partners go through Adjust ----------------
            if (hasAdjust && templateId in listOf(
                    "Jy6PlrM3", "weoN4Lb_MjWLuu", "ocv9HNX_g", "S1_9Vsuj-Q", "t-TPeXsRi",
                    "QcD9GVNXZ", "tMLzMavbHZoxW0", "6-qobRfu", "Skj79NodobQ", "HJSPc4ids-Q", "gUbemZYaQwqxss"
                )
            ) {
                // A listed template ID with no branch here is reported as UNKNOWN and not applied.
                val partnerResult = when (templateId) {
                    adjustTemplateId -> {
                        val isAdjustConsentApplied = try {
                            // Adjust's own consent goes through measurement consent. The partners
                            // go through trackPartnerConsent, whose return value is the applied
                            // flag.
                            Adjust.trackMeasurementConsent(finalConsent)
                            true
                        } catch (e: Exception) {
                            adjust.sdk.logger.logInfo(
                                message = "Failed to apply consent to Adjust",
                                throwable = e
                            )
                            false
                        }
                        MediationPartnerResult("Adjust", isAdjustConsentApplied)
                    }
                    "weoN4Lb_MjWLuu" -> MediationPartnerResult("AppleAds", adjust.trackPartnerConsent("apple_ads", finalConsent))
                    "ocv9HNX_g" -> MediationPartnerResult("Facebook", adjust.trackPartnerConsent("facebook", finalConsent))
                    "S1_9Vsuj-Q" -> MediationPartnerResult("GoogleAds", adjust.trackPartnerConsent("adwords", finalConsent))
                    "t-TPeXsRi" -> MediationPartnerResult("GoogleMarketingPlatform", adjust.trackPartnerConsent("google_marketing_platform", finalConsent))
                    "QcD9GVNXZ" -> MediationPartnerResult("Snapchat", adjust.trackPartnerConsent("snapchat", finalConsent))
                    "tMLzMavbHZoxW0" -> MediationPartnerResult("Tencent", adjust.trackPartnerConsent("tencent", finalConsent))
                    "6-qobRfu" -> MediationPartnerResult("TikTokSan", adjust.trackPartnerConsent("tiktok_san", finalConsent))
                    "Skj79NodobQ" -> MediationPartnerResult("Twitter", adjust.trackPartnerConsent("twitter", finalConsent))
                    "HJSPc4ids-Q" -> MediationPartnerResult("YahooGemini", adjust.trackPartnerConsent("yahoo_gemini", finalConsent))
                    "gUbemZYaQwqxss" -> MediationPartnerResult("YahooJapanSearch", adjust.trackPartnerConsent("yahoo_japan_search", finalConsent))
                    else -> MediationPartnerResult("UNKNOWN", false)
                }
                add(
                    ConsentResult(
                        name = partnerResult.name,
                        value = partnerResult.applied,
                        key = templateId,
                        consentValue = finalConsent
                    )
                )
                // Routed consents never reach the generic appliers, even if one is registered for
                // the same template ID.
                continue
            }
            // Template IDs without an applier produce no result at all.
            val serviceConsentApplier = mediator.serviceConsentAppliers[templateId] ?: continue
            val bool = serviceConsentApplier.applyConsent(finalConsent, consentRequest)
            add(
                ConsentResult(
                    name = serviceConsentApplier.name,
                    value = bool,
                    key = templateId,
                    consentValue = finalConsent
                )
            )
        }
    }
    // Granular results come first, and this order is kept in the log and the payload. They carry
    // no key or consent value, so the payload gets an empty key and false.
    val allResults = personalizationResults + consentResults

    // Process results and log status ----------------
    // Log application status for each service
    for ((serviceName, isApplied, _, consentValue, granular) in allResults) {
        val granularLabel = if (granular != null) {
            " Granular"
        } else ""
        // Failures always use the failure text. Granular successes print the granular data. Other
        // successes print the consent, such as TRUE.
        val text = if (!isApplied) {
            "[Mediation] $serviceName - Unable to pass$granularLabel consent. " +
                    "Please, report this issue to Usercentrics. https://support.example/hc/en-us/requests/new"
        } else if (granular != null) "[Mediation] Applied Granular Consent to $serviceName - $granular" else {
            "[Mediation] Applied $serviceName - Consent is ${consentValue.toString().uppercase()}"
        }
        ucController.logger.logInfo(message = text, throwable = null)
    }

    // Build response array from consent results ----------------
    return MediationResultPayload(allResults.map { (name, isApplied, key, consentValue) ->
        ConsentApplied(
            name,
            key ?: "",
            consentValue ?: false,
            isApplied
        )
    })
}
