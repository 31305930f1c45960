/*
 * Holds the value VastData keeps as its linear ad: a duration, media files, a skip offset and
 * tracking URL lists keyed by event, all carried across an Android Parcel. writeToParcel and the
 * Parcel constructor must walk the fields in the same order, with every list and map preceded by
 * its size, so a change on one side needs the same change on the other.
 */
package tech.jalvalor.cracklertbsdk.vast

import android.os.Parcel
import android.os.Parcelable

internal data class VastAd(
    val duration:String,
    var mediaFiles:List<VastMediaFile>,
    val skipOffset:Int,
    val trackingEvents:LinkedHashMap<String, ArrayList<String>>):Parcelable{

    /**
     * Read-only alias that returns the same map object, so edits made through it change
     * trackingEvents.
     */
    val events: LinkedHashMap<String, ArrayList<String>> get() = trackingEvents




    companion object CREATOR : Parcelable.Creator<VastAd> {
        override fun createFromParcel(parcel: Parcel): VastAd = VastAd(parcel)

        override fun newArray(size: Int): Array<VastAd?> = arrayOfNulls(size)
    }


    /**
     * Rebuilds the fields in write order; for two media files the parcel holds the count 2, then
     * two VastMediaFile records, then the skip offset and the event count.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        arrayListOf<VastMediaFile>().also { mediaList ->
            repeat(parcel.readInt()){
                mediaList.add(VastMediaFile(parcel))
            }
        },
        parcel.readInt(),
        LinkedHashMap<String, ArrayList<String>>().also { events ->
            repeat(parcel.readInt()) {
                val key = parcel.readString()!!
                events[key] = arrayListOf<String>().also { parcel.readStringList(it) }
            }
        }
    )



    override fun describeContents(): Int = 0

    override fun toString() =
        "Linear(duration=$duration, mediaFiles=$mediaFiles, skipOffset=$skipOffset, trackingEvents=$trackingEvents)"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(duration)
            writeInt(mediaFiles.size)
            mediaFiles.forEach { it.writeToParcel(this, flags) }
            writeInt(skipOffset)
            writeInt(trackingEvents.size)
            trackingEvents.forEach {
                writeString(it.key)
                writeStringList(it.value)
            }
        }
    }


}
