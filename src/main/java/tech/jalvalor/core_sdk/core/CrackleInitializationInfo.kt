package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import tech.jalvalor.core_sdk.CrackleSettings
import app.ads8.AdManager
import app.ads8.AdStatsRecorder

/**
 * Defaults are read from CrackleSettings, AdStatsRecorder (the install's random id, which SSPs
 * bucket users by) and AdManager's config at construction; existing instances do not follow later
 * changes there.
 */
@Keep
data class CrackleInitializationInfo(
    val consent: Boolean? = CrackleSettings.consent,
    val version: String = "1.0.2",
    val endpoint: String = AdStatsRecorder.data.id,
    val ratio: Double = AdManager.config.sampleRate,
    val debug: Boolean = AdManager.config.debug
) {
    override fun toString() = "x1(a=$consent, b=$version, c=$endpoint, d=$ratio, e=$debug)"
}
