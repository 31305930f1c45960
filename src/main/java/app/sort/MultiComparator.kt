/*
 * Orders objects by one rule fixed at construction through kind. Every branch except kind 20 casts
 * both arguments to a single type and compares one property, so objects of another type throw
 * ClassCastException. Most branches sort ascending, and several swap the arguments to sort
 * descending. Kinds 7, 11, 12 and 13 look up each name as an ad unit through
 * CommonUtils.getDecisionMaker() on every comparison. Kinds 6, 8 and 25 parse numbers out of the
 * strings themselves.
 */
package app.sort

import android.view.View
import app.base.StringUtils
import io.ktor.utils.io.charsets.name
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.l_2
import com.usercentrics.sdk.services.deviceStorage.models.ConsentsBufferEntry
import com.usercentrics.sdk.services.tcf.interfaces.TCFPurpose
import com.usercentrics.sdk.services.tcf.interfaces.TCFSpecialFeature
import com.usercentrics.sdk.services.tcf.interfaces.TCFSpecialPurpose
import com.usercentrics.sdk.services.tcf.interfaces.TCFStack
import kotlin.Pair as Pair2
import priority.PriorityItem
import app.util2.CommonUtils
import consentui.LanguageOption
import tech.jalvalor.core_sdk.core.PricedAdStats
import upgrade.UpgradeRollbackContinuation
import java.lang.reflect.Constructor
import java.nio.charset.Charset

class MultiComparator(val kind: Int) : Comparator<Any> {

    override fun compare(o1: Any, o2: Any): Int {
        return when (kind) {
            0 -> {
                val node1 = o1 as OrderedItem
                val node2 = o2 as OrderedItem
                // Ascending by order. The sign of the difference decides the result, which holds
                // as long as the two values are close enough that the subtraction does not
                // overflow Int.
                node1.order - node2.order
            }
            1 -> {
                val v1 = o1 as View
                val v2 = o2 as View
                // Ascending by top edge, so views higher in their parent come first.
                v1.top - v2.top
            }
            2 -> {
                val data1 = o1 as Charset
                val data2 = o2 as Charset
                // Ascending by charset name, e.g. "ISO-8859-1" before "UTF-8".
                compareValues(data1.name, data2.name)
            }
            3 -> {
                val config1 = o1 as Pair2<*, *>
                val config2 = o2 as Pair2<*, *>
                // The arguments are swapped, so the pair with the larger Float second value comes
                // first: 0.9 sorts before 0.2.
                compareValues(config2.second as Float, config1.second as Float)
            }
            4 -> {
                val store1 = o1 as UpgradeRollbackContinuation
                val store2 = o2 as UpgradeRollbackContinuation
                // Ascending by sortKey, and compareValues puts a null key first; kinds 5 and 18
                // use the same ordering.
                compareValues(store1.sortKey, store2.sortKey)
            }
            5 -> {
                val adapter1 = o1 as UpgradeRollbackContinuation
                val adapter2 = o2 as UpgradeRollbackContinuation
                compareValues(adapter1.sortKey, adapter2.sortKey)
            }
            6 -> {
                // Skips the first two characters and compares the rest as numbers, so "v_3"
                // precedes "v_12", unlike a plain string sort. A rest that yields null counts as
                // 0, and a string shorter than two characters throws
                // StringIndexOutOfBoundsException. Kind 8 behaves the same.
                val s1 = (o1 as String).substring(2)
                val normalizedVersion1 = StringUtils.toIntOrNull(s1) ?: 0
                val s2 = (o2 as String).substring(2)
                val normalizedVersion2 = StringUtils.toIntOrNull(s2) ?: 0
                compareValues(normalizedVersion1, normalizedVersion2)
            }
            7 -> {
                val value1 = kotlin.run {
                    // Revenue is read for o2 first, which makes the sort descending: a unit with
                    // revenue 5.0 precedes one with 2.0. A name with no ad unit counts as 0.0.
                    // Kind 13 is identical.
                    CommonUtils.getDecisionMaker().getAdUnit(o2 as String)?.getRevenueMillis() ?: 0.0
                }
                val value2 = kotlin.run {
                    CommonUtils.getDecisionMaker().getAdUnit(o1 as String)?.getRevenueMillis() ?: 0.0
                }
                compareValues(value1, value2)
            }
            8 -> {
                val s1 = (o1 as String).substring(2)
                val normalizedVersion1 = StringUtils.toIntOrNull(s1) ?: 0
                val s2 = (o2 as String).substring(2)
                val normalizedVersion2 = StringUtils.toIntOrNull(s2) ?: 0
                compareValues(normalizedVersion1, normalizedVersion2)
            }
            9 -> {
                val store1 = o1 as LanguageOption
                val store2 = o2 as LanguageOption
                compareValues(store1.code, store2.code)
            }
            10 -> {
                val consentsWithConsentsBufferEntry1 = o1 as ConsentsBufferEntry
                val consentsWithConsentsBufferEntry2 = o2 as ConsentsBufferEntry
                compareValues(consentsWithConsentsBufferEntry1.a, consentsWithConsentsBufferEntry2.a)
            }
            11 -> {
                val value1 = kotlin.run {
                    // Ascending by load timestamp, so the earliest-loaded unit comes first. A name
                    // with no ad unit counts as 0L.
                    CommonUtils.getDecisionMaker().getAdUnit(o1 as String)?.loadTimeStamp ?: 0L
                }
                val value2 = kotlin.run {
                    CommonUtils.getDecisionMaker().getAdUnit(o2 as String)?.loadTimeStamp ?: 0L
                }
                compareValues(value1, value2)
            }
            12 -> {
                val value1 = kotlin.run {
                    // The same lookup as kind 11 with the arguments swapped, so the most recently
                    // loaded unit comes first.
                    CommonUtils.getDecisionMaker().getAdUnit(o2 as String)?.loadTimeStamp ?: 0L
                }
                val value2 = kotlin.run {
                    CommonUtils.getDecisionMaker().getAdUnit(o1 as String)?.loadTimeStamp ?: 0L
                }
                compareValues(value1, value2)
            }
            13 -> {
                val value1 = kotlin.run {
                    CommonUtils.getDecisionMaker().getAdUnit(o2 as String)?.getRevenueMillis() ?: 0.0
                }
                val value2 = kotlin.run {
                    CommonUtils.getDecisionMaker().getAdUnit(o1 as String)?.getRevenueMillis() ?: 0.0
                }
                compareValues(value1, value2)
            }
            14 -> {
                val pair1 = o1 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.b
                val pair2 = o2 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.b
                compareValues(pair1.a, pair2.a)
            }
            15 -> {
                val rect1 = o1 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.a_2
                val rect2 = o2 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.a_2
                compareValues(rect1.b, rect2.b)
            }
            16 -> {
                val max1 = o1 as l_2
                val max2 = o2 as l_2
                compareValues(max1.b, max2.b)
            }
            17 -> {
                val constructor1 = o1 as Constructor<*>
                val constructor2 = o2 as Constructor<*>
                // The swapped arguments put constructors with the most parameters first, e.g. a
                // three-argument constructor before a no-argument one.
                compareValues(constructor2.parameterTypes.size, constructor1.parameterTypes.size)
            }
            18 -> {
                val voiceCommand1 = o1 as UpgradeRollbackContinuation
                val voiceCommand2 = o2 as UpgradeRollbackContinuation
                compareValues(voiceCommand1.sortKey, voiceCommand2.sortKey)
            }
            19 -> {
                val qualifiedName1 = o1 as PriorityItem
                val qualifiedName2 = o2 as PriorityItem
                // Ascending by priority, lowest value first.
                compareValues(qualifiedName1.priority, qualifiedName2.priority)
            }
            20 -> {
                val converter1 = o1 as Comparable<Any>
                // Natural ordering of o1. If o1 does not implement Comparable, the cast throws
                // ClassCastException.
                converter1.compareTo(o2)
            }
            21 -> {
                val pcfSpecialFeature1 = o1 as TCFPurpose
                val pcfSpecialFeature2 = o2 as TCFPurpose
                // Kinds 21 to 23 each order ascending by field c, and kind 24 orders ascending by
                // field b.
                compareValues(pcfSpecialFeature1.c, pcfSpecialFeature2.c)
            }
            22 -> {
                val tcfSpecialFeatureType1 = o1 as TCFSpecialFeature
                val tcfSpecialFeatureType2 = o2 as TCFSpecialFeature
                compareValues(tcfSpecialFeatureType1.c, tcfSpecialFeatureType2.c)
            }
            23 -> {
                val tcfSpecialPurpose1 = o1 as TCFSpecialPurpose
                val tcfSpecialPurpose2 = o2 as TCFSpecialPurpose
                compareValues(tcfSpecialPurpose1.c, tcfSpecialPurpose2.c)
            }
            24 -> {
                val stack1 = o1 as TCFStack
                val stack2 = o2 as TCFStack
                compareValues(stack1.b, stack2.b)
            }
            25 -> {
                val num1 = (o1 as String).toInt()
                // Parses both strings as Int, so numeric order puts "9" before "10". A non-numeric
                // or out-of-range string throws NumberFormatException.
                val num2 = (o2 as String).toInt()
                compareValues(num1, num2)
            }
            else -> {
                val adStats1 = o1 as PricedAdStats
                val adStats2 = o2 as PricedAdStats
                // The swapped arguments sort PricedAdStats by p in descending order; this branch
                // also handles every kind above 25 and any negative kind.
                compareValues(adStats2.p, adStats1.p)
            }
        }
    }

}
