package app.player

/** A video ad's player, as the renderer holds it. */
interface VideoPlayer
