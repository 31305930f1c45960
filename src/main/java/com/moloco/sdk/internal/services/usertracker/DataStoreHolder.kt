/*
 * Wraps one data store service in a field that Java callers can read directly.
 */
package com.moloco.sdk.internal.services.usertracker

import com.moloco.sdk.internal.services.DataStoreService

class DataStoreHolder(@JvmField val dataStoreService: DataStoreService)
