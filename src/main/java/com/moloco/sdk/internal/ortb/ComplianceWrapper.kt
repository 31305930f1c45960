package com.moloco.sdk.internal.ortb

import kotlinx.serialization.json.Json

/** Builds the JSON format of the OpenRTB bid responses, held lazily by [OrtbSerializerHolder]. */
object ComplianceWrapper {
    /** Keys the app does not model are skipped. */
    @JvmField
    val createSerializer: () -> Json = { Json { ignoreUnknownKeys = true } }
}
