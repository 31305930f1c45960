package com.draratix.android.sdk.footer

/** The web traffic screen's footer: who hears its links and navigation, and its presenter. */
interface FooterContract {
    interface URLPresenter {
        fun didTapURL(url: String)
    }

    interface NavigationPresenter {
        fun didTapBack()

        fun didTapForward()

        fun didTapIcon(position: Int)
    }

    interface Presenter : URLPresenter, NavigationPresenter {
        fun enableForwardNavigation(enabled: Boolean)

        fun enableBackwardNavigation(enabled: Boolean)

        fun setVisible(visible: Boolean)
    }
}
