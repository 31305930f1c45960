/*
 * Runs one fixed action, chosen by the kind number, on the single value it is called with. Some
 * kinds log the value as an Exception under a fixed message. Some call the value as a function
 * with a fixed name string, some read column 0 of a SQLDelight cursor, and two wrap a nullable
 * number in a value type. Kinds above 28 and negative kinds all take the last logging branch.
 */
package app.ads.callbacks

import ads.metrics.AverageRevenue
import ads.metrics.LastDauDayTimestamp

import app.download.Logger2

import com.ogury.ad.internal.d9_2
import com.ogury.ad.internal.g4_2
import com.ogury.ad.internal.j2_2
import com.ogury.ad.internal.q5_2
import com.ogury.ad.internal.z7_2

import app.cash.sqldelight.db.SqlCursor as CursorReader

// Handles one of several merged single-argument callbacks, chosen by kind.
class ErrorAndEventHandler(val kind: Int) : (Any?) -> Any? {
    /**
     * Each cast happens inside the chosen branch, so a wrong argument type surfaces as
     * ClassCastException only when that kind runs.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> g4_2.a(p1 as d9_2)
        1 -> j2_2.a(p1 as z7_2)
        2 -> q5_2.a(p1 as com.ogury.ad.internal.c_2)
        3 -> Logger2.error(
            "Mediation: Max:",
            "Could not schedule retrying load",
            p1 as Exception
        )

        // Kinds 4 to 7, 9 to 15, 17 and 20 call the received function with a fixed name and drop
        // its result; several kinds share one name, so 11 to 15 all pass AggregatedImpressionData.
        4 -> {
            (p1 as (String) -> Any?)("AdUnitData")
            Unit
        }

        5 -> {
            (p1 as (String) -> Any?)("AdUnitData")
            Unit
        }

        6 -> {
            (p1 as (String) -> Any?)("AdUnitData")
            Unit
        }

        7 -> {
            (p1 as (String) -> Any?)("AggregatedGameData")
            Unit
        }

        // A null Long is accepted and passed to LastDauDayTimestamp unchanged; kind 18 does the
        // same with a nullable Double for AverageRevenue.
        8 -> LastDauDayTimestamp(
            p1 as Long?
        )

        9 -> {
            (p1 as (String) -> Any?)("AggregatedGameData")
            Unit
        }

        10 -> {
            (p1 as (String) -> Any?)("AggregatedGameData")
            Unit
        }

        11 -> {
            (p1 as (String) -> Any?)("AggregatedImpressionData")
            Unit
        }

        12 -> {
            (p1 as (String) -> Any?)("AggregatedImpressionData")
            Unit
        }

        13 -> {
            (p1 as (String) -> Any?)("AggregatedImpressionData")
            Unit
        }

        14 -> {
            (p1 as (String) -> Any?)("AggregatedImpressionData")
            Unit
        }

        15 -> {
            (p1 as (String) -> Any?)("AggregatedImpressionData")
            Unit
        }

        // Column 0 must be non-null, because the !! turns a null read into a NullPointerException;
        // kinds 19 and 21 follow the same rule, with 21 reading a Double.
        16 -> (p1 as CursorReader).getLong(0)!!
        17 -> {
            (p1 as (String) -> Any?)("ImpressionLevelData")
            Unit
        }

        18 -> AverageRevenue(
            p1 as Double?
        )

        19 -> (p1 as CursorReader).getLong(0)!!
        20 -> {
            (p1 as (String) -> Any?)("ImpressionLevelData")
            Unit
        }

        21 -> (p1 as CursorReader).getDouble(0)!!
        // Kinds 3 and 22 to 28 differ only in the message text, several of them repeat a message,
        // and all use the same tag string.
        22 -> Logger2.error(
            "Mediation: Max:",
            "Could not schedule banner load",
            p1 as Exception
        )

        23 -> Logger2.error(
            "Mediation: Max:",
            "Could not schedule banner show",
            p1 as Exception
        )

        24 -> Logger2.error(
            "Mediation: Max:",
            "Could not schedule retrying load",
            p1 as Exception
        )

        25 -> Logger2.error(
            "Mediation: Max:",
            "Could not schedule initialization",
            p1 as Exception
        )

        26 -> Logger2.error(
            "Mediation: Max:",
            "Could not schedule initialization",
            p1 as Exception
        )

        27 -> Logger2.error(
            "Mediation: Max:",
            "Could not schedule retrying load",
            p1 as Exception
        )

        28 -> Logger2.error(
            "Mediation: Max:",
            "Could not schedule scheduling initialization",
            p1 as Exception
        )

        else -> Logger2.error(
            "Mediation: Max:",
            "Could not schedule timeout reload check after every 30 seconds",
            p1 as Exception
        )
    }



}
