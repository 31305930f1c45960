/*
 * Holds a verification vendor with an optional script resource and parameters, and parcels them as
 * three strings in the order vendor, jsResource, params.
 */
package tech.jalvalor.cracklertbsdk.vast

import android.os.Parcel
import android.os.Parcelable

internal data class VastVerification(val vendor:String, var jsResource:String?, var params:String?
):Parcelable{


    /**
     * Only vendor is read with !!, so a missing jsResource or params comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()
    )

    override fun describeContents() = 0

    override fun toString() = "Verification(vendor=$vendor, jsResource=$jsResource, params=$params)"


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(vendor)
            writeString(jsResource)
            writeString(params)
        }
    }

    companion object CREATOR : Parcelable.Creator<VastVerification> {
        override fun createFromParcel(parcel: Parcel): VastVerification = VastVerification(parcel)

        override fun newArray(size: Int): Array<VastVerification?> = arrayOfNulls(size)
    }


}
