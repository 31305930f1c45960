package app.download

import time.WallClock

/** Start of the local day holding [timeMillis], in epoch seconds; two such values differ by whole days. */
fun date_formatter(timeMillis: Long): Long {
    val offset = WallClock.offset() / 1000
    return (timeMillis / 1000 + offset) / 86400 * 86400 - offset
}
