// Plain stand-in for the UID2 identity SDK's server client (not served by a registry), written from the app's callers.
package client

import logging.IdentityLogger

/** The identity server's client; the stand-in keeps its settings and sends nothing. */
class IdentityClient(val api: String, val url: String, val packageName: String, val logger: IdentityLogger)
