package com.welsavel.ignite.cl.aidl

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.util.Log
import com.welsavel.ignite.cl.aidl.client.callbacks.IResponseCallback
import com.welsavel.ignite.cl.aidl.client.models.Progress
import com.welsavel.ignite.cl.aidl.client.models.PropertiesResponse
import com.welsavel.ignite.cl.aidl.client.models.PropertyDetails
import com.welsavel.ignite.cl.aidl.client.models.PropertyType
import com.welsavel.ignite.cl.aidl.client.models.error.Error
import com.welsavel.ignite.cl.aidl.exceptions.IgniteServiceSdkException
import com.welsavel.ignite.cl.aidl.jobs.AppUpdaterJobService
import com.facebook.appevents.g_2
import app.connect.IgniteServiceConnection
import app.utils.AppHelpers
import app.sensor.AppUtils
import entries.store.PropertyDetailsStore
import ignite.service.IgniteServiceImpl
import java.time.Instant
import org.json.JSONException
import org.json.JSONObject

/**
 * Singleton object for Ignite SDK, which acts as the main entry point to initialize
 * the SDK with the necessary credentials and obtain the [IIgniteService] instance.
 */
object IgniteServiceSdk {

    /**
     * Only the job-scheduled and job-cancelled actions are broadcast from this object.
     */
    const val ACTION_APP_UPDATE_SUCCESS = "com.welsavel.ignite.ACTION_APP_UPDATE_SUCCESS"
    const val ACTION_APP_UPDATE_FAILED = "com.welsavel.ignite.ACTION_APP_UPDATE_FAILED"
    const val ACTION_APP_UPDATE_JOB_SCHEDULED = "com.welsavel.ignite.ACTION_APP_UPDATE_JOB_SCHEDULED"
    const val ACTION_APP_UPDATE_JOB_CANCELLED = "com.welsavel.ignite.ACTION_APP_UPDATE_JOB_CANCELLED"
    
    const val TAG = "[IgniteServiceSdk]"
    private var service: IIgniteService? = null
    private lateinit var appContext: Context
    private lateinit var clientId: String
    private lateinit var clientSecret: String

    /**
     * Returns the primary implementation of the [IIgniteService] interface.
     * 
     * @param context The application context.
     * @param clientSecret The client secret used to connect to the service.
     * @param invalidate If true, forces reconnection and reconstruction of the service.
     * @return The [IIgniteService] instance.
     */
    @Suppress("unused")
    fun init(context: Context, clientSecret: String, invalidate: Boolean = false) =
        init(context, "", clientSecret, invalidate)


    /**
     * Returns the primary implementation of the [IIgniteService] interface.
     * 
     * @param context The application context.
     * @param clientId The client ID.
     * @param clientSecret The client secret used to connect to the service.
     * @param invalidate If true, forces reconnection and reconstruction of the service.
     * @return The [IIgniteService] instance.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun init(context: Context, clientId: String, clientSecret: String, invalidate: Boolean = false): IIgniteService {
        // The connection check runs only when service is non-null, because || stops at the first
        // true operand, so instance() cannot throw here. Passing invalidate = true always builds a
        // new service.
        if ((service == null) || invalidate || !instance().isConnected()) {
            appContext = context.applicationContext
            this.clientId = clientId
            this.clientSecret = clientSecret
            // sdkPreference is assigned before service, so every method that checks service !=
            // null can read sdkPreference without hitting an uninitialized lateinit.
            sdkPreference = PropertyDetailsStore(context = appContext)

            sdkPreference.prefs.let {
                // An opt-in choice saved earlier is applied again on every rebuild, so a schedule
                // that failed before is tried again. With no saved choice, nothing is scheduled or
                // cancelled.
                if (it.contains("KEY_AUTO_UPDATE_OPT_IN")) {
                    val isOptIn = it.getBoolean("KEY_AUTO_UPDATE_OPT_IN", false)
                    checkAndScheduleAppUpdateJob(isOptIn)
                }
            }

            // The client ID is written synchronously with commit before the connection is created.
            sdkPreference.prefs.edit().putString("KEY_CLIENT_ID", this.clientId).commit()
            return getServiceConnection(context, clientId, clientSecret).let {
                IgniteServiceImpl(it)
                  .also { nullableService -> service = nullableService }
            }
        } else {
            // This branch runs only when service is non-null, so !! cannot throw.
            return service!!
        }
    }

    /**
     * Schedules the app updater job when enabled, otherwise cancels a pending one.
     * A broadcast is sent whenever the job is actually scheduled or cancelled.
     */
    private fun checkAndScheduleAppUpdateJob(isEnabled: Boolean) {
        if (isEnabled) {
            val context = appContext
            val jobClientId = clientId
            val jobClientSecret = clientSecret
            Log.d("[AppUpdaterJobUtils]", "Scheduling App Updater Job")
            if (AppUtils.isInstalledFromPlayStore(context)) {
                Log.d("[AppUpdaterJobUtils]", "App Updater Job Schedule Blocked by Check Install Source")
            } else {
                // Job 987656789 is scheduled only if it is not already pending. Repeated init or
                // setAutoUpdateEnabled calls therefore send no duplicate broadcast and report no
                // duplicate event.
                if ((context.getSystemService("jobscheduler") as JobScheduler).getPendingJob(987656789) != null) {
                    Log.d(
                        "[AppUpdaterJobUtils]",
                        "App Updater Job Already Scheduled. Not sending Job Scheduled broadcast."
                    )
                } else {
                    // The job waits until the device is on an unmetered network, charging and
                    // idle. All three conditions must hold.
                    val builder = JobInfo.Builder(987656789, ComponentName(context, AppUpdaterJobService::class.java))
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED)
                        .setRequiresCharging(true)
                        .setRequiresDeviceIdle(true)
                    // The job carries the client ID and secret in its extras. When init was called
                    // without an ID, the ID is the empty string.
                    val extras = PersistableBundle()
                    extras.putString("KEY_APP_CLIENT_ID", jobClientId)
                    extras.putString("KEY_APP_CLIENT_SECRET", jobClientSecret)
                    val extrasBuilder = builder.setExtras(extras)
                    val scheduler = context.getSystemService("jobscheduler") as JobScheduler
                    // A failed schedule is only logged. A later init with a saved opt-in, or a
                    // later setAutoUpdateEnabled(true), tries again.
                    if (scheduler.schedule(extrasBuilder.build()) == JobScheduler.RESULT_SUCCESS) {
                        Log.d(
                            "[AppUpdaterJobUtils]",
                            "App Updater Job Schedule Success with ID 987656789. Sending Job Scheduled broadcast."
                        )
                        AppHelpers.sendClientData(context, 110007, null)
                        val intent = Intent()
                        intent.action = ACTION_APP_UPDATE_JOB_SCHEDULED
                        context.sendBroadcast(intent)
                    } else {
                        Log.d(
                            "[AppUpdaterJobUtils]",
                            "App Updater Job Schedule Failed. Job will be scheduled next time."
                        )
                    }
                }
            }
        } else {
            val context = appContext
            Log.d("[AppUpdaterJobUtils]", "Cancelling App Updater Job")
            // The cancel event and broadcast are sent only when a pending job was actually
            // cancelled.
            if ((context.getSystemService("jobscheduler") as JobScheduler).getPendingJob(987656789) != null) {
                val scheduler = context.getSystemService("jobscheduler") as JobScheduler
                val pendingJob = scheduler.getPendingJob(987656789)
                scheduler.cancel(pendingJob!!.id)
                Log.d("[AppUpdaterJobUtils]", "App Updater Job Cancel Success. Sending Job cancelled broadcast.")
                AppHelpers.sendClientData(context, 110008, null)
                val intent = Intent()
                intent.action = ACTION_APP_UPDATE_JOB_CANCELLED
                context.sendBroadcast(intent)
            } else {
                Log.d("[AppUpdaterJobUtils]", "App Updater Job Already cancelled. Not sending Job Cancelled broadcast.")
            }
        }
    }

    private fun getServiceConnection(context: Context, clientId: String, clientSecret: String): IgniteServiceConnection {
        return IgniteServiceConnection(context, clientId, clientSecret)
    }

    /**
     * Returns the current status of the auto update in the SDK.
     *
     * @return true if auto app update is enabled, false if disabled, null if not set.
     * @throws IgniteServiceSdkException If the service is not initialized or accessed prematurely.
     */
    fun getIsAutoUpdateEnabled(): Boolean? {
            if (service != null) {
                return sdkPreference.prefs.let {
                    // The default false is never returned, because the key's presence is checked
                    // first. An absent key yields null.
                    if (it.contains("KEY_AUTO_UPDATE_OPT_IN")) {
                        val isAutoUpdateEnabled = it.getBoolean("KEY_AUTO_UPDATE_OPT_IN", false)
                        isAutoUpdateEnabled
                    } else {
                        null
                    }
                }

            } else {
                throw IgniteServiceSdkException("Service SDK is not initialized. Please, call init() first")
            }
        }

    /**
     * Returns the current status of the check install source in the SDK.
     *
     * @return true if checking install source is enabled, false if disabled, null if not set.
     * @throws IgniteServiceSdkException If the service is not initialized or accessed prematurely.
     */
    fun getIsCheckInstallSourceEnabled(): Boolean? {
            if (service != null) {
                return sdkPreference.prefs.let {
                    // As with the opt-in flag, null means the flag has never been set.
                    if (it.contains("KEY_APP_UPDATE_CHECK_INSTALL_SOURCE")) {
                        val checkInstallSource = it.getBoolean("KEY_APP_UPDATE_CHECK_INSTALL_SOURCE", false)
                        checkInstallSource
                    } else {
                        null
                    }
                }

            } else {
                throw IgniteServiceSdkException("Service SDK is not initialized. Please, call init() first")
            }
        }

    /**
     * Fetch OneDTID from Ignite service. OneDTID already available in SDK will be delivered if it's still valid.
     *
     * @param propertyCallback callback for receiving the OneDTID details
     * @throws IgniteServiceSdkException If the service is not initialized or accessed prematurely.
     */
    fun getOneDTID(propertyCallback: IResponseCallback) {
        if (service != null) {
            val propertyDetails: PropertyDetails? = sdkPreference.prefs.let {
                if (it.contains("KEY_ONE_DT_ID")) {
                    val oneDtIdString = it.getString("KEY_ONE_DT_ID", "")
                    oneDtIdString?.let { json -> g_2.e(json, PropertyDetails::class) as PropertyDetails? }
                } else {
                    null
                }
            }

            val currentTimeInSeconds: Long = Instant.now().epochSecond
            // The cached ID is reused only while its expiration, in epoch seconds, is strictly
            // later than now. With expiration 1000 and now 1000, a fresh fetch is made.
            if (propertyDetails != null && propertyDetails.expiration > currentTimeInSeconds) {
                propertyCallback.onSuccess(
                    PropertiesResponse(
                        propertyDetails = propertyDetails,
                        type = PropertyType.DTID
                    )
                )
            }else{
                // A missing, unparsable or expired cached ID is fetched from the service instead.
                // The result is passed straight to propertyCallback.
                service!!.getProperty("onedtid", callback = propertyCallback)
            }



        } else {
            throw IgniteServiceSdkException("Service SDK is not initialized. Please, call init() first")
        }
    }

    private lateinit var  sdkPreference: PropertyDetailsStore

    /**
     * Return the IGNITE service instance.
     *
     * @return Ignite service interface is ready
     * @exception IgniteServiceSdkException Get called before service being
     * created or instantiation
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun instance() = service ?: throw IgniteServiceSdkException(
        "Service SDK is not initialized. " +
                "Please, call init() first"
    )

    /**
     * Saves the provided property to the SDK preferences. Only DTID properties are stored.
     *
     * @param property  response containing the details of a retrieved property
     */
    internal fun savePropertyToPreference(property: PropertiesResponse) {
        // Only DTID properties are kept, under the key that getOneDTID reads. Other types are
        // ignored.
        when(property.type){
            PropertyType.DTID -> {
                sdkPreference.savePropertyDetails(property.propertyDetails)
            }
            else -> {}
        }
    }

    /**
     * Sets the auto update preference in the SDK, stores the check install source flag,
     * the MMP URL and the metadata, then schedules or cancels the app updater job.
     *
     * @param autoUpdateEnabled true to enable auto update, false to disable.
     * @throws IgniteServiceSdkException If the service is not initialized or accessed prematurely.
     */
    fun setAutoUpdateEnabled(autoUpdateEnabled: Boolean, checkInstallSource: Boolean? = false, mmpUrl: String? = null, metadata: Bundle? = null) {
        if (service != null) {
            sdkPreference.prefs.edit().apply {
                putBoolean("KEY_AUTO_UPDATE_OPT_IN", autoUpdateEnabled)
                apply()
            }
            Log.d(TAG, "User Opted In For Auto Updated = $autoUpdateEnabled")
            // A null checkInstallSource leaves the stored flag unchanged. The default false
            // overwrites it.
            checkInstallSource?.let {
                sdkPreference.prefs.edit().apply {
                    putBoolean("KEY_APP_UPDATE_CHECK_INSTALL_SOURCE", it)
                    commit()
                }
            }
            Log.d(TAG, "User Opted In For Check Install Source = $checkInstallSource")

            sdkPreference.prefs.edit().apply {
                // Passing null to putString removes the key, so omitting mmpUrl clears a URL saved
                // earlier.
                putString("KEY_MMP_URL", mmpUrl)
                apply()
            }
            Log.d(TAG, "MMP URL Saved $mmpUrl")

            // Convert Bundle to JSON
            val metaDataJson = metadata?.let {
                val jsonObject = JSONObject()
                for (key in it.keySet()) {
                    try {
                        // JSONObject.wrap converts nested collections, arrays and maps into JSON
                        // values. A key whose value throws is logged and skipped, and the other
                        // keys are still stored.
                        jsonObject.put(key, JSONObject.wrap(it[key]))
                    } catch (e: JSONException) {
                        println("JSONException: ${e.localizedMessage}")
                    }
                }
                jsonObject
            }

            sdkPreference.prefs.edit().apply {
                // When metadata is null, the template stores the text "null" rather than removing
                // the key.
                putString("KEY_APP_UPDATE_METADATA", "$metaDataJson")
                apply()
            }
            Log.d(TAG, "Metadata Saved $metaDataJson")

            // Scheduling runs last, after all preferences are written, and uses the credentials
            // given to the most recent init.
            checkAndScheduleAppUpdateJob(autoUpdateEnabled)
        } else {
            throw IgniteServiceSdkException("Service SDK is not initialized. Please, call init() first")
        }
    }

}
