/*
 * The result carried when a fetch of new core JavaScript succeeds.
 */
package app.bridge

internal class CoreJsFetched(val newCoreJS: String) : FetchResult()
