// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's calls:
// the mediation platform's name.
package com.moloco.sdk.publisher

data class MediationInfo(val name: String)
