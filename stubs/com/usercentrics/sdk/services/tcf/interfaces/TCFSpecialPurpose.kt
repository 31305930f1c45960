// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.services.tcf.interfaces

/** A TCF item shown on the second layer; the app passes it through without reading it. */
class TCFSpecialPurpose
