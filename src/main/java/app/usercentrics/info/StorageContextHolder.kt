package app.usercentrics.info

import app.context.ConsentStorageManager

/** What reads the stored UI variant (DispatchingLambda id 0): the consent storage. */
class StorageContextHolder(@JvmField val storage: ConsentStorageManager)
