package cache

import java.io.File

/** A committed entry's files, readable while the snapshot is held. */
class CacheSnapshot(val entry: CacheEntry, val files: List<File>)
