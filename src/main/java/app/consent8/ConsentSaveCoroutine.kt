package app.consent8

import app.save.ConsentSaveService

// Saves the consents and only continues with the tracker sync once the save succeeded.
suspend fun ConsentController.sendConsentSaveRequest(
    saveService: ConsentSaveService,
    id: String
) = run {
    // The failure's exception propagates to the caller unchanged.
    saveService.save(settingsId, id).getOrElse { exception ->
        throw exception
    }
    syncTracker(id)
}
