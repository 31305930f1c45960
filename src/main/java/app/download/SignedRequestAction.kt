/*
 * Builds an encrypted, signed form request. It merges the JSON user parameters into data, signs
 * the sorted pairs with HMAC-SHA256 under one of four keys chosen by time, and adds the signature
 * fields. It then AES-encrypts the controller/action/data envelope with the CryptoPool slot picked
 * by sigTimestamp. That timestamp is sent as ts and given to DecryptedResponseListener, so the
 * reply is decrypted with the same slot.
 */
package app.download

import time.WallClock
import ads.mediation2.ActivityHolder
import android.util.Base64
import app.ads.MediationErrorHandler
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import java.nio.charset.StandardCharsets
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.json.JSONException
import org.json.JSONObject

private var sharedRequestQueue: RequestQueue? = null

@Throws(JSONException::class)
fun signRequest(
    url: String,
    controller: String, action: String,
    data: MutableMap<String, String>, userHashParams: String, callback: ConfigListener
) {

    val currentActivity = ActivityHolder.getInstance().activity
    val requestQueue = sharedRequestQueue
        ?: Volley.newRequestQueue(currentActivity?.applicationContext ?: currentActivity)
            .also { sharedRequestQueue = it }

    val sigTimestamp = (WallClock.currentTimeMillis() / 1000).toInt()
    val json = JSONObject(userHashParams)
    val it = json.keys()
    while (it.hasNext()) {
        val key = it.next()

        // A JSON value replaces any existing data entry with the same key.
        data.put(key, json.get(key).toString())
    }


    // Signature input: sorted keys, skipping the signature fields themselves
    var rawPrehash = ""
    // Example: data {b=2, a=1} gives prehash "a-1^b-2^". The three signature fields are skipped,
    // so a map that already carries them from an earlier call signs the same content.
    val keys = data.keys.toList().sorted() as List<String>
    for (key in keys) {
        when (key) {
            "hInfo", "hTs", "hEngine" -> {}
            else -> rawPrehash = rawPrehash + key + "-" + data.get(key) + "^"
        }
    }

    // hTs comes from this second clock read, while ts comes from sigTimestamp; for example, a
    // value of 1001 gives signing key index 1001 % 4 = 1.
    val signKey = WallClock.currentTimeMillis() / 1000

    val key2 = signKey.toInt() % 4

    val signKeys = listOf(
        "HMAC_SIGNING_KEY_1_PLACEHOLDER",
        "HMAC_SIGNING_KEY_2_PLACEHOLDER",
        "HMAC_SIGNING_KEY_3_PLACEHOLDER",
        "HMAC_SIGNING_KEY_4_PLACEHOLDER"
    )

    val key3 = signKeys.get(key2)


    val mac = Mac.getInstance("HmacSHA256")
    val secretKeySpec = SecretKeySpec(key3.toByteArray(StandardCharsets.UTF_8), "HmacSHA256")

    mac.init(secretKeySpec)

    val rawBytes = mac.doFinal(rawPrehash.toByteArray(StandardCharsets.UTF_8))
    val rawHeader = rawBytes.joinToString("") { MediationErrorHandler(21)(it) as CharSequence }


    data.put(
        "hInfo", rawHeader
    )
    data.put(
        "hTs", signKey.toString()
    )

    data.put("hEngine", "3")

    val message = mapOf("c" to controller, "a" to action, "d" to data)


    // For example, sigTimestamp 1002 selects CryptoPool slot 1002 % 4 = 2.
    var index = sigTimestamp % CryptoPool.keys.size


    val secretKey = CryptoPool.secretKeys.get(index)

    val iv = CryptoPool.ivSpecs.get(index)

    val cipher = CryptoPool.ciphers.get(index)

    cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv)


    val params = linkedMapOf(
        "msg" to Base64.encodeToString(
            cipher.doFinal(JSONObject(message).toString().toByteArray(Charsets.UTF_8)),
            android.util.Base64.DEFAULT
        ),
        "ts" to sigTimestamp.toString(),
        "e" to "3"
    )
    val request = SignedFormRequest(
        url, params,
        DecryptedResponseListener(url, callback, sigTimestamp, 0),
        DownloadResponseListener(url, callback, 2)
    )


    // add request to queue
    requestQueue.add(request)
}
