// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.v2.translation.data

/** The translated legal texts of the layers; the app passes them through. */
class LegalBasisLocalization
