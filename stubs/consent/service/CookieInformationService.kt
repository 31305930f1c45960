// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package consent.service

/** The CMP's service that reads a device's cookie information; the app only hands it on. */
class CookieInformationService
