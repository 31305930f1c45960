package directories

/** Gives a directory on demand: [resolver] answers the File (DispatchingLambda id 16). */
class DirectoryProvider(@JvmField val resolver: () -> Any?)
