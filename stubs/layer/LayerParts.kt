// Plain stand-in for the consent platform SDK's layer models (not served by a registry), written from the app's callers.
package layer

import branding.PoweredBy
import consentui.ButtonSettings

class LayerParts(val poweredBy: PoweredBy?, val buttonRows: List<List<ButtonSettings?>>, val allButtons: List<ButtonSettings>)
