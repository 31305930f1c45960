/*
 * Describes a VAST icon with its program, size, position, static resource, MIME type and click
 * URLs, and serializes it to a Parcel. The Parcel constructor reads the nine values back in the
 * order writeToParcel writes them; only staticResourceUrl and clickThroughUrl may be null, and the
 * other strings throw on null when read.
 */
package tech.jalvalor.cracklertbsdk.vast

import android.os.Parcel
import android.os.Parcelable

internal data class VastIcon(
    val program: String,
    val width: String,
    val height: String,
    val xPosition: String,
    val yPosition: String,
    var staticResourceUrl: String?,
    var mimeType: String,
    val clickTrackingUrls: ArrayList<String>,
    var clickThroughUrl:String?
    ): Parcelable {

    /**
     * Getter aliases that return the same objects as the constructor fields; clickTrackings hands
     * out the same mutable list.
     */
    val clickThrough: String? get() = clickThroughUrl
    val clickTrackings: ArrayList<String> get() = clickTrackingUrls
    val creativeType: String get() = mimeType
    val staticResource: String? get() = staticResourceUrl


    constructor(parcel: Parcel):this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        arrayListOf<String>().also { parcel.readStringList(it) },
        parcel.readString()
    )


    companion object CREATOR : Parcelable.Creator<VastIcon> {
        override fun createFromParcel(parcel: Parcel): VastIcon = VastIcon(parcel)

        override fun newArray(size: Int): Array<VastIcon?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0

    override fun toString() =
        "Icon(program=$program, width=$width, height=$height, xPosition=$xPosition, yPosition=$yPosition" +
            ", staticResourceUrl=$staticResourceUrl, mimeType=$mimeType, clickTrackingUrls=$clickTrackingUrls" +
            ", clickThroughUrl=$clickThroughUrl)"

    /**
     * clickThroughUrl is written last, after the list, so the constructor reads it after
     * readStringList.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(program)
            writeString(width)
            writeString(height)
            writeString(xPosition)
            writeString(yPosition)
            writeString(staticResourceUrl)
            writeString(mimeType)
            writeStringList(clickTrackingUrls)
            writeString(clickThroughUrl)
        }
    }
}
