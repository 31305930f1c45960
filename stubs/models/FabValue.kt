// Plain stand-in for the consent platform SDK's first-layer model (not served by a registry), written from the app's callers.
package models

import ads.SdkBridge
import app.handler.EventHandler
import callback.ConsentCallbackData

/** The first layer's view data: what the layer callback was handed, its predefined UI and its coordinator. */
class FabValue(val data: ConsentCallbackData, val predefinedUi: SdkBridge, val coordinator: EventHandler)
