/*
 * Builds the state for the consent banner's first layer from layerSettings: the title, messages,
 * logo, links, an optional toggle, buttons and categories. Most of these values are lazy, so each
 * is worked out on first read and then kept. consentState reads bucketData and firstLayerButtons,
 * so whether a toggle exists decides which buttons appear. Clicks go from onButtonClick and
 * onLinkItemClick into handleButtonAction and onLinkClicked. Those either pass predefinedUi's
 * acceptAll or denyAll result to coordinator.clearDialogState, or show a LinkClickEvent and track
 * a MORE_INFORMATION_LINK event. The handlers and resolveActiveLogo read two mutable flags,
 * defaultConsent and readMoreClicked.
 */
package app.ui.consent

import ads.SdkBridge
import android.content.Context
import api.SdkHelper
import app.actions.ActionCategory
import app.consent8.ConsentDialogController
import app.consent8.ConsentEventType
import app.consent8.ImageUrl
import app.consent8.LinkSettings
import app.consent8.LogoAlignment
import cmplayer.TcfLayerSettingsSource as NoOpLogger
import app.consent8.SdkActions
import app.handler.EventHandler
import app.interaction.Initiator
import cmplayer.LayerSettingsSource as AppUtils
import app.settings.AriaLabels
import app.util.JsonUtils
import app.utils.AppHelpers
import cmplayer.CardEntry
import com.usercentrics.sdk.models.settings.PredefinedUIFirstLayerHeaderSettings
import com.usercentrics.sdk.models.settings.PredefinedUIHtmlLinkType
import consent2.ComplianceWrapper
import consent2.ConsentEventTracker
import dialogs.DialogHost
import layout.LinkClickEvent
import theme.UCThemeData as ThemeData
import ui.banner.ButtonType
import ui.banner.UCButtonSettings
import Nc.v_2
import V6.I_2
import V6.J_2
import V6.k0_2
import n8.f

class FirstLayerViewModel internal constructor(
    private val layerSettingsHolder: AppUtils,
    val layerSettings: k0_2,
    private val predefinedUi: SdkBridge?,
    private val buttonLabels: SdkHelper,
    private val theme: ThemeData,
    logoUrl: ImageUrl?,
    private val linksSettings: LinkSettings,
    private val coordinator: EventHandler,
    private val secondaryUi: SdkBridge,
    private val dualLayer: Boolean,
    val ariaLabels: AriaLabels,
    fallbackLogoRes: Int?,
) {
    /**
     * Callers set this flag; while it is true, resolveActiveLogo returns the content description
     * even when a header logo exists.
     */
    var readMoreClicked = false
    /**
     * Starts at the same value as the toggle's initialValue. onLinkClicked sends it with each
     * LinkClickEvent, and OK and SAVE read it: true sends DENY_ALL and false sends ACCEPT_ALL.
     */
    var defaultConsent = layerSettings.c.a
    /**
     * The first read also resolves bucketData and firstLayerButtons. When a toggle exists,
     * forceDefault is true.
     */
    internal val consentState = lazy {
        UCButtonSettings.buildButtons(
            forceDefault = bucketData.value != null,
            defaultButtons = firstLayerButtons.value,
            theme = theme,
            buttonLabels = buttonLabels,
        )
    }
    val isTcfLayer: Lazy<Boolean> = lazy {
        // True only when the holder is an instance of NoOpLogger.
        layerSettingsHolder is NoOpLogger
    }
    val titleText: Lazy<UCFirstLayerTitle> = lazy {
        UCFirstLayerTitle(layerSettings.b.title)
    }
    /**
     * Requires layerSettings.b to be a PredefinedUIFirstLayerHeaderSettings, and yields null when
     * that object's b is null.
     */
    val headerLogo: Lazy<UCFirstLayerMessage?> = lazy {
        (layerSettings.b as PredefinedUIFirstLayerHeaderSettings).b?.let { UCFirstLayerMessage(it) }
    }
    val contentDescription: Lazy<UCFirstLayerMessage> = lazy {
        UCFirstLayerMessage(layerSettings.b.getContentDescription())
    }
    val headerDescription: Lazy<String?> = lazy {
        // The header settings are read again only when headerLogo exists, so a missing logo also
        // means a missing header description.
        if (headerLogo.value == null) {
            null
        } else {
            (layerSettings.b as PredefinedUIFirstLayerHeaderSettings).i
        }
    }
    val linkSet = lazy(SdkActions(5, logoUrl, this))
    val visibleLinks: Lazy<List<I_2>?> = lazy {
        // Only URL links are hidden. For example, three URL links with HIDDEN give an empty list,
        // which becomes null; a MANAGE_SETTINGS link would stay visible.
        val shouldHideLinks =
            linksSettings == LinkSettings.SECOND_LAYER_ONLY || linksSettings == LinkSettings.HIDDEN
        layerSettings.b.e().filterNot { shouldHideLinks && it.c == J_2.URL }
            .takeIf { it.isNotEmpty() }
    }
    val bucketData: Lazy<UCFirstLayerCCPAToggle?> = lazy {
        // Null unless layerSettings.c.c is a v_2. The toggle then takes its label from that v_2
        // and starts from layerSettings.c.a.
        val fileData = layerSettings.c
        val webviewCardSwitch = fileData.c as v_2? ?: return@lazy null
        UCFirstLayerCCPAToggle(
            label = webviewCardSwitch.b,
            initialValue = fileData.a
        )
    }
    private val firstLayerButtons = lazy {
        // dualLayer chooses layerSettings.c.e; otherwise layerSettings.c.d is used.
        if (dualLayer) {
            layerSettings.c.e
        } else {
            layerSettings.c.d
        }
    }
    val categories: Lazy<List<ActionCategory>?> = lazy {
        // Each category's actions are paired with secondaryUi's card switch for that action.
        // observeFlows runs once per category, after its entries are built. A list with no
        // categories becomes null.
        layerSettings.d
            .map { category ->
                ActionCategory(
                    name = category.a,
                    actions = category.b.map { action ->
                        CardEntry(
                            action,
                            secondaryUi.getCardSwitch(action),
                            secondaryUi
                        )
                    }.also {
                        secondaryUi.observeFlows()
                    },
                    null
                )
            }
            .takeIf { it.isNotEmpty() }
    }

    /**
     * Without a header logo this is always the content description. With one, the content
     * description replaces the logo only once readMoreClicked is set.
     */
    fun resolveActiveLogo(): UCFirstLayerMessage {
        return if (headerLogo.value == null) {
            contentDescription.value
        } else {
            // readMoreClicked swaps the header logo for the content description.
            if (readMoreClicked) {
                contentDescription.value
            } else {
                headerLogo.value!!
            }
        }
    }

    fun logoImageUrl(): ImageUrl? {
        val retrieved = layerSettings.b.b() ?: return null
        // Both null and blank strings give null; for example, "  " returns null.
        return if (!retrieved.isBlank()) ImageUrl(retrieved) else null
    }

    fun logoAlignment(): LogoAlignment? {
        // Each of f's three values maps to the LogoAlignment value with the same name, and null
        // stays null.
        return when (layerSettings.b.a()) {
            f.START -> LogoAlignment.START
            f.CENTER -> LogoAlignment.CENTER
            f.END -> LogoAlignment.END
            null -> null
        }
    }

    fun onLinkClicked(index: Int?) {
        val event = LinkClickEvent(
            index = index,
            defaultConsent = defaultConsent,
        )
        ((coordinator.target as DialogHost).dialog as ConsentDialogController?)?.show(event)
        // Falls back to a tracker that sends nothing when no event sink is set.
        val eventTracker = ComplianceWrapper.eventSink ?: ConsentEventTracker.NONE
        eventTracker.track(ConsentEventType.MORE_INFORMATION_LINK)
    }

    fun handleButtonAction(type: PredefinedUIHtmlLinkType) {
        // Dispatches on ordinal, so reordering PredefinedUIHtmlLinkType constants changes which action runs: 0 accepts
        // all, 1 denies all, 2 opens the link with no index.
        when (type.ordinal) {
            0 -> {
                val response = predefinedUi?.acceptAll(Initiator.FIRST_LAYER)
                // If predefinedUi is null, clearDialogState is still called, with null.
                coordinator.clearDialogState(response?.let { JsonUtils.toUserResponse(it) })
            }

            1 -> {
                val response = predefinedUi?.denyAll(Initiator.FIRST_LAYER)
                // Same flow as accept-all: the denyAll result, or null, is passed to
                // clearDialogState.
                coordinator.clearDialogState(response?.let { JsonUtils.toUserResponse(it) })
            }

            2 -> onLinkClicked(index = null)
            else -> {} // no actions defined
        }
    }

    internal fun onButtonClick(settings: UCButtonSettings) {
        // The first layer's buttons run the same actions as its text links.
        when (settings.type) {
            ButtonType.ACCEPT_ALL -> handleButtonAction(PredefinedUIHtmlLinkType.ACCEPT_ALL)
            ButtonType.DENY_ALL -> handleButtonAction(PredefinedUIHtmlLinkType.DENY_ALL)
            ButtonType.MORE -> handleButtonAction(PredefinedUIHtmlLinkType.MORE)
            // OK and SAVE keep the footer toggle's choice.
            ButtonType.OK, ButtonType.SAVE -> handleButtonAction(
                if (defaultConsent) PredefinedUIHtmlLinkType.DENY_ALL else PredefinedUIHtmlLinkType.ACCEPT_ALL
            )
        }
    }

    /** A link below the message: a URL opens in the browser, the others open the second layer (the vendor list on its second tab). */
    fun onLinkItemClick(context: Context, link: I_2) {
        when (link.c) {
            // A URL link with a null url does nothing.
            J_2.URL -> link.url?.let { AppHelpers.openUrl(context, it) }
            J_2.MANAGE_SETTINGS -> onLinkClicked(null)
            // VENDOR_LIST sends index 1 and MANAGE_SETTINGS sends null, and both use the current
            // defaultConsent.
            J_2.VENDOR_LIST -> onLinkClicked(1)
        }
    }
}
