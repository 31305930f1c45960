package adapters

/** Wraps one AdapterConfig (DispatchingLambda id 15). */
class AdapterWrapper(@JvmField val config: AdapterConfig)
