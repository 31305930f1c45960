/*
 * Reports a load-start time and memory figures to callers as CruxNativeResponse JSON payloads.
 * registerLoadTimestamp records the current time in seconds and turns the timestamp on; until it
 * runs, getLoadStartTimestamp returns an empty payload. getMemoryInfo reads device and process
 * memory and converts the figures to megabytes. Any exception there becomes an error response with
 * an empty payload.
 */
package co.mellavo.crux_sdk_android.psProfiler

import android.app.ActivityManager
import android.content.Context
import android.os.Debug
import co.mellavo.crux_sdk_android.utils.CruxNativeResponse
import co.mellavo.crux_sdk_android.utils.UtilLogger
import org.json.JSONObject

class PsProfilerPlugin {
    private var loadStartTimeStamp: Double = 0.0
    private var shouldRegisterLoadTime = false
     fun getLoadStartTimestamp(): CruxNativeResponse {
         if (!shouldRegisterLoadTime) {
             return CruxNativeResponse(isError = false, payload = JSONObject())
         }
         val json = JSONObject()
         json.put("startTimestamp", loadStartTimeStamp)
         return CruxNativeResponse(isError = false, payload = json)
     }

     fun getMemoryInfo(context: Context): CruxNativeResponse {
         try {
             val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
             val runtime = Runtime.getRuntime()
             val memo = ActivityManager.MemoryInfo()
             activityManager.getMemoryInfo(memo)
             // Querying only this process's pid returns a one-element array, so index 0 is its
             // entry.
             val memoryInfo: Debug.MemoryInfo = activityManager.getProcessMemoryInfo(intArrayOf(android.os.Process.myPid()))[0]
             // availMem is in bytes and integer division truncates, so 1,610,612,736 bytes becomes
             // 1536.
             val availableMemory: Long = (memo.availMem / 1024) / 1024
             val usedMemory: Long = ((runtime.totalMemory() - runtime.freeMemory()) / 1024) / 1024
             // totalPss is already in kilobytes, so one division is enough: 204800 becomes 200.
             val finalUsedMemory = memoryInfo.totalPss / 1024
             // Joins Java heap used, native PSS and other PSS, all in MB, with underscores, for
             // example "48_120_30".
             val extraInfo = "${usedMemory}_${(memoryInfo.nativePss / 1024)}_${(memoryInfo.otherPss / 1024)}"
             val json = JSONObject()
             json.put("usedMemory", finalUsedMemory)
             json.put("freeMemory", availableMemory)
             json.put("extraInfo", extraInfo)
             return CruxNativeResponse(payload = json)
         } catch (ex: Exception) {
             Log.error(message = "Error getting memory used: $ex", e = ex)
             return CruxNativeResponse(isError = true, payload = JSONObject())
         }
     }
    fun registerLoadTimestamp() {
        shouldRegisterLoadTime = true
        // Milliseconds become fractional seconds, so 1700000000123 ms is stored as 1700000000.123.
        loadStartTimeStamp = System.currentTimeMillis().toDouble() / 1000.0

    }
    companion object {
        private var Log = UtilLogger()
    }
}
