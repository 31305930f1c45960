package position

// Where the layer's logo sits
enum class LogoPosition {
    LEFT,
    CENTER,
    RIGHT
}
