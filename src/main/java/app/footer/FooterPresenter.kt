/*
 * Configures a footer view from settings data and forwards the view's tap events to optional URL
 * and navigation presenters. The constructor wires everything in one pass: it registers itself
 * with the view, decides visibility, sets height, navigation, text and background color, then
 * starts up to two coroutines that fetch icons. Each icon is fetched on the IO dispatcher and
 * applied on the main thread, unless the view has lost its context by then. Later calls only relay
 * taps outward or change the view's visibility and navigation state.
 */
package app.footer

import app.core.ImageCache
import app.core.fetchImage as FetchImage
import app.core.SuccessResult
import com.draratix.android.sdk.footer.FooterContract
import com.draratix.android.sdk.footer.FooterFragment
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ad.util.parseColor
import kotlin.coroutines.CoroutineContext

internal class FooterPresenter(
    private val urlPresenter: FooterContract.URLPresenter?,
    private val navigationPresenter: FooterContract.NavigationPresenter?,
    footerUIModel: SettingsData,
    private val view: FooterFragment,
    navigationEnabled: Boolean,
    private val imageCacheManager: ImageCache
) : FooterContract.Presenter, CoroutineScope {

    /**
     * A supervisor job lets one icon fetch fail without cancelling the other icon's coroutine.
     */
    private val scope: Job = SupervisorJob()

    /**
     * Main dispatcher, so the view calls after each withContext run back on the main thread.
     */
    override val coroutineContext: CoroutineContext
        get() = scope + Dispatchers.Main

    init {
        view.setPresenter(this)
        // The footer is shown when the visible flag is false and the key has text, or whenever an
        // icon1 value exists; for example, visible=true, key="Hi" and value=null hide it.
        val shouldShowFooter = (!footerUIModel.visible && !footerUIModel.key?.trim().isNullOrEmpty()) || footerUIModel.value != null
        view.setVisible(shouldShowFooter)
        view.setMinimumHeight(footerUIModel.type)
        view.enableNavigation(navigationEnabled)
        // Blank or whitespace-only keys leave the view's text unchanged.
        footerUIModel.key?.let { key ->
            if (key.trim().isNotEmpty()) {
                view.setText(key)
            }
        }
        footerUIModel.title?.let {
            view.setBackgroundColor(parseColor(it))
        }
        footerUIModel.value?.let { icon1 ->
            if (icon1.width > 0 && icon1.height > 0) {
                launch {
                    // The image fetch runs on the IO dispatcher so the main thread is not blocked.
                    val footerImageFetchResult2 = withContext(Dispatchers.IO) {
                        FetchImage(
                            imageCacheManager,
                            icon1.url
                        )
                    }
                    // The view may have lost its context while the fetch ran, so the result is
                    // dropped.
                    if (view.isContextInvalid()) return@launch
                    if (footerImageFetchResult2 is SuccessResult<*>) {
                        view.setIcon1(
                            footerImageFetchResult2.value,
                            icon1.width,
                            icon1.height
                        )
                    } else {
                        DraraTixLog.e("Unable to load footer icon1.")
                    }
                }
            }
        }
        footerUIModel.alternateValue?.let { secondary ->
            if (secondary.width > 0 && secondary.height > 0) {
                launch {

                    val footerImageFetchResult = withContext(Dispatchers.IO) {
                        FetchImage(
                            imageCacheManager,
                            secondary.url
                        )
                    }
                    // Same guard as icon1: nothing is applied to a view whose context is gone.
                    if (!view.isContextInvalid()) {
                        if (footerImageFetchResult is SuccessResult<*>) {
                            view.setIcon2(
                                footerImageFetchResult.value,
                                secondary.width,
                                secondary.height
                            )
                        } else {
                            DraraTixLog.e("Unable to load footer icon2.")
                        }
                    }
                }
            }
        }
    }

    override fun didTapIcon(index: Int) {
        navigationPresenter?.didTapIcon(index)
    }

    override fun didTapForward() {
        navigationPresenter?.didTapForward()
    }

    override fun didTapBack() {
        navigationPresenter?.didTapBack()
    }

    /**
     * Enabling either direction forces the footer visible; disabling only turns the control off
     * and never hides the footer.
     */
    override fun enableForwardNavigation(enabled: Boolean) {
        if (enabled) {
            view.setVisible(true)
        }
        view.enableForwardNavigation(enabled)
    }

    override fun enableBackwardNavigation(enabled: Boolean) {
        if (enabled) {
            view.setVisible(true)
        }
        view.enableBackNavigation(enabled)
    }

    override fun didTapURL(url: String) {
        urlPresenter?.didTapURL(url)
    }

    override fun setVisible(visible: Boolean) {
        view.setVisible(visible)
    }
}
