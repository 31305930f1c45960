/*
 * Holds one ad unit's settings with a default for every field, and converts to and from the
 * serialized form by element index. Elements 0 to 41 follow the order of the primary constructor,
 * and childSerializers lists their serializers in that same order. Reading goes through the
 * secondary constructor, which takes two presence masks: seen0 covers elements 0 to 31 and seen1
 * covers elements 32 to 41. Each missing element falls back to its default. writeSelf does the
 * reverse by leaving out every value equal to that default, so writing and then reading gives back
 * the same values.
 */
package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import app.ads8.CoreConfigSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder

/**
 * One ad unit of the SDK's configuration: its format label, id and slot, the ad unit id of each SSP,
 * floors, refresh, caching and frequency-cap settings. The JSON keys are "a" to "aq" in this order
 * (see [CoreConfigSerializer]); a missing key keeps the default.
 */
@Keep
@Serializable(with = CoreConfigSerializer::class)
data class AdRequestInfo(
    val adFormat: String = "",
    val adUnitId: String = "",
    val adUnitSlot: String = "",
    val ssp1Id: String = "",
    val ssp2Id: String = "",
    val floor: Double = 0.0,
    val defaultRatio: Double = 0.2,
    val sspIds: List<String> = emptyList(),
    val i: List<Int> = emptyList(),
    val concurrency: Int = 1,
    val refreshSeconds: Int = 0,
    val frequencyCap: Int = -1,
    val frequencyWindow: Int = 0,
    val ssp3Id: String = "",
    val cacheLimit: Int = 1,
    val extras: Int = 0,
    val renderSettings: List<RenderSettings> = emptyList(),
    val r: Int = 0,
    val s: Int = 0,
    val t: Int = 0,
    val useBidding: Boolean = false,
    val v: Int = 0,
    val reuseAds: Boolean = false,
    val ssp4Id: String = "",
    val z: Int = 0,
    val defaultFloor: Double = 0.01,
    val minBidFloor: Double = 0.0,
    val ac: Double = 0.0,
    val ad: Double = 0.0,
    val ae: Double = 0.0,
    val ssp5Id: String = "",
    val ag: Int = 0,
    val ssp6Id: String = "",
    val ai: Int = 0,
    val ssp7Id: String = "",
    val ak: Int = 0,
    val days: List<Int> = emptyList(),
    val weights: List<Double> = emptyList(),
    val ssp11Id: String = "",
    val an: Int = 0,
    val ssp12Id: String = "",
    val aq: Long = 0L
) {
    /** The constructor [CoreConfigSerializer] calls: bit i of the masks tells whether element i was read. */
    @Suppress("UNCHECKED_CAST")
    constructor(
        seen0: Int,
        seen1: Int,
        adFormat: String?,
        adUnitId: String?,
        adUnitSlot: String?,
        ssp1Id: String?,
        ssp2Id: String?,
        floor: Double,
        defaultRatio: Double,
        sspIds: List<*>?,
        i: List<*>?,
        concurrency: Int,
        refreshSeconds: Int,
        frequencyCap: Int,
        frequencyWindow: Int,
        ssp3Id: String?,
        cacheLimit: Int,
        extras: Int,
        renderSettings: List<*>?,
        r: Int,
        s: Int,
        t: Int,
        useBidding: Boolean,
        v: Int,
        reuseAds: Boolean,
        ssp4Id: String?,
        z: Int,
        defaultFloor: Double,
        minBidFloor: Double,
        ac: Double,
        ad: Double,
        ae: Double,
        ssp5Id: String?,
        ag: Int,
        ssp6Id: String?,
        ai: Int,
        ssp7Id: String?,
        ak: Int,
        days: List<*>?,
        weights: List<*>?,
        ssp11Id: String?,
        an: Int,
        ssp12Id: String?,
        aq: Long,
        @Suppress("UNUSED_PARAMETER") marker: Any?
    ) : this(
        if (seen0 and 1 != 0) adFormat!! else "",
        if (seen0 and 2 != 0) adUnitId!! else "",
        if (seen0 and 4 != 0) adUnitSlot!! else "",
        if (seen0 and 8 != 0) ssp1Id!! else "",
        if (seen0 and 16 != 0) ssp2Id!! else "",
        if (seen0 and 32 != 0) floor else 0.0,
        if (seen0 and 64 != 0) defaultRatio else 0.2,
        if (seen0 and 128 != 0) sspIds as List<String> else emptyList(),
        if (seen0 and 256 != 0) i as List<Int> else emptyList(),
        if (seen0 and 512 != 0) concurrency else 1,
        if (seen0 and 1024 != 0) refreshSeconds else 0,
        if (seen0 and 2048 != 0) frequencyCap else -1,
        if (seen0 and 4096 != 0) frequencyWindow else 0,
        if (seen0 and 8192 != 0) ssp3Id!! else "",
        if (seen0 and 16384 != 0) cacheLimit else 1,
        if (seen0 and 32768 != 0) extras else 0,
        if (seen0 and 65536 != 0) renderSettings as List<RenderSettings> else emptyList(),
        if (seen0 and 131072 != 0) r else 0,
        if (seen0 and 262144 != 0) s else 0,
        if (seen0 and 524288 != 0) t else 0,
        if (seen0 and 1048576 != 0) useBidding else false,
        if (seen0 and 2097152 != 0) v else 0,
        if (seen0 and 4194304 != 0) reuseAds else false,
        if (seen0 and 8388608 != 0) ssp4Id!! else "",
        if (seen0 and 16777216 != 0) z else 0,
        if (seen0 and 33554432 != 0) defaultFloor else 0.01,
        if (seen0 and 67108864 != 0) minBidFloor else 0.0,
        if (seen0 and 134217728 != 0) ac else 0.0,
        if (seen0 and 268435456 != 0) ad else 0.0,
        if (seen0 and 536870912 != 0) ae else 0.0,
        if (seen0 and 1073741824 != 0) ssp5Id!! else "",
        if (seen0 and Int.MIN_VALUE != 0) ag else 0,
        if (seen1 and 1 != 0) ssp6Id!! else "",
        if (seen1 and 2 != 0) ai else 0,
        if (seen1 and 4 != 0) ssp7Id!! else "",
        if (seen1 and 8 != 0) ak else 0,
        if (seen1 and 16 != 0) days as List<Int> else emptyList(),
        if (seen1 and 32 != 0) weights as List<Double> else emptyList(),
        if (seen1 and 64 != 0) ssp11Id!! else "",
        if (seen1 and 128 != 0) an else 0,
        if (seen1 and 256 != 0) ssp12Id!! else "",
        if (seen1 and 512 != 0) aq else 0L
    )

    // Other names the callers read the same values under.
    val unitId: String get() = adUnitId
    /**
     * These are computed getters, not stored properties, so they take no part in equals, copy or
     * serialization and always return the current value of the primary property.
     */
    val formatLabel: String get() = adFormat
    val adType: String get() = adFormat
    /**
     * InterstitialAttemptListener reads concurrency directly: 1 means sequential retry and
     * fallback, and any other value means failures are counted per placement until
     * min(maxAttempts, concurrency) have failed.
     */
    val count: Int get() = concurrency
    /**
     * cacheLimit defaults to 1 when its element is absent.
     */
    val adCount: Int get() = cacheLimit
    /**
     * refreshTime and refreshInterval are two names for the same refreshSeconds value, which
     * defaults to 0.
     */
    val refreshTime: Int get() = refreshSeconds
    val refreshInterval: Int get() = refreshSeconds
    val sspNames: List<String> get() = sspIds
    val adUnitSettings: Int get() = extras

    /**
     * The companion is shared by every instance; it holds the per-element serializers and the
     * writer that the custom serializer uses.
     */
    companion object {
        /**
         * Entry n is the serializer for element n, and writeSelf picks list serializers by that
         * index with an unchecked cast. Reordering or inserting an entry would hand an element a
         * serializer of the wrong type. For example, index 7 must stay a list of String and index
         * 16 a list of RenderSettings.
         */
        @JvmField
        val childSerializers: Array<KSerializer<*>> = arrayOf(
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
            Double.serializer(),
            Double.serializer(),
            ListSerializer(String.serializer()),
            ListSerializer(Int.serializer()),
            Int.serializer(),
            Int.serializer(),
            Int.serializer(),
            Int.serializer(),
            String.serializer(),
            Int.serializer(),
            Int.serializer(),
            ListSerializer(RenderSettings.serializer()),
            Int.serializer(),
            Int.serializer(),
            Int.serializer(),
            Boolean.serializer(),
            Int.serializer(),
            Boolean.serializer(),
            String.serializer(),
            Int.serializer(),
            Double.serializer(),
            Double.serializer(),
            Double.serializer(),
            Double.serializer(),
            Double.serializer(),
            String.serializer(),
            Int.serializer(),
            String.serializer(),
            Int.serializer(),
            String.serializer(),
            Int.serializer(),
            ListSerializer(Int.serializer()),
            ListSerializer(Double.serializer()),
            String.serializer(),
            Int.serializer(),
            String.serializer(),
            Long.serializer()
        )

        /** Writes every element that differs from its default. */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun writeSelf(self: AdRequestInfo, output: CompositeEncoder, desc: SerialDescriptor) {
            // A fresh default instance is built on each call and used as the reference, so the
            // skip rule always follows the primary constructor's defaults. The secondary
            // constructor repeats those defaults as literals. If a default changes in one place
            // but not the other, a value equal to the new default is dropped on write and then
            // read back as the old one.
            val d = AdRequestInfo()
            if (self.adFormat != d.adFormat) output.encodeStringElement(desc, 0, self.adFormat)
            if (self.adUnitId != d.adUnitId) output.encodeStringElement(desc, 1, self.adUnitId)
            if (self.adUnitSlot != d.adUnitSlot) output.encodeStringElement(desc, 2, self.adUnitSlot)
            if (self.ssp1Id != d.ssp1Id) output.encodeStringElement(desc, 3, self.ssp1Id)
            if (self.ssp2Id != d.ssp2Id) output.encodeStringElement(desc, 4, self.ssp2Id)
            // Doubles are compared with IEEE equality, so -0.0 counts as equal to the 0.0 default
            // and is skipped, while NaN never equals itself and is always written.
            if (self.floor != d.floor) output.encodeDoubleElement(desc, 5, self.floor)
            if (self.defaultRatio != d.defaultRatio) output.encodeDoubleElement(desc, 6, self.defaultRatio)
            // Lists compare by contents and order, so an empty list is skipped, and a list holding
            // the same items in a different order is written.
            if (self.sspIds != d.sspIds) output.encodeSerializableElement(desc, 7, childSerializers[7] as KSerializer<List<String>>, self.sspIds)
            if (self.i != d.i) output.encodeSerializableElement(desc, 8, childSerializers[8] as KSerializer<List<Int>>, self.i)
            // With concurrency 1, the default, element 9 is left out; with 4, it is written as
            // element 9.
            if (self.concurrency != d.concurrency) output.encodeIntElement(desc, 9, self.concurrency)
            if (self.refreshSeconds != d.refreshSeconds) output.encodeIntElement(desc, 10, self.refreshSeconds)
            // The default here is -1, not 0, so a frequency cap of 0 is written while -1 is not.
            if (self.frequencyCap != d.frequencyCap) output.encodeIntElement(desc, 11, self.frequencyCap)
            if (self.frequencyWindow != d.frequencyWindow) output.encodeIntElement(desc, 12, self.frequencyWindow)
            if (self.ssp3Id != d.ssp3Id) output.encodeStringElement(desc, 13, self.ssp3Id)
            if (self.cacheLimit != d.cacheLimit) output.encodeIntElement(desc, 14, self.cacheLimit)
            if (self.extras != d.extras) output.encodeIntElement(desc, 15, self.extras)
            if (self.renderSettings != d.renderSettings) output.encodeSerializableElement(desc, 16, childSerializers[16] as KSerializer<List<RenderSettings>>, self.renderSettings)
            if (self.r != d.r) output.encodeIntElement(desc, 17, self.r)
            if (self.s != d.s) output.encodeIntElement(desc, 18, self.s)
            if (self.t != d.t) output.encodeIntElement(desc, 19, self.t)
            // A Boolean whose default is false is written only when it is true; the same holds for
            // reuseAds at element 22.
            if (self.useBidding != d.useBidding) output.encodeBooleanElement(desc, 20, self.useBidding)
            if (self.v != d.v) output.encodeIntElement(desc, 21, self.v)
            if (self.reuseAds != d.reuseAds) output.encodeBooleanElement(desc, 22, self.reuseAds)
            if (self.ssp4Id != d.ssp4Id) output.encodeStringElement(desc, 23, self.ssp4Id)
            if (self.z != d.z) output.encodeIntElement(desc, 24, self.z)
            // defaultFloor defaults to 0.01, so an explicit 0.0 is written.
            if (self.defaultFloor != d.defaultFloor) output.encodeDoubleElement(desc, 25, self.defaultFloor)
            if (self.minBidFloor != d.minBidFloor) output.encodeDoubleElement(desc, 26, self.minBidFloor)
            if (self.ac != d.ac) output.encodeDoubleElement(desc, 27, self.ac)
            if (self.ad != d.ad) output.encodeDoubleElement(desc, 28, self.ad)
            if (self.ae != d.ae) output.encodeDoubleElement(desc, 29, self.ae)
            if (self.ssp5Id != d.ssp5Id) output.encodeStringElement(desc, 30, self.ssp5Id)
            // Element 31 is the last one tracked by seen0, through its sign bit (Int.MIN_VALUE) in
            // the secondary constructor.
            if (self.ag != d.ag) output.encodeIntElement(desc, 31, self.ag)
            // From element 32 on, presence moves to seen1 at bit (index - 32). For example,
            // ssp12Id at index 40 checks seen1 and 256 (2^8), and aq at 41 checks 512.
            if (self.ssp6Id != d.ssp6Id) output.encodeStringElement(desc, 32, self.ssp6Id)
            if (self.ai != d.ai) output.encodeIntElement(desc, 33, self.ai)
            if (self.ssp7Id != d.ssp7Id) output.encodeStringElement(desc, 34, self.ssp7Id)
            if (self.ak != d.ak) output.encodeIntElement(desc, 35, self.ak)
            if (self.days != d.days) output.encodeSerializableElement(desc, 36, childSerializers[36] as KSerializer<List<Int>>, self.days)
            if (self.weights != d.weights) output.encodeSerializableElement(desc, 37, childSerializers[37] as KSerializer<List<Double>>, self.weights)
            if (self.ssp11Id != d.ssp11Id) output.encodeStringElement(desc, 38, self.ssp11Id)
            if (self.an != d.an) output.encodeIntElement(desc, 39, self.an)
            if (self.ssp12Id != d.ssp12Id) output.encodeStringElement(desc, 40, self.ssp12Id)
            // aq is the only Long element, so it is the only one written with encodeLongElement
            // and read back through the Long serializer at index 41.
            if (self.aq != d.aq) output.encodeLongElement(desc, 41, self.aq)
        }
    }
}
