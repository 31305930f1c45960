// Plain stand-in for the consent platform SDK's layer models (not served by a registry), written from the app's callers.
package screens

import consent.ConsentAssets
import data.SessionData
import meta.SessionMeta

/** What the layers' screens are set up with: the session, the consent store, the session's meta data and the assets. */
class ScreenSetup(val session: SessionData, val store: Any?, val meta: SessionMeta, val assets: ConsentAssets)
