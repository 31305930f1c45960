// Plain stand-in for Firebase Messaging's auto-init change handler, which the library keeps private; called members only.
package autoinit

/** Told when the data-collection default changes; the stand-in's event bus never sends that. */
class AutoInitHandler(@JvmField val owner: Any)
