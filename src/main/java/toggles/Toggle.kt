package toggles

/** A feature's on/off switch, as a settings entry's value carries it. */
interface Toggle {
    val enabled: Boolean
}
