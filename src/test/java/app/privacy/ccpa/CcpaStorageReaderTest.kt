/*
 * Writes a US Privacy string into the preferences file named iab and reads it back through a
 * CcpaStorageReader built over a ConsentStorageManager. The tests check the parsed fields and what
 * happens to a string the reader rejects. The logger keeps only info messages, in logged, which
 * the second test compares.
 */
package app.privacy.ccpa

import app.adbridge.MultiTypeAdapter
import app.context.ConsentStorageManager
import app.context.KeyValueStorage
import app.errors.LogEvent
import app.logging.Logger2
import cmpdi.CmpLogger
import json.JsonProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** CCPA from the IAB US Privacy string the CMP keeps in the default storage. */
@RunWith(RobolectricTestRunner::class)
class CcpaStorageReaderTest {
    private val logged = mutableListOf<String>()
    private val logger = object : Logger2 {
        override fun logInfo(s: String, throwable: Throwable?) { logged.add(s) }
        override fun logWarning(s: String, throwable: Throwable?) {}
        override fun logError(s: String, throwable: Throwable?) {}
        override fun log(event: LogEvent) {}
    }
    /**
     * This same preferences object backs the first KeyValueStorage in the adapter, so edits made
     * here are what the reader sees.
     */
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("iab", 0)
    private val reader = CcpaStorageReader(
        ConsentStorageManager(
            MultiTypeAdapter(KeyValueStorage(prefs), KeyValueStorage(RuntimeEnvironment.getApplication().getSharedPreferences("uc", 0))),
            CmpLogger(), 8, arrayListOf(), JsonProvider.instance
        ),
        logger
    )

    @Test
    fun storedUsPrivacyStringGivesTheOptOut() {
        // In 1YYN the IAB US Privacy fields are version 1, notice given Y, opted out Y and LSPA
        // covered N, which the four asserts mirror; commit writes synchronously, so the value is
        // stored before loadCcpaData runs.
        prefs.edit().putString("IABUSPrivacy_String", "1YYN").commit()
        val data = reader.loadCcpaData()
        assertEquals(1, data.version)
        assertEquals(true, data.noticeGiven)
        assertEquals(true, data.optedOut)
        assertEquals(false, data.lspaCovered)
    }

    @Test
    fun invalidStringIsReportedDroppedAndReadAsUnset() {
        // With version 2 the reader must log the string once at info level, remove the key and
        // return data whose optedOut is null.
        prefs.edit().putString("IABUSPrivacy_String", "2YYN").commit()
        val data = reader.loadCcpaData()
        assertNull(data.optedOut)
        assertEquals(listOf("Stored CCPA String is invalid: 2YYN"), logged)
        assertFalse(prefs.contains("IABUSPrivacy_String"))
    }
}
