/*
 * Describes one media rendition with id, type, delivery, bitrate, size and URL, and parcels it;
 * VastAd writes and reads a list of these inside its own parcel data.
 */
package tech.jalvalor.cracklertbsdk.vast

import android.os.Parcel
import android.os.Parcelable

internal data class VastMediaFile(
    val id:String,
    val type:String,
    val delivery:String,
    val bitrate:Int,
    val width:Int,
    val height:Int,
    val url:String):Parcelable{



    /**
     * Reads three strings, then bitrate, width and height as ints, then the URL, matching
     * writeToParcel; all four strings use !!, so a null throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!
    )

    companion object CREATOR : Parcelable.Creator<VastMediaFile> {
        override fun createFromParcel(parcel: Parcel): VastMediaFile = VastMediaFile(parcel)

        override fun newArray(size: Int): Array<VastMediaFile?> = arrayOfNulls(size)
    }






    override fun describeContents(): Int = 0

    override fun toString() =
        "MediaFile(id=$id, type=$type, delivery=$delivery, bitrate=$bitrate, width=$width, height=$height, url=$url)"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(id)
            writeString(type)
            writeString(delivery)
            writeInt(bitrate)
            writeInt(width)
            writeInt(height)
            writeString(url)
        }
    }
}
