// Plain stand-in for the consent platform SDK's layer models (not served by a registry), written from the app's callers.
package meta

/** What a layer shows about its configuration: settings id, version, language and the controller label. */
class SessionMeta(val settingsId: String, val version: String, val language: String, val controllerLabel: String)
