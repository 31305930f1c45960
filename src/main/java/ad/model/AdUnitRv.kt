/*
 * Defines the rewarded ad unit model, a subclass of AdUnitData that adds a single flag,
 * apsBidsSet, to the inherited fields. One constructor is for app code and fills in several fixed
 * values. The other takes every inherited field plus two presence bitmasks and is called only by
 * AdUnitRvSerializer.deserialize. Because apsBidsSet is not a constructor parameter, the
 * serializer sets it on the new instance afterwards.
 */
package ad.model

import kotlinx.serialization.Serializable

/**
 * The with argument makes kotlinx.serialization use the hand-written AdUnitRvSerializer object.
 * Any new serialized field must therefore be added by hand to that object's descriptor,
 * childSerializers, deserialize and serialize.
 */
@Serializable(with = AdUnitRvSerializer::class)
class AdUnitRv : AdUnitData {
    /**
     * Passes the caller's name, adUnitId and autoReloadCount on to AdUnitData and fixes the other
     * arguments to 3, 3 and "w2e", so every instance built this way shares those three values.
     */
    constructor(name: String?, adUnitId: String, autoReloadCount: Int) : super(name, 3, 3, autoReloadCount, adUnitId, "w2e")

    // Used by the serializer; seen0 and seen1 are the bitmasks of the decoded elements
    constructor(
        seen0: Int,
        seen1: Int,
        name: String?,
        mediationAdType: Int,
        gamePlacement: Int,
        adUnitId: String?,
        trackAdType: String?,
        mediationSource: Int,
        requestTimeStamp: Long,
        retryTimeStamp: Long,
        loadTimeStamp: Long,
        viewTimeStamp: Long,
        gameViewRequestTimeStamp: Long,
        revenueReceivedTimeStamp: Long,
        clickTimeStamp: Long,
        closeTimeStamp: Long,
        retryCount: Int,
        requestCount: Int,
        retryCountAtRequest: Int,
        viewCount: Int,
        gameViewRequestCount: Int,
        reloadBucketCapIndex: Int,
        reloadBucketRetryCount: Int,
        admobPreloadedAdAtRequest: Int,
        adTypeRequestId: Int,
        adUnitRequestId: Int,
        loadInProgress: Boolean,
        loaded: Boolean,
        revenue: Double,
        cpmCeil: String?,
        cpmFloor: String?,
        creativeId: String?,
        adReviewCreativeId: String?,
        loadedNetwork: String?,
        waterFallName: String?,
        networkPlacement: String?,
        dynamicBidTrackingData: String?,
        userAvgCpm: String?,
        cpmCeilMultiplier: String?,
        cpmFloorMultiplier: String?,
        multiplierType: String?,
        ceilType: String?,
        floorType: String?,
        showMultiplier: Double,
        isAutomationLoad: Boolean
    ) : super(
        seen0,
        seen1,
        name,
        mediationAdType,
        gamePlacement,
        adUnitId,
        trackAdType,
        mediationSource,
        requestTimeStamp,
        retryTimeStamp,
        loadTimeStamp,
        viewTimeStamp,
        gameViewRequestTimeStamp,
        revenueReceivedTimeStamp,
        clickTimeStamp,
        closeTimeStamp,
        retryCount,
        requestCount,
        retryCountAtRequest,
        viewCount,
        gameViewRequestCount,
        reloadBucketCapIndex,
        reloadBucketRetryCount,
        admobPreloadedAdAtRequest,
        adTypeRequestId,
        adUnitRequestId,
        loadInProgress,
        loaded,
        revenue,
        cpmCeil,
        cpmFloor,
        creativeId,
        adReviewCreativeId,
        loadedNetwork,
        waterFallName,
        networkPlacement,
        dynamicBidTrackingData,
        userAvgCpm,
        cpmCeilMultiplier,
        cpmFloorMultiplier,
        multiplierType,
        ceilType,
        floorType,
        showMultiplier,
        isAutomationLoad
    )

    /**
     * Not carried by either AdUnitData constructor, so it starts as false on every new instance.
     * AdUnitRvSerializer encodes it as element 43 and sets it after construction when decoding.
     */
    var apsBidsSet: Boolean = false
    /**
     * Delegates to the property reference ::apsBidsSet, so reads and writes of areAPSBidsSet use
     * the same storage as apsBidsSet; the two names can never disagree.
     */
    var areAPSBidsSet by ::apsBidsSet

    /**
     * Empty companion, so AdUnitRv.Companion exists as a receiver for any extension declared on
     * it.
     */
    companion object
}
