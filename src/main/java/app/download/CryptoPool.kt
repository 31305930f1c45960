/*
 * Decodes the parallel Base64 key and IV lists once into AES key specs, IV specs and one
 * AES/CBC/PKCS5Padding cipher per slot. A slot index therefore picks a matched key, IV and cipher,
 * and callers reduce a number modulo keys.size to choose the slot.
 */
package app.download

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object CryptoPool {

    val keys = listOf(
        "AES_KEY_1_BASE64_PLACEHOLDER",
        "AES_KEY_2_BASE64_PLACEHOLDER",
        "AES_KEY_3_BASE64_PLACEHOLDER",
        "AES_KEY_4_BASE64_PLACEHOLDER"
    )

    val ivs = listOf(
        "AES_IV_1_BASE64_PLACEHOLDER",
        "AES_IV_2_BASE64_PLACEHOLDER",
        "AES_IV_3_BASE64_PLACEHOLDER",
        "AES_IV_4_BASE64_PLACEHOLDER"
    )

    private val tempSecretKeys = ArrayList<SecretKeySpec>()
    private val tempIvSpecs = ArrayList<IvParameterSpec>()
    private val tempCiphers = ArrayList<Cipher>()

    /**
     * Runs after keys, ivs and the temp lists exist but before the public lists below are
     * assigned, so those lists hold the filled entries. ivs must be at least as long as keys
     * because it is read with the keys index.
     */
    init {
        for (sdt in keys.indices) {
            //Secret key
            val secretKeyBytes = android.util.Base64.decode(keys[sdt], android.util.Base64.DEFAULT)
            tempSecretKeys.add(SecretKeySpec(secretKeyBytes, "AES"))

            //iv
            val ivBytes = android.util.Base64.decode(ivs[sdt], android.util.Base64.DEFAULT)
            tempIvSpecs.add(IvParameterSpec(ivBytes))

            //Cipher
            tempCiphers.add(Cipher.getInstance("AES/CBC/PKCS5Padding"))
        }
    }

    val secretKeys: List<SecretKeySpec> = tempSecretKeys
    val ivSpecs: List<IvParameterSpec> = tempIvSpecs
    val ciphers: List<Cipher> = tempCiphers
}
