/*
 * Encrypts strings with AES-GCM and wraps the result as gzip-compressed URL-safe Base64, and
 * reverses that. encrypt puts a random 12-byte IV in front of the ciphertext and its 128-bit tag,
 * Base64-encodes the whole without padding or line breaks, then gzips the text. decryptToString
 * gunzips, Base64-decodes, splits off the first 12 bytes as the IV and decrypts the rest. On any
 * failure, encrypt and gunzip return a single zero byte and decryptToString returns an empty
 * string, so callers never see an exception.
 */
package app.lorvotro

import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.security.SecureRandom
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

// The type argument is only taken at construction and not kept
class CryptoUtil(val key:ByteArray, type: Int) {

    companion object {
        fun decryptToString(encryptedBytes: ByteArray,key: ByteArray): String {
            return try {
                val gzipData = gunzip(encryptedBytes)
                val combined = Base64.decode(gzipData, Base64.URL_SAFE + Base64.NO_PADDING + Base64.NO_WRAP)

                // If fewer than 12 bytes remain after decoding, sliceArray throws and the catch
                // turns that into an empty string.
                val iv = combined.sliceArray(0 until 12)
                val encryptedMessage = combined.sliceArray(12 until combined.size)

                val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                val keySpec = SecretKeySpec(key, "AES")
                val gcmSpec = GCMParameterSpec(128, iv)

                cipher.init(Cipher.DECRYPT_MODE, keySpec, gcmSpec)
                val decryptedBytes = cipher.doFinal(encryptedMessage)

                String(decryptedBytes, Charsets.UTF_8)
            } catch (e: Throwable) {
                ""
            }
        }

        fun encrypt(plaintext: String,key: ByteArray): ByteArray {
            return try {
                val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                val keySpec = SecretKeySpec(key, "AES")

                // GCM must not reuse an IV with the same key, so each call draws a fresh one and
                // sends it ahead of the ciphertext for decryption to recover.
                val iv = ByteArray(12)
                SecureRandom().nextBytes(iv)

                val gcmSpec = GCMParameterSpec(128, iv)

                cipher.init(Cipher.ENCRYPT_MODE, keySpec, gcmSpec)
                val encrypted = cipher.doFinal(plaintext.toByteArray(Charsets.UTF_8))

                val combined = ByteArray(iv.size + encrypted.size)
                System.arraycopy(iv, 0, combined, 0, iv.size)
                System.arraycopy(encrypted, 0, combined, iv.size, encrypted.size)

                val base64String = Base64.encodeToString(combined, Base64.URL_SAFE + Base64.NO_PADDING + Base64.NO_WRAP)
                ByteArrayOutputStream().apply {
                    GZIPOutputStream(this).use { gzipOutputStream ->
                        gzipOutputStream.write(base64String.toByteArray(Charsets.UTF_8))
                    }
                }.toByteArray()
            } catch (e: Throwable) {
                ByteArray(1)
            }
        }

        fun gunzip(compressed: ByteArray): ByteArray {
            return try {
                // The 8192-byte value only sets the copy chunk size; the whole decompressed output
                // is held in memory.
                ByteArrayOutputStream().use { outputStream ->
                    GZIPInputStream(ByteArrayInputStream(compressed)).use { gzipInputStream ->
                        gzipInputStream.copyTo(outputStream, 8192)
                    }
                    outputStream.toByteArray()
                }
            } catch (e: Throwable) {
                ByteArray(1)
            }
        }
    }
}
