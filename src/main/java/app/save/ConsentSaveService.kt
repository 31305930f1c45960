package app.save

/** Saves the given controller's consents of a settings id to the consent backend. */
interface ConsentSaveService {
    suspend fun save(settingsId: String, controllerId: String): Result<Unit>
}
