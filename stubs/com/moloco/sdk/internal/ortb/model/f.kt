// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's callers.
package com.moloco.sdk.internal.ortb.model

/** One bid as the renderers read it: its markup [a], its ad data [c] and its details [d]. */
class f(@JvmField val a: String, @JvmField val c: Any?, @JvmField val d: Details) {
    /** The player settings [a], the render flags [c], the bid info [d] and the overlay info [e]. */
    class Details(
        @JvmField val a: Player?,
        @JvmField val c: Flags?,
        @JvmField val d: Any?,
        @JvmField val e: Overlay?,
    )

    /** The player settings; [g] is kept beside the player. */
    class Player(@JvmField val g: Any?)

    /** [a]: whether the markup is rendered as a web ad. */
    class Flags(@JvmField val a: Boolean?)

    /** The overlay's info, when the bid carries one. */
    class Overlay(@JvmField val a: Info?)

    /** The overlay's two texts. */
    class Info(@JvmField val a: Any?, @JvmField val b: Any?)
}
