// Plain stand-in for the consent platform SDK's layer models (not served by a registry), written from the app's callers.
package customization

/** The customization of a layer; buttonStyles holds a consentui.ButtonCustomization. */
class CustomizationData(val buttonStyles: Any? = null)
