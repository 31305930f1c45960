/*
 * Pairs an impression id with its URL and parcels the two as consecutive strings.
 */
package tech.jalvalor.cracklertbsdk.vast

import android.os.Parcel
import android.os.Parcelable

internal data class VastImpression(val id:String, val url:String):Parcelable{

    /**
     * Both strings use !!, so a null id or url in the parcel throws while reading.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    companion object CREATOR : Parcelable.Creator<VastImpression> {
        override fun createFromParcel(parcel: Parcel): VastImpression = VastImpression(parcel)

        override fun newArray(size: Int): Array<VastImpression?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun toString() = "Impression(id=$id, url=$url)"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(url)
    }

}
