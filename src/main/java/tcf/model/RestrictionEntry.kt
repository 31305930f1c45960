package tcf.model

/**
 * One publisher restriction: a purpose and a restriction type. key() names it in a VendorVector's
 * map as "purposeId-typeValue".
 */
class RestrictionEntry(val purposeId: Int?, private val type: RestrictionType) {
    fun restrictionType(): RestrictionType = type

    fun key(): String = "$purposeId-${type.value}"
}
