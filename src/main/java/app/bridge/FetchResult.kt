package app.bridge

/**
 * What a core JS fetch ends in: the fetched source (CoreJsFetched) or the stateless outcome
 * StateBridge.
 */
abstract class FetchResult
