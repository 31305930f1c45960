package tcf.model

// Publisher restriction types and their 2-bit values
enum class RestrictionType(val value: Int) {
    NOT_ALLOWED(0),
    REQUIRE_CONSENT(1),
    REQUIRE_LI(2)
}
