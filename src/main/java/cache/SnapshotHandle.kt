package cache

/** What a finished edit hands back: the snapshot of the committed entry. */
class SnapshotHandle(val snapshot: CacheSnapshot)
