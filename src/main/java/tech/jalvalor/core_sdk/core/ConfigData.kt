package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The server's ad-unit map ("o1"), decrypted: every value is a string, the units are in b. The
 * JSON keys are the digits "0" to "21" (see ConfigSerializer2); SdkDataRepository.saveApiData turns
 * it into an [SdkConfig].
 */
@Keep
@Serializable
data class ConfigData(
    @SerialName("0") val a: String,
    @SerialName("1") val b: List<AdUnitResponse>,
    @SerialName("2") val c: String,
    @SerialName("3") val d: String,
    @SerialName("4") val e: String,
    @SerialName("5") val f: String,
    @SerialName("6") val g: String,
    @SerialName("7") val h: String,
    @SerialName("8") val i: String,
    @SerialName("9") val j: String,
    @SerialName("10") val k: String,
    @SerialName("11") val l: String,
    @SerialName("12") val m: String,
    @SerialName("13") val n: String,
    @SerialName("14") val o: String,
    @SerialName("15") val p: String,
    @SerialName("16") val q: String,
    @SerialName("17") val r: String,
    @SerialName("18") val s: String,
    @SerialName("19") val t: String,
    @SerialName("20") val u: String,
    @SerialName("21") val v: String
)
