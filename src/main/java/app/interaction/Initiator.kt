package app.interaction

/** Which layer a consent decision was made on. */
enum class Initiator { FIRST_LAYER, SECOND_LAYER }
