package com.moloco.sdk.internal.publisher

/** A Moloco rewarded ad's show, for ad unit [c]. */
class y_2(@JvmField val c: String)
