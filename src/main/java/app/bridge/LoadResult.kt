package app.bridge

/**
 * What an upgrade or rollback of the core JS ends in: the new runtime (WrappedState) or a
 * stateless SentinelState.
 */
abstract class LoadResult
