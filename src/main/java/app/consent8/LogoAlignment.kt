package app.consent8

// Horizontal alignment of the logo
enum class LogoAlignment {
    START,
    CENTER,
    END
}
