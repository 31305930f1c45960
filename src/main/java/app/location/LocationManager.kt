package app.location

import com.usercentrics.sdk.v2.location.data.LocationData
import com.usercentrics.sdk.v2.location.data.LocationDataResponse
import com.usercentrics.sdk.v2.location.data.UsercentricsLocation
import kotlin.reflect.typeOf
import location.data.ILocationRepository
import location.data.LocationRepository
import serialization.JsonProvider
import u3.v0_2

class LocationManager(locationRepository: LocationRepository) {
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
        val repo = repository as LocationRepository
        val injectedJson = repo.storage.keyValueStorage.getString("injected_location", null)
        val injectedData = if (injectedJson == null) {
            null
        } else {
            (JsonProvider.json.a(injectedJson, LocationDataResponse.serializer()) as LocationDataResponse).a
        }
        // Each decode step yields null when its key is absent, so a missing key means falling back
        // rather than failing.
        var cachedLocation = injectedData?.a
        // The stored location is read only when the injected one is missing or a() holds for it.
        if (cachedLocation == null || cachedLocation.a()) {
            // Fall back to the stored location
            val storedJson = repo.storage.keyValueStorage.getString("location", null)
            val storedData = if (storedJson == null) {
                null
            } else {
                (JsonProvider.json.a(storedJson, LocationDataResponse.serializer()) as LocationDataResponse).a
            }
            cachedLocation = storedData?.a
        }
        if (cachedLocation != null && !cachedLocation.a()) {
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
        // Returns early without changing this.location or storage when a() holds.
        if (location.a()) return

        this.location = location
        val repo = repository as LocationRepository
        val response = LocationDataResponse(LocationData(location))
        val json = JsonProvider.json
        val encoded = json.b(v0_2.z(json.b, typeOf<LocationDataResponse>()), response)
        // Overwrites any location stored earlier under this key.
        repo.storage.keyValueStorage.putString("location", encoded)
    }
}
