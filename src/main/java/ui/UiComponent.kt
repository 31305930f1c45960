package ui

/** A part of an ad's UI that can be switched on and off. */
interface UiComponent {
    fun setActive(active: Boolean)
}
