package consent

/** How a consent was given: by the user's own choice, or implied by the platform. */
enum class ConsentType {
    EXPLICIT,
    IMPLICIT
}
