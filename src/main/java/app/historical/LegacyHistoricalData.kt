/*
 * Restores per-ad-format CPM lists, time-keyed CPM and impression maps, recent puzzle stats and
 * crash counts from a JSON snapshot on disk into public mutable fields. migrateFromFile finds and
 * reads the snapshot text, parses it into a JsonObject and hands it to parseHistorical, which
 * overwrites each field in a fixed order. The decodeAs helper turns array elements into typed
 * values and throws on any mismatch, so one bad value stops the rest of the parse, and
 * migrateFromFile logs that failure. All state lives in the var fields, and nothing here
 * synchronizes access to them.
 */
package app.historical

import ads.mediation2.ActivityHolder
import app.download.Logger2
import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.double
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.floatOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

class LegacyHistoricalData {
    /**
     * The five CPM lists are replaced wholesale by parseHistorical, never appended to, and end up
     * empty when their JSON key is absent.
     */
    var bannerCpms: ArrayList<Double> = arrayListOf()
    var interstitialCpms: ArrayList<Double> = arrayListOf()
    var rewardedVideoCpms: ArrayList<Double> = arrayListOf()
    var appOpenCpms: ArrayList<Double> = arrayListOf()
    var audioCpms: ArrayList<Double> = arrayListOf()
    /**
     * Keys come from the JSON object's string keys converted with toLong; values hold a Double
     * from "first" and an Int from "second".
     */
    var timeToCpmImpsBn: HashMap<Long, Pair<Double, Int>> =
        hashMapOf()
    var timeToCpmImpsIt: HashMap<Long, Pair<Double, Int>> =
        hashMapOf()
    var timeToCpmImpsRv: HashMap<Long, Pair<Double, Int>> =
        hashMapOf()
    var timeToCpmImpsAppOpen: HashMap<Long, Pair<Double, Int>> =
        hashMapOf()
    /**
     * Unlike the CPM maps, both halves of each pair are Ints, so a fractional "first" makes the
     * parse throw.
     */
    var timeToPuzzleClearNCount: HashMap<Long, Pair<Int, Int>> =
        hashMapOf()
    var last100PuzzleTypes: ArrayList<String> = arrayListOf()
    var last100PuzzleClearTimes: ArrayList<Int> = arrayListOf()
    var last100PuzzleClearInterstitialRelations: ArrayList<Int> =
        arrayListOf()
    /**
     * Each pair is read from a two-element JSON array rather than from a first/second object.
     */
    var crashesDataPerDauDay: ArrayList<Pair<Int, Int>> =
        arrayListOf()

    // Reads a JSON element as the requested type; primitives go through the matching nullable accessor
    private inline fun <reified T> JsonElement.decodeAs(): T {
        // T is reified, so the branch is chosen from the runtime class; for example,
        // decodeAs<Int>() on the primitive 3.5 gets null from intOrNull and then throws below.
        val value: T? = when (T::class) {
            Double::class -> jsonPrimitive.doubleOrNull as T?
            Int::class -> jsonPrimitive.intOrNull as T?
            Long::class -> jsonPrimitive.longOrNull as T?
            Float::class -> jsonPrimitive.floatOrNull as T?
            Boolean::class -> jsonPrimitive.booleanOrNull as T?
            String::class -> jsonPrimitive.contentOrNull as T?
            JsonObject::class -> this as? T
            JsonArray::class -> this as? T
            else -> throw IllegalArgumentException("Unsupported type: ${T::class.simpleName}")
        }
        // A JSON null is rejected as well, because contentOrNull and the numeric accessors return
        // null for it.
        return value ?: throw IllegalArgumentException("Null value found for type: ${T::class.simpleName}")
    }

    /**
     * Fields are assigned one after another, so if a later key throws, the fields before it
     * already hold new values and the ones after it keep their old ones.
     */
    fun parseHistorical(json: JsonObject) {
        // A missing key falls through to an empty list, but a key holding something other than an
        // array makes jsonArray throw.
        bannerCpms =
            json["bannerCPMs"]?.jsonArray?.map { it.decodeAs<Double>() }
               ?.let { ArrayList(it) } ?: arrayListOf()
        interstitialCpms =
            json["interstitialCPMs"]?.jsonArray?.map { it.decodeAs<Double>() }
               ?.let { ArrayList(it) } ?: arrayListOf()
        rewardedVideoCpms =
            json["rewardedVideoCPMs"]?.jsonArray?.map { it.decodeAs<Double>() }
               ?.let { ArrayList(it) } ?: arrayListOf()
        appOpenCpms =
            json["appOpenCPMs"]?.jsonArray?.map { it.decodeAs<Double>() }
               ?.let { ArrayList(it) } ?: arrayListOf()
        audioCpms =
            json["audioCPMs"]?.jsonArray?.map { it.decodeAs<Double>() }
               ?.let { ArrayList(it) } ?: arrayListOf()
        // Example: {"1700": {"first": 0.5, "second": 3}} becomes timeToCpmImpsBn[1700L] = 0.5 to
        // 3; a non-object value or a missing "first" or "second" throws with the offending key in
        // the message.
        timeToCpmImpsBn = json["timeToCPMnImpsBN"]?.jsonObject?.mapValues { (key, innerElement) ->
            val innerObject = innerElement as? JsonObject ?: throw IllegalArgumentException("Expected JsonObject for key: $key")
            val firstElement = innerObject["first"] ?: throw IllegalArgumentException("Missing 'first' field in object for key: $key")
            val first = firstElement.jsonPrimitive.double
            val secondElement = innerObject["second"] ?: throw IllegalArgumentException("Missing 'second' field in object for key: $key")
            first to (secondElement.jsonPrimitive.int)
        }?.mapKeys { (key, _) -> key.toLong() }?.let { HashMap(it) } ?: hashMapOf()
        timeToCpmImpsIt = json["timeToCPMnImpsIT"]?.jsonObject?.mapValues { (key, innerElement) ->
            val innerObject = innerElement as? JsonObject ?: throw IllegalArgumentException("Expected JsonObject for key: $key")
            val firstElement = innerObject["first"] ?: throw IllegalArgumentException("Missing 'first' field in object for key: $key")
            val first = firstElement.jsonPrimitive.double
            val secondElement = innerObject["second"] ?: throw IllegalArgumentException("Missing 'second' field in object for key: $key")
            first to (secondElement.jsonPrimitive.int)
        }?.mapKeys { (key, _) -> key.toLong() }?.let { HashMap(it) } ?: hashMapOf()
        timeToCpmImpsRv = json["timeToCPMnImpsRV"]?.jsonObject?.mapValues { (key, innerElement) ->
            val innerObject = innerElement as? JsonObject ?: throw IllegalArgumentException("Expected JsonObject for key: $key")
            val firstElement = innerObject["first"] ?: throw IllegalArgumentException("Missing 'first' field in object for key: $key")
            val first = firstElement.jsonPrimitive.double
            val secondElement = innerObject["second"] ?: throw IllegalArgumentException("Missing 'second' field in object for key: $key")
            first to (secondElement.jsonPrimitive.int)
        }?.mapKeys { (key, _) -> key.toLong() }?.let { HashMap(it) } ?: hashMapOf()
        timeToCpmImpsAppOpen = json["timeToCPMnImpsAppOpen"]?.jsonObject?.mapValues { (key, innerElement) ->
            val innerObject = innerElement as? JsonObject ?: throw IllegalArgumentException("Expected JsonObject for key: $key")
            val firstElement = innerObject["first"] ?: throw IllegalArgumentException("Missing 'first' field in object for key: $key")
            val first = firstElement.jsonPrimitive.double
            val secondElement = innerObject["second"] ?: throw IllegalArgumentException("Missing 'second' field in object for key: $key")
            first to (secondElement.jsonPrimitive.int)
        }?.mapKeys { (key, _) -> key.toLong() }?.let { HashMap(it) } ?: hashMapOf()
        // Same shape as the CPM maps, except that "first" is read with int, so 0.5 there throws.
        timeToPuzzleClearNCount = json["timeToPuzzleClearNCount"]?.jsonObject?.mapValues { (key, innerElement) ->
            val innerObject = innerElement as? JsonObject ?: throw IllegalArgumentException("Expected JsonObject for key: $key")
            val firstElement = innerObject["first"] ?: throw IllegalArgumentException("Missing 'first' field in object for key: $key")
            val first = firstElement.jsonPrimitive.int
            val secondElement = innerObject["second"] ?: throw IllegalArgumentException("Missing 'second' field in object for key: $key")
            first to (secondElement.jsonPrimitive.int)
        }?.mapKeys { (key, _) -> key.toLong() }?.let { HashMap(it) } ?: hashMapOf()
        // decodeAs<String> uses contentOrNull, so numbers or booleans in this array come through
        // as their text, while null elements throw.
        last100PuzzleTypes =
            json["last100PuzzleType"]?.jsonArray?.map { it.decodeAs<String>() }
               ?.let { ArrayList(it) } ?: arrayListOf()
        last100PuzzleClearTimes =
            json["last100PuzzleClearTime"]?.jsonArray?.map { it.decodeAs<Int>() }
               ?.let { ArrayList(it) } ?: arrayListOf()
        last100PuzzleClearInterstitialRelations =
            json["last100PuzzleClearInterstitialRelation"]?.jsonArray?.map { it.decodeAs<Int>() }
               ?.let { ArrayList(it) } ?: arrayListOf()
        // Example: [[2, 100], [0, 80]] gives (2, 100) and (0, 80); an entry such as [1] or a
        // non-array element throws.
        crashesDataPerDauDay = json["crashesDataPerDauDay"]?.jsonArray?.map {
            val pairArray =
                it as? JsonArray ?: throw IllegalArgumentException("Expected JsonArray for pair element")
            if (pairArray.size != 2) throw IllegalArgumentException("Expected pair array to have exactly 2 elements")
            val first = pairArray[0].jsonPrimitive.int
            val second = pairArray[1].jsonPrimitive.int
            first to second
        }?.let { ArrayList(it) } ?: arrayListOf()

    }

    /**
     * The snapshot is looked for first as <sessionNumber>-HistoricalClient.json in the Admon
     * folder and then as flutter-<sessionNumber>-HistoricalClient.json in app_flutter, and an
     * empty or unread result leaves every field unchanged.
     */
    fun migrateFromFile() {
        // The returned value only takes part in building the two file names below.
        val sessionNumber = com.google.android.gms.measurement.internal.a_2.f()
        val context = ActivityHolder.getInstance().context!!
        var historicalClientString = ""
        var gotData = false
        // The folder sits beside filesDir, in its parent directory, and not inside it.
        val fas = File(context.filesDir.parent, "Admon")
        var fileExists = false
        if (fas.exists()) fileExists = true
        else if (fas.mkdir()) fileExists = true
        if (fileExists) {
            var fileName = File(fas, "${sessionNumber}-HistoricalClient.json")
            try {
                // A missing file is not an error: gotData stays false and the fallback path is
                // tried.
                if (fileName.exists()) {
                    historicalClientString = fileName.readText(Charsets.UTF_8)
                    gotData = true
                }
            } catch (e: Exception) {
                Logger2.error("Feature:", "HistoricalClient: MigrationManger readFile ${sessionNumber}-HistoricalClient.json", e)
            }
            // The fallback runs only when the primary file was not read, so the primary file wins
            // whenever both exist.
            if (!gotData) {
                val flutterSipFolder = File(ActivityHolder.getInstance().context!!.filesDir.parent, "app_flutter")
                fileName = File(flutterSipFolder, "flutter-${sessionNumber}-HistoricalClient.json")
                try {
                    if (fileName.exists()) {
                        historicalClientString = fileName.readText(Charsets.UTF_8)
                    }
                } catch (e: Exception) {
                    Logger2.error(
                        "Feature:",
                        "HistoricalClient: MigrationManger readFile flutter-${sessionNumber}-HistoricalClient.json",
                        e
                    )
                }
            }
        }
        Logger2.debug("Feature:", "HistoricalClient: historic json string is: $historicalClientString")

        // This also covers a file that exists but is empty, since its text is an empty string.
        if (historicalClientString.isEmpty()) return

        // jsonObject requires the top level to be a JSON object and throws for an array or
        // primitive.
        val json = Json.parseToJsonElement(historicalClientString).jsonObject
        Logger2.debug("Feature:", "HistoricalClient: historic json parsed data: $json")
        try {
            // Failures from parseHistorical are logged and swallowed, which can leave the fields
            // only partly updated.
            parseHistorical(json)
        } catch (e: Exception) {
            Logger2.error("Feature:", "HistoricalClient: Could not parse migration json", e)
        }
    }
}
