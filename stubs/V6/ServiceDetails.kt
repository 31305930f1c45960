// Plain stand-in for the consent platform SDK's service details (not served by a registry), written from the app's callers.
package V6

/**
 * A service's details page: the data it collects (e), its purposes (g), its technologies (h), its
 * description (i), its processing company (j) and its retention entries (o).
 */
class P_2(
    val e: List<*>,
    val g: List<*>,
    val h: List<*>,
    val i: String,
    val j: ProcessingCompany?,
    val o: RetentionEntries?
)

/** The processing company: its address (a) and its name (c). */
class ProcessingCompany(val a: String?, val c: String?)

class RetentionEntries(val a: List<B_2>?)

/** One retention entry: its title (a), its text (b) and its kind (c). */
class B_2(val a: String, val b: String, val c: String)

/** A titled content: its title (a) and its storage (b). */
class O_2(val a: String, val b: Any)

/** A service's storage: its summary (a) and its details, if any (b). */
class Y(val a: String?, val b: StorageDetails?)

/** The storage details that open from a storage section: their link label (a). */
class StorageDetails(val a: String)
