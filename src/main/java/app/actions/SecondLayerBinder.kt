/*
 * Binds a consent second-layer screen or switches the SDK language, depending on the kind passed
 * to the constructor. For kind 0, invoke walks one fixed path: it stores the header model, runs a
 * one-time header setup gated by header.E, refreshes the header's logo, language controls,
 * description and title, then builds the footer's toggle, note and button rows, and finally feeds
 * tabs to the pager and sizes the toolbar. Other kinds check a requested language code against the
 * configured list and either report success at once, report an error, or launch a UI-dispatched
 * change with callbacks attached. Arguments arrive untyped and are cast.
 */
package app.actions

import ads.LanguageController
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import ui.banner.UCButtonSettings as ButtonSettings
import app.cards.CardItemMapper
import app.config.SettingsService
import app.core.ChangeLanguageBlock
import app.core.ErrorCallback
import app.core.FailureHandler
import app.consent8.ImageUrl
import app.core.SdkCallback
import app.core.SdkImpl
import app.errors.ErrorResult
import app.errors.SdkError
import ui.consent.bridge.DispatchLambda as FooterButtonClickListener
import app.footer.FooterViewModel
import app.header.HeaderClickListener
import secondlayer.LayerViewModel
import app.language.LanguageFacade
import app.ads.callbacks.ClickDispatcher as ViewClickListener
import app.pager.CardListAdapter
import app.settings.AriaLabels
import app.settings.Language
import app.settings.LanguageItem
import app.settings.LanguageSettings
import app.support.AdShowState
import app.tasks.SuccessHandler
import app.threadlocal.TextLabel
import dimens.dpToPx
import com.usercentrics.sdk.ui.components.UCButton
import com.usercentrics.sdk.ui.components.UCImageView
import com.usercentrics.sdk.ui.components.UCTextView
import com.usercentrics.sdk.ui.components.UCToggle
import com.usercentrics.sdk.ui.secondLayer.component.footer.UCSecondLayerFooter
import kotlin.jvm.internal.Lambda
import layout.buildWrappedLayout

/**
 * Kind 0 binds content, header and footer of the second layer;
 * any other kind changes the language and reports through the given callbacks.
 */
class SecondLayerBinder(
    private val owner: Any,
    private val kind: Int
): Lambda<Any?>(3), Function3<Any?, Any?, Any?, Any?> {
    /**
     * Both branches end in Unit. The Function3 signature forces every argument to Any?, so each
     * branch casts its three arguments and the owner; passing the wrong kind of owner or arguments
     * fails with ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (kind) {
        0 -> run {
            // Kind 0 expects a SecondLayerContent, a LayerViewModel and a FooterViewModel, in that
            // order. Any other argument type throws ClassCastException.
            val content = p1 as SecondLayerContent
            val headerModel = p2 as LayerViewModel
            val footerModel = p3 as FooterViewModel
            // Kind 0 only works when owner is a SecondLayerView; the other branch needs a
            // LanguageController instead.
            val layerView = owner as SecondLayerView
            val header = layerView.ucHeader
            val theme = layerView.theme
            // Header model is stored before anything reads header.D, so every later read in this
            // branch sees this call's model.
            header.D = headerModel
            val headerInitialized = header.E
            val languageLoading = header.v
            val closeButton = header.x
            val backButton = header.w
            val colors = theme.colorPalette
            // header.E gates setup that must run only once: it is false until the end of this
            // block sets it true, so later binds skip straight to the per-call updates. A ViewStub
            // can be inflated only once, which is why the inflation sits behind this check.
            if (!headerInitialized) {
                val stub = header.r
                val stubView = stub.value as ViewStub
                val layoutViewModel = header.D
                    ?: throw UninitializedPropertyAccessException("lateinit property viewModel has not been initialized")
                // the layout type selects one of three header layouts
                val ordinal = layoutViewModel.headerSettings.layoutType().ordinal
                val layoutId =
                    if (ordinal == 0) 2131558880
                    else if (ordinal == 1) 2131558879
                    else if (ordinal == 2) 2131558881
                    else throw NoWhenBranchMatchedException()
                // The layout resource has to be set on the stub before inflate is called, or the
                // stub inflates its default layout.
                stubView.setLayoutResource(layoutId)
                val inflated = (stub.value as ViewStub).inflate()
                // The inflated view is kept in header.s.
                header.s = inflated
                val languageIcon = header.i()
                val iconColor = colors.text80
                // SRC_IN paints the tint only where the icon is opaque, so the shape is recolored.
                // When text80 is null the icon keeps its own colors.
                if (iconColor != null) languageIcon.setColorFilter(iconColor.toInt(), PorterDuff.Mode.SRC_IN)
                val loadingBar = languageLoading.value as ProgressBar
                val textColor = colors.text100
                if (textColor != null) {
                    val intValue = textColor.toInt()
                    // The loading bar is tinted only when both text100 and an indeterminate
                    // drawable exist.
                    val indeterminateDrawable = loadingBar.indeterminateDrawable
                    if (indeterminateDrawable != null) {
                        val mode = PorterDuff.Mode.SRC_IN
                        indeterminateDrawable.setColorFilter(PorterDuffColorFilter(intValue, mode))
                    }
                }
                val iconView = header.i()
                // post queues the runnable on the view's message queue, so it runs after the
                // current pass instead of immediately.
                iconView.post(androidx.core.view.d_2(iconView, 3))
                val context = header.getContext()
                // AppCompatResources resolves the drawable with AppCompat's backward-compatible
                // loading. The back and close icons share the same text80 tint.
                var backDrawable: Drawable? = AppCompatResources.getDrawable(context, 2131231743)
                val tint = colors.text80
                if (backDrawable != null) {
                    if (tint != null) {
                        val intValue = tint.toInt()
                        val mode = PorterDuff.Mode.SRC_IN
                        backDrawable.setColorFilter(PorterDuffColorFilter(intValue, mode))
                    }
                } else backDrawable = null
                (backButton.value as UCImageView).setImageDrawable(backDrawable)
                val backButtonView = backButton.value as UCImageView
                backButtonView.post(androidx.core.view.d_2(backButtonView, 3))
                val closeContext = header.getContext()
                var closeDrawable: Drawable? = AppCompatResources.getDrawable(closeContext, 2131231745)
                if (closeDrawable != null) {
                    if (tint != null) {
                        val intValue = tint.toInt()
                        val mode = PorterDuff.Mode.SRC_IN
                        closeDrawable.setColorFilter(PorterDuffColorFilter(intValue, mode))
                    }
                } else closeDrawable = null
                val closeButtonView = closeButton.value as UCImageView
                closeButtonView.setImageDrawable(closeDrawable)
                // The close click listener is installed only during the one-time setup.
                closeButtonView.setOnClickListener(ViewClickListener(header, 2))
                header.E = true
            }
            val viewModel = header.D
                ?: throw UninitializedPropertyAccessException("lateinit property viewModel has not been initialized")
            // The logo can be null. The logo view is shown on every bind, but only a non-null logo
            // is passed to g and given a content description.
            val logo = viewModel.logo.value as ImageUrl?
            (backButton.value as UCImageView).setVisibility(8)
            (backButton.value as UCImageView).setOnClickListener(null)
            val logoLazy = header.t
            (logoLazy.value as UCImageView).setVisibility(0)
            if (logo != null) {
                val logoView = logoLazy.value as UCImageView
                logoView.g(logo)
                val logoViewModel = header.D
                    ?: throw UninitializedPropertyAccessException("lateinit property viewModel has not been initialized")
                logoView.setContentDescription((logoViewModel.layerSettings.labels.ariaLabels as AriaLabels).logoLabel)
            }
            val closeView = closeButton.value as UCImageView
            // The close button is hidden with View.GONE on each bind, but its content description
            // is still refreshed from the current aria labels.
            closeView.setVisibility(8)
            val closeViewModel = header.D
                ?: throw UninitializedPropertyAccessException("lateinit property viewModel has not been initialized")
            closeView.setContentDescription((closeViewModel.layerSettings.labels.ariaLabels as AriaLabels).closeLabel)
            closeView.post(androidx.core.view.d_2(closeView, 3))
            val languageViewModel = header.D
                ?: throw UninitializedPropertyAccessException("lateinit property viewModel has not been initialized")
            val language = languageViewModel.headerSettings.getLanguage()
            (languageLoading.value as ProgressBar).setVisibility(8)
            // No header language gives View.INVISIBLE (4), which keeps the button's space;
            // otherwise it is View.VISIBLE (0). The loading bar is always hidden at this point.
            val languageVisibility = if (language == null) 4 else 0
            val languageButton = header.i()
            languageButton.setVisibility(languageVisibility)
            val labelViewModel = header.D
                ?: throw UninitializedPropertyAccessException("lateinit property viewModel has not been initialized")
            languageButton.setContentDescription((labelViewModel.layerSettings.labels.ariaLabels as AriaLabels).languageLabel)
            // HeaderClickListener takes a leading number (1 here, 0 for the language items below)
            // together with the object it acts on.
            languageButton.setOnClickListener(HeaderClickListener(1, header, theme))
            val descriptionViewModel = header.D
                ?: throw UninitializedPropertyAccessException("lateinit property viewModel has not been initialized")
            val contentDescription = descriptionViewModel.headerSettings.getContentDescription()
            val descriptionLazy = header.z
            val descriptionView = descriptionLazy.value as UCTextView
            val linkViewModel = header.D
                ?: throw UninitializedPropertyAccessException("lateinit property viewModel has not been initialized")
            // This wraps a reference to LayerViewModel.onPredefinedUIHtmlLinkClick bound to the
            // current model. It is handed to descriptionView.t along with the description text.
            val linkClick = FunctionAdapter(
                1, linkViewModel, LayerViewModel::class.java,
                "onPredefinedUIHtmlLinkClick",
                "onPredefinedUIHtmlLinkClick(Lcom/usercentrics/sdk/models/settings/PredefinedUIHtmlLinkType;)V",
                0, 4
            )
            descriptionView.t(contentDescription, null, linkClick)
            val languagesLazy = header.A
            (languagesLazy.value as ViewGroup).removeAllViews()
            val languagesViewModel = header.D
                ?: throw UninitializedPropertyAccessException("lateinit property viewModel has not been initialized")
            val languageList = languagesViewModel.languages.value as List<*>?
            val languages = if (languageList == null) emptyList<Any?>() else languageList
            if (languages.isEmpty()) (languagesLazy.value as ViewGroup).setVisibility(8)
            else {
                val languageViews = ArrayList<UCTextView>(languages.size)
                for (item in languages as Iterable<LanguageItem>) {
                    val itemContext = header.getContext()
                    val itemView = UCTextView(itemContext)
                    itemView.setText(item.name)
                    val paddingLeft = itemView.getPaddingLeft()
                    val paddingRight = itemView.getPaddingRight()
                    val verticalPadding = header.F
                    // Each entry keeps its own start and end padding, while top and bottom padding
                    // are replaced by header.F.
                    itemView.setPaddingRelative(paddingLeft, verticalPadding, paddingRight, verticalPadding)
                    UCTextView.v(itemView, theme, false, true, false, true, 10)
                    itemView.setOnClickListener(HeaderClickListener(0, header, item))
                    AdShowState.decorateClickable(itemView)
                    languageViews.add(itemView)
                }
                val layoutContext = header.getContext()
                // The entries are passed with header.G to buildWrappedLayout, and the resulting
                // single view is added to the container.
                val languagesLayout = layoutContext.buildWrappedLayout(header.G, languageViews)
                (languagesLazy.value as ViewGroup).addView(languagesLayout)
            }
            val titleLazy = header.y
            (titleLazy.value as UCTextView).setText(headerModel.headerSettings.getTitle())
            // setAccessibilityHeading exists only from API 28. Older versions fall back to
            // IMPORTANT_FOR_ACCESSIBILITY_YES (1).
            if (Build.VERSION.SDK_INT >= 28)
                (titleLazy.value as UCTextView).isAccessibilityHeading = true
            else (titleLazy.value as UCTextView).setImportantForAccessibility(1)
            header.i().setFocusable(true)
            (closeButton.value as UCImageView).setFocusable(true)
            (titleLazy.value as UCTextView).setFocusable(true)
            (descriptionLazy.value as UCTextView).setFocusable(true)
            // Focus goes to the language button after bind. It is made focusable just above
            // because requestFocus does nothing on a view that is not focusable.
            header.i().requestFocus()
            val footerLazy = layerView.footerLazy
            val footer = footerLazy.value as UCSecondLayerFooter
            // The footer's view model must be set first, because the checks below read footer.viewModel.
            footer.viewModel = footerModel
            // The toggle and its label show only when the label text is non-null and not blank. A
            // label of "  " hides both with View.GONE.
            val toggleLabel = footerModel.settings.toggleLabel as TextLabel?
            val toggleText =
                if (toggleLabel == null) null
                else toggleLabel.text
            if (toggleText != null && !toggleText.isBlank()) {
                footer.i().setVisibility(0)
                footer.m().setVisibility(0)
                footer.m().setText(toggleText)
                val toggle: UCToggle = footer.i()
                val toggleViewModel = footer.viewModel
                    ?: throw UninitializedPropertyAccessException("lateinit property viewModel has not been initialized")
                toggle.b(toggleViewModel.toggleState.isChecked)
                // The toggle's state is read from the footer model before the change listener is
                // attached.
                footer.i().a(ToggleChangeListener(footer, 1))
                footer.m().setOnClickListener(ViewClickListener(footer, 1))
                val switchText = footer.m()
                switchText.post(androidx.core.view.d_2(switchText, 3))
            } else {
                footer.i().setVisibility(8)
                footer.m().setVisibility(8)
            }
            val noteViewModel = footer.viewModel
                ?: throw UninitializedPropertyAccessException("lateinit property viewModel has not been initialized")
            val noteLabel = noteViewModel.settings.note as TextLabel?
            val noteText =
                if (noteLabel == null) null
                else noteLabel.text
            // hasNote is 1 or 0 and only sets the button area's bottom margin below. Unlike the
            // toggle label, an empty or blank note still counts as present.
            val noteLazy = footer.u
            val hasNote: Int
            if (noteText != null) {
                (noteLazy.value as UCTextView).setVisibility(0)
                (noteLazy.value as UCTextView).setText(noteText)
                hasNote = 1
            } else {
                (noteLazy.value as UCTextView).setVisibility(8)
                hasNote = 0
            }
            val buttonsLazy = footer.t
            val buttonsContainer = buttonsLazy.value as LinearLayout
            val layoutParams = (buttonsLazy.value as LinearLayout).layoutParams
            // The buttons container must sit in a ConstraintLayout, or this cast throws.
            val params = layoutParams as ConstraintLayout.LayoutParams
            params.setMarginStart(params.getMarginStart())
            params.setMarginEnd(params.getMarginEnd())
            params.topMargin = params.topMargin
            val marginContext: Context
            val bottomMarginDp: Int
            // With a note, the buttons get an 8dp bottom margin; without one they get 16dp,
            // converted to pixels through the footer's context.
            if (hasNote != 0) {
                marginContext = footer.getContext()
                bottomMarginDp = 8
            } else {
                marginContext = footer.getContext()
                bottomMarginDp = 16
            }
            params.bottomMargin = bottomMarginDp.dpToPx(marginContext)
            buttonsContainer.setLayoutParams(layoutParams)
            (buttonsLazy.value as LinearLayout).removeAllViews()
            val rowsViewModel = footer.viewModel
                ?: throw UninitializedPropertyAccessException("lateinit property viewModel has not been initialized")
            // buttonRows is a list of rows, and each row is a list of button settings. A null
            // value fails this non-null cast.
            val rows = rowsViewModel.buttonRows.value as List<*>
            rows.forEachIndexed { rowIndex, row ->
                val rowButtons = row as List<*>
                // Only the last row drops its bottom margin, and only the last button in a row
                // drops its end margin. For rows [A,B] and [C]: A gets end 8dp and bottom 8dp, B
                // gets end 0 and bottom 8dp, and C gets 0 on both.
                val isLastRow = if (rowIndex == rows.lastIndex) 1 else 0
                val buttons = ArrayList<UCButton>(rowButtons.size)
                rowButtons.forEachIndexed { buttonIndex, buttonItem ->
                    val buttonSettings = buttonItem as ButtonSettings
                    val buttonContext = footer.getContext()
                    val button = UCButton(buttonContext, null)
                    // Both dimensions are MATCH_PARENT with weight 1, so buttons inside a
                    // horizontal row split the width equally.
                    val buttonParams = LinearLayout.LayoutParams(-1, -1)
                    buttonParams.weight = 1.0f
                    val isLastButton = if (buttonIndex == rowButtons.lastIndex) 1 else 0
                    buttonParams.setMarginStart(0)
                    buttonParams.topMargin = 0
                    val endMargin: Int
                    if (isLastButton == 0) {
                        val endContext = footer.getContext()
                        endMargin = 8.dpToPx(endContext)
                    } else endMargin = 0
                    buttonParams.setMarginEnd(endMargin)
                    val bottomMargin: Int
                    if (isLastRow == 0) {
                        val bottomContext = footer.getContext()
                        bottomMargin = 8.dpToPx(bottomContext)
                    } else bottomMargin = 0
                    buttonParams.bottomMargin = bottomMargin
                    button.setLayoutParams(buttonParams)
                    // The settings and a FooterButtonClickListener built from them are passed to
                    // button.d.
                    button.d(buttonSettings, FooterButtonClickListener(0, footer, buttonSettings))
                    buttons.add(button)
                }
                // A single button goes straight into the container. Any other count, including
                // zero, is wrapped in a horizontal (orientation 0) row that is MATCH_PARENT wide
                // and WRAP_CONTENT tall.
                if (buttons.size == 1) {
                    val button = buttons[0]
                    (buttonsLazy.value as LinearLayout).addView(button)
                } else {
                    val rowContext = footer.getContext()
                    val rowLayout = LinearLayout(rowContext)
                    rowLayout.setLayoutParams(LinearLayout.LayoutParams(-1, -2))
                    rowLayout.setOrientation(0)
                    for (button in buttons) {
                        rowLayout.addView(button)
                    }
                    (buttonsLazy.value as LinearLayout).addView(rowLayout)
                }
            }
            footer.invalidate()
            val pagerAdapter = layerView.pagerAdapter
            val tabs = content.tabs
            // The pager adapter gets the new tabs before its card adapters are refreshed.
            pagerAdapter.tabs = tabs
            // cardAdapters maps each card adapter to its tab index. An adapter whose index is out
            // of range (getOrNull gives null) or whose tab has null cards keeps its old items.
            for (entry in pagerAdapter.cardAdapters.entries) {
                val cardAdapter = entry.key as CardListAdapter
                val tab = tabs.getOrNull((entry.value as Number).toInt()) as TabContent?
                if (tab != null) {
                    val cards = tab.cards
                    if (cards != null) {
                        cardAdapter.items = CardItemMapper.map(cards)
                        cardAdapter.notifyDataSetChanged()
                    }
                }
            }
            pagerAdapter.notifyDataSetChanged()
            // The tab strip counts as used only with more than one tab. A single tab hides it and
            // collapses the toolbar.
            val hasTabs = if (tabs.size > 1) 1 else 0
            val tabHeader = layerView.ucHeader
            val pager = layerView.ucContentViewPager
            val tabTitles = ArrayList<String>(tabs.size)
            for (tab in tabs as Iterable<TabContent>) {
                tabTitles.add(tab.title)
            }
            // The view from tabHeader.m() is linked to the pager with autoRefresh false, and
            // custom tab views are then attached to the tabs it created.
            tabHeader.m().setupWithViewPager(pager, false)
            val contentLazy = tabHeader.C
            if (hasTabs != 0) {
                val currentItem = pager.getCurrentItem()
                tabTitles.forEachIndexed { tabIndex, title ->
                    val tabLayout = tabHeader.m()
                    if (tabLayout != null) {
                        val tab = tabLayout.getTabAt(tabIndex)
                        if (tab != null) {
                            val tabContext = tabHeader.getContext()
                            val tabView = UCTextView(tabContext)
                            tabView.setText(title)
                            // The first two tabs get fixed view ids; later tabs get -1, which is
                            // View.NO_ID.
                            tabView.setId(
                                if (tabIndex != 0) {
                                    if (tabIndex != 1) -1
                                    else 2131363239
                                } else 2131363231
                            )
                            // ColorStateList uses the first state that matches: selected tabs take
                            // selectedTabColor and all others take text100. The color list is
                            // applied only when both colors are non-null.
                            val states = arrayOf(
                                intArrayOf(android.R.attr.state_selected),
                                intArrayOf(-android.R.attr.state_selected)
                            )
                            val selectedColor = colors.selectedTabColor
                            if (selectedColor != null) {
                                val defaultColor = colors.text100
                                if (defaultColor != null) {
                                    val stateColors = intArrayOf(selectedColor, defaultColor)
                                    tabView.setTextColor(ColorStateList(states, stateColors))
                                }
                            }
                            tabView.setAllCaps(false)
                            // Gravity 1 is CENTER_HORIZONTAL, and text size unit 2 is scaled
                            // pixels.
                            tabView.setGravity(1)
                            val fonts = theme.fonts
                            tabView.setTypeface(fonts.font)
                            tabView.setTextSize(2, fonts.sizes.body)
                            tab.setCustomView(tabView)
                            // Style 1 is Typeface.BOLD. Only the tab that matches the pager's
                            // current item at bind time is bolded.
                            if (currentItem == tabIndex) tabView.setTypeface(fonts.font, 1)
                            else tabView.setTypeface(fonts.font)
                        }
                    }
                }
                // With visible tabs the content sits flush at the top. Without tabs the strip is
                // hidden and the content gets an 8dp top margin.
                tabHeader.m().setVisibility(0)
                val contentParams = (contentLazy.value as View).getLayoutParams()
                (contentParams as ConstraintLayout.LayoutParams).topMargin = 0
            } else {
                tabHeader.m().setVisibility(8)
                val contentParams = (contentLazy.value as View).getLayoutParams()
                val marginParams = contentParams as ConstraintLayout.LayoutParams
                val topMarginContext = tabHeader.getContext()
                marginParams.topMargin = 8.dpToPx(topMarginContext)
            }
            val toolbarLazy = layerView.toolbarLazy
            val toolbar = toolbarLazy.value as Toolbar
            val toolbarParams = (toolbarLazy.value as Toolbar).getLayoutParams()
            // getDimension returns a float that is truncated to whole pixels. A height of 0
            // collapses the toolbar when there are no tabs.
            toolbarParams.height =
                if (hasTabs != 0) layerView.getResources().getDimension(2131166260).toInt()
                else 0
            toolbar.setLayoutParams(toolbarParams)
            val pendingIndex = layerView.pendingTabIndex
            // A pending tab index takes precedence over the content's initial index. Only indices
            // from 1 to size-1 are applied. With 3 tabs and an initial index of 2, the pager jumps
            // to item 2 without animation; with 0 or 3 it is left as it is.
            val selectedIndex = pendingIndex ?: content.initialTabIndex
            if (selectedIndex > 0 && selectedIndex < tabs.size) layerView.ucContentViewPager.setCurrentItem(selectedIndex, false)
            return@run
        }

        else -> run {
            // This branch expects a language code, a success callback and a failure callback.
            val language = p1 as String
            val onSuccess = p2 as Function1<Any?, Unit>
            val onFailure = p3 as Function1<Any?, Unit>
            val controller = owner as LanguageController
            // The raw callbacks are wrapped so results are reported through the controller.
            val successCallback = SdkCallback(3, controller, onSuccess)

            val errorCallback = ErrorCallback(controller, onFailure)

            val sdk = controller.sdk as SdkImpl
            val application = sdk.application
            val languageFacade = application.languageFacade.value as LanguageFacade
            // Asking for the already active language succeeds at once, without checking the
            // configuration or launching any work.
            if (language == languageFacade.activeLanguage) successCallback.invoke()
            else {
                // Primary languages are used when present, and fallback languages only when
                // primary is null. When both are null the list is empty, so every change except
                // one to the active language fails.
                val settings = (languageFacade.dependencies.settingsService.value as SettingsService).settings
                val primaryLanguages = settings.primaryLanguages
                val available: List<String>
                if (primaryLanguages != null) {
                    val options = (primaryLanguages.value as LanguageSettings).available as Iterable<Language>
                    // The list is presized to the collection's size, or to 10 when the options are
                    // a plain Iterable.
                    val codes = ArrayList<String>(if (options is Collection<*>) options.size else 10)
                    for (option in options) codes.add(option.isoCode)
                    available = codes
                } else {
                    val fallbackLanguages = settings.fallbackLanguages
                    if (fallbackLanguages == null) available = emptyList()
                    else {
                        val options = (fallbackLanguages.value as LanguageSettings).available as Iterable<Language>
                        val codes = ArrayList<String>(if (options is Collection<*>) options.size else 10)
                        for (option in options) codes.add(option.isoCode)
                        available = codes
                    }
                }
                // Codes are compared as exact strings, so "en" and "EN" do not match.
                if (!available.contains(language)) {
                    // The three message pieces are passed to a_2.n, and the result becomes the
                    // error message.
                    val message = androidx.compose.runtime.a_2.n(
                        "Cannot change the language to '",
                        language,
                        "' as it is not supported by your configuration. Please add it to your configuration at: Configuration Section > Setup Tab > Language Settings"
                    )
                    val error = SdkError(message, null, 0)
                    // An unsupported language is reported through the error callback, and no task
                    // is launched.
                    errorCallback.invoke(ErrorResult(error))
                } else {
                    // The language change runs through the dispatcher's launchUi. The success and
                    // failure handlers are attached to the returned task only after it is
                    // launched.
                    val task = application.getDispatcher().launchUi(ChangeLanguageBlock(languageFacade, sdk, language, null))
                    task.addCallback = SuccessHandler(17, sdk, successCallback)
                    task.errorCallback = FailureHandler(sdk, errorCallback, 0)
                }
            }
            // The language branch returns Unit, as the kind 0 branch does.
            Unit
        }
    }
}
