package tech.jalvalor.core_sdk.network

import androidx.annotation.Keep

/**
 * A data class representing the state of a data-fetching operation.
 *
 * This class encapsulates the current status of a data operation, including
 * any data retrieved, errors encountered, or a loading state.
 *
 * @property data The data retrieved from the operation, or `null` if no data is available.
 * @property error An error message describing any issues encountered during the operation,
 *                 or `null` if there are no errors.
 * @property loading Indicates whether the operation is currently in progress.
 */
@Keep
data class DataState<out T : Any>(
    val data: T? = null,
    val error: String? = null,
    val loading: Boolean = false
) {
    /**
     * The empty companion lets extension members be declared on DataState itself, such as
     * DataState.x().
     */
    companion object
}
