package app.state

import app.consent.ConsentSnapshot

/** The consent service's state: the snapshot the next save is built from. */
class ConsentState(@JvmField val snapshot: ConsentSnapshot)
