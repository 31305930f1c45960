/*
 * Increments both puzzle counters on the shared data when the text contains "main" after it is
 * lowercased and every character outside a-z is removed. For example, "Re-Main_1" becomes "remain"
 * and counts.
 */
package ads.personalisation

import java.util.Locale
import java.util.regex.Pattern

class MainKeywordCounter(
    private val textToTest: String, 
    private val data: ItAdPersonalisationData
) {
    suspend fun count(){
        val lowerCaseStr = textToTest.lowercase(Locale.ROOT)
        val pattern = Pattern.compile("[^a-z]")
        val filteredTextToTest = pattern.matcher(lowerCaseStr).replaceAll("")
        if(filteredTextToTest.contains("main")) {
            data.puzzlesCompleted++
            data.clearedToday++
        }
    }
}
