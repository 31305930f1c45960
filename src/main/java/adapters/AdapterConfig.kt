package adapters

/** What an AdapterWrapper is made from (DispatchingLambda id 15). */
class AdapterConfig
