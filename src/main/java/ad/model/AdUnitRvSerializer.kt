/*
 * Converts AdUnitRv to and from any kotlinx.serialization format as a structure of 44 optional
 * elements. Elements 0 to 42 mirror the AdUnitData fields and element 43 is apsBidsSet. The
 * descriptor fixes each element's name and index, and childSerializers gives each index its value
 * serializer. Decoding reads elements in any order, records which indices were seen in two
 * bitmasks, builds the object through AdUnitRv's bitmask constructor and then sets apsBidsSet.
 * Encoding hands the inherited part to AdUnitData.writeSelf and writes element 43 itself. A field
 * is added or moved by changing the same index in the descriptor, childSerializers, the when
 * branches and the constructor call together. The suppression lets the file use
 * kotlinx.serialization's internal declarations, such as GeneratedSerializer and
 * PluginGeneratedSerialDescriptor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ad.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Opt-in is required because GeneratedSerializer and PluginGeneratedSerialDescriptor are marked
 * internal and experimental in kotlinx.serialization.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object AdUnitRvSerializer : GeneratedSerializer<AdUnitRv> {
    /**
     * The size argument 44 must equal the number of addElement calls below. The string is the
     * serial name that formats report for this structure. Every element is added with the optional
     * flag true, so input that omits a key is still accepted and the decoder keeps its default for
     * that key.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("in.mellavo.admon.model.adUnitModel.AdUnitRv", this, 44).apply {
        // Each addElement call's position is its element index: "_name" is 0 and "apsBidsSet" is
        // 43. These strings are the keys written to and expected from the encoded form.
        addElement("_name", true)
        addElement("_mediationAdType", true)
        addElement("_gamePlacement", true)
        addElement("_adUnitId", true)
        addElement("_trackAdType", true)
        addElement("_mediationSource", true)
        addElement("_requestTimeStamp", true)
        addElement("_retryTimeStamp", true)
        addElement("_loadTimeStamp", true)
        addElement("_viewTimeStamp", true)
        addElement("_gameViewRequestTimeStamp", true)
        addElement("_revenueReceivedTimeStamp", true)
        addElement("_clickTimeStamp", true)
        addElement("_closeTimeStamp", true)
        addElement("_retryCount", true)
        addElement("_requestCount", true)
        addElement("_retryCountAtRequest", true)
        addElement("_viewCount", true)
        addElement("_gameViewRequestCount", true)
        addElement("_reloadBucketCapIndex", true)
        addElement("_reloadBucketRetryCount", true)
        addElement("_admobPreloadedAdAtRequest", true)
        addElement("_adTypeRequestId", true)
        addElement("_adUnitRequestId", true)
        addElement("_loadInProgress", true)
        addElement("_loaded", true)
        addElement("_revenue", true)
        addElement("_cpmCeil", true)
        addElement("_cpmFloor", true)
        addElement("_creativeId", true)
        addElement("_adReviewCreativeId", true)
        addElement("_loadedNetwork", true)
        addElement("_waterFallName", true)
        addElement("_networkPlacement", true)
        addElement("_dynamicBidTrackingData", true)
        addElement("_userAvgCpm", true)
        addElement("_cpmCeilMultiplier", true)
        addElement("_cpmFloorMultiplier", true)
        addElement("_multiplierType", true)
        addElement("_ceilType", true)
        addElement("_floorType", true)
        addElement("_showMultiplier", true)
        // Unlike the inherited elements before it, this key has no leading underscore, so the
        // encoded key is exactly "isAutomationLoad".
        addElement("isAutomationLoad", true)
        // Index 43 is the only element that belongs to AdUnitRv rather than AdUnitData, and it is
        // the one serialize writes directly.
        addElement("apsBidsSet",true)
    }

    /**
     * Returns one serializer per descriptor index, in the same order. Formats use these to know
     * each element's value type.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        // Starts as 44 nulls and every slot from 0 to 43 is filled below. A missed slot would stay
        // null even after the unchecked cast.
        val childSerializers = arrayOfNulls<KSerializer<*>>(44)
        val stringSerializer = String.serializer()
        val intSerializer = Int.serializer()
        val longSerializer = Long.serializer()
        val booleanSerializer = Boolean.serializer()
        val doubleSerializer = Double.serializer()
        // The types by index match the decode calls in deserialize: 0, 3, 4 and 27 to 40 are
        // strings; 1, 2, 5 and 14 to 23 are ints; 6 to 13 are the eight long timestamps; 26 and 41
        // are doubles; 24, 25, 42 and 43 are booleans.
        childSerializers[0] = stringSerializer
        childSerializers[1] = intSerializer
        childSerializers[2] = intSerializer
        childSerializers[3] = stringSerializer
        childSerializers[4] = stringSerializer
        childSerializers[5] = intSerializer
        childSerializers[6] = longSerializer
        childSerializers[7] = longSerializer
        childSerializers[8] = longSerializer
        childSerializers[9] = longSerializer
        childSerializers[10] = longSerializer
        childSerializers[11] = longSerializer
        childSerializers[12] = longSerializer
        childSerializers[13] = longSerializer
        childSerializers[14] = intSerializer
        childSerializers[15] = intSerializer
        childSerializers[16] = intSerializer
        childSerializers[17] = intSerializer
        childSerializers[18] = intSerializer
        childSerializers[19] = intSerializer
        childSerializers[20] = intSerializer
        childSerializers[21] = intSerializer
        childSerializers[22] = intSerializer
        childSerializers[23] = intSerializer
        childSerializers[24] = booleanSerializer
        childSerializers[25] = booleanSerializer
        childSerializers[26] = doubleSerializer
        childSerializers[27] = stringSerializer
        childSerializers[28] = stringSerializer
        childSerializers[29] = stringSerializer
        childSerializers[30] = stringSerializer
        childSerializers[31] = stringSerializer
        childSerializers[32] = stringSerializer
        childSerializers[33] = stringSerializer
        childSerializers[34] = stringSerializer
        childSerializers[35] = stringSerializer
        childSerializers[36] = stringSerializer
        childSerializers[37] = stringSerializer
        childSerializers[38] = stringSerializer
        childSerializers[39] = stringSerializer
        childSerializers[40] = stringSerializer
        childSerializers[41] = doubleSerializer
        childSerializers[42] = booleanSerializer
        childSerializers[43] = booleanSerializer

        // The cast from Array<KSerializer<*>?> holds only because all 44 slots were assigned
        // above.
        @Suppress("UNCHECKED_CAST")
        return childSerializers as Array<KSerializer<*>>
    }

    /**
     * Reads a structure built from the descriptor and returns a new AdUnitRv. Each recognised
     * index decodes one typed value and sets that index's bit in seen0 or seen1. Unknown indices
     * throw.
     */
    override fun deserialize(decoder: Decoder): AdUnitRv {
        val serialDecoder = decoder.beginStructure(descriptor)
        // Bitmasks of the elements present in the input: seen0 for indices 0..31, seen1 for 32..43
        var seen1 = 0
        var seen0 = 0
        // Each local starts at 0, 0L, 0.0, false or null. An element absent from the input keeps
        // that value, and the masks let the bitmask constructor tell a value that was read from
        // one that was never present.
        var name: String? = null
        var mediationAdType = 0
        var gamePlacement = 0
        var adUnitId: String? = null
        var trackAdType: String? = null
        var mediationSource = 0
        var requestTimeStamp = 0L
        var retryTimeStamp = 0L
        var loadTimeStamp = 0L
        var viewTimeStamp = 0L
        var gameViewRequestTimeStamp = 0L
        var revenueReceivedTimeStamp = 0L
        var clickTimeStamp = 0L
        var closeTimeStamp = 0L
        var retryCount = 0
        var requestCount = 0
        var retryCountAtRequest = 0
        var viewCount = 0
        var gameViewRequestCount = 0
        var reloadBucketCapIndex = 0
        var reloadBucketRetryCount = 0
        var admobPreloadedAdAtRequest = 0
        var adTypeRequestId = 0
        var adUnitRequestId = 0
        var loadInProgress = false
        var loaded = false
        var revenue = 0.0
        var cpmCeil: String? = null
        var cpmFloor: String? = null
        var creativeId: String? = null
        var adReviewCreativeId: String? = null
        var loadedNetwork: String? = null
        var waterFallName: String? = null
        var networkPlacement: String? = null
        var dynamicBidTrackingData: String? = null
        var userAvgCpm: String? = null
        var cpmCeilMultiplier: String? = null
        var cpmFloorMultiplier: String? = null
        var multiplierType: String? = null
        var ceilType: String? = null
        var floorType: String? = null
        var showMultiplier = 0.0
        var isAutomationLoad = false
        var apsBidsSet = false

        // Keeps asking the decoder for the next element until it reports DECODE_DONE, so input
        // order does not matter. If an index appears twice, the later value wins and OR-ing its
        // bit again changes nothing.
        var hasNext = true
        while (hasNext) {
            // Returns either a descriptor index from 0 to 43 or a special negative constant.
            // DECODE_DONE ends the loop; any other value reaches the else branch.
            val index = serialDecoder.decodeElementIndex(descriptor)
            when (index) {
                CompositeDecoder.DECODE_DONE -> {
                    hasNext = false
                }
                0 -> {
                    name = serialDecoder.decodeStringElement(descriptor, index)
                    // Element i below 32 sets bit 1 shl i in seen0: index 0 gives 1, index 5 gives
                    // 32 and index 14 gives 16384.
                    seen0 = seen0 or 1
                }
                1 -> {
                    mediationAdType = serialDecoder.decodeIntElement(descriptor, index)
                    seen0 = seen0 or 2
                }
                2 -> {
                    gamePlacement = serialDecoder.decodeIntElement(descriptor, index)
                    seen0 = seen0 or 4
                }
                3 -> {
                    adUnitId = serialDecoder.decodeStringElement(descriptor, index)
                    seen0 = seen0 or 8
                }
                4 -> {
                    trackAdType = serialDecoder.decodeStringElement(descriptor, index)
                    seen0 = seen0 or 16
                }
                5 -> {
                    mediationSource = serialDecoder.decodeIntElement(descriptor, index)
                    seen0 = seen0 or 32
                }
                6 -> {
                    requestTimeStamp = serialDecoder.decodeLongElement(descriptor, index)
                    seen0 = seen0 or 64
                }
                7 -> {
                    retryTimeStamp = serialDecoder.decodeLongElement(descriptor, index)
                    seen0 = seen0 or 128
                }
                8 -> {
                    loadTimeStamp = serialDecoder.decodeLongElement(descriptor, index)
                    seen0 = seen0 or 256
                }
                9 -> {
                    viewTimeStamp = serialDecoder.decodeLongElement(descriptor, index)
                    seen0 = seen0 or 512
                }
                10 -> {
                    gameViewRequestTimeStamp = serialDecoder.decodeLongElement(descriptor, index)
                    seen0 = seen0 or 1024
                }
                11 -> {
                    revenueReceivedTimeStamp = serialDecoder.decodeLongElement(descriptor, index)
                    seen0 = seen0 or 2048
                }
                12 -> {
                    clickTimeStamp = serialDecoder.decodeLongElement(descriptor, index)
                    seen0 = seen0 or 4096
                }
                13 -> {
                    closeTimeStamp = serialDecoder.decodeLongElement(descriptor, index)
                    seen0 = seen0 or 8192
                }
                14 -> {
                    retryCount = serialDecoder.decodeIntElement(descriptor, index)
                    seen0 = seen0 or 16384
                }
                15 -> {
                    requestCount = serialDecoder.decodeIntElement(descriptor, index)
                    seen0 = seen0 or 32768
                }
                16 -> {
                    retryCountAtRequest = serialDecoder.decodeIntElement(descriptor, index)
                    seen0 = seen0 or 65536
                }
                17 -> {
                    viewCount = serialDecoder.decodeIntElement(descriptor, index)
                    seen0 = seen0 or 131072
                }
                18 -> {
                    gameViewRequestCount = serialDecoder.decodeIntElement(descriptor, index)
                    seen0 = seen0 or 262144
                }
                19 -> {
                    reloadBucketCapIndex = serialDecoder.decodeIntElement(descriptor, index)
                    seen0 = seen0 or 524288
                }
                20 -> {
                    reloadBucketRetryCount = serialDecoder.decodeIntElement(descriptor, index)
                    seen0 = seen0 or 1048576
                }
                21 -> {
                    admobPreloadedAdAtRequest = serialDecoder.decodeIntElement(descriptor, index)
                    seen0 = seen0 or 2097152
                }
                22 -> {
                    adTypeRequestId = serialDecoder.decodeIntElement(descriptor, index)
                    seen0 = seen0 or 4194304
                }
                23 -> {
                    adUnitRequestId = serialDecoder.decodeIntElement(descriptor, index)
                    seen0 = seen0 or 8388608
                }
                24 -> {
                    loadInProgress = serialDecoder.decodeBooleanElement(descriptor, index)
                    seen0 = seen0 or 16777216
                }
                25 -> {
                    loaded = serialDecoder.decodeBooleanElement(descriptor, index)
                    seen0 = seen0 or 33554432
                }
                26 -> {
                    revenue = serialDecoder.decodeDoubleElement(descriptor, index)
                    seen0 = seen0 or 67108864
                }
                27 -> {
                    cpmCeil = serialDecoder.decodeStringElement(descriptor, index)
                    seen0 = seen0 or 134217728
                }
                28 -> {
                    cpmFloor = serialDecoder.decodeStringElement(descriptor, index)
                    seen0 = seen0 or 268435456
                }
                29 -> {
                    creativeId = serialDecoder.decodeStringElement(descriptor, index)
                    seen0 = seen0 or 536870912
                }
                30 -> {
                    adReviewCreativeId = serialDecoder.decodeStringElement(descriptor, index)
                    seen0 = seen0 or 1073741824
                }
                31 -> {
                    loadedNetwork = serialDecoder.decodeStringElement(descriptor, index)
                    // Index 31 sets 1 shl 31, which as a signed Int is -2147483648, the sign bit.
                    // seen0 is then negative without being an error.
                    seen0 = seen0 or -2147483648
                }
                // From index 32 the bits go to seen1 at 1 shl (index - 32): index 32 gives 1 and
                // index 43 gives 2048.
                32 -> {
                    waterFallName = serialDecoder.decodeStringElement(descriptor, index)
                    seen1 = seen1 or 1
                }
                33 -> {
                    networkPlacement = serialDecoder.decodeStringElement(descriptor, index)
                    seen1 = seen1 or 2
                }
                34 -> {
                    dynamicBidTrackingData = serialDecoder.decodeStringElement(descriptor, index)
                    seen1 = seen1 or 4
                }
                35 -> {
                    userAvgCpm = serialDecoder.decodeStringElement(descriptor, index)
                    seen1 = seen1 or 8
                }
                36 -> {
                    cpmCeilMultiplier = serialDecoder.decodeStringElement(descriptor, index)
                    seen1 = seen1 or 16
                }
                37 -> {
                    cpmFloorMultiplier = serialDecoder.decodeStringElement(descriptor, index)
                    seen1 = seen1 or 32
                }
                38 -> {
                    multiplierType = serialDecoder.decodeStringElement(descriptor, index)
                    seen1 = seen1 or 64
                }
                39 -> {
                    ceilType = serialDecoder.decodeStringElement(descriptor, index)
                    seen1 = seen1 or 128
                }
                40 -> {
                    floorType = serialDecoder.decodeStringElement(descriptor, index)
                    seen1 = seen1 or 256
                }
                41 -> {
                    showMultiplier = serialDecoder.decodeDoubleElement(descriptor, index)
                    seen1 = seen1 or 512
                }
                42 -> {
                    isAutomationLoad = serialDecoder.decodeBooleanElement(descriptor, index)
                    seen1 = seen1 or 1024
                }

                43 -> {
                    apsBidsSet = serialDecoder.decodeBooleanElement(descriptor, index)
                    seen1 = seen1 or 2048
                }

                else -> throw UnknownFieldException(index)
            }
        }
        // Closes the structure only after DECODE_DONE and before the object is built, so the
        // decoder is finished with this structure before construction runs.
        serialDecoder.endStructure(descriptor)
        // The arguments follow AdUnitRv's bitmask constructor in order, starting with the two
        // masks. apsBidsSet is not among them because that constructor has no parameter for it.
        val returnValue = AdUnitRv(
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
        // apsBidsSet is not part of the base constructor; it falls back to false when absent
        if ((seen1 and 2048) == 0) returnValue.apsBidsSet = false else returnValue.apsBidsSet = apsBidsSet
        // The instance returned has apsBidsSet set from the input, or false when element 43 was
        // absent.
        return returnValue
    }

    /**
     * Writes inside one structure described by the same descriptor used for decoding. This method
     * writes only element 43 itself and leaves every other element to AdUnitData.writeSelf, which
     * receives the same encoder and descriptor.
     */
    override fun serialize(encoder: Encoder, value: AdUnitRv) {
        val serialEncoder = encoder.beginStructure(descriptor)
        AdUnitData.writeSelf(value, serialEncoder, descriptor)
        // Element 43 is written when the format asks for default values or when the flag is true.
        // A false value may be skipped, and deserialize restores false for a missing element 43,
        // so the decoded value matches in both cases.
        if (serialEncoder.shouldEncodeElementDefault(descriptor, 43) || value.apsBidsSet != false) {
            serialEncoder.encodeBooleanElement(descriptor, 43, value.apsBidsSet)
        }
        // Ends the structure after writeSelf and element 43 have been written; nothing may be
        // encoded into it after this call.
        serialEncoder.endStructure(descriptor)
    }

    /**
     * AdUnitRv has no type parameters, so there are no type-argument serializers to return.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return emptyArray()
    }
}
