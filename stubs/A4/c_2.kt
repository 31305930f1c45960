// Plain stand-in for the consent platform SDK's non-public type (not served by a registry), written from the app's callers.
package A4

/** The SDK's comparators, picked by kind; kind 18 orders languages by their code. */
class c_2(private val kind: Int) : Comparator<Any?> {
    override fun compare(first: Any?, second: Any?): Int =
        (first as V6.F_2).a.compareTo((second as V6.F_2).a)
}
