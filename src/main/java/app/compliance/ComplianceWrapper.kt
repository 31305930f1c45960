package app.compliance

/** The device permissions the offer scripts ask about: 1 camera, 2 calendar, 3 microphone. */
object ComplianceWrapper {
    @JvmField
    val permissionIds = intArrayOf(1, 2, 3)
}
