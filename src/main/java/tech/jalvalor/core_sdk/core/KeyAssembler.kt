package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import java.io.IOException

object KeyAssembler {
    /**
     * Assemble final key from all key parts using intersection + order selection
     */
    @Keep
    @Throws(IOException::class)
    internal fun buildKey(): String {
        val rawParts = listOf(
            ReversedKeyPart.buildKeyPart(), // Part1
            CharCodeKeyPart.buildKeyPart(), // Part2
            CharSliceKeyPart.buildKeyPart(), // Part3
            Base64KeyPart.buildKeyPart() // Part4
        )

        // Normalize parts: replace [1,3,8] + lowercase
        val normalizedParts = rawParts.map { part ->
            part
                .replace("1", "i")
                .replace("3", "e")
                .replace("8", "b")
                .trim()
                .lowercase()
        }

        // Convert to list of chars with distinct
        val charSets = normalizedParts.map {
            // Kotlin sets keep first-seen order, and intersect keeps the first part's order. So
            // the first part decides which char each index picks.
            it.toList().distinct().toSet()
        }

        // Compute intersection of character sets
        val intersectionSet = charSets.reduce { acc, set ->
            acc.intersect(set)
        }

        // Keep only the common chars that also occur in every raw part
        val filteredBySet = intersectionSet.joinToString("").filter { char ->
            rawParts.all { part -> char in part }
        }

        // Indices of the chars to pick
        val orderIndices = listOf(1, 2, 4, 5, 7, 10, 12, 11, 4, 2, 5, 6, 11, 12, 13, 6)
        // Out-of-range indices are dropped, so a short intersection gives a shorter key instead of
        // throwing. Repeated indices repeat chars.
        val elementOrder = orderIndices.filter { it < filteredBySet.length }

        // After the filter above, getOrNull never returns null.
        val orderMapped = elementOrder.mapNotNull { index ->
            filteredBySet.getOrNull(index)
        }

        // Doubling and then taking first leaves each char unchanged. The result is one lowercase
        // char per kept index, at most 16.
        return orderMapped
            .map { it.lowercaseChar() }
            .map { it.toString().repeat(2) }
            .map { it.first() }
            .joinToString("")
    }
}
