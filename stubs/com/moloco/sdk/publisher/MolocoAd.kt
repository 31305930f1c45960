// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's calls and those of the SDK copies it carries.
@file:JvmName("MolocoAdKt")

package com.moloco.sdk.publisher

/** The ad an event is about: its ad unit and, where known, its revenue. */
data class MolocoAd(val adUnitId: String, val revenue: Float?)

@JvmOverloads
fun createAdInfo(adUnitId: String, revenue: Float? = null): MolocoAd = MolocoAd(adUnitId, revenue)
