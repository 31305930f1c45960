package app.errors

/** The form of a stored US Privacy string: version 1, then notice, opt-out and LSPA as Y, N or -. */
object CcpaValidation {
    val pattern = Regex("^1[YN-]{3}$")
}
