package app.holder

/** Holds one reference that a deferred action reads when it runs (the service it forwards to). */
class ReferenceHolder(@JvmField var reference: Any?)
