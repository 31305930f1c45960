package sorting

/** Orders one format's selective-init ad unit ids (the kind names the format) by their text. */
class AdapterComparator(@JvmField val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = a.toString().compareTo(b.toString())
}
