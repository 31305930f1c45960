package app.storage

import storage.StorageInformation

/** What the storage information dialog shows, and the action that closes it. */
class StorageInformationModel(val storageInformation: StorageInformation, val onDismiss: () -> Any?)
