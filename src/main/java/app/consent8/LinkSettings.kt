package app.consent8

// On which layers the legal links are shown
enum class LinkSettings {
    BOTH,
    SECOND_LAYER_ONLY,
    HIDDEN
}
