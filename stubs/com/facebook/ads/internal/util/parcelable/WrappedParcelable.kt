// Stand-in for the Facebook Audience Network SDK's wrapped parcelable (not served): the bytes it was read back with.
package com.facebook.ads.internal.util.parcelable

import android.os.Parcel

class WrappedParcelable(parcel: Parcel) {
    val bytes: ByteArray? = parcel.createByteArray()
}
