package app.location

import com.usercentrics.sdk.v2.location.data.LocationData
import com.usercentrics.sdk.v2.location.data.LocationDataResponse
import com.usercentrics.sdk.v2.location.data.UsercentricsLocation
import location.data.ILocationRepository
import location.data.LocationCacheRepository
import json.JsonProvider

class LocationManager(locationRepository: LocationCacheRepository) {
    val repository: ILocationRepository = locationRepository
    var location: UsercentricsLocation = UsercentricsLocation()

    /**
     * Restores the cached [UsercentricsLocation], preferring the injected location
     * over the stored one.
     *
     * Returns false when neither cached location is usable.
     */
    fun restoreLocation(): Boolean {
        // The constructor only accepts a LocationRepository, so this cast cannot fail.
        val repo = repository as LocationCacheRepository
        val injectedJson = repo.locationCache.keyValueStorage.getString("injected_location", null)
        val injectedData = if (injectedJson == null) {
            null
        } else {
            JsonProvider.json.decodeFromString(LocationDataResponse.serializer(), injectedJson).a
        }
        // Each decode step yields null when its key is absent, so a missing key means falling back
        // rather than failing.
        var cachedLocation = injectedData?.a
        // The stored location is read only when the injected one is missing or has no country code.
        if (cachedLocation == null || cachedLocation.a.isEmpty()) {
            // Fall back to the stored location
            val storedJson = repo.locationCache.keyValueStorage.getString("location", null)
            val storedData = if (storedJson == null) {
                null
            } else {
                JsonProvider.json.decodeFromString(LocationDataResponse.serializer(), storedJson).a
            }
            cachedLocation = storedData?.a
        }
        if (cachedLocation != null && !cachedLocation.a.isEmpty()) {
            // Saving writes under the "location" key, so a restored injected location replaces the
            // stored one.
            saveLocation(cachedLocation)
            return true
        }
        return false
    }

    /**
     * Update the location object and save it to the storage of the [repository]
     */
    fun saveLocation(location: UsercentricsLocation) {
        // Returns early without changing this.location or storage when the country code is empty.
        if (location.a.isEmpty()) return

        this.location = location
        val repo = repository as LocationCacheRepository
        val response = LocationDataResponse(LocationData(location))
        val json = JsonProvider.json
        val encoded = json.encodeToString(LocationDataResponse.serializer(), response)
        // Overwrites any location stored earlier under this key.
        repo.locationCache.keyValueStorage.putString("location", encoded)
    }
}
