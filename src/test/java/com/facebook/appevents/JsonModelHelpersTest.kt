/*
 * Checks JSON handling of two data classes whose id and name fields carry JsonKey names. The first
 * test expects a Page's JSON to use Name and ID as keys and to read back equal. The second expects
 * an Item without ID to throw JSONException, and the third expects missing and null keys to read
 * as null and a number as a Long.
 */
package com.facebook.appevents

import entries.store.JsonKey
import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class JsonModelHelpersTest {
    /**
     * ID is the JSON key for id, and label is nullable, so Item(2, null) can carry a null.
     */
    data class Item(@field:JsonKey("ID") val id: Int, val label: String?)

    data class Page(
        @field:JsonKey("Name") val name: String,
        val count: Long?,
        val tags: List<String>?,
        val items: List<Item>?,
        val first: Item?,
    )

    @Test
    fun modelGoesToJsonUnderItsKeysAndBack() {
        /**
         * count is null and first is a separate Item, so one page covers a null scalar, a string
         * list, a list of objects and a nested object.
         */
        val page = Page("p", null, listOf("a", "b"), listOf(Item(1, "x"), Item(2, null)), Item(3, "y"))

        val json = g_2.h(Page::class, page)

        assertEquals("p", json.getString("Name"))
        assertEquals(2, json.getJSONArray("items").getJSONObject(1).getInt("ID"))
        assertEquals(page, g_2.e(json.toString(), Page::class))
    }

    @Test(expected = JSONException::class)
    fun missingNonNullValueFailsTheParse() {
        // Only label is given, and id is a non-null Int with no default, so a JSONException is
        // expected.
        g_2.e("{\"label\": \"x\"}", Item::class)
    }

    @Test
    fun nullableReadsGiveNullForMissingOrNull() {
        // a is present but JSON null, missing is absent, and n holds 5, which is expected back as
        // 5L.
        val json = JSONObject("{\"a\": null, \"n\": 5}")
        assertNull(g_2.A("a", json))
        assertNull(g_2.p("missing", json))
        assertEquals(5L, g_2.w("n", json))
    }
}
