/*
 * Gathers one parsed VAST ad and makes the whole tree Parcelable: identity fields, impressions,
 * error URLs, an optional linear VastAd, icons, companions, click URLs and optional verifications.
 * Nested types are written through their own writeToParcel and read back through their Parcel
 * constructors, while impressions and verifications are written inline as raw strings. Nullable
 * nested values are preceded by a 0/1 flag and every list by its length, so the constructor must
 * read in the same sequence that writeToParcel writes.
 */
package tech.jalvalor.cracklertbsdk.vast

import android.os.Parcel
import android.os.Parcelable

internal data class VastData(
    val id:String,
    val adSystem:String,
    val vastUrl:String?,
    val adTitle:String,
    val impressions:ArrayList<VastImpression>,
    val errorUrl:ArrayList<String>,
    val linear:VastAd?,
    var icons: ArrayList<VastIcon>,
    var companionAds: ArrayList<VastCompanion>,
    var clickThroughUrl:String?,
    val clickTrackingUrls:ArrayList<String>,
    var adVerificationUrls: ArrayList<VastVerification>?
    ):Parcelable{

    // The names the ad classes and the player read these fields under.
    val errorUrls: ArrayList<String> get() = errorUrl
    /**
     * creative, vastAd and trackingEvents all return the same linear value, which may be null.
     */
    val creative: VastAd? get() = linear
    val vastAd: VastAd? get() = linear
    val companions: ArrayList<VastCompanion> get() = companionAds
    val clickThrough: String? get() = clickThroughUrl
    val clickUrls: ArrayList<String> get() = clickTrackingUrls
    /**
     * Builds a new list on each call, with one URL per impression in list order.
     */
    val impressionUrls: List<String> get() = impressions.map { it.url }
    val trackingEvents: VastAd? get() = linear


    companion object CREATOR : Parcelable.Creator<VastData> {
        override fun createFromParcel(parcel: Parcel): VastData = VastData(parcel)

        override fun newArray(size: Int): Array<VastData?> = arrayOfNulls(size)
    }

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        ArrayList<VastImpression>().also { list ->
            repeat(parcel.readInt()) {
                 // Impressions arrive as bare id and url string pairs, matching the inline loop in
                 // writeToParcel rather than VastImpression's own parceling.
                 list.add(VastImpression(parcel.readString()!!, parcel.readString()!!))
            }
        },
        arrayListOf<String>().also { parcel.readStringList(it) },
        // A leading 0 marks a missing linear
        if (parcel.readInt() == 0) null else VastAd(parcel),
        arrayListOf<VastIcon>().also { list ->
            repeat(parcel.readInt()) { list.add(VastIcon(parcel)) }
        },
        arrayListOf<VastCompanion>().also { list ->
            repeat(parcel.readInt()) { list.add(VastCompanion(parcel)) }
        },
        parcel.readString(),
        arrayListOf<String>().also { parcel.readStringList(it) },
        if (parcel.readInt() == 0) null else arrayListOf<VastVerification>().also { list ->
            repeat(parcel.readInt()) {
                // Reached only after a nonzero flag; the next int is the count, so two
                // verifications appear as 1, 2, then three strings each for vendor, jsResource and
                // params.
                list.add(
                    VastVerification(
                        parcel.readString()!!,
                        parcel.readString(),
                        parcel.readString()
                    )
                )
            }
        }
    )

    override fun describeContents(): Int = 0

    override fun toString() =
        "VastAd(id=$id, adSystem=$adSystem, vastURL=$vastUrl, adTitle=$adTitle, impressions=$impressions" +
            ", errorUrl=$errorUrl, linear=$linear, icons=$icons, companionAds=$companionAds" +
            ", clickThroughUrl=$clickThroughUrl, clickTrackingUrls=$clickTrackingUrls" +
            ", adVerificationUrls=$adVerificationUrls)"

    /**
     * Writes fields in constructor order; an empty verification list writes 1 then 0 and reads
     * back as an empty list, distinct from null, which writes only 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run{
            writeString(id)
            writeString(adSystem)
            writeString(vastUrl)
            writeString(adTitle)
            writeInt(impressions.size)
            impressions.forEach {
                writeString(it.id)
                writeString(it.url)
            }
            writeStringList(errorUrl)
            // Only 0 or 1 is written, and the reader treats any nonzero value as a present linear.
            if (linear == null ) writeInt(0) else {
                writeInt(1)
                linear.writeToParcel(this, flags)
            }
            writeInt(icons.size)
            icons.forEach { it.writeToParcel(this, flags) }
            writeInt(companionAds.size)
            companionAds.forEach { it.writeToParcel(this, flags) }
            writeString(clickThroughUrl)
            writeStringList(clickTrackingUrls)
            if (adVerificationUrls == null ) writeInt(0) else {
                writeInt(1)
                // !! is used because a var property is not smart-cast inside the else branch.
                writeInt(adVerificationUrls!!.size)
                adVerificationUrls!!.forEach {
                    writeString(it.vendor)
                    writeString(it.jsResource)
                    writeString(it.params)
                }
            }
        }
    }
}
