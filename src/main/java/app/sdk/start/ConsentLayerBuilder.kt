/*
 * Turns consent state and a layer request into the data that describes a two-layer consent banner,
 * picking one of three paths by the ordinal of the state's variant. Ordinal 0 hands off to a
 * mapper that the state creates, and ordinal 1 hands off to DefaultLayerMapper. Ordinal 2 builds
 * the TCF layout in place: it fetches TCF data and gives it, with settings, translations,
 * categories and services, to a first-layer mapper and a second-layer mapper. It then reads each
 * mapper's values back to build headers, button rows, sections and tabs, and joins both layers,
 * the labels and the customization into one LayerData. Several inputs are force-unwrapped, so the
 * matching state and request fields must be set before build is called.
 */
package app.sdk.start

import branding.PoweredBy
import buttons.ButtonLabels
import com.moloco.sdk.internal.publisher.G_2
import com.usercentrics.sdk.AdTechProvider
import com.usercentrics.sdk.models.settings.ServicesIdStrategy
import com.usercentrics.sdk.services.tcf.interfaces.TCFVendor
import consentui.ButtonCustomization
import consentui.ButtonSettings
import consentui.ButtonType
import consentui.LayerData
import consentui.ControllerIdInfo
import consentui.DetailEntry
import consentui.DetailsContent
import consentui.FirstLayerData
import consentui.FirstLayerHeader
import consentui.GeneralLabels
import consentui.LanguageOption
import consentui.LanguageSelector
import consentui.LayerInput
import consentui.LinkContent
import consentui.LinkItem
import consentui.LinkKind
import consentui.ListItem
import consentui.PolicyInfo
import consentui.PurposeDescription
import consentui.PurposeDetails
import consentui.PurposesTabContent
import consentui.Section
import consentui.ServiceData
import consentui.ServiceDetails
import consentui.ServiceLabels
import consentui.ServicesContent
import consentui.StorageLabels
import consentui.Tab
import consentui.TcfItem
import consentui.TextContent
import consentui.ToggleState
import consentui.VendorCountInfo
import consentui.VendorsTabContent
import customization.CustomizationData
import defaultlayer.DefaultLayerMapper
import languages.SupportedLanguages
import layer.LayerParts
import layout.LayerLabels
import layout.SecondLayerHeader
import retention.StorageEntryBuilder
import settingsmodel.CloseOption
import settingsmodel.TextAlignment
import shared.ValueBundle
import app.sort.MultiComparator
import storage.StorageInformation
import tcfmapping.TcfFirstLayerMapper
import tcfmapping.TcfSecondLayerMapper
import tcfmapping.TcfVendorDetails
import tcfmodel.LinkTarget
import tcfmodel.SpecialPurposeItem
import tcfmodel.TcfItems
import app.consent8.VendorProps as VendorEntry
import tcfmodel.VendorSorting
import tcfservice.TcfDataProvider
import vendorurls.findVendorUrl
import java.util.Locale

/**
 * Holds only the state and the request. Each call to build reads the state as it is at that
 * moment.
 */
internal class ConsentLayerBuilder(
    private val state: ConsentLayerState,
    private val request: LayerInput
) {
    /**
     * The ordinal of state.variant picks the path. Any ordinal other than 0, 1 or 2 throws
     * NoWhenBranchMatchedException. The TCF branch suspends while it waits for getTcfData.
     */
    suspend fun build(): LayerData = when (state.variant.ordinal) {
        // The state supplies the mapper for this variant, built from the same request.
        0 -> state.createMapper(request).map()
        1 -> {
            // The default input is read as a bundle whose second slot holds the customization and
            // whose third slot holds the labels. The casts throw ClassCastException if those slots
            // hold other types. The !! calls throw when the settings, the default input or the
            // legal-basis translations are absent.
            val content = state.servicesState.content
            val settingsData = state.settingsState.data!!
            val defaultInput = request.defaultInput!!
            val labels = defaultInput.third as ValueBundle
            val categories = content.categories
            // A missing enabled flag from the consent source is treated as disabled.
            val isEnabled = state.consentSource.current().enabled ?: false
            val tcTranslations = state.translationState.legalBasis!!
            val controllerId = request.controllerId
            val services = content.services
            val settings = settingsData.settings
            val customization = defaultInput.second as CustomizationData
            DefaultLayerMapper(
                settings, customization, labels, controllerId, categories,
                services, isEnabled, tcTranslations
            ).map()
        }
        2 -> {
            // The TCF service must be a TcfDataProvider here, or the cast throws.
            val tcfData = (state.tcfService as TcfDataProvider).getTcfData()
            val content = state.servicesState.content
            val settingsData = state.settingsState.data!!
            val tcTranslations = state.translationState.legalBasis!!
            val tcfInput = request.tcfInput!!
            val categories = content.categories
            val labels = tcfInput.labels as ValueBundle
            // A missing provider list becomes an empty one, so the providers section is skipped
            // later instead of failing.
            val adTechProviders = state.providerState.providers ?: emptyList()
            val settings = settingsData.settings
            val customization = tcfInput.customization as CustomizationData
            val services = content.services
            val controllerId = request.controllerId

            // Both mappers get the same TCF data, settings, customization, categories and
            // services. The code below reads values back from the mappers (tcfData, categories,
            // services, showToggles, customization), not from these locals.
            val firstLayerMapper = TcfFirstLayerMapper(settings, tcfData, customization, categories, services)
            val secondLayerMapper = TcfSecondLayerMapper(
                settings,
                tcfData,
                tcTranslations,
                customization,
                categories,
                services,
                labels,
                controllerId,
                adTechProviders
            )

            // TCF settings are required in this branch. A null here throws before any layer is
            // built.
            val t2 = settings.t!!

            val buttonLabels = ButtonLabels(t2.q, t2.r, t2.t, t2.s)
            // The request labels are nested bundles: the first slot is itself a bundle holding
            // general, storage and service labels in its first, second and third slots.
            val generalLabels = labels.first as ValueBundle
            val storageLabels = generalLabels.second as StorageInformation
            val serviceLabels = generalLabels.third as ServiceLabels
            val commonLabels = generalLabels.first as GeneralLabels
            val layerLabels = LayerLabels(storageLabels, commonLabels, buttonLabels, serviceLabels)

            // First layer
            val layout = t2.x ?: FirstLayerData.defaultLayout
            val manageLabel = t2.t
            // showToggles chooses between two first-layer designs. With toggles, the banner has a
            // save button and a manage-settings text link. Without toggles, it has a
            // manage-settings button and no such link.
            val showToggles = firstLayerMapper.showToggles
            val manageSettingsLink = if (showToggles) {
                LinkItem(manageLabel, null, LinkKind.MANAGE_SETTINGS, LinkTarget.MORE_INFORMATION_LINK)
            } else {
                null
            }
            val vendorListLink = LinkItem(t2.u, null, LinkKind.VENDOR_LIST, LinkTarget.MORE_INFORMATION_LINK)

            // The privacy policy and imprint links come first, then manage settings, then the
            // vendor list. Null links and links that report themselves empty are dropped, so a
            // missing imprint URL just shortens the list.
            val textLinks = listOfNotNull(
                LinkItem.fromUrl(settings.a.D, settings.f_3, LinkTarget.PRIVACY_POLICY_LINK),
                LinkItem.fromUrl(settings.a.C, settings.e, LinkTarget.IMPRINT_LINK),
                manageSettingsLink,
                vendorListLink
            ).filterNot { it.isEmpty() }

            // Message built from the configured first layer descriptions
            val builder = StringBuilder()
            // The vendor count comes from the first-layer mapper's TCF data, not from the data
            // fetched above.
            val layerTcfData = firstLayerMapper.tcfData
            val vendorCount = layerTcfData.h
            // Each configured text is trimmed and passed through G_2.o, and a null at any step
            // skips that part. The placeholder is replaced case-sensitively. For example, "We
            // share data with %VENDOR_COUNT% partners" with a count of 12 gives "We share data
            // with 12 partners".
            t2.Z?.trim()?.let { G_2.o(it) }?.let { template ->
                builder.append(template.replace("%VENDOR_COUNT%", vendorCount.toString(), false))
            }

            // A part is joined with a single space only when text came before it, so a missing
            // first part leaves no leading space.
            t2.a0?.trim()?.let { G_2.o(it) }?.let {
                if (builder.isNotEmpty()) builder.append(" ")
                builder.append(it)
            }

            t2.c0?.trim()?.let { G_2.o(it) }?.let {
                if (builder.isNotEmpty()) builder.append(" ")
                builder.append(it)
            }

            // The notice text is added only when its flag is set and the trimmed text is not
            // blank. Two line breaks separate it from earlier text. Parts "A" and "B" with notice
            // "N" give "A B<br><br>N"; the notice alone gives just "N".
            val noticeLabel = t2.J?.trim() ?: ""
            if (t2.I && !noticeLabel.isBlank()) {
                if (builder.isNotEmpty()) builder.append("<br><br>")
                builder.append(noticeLabel)
            }
            val message = builder.toString()

            // When first-layer settings are absent, the alignment falls back to the mapper's
            // default, and the close-with-icon flag stays null rather than false.
            val firstLayer = settings.v
            val alignment = firstLayer?.b ?: TcfFirstLayerMapper.defaultAlignment
            val logoUrl = settings.u?.a
            val closeWithIcon = firstLayer?.d?.let { it == CloseOption.ICON }
            val header = FirstLayerHeader(
                t2.a, null, message, textLinks, alignment, logoUrl, null, closeWithIcon, settings.a.h0
            )

            // The button styles in the mapper's customization must be a ButtonCustomization. Each
            // button takes its own style from it.
            val buttonCustomization = firstLayerMapper.customization.buttonStyles as ButtonCustomization
            val manageButton = if (showToggles) {
                null
            } else {
                ButtonSettings(manageLabel, ButtonType.MANAGE_SETTINGS, buttonCustomization.manageSettings)
            }
            val saveButton = if (showToggles) {
                ButtonSettings(t2.s, ButtonType.SAVE_SETTINGS, buttonCustomization.saveSettings)
            } else {
                null
            }
            // The deny button is hidden only when the flag is exactly true; null or false keeps
            // it.
            val denyButton = if (t2.L == true) {
                null
            } else {
                ButtonSettings(t2.r, ButtonType.DENY_ALL, buttonCustomization.denyAll)
            }
            val acceptButton = ButtonSettings(t2.q, ButtonType.ACCEPT_ALL, buttonCustomization.acceptAll)
            // The powered-by footer label is fixed text and appears only when the settings flag is
            // on.
            val poweredBy = if (settings.l) PoweredBy("Powered by Usercentrics Consent Management", 7) else null
            // Rows are built in a fixed order: deny and accept together, then an empty row, then
            // save, then manage. listOfNotNull drops only rows for which G_2.t returns null.
            val buttonRows = listOfNotNull(
                G_2.t(denyButton, acceptButton),
                G_2.t(null),
                G_2.t(saveButton),
                G_2.t(manageButton)
            )
            // A flat list of every present button, in manage, save, deny, accept order, with
            // absent buttons removed.
            val allButtons = G_2.t(manageButton, null, saveButton, denyButton, acceptButton).filterNotNull()
            val footer = LayerParts(poweredBy, buttonRows, allButtons)

            val firstLayerSections = ArrayList<Section>()
            val stacks = firstLayerMapper.stacks
            // Each section below is created only when its source list is non-empty. Sections are
            // appended in this order: purposes, special purposes, special features, categories.
            val purposesSection = if (layerTcfData.b.isEmpty()) {
                null
            } else {
                // Purpose items take the toggle and legitimate-interest flags from the mapper.
                // Stacks with no purposes are skipped, and each remaining stack is mapped against
                // the purpose items.
                val purposeItems = TcfItems.purposes(layerTcfData).map {
                    TcfItem(it, showToggles, firstLayerMapper.showLegitimateInterest)
                }
                val stackItems = stacks.value
                    .filter { !(it.stack.purposes as Collection<*>).isEmpty() }
                    .map { firstLayerMapper.mapStack(it, it.stack.purposes, purposeItems) }
                firstLayerMapper.createSection(t2.i, purposeItems, stackItems)
            }
            if (purposesSection != null) firstLayerSections.add(purposesSection)

            val specialPurposes = layerTcfData.d
            val specialPurposesSection = if (specialPurposes.isEmpty()) {
                null
            } else {
                // Special purposes are sorted before they are wrapped. They get no toggle flag and
                // no stacks.
                val specialPurposeItems = specialPurposes
                    .sortedWith(MultiComparator(23))
                    .map { SpecialPurposeItem(it) }
                    .toList()
                    .map { TcfItem(it) }
                firstLayerMapper.createSection(t2.n, specialPurposeItems, emptyList())
            }
            if (specialPurposesSection != null) firstLayerSections.add(specialPurposesSection)

            val specialFeaturesSection = if (layerTcfData.c.isEmpty()) {
                null
            } else {
                // Special features follow the purposes pattern, but use each stack's special
                // features instead.
                val specialFeatureItems = TcfItems.specialFeatures(layerTcfData).map { TcfItem(it, showToggles) }
                val stackItems = stacks.value
                    .filter { !(it.stack.specialFeatures as Collection<*>).isEmpty() }
                    .map { firstLayerMapper.mapStack(it, it.stack.specialFeatures, specialFeatureItems) }
                firstLayerMapper.createSection(t2.m, specialFeatureItems, stackItems)
            }
            if (specialFeaturesSection != null) firstLayerSections.add(specialFeaturesSection)

            // Categories appear only when the flag is off, the mapper has categories, and pairing
            // them with services leaves at least one entry. If any check fails, there is no
            // section.
            val categoriesSection = if (!t2.V) {
                val layerCategories = firstLayerMapper.categories
                if (!layerCategories.isEmpty()) {
                    val categoryList = TcfItems.categoriesWithServices(layerCategories, firstLayerMapper.services)
                    if (!categoryList.isEmpty()) {
                        val categoryItems = categoryList.map {
                            // Without toggles, the item is built with an extra 0 argument; with
                            // toggles, the shorter constructor is used.
                            if (!showToggles) ListItem(it, null, null, 0) else ListItem(it, null, null)
                        }
                        Section(t2.g, categoryItems)
                    } else {
                        null
                    }
                } else {
                    null
                }
            } else {
                null
            }
            if (categoriesSection != null) firstLayerSections.add(categoriesSection)

            val firstLayerData = FirstLayerData(layout, header, footer, firstLayerSections)

            // Second layer header
            val secondSettings = secondLayerMapper.settings
            // The second layer reads its settings from the second-layer mapper and also requires
            // TCF settings there.
            val secondTcf2 = secondSettings.t!!
            // Unlike the first layer, the only links here are privacy policy and imprint, and the
            // alignment is fixed to left.
            val secondLinks = listOf(
                LinkItem.fromUrl(secondSettings.a.D, secondSettings.f_3, LinkTarget.PRIVACY_POLICY_LINK),
                LinkItem.fromUrl(secondSettings.a.C, secondSettings.e, LinkTarget.IMPRINT_LINK)
            ).filterNot { it.isEmpty() }
            val description = secondTcf2.b0?.trim() ?: ""
            val secondAlignment = TextAlignment.LEFT

            // Only languages known to the SDK are offered
            val languages = ArrayList<LanguageOption>()
            // A language is kept when its upper-cased code is in SupportedLanguages.codes or
            // SupportedLanguages.find resolves it; otherwise it is skipped. The kept code keeps
            // its original casing.
            for (language in secondSettings.q as List<String>) {
                if (!SupportedLanguages.codes.contains(language.uppercase(Locale.ROOT))) {
                    if (SupportedLanguages.find(language.uppercase(Locale.ROOT)) == null) {
                        continue
                    }
                }
                languages.add(LanguageOption(language))
            }
            val sortedLanguages = languages.sortedWith(MultiComparator(9))
            // With zero or one language there is nothing to choose, so no selector is shown. With
            // ["de", "en"], the selector lists both and also gets a LanguageOption built from
            // another settings value.
            val languageSelector = if (sortedLanguages.size <= 1) {
                null
            } else {
                LanguageSelector(sortedLanguages, LanguageOption(secondSettings.d))
            }
            val secondLogoUrl = secondSettings.u?.a
            val secondHeader = SecondLayerHeader(
                secondTcf2.b, description, secondLinks, secondAlignment, secondLogoUrl, languageSelector
            )

            // Second layer footer
            val secondButtonCustomization = secondLayerMapper.customization.buttonStyles as ButtonCustomization
            // The second-layer deny button depends on a different settings flag than the first
            // layer's. This layer never has a manage-settings button.
            val secondDenyButton = if (secondTcf2.M) {
                null
            } else {
                ButtonSettings(secondTcf2.r, ButtonType.DENY_ALL, secondButtonCustomization.denyAll)
            }
            val secondAcceptButton = ButtonSettings(
                secondTcf2.q, ButtonType.ACCEPT_ALL, secondButtonCustomization.acceptAll
            )
            val secondShowToggles = secondLayerMapper.showToggles
            val secondSaveButton = if (secondShowToggles) {
                ButtonSettings(secondTcf2.s, ButtonType.SAVE_SETTINGS, secondButtonCustomization.saveSettings)
            } else {
                null
            }
            val secondPoweredBy = if (secondSettings.l) {
                PoweredBy("Powered by Usercentrics Consent Management", 7)
            } else {
                null
            }
            // Same row layout as the first layer, with the manage slot always empty.
            val secondButtonRows = listOfNotNull(
                G_2.t(secondDenyButton, secondAcceptButton),
                G_2.t(null),
                G_2.t(secondSaveButton),
                G_2.t(null)
            )
            val secondAllButtons = G_2.t(null, null, secondSaveButton, secondDenyButton, secondAcceptButton)
                .filterNotNull()
            val secondFooter = LayerParts(secondPoweredBy, secondButtonRows, secondAllButtons)

            // Second layer: purposes tab
            val purposeSections = ArrayList<Section>()
            val secondTcfData = secondLayerMapper.tcfData
            val vendorsLabel = secondTcf2.d
            val illustrationsTitle = secondTcf2.F

            // Purpose items here are created with the toggle flag off; any toggles come from
            // createToggles. Each item's details hold its description and illustrations under the
            // illustrations title, plus its vendor count as text (for example, 5 becomes "5") next
            // to the vendors label.
            val purposeItems: List<ListItem> = if (secondTcfData.b.isEmpty()) {
                emptyList()
            } else {
                TcfItems.purposes(secondTcfData)
                    .map { TcfItem(it, false, secondLayerMapper.showLegitimateInterest) }
                    .map { item ->
                        val purposeDescription = PurposeDescription(illustrationsTitle, item.description, item.illustrations)
                        val vendorCountInfo = VendorCountInfo(vendorsLabel, item.vendorCount.toString())
                        val details = PurposeDetails(purposeDescription, vendorCountInfo)
                        val toggles = if (secondShowToggles) secondLayerMapper.createToggles(item) else null
                        ListItem(item, details, toggles)
                    }
            }
            val secondPurposesSection = if (purposeItems.isEmpty()) null else Section(secondTcf2.i, purposeItems)
            if (secondPurposesSection != null) purposeSections.add(secondPurposesSection)

            val secondSpecialPurposes = secondTcfData.d
            val specialPurposeItems: List<ListItem> = if (secondSpecialPurposes.isEmpty()) {
                emptyList()
            } else {
                // Special purposes and features are not sorted and have no toggles. Each uses the
                // id from ServicesIdStrategy and a description built from its own text and
                // illustrations.
                secondSpecialPurposes.map { purpose ->
                    val itemId = ServicesIdStrategy.id(purpose)
                    val purposeDescription = PurposeDescription(illustrationsTitle, purpose.a, purpose.b)
                    ListItem(itemId, purpose.d, null, null, purposeDescription, null, 96)
                }
            }
            val secondSpecialPurposesSection = if (specialPurposeItems.isEmpty()) {
                null
            } else {
                Section(secondTcf2.n, specialPurposeItems)
            }
            if (secondSpecialPurposesSection != null) purposeSections.add(secondSpecialPurposesSection)

            val features = secondTcfData.a
            val featureItems: List<ListItem> = if (features.isEmpty()) {
                emptyList()
            } else {
                features.map { feature ->
                    val itemId = ServicesIdStrategy.id(feature)
                    val purposeDescription = PurposeDescription(illustrationsTitle, feature.a, feature.b)
                    ListItem(itemId, feature.d, null, null, purposeDescription, null, 96)
                }
            }
            val featuresSection = if (featureItems.isEmpty()) null else Section(secondTcf2.e, featureItems)
            if (featuresSection != null) purposeSections.add(featuresSection)

            val specialFeatureItems: List<ListItem> = if (secondTcfData.c.isEmpty()) {
                emptyList()
            } else {
                // Special features take their toggle flag from the second-layer setting, but get
                // no separate toggle object, only a description.
                TcfItems.specialFeatures(secondTcfData)
                    .map { TcfItem(it, secondShowToggles) }
                    .map { item ->
                        val purposeDescription = PurposeDescription(illustrationsTitle, item.description, item.illustrations)
                        ListItem(item, purposeDescription, null)
                    }
            }
            val secondSpecialFeaturesSection = if (specialFeatureItems.isEmpty()) {
                null
            } else {
                Section(secondTcf2.m, specialFeatureItems)
            }
            if (secondSpecialFeaturesSection != null) purposeSections.add(secondSpecialFeaturesSection)

            val secondCategories = secondLayerMapper.categories
            val secondServices = secondLayerMapper.services
            val categoryItems: List<ListItem> = if (secondCategories.isEmpty()) {
                emptyList()
            } else {
                // Each category lists its services, with each service's consent state from the
                // mapper. Without toggles, services are built with true and 2 and the item gets an
                // extra 0. With toggles, they are built with false and 6 and the shorter
                // constructor is used.
                TcfItems.categoriesWithServices(secondCategories, secondServices).map { category ->
                    if (!secondShowToggles) {
                        val serviceDetails = (category.services as Iterable<ServiceData>).map { service ->
                            val consentState = secondLayerMapper.consentStateFor(service.consent)
                            ServiceDetails(service, null, true, secondSettings.B, consentState, 2)
                        }
                        ListItem(category, ServicesContent(serviceDetails), category.category.description, 0)
                    } else {
                        val serviceDetails = (category.services as Iterable<ServiceData>).map { service ->
                            val consentState = secondLayerMapper.consentStateFor(service.consent)
                            ServiceDetails(service, null, false, secondSettings.B, consentState, 6)
                        }
                        ListItem(category, ServicesContent(serviceDetails), category.category.description)
                    }
                }
            }
            val secondCategoriesSection = if (categoryItems.isEmpty()) null else Section(secondTcf2.g, categoryItems)
            if (secondCategoriesSection != null) purposeSections.add(secondCategoriesSection)

            // The purposes tab holds whichever of the five sections were non-empty, in the order
            // they were added.
            val purposesTab = Tab(secondTcf2.c, PurposesTabContent(purposeSections))

            // Second layer: vendors tab
            val vendorSections = ArrayList<Section>()
            // Vendors, services and providers become up to three sections of the vendors tab, in
            // that order.
            val vendors = secondTcfData.f
            val secondLabels = secondLayerMapper.labels
            val vendorsSection = if (vendors.isEmpty()) {
                null
            } else {
                // Vendors are ordered with VendorSorting.comparator. When wrapped, null flags on a
                // vendor default to false and true respectively. Each wrapped vendor is combined
                // with settings and labels into TcfVendorDetails.
                val vendorItems = (G_2.w(vendors, VendorSorting.comparator) as List<TCFVendor>)
                    .map { VendorEntry(it.a ?: false, it.e ?: true, it) }
                    .map { TcfVendorDetails(it, secondSettings, secondLabels) }
                    .map { details ->
                        val item = details.item
                        val vendorSettings = details.settings
                        val claimLabel = vendorSettings.a.l
                        val vendorLabels = details.labels
                        val claimText = vendorLabels.second as String
                        // The claim entry needs a non-blank label, non-blank text, and the
                        // vendor's flag set to exactly true.
                        val hasClaimTexts = !claimLabel.isBlank() && !claimText.isBlank()
                        val vendor = details.vendor
                        val claimEntry = if (vendor.t == true && hasClaimTexts) {
                            DetailEntry(claimLabel, TextContent(claimText))
                        } else {
                            null
                        }
                        // The privacy policy and legitimate-interest entries appear only when the
                        // vendor's URL lookup returns a result holding the matching URL.
                        val privacyPolicyEntry = findVendorUrl(vendor, vendorSettings)?.b?.let { url ->
                            DetailEntry(vendorSettings.a.D, LinkContent(url))
                        }
                        val legitimateInterestEntry = findVendorUrl(vendor, vendorSettings)?.c?.let { url ->
                            val tcfSettings = details.tcfSettings()
                            DetailEntry(tcfSettings.D, LinkContent(url))
                        }
                        // The max age is widened to Long for StorageInformation; null stays null.
                        val maxAgeSeconds = vendor.o?.toLong()
                        val storageInformation = StorageInformation(
                            maxAgeSeconds, vendor.p, vendor.q, null, vendor.r, vendor.s,
                            vendorLabels.third as StorageLabels
                        )
                        val storageEntry = StorageEntryBuilder(storageInformation, false).build()
                        // The entry order here is the display order. Null entries are dropped, so
                        // missing details leave no gaps.
                        val entries = listOfNotNull(
                            details.e,
                            details.h,
                            details.i,
                            details.j,
                            details.k,
                            details.f,
                            claimEntry,
                            privacyPolicyEntry,
                            legitimateInterestEntry,
                            storageEntry,
                            details.g
                        )
                        val serviceDetails = ServiceDetails(
                            item.id, null, entries, null, null, null, null, null, null, null, null, null, null,
                            null, null, null, null, null, false, 524282
                        )
                        // Toggles exist only when the second layer shows toggles.
                        val toggles = if (secondShowToggles) secondLayerMapper.createToggles(item) else null
                        ListItem(item, DetailsContent(serviceDetails), toggles)
                    }
                // The section title is the template formatted with the item count; for example, 3
                // vendors passes "3".
                val title = TcfSecondLayerMapper.formatCount(secondTcf2.f_3, vendorItems.size.toString())
                Section(title, vendorItems)
            }
            if (vendorsSection != null) vendorSections.add(vendorsSection)

            val servicesSection = if (secondServices.isEmpty()) {
                null
            } else {
                // Hidden services are left out of the list and out of the count in the title.
                val serviceItems = (secondServices as Iterable<ServiceData>)
                    .filter { !it.isHidden }
                    .map { service ->
                        val usesCookies = service.usesCookies
                        // A storage entry is built only when cookie use or cookie max age is
                        // known.
                        val storageEntry = if (usesCookies == null && service.cookieMaxAge == null) {
                            null
                        } else {
                            val storageLabels = secondLabels.third as StorageLabels
                            val storageInformation = StorageInformation(
                                service.cookieMaxAge, usesCookies, service.deviceStorageUrl,
                                service.deviceStorage, null, null, storageLabels
                            )
                            StorageEntryBuilder(storageInformation, true).build()
                        }
                        val consentState = secondLayerMapper.consentStateFor(service.consent)
                        val serviceDetails = ServiceDetails(service, storageEntry, false, secondSettings.B, consentState, 4)
                        // The toggle reflects whether the service is essential and whether consent
                        // is given.
                        val toggle = if (secondShowToggles) {
                            ToggleState(service.isEssential, service.consent.given)
                        } else {
                            null
                        }
                        ListItem(service, toggle, DetailsContent(serviceDetails))
                    }
                val title = TcfSecondLayerMapper.formatCount(secondTcf2.h, serviceItems.size.toString())
                Section(title, serviceItems)
            }
            if (servicesSection != null) vendorSections.add(servicesSection)

            val providers = secondLayerMapper.adTechProviders
            val providersSection = if (providers.isEmpty()) {
                null
            } else {
                // Each provider is listed with its name, an empty description, and a toggle from
                // its own consent value. Its details hold only a policy entry built from the
                // provider's fields.
                val providerItems = (providers as Iterable<AdTechProvider>).map { provider ->
                    val itemId = ServicesIdStrategy.id(provider)
                    val name = provider.b
                    val detailsId = ServicesIdStrategy.id(provider)
                    val policyInfo = PolicyInfo("", "", "", provider.c)
                    val serviceDetails = ServiceDetails(
                        detailsId, null, null, null, null, null, null, null, null, null, null, null, policyInfo,
                        null, null, null, null, null, false, 520190
                    )
                    val toggle = ToggleState(false, provider.d)
                    ListItem(itemId, name, "", toggle, DetailsContent(serviceDetails), null, 96)
                }
                val titleTemplate = secondTcf2.i0
                // Without a title template, the providers section has no title.
                val title = if (titleTemplate != null) {
                    TcfSecondLayerMapper.formatCount(titleTemplate, providerItems.size.toString())
                } else {
                    null
                }
                Section(title, providerItems)
            }
            if (providersSection != null) vendorSections.add(providersSection)

            // The last vendors section also carries the legal basis entry and the controller id
            val lastSection = vendorSections.lastOrNull()
            // The legal-basis item and the controller id go into whichever section ended up last.
            // If all three vendor-tab sections are empty, neither is shown. The items are copied
            // into a new mutable list and the section is replaced, keeping its title.
            if (lastSection != null) {
                val items = (lastSection.items as Collection<ListItem>).toMutableList()
                val legalBasis = secondLayerMapper.legalBasis
                val legalLabels = legalBasis.a
                val legalDescription = PurposeDescription("", legalLabels.g, "")
                items.add(ListItem("", legalLabels.h, null, null, legalDescription, null, null))
                val controllerIdInfo = ControllerIdInfo(legalBasis.a.f, secondLayerMapper.controllerId)
                vendorSections[vendorSections.lastIndex] = Section(lastSection.title, items, controllerIdInfo)
            }

            // The vendors tab uses the same label that sits next to vendor counts in the purpose
            // details.
            val vendorsTab = Tab(vendorsLabel, VendorsTabContent(vendorSections))
            val tabs = listOf(purposesTab, vendorsTab)
            val secondLayerData = ValueBundle(secondHeader, secondFooter, tabs, 23)
            // The result combines the TCF input's customization, the combined labels, and both
            // layers.
            LayerData(customization, layerLabels, firstLayerData, secondLayerData)
        }
        else -> throw NoWhenBranchMatchedException()
    }
}
