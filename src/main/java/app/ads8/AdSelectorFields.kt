package app.ads8

import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.core.SdkConfig
import tech.jalvalor.core_sdk.core.UserAdUnitData

// The names AdSelector reads the SDK's data under, over the fields the data classes hold them in.

/** An ad unit's bid revenue: the won bids' (clicks) and the lost bids' (extraClicks). */
internal val UserAdUnitData.clicks: Double get() = winRevenue
internal val UserAdUnitData.extraClicks: Double get() = lossRevenue

/** An ad unit's bid counts: the won bids' (impressions, the fills) and the lost bids' (extraImpressions). */
internal val UserAdUnitData.impressions: Long get() = winCount
internal val UserAdUnitData.extraImpressions: Long get() = lossCount

/** The share the floor moves by with the fill rate (key "g"). */
internal val AdRequestInfo.priceAdjust: Double get() = defaultRatio

/** The fill rates in percent above which the floor rises (key "ac") or falls (key "ad"). */
internal val AdRequestInfo.highFillThreshold: Double get() = ac
internal val AdRequestInfo.lowFillThreshold: Double get() = ad

/** The fill rate under which the cache is refreshed once its time is up (key "ae"). */
internal val AdRequestInfo.fillRate: Double get() = ae

/** The price weights of the SSPs whose prices are checked (the number after each one's id). */
internal val AdRequestInfo.ssp1Weight: Int get() = r
internal val AdRequestInfo.ssp4Weight: Int get() = z
internal val AdRequestInfo.ssp6Weight: Int get() = ai
internal val AdRequestInfo.ssp11Weight: Int get() = an
internal val AdRequestInfo.ssp12Weight: Int get() = aq.toInt()

/** The user segment, sent as SSP 8's ad unit id (key "s"). */
internal val SdkConfig.userSegment: String? get() = label

/** Whether in-house ads may be picked (key "m"). */
internal val SdkConfig.inHouseEnabled: Boolean? get() = active

/** Hours after which the ad-unit cache is refreshed (key "k"). */
internal val SdkConfig.cacheRefreshHours: Int get() = limit
