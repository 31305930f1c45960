package nativeloader

/** Loads native libraries through the system loader. */
class SystemLibraryLoader {
    companion object {
        /** The file name the system gives a library, such as "libflutter.so" for "flutter". */
        @JvmStatic
        fun mapLibraryName(library: String): String = System.mapLibraryName(library)
    }
}
