package app.bindings

import app.views.ViewPair

/**
 * The in-app browser's bars: [navigationBar] holds the back and forward buttons, [titleBar] the
 * title text and the close button.
 */
class BrowserBinding(@JvmField val navigationBar: ViewPair, @JvmField val titleBar: ViewPair)
