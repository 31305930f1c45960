/*
 * Builds a ConsentStorageManager over two KeyValueStorage files backed by SharedPreferences and
 * joined by MultiTypeAdapter, with LegacyStorageMigration as its only migration. The tests drive
 * it both through ConsentManager and directly. The save test replaces the network call with a
 * lambda that throws IOException until a flag is set. It uses Dispatchers.Unconfined so that
 * runConsentAction has finished before the assertions run. Messages logged through logError are
 * collected for checking.
 */
package consent.buffer

import app.adbridge.MultiTypeAdapter
import app.consent.ConsentSnapshot
import app.context.ConsentStorageManager
import app.context.KeyValueStorage
import app.errors.LogEvent
import app.logging.Logger2
import app.state.ConsentState
import cmpdi.CmpLogger
import com.usercentrics.sdk.services.deviceStorage.models.ConsentsBufferEntry
import com.usercentrics.sdk.v2.consent.data.DataTransferObject
import com.usercentrics.sdk.v2.consent.data.SaveConsentsData
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import consent.LegacyStorageMigration
import consent.MigrationException
import json.JsonProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The CMP's local storage: failed consent saves wait in the buffer, and the stored data migrates between versions. */
@RunWith(RobolectricTestRunner::class)
class ConsentsBufferTest {
    private val errors = mutableListOf<String>()
    private val logger = object : Logger2 {
        override fun logInfo(s: String, throwable: Throwable?) {}
        override fun logWarning(s: String, throwable: Throwable?) {}
        override fun logError(s: String, throwable: Throwable?) { errors.add(s) }
        override fun log(event: LogEvent) {}
    }
    private val app = RuntimeEnvironment.getApplication()
    private val iab = KeyValueStorage(app.getSharedPreferences("iab", 0))
    private val stored = KeyValueStorage(app.getSharedPreferences("uc", 0))
    private val adapter = MultiTypeAdapter(iab, stored)
    /**
     * The same adapter backs both the manager and its migration, so both see every write to iab
     * and stored.
     */
    private val storage = ConsentStorageManager(
        adapter, CmpLogger(), 8, arrayListOf(LegacyStorageMigration(adapter, JsonProvider.instance)), JsonProvider.instance
    )

    @Test
    fun failedSaveWaitsInTheBufferUntilASaveGoesThrough() {
        var online = false
        val sent = mutableListOf<SaveConsentsData>()
        // The trailing lambda is the save call: while offline it throws IOException, and once
        // online it records the data it was given.
        val manager = ConsentManager(
            storage, ConsentState(ConsentSnapshot("controller", emptyList())), UsercentricsSettings("Xq1settings", "1"),
            CoroutineScope(Dispatchers.Unconfined), logger
        ) { if (online) sent.add(it) else throw java.io.IOException("offline") }
        val data = SaveConsentsData(DataTransferObject(1700000000000), null, null)

        // The first run fails, so the data is buffered under its DTO's timestamp, 1700000000000,
        // and exactly one error is logged.
        ConsentManager.runConsentAction(manager, data)
        assertEquals(listOf(ConsentsBufferEntry(1700000000000, data)), storage.getConsentsBuffer().a)
        assertEquals(listOf("Failed while trying to save consents"), errors)

        online = true
        // The successful retry sends the data and empties the buffer; sent holds it only once,
        // because the offline attempt recorded nothing.
        ConsentManager.runConsentAction(manager, data)
        assertEquals(listOf(data), sent)
        assertEquals(emptyList<ConsentsBufferEntry>(), storage.getConsentsBuffer().a)
    }

    @Test
    fun migrationToVersionSixMovesSettingsAndTcfUnderTheSettingsId() {
        stored.putString("settings", """{"id":"Xq1settings","version":"1"}""")
        stored.putString("tcf", """{"a":"CPtc","b":{"755":true}}""")
        iab.putString("IABTCF_AddtlConsent", "1~89")

        // Going from 5 to 6 does several things. The settings and tcf entries move to keys
        // suffixed with the id read from the stored settings JSON, and that id is recorded under
        // actual_tcf. The IABTCF_AddtlConsent value from iab is copied into the tcf JSON as field
        // c.
        storage.migrate(5, 6)

        assertEquals("""{"id":"Xq1settings","version":"1"}""", stored.getString("settings-Xq1settings", null))
        assertEquals("Xq1settings", stored.getString("actual_tcf", null))
        val tcf = JSONObject(stored.getString("tcf-Xq1settings", null)!!)
        assertEquals("CPtc", tcf.getString("a"))
        assertEquals("1~89", tcf.getString("c"))
        // The old unsuffixed keys are removed rather than left beside the new ones.
        assertFalse(stored.prefs.contains("settings") || stored.prefs.contains("tcf"))
        // The manager is expected to have no step from 6 to 7, so migrate throws
        // MigrationException.
        assertThrows(MigrationException::class.java) { storage.migrate(6, 7) }
    }
}
