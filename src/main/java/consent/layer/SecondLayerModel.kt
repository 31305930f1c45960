/*
 * Builds the second-layer view model. AdapterContract.groupByCategory pairs the categories with
 * the services, and each pair becomes a CategoryItem. A settings flag read at construction decides
 * whether each category carries its own ServiceGroup or the model ends with a legal-basis footer
 * instead.
 */
package consent.layer

import app.consent8.AdapterContract
import app.playback.PlaybackController
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import com.usercentrics.sdk.v2.translation.data.LegalBasisLocalization
import customization.CustomizationData as SessionHolder
import position.LogoPosition
import viewmodel.CategoryItem
import viewmodel.LegalBasisInfo
import viewmodel.SecondLayerViewModel
import viewmodel.ServiceGroup
import viewmodel.ServiceItem
import viewmodel.ServiceLabels
import viewmodel.ServiceModel

internal class SecondLayerModel(
    private val settings: UsercentricsSettings,
    private val legalBasis: LegalBasisLocalization,
    private val customization: SessionHolder,
    private val controllerId: String,
    private val categories: List<MutableMap<String, Any?>?>,
    private val services: List<ServiceModel>,
    serviceLabels: ServiceLabels
) : PlaybackController(settings) {

    /**
     * Both flags are copied once at construction, so later changes to settings do not affect
     * models built afterwards.
     */
    private val showBannerLogo: Boolean = settings.b.c
    private val showCategoriesOnly: Boolean = settings.b.d

    fun buildViewModel(): SecondLayerViewModel {
        val zipped = AdapterContract.groupByCategory(categories, services)

        val categoryItems = zipped.map { data ->
            val groups = if (!showCategoriesOnly) {
                // Every service item gets the same toggle flag and position from settings. Only
                // the model and content differ per service.
                val items = data.services.map { service ->
                    ServiceItem(
                        model = service,
                        showToggle = showBannerLogo,
                        position = settings.B,
                        content = serviceContent(service.content)
                    )
                }
                ServiceGroup(items)
            } else {
                null
            }
            CategoryItem(
                props = data,
                group = groups,
                slug = data.category.slug
            )
        }

        // The header is always null. Items keep the order returned by groupByCategory.
        return SecondLayerViewModel(
            header = null,
            items = categoryItems,
            footer = if (showCategoriesOnly) LegalBasisInfo(legalBasis.a.f, controllerId) else null
        )
    }

    companion object SecondLayerModelCompanion {
        val defaultPosition: LogoPosition = LogoPosition.LEFT
    }
}
