// Plain stand-in for the consent platform SDK's list of IAB TCF v2 storage keys (keys named by the IAB TCF spec).
package iab

/** The SharedPreferences keys that IAB TCF v2 CMPs write (the publisher restriction keys are numbered apart). */
enum class IabTcfKey(val key: String) {
  CMP_SDK_ID("IABTCF_CmpSdkID"),
  CMP_SDK_VERSION("IABTCF_CmpSdkVersion"),
  POLICY_VERSION("IABTCF_PolicyVersion"),
  GDPR_APPLIES("IABTCF_gdprApplies"),
  PUBLISHER_CC("IABTCF_PublisherCC"),
  PURPOSE_ONE_TREATMENT("IABTCF_PurposeOneTreatment"),
  USE_NON_STANDARD_TEXTS("IABTCF_UseNonStandardTexts"),
  TC_STRING("IABTCF_TCString"),
  VENDOR_CONSENTS("IABTCF_VendorConsents"),
  VENDOR_LEGITIMATE_INTERESTS("IABTCF_VendorLegitimateInterests"),
  PURPOSE_CONSENTS("IABTCF_PurposeConsents"),
  PURPOSE_LEGITIMATE_INTERESTS("IABTCF_PurposeLegitimateInterests"),
  SPECIAL_FEATURES_OPT_INS("IABTCF_SpecialFeaturesOptIns"),
  PUBLISHER_CONSENT("IABTCF_PublisherConsent"),
  PUBLISHER_LEGITIMATE_INTERESTS("IABTCF_PublisherLegitimateInterests"),
  PUBLISHER_CUSTOM_PURPOSES_CONSENTS("IABTCF_PublisherCustomPurposesConsents"),
  PUBLISHER_CUSTOM_PURPOSES_LEGITIMATE_INTERESTS("IABTCF_PublisherCustomPurposesLegitimateInterests"),
  ADDITIONAL_CONSENT("IABTCF_AddtlConsent"),
}
