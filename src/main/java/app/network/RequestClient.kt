package app.network

import cmpdi.CmpLogger

/** The consent platform's request client; failed requests are told to [logger]. */
class RequestClient(@JvmField val logger: CmpLogger)
