/*
 * Supplies fallback data: a random alphanumeric id and a built-in SdkConfig holding one
 * AdRequestInfo per ad format label. createDefaultAdUnits builds a new list and a new SdkConfig on
 * every call. Every entry uses a slot path under "/NETWORK_CODE/default/".
 */
package tech.jalvalor.core_sdk.core

import tech.jalvalor.core_sdk.core.CrackleAdFormat as AdFormat
import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

object CoreDefaults {

  private val Context.dataStore: DataStore<Preferences> by SdkDataRepository.dataStoreDelegate

  /**
   * Picks 10 characters independently from 62 letters and digits, so repeated ids are possible,
   * though unlikely.
   */
  fun randomId(): String {
    val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
    return (1..10).map { chars.random() }.joinToString("")
  }

  /**
   * Full-screen and native formats each get their own adUnitId, while every banner-style entry
   * that follows shares "DefaultBanner".
   */
  fun createDefaultAdUnits(): SdkConfig {
    val units = arrayListOf<AdRequestInfo>()
    units.add(
      AdRequestInfo(
        adFormat = AdFormat.AO.label,
        adUnitId = "DefaultAppOpen",
        adUnitSlot = "/NETWORK_CODE/default/APO_9999_9999_1",
      )
    )
    units.add(
      AdRequestInfo(
        adFormat = AdFormat.I.label,
        adUnitId = "DefaultInterstitial",
        adUnitSlot = "/NETWORK_CODE/default/INT_9999_9999_1",
      )
    )
    units.add(
      AdRequestInfo(
        adFormat = AdFormat.R.label,
        adUnitId = "DefaultRewardedVideo",
        adUnitSlot = "/NETWORK_CODE/default/RWD_9999_9999_1",
      )
    )
    units.add(
      AdRequestInfo(
        adFormat = AdFormat.RI.label,
        adUnitId = "DefaultRewardedInterstitial",
        adUnitSlot = "/NETWORK_CODE/default/RWI_9999_9999_1",
      )
    )
    units.add(
      AdRequestInfo(
        adFormat = AdFormat.N.label,
        adUnitId = "DefaultNative",
        adUnitSlot = "/NETWORK_CODE/default/NAT_0001_0001_1",
      )
    )
    // Because these entries share one adUnitId, only adFormat tells them apart.
    units.add(
      AdRequestInfo(
        adFormat = AdFormat.B().label,
        adUnitId = "DefaultBanner",
        adUnitSlot = "/NETWORK_CODE/default/BAN_0050_0320_1",
      )
    )
    units.add(
      AdRequestInfo(
        adFormat = AdFormat.LB().label,
        adUnitId = "DefaultBanner",
        adUnitSlot = "/NETWORK_CODE/default/BAN_0100_0320_1",
      )
    )
    units.add(
      AdRequestInfo(
        adFormat = AdFormat.RB.label,
        adUnitId = "DefaultBanner",
        adUnitSlot = "/NETWORK_CODE/default/BAN_0250_0300_1",
      )
    )
    units.add(
      AdRequestInfo(
        adFormat = AdFormat.LeB.label,
        adUnitId = "DefaultBanner",
        adUnitSlot = "/NETWORK_CODE/default/BAN_0090_0728_1",
      )
    )
    // AB and CB require arguments; zeros are passed, and only the resulting label is kept.
    units.add(
      AdRequestInfo(
        adFormat = AdFormat.AB(0).label,
        adUnitId = "DefaultBanner",
        adUnitSlot = "/NETWORK_CODE/default/ADP_0001_0001_1",
      )
    )
    units.add(
      AdRequestInfo(
        adFormat = AdFormat.CB(0, 0).label,
        adUnitId = "DefaultBanner",
        adUnitSlot = "/NETWORK_CODE/default/CUS_0001_0001_1",
      )
    )
    // U, LU, RU, LeU, AU and CU reuse the same slot paths as B, LB, RB, LeB, AB and CB, each
    // paired with its own format label.
    units.add(
      AdRequestInfo(
        adFormat = AdFormat.U().label,
        adUnitId = "DefaultBanner",
        adUnitSlot = "/NETWORK_CODE/default/BAN_0050_0320_1",
      )
    )
    units.add(
      AdRequestInfo(
        adFormat = AdFormat.LU().label,
        adUnitId = "DefaultBanner",
        adUnitSlot = "/NETWORK_CODE/default/BAN_0100_0320_1",
      )
    )
    units.add(
      AdRequestInfo(
        adFormat = AdFormat.RU.label,
        adUnitId = "DefaultBanner",
        adUnitSlot = "/NETWORK_CODE/default/BAN_0250_0300_1",
      )
    )
    units.add(
      AdRequestInfo(
        adFormat = AdFormat.LeU.label,
        adUnitId = "DefaultBanner",
        adUnitSlot = "/NETWORK_CODE/default/BAN_0090_0728_1",
      )
    )
    units.add(
      AdRequestInfo(
        adFormat = AdFormat.AU(0).label,
        adUnitId = "DefaultBanner",
        adUnitSlot = "/NETWORK_CODE/default/ADP_0001_0001_1",
      )
    )
    units.add(
      AdRequestInfo(
        adFormat = AdFormat.CU(0, 0).label,
        adUnitId = "DefaultBanner",
        adUnitSlot = "/NETWORK_CODE/default/CUS_0001_0001_1",
      )
    )
    // Entries keep the order in which they were added.
    return SdkConfig(entries = units)
  }
}
