/*
 * Dispatches one string argument to one of nine actions chosen by kind. The actions show a centred
 * toast, send the argument over the Flutter message channel, pass it to third-party helpers, start
 * the Odeeo audio SDK, post an app indexing session request, or count ad statistics. Kind 7 and
 * the default branch share the collections in AdStatsRecorder.data. Each finds or creates a group
 * for the current ad label, finds or creates a record for the argument inside that group, and then
 * bumps a counter on that record. Any kind above 7, or any negative kind, falls into the default
 * branch.
 */
package app.bridge2

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.widget.Toast
import ads.dispatch.ActivityViews
import ads.mediation2.ActivityHolder
import app.ads8.AdManager
import app.ads8.AdStatsRecorder
import sdk.AdSdk
import ads.mediation2.audioMediation
import app.download.Logger2
import app.flutter.FlutterBridge
import com.facebook.internal.instrument.crashshield.CrashShieldHandler as ThrowableGuard
import app.sensor.CaptureGuard
import com.facebook.HttpMethod as D_2
import com.facebook.GraphRequest as z_2
import com.inmobi.media.r1_2
import io.bidmachine.core.Utils
import io.odeeo.sdk.OdeeoSDK
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import org.json.JSONArray
import tech.jalvalor.core_sdk.core.EventGroup as d2_2
import tech.jalvalor.core_sdk.core.MetricsRecord as d3_2

// Runs one of several small tasks, chosen by kind, each taking the same string argument.
class SdkActionTask(
    @JvmField val argument: String,
    @JvmField val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // NativeUtils.currentActivity is the toast's context, and the argument is the
                // toast text.
                val toast = Toast.makeText(NativeUtils.currentActivity, argument, Toast.LENGTH_SHORT)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
            }

            1 -> {
                FlutterBridge.messageChannel.send(argument)
            }

            2 -> {
                Utils.a(argument)
            }

            3 -> {
                io.bidmachine.iab.utils.Utils.b(argument)
            }

            4 -> {
                // Initialisation stops here when the audio controller reports Odeeo as disabled,
                // and again below when the argument is empty or the literal text null, so such
                // values never reach OdeeoSDK.initialize.
                if (!AdSdk.getInstance().audioMediation.getAudioController().odeeoController.sdkEnabled) {
                    return
                }
                if (argument.isEmpty() || argument == "null") {
                    return
                }
                try {
                    Logger2.debug("Audio:", "Odeeo: initializing SDK")
                    // The !! throws a NullPointerException when no activity is held, and the catch
                    // below logs it instead of letting it escape run.
                    val activity = ActivityHolder.current().activity!!
                    OdeeoSDK.initialize(activity, argument)
                } catch (e: Exception) {
                    Logger2.errorWithException("Audio:", "\u030cException in initializing Odeeo SDK", e)
                }
            }

            5 -> {
                r1_2.b(argument)
            }

            6 -> {
                // Once the crash shield has flagged CaptureGuard as crashing, the whole request is
                // skipped.
                if (ThrowableGuard.isObjectCrashing(CaptureGuard::class.java)) return
                try {
                    val identifiers = com.facebook.internal.AttributionIdentifiers.getAttributionIdentifiers(com.facebook.FacebookSdk.getApplicationContext())
                    // extinfo is built in a fixed order: device model, advertiser id or an empty
                    // string, the constant 0, an emulator flag of 1 or 0, and a language_country
                    // tag such as en_US.
                    val extInfoArray = JSONArray()
                    extInfoArray.put(Build.MODEL ?: "")
                    if (identifiers?.androidAdvertiserId != null) {
                        extInfoArray.put(identifiers.androidAdvertiserId)
                    } else {
                        extInfoArray.put("")
                    }
                    extInfoArray.put("0")
                    extInfoArray.put(if (com.facebook.appevents.internal.AppEventUtility.isEmulator()) "1" else "0")
                    var resources: android.content.res.Resources? = null
                    var locale: Locale? = null
                    // Any failure reading the configuration locale is swallowed, and the default
                    // locale is used instead.
                    try {
                        resources = com.facebook.FacebookSdk.getApplicationContext().resources
                        locale = resources.configuration.locale
                    } catch (e: Exception) {
                    }
                    if (locale == null) {
                        locale = Locale.getDefault()
                    }
                    extInfoArray.put(locale.language + "_" + locale.country)
                    val extInfo = extInfoArray.toString()
                    val bundle = Bundle()
                    bundle.putString("device_session_id", CaptureGuard.sessionId())
                    bundle.putString("extinfo", extInfo)
                    // The argument forms the graph path, so an argument of 123 posts to
                    // 123/app_indexing_session; executeAndWait blocks this thread until the
                    // response arrives.
                    val response = z_2(
                        null,
                        String.format(Locale.US, "%s/app_indexing_session", argument),
                        bundle,
                        D_2.POST,
                        null
                    ).executeAndWait().jsonObject
                    // Indexing stays off unless a response came back and its
                    // is_app_indexing_enabled field is true. When it is off the session is
                    // cleared; otherwise the indexer is scheduled.
                    CaptureGuard.indexingEnabled
                        .set(response != null && response.optBoolean("is_app_indexing_enabled", false))
                    if (!CaptureGuard.indexingEnabled.get()) {
                        CaptureGuard.session = null
                    } else {
                        CaptureGuard.indexer?.schedule()
                    }
                    // pending is reset only when no throw happened above; any Throwable skips this
                    // line and goes to the crash shield, keyed by CaptureGuard.
                    CaptureGuard.pending = false
                } catch (t: Throwable) {
                    ThrowableGuard.handleThrowable(t, CaptureGuard::class.java)
                }
            }

            7 -> {
                val currentLabel = AdManager.currentLabel()
                val now = System.currentTimeMillis()
                // elapsed is the current time minus the value held in AdStatsRecorder.idCounter,
                // so a time of 5000 with a counter of 3200 gives 1800.
                val elapsed =
                    now - AdStatsRecorder.idCounter.get()

                var existingGroup: d2_2? = null
                // A linear search over the groups; only the first group whose label matches the
                // current label is used.
                for (next in AdStatsRecorder.data.items) {
                    val candidate = next
                    if (candidate.label == currentLabel) {
                        existingGroup = next
                        break
                    }
                }

                // A missing group is appended to data.items, so that list must be modifiable at
                // runtime or add throws.
                val group = existingGroup ?: run {
                    val created = d2_2(currentLabel)
                    (AdStatsRecorder.data.items as MutableList<d2_2>).add(created)
                    created
                }
                var existingRecord: d3_2? = null
                for (candidate in group.items) {
                    if (candidate.label == argument) {
                        existingRecord = candidate
                        break
                    }
                }


                // The record for this argument is found or created in the same way, then handed to
                // the block below.
                if (existingRecord == null) {
                    val created = d3_2(argument)
                    (group.items as MutableList<d3_2>).add(created)
                    created
                } else {
                    existingRecord
                }.let { record ->
                    // Timings are only counted the first time an ad unit is shown.
                    synchronized(AdStatsRecorder.adUnitShownList) {
                        if (!AdStatsRecorder.adUnitShownList.contains(argument)) {
                            AdStatsRecorder.adUnitShownList.add(argument)
                            // adUnitShownList is shared across all groups and keyed only by the
                            // argument. So a record receives timings just once, even when the same
                            // ad unit later appears under another label's group.
                            val timings = record.stats
                            timings.sum += elapsed
                            timings.count++
                            timings.errors = max(timings.errors, elapsed)
                            timings.minimum = min(timings.minimum, elapsed)

                        }
                    }
                    // end.first counts every showing, including repeats that the timing block
                    // above ignored.
                    val shownCounter = record.end
                    shownCounter.first = shownCounter.first + 1
                }
            }

            else -> {
                // The default branch repeats kind 7's group and record lookup. It only increments
                // start.first, leaving the timings and adUnitShownList untouched.
                val currentLabel = AdManager.currentLabel()

                var existingGroup: d2_2? = null

                for (next in AdStatsRecorder.data.items) {
                    val candidate = next
                    if (candidate.label == currentLabel) {
                        existingGroup = next
                        break
                    }
                }

                val group = existingGroup ?: run {
                    val created = d2_2(currentLabel)
                    (AdStatsRecorder.data.items as MutableList<d2_2>).add(created)
                    created
                }


                var existingRecord: d3_2? = null
                for (next in group.items) {
                    val candidate = next

                    if (candidate.label == argument) {
                        existingRecord = candidate
                        break
                    }
                }

                // A record is created only when the scan above found none with this label.
                val record = existingRecord ?: run {
                    val created = d3_2(argument)
                    (group.items as MutableList<d3_2>).add(created)
                    created
                }
                val counter = record.start
                counter.first = counter.first + 1
            }
        }
    }


}
