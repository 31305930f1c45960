// Plain stand-in for the Moloco SDK's client-metrics JSON set-up (not served by a registry), under
// the name the app's SDK copy gives it: the builders its lazy serializers start from.
package com.moloco.sdk.acm.http

import kotlinx.serialization.json.Json

object DayDataSerializer {
    /** Builds the JSON format of the HTTP defaults: unknown keys are ignored. */
    @JvmField
    val AdUnitDayDataCompanion: () -> Json = { Json { ignoreUnknownKeys = true } }

    /** Builds the JSON format of the serializer holder: unknown keys are ignored. */
    @JvmField
    val ObjectHasher: () -> Json = { Json { ignoreUnknownKeys = true } }
}
