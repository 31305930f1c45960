/*
 * Pairs an SSP with a floor price fp, compared by value.
 */
package app.ads8

import tech.jalvalor.core_sdk.ssp.SSP

public data class SspFloorPrice(
    val ssp: SSP,
    val fp: kotlin.Double,
)
