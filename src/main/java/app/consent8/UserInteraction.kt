package app.consent8

// How the user answered a consent layer
enum class UserInteraction {
    ACCEPT_ALL,
    DENY_ALL,
    GRANULAR,
    NO_INTERACTION
}
