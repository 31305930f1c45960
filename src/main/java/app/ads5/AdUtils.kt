/*
 * Gathers small helpers used across the ad and networking code: list builders and range checks, a
 * lookahead that scores six encoding modes over a string, charset handling for content types, a
 * byte copy into a write buffer, error remapping, ad-format sizes, a flow layout and a
 * signing-certificate hash. Most functions are independent; the shared state is the igniteEnabled
 * flag read by installPackage, the context stored by applicationContextOf and the bid set filled
 * by cacheBids. findBreakIndex scores characters with isDigit, isExtendedAscii and isX12Char and
 * ranks the totals with findMinCost, and binarySearch validates its bounds through rangeCheck.
 */
package app.ads5

import ads.mediation2.ActivityHolder
import app.ad.AdSourceInfo
import app.sdk.util.toAdNetworkInfo
import com.applovin.mediation.MaxAd
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Paint
import android.util.Base64
import android.view.View
import android.widget.LinearLayout
import app.adbridge.ProviderWrapper
import app.adbridge.SerializableProviderWrapper
import app.adbridge.ValueProvider
import com.amazon.aps.ads.model.ApsAdFormat
import app.analytics.AdLogger
import io.ktor.utils.io.core.Buffer as WriteBuffer
import app.buffer2.ByteBufferUtil
import app.builders.CollectionBuilder
import java.nio.Buffer
import app.errors.SimpleMessageException
import app.http.values.MutableStringValues
import io.ktor.util.StringValuesBuilder as ValuesBuilder
import app.interstitial.AppUtils
import app.di.defaults.ParameterizedValue
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonObjectBuilder as AdUnitPayload
import app.units.AdUnitManager
import com.amazon.device.ads.AdType
import com.amazon.device.ads.DtbDeviceDataRetriever
import com.welsavel.ignite.cl.aidl.IgniteServiceSdk
import com.welsavel.ignite.cl.aidl.client.common.RequestConfig
import com.moloco.sdk.internal.publisher.G_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.d_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.e_2
import com.usercentrics.sdk.ui.components.UCTextView
import io.ktor.utils.io.ByteReadChannel as m_2
import java.io.Serializable
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Collections
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.reflect.KProperty1
import kotlin.reflect.jvm.jvmErasure
import io.ktor.http.ContentType as Metadata2
import io.ktor.http.HeaderValueParam as HeaderParameter
import tech.jalvalor.core_sdk.core.BidInfo as b1_2
import tech.jalvalor.core_sdk.core.BidInfoList as b2_2
import tech.jalvalor.core_sdk.core.BidCache as c_2
import tech.jalvalor.core_sdk.core.AdRequestConfig as v1_2

object AdUtils {

    @JvmField
    var igniteEnabled: Boolean = false

    fun illegalCharacter(c: Char): Nothing {
        // The hex digits are left-padded to four so the message shows a full 16-bit code; for 'é'
        // (code 0xE9) "e9" becomes "00e9". A Char never needs more than four hex digits, so the
        // substring length never goes negative.
        val hex = Integer.toHexString(c.code)
        val padded = "0000".substring(0, 4 - hex.length) + hex
        throw IllegalArgumentException("Illegal character: $c (0x$padded)")
    }

    fun isDigit(c: Char): Boolean = c >= '0' && c <= '9'

    fun isExtendedAscii(c: Char): Boolean = c in '\u0080'..'\u00ff'

    fun isX12Char(c: Char): Boolean {
        // The characters scored as cheap in mode 3 by findBreakIndex and checked again during its
        // tie lookahead.
        return c == '\r' || c == '*' || c == '>' || c == ' ' || c in '0'..'9' || c in 'A'..'Z'
    }

    fun singletonListOf(element: Any?): List<Any?> = Collections.singletonList(element)

    fun listOf(vararg elements: Any?): List<Any?> =
        if (elements.isNotEmpty()) elements.asList() else emptyList()

    /**
     * Returns a list containing the specified element, if not null.
     */
    public fun listOfNullable(element: Any?): List<Any?> = if (element != null) singletonListOf(element) else emptyList()

    /**
     * Estimates, from running per-mode costs of the characters starting at [startIndex],
     * which of the six modes is cheapest to continue with.
     */
    fun findBreakIndex(startIndex: Int, initialStrategy: Int, str: String): Int {
        // With nothing left to read, the current mode is kept.
        if (startIndex >= str.length) {
            return initialStrategy
        }
        val cost: FloatArray
        cost = if (initialStrategy == 0) {
            // Starting costs: when already in mode 0, every other mode carries a switch cost of 1
            // (1.25 for mode 5); from any other mode all costs begin one unit higher and the
            // current mode is then reset to 0.
            floatArrayOf(0.00f, 1.00f, 1.00f, 1.00f, 1.00f, 1.25f)
        } else {
            floatArrayOf(1.00f, 2.00f, 2.00f, 2.00f, 2.00f, 2.25f)
        }
        cost[initialStrategy] = 0.00f

        var len = 0
        while (startIndex + len != str.length) {
            val c = str[startIndex + len++]

            // 0
            if (isDigit(c))
                // Digits add half a unit each, so two digits share one unit; the ceil on the other
                // branches rounds up any pending half digit before a whole cost is added.
                cost[0] += 0.50f
            else if (isExtendedAscii(c))
                cost[0] = ceil(cost[0]) + 2.00f
            else
                cost[0] = ceil(cost[0]) + 1.00f

            // 1
            if (c == ' ' || c in '0'..'9' || c in 'A'..'Z')
                // Modes 1 to 4 charge fractional costs per character, and the ceil in findMinCost
                // rounds the running sums up before they are compared.
                cost[1] += 0.6666667f
            else if (isExtendedAscii(c))
                cost[1] += 2.6666667f
            else
                cost[1] += 1.3333334f

            // 2
            if (c == ' ' || c in '0'..'9' || c in 'a'..'z')
                cost[2] += 0.6666667f
            else if (isExtendedAscii(c))
                cost[2] += 2.6666667f
            else
                cost[2] += 1.3333334f

            // 3
            if (isX12Char(c))
                cost[3] += 0.6666667f
            else if (isExtendedAscii(c))
                cost[3] += 4.3333335f
            else
                cost[3] += 3.3333333f

            // 4
            if (c in ' '..'^')
                cost[4] += 0.75f
            else if (isExtendedAscii(c))
                cost[4] += 4.25f
            else
                cost[4] += 3.25f

            // 5
            cost[5] += 1.00f
            // Decisions start only after four characters. Example from mode 0 on "1234": costs
            // reach [2.0, 3.67, 3.67, 3.67, 3.67, 5.25], which round to [2, 4, 4, 4, 4, 6]; mode 0
            // is strictly lowest, so 0 is returned.
            if (len >= 4) {
                var sum = 0
                val minStrategies: ByteArray = ByteArray(6)
                val mincost_cost: IntArray = IntArray(6)
                findMinCost(cost, minCost = mincost_cost, mincost_strategy = minStrategies)
                for (i in 0..5) {
                    // sum counts how many modes share the lowest rounded cost; the single-winner
                    // branches below need it to be exactly 1.
                    sum += minStrategies[i].toInt()
                }
                // Mode 0 must beat every other mode strictly; a tie goes on to the later rules.
                if (mincost_cost[0] < mincost_cost[5] && mincost_cost[0] < mincost_cost[1] && mincost_cost[0] < mincost_cost[2] && mincost_cost[0] < mincost_cost[3] && mincost_cost[0] < mincost_cost[4])
                    return 0
                else if (mincost_cost[5] < mincost_cost[0] || minStrategies[1] + minStrategies[2] + minStrategies[3] + minStrategies[4] == 0)
                    return 5
                else if (sum == 1 && minStrategies[4] > 0)
                    return 4
                else if (sum == 1 && minStrategies[2] > 0)
                    return 2
                else if (sum == 1 && minStrategies[3] > 0)
                    return 3
                else if (mincost_cost[1] + 1 < mincost_cost[0] && mincost_cost[1] + 1 < mincost_cost[5] && mincost_cost[1] + 1 < mincost_cost[4] && mincost_cost[1] + 1 < mincost_cost[2]) {
                    if (mincost_cost[1] < mincost_cost[3])
                        return 1
                    else if (mincost_cost[1] == mincost_cost[3]) {
                        // On a tie between modes 1 and 3, the scan goes on from one character past
                        // the next unread position: a '\r', '*' or '>' before any non-mode-3
                        // character picks mode 3, otherwise mode 1.
                        for (j in startIndex + len + 1 until str.length) {
                            val c2 = str[j]
                            if (c2 == '\r' || c2 == '*' || c2 == '>')
                                return 3
                            else if (!isX12Char(c2)) break
                        }
                        return 1
                    }
                }
            }
        }

        // End of input reached: pick the cheapest mode for the whole rest
        var sum2 = 0
        val minStrategies: ByteArray = ByteArray(6)
        val mincost_cost: IntArray = IntArray(6)
        val min = findMinCost(cost, minCost = mincost_cost, mincost_strategy = minStrategies)
        for (i in 0..5) {
            sum2 += minStrategies[i].toInt()
        }
        // At the end of input mode 0 wins ties; modes 5, 4, 2 and 3 win only as the sole cheapest
        // mode, and any other case, a tie included, falls back to mode 1.
        if (mincost_cost[0] == min) {
            return 0
        } else if (sum2 == 1 && minStrategies[5] > 0) {
            return 5
        } else if (sum2 == 1 && minStrategies[4] > 0) {
            return 4
        } else if (sum2 == 1 && minStrategies[2] > 0) {
            return 2
        } else if (sum2 == 1 && minStrategies[3] > 0) {
            return 3
        }

        return 1
    }

    /**
     * Idempotent: an already wrapped provider comes back unchanged, so repeated calls never nest
     * wrappers; Serializable providers get the serializable wrapper.
     */
    fun wrapProvider(obj: ValueProvider): ValueProvider = when (obj) {
        is ProviderWrapper, is SerializableProviderWrapper -> obj
        is Serializable -> SerializableProviderWrapper(obj)
        else -> ProviderWrapper(obj)
    }

    fun arrayListOf(vararg elements: Any?): ArrayList<Any?> =
        if (elements.isEmpty()) ArrayList() else ArrayList(
            elements.asList()
        )

    fun optimizeList(list: List<Any?>): List<Any?> =
        when (list.size) {
            // Sizes 0 and 1 are replaced by compact immutable lists; larger lists are returned as
            // the same instance.
            0 -> emptyList()
            1 -> singletonListOf(list[0])
            else -> list
        }

    @JvmStatic
    fun putNumber(rec: AdUnitPayload, key: String, value: Number?) {
        // A null value goes through JsonPrimitive's nullable overload, which stores JsonNull under
        // the key instead of skipping it.
        rec.put(key, JsonPrimitive(value))
    }

    @JvmStatic
    fun putString(rec: AdUnitPayload, key: String, value: String?) {
        rec.put(key, JsonPrimitive(value))
    }

    fun rangeCheck(size: Int, fromIndex: Int, toIndex: Int) {
        when {
            // Checks run in this order, so reversed bounds report IllegalArgumentException even
            // when one of them is also out of range.
            fromIndex > toIndex -> throw IllegalArgumentException("fromIndex ($fromIndex) is greater than toIndex ($toIndex).")
            fromIndex < 0 -> throw IndexOutOfBoundsException(
                "fromIndex ($fromIndex) is less than zero."
            )
            toIndex > size -> throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
            else -> return
        }
    }

    /**
     * Clears (nulls) the array element at [index] if the index is below the array size.
     */
    fun clearAt(index: Int, array: Array<Any?>) {
        // Indexes at or past the end are ignored; a negative index still throws.
        if (index < array.size) {
            array[index] = null
        }
    }

    fun throwCountOverflow(): Nothing {
        throw ArithmeticException("Count overflow has happened.")
    }

    fun throwIndexOverflow(): Nothing {
        throw ArithmeticException("Index overflow has happened.")
    }

    fun withCharset(contentType: Metadata2, charset: Charset): Metadata2 {
        val r = charset.name()
        val kv = contentType.parameters
        when (kv.size) {
            // With a matching charset already present (name and value compared ignoring case) the
            // same instance is returned; otherwise a new value is built with charset appended
            // after the existing parameters, and any charset parameter with a different value is
            // kept.
            0 -> {}
            1 -> if (kv[0].name.equals("charset", ignoreCase = true) && kv[0].value.equals(r, ignoreCase = true)) return contentType
            else -> if (kv.any { it.name.equals("charset", ignoreCase = true) && it.value.equals(r, ignoreCase = true) }) return contentType
        }
        // no matching charset parameter yet: append one to a copy of the value
        val kv2 = kv.plus(HeaderParameter("charset", r))
        return Metadata2(
            contentType.contentType,
            contentType.contentSubtype,
            kv2
        )
    }

    fun writeBuffer(dst: WriteBuffer, src: ByteBuffer) {
        val toWrite = src.remaining()
        val writePosition = dst.writePosition
        val freeSpaceSize = dst.limit - writePosition
        // The whole remaining content of src must fit between the write position and the limit of
        // dst; nothing is copied when it does not.
        if (freeSpaceSize < toWrite) throw SimpleMessageException("Not enough free space to write buffer content of $toWrite bytes, available $freeSpaceSize bytes.")
        val to = dst.memory.buffer
        if (src.hasArray() && !src.isReadOnly) {
            val fromArray = src.array()
            val arrayOffset = src.arrayOffset()
            val offset = src.position() + arrayOffset
            val n = src.remaining()
            // The fast path copies from a big-endian slice of the backing array over src's
            // remaining bytes; operations on that slice leave src's own position alone, so it is
            // moved to the limit by hand below.
            val f = ByteBuffer.wrap(fromArray, offset, n).slice().order(ByteOrder.BIG_ENDIAN)
            ByteBufferUtil.copyBytes(f, to, 0, n, writePosition)
            src.position(src.limit())
        } else {
            (to.duplicate().apply { (this as Buffer).position(writePosition) } as ByteBuffer).put(src)
        }
        // Both paths leave src fully consumed and commit exactly the bytes counted before copying.
        dst.commitWritten(toWrite)
    }

    fun wrapBytes(content: ByteArray): m_2 {
        return m_2(ByteBuffer.wrap(content, 0, content.size))
    }

    fun combineHash(result: String, element: Int): Int {
        return androidx.fragment.app.e_2.b(element, 31, result)
    }

    fun applicationContextOf(context: Context?): Context {
        if (context != null) {
            // The application context is stored into the shared G_2.e field; a null argument just
            // returns whatever that field last held.
            G_2.e = context.applicationContext
        }
        return G_2.e
    }

    fun toBannerError(error: d_2): d_2 {
        // The switch-map array turns the ordinal into a case number: cases 1–4 and 6–9 collapse
        // onto four banner errors, case 5 onto the shared timeout, and cases 10–14 are returned
        // unchanged.
        return when (e_2.`$SwitchMap$com$moloco$sdk$xenoss$sdkdevkit$android$adrenderer$internal$errors$d_2`[error.ordinal]) {
            1, 6 -> d_2.MRAID_BANNER_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR
            2, 7 -> d_2.MRAID_BANNER_WEBVIEW_CLIENT_RENDER_PROCESS_GONE_ERROR
            3, 8 -> d_2.MRAID_BANNER_WEBVIEW_LOAD_DATA_WITH_BASE_URL_ERROR
            4, 9 -> d_2.MRAID_BANNER_WEBVIEW_PAGE_DIDNT_LOAD_ERROR
            5 -> d_2.MRAID_WEBVIEW_INTERNAL_TIMEOUT_ERROR
            10, 11, 12, 13, 14 -> error
            else -> throw NoWhenBranchMatchedException()
        }
    }

    fun cacheBids(bids: b2_2) {
        // Every bid becomes a v1_2 entry with its price, expiry, placement, format and network,
        // with the last argument fixed to true, before being added to the shared set.
        c_2.cacheBidSet.addAll(bids.items.map { it: b1_2 ->
            v1_2(it.price, it.expiresAt, it.placementId, it.adFormat, it.networkName, true)
        })
    }

    fun isListProperty(property: KProperty1<*, *>): Boolean =
        property.returnType.jvmErasure.java.isAssignableFrom(List::class.java)

    fun appendAllFrom(headers: ValuesBuilder, builder: MutableStringValues) {
        // Every key keeps all of its values; appendAll adds them to whatever the headers already
        // hold for that key.
        for (entry in builder.entries() as Set<Map.Entry<String, List<String>>>) {
            headers.appendAll(entry.key, entry.value)
        }
    }

    fun mutableListOf(vararg elements: Any?): ArrayList<Any?> =
        if (elements.isEmpty()) ArrayList() else ArrayList(
            elements.asList()
        )

    /** The network, placement, creative and waterfall names of a MAX ad. */
    @JvmStatic
    fun toAdInfo(ad: MaxAd): AdSourceInfo = toAdNetworkInfo(ad)

    /** Where the current activity is kept for the SDKs. */
    @JvmStatic
    fun getSettings(): ActivityHolder = ActivityHolder.getInstance()

    @JvmStatic
    fun installPackage(a: String) {
        // Any exception from the install call is reported through AppUtils.reportError and
        // swallowed, so callers never see a failure.
        if (igniteEnabled) {
            try {
                val r = AdUnitManager(20)
                IgniteServiceSdk.instance().install(
                    a,
                    r,
                    RequestConfig()
                )
            } catch (e: Exception) {
                AppUtils.reportError(e)
            }
        }
    }

    fun toFullscreenError(error: d_2): d_2 {
        // Mirror of toBannerError for fullscreen errors: cases 1–4 and 11–14 map to the four
        // fullscreen errors, 5 to the timeout, and 6–10 pass through unchanged.
        return when (e_2.`$SwitchMap$com$moloco$sdk$xenoss$sdkdevkit$android$adrenderer$internal$errors$d_2`[error.ordinal]) {
            1, 11 -> d_2.MRAID_FULLSCREEN_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR
            2, 12 -> d_2.MRAID_FULLSCREEN_WEBVIEW_CLIENT_RENDER_PROCESS_GONE_ERROR
            3, 13 -> d_2.MRAID_FULLSCREEN_WEBVIEW_LOAD_DATA_WITH_BASE_URL_ERROR
            4, 14 -> d_2.MRAID_FULLSCREEN_WEBVIEW_PAGE_DIDNT_LOAD_ERROR
            5 -> d_2.MRAID_WEBVIEW_INTERNAL_TIMEOUT_ERROR
            6, 7, 8, 9, 10 -> error
            else -> throw NoWhenBranchMatchedException()
        }
    }

    fun binarySearch(
        list: ArrayList<*>,
        key: Comparable<*>?
    ): Int {
        val fromIndex = 0
        val toIndex = list.size
        // The list must already be sorted ascending under compareValues, where null sorts before
        // any value.
        rangeCheck(
            list.size,
            fromIndex,
            toIndex
        )
        var low = fromIndex
        var high = toIndex - 1
        while (low <= high) {
            // ushr binds more loosely than +, so the sum is halved as an unsigned value and never
            // goes negative.
            val middle = low + high ushr 1
            val middleVal = list[middle] as Comparable<*>?
            val comparison = compareValues(middleVal, key)
            when {
                comparison < 0 -> low = middle + 1
                comparison > 0 -> high = middle - 1
                else -> return middle
            }
        }
        // A miss returns -(insertion point + 1): searching 4 in [1, 3, 5] moves low to 2 and
        // returns -3.
        return -(low + 1)
    }

    fun buildReadOnly(builder: CollectionBuilder): CollectionBuilder {
        // The builder is frozen in place; an empty one is swapped for the shared EMPTY instance.
        builder.checkIsMutable()
        builder.isReadOnly = true
        return if (builder.size <= 0) CollectionBuilder.EMPTY else builder
    }

    fun createProxy(
        clasz: Class<*>,
        handler: InvocationHandler?
    ): Any? {
        // A null handler yields null instead of a proxy; otherwise the proxy implements only clasz
        // and is defined through this object's class loader.
        if (handler == null) return null
        return clasz.cast(
            Proxy.newProxyInstance(
                AdUtils::class.java.classLoader,
                arrayOf(clasz),
                handler
            )
        )
    }

    fun charsetOf(value: ParameterizedValue): Charset? {
        val kv = value.parameters as List<HeaderParameter>
        var cs: String? = null
        // The first parameter named charset (ignoring case) wins; an empty list skips the loop.
        for (i in 0..kv.lastIndex) {
            if (kv[i].name.equals("charset", ignoreCase = true)) {
                cs = kv[i].value
                break
            }
        }
        var charset: Charset? = null
        if (cs != null) {
            try {
                // UnsupportedCharsetException extends IllegalArgumentException, so unknown names
                // return null just as malformed ones do.
                charset = Charset.forName(cs)
            } catch (_: IllegalArgumentException) {
                // an illegal charset name yields null
            }
        }
        return charset
    }

    fun checkProvided(target: Any?) {
        if (target == null) throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }

    fun scaleFactor(
        srcRectWidth: Int,
        srcRectHeight: Int,
        srcRectScaledWidth: Int,
        srcRectScaledHeight: Int,
        outputMode: Int
    ): Double {
        // A zero source side makes the ratio infinite or NaN instead of throwing. Example: 100×50
        // scaled to 200×200 gives ratios 2.0 and 4.0, so mode 0 returns 4.0 and mode 1 returns
        // 2.0.
        val sourceToTargetWidthRatio = srcRectScaledWidth / srcRectWidth.toDouble()
        val sourceToTargetHeightRatio = srcRectScaledHeight / srcRectHeight.toDouble()
        // outputMode is the scale's ordinal: 0 fills the target (branch 1, max), 1 fits inside it
        // (branch 2, min).
        return when (outputMode + 1) {
            1 -> {
                max(
                    sourceToTargetWidthRatio,
                    sourceToTargetHeightRatio
                )
            }

            2 -> {
                min(
                    sourceToTargetWidthRatio,
                    sourceToTargetHeightRatio
                )
            }

            else -> throw NoWhenBranchMatchedException()
        }
    }

    fun buildFlowLayout(
        context: Context,
        spaceBetween: Int,
        views: ArrayList<View>
    ): LinearLayout {
        val paint = Paint()
        // Rows wrap against the full physical screen width, not the width of the eventual parent.
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        var currentRowWidth = 0f
        var rowLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }
        val parentLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }
        for (view in views) {
            val viewWidth: Float = when (view) {
                is UCTextView -> {
                    // Text views are measured as their text drawn at their text size, without
                    // padding; other views use measuredWidth, which stays 0 until they have been
                    // measured.
                    paint.textSize = view.textSize
                    paint.measureText(view.text.toString())
                }

                else -> {
                    view.measuredWidth.toFloat()
                }
            }
            // Each view is charged its width plus twice the spacing. With a 1080 px screen,
            // spacing 10 and 500 px views, the first two fit (520, then 1040) and the third starts
            // a new row.
            if (currentRowWidth + (viewWidth + spaceBetween * 2) > screenWidth) {
                parentLayout.addView(rowLayout)
                rowLayout = LinearLayout(context).apply {
                    orientation = LinearLayout.HORIZONTAL
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                }
                currentRowWidth = 0f
            }
            val parentParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                marginStart = 0
                marginEnd = spaceBetween
            }
            rowLayout.addView(view, parentParams)
            currentRowWidth += viewWidth + spaceBetween * 2
        }
        // The last row is added only if it holds any view, so an empty list returns an empty
        // vertical layout.
        if (rowLayout.childCount > 0) parentLayout.addView(rowLayout)
        return parentLayout
    }

    fun newBuilder(): CollectionBuilder =
        CollectionBuilder(10)

    /**
     * Rounds each cost up into [minCost], marks in [mincost_strategy] the strategies
     * sharing the lowest rounded cost and returns that cost.
     */
    fun findMinCost(
        costPlusCodesize: FloatArray,
        minCost: IntArray,
        mincost_strategy: ByteArray
    ): Int {
        // Example: costs [2.0, 3.67, 3.67, 3.67, 3.67, 5.25] round to [2, 4, 4, 4, 4, 6]; only
        // index 0 is marked and 2 is returned. Each lower cost clears earlier marks, and ties add
        // a mark.
        mincost_strategy.fill(0)
        var min = java.lang.Integer.MAX_VALUE
        for (i in 0..5) {
            minCost[i] = ceil(costPlusCodesize[i]).toInt()
            if (min > minCost[i]) {
                mincost_strategy.fill(0)
                min = minCost[i]
            }
            if (min == minCost[i]) mincost_strategy[i]++
        }
        return min
    }

    fun toApsAdFormat(height: Int, width: Int, type: AdType?): ApsAdFormat? {
        try {
            when (type) {
                AdType.DISPLAY -> {
                    // Only the three listed display sizes map to a format; any other size or type
                    // gives null.
                    if (height == 50 && width == 320) return ApsAdFormat.BANNER
                    if (height == 250 && width == 300) return ApsAdFormat.MREC
                    if (height == 90 && width == 728) return ApsAdFormat.LEADERBOARD
                }

                AdType.INTERSTITIAL, AdType.VIDEO -> return ApsAdFormat.INTERSTITIAL
                else -> {}
            }
        } catch (e: RuntimeException) {
            // Runtime failures are logged and turned into a null result.
            AdLogger.log(1, 1, "Error on getting AdFormat", e)
        }
        return null
    }

    fun getSigningCertHash(packageName: Context): String {
        return try {
            val signatures = packageName.packageManager
                .getPackageInfo(
                    packageName.packageName,
                    64  /*PackageManager.GET_SIGNATURES*/
                )
                .signatures!!
            val sb = StringBuilder()
            val md = MessageDigest.getInstance("SHA1")
            // digest() resets the digest, so each signature is hashed on its own; the Base64
            // results (flag 0, the default mode) are joined by ':' and the trailing separator is
            // removed.
            for (sig in signatures) {
                md.update(sig.toByteArray())
                sb.append(Base64.encodeToString(md.digest(), 0))
                sb.append(":")
            }
            if (sb.isNotEmpty()) {
                sb.setLength(sb.length - 1)
            }
            sb.toString()
        } catch (pe: PackageManager.NameNotFoundException) {
            ""
        } catch (pe: NoSuchAlgorithmException) {
            ""
        }
    }

    fun getAdHeight(adFormat: ApsAdFormat?): Int {
        try {
            // The ordinals line up with those in getAdWidth; ordinal 3 depends on whether the
            // device is a tablet.
            when (adFormat!!.ordinal) {
                0 -> return 50
                1 -> return 250
                2 -> return 90
                3 -> return if (DtbDeviceDataRetriever.isTablet()) 90 else 50
                5 -> return 480
                else -> {}
            }
        } catch (e: RuntimeException) {
            AdLogger.log(
                1,
                1,
                "Error on getting height from ApsAdFormat",
                e
            )
        }
        // A null format fails at !! and is logged like any other RuntimeException; that case,
        // ordinal 4 and any unlisted ordinal all return 9999.
        return 9999
    }

    val Collection<*>.indices: IntRange
        get() = 0..size - 1

    val List<*>.lastIndex: Int
        get() = size - 1

    /**
     * Builds the Firebase console performance page address for the given project and Android app
     * id.
     */
    fun performanceConsoleUrl(
        projectId: String,
        appId: String
    ) = "https://console.firebase.google.com/project/$projectId/performance/app/android:$appId"

    fun getAdWidth(adFormat: ApsAdFormat?): Int {
        try {
            when (adFormat!!.ordinal) {
                0 -> return 320
                1 -> return 300
                2 -> return 728
                3 -> return if (DtbDeviceDataRetriever.isTablet()) {
                    728
                } else {
                    320
                }

                5 -> return 320
                else -> {}
            }
        } catch (e: RuntimeException) {
            AdLogger.log(
                1,
                1,
                "Error on getting width dimension from ApsAdFormat",
                e
            )
        }
        // Same fallback as getAdHeight: null input or an unlisted ordinal returns 9999.
        return 9999
    }
}
