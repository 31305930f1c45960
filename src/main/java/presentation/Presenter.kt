package presentation

/** What a screen shows: its current state's items. */
class Holder(val state: State) {
    class State(val items: List<Any?>)
}

/** Shows a list of items. */
abstract class Presenter {
    abstract fun showItems(items: List<Any?>)

    companion object {
        @JvmStatic
        fun applyItems(presenter: Presenter, items: List<Any?>) = presenter.showItems(items)
    }
}
