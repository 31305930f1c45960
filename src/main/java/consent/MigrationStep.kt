package consent

import app.adbridge.MultiTypeAdapter

/** One step of the consent storage migration: [migrate] brings the stored data up to [version]. */
abstract class MigrationStep(val adapter: MultiTypeAdapter, val version: Int) {
    abstract fun migrate()
}
