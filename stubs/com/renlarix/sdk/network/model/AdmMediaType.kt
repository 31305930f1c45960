// A plain stand-in for the RenlaRix SDK's ad-markup media type (the SDK is not served by a
// registry): the bundled pieces only pass it on, so it names no types.
package com.renlarix.sdk.network.model

enum class AdmMediaType
