package com.facebook

import variants.AppOpenVariant
import variants.BannerVariant
import variants.InterstitialVariant
import variants.RewardedVariant

/** One ad format's variants in the MAX client config, indexed by variant number. */
class y_2(@JvmField val a: List<Any?>) {
    /** The minimum build of variant [index]; -1 when there is no such variant. */
    fun d(index: Int): Int = when (val variant = a.getOrNull(index)) {
        is BannerVariant -> variant.minBuild
        is InterstitialVariant -> variant.minBuild
        is RewardedVariant -> variant.minBuild
        is AppOpenVariant -> variant.minBuild
        else -> -1
    }
}
