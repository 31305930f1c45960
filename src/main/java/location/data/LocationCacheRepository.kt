/*
 * Declares a location repository backed by a key-value storage holder.
 */
package location.data

import json.JsonParser
import consent.state.KeyValueStorageHolder

class LocationCacheRepository(
    val locationCache: KeyValueStorageHolder,
    jsonParser: JsonParser
) : ILocationRepository
