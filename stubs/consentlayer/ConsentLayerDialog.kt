// Plain stand-in for the consent platform SDK's layer dialog (not served by a registry), written from the app's callers.
package consentlayer

import ads.LanguageController
import ads.SdkBridge
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import api.SdkHelper
import app.actions.SecondLayerBinder
import app.actions.SecondLayerContent
import app.actions.SecondLayerView
import app.actions.TabContent
import app.config.SettingsService
import app.consent8.LinkSettings
import app.consent8.UsercentricsConsentUserResponse
import app.coroutines.TaskDispatcher
import app.core.AdditionalConsentMode
import app.core.SdkApplication
import app.core.SdkImpl
import app.footer.ButtonPressHandler
import app.footer.FooterSettings
import app.footer.FooterToggleState
import app.footer.FooterViewModel
import app.handler.EventHandler
import app.interaction.Initiator
import app.language.LanguageFacade
import app.parcel.FeatureHub
import app.settings.AriaLabels
import app.settings.Language
import app.settings.LanguageItem
import app.settings.LanguageSettings
import app.ui.consent.ConsentPanelView
import app.ui.consent.FirstLayerViewModel
import app.util.JsonUtils
import cmpdi.CmpLogger
import cmplayer.LayerSettingsSource
import cmpvariant.ConsentVariant
import com.usercentrics.sdk.models.settings.PredefinedUIFirstLayerHeaderSettings
import com.usercentrics.sdk.models.settings.PredefinedUIHtmlLinkType
import consent.ConsentDialog
import consent.ConsentSdkApi
import consent.predefined.PredefinedUIButton
import consent.predefined.PredefinedUIButtonType
import dialogs.DialogHost
import kotlinx.coroutines.Dispatchers
import secondlayer.HeaderSettings
import secondlayer.LanguageCode
import secondlayer.LanguageSelection
import secondlayer.LayerCallbacks
import secondlayer.LayerController
import secondlayer.LayerLabels
import secondlayer.LayerSession
import secondlayer.LayerViewModel
import secondlayer.ParentViewModel
import secondlayer.ResponseChannel
import theme.UCButtonCustomization
import theme.UCButtonTheme
import theme.UCColorPalette
import theme.UCFontSizes
import theme.UCFontTheme
import theme.UCThemeData
import ui.banner.UCButtonSettings
import V6.FirstLayerFooterSettings
import V6.k0_2
import variants.UcLayerType

/**
 * The layer dialog: with [showLayers] on (a test's own switch; off by default, when a layer closes
 * with no interaction) it shows the app's first layer (ConsentPanelView) or second layer
 * (SecondLayerView) in a dialog. The user's answer is stored as the CMP's consents and heard by
 * the banner's listener. No network: one language pair, no services beyond the CMP's consents.
 */
class ConsentLayerDialog(private val banner: FeatureHub, private val service: ConsentSdkApi, activity: Context) {
    /** The layers' views are AppCompat and Material views: they take the layers' AppCompat theme over the activity's. */
    private val context: Context = ContextThemeWrapper(activity, app.R.style.UcLayerTheme)
    /**
     * Every colour, font and button style here is fixed, with no customization read from settings;
     * the SDK's layers take their theme from the customization in the CMP's settings instead.
     */
    private val theme = UCThemeData(
        UCColorPalette(Color.BLACK, Color.DKGRAY, Color.LTGRAY, Color.WHITE, Color.WHITE, Color.WHITE, Color.BLUE, Color.BLUE, null, Color.LTGRAY),
        UCFontTheme(Typeface.DEFAULT, Typeface.DEFAULT_BOLD, UCFontSizes(14f, 14f)),
        null,
        UCButtonCustomization(Color.WHITE, Color.BLUE, 4).let { UCButtonTheme(it, it, it, it, it) },
        0
    )
    private val languages = lazy {
        SettingsService(SettingsService.Settings(lazyOf(LanguageSettings(listOf(Language("en"), Language("de")))), null, false))
    }
    private val sdk = SdkImpl(
        SdkApplication(
            lazyOf(LanguageFacade(LanguageFacade.Dependencies(languages), "en")),
            TaskDispatcher(Dispatchers.Main, Dispatchers.Main),
            languages,
            lazyOf(AdditionalConsentMode(null)),
            null,
            CmpLogger()
        )
    ).apply { consents = service.consents }
    private val predefinedUi = SdkBridge(sdk, ConsentVariant.DEFAULT, service.getControllerId(), 0)
    private val dialog = Dialog(context)
    private val ucDialog = ConsentDialog(dialog)
    private val host = DialogHost().apply {
        dialog = ucDialog
        callback = { result: Any? ->
            (result as UsercentricsConsentUserResponse?)?.let { service.consents = it.consents }
            banner.responseListener?.invoke(result as UsercentricsConsentUserResponse?)
        }
    }
    private val coordinator = EventHandler(host, 0)
    private val container = FrameLayout(context)

    fun show(layer: UcLayerType) {
        ucDialog.binding = ConsentDialog.Binding(container)
        ucDialog.onLinkClick = { showSecondLayer(it.index ?: 0) }
        if (layer == UcLayerType.SECOND_LAYER) showSecondLayer(0) else showFirstLayer()
        dialog.setContentView(container)
        dialog.show()
    }

    private fun buttons(vararg types: PredefinedUIButtonType) = listOf(types.map { PredefinedUIButton(it.name, it) })

    private fun showFirstLayer() {
        val header = PredefinedUIFirstLayerHeaderSettings("Privacy", false, "We use cookies.", null, "", emptyList(), null, null)
        val buttons = buttons(PredefinedUIButtonType.ACCEPT_ALL, PredefinedUIButtonType.DENY_ALL, PredefinedUIButtonType.MORE)
        val viewModel = FirstLayerViewModel(
            LayerSettingsSource(), k0_2(header, FirstLayerFooterSettings(false, null, buttons, buttons), emptyList()),
            predefinedUi, SdkHelper(), theme, null, LinkSettings.BOTH, coordinator, SdkBridge(0, false), false,
            AriaLabels("Logo", "Close", "Language"), null
        )
        container.removeAllViews()
        container.addView(ConsentPanelView(context, theme, 0f, viewModel))
    }

    private fun showSecondLayer(tab: Int) {
        val view = SecondLayerView(context, theme)
        view.pendingTabIndex = tab
        container.removeAllViews()
        container.addView(view)
        SecondLayerBinder(view, 0).invoke(
            SecondLayerContent(listOf(TabContent("Categories", emptyList<Any>()), TabContent("Services", emptyList<Any>())), 0),
            headerModel(view), footerModel()
        )
    }

    /**
     * Only accept-all and deny-all lead to an answer here, and any other button type does nothing;
     * the SDK's second layer also saves the toggles the user changed.
     */
    private fun answer(type: Any?) {
        when (type) {
            ui.banner.ButtonType.ACCEPT_ALL -> coordinator.clearDialogState(JsonUtils.toUserResponse(predefinedUi.acceptAll(Initiator.SECOND_LAYER)))
            ui.banner.ButtonType.DENY_ALL -> coordinator.clearDialogState(JsonUtils.toUserResponse(predefinedUi.denyAll(Initiator.SECOND_LAYER)))
        }
    }

    private fun footerModel() = object : FooterViewModel {
        override val settings = FooterSettings(null, null)
        override val toggleState = FooterToggleState(false)
        override val buttonRows: Lazy<List<*>> = lazy {
            UCButtonSettings.buildButtons(false, buttons(PredefinedUIButtonType.ACCEPT_ALL, PredefinedUIButtonType.DENY_ALL), theme, SdkHelper())
        }
        override val buttonPressHandler = ButtonPressHandler { answer(it) }
    }

    private fun headerModel(view: SecondLayerView): LayerViewModel = object : LayerViewModel, ParentViewModel {
        val facade = sdk.application.languageFacade.value
        override val headerSettings = object : HeaderSettings {
            override fun layoutType(): Enum<*> = UcLayerType.FIRST_LAYER
            override fun getLanguage() = LanguageSelection(LanguageCode(facade.activeLanguage))
            override fun getContentDescription() = "Services and categories."
            override fun getTitle() = "Privacy settings"
        }
        override val logo: Lazy<Any?> = lazyOf(null)
        override val layerSettings = secondlayer.LayerSettings(LayerLabels(AriaLabels("Logo", "Close", "Language")))
        override val languages: Lazy<List<*>?> = lazyOf(listOf(LanguageItem("English", "en"), LanguageItem("Deutsch", "de")))
        override val parentViewModel: ParentViewModel get() = this
        override val controller = LayerController(LayerSession(null, service.getControllerId()), ResponseChannel { answer(it) })
        override val context: Context get() = this@ConsentLayerDialog.context
        override val theme: Any? get() = this@ConsentLayerDialog.theme
        override val callbacks = LayerCallbacks(SecondLayerBinder(LanguageController(sdk), 1))

        override fun onPredefinedUIHtmlLinkClick(type: PredefinedUIHtmlLinkType) {}

        override fun onLinkClicked(type: Any?) {}

        /** The layer is shown again, on the tab it was on, in the new language. */
        override fun onLanguageChanged() = showSecondLayer(view.ucContentViewPager.currentItem)
    }

    companion object {
        /** Off by default (a layer closes with no interaction); a test turns it on to answer through the layer's views. */
        @JvmStatic
        var showLayers = false
    }
}
