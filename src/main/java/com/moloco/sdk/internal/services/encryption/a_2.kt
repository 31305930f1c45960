package com.moloco.sdk.internal.services.encryption

import javax.crypto.spec.IvParameterSpec

/**
 * The initializers of the bid-token encryption's settings (AdHelper mode 10): j the public key's
 * algorithm, k the cipher that wraps the AES key, h the secret key's algorithm, i the data cipher,
 * l its IV. The key is fresh per instance and sent wrapped; the IV is not sent, so it is fixed.
 */
object a_2 {
    @JvmField val j: () -> String = { "RSA" }
    @JvmField val k: () -> String = { "RSA/ECB/PKCS1Padding" }
    @JvmField val h: () -> String = { "AES" }
    @JvmField val i: () -> String = { "AES/CBC/PKCS5Padding" }
    @JvmField val l: () -> IvParameterSpec = { IvParameterSpec(ByteArray(16)) }
}
