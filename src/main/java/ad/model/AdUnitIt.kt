/*
 * Defines AdUnitIt, an AdUnitData subclass that adds two fields of its own, apsBidsSet and
 * requestBucket, and is read and written by the hand-written AdUnitItSerializer. The short
 * constructor builds a new unit from its identifying values. The long constructor takes every
 * inherited value plus two presence bit masks; the deserializer calls it and then sets the two
 * subclass fields itself.
 */
package ad.model

import kotlinx.serialization.Serializable

/**
 * Serialization goes through AdUnitItSerializer instead of plugin-generated code, so adding,
 * removing or reordering properties here means updating that serializer's descriptor, decode
 * branches and encode calls together.
 */
@Serializable(with = AdUnitItSerializer::class)
class AdUnitIt : AdUnitData {

    /**
     * Serialized as element 43. It is omitted on output while false unless the format encodes
     * defaults, and it is read back as false when absent.
     */
    var apsBidsSet: Boolean = false
    /**
     * Serialized as element 44. Its effective default is -1, not this initializer's 0: the short
     * constructor and the deserializer both set -1, and the serializer leaves it out only when it
     * equals -1.
     */
    var requestBucket :Int = 0
    // The retry count past the reload cap (the serializer's "reloadBucketRetryCount", element 20).
    var backoffCount by ::waterfallIndex

    constructor (name: String, mediationAdType: Int, adUnitId: String, trackAdType: String?, gamePlacement: Int) :
            super(name,1, mediationAdType, gamePlacement, adUnitId, trackAdType){
        requestBucket = -1
    }

    /**
     * Receives the decoder's presence masks seen1 and seen2 as mBitField0 and mBitField1 and
     * passes them, with all the inherited values, unchanged to AdUnitData. apsBidsSet and
     * requestBucket keep their initializers here until the caller sets them.
     */
    constructor (mBitField0: Int, mBitField1: Int,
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
                 isAutomationLoad: Boolean,
    ):
            super(mBitField0, mBitField1, name, mediationAdType, gamePlacement, adUnitId, trackAdType, mediationSource,
                requestTimeStamp, retryTimeStamp, loadTimeStamp, viewTimeStamp, gameViewRequestTimeStamp,
                revenueReceivedTimeStamp, clickTimeStamp, closeTimeStamp, retryCount, requestCount,
                retryCountAtRequest, viewCount, gameViewRequestCount, reloadBucketCapIndex, reloadBucketRetryCount,
                admobPreloadedAdAtRequest, adTypeRequestId, adUnitRequestId, loadInProgress, loaded, revenue, cpmCeil,
                cpmFloor, creativeId, adReviewCreativeId, loadedNetwork, waterFallName, networkPlacement,
                dynamicBidTrackingData, userAvgCpm, cpmCeilMultiplier, cpmFloorMultiplier, multiplierType, ceilType,
                floorType, showMultiplier, isAutomationLoad)
    {
    }

    companion object
}
