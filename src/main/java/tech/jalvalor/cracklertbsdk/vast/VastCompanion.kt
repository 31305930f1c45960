/*
 * Describes a VAST companion ad with its size, resource type, static resource and click URLs, and
 * moves it through a Parcel field by field. The Parcel constructor reads the seven values back in
 * exactly the order writeToParcel writes them.
 */
package tech.jalvalor.cracklertbsdk.vast

import android.os.Parcel
import android.os.Parcelable

internal data class VastCompanion(
    val id:String,
    val width:String,
    val height:String,
    var mimeType: String,
    var staticResourceUrl: String?,
    var clickThroughUrl: String?,
    val clickTrackingUrls: ArrayList<String>
):Parcelable {

    /**
     * These getters are aliases that return the same objects as the constructor fields, so a
     * change to a var shows through them.
     */
    val clickThrough: String? get() = clickThroughUrl
    val clickTrackings: ArrayList<String> get() = clickTrackingUrls
    val creativeType: String get() = mimeType
    val staticResource: String? get() = staticResourceUrl
    /**
     * The first four strings use !!, so a null there throws while reading; the two URLs may come
     * back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        arrayListOf<String>().also {
            // readStringList fills this fresh list with the written click-tracking URLs.
            parcel.readStringList(it)
        }
    )


    companion object CREATOR : Parcelable.Creator<VastCompanion> {
        override fun createFromParcel(parcel: Parcel): VastCompanion = VastCompanion(parcel)

        override fun newArray(size: Int): Array<VastCompanion?> = arrayOfNulls(size)
    }


    override fun describeContents() = 0

    override fun toString() =
        "CompanionAd(id=$id, width=$width, height=$height, mimeType=$mimeType, staticResourceUrl=$staticResourceUrl" +
            ", clickThroughUrl=$clickThroughUrl, clickTrackingUrls=$clickTrackingUrls)"


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(id)
            writeString(width)
            writeString(height)
            writeString(mimeType)
            writeString(staticResourceUrl)
            writeString(clickThroughUrl)
            writeStringList(clickTrackingUrls)
        }
    }
}
