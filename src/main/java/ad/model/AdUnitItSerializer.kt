/*
 * Serializes and deserializes AdUnitIt by hand through kotlinx.serialization, describing 45
 * optional elements: indices 0 to 42 carry the values passed up to AdUnitData, and 43 and 44 are
 * apsBidsSet and requestBucket. Decoding accepts elements in any order, stores them in locals,
 * records which ones appeared in two bit masks, builds the object with the mask-taking constructor
 * and then applies the subclass defaults. Encoding hands the shared part to AdUnitData.writeSelf
 * and writes the two subclass elements only when they differ from their defaults or the format
 * asks for defaults. Index i must mean the same element in the descriptor, childSerializers, the
 * decode branches and the encode calls. The file-level suppression lets the code reference
 * kotlinx.serialization internals.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ad.model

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
 * GeneratedSerializer and PluginGeneratedSerialDescriptor are internal kotlinx.serialization API,
 * so their use needs this opt-in.
 */
@OptIn(InternalSerializationApi::class)
object AdUnitItSerializer : GeneratedSerializer<AdUnitIt> {
    /**
     * The serial name given here, not the Kotlin class name, is what formats record when they
     * record a type name, so changing it can stop previously stored data from being recognised.
     * The element count of 45 must equal the number of addElement calls below.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("in.mellavo.admon.model.adUnitModel.AdUnitIt", AdUnitItSerializer, 45).apply {
            // Element names are the keys formats such as JSON write and look up. Marking every
            // element optional means input that lacks a key decodes without a missing-field error,
            // leaving that local at its starting value.
            addElement("_name", isOptional = true)
            addElement("_mediationAdType", isOptional = true)
            addElement("_gamePlacement", isOptional = true)
            addElement("_adUnitId", isOptional = true)
            addElement("_trackAdType", isOptional = true)
            addElement("_mediationSource", isOptional = true)
            addElement("_requestTimeStamp", isOptional = true)
            addElement("_retryTimeStamp", isOptional = true)
            addElement("_loadTimeStamp", isOptional = true)
            addElement("_viewTimeStamp", isOptional = true)
            addElement("_gameViewRequestTimeStamp", isOptional = true)
            addElement("_revenueReceivedTimeStamp", isOptional = true)
            addElement("_clickTimeStamp", isOptional = true)
            addElement("_closeTimeStamp", isOptional = true)
            addElement("_retryCount", isOptional = true)
            addElement("_requestCount", isOptional = true)
            addElement("_retryCountAtRequest", isOptional = true)
            addElement("_viewCount", isOptional = true)
            addElement("_gameViewRequestCount", isOptional = true)
            addElement("_reloadBucketCapIndex", isOptional = true)
            addElement("_reloadBucketRetryCount", isOptional = true)
            addElement("_admobPreloadedAdAtRequest", isOptional = true)
            addElement("_adTypeRequestId", isOptional = true)
            addElement("_adUnitRequestId", isOptional = true)
            addElement("_loadInProgress", isOptional = true)
            addElement("_loaded", isOptional = true)
            addElement("_revenue", isOptional = true)
            addElement("_cpmCeil", isOptional = true)
            addElement("_cpmFloor", isOptional = true)
            addElement("_creativeId", isOptional = true)
            addElement("_adReviewCreativeId", isOptional = true)
            addElement("_loadedNetwork", isOptional = true)
            addElement("_waterFallName", isOptional = true)
            addElement("_networkPlacement", isOptional = true)
            addElement("_dynamicBidTrackingData", isOptional = true)
            addElement("_userAvgCpm", isOptional = true)
            addElement("_cpmCeilMultiplier", isOptional = true)
            addElement("_cpmFloorMultiplier", isOptional = true)
            addElement("_multiplierType", isOptional = true)
            addElement("_ceilType", isOptional = true)
            addElement("_floorType", isOptional = true)
            addElement("_showMultiplier", isOptional = true)
            // The last three names carry no leading underscore, so their keys differ in style from
            // the inherited ones; renaming any of them breaks reading data written with the old
            // key.
            addElement("isAutomationLoad", isOptional = true)
            addElement("apsBidsSet", isOptional = true)
            addElement("requestBucket", isOptional = true)
        }

    /**
     * Slot i holds the serializer for element i. The array is prefilled with the String serializer
     * and then every slot is overwritten, so each entry must match the decode call used for that
     * index in deserialize.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        Array<KSerializer<*>>(45) { String.serializer() }.also {
            it[0] = String.serializer()
            it[1] = Int.serializer()
            it[2] = Int.serializer()
            it[3] = String.serializer()
            it[4] = String.serializer()
            it[5] = Int.serializer()
            it[6] = Long.serializer()
            it[7] = Long.serializer()
            it[8] = Long.serializer()
            it[9] = Long.serializer()
            it[10] = Long.serializer()
            it[11] = Long.serializer()
            it[12] = Long.serializer()
            it[13] = Long.serializer()
            it[14] = Int.serializer()
            it[15] = Int.serializer()
            it[16] = Int.serializer()
            it[17] = Int.serializer()
            it[18] = Int.serializer()
            it[19] = Int.serializer()
            it[20] = Int.serializer()
            it[21] = Int.serializer()
            it[22] = Int.serializer()
            it[23] = Int.serializer()
            it[24] = Boolean.serializer()
            it[25] = Boolean.serializer()
            it[26] = Double.serializer()
            it[27] = String.serializer()
            it[28] = String.serializer()
            it[29] = String.serializer()
            it[30] = String.serializer()
            it[31] = String.serializer()
            it[32] = String.serializer()
            it[33] = String.serializer()
            it[34] = String.serializer()
            it[35] = String.serializer()
            it[36] = String.serializer()
            it[37] = String.serializer()
            it[38] = String.serializer()
            it[39] = String.serializer()
            it[40] = String.serializer()
            it[41] = Double.serializer()
            it[42] = Boolean.serializer()
            it[43] = Boolean.serializer()
            it[44] = Int.serializer()
        }

    /**
     * AdUnitIt has no type parameters, so there are no serializers to supply for them.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    /**
     * Loops over whatever elements the input supplies, decoding each with the typed call for its
     * index and setting that index's presence bit. It then closes the structure, builds the object
     * from the collected values and fills the two subclass fields, using defaults where their bits
     * are unset.
     */
    override fun deserialize(decoder: Decoder): AdUnitIt {
        // One bit per decoded element: seen1 covers indices 0..31, seen2 covers 32..44
        var seen1 = 0
        var seen2 = 0
        // Each local starts at a neutral value that is passed through unchanged when its element
        // is absent; the presence masks are what distinguish "absent" from "present with this
        // value".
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
        var isLoaded = false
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
        var requestBucket = 0
        // The returned CompositeDecoder is used for every element read and must be closed with
        // endStructure once DECODE_DONE is seen.
        val beginStructure = decoder.beginStructure(descriptor)
        loop@ while (true) {
            // Indices arrive in input order, not descriptor order. A repeated element simply
            // overwrites the earlier value, and its bit is already set.
            val elementIndex = beginStructure.decodeElementIndex(descriptor)
            when (elementIndex) {
                CompositeDecoder.DECODE_DONE -> {
                    break@loop
                }
                // Element i below 32 sets bit 1 shl i in seen1; for example, element 5 sets 32 and
                // element 14 sets 16384.
                0 -> {
                    name = beginStructure.decodeStringElement(descriptor, 0)
                    seen1 = seen1 or 1
                }
                1 -> {
                    mediationAdType = beginStructure.decodeIntElement(descriptor, 1)
                    seen1 = seen1 or 2
                }
                2 -> {
                    gamePlacement = beginStructure.decodeIntElement(descriptor, 2)
                    seen1 = seen1 or 4
                }
                3 -> {
                    adUnitId = beginStructure.decodeStringElement(descriptor, 3)
                    seen1 = seen1 or 8
                }
                4 -> {
                    trackAdType = beginStructure.decodeStringElement(descriptor, 4)
                    seen1 = seen1 or 16
                }
                5 -> {
                    mediationSource = beginStructure.decodeIntElement(descriptor, 5)
                    seen1 = seen1 or 32
                }
                6 -> {
                    requestTimeStamp = beginStructure.decodeLongElement(descriptor, 6)
                    seen1 = seen1 or 64
                }
                7 -> {
                    retryTimeStamp = beginStructure.decodeLongElement(descriptor, 7)
                    seen1 = seen1 or 128
                }
                8 -> {
                    loadTimeStamp = beginStructure.decodeLongElement(descriptor, 8)
                    seen1 = seen1 or 256
                }
                9 -> {
                    viewTimeStamp = beginStructure.decodeLongElement(descriptor, 9)
                    seen1 = seen1 or 512
                }
                10 -> {
                    gameViewRequestTimeStamp = beginStructure.decodeLongElement(descriptor, 10)
                    seen1 = seen1 or 1024
                }
                11 -> {
                    revenueReceivedTimeStamp = beginStructure.decodeLongElement(descriptor, 11)
                    seen1 = seen1 or 2048
                }
                12 -> {
                    clickTimeStamp = beginStructure.decodeLongElement(descriptor, 12)
                    seen1 = seen1 or 4096
                }
                13 -> {
                    closeTimeStamp = beginStructure.decodeLongElement(descriptor, 13)
                    seen1 = seen1 or 8192
                }
                14 -> {
                    retryCount = beginStructure.decodeIntElement(descriptor, 14)
                    seen1 = seen1 or 16384
                }
                15 -> {
                    requestCount = beginStructure.decodeIntElement(descriptor, 15)
                    seen1 = seen1 or 32768
                }
                16 -> {
                    retryCountAtRequest = beginStructure.decodeIntElement(descriptor, 16)
                    seen1 = seen1 or 65536
                }
                17 -> {
                    viewCount = beginStructure.decodeIntElement(descriptor, 17)
                    seen1 = seen1 or 131072
                }
                18 -> {
                    gameViewRequestCount = beginStructure.decodeIntElement(descriptor, 18)
                    seen1 = seen1 or 262144
                }
                19 -> {
                    reloadBucketCapIndex = beginStructure.decodeIntElement(descriptor, 19)
                    seen1 = seen1 or 524288
                }
                20 -> {
                    reloadBucketRetryCount = beginStructure.decodeIntElement(descriptor, 20)
                    seen1 = seen1 or 1048576
                }
                21 -> {
                    admobPreloadedAdAtRequest = beginStructure.decodeIntElement(descriptor, 21)
                    seen1 = seen1 or 2097152
                }
                22 -> {
                    adTypeRequestId = beginStructure.decodeIntElement(descriptor, 22)
                    seen1 = seen1 or 4194304
                }
                23 -> {
                    adUnitRequestId = beginStructure.decodeIntElement(descriptor, 23)
                    seen1 = seen1 or 8388608
                }
                24 -> {
                    loadInProgress = beginStructure.decodeBooleanElement(descriptor, 24)
                    // Writing the constant first gives the same result, because or is commutative.
                    seen1 = 16777216 or seen1
                }
                25 -> {
                    isLoaded = beginStructure.decodeBooleanElement(descriptor, 25)
                    seen1 = 33554432 or seen1
                }
                26 -> {
                    revenue = beginStructure.decodeDoubleElement(descriptor, 26)
                    seen1 = seen1 or 67108864
                }
                27 -> {
                    cpmCeil = beginStructure.decodeStringElement(descriptor, 27)
                    seen1 = seen1 or 134217728
                }
                28 -> {
                    cpmFloor = beginStructure.decodeStringElement(descriptor, 28)
                    seen1 = seen1 or 268435456
                }
                29 -> {
                    creativeId = beginStructure.decodeStringElement(descriptor, 29)
                    seen1 = seen1 or 536870912
                }
                30 -> {
                    adReviewCreativeId = beginStructure.decodeStringElement(descriptor, 30)
                    seen1 = seen1 or 1073741824
                }
                31 -> {
                    loadedNetwork = beginStructure.decodeStringElement(descriptor, 31)
                    // Element 31 needs bit 1 shl 31, which in a signed Int is the sign bit,
                    // Int.MIN_VALUE.
                    seen1 = seen1 or Int.MIN_VALUE
                }
                // From index 32 on, bits go into seen2 at 1 shl (i - 32), so element 32 sets 1 and
                // element 44 sets 4096.
                32 -> {
                    waterFallName = beginStructure.decodeStringElement(descriptor, 32)
                    seen2 = seen2 or 1
                }
                33 -> {
                    networkPlacement = beginStructure.decodeStringElement(descriptor, 33)
                    seen2 = seen2 or 2
                }
                34 -> {
                    dynamicBidTrackingData = beginStructure.decodeStringElement(descriptor, 34)
                    seen2 = seen2 or 4
                }
                35 -> {
                    userAvgCpm = beginStructure.decodeStringElement(descriptor, 35)
                    seen2 = seen2 or 8
                }
                36 -> {
                    cpmCeilMultiplier = beginStructure.decodeStringElement(descriptor, 36)
                    seen2 = seen2 or 16
                }
                37 -> {
                    cpmFloorMultiplier = beginStructure.decodeStringElement(descriptor, 37)
                    seen2 = seen2 or 32
                }
                38 -> {
                    multiplierType = beginStructure.decodeStringElement(descriptor, 38)
                    seen2 = seen2 or 64
                }
                39 -> {
                    ceilType = beginStructure.decodeStringElement(descriptor, 39)
                    seen2 = seen2 or 128
                }
                40 -> {
                    floorType = beginStructure.decodeStringElement(descriptor, 40)
                    seen2 = seen2 or 256
                }
                41 -> {
                    showMultiplier = beginStructure.decodeDoubleElement(descriptor, 41)
                    seen2 = seen2 or 512
                }
                42 -> {
                    isAutomationLoad = beginStructure.decodeBooleanElement(descriptor, 42)
                    seen2 = seen2 or 1024
                }
                43 -> {
                    apsBidsSet = beginStructure.decodeBooleanElement(descriptor, 43)
                    seen2 = seen2 or 2048
                }
                // The last index the descriptor defines; any other index reaching the when is
                // rejected with UnknownFieldException.
                44 -> {
                    requestBucket = beginStructure.decodeIntElement(descriptor, 44)
                    seen2 = seen2 or 4096
                }
                else -> throw UnknownFieldException(elementIndex)
            }
        }
        // Must come after the loop ends, so the format can check for and consume the end of the
        // structure.
        beginStructure.endStructure(descriptor)
        // Only the inherited values and the two masks go to the constructor. apsBidsSet and
        // requestBucket are not constructor parameters, so they are assigned afterwards.
        val adUnitItCopy = AdUnitIt(
            seen1, seen2, name, mediationAdType, gamePlacement, adUnitId, trackAdType, mediationSource,
            requestTimeStamp, retryTimeStamp, loadTimeStamp, viewTimeStamp, gameViewRequestTimeStamp,
            revenueReceivedTimeStamp, clickTimeStamp, closeTimeStamp, retryCount, requestCount,
            retryCountAtRequest, viewCount, gameViewRequestCount, reloadBucketCapIndex, reloadBucketRetryCount,
            admobPreloadedAdAtRequest, adTypeRequestId, adUnitRequestId, loadInProgress, isLoaded, revenue, cpmCeil,
            cpmFloor, creativeId, adReviewCreativeId, loadedNetwork, waterFallName, networkPlacement,
            dynamicBidTrackingData, userAvgCpm, cpmCeilMultiplier, cpmFloorMultiplier, multiplierType, ceilType,
            floorType, showMultiplier, isAutomationLoad
        )
        // Elements declared in this class fall back to their defaults when absent
        adUnitItCopy.apsBidsSet = if ((seen2 and 2048) == 0) false else apsBidsSet
        // The bit test separates a missing value from a stored 0. Input without requestBucket
        // yields -1, matching the short constructor, while input containing requestBucket 0 keeps
        // 0 because bit 4096 is set.
        adUnitItCopy.requestBucket = if ((seen2 and 4096) == 0) -1 else requestBucket
        // The returned object carries both masks through the constructor and has both subclass
        // fields set.
        return adUnitItCopy
    }

    /**
     * Writes through one composite encoder, the shared part first and then elements 43 and 44, and
     * closes it with endStructure at the end.
     */
    override fun serialize(encoder: Encoder, value: AdUnitIt) {
        val compositeOutput = encoder.beginStructure(descriptor)
        // Delegates to AdUnitData.writeSelf with this same descriptor before the two subclass
        // elements are written, so any element indices writeSelf uses refer to this descriptor's
        // layout.
        AdUnitData.writeSelf(value, compositeOutput, descriptor)
        // shouldEncodeElementDefault is true when the format is set to encode defaults, as with
        // Json's encodeDefaults. Otherwise false is skipped, and decoding restores false for the
        // missing key, so the value survives a round trip either way.
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 43) || value.apsBidsSet) {
            compositeOutput.encodeBooleanElement(descriptor, 43, value.apsBidsSet)
        }
        // Worked case: requestBucket -1 is left out and comes back as -1 through the bit check in
        // deserialize, while 0 or 3 is written and read back unchanged.
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 44) || value.requestBucket != -1) {
            compositeOutput.encodeIntElement(descriptor, 44, value.requestBucket)
        }
        // Closes the structure opened above; formats may finish their output, such as a closing
        // brace, only at this point.
        compositeOutput.endStructure(descriptor)
    }
}
