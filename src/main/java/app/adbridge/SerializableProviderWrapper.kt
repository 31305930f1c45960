package app.adbridge

import java.io.Serializable

/** The once-asking wrapper of a provider that is itself Serializable. */
class SerializableProviderWrapper(provider: ValueProvider) : ProviderWrapper(provider), Serializable
