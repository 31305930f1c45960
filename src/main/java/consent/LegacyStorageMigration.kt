/*
 * Runs one storage migration step picked by variant: nothing, deleting one key from the state
 * storage, moving settings and TCF JSON to keys suffixed with the settings id, or rewriting an
 * advertiser consent entry in the target storage. The adapter's state and target are both cast to
 * KeyValueStorage. The two-argument constructor always picks version 6 with the key-moving path.
 */
package consent

import app.adbridge.MultiTypeAdapter
import com.usercentrics.sdk.services.deviceStorage.models.StorageTCF
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import json.JsonParser
import json.JsonProvider
import app.context.KeyValueStorage

class LegacyStorageMigration(adapter: MultiTypeAdapter, version: Int, val variant: Int) :
    MigrationStep(adapter, version) {

    constructor(adapter: MultiTypeAdapter, jsonParser: JsonParser) : this(adapter, 6, 3)

    override fun migrate() {
        when (variant) {

            0 -> {}

            1 -> {
                (adapter.state as KeyValueStorage).remove("cache")
            }

            2 -> (adapter.state as KeyValueStorage).remove("locationTimeStamp")

            3 -> {
                // Moves the stored settings and TCF data to keys suffixed with the settings id
                val state = adapter.state as KeyValueStorage
                // settingsId ends up null when settings is missing or blank, or its JSON has no
                // non-blank id; then nothing moves and the TCF step is skipped, while malformed
                // JSON makes decodeFromString throw out of migrate.
                val settings = state.getString("settings", null)
                val settingsId = settings
                    ?.takeIf { it.isNotBlank() }
                    ?.let { settingsJson ->
                        JsonProvider.config.decodeFromString<JsonObject>(settingsJson)["id"]
                            ?.jsonPrimitive
                            ?.content
                            ?.takeIf { it.isNotBlank() }
                            ?.also { id ->
                                state.putString("settings-$id", settingsJson)
                                // The old key is removed only after the copy is written, so
                                // settings {"id":"abc"} ends up only under "settings-abc".
                                state.remove("settings")
                            }
                    }

                // For id "abc", tcf moves to "tcf-abc" and actual_tcf records "abc".
                settingsId
                    ?.also { id ->
                        state.getString("tcf", null)
                            ?.takeIf { it.isNotBlank() }
                            ?.let { JsonProvider.config.decodeFromString<StorageTCF>(it) }
                            ?.also { oldTcf ->
                                val addltConsent = (adapter.target as KeyValueStorage).getString("IABTCF_AddtlConsent", "")
                                // Keeps the old record's first two fields and takes the third from
                                // the target storage's IABTCF_AddtlConsent.
                                StorageTCF(oldTcf.a, oldTcf.b, addltConsent).let {
                                    JsonProvider.config.encodeToString(it)
                                }.also {
                                    state.putString("tcf-$id", it)
                                    state.putString("actual_tcf", id)
                                    state.remove("tcf")
                                }
                            }
                    }
            }

            else -> {
                // Any variant outside 0..3, negatives included, ends up here.
                val target = adapter.target as KeyValueStorage
                target.remove("IABTCF_EnableAdvertiserConsentMode")
                target.putInt(1, "IABTCF_EnableAdvertiserConsentMode")
            }
        }
    }

    private fun clearState() {}
}
