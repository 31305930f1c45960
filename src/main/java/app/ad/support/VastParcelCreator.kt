/*
 * Rebuilds VAST model objects from a Parcel, where type picks the class: 0 b, 1 d_2, 2 f, 3 g1, 4
 * h, 5 j and any other value q1_2. Each branch reads fields in a fixed order that must match the
 * order the class writes them, because a Parcel has no field names. Types 3 and 4 read their lists
 * as a count followed by that many elements, each rebuilt by the element class's own CREATOR.
 * newArray uses the same type mapping.
 */
package app.ad.support

import android.os.Parcel
import android.os.Parcelable
import tech.jalvalor.cracklertbsdk.vast.VastAd as h
import tech.jalvalor.cracklertbsdk.vast.VastCompanion as b
import tech.jalvalor.cracklertbsdk.vast.VastData as g1
import tech.jalvalor.cracklertbsdk.vast.VastIcon as d_2
import tech.jalvalor.cracklertbsdk.vast.VastImpression as f
import tech.jalvalor.cracklertbsdk.vast.VastMediaFile as j
import tech.jalvalor.cracklertbsdk.vast.VastVerification as q1_2

/**
 * Parcel creator shared by the VAST model classes; [type] selects the class that is read.
 */
class VastParcelCreator(val type: Int) : Parcelable.Creator<Any> {

    override fun createFromParcel(parcel: Parcel): Any = when (type) {
        // A null string hits !! and throws NullPointerException, so only the fifth and sixth
        // strings may be absent.
        0 -> b(
            parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
            parcel.readString()!!, parcel.readString(), parcel.readString(),
            parcel.createStringArrayList()!!
        )
        // The sixth and ninth strings are optional; a null in any other field throws.
        1 -> d_2(
            parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
            parcel.readString()!!, parcel.readString()!!, parcel.readString(),
            parcel.readString()!!, parcel.createStringArrayList()!!, parcel.readString()
        )
        2 -> f(parcel.readString()!!, parcel.readString()!!)
        3 -> {
            val text1 = parcel.readString()
            val text2 = parcel.readString()
            val text3 = parcel.readString()
            val text4 = parcel.readString()
            val fCount = parcel.readInt()
            // Lists are stored as a count followed by elements. A negative count makes the
            // ArrayList constructor throw IllegalArgumentException.
            val fItems = ArrayList<f>(fCount)
            repeat(fCount) { fItems.add(f.CREATOR.createFromParcel(parcel)) }
            val textList1 = parcel.createStringArrayList()
            // A zero flag marks a missing value
            val hItem = if (parcel.readInt() == 0) null else h.CREATOR.createFromParcel(parcel)
            val dCount = parcel.readInt()
            val dItems = ArrayList<d_2>(dCount)
            repeat(dCount) { dItems.add(d_2.CREATOR.createFromParcel(parcel)) }
            val bCount = parcel.readInt()
            val bItems = ArrayList<b>(bCount)
            repeat(bCount) { bItems.add(b.CREATOR.createFromParcel(parcel)) }
            val text5 = parcel.readString()
            val textList2 = parcel.createStringArrayList()
            // This list has its own presence flag ahead of its count, so a missing list and an
            // empty one stay distinct.
            val qItems: ArrayList<q1_2>?
            if (parcel.readInt() == 0) {
                qItems = null
            } else {
                val qCount = parcel.readInt()
                qItems = ArrayList(qCount)
                repeat(qCount) { qItems.add(q1_2.CREATOR.createFromParcel(parcel)) }
            }
            // Only text3, hItem, text5 and qItems may be null here. A null in any other string or
            // list read above fails at the !!.
            g1(text1!!, text2!!, text3, text4!!, fItems, textList1!!, hItem, dItems, bItems, text5, textList2!!, qItems)
        }
        4 -> {
            val text = parcel.readString()
            val jCount = parcel.readInt()
            val jItems = ArrayList<j>(jCount)
            repeat(jCount) { jItems.add(j.CREATOR.createFromParcel(parcel)) }
            val number = parcel.readInt()
            val mapSize = parcel.readInt()
            // Entries are read mapSize times as a key followed by a string list. LinkedHashMap
            // keeps them in parcel order.
            val map = LinkedHashMap<String?, ArrayList<String>?>(mapSize)
            repeat(mapSize) { map.put(parcel.readString(), parcel.createStringArrayList()) }
            @Suppress("UNCHECKED_CAST")
            h(text!!, jItems, number, map as LinkedHashMap<String, ArrayList<String>>)
        }
        // Reads three required strings, then three ints, then a fourth required string.
        5 -> j(
            parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
            parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readString()!!
        )
        else -> q1_2(parcel.readString()!!, parcel.readString(), parcel.readString())
    }

    /**
     * Each array is created with its concrete element type and then viewed as Array<Any?>. This
     * works because JVM arrays are covariant.
     */
    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> = when (type) {
        0 -> arrayOfNulls<b>(size)
        1 -> arrayOfNulls<d_2>(size)
        2 -> arrayOfNulls<f>(size)
        3 -> arrayOfNulls<g1>(size)
        4 -> arrayOfNulls<h>(size)
        5 -> arrayOfNulls<j>(size)
        else -> arrayOfNulls<q1_2>(size)
    } as Array<Any?>
}
