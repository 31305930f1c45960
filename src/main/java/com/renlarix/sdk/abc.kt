/*
 * Builds a native ad with a fixed id string and nulls its listeners before storing it in a.
 */
package com.renlarix.sdk

import android.content.Context

class abc(context: Context) {
    val a: RenlaRixNativeAd

    init {
        val nativeAd = RenlaRixNativeAd(context, "12345")
        this.a = nativeAd
        nativeAd.setListener(null)
        nativeAd.setListener(null)
        nativeAd.setAdListener(null)
    }
}
