// Plain stand-in for the EvtaVio audio ad SDK's callback type (not served by a registry), written from the app's callers.
package com.evtavio.sdk.interfaces.managers

/** The app's listener for the SDK's ad events; the app overrides none of them. */
interface IEvtavioCallback
