/*
 * Hosts the Flutter game screen and wires native services to it for the whole activity lifecycle.
 * onCreate stores this activity in many shared holders, sets up analytics and crash reporting,
 * opens the Flutter method and message channels, and starts advertising-id, install-referrer and
 * timer work. The lifecycle callbacks report each state change to Flutter and keep the mediation
 * and session timers in step. onStop and onRestart share the companion's lastStopTime to relaunch
 * the process after a long absence. onStart registers an update receiver that onStop unregisters.
 */
package `in`.mellavo.cryptogram

import ads.mediation2.AdmonMediation
import app.interstitial.AppUtils
import api.SdkHelper
import app.context2.appContext
import app.context2.enabled
import app.bridge2.ActivityDelayTimer
import app.bridge2.AdvertisingIdTask
import app.bridge2.EventTracker
import app.bridge2.ExperimentRegistry
import app.bridge2.ExpiryTimer
import app.bridge2.FlutterNotificationBridge
import app.bridge2.IgniteConnectionCallback
import app.bridge2.InstallReferrerHandler
import app.bridge2.NativeUtils
import app.bridge2.RequestSender
import app.bridge2.RuntimeConfig
import com.google.firebase.crashlytics.FirebaseCrashlytics as CrashReporter
import app.datasharing.GameRegistry
import app.flutter.FlutterBridge
import app.admon.AdsManager
import app.admon.GameBridge
import app.admon.GameConfig
import app.admon.NotificationScheduler
import app.ads.MediationErrorHandler
import ads.mediation2.AppResumeAction
import ads.mediation2.DataSaveCoroutine
import ads.mediation2.MediationManager
import app.support.UserProfile
import app.sensor.AppUtils as SensorUtils
import time.WallClock
import app.admon2.MultiMediationTracker
import app.download.CoroutineLauncher
import app.download.Logger2
import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.speech.RecognizerIntent
import android.util.Log

import com.android.installreferrer.api.InstallReferrerClient
import com.google.firebase.analytics.FirebaseAnalytics
import com.moloco.sdk.internal.publisher.G_2

import `in`.mellavo.AlarmReceiver
import `in`.mellavo.common.PSDTAutoUpdateReceiver

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StringCodec
import io.flutter.plugins.GeneratedPluginRegistrant

import java.util.HashMap

import org.json.JSONObject

class MainActivity : FlutterActivity() {

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        // Plugins are registered before the engine reaches FlutterBridge. onCreate passes the
        // engine to FlutterBridge a second time.
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        Log.i("cryptogram","flutter - setting the engine");
        FlutterBridge.setFlutterEngine(flutterEngine)

    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode,resultCode,intent)
        var context = NativeUtils.getCurrentActivity()

        Log.d("cryptogram","force update: on activity result: requestCode " + requestCode + " resultCode" + resultCode);
        var appContext = GameBridge.getAppContext()

        val callbackManager = AdsManager.callbackManager
        if (callbackManager != null) {
            // The speech branch runs only when a callback manager exists and does not consume the
            // result. It then returns early, so a request 100 never reaches the update check
            // below.
            if (!callbackManager.onActivityResult(requestCode, resultCode, intent)
                && requestCode == 100 && resultCode == Activity.RESULT_OK
                && null != intent) {
                //Got result of speech input. get spoken text
                val results2= intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                // This assumes the recognizer returned a non-null list with at least one entry.
                // Otherwise the call throws.
                Log.i("cryptogram","Result of speech input:" + results2!!.get(0));
                return;
            }
        }
        // Only a cancelled update dialog is tracked. Request 101 is logged as "soft" and 102 as
        // "hard", along with the current version code.
        if ((requestCode == 101 || requestCode == 102) && resultCode == Activity.RESULT_CANCELED) {
            val isSoftUpdate = requestCode == 101;
            val updateType = if (isSoftUpdate) "soft" else "hard";
            EventTracker.trackEvent("dialog", "force_update", "close", updateType,"" + NativeUtils.getVersionCode(), "", "", "")
        }
    }
    /**
     * manages the initial setup
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NotificationScheduler.appContext  = this
        // The retry delay is zeroed here, so the ExpiryTimer created later in onCreate gets 0 for
        // both of its arguments.
        NativeUtils.setRetryDelayMs(0)
        val flutterEngine = this.flutterEngine

        // This is set before the many getCurrentActivity reads below, which hand this activity to
        // each holder.
        NativeUtils.setCurrentActivity(this)
        NativeUtils.setAppContext(this)
        try {
            val previousResult = GameBridge.loadFromLocalStorage("ad_intelligence.json");
            val prevObj = JSONObject(previousResult)
        } catch (e:Exception) {
        }

        val skipFiles = "lib,code_cache,no_backup,shared_prefs,databases,app_fiverocks,app_webview,app_textures,app_download_internal,org.chromium.android_webview,volley,.Fabric,WebView"
        val skips = skipFiles.split(",")

        val appC =  NativeUtils.getCurrentActivity()
        try {
            // Analytics, crash reporting and remote config share one try, so an exception skips
            // the remaining assignments. Later code dereferences analytics and crashlytics with
            // !!.
            AppUtils.analytics = FirebaseAnalytics.getInstance(appC)
            AppUtils.crashlytics = CrashReporter.getInstance()
            AppUtils.initRemoteConfig()
        } catch (e: Exception) {
        }
        AppUtils.foregroundActivity = appC

        var appC3 =  NativeUtils.getCurrentActivity()
        RequestSender.setAppContext(appC3)
        AdsManager.activity = appC3
        ExperimentRegistry.setAppContext(appC3)
        try {
            // A load failure is recorded and startup continues.
            ExperimentRegistry.load()
        } catch(e:Exception) {
            AppUtils.recordException(e)
        }

        var appc4 =  NativeUtils.getCurrentActivity()
        EventTracker.setActivity(appc4)


        var appc5 =  NativeUtils.getCurrentActivity()
        UserProfile.appContext = appc5

        SensorUtils.activity = appc5
        RuntimeConfig.init(appc5)

        var appc2 =  NativeUtils.getCurrentActivity()
        appContext =  appc2

        Log.i("FlutterBridge", "flutter - engine is initialized from Java")
        FlutterBridge.setActivity(appc2)
        FlutterBridge.setFlutterEngine(flutterEngine)
        if (flutterEngine == null) {
            Log.e("FlutterBridge", "Channels being initialized before FlutterEngine, ensure FlutterBridge.setActivity is called first")
        } else {
            Log.i("FlutterBridge", "Attempting to initialize flutter channels")
            // The channels are created only once. The method handler sends every Dart call to
            // FlutterBridge.handleMethodCall. The channel names must match the ones the Dart side
            // opens.
            if (!FlutterBridge.isChannelsInitialized()) {
                val dartExecutor = flutterEngine.dartExecutor
                FlutterBridge.setMethodChannel(MethodChannel(dartExecutor, "in.mellavo.flutter.method"))
                FlutterBridge.setMessageChannel(BasicMessageChannel(dartExecutor, "in.mellavo.flutter.message", StringCodec.INSTANCE))
                FlutterBridge.getMethodChannel()!!.setMethodCallHandler { call, result ->
                    FlutterBridge.handleMethodCall(call, result)
                }
            }
        }

        var appc6 =  NativeUtils.getCurrentActivity()
        try {
            FlutterNotificationBridge.setActivity(appc6)
        } catch(e:Exception) {
            AppUtils.recordException(e)
        }

        val incrementalTimer = ExpiryTimer(NativeUtils.getRetryDelayMs().toLong(), NativeUtils.getRetryDelayMs().toLong())
        incrementalTimer.start();

        try {
            EventTracker.init()
        } catch(e:Exception) {
            e.printStackTrace()
        }
        val cpuArchitecture = Build.CPU_ABI
        val deviceWidth = "" + NativeUtils.getDeviceWidth()
        val deviceHeight = "" + NativeUtils.getDeviceHeight()
        val deviceModel = Build.MODEL
        val deviceId = NativeUtils.getDeviceId()
        val countryCode = NativeUtils.getSimCountry()
        val isOnline = "" + NativeUtils.hasNetworkConnectivity()

        // The values were converted to strings above. The online flag is recorded as "true" or
        // "false".
        AppUtils.crashlytics!!.setCustomKey("cpu_arch",cpuArchitecture)
        AppUtils.crashlytics!!.setCustomKey("device_width","" + deviceWidth)
        AppUtils.crashlytics!!.setCustomKey("device_height","" + deviceHeight)
        AppUtils.crashlytics!!.setCustomKey("device_model",deviceModel)
        AppUtils.crashlytics!!.setCustomKey("country",countryCode)
        AppUtils.crashlytics!!.setCustomKey("online","" + isOnline)

        GameBridge.setAppContext(this)
        GameBridge.setMainActivity(this)
        GameRegistry.setActivity(this)

        RequestSender.setAppContext(this)

        GameConfig.setAppContext(this)
        NotificationScheduler.appContext = this

        // This flag stays true for the rest of the process. No lifecycle method here resets it.
        AlarmReceiver.appLive = true;
        try {
            GameConfig.getInstance()
        } catch (e:Exception) {
            Log.d("cryptogram","game: exception while getting: " + e.message)
        }

        var appC2222 =  NativeUtils.getCurrentActivity()
        /**
         * update the advertising id
         */
        val advertisingIdTask = AdvertisingIdTask();
        // The task starts with an empty id and tracking not limited, which are the defaults until
        // execute fills them in.
        advertisingIdTask.advertisingId = ""
        advertisingIdTask.limitAdTracking = false;
        advertisingIdTask.execute()

        try {
            // The listener is empty. The call only requests the instance id and ties the listener
            // to the foreground activity.
            AppUtils.analytics!!.appInstanceId.addOnCompleteListener(AppUtils.foregroundActivity!!) { }
        } catch(e:Exception) {
            e.printStackTrace();
        }

        // When the game config failed to load, a first_launch event is sent with the current time
        // in seconds and the Android release string.
        if(GameConfig.loadFailed) {
            RequestSender.setAppContext(this)
            EventTracker.track("first_launch","start","","","" + NativeUtils.getCurrentTimeSeconds(),Build.VERSION.RELEASE,"","")
        }



        // The launch intent takes the same notification path that onNewIntent uses for later
        // intents.
        GameBridge.handleLocalNotificationIntent(getIntent())

        var referrerListener = InstallReferrerHandler()
        InstallReferrerHandler.appContext = this
        var prefs_0 = getSharedPreferences("prefs_misc",0)
        var installReferrerFetched: Boolean = false
        // The referrer is fetched only while the "install_referrer" flag in prefs_misc is false.
        // This method reads that flag but never writes it.
        installReferrerFetched = prefs_0!!.getBoolean("install_referrer",false)

        if(!installReferrerFetched) {
            try {
                val referrerClient = InstallReferrerClient.newBuilder(this).build()
                referrerListener!!.referrerClient = referrerClient
                // The handler holds the client and also serves as its connection listener, so
                // results come back to the same object.
                referrerListener!!.referrerClient ?.startConnection(referrerListener)
            } catch(e:RuntimeException) {
                AppUtils.recordException(e)
            }
        } else {
            Log.d("cryptogram", "install referrer data: details already fetched")
        }
        try {
            val ignitePostInstallTimer = ActivityDelayTimer(this)
            ignitePostInstallTimer.start();
        } catch (e:Exception) {
            AppUtils.recordException(e)
        }


    }

    override fun onDestroy() {
        var appC =  NativeUtils.getCurrentActivity()

        FlutterBridge.sendPsUtilAction("onDestroy");
        var appC2 =  GameBridge.getAppContext()

        try {
            // The disconnect runs only when G_2.a is present. A callback is created first if none
            // is stored, so disconnect never receives null from this path. super.onDestroy is
            // still called after any recorded exception.
            if(G_2.a != null) {
                if(G_2.b_3 == null) {
                    G_2.b_3 = IgniteConnectionCallback();
                }

                // Unregister the callback.
                G_2.a!!.disconnect(G_2.b_3);
            }
        } catch(e:Exception) {
            AppUtils.recordException(e);
        }
        super.onDestroy()
    }

    override fun onNewIntent(newIntent:Intent) {
        // Later intents use the same notification handler as the launch intent.
        GameBridge.handleLocalNotificationIntent(newIntent);
    }
    override fun onPause() {
        super.onPause()
        var appC =  NativeUtils.getCurrentActivity()

        FlutterBridge.sendPsUtilAction("onPause");
        NativeUtils.getSessionTimer().onAppPause()
        val mediationManager = AdmonMediation.getInstance();
        Logger2.debug("AdmonMediation:", "onAppPause: onActualPause - true")
        // All mediation bookkeeping is skipped while mediation is inactive.
        if (mediationManager.isActive) {
            try {
                if (MultiMediationTracker.instance == null) {
                    // The tracker is created on demand with argument 7. Its pause values are
                    // stored only once it reports itself initialized.
                    MultiMediationTracker.instance = MultiMediationTracker(7)
                }
                val tracker = MultiMediationTracker.instance!!
                if (tracker.initialized) {
                    if (MultiMediationTracker.instance == null) {
                        MultiMediationTracker.instance = MultiMediationTracker(7)
                    }
                    val pauseTracker = MultiMediationTracker.instance!!
                    // The pause time is stored in whole seconds. For example, 1,700,000,000,123 ms
                    // becomes 1,700,000,000.
                    pauseTracker.getPrimitiveSettings().putLong("last_app_pause_time", WallClock.currentTimeMillis() / 1000)
                    MediationManager.updateAppUsageTime()
                    MultiMediationTracker.updateTimeSinceLastClose()
                }
            } catch (e: Exception) {
                Logger2.error("AdmonMediation:", "onAppResume, caught exception while updating resume time", e)
            }
            // The save still runs on the IO dispatcher when the tracker block threw, because that
            // exception was caught above. Its errors go to MediationErrorHandler(14).
            CoroutineLauncher.launchIo({ DataSaveCoroutine(mediationManager, true).run() }, { e -> MediationErrorHandler(14)(e) })
        }
        val eventObject = JSONObject();
        val appC2 =  GameBridge.getAppContext()

        try {
            eventObject.put("route","pspn");
            eventObject.put("controller","quests");
            eventObject.put("action","shareDataBetweenGames");
        } catch(e:Exception) {
        }
        // Every pause sends this shareDataBetweenGames message to Flutter. onResume sends the
        // matching gettingSharedData message.
        FlutterBridge.sendMessage(eventObject.toString(),false);
        AppUtils.sendReport("App paused");

    }

    override fun onRequestPermissionsResult(requestCode:Int, permissions:Array<out String>, grantResults:IntArray) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        if (requestCode == 3225) {
            var permStatus = false;
            // An empty result array, as when the request is interrupted, counts as denied. Flutter
            // then receives "0".
            permStatus = grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
            var appC =  GameBridge.getAppContext()

                try {
                    val callback = JSONObject();
                    try {
                        callback.put("route","notifPermission");
                        callback.put("action","callBackOnRequestPermissionResult");
                        callback.put("permStatus",if(permStatus) "1" else "0");
                    } catch(e:Exception) {
                        Log.d("cryptogram","call back request permission issue -> " + e);
                    }
                    FlutterBridge.sendMessage(callback.toString(),false);
                } catch(e:Exception) {
                    AppUtils.recordException(e);
                }

        }
    }

    override fun onRestart() {
        super.onRestart()

        val context = getContext()
        val appC =  NativeUtils.getCurrentActivity()
        Log.d("cryptogram","activity re-starting");
        val restartAppC = GameBridge.getAppContext();
        val currentTime = NativeUtils.getCurrentTimeSeconds();
        // A lastStopTime of 0 means no stop is pending. For example, a stop at 1000 and a restart
        // at 1400 gives 400 > 300, so the app relaunches. A restart at 1200 gives 200, so
        // lastStopTime resets to 0.
        if(lastStopTime != 0L && (currentTime - lastStopTime) > 300) {
            val mainIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
            // The alarm fires 100 ms after the process exits with status 2, which starts the
            // launch activity fresh. The app keeps running through the relaunch.
            val mPendingId = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            val mgr = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
            mgr!!.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingId)

            System.exit(2)
        } else {
            lastStopTime = 0L;
        }
        FlutterBridge.sendPsUtilAction("onRestart");
    }

    override fun onResume() {
        super.onResume()

        var appC =  NativeUtils.getCurrentActivity()
        Log.d("cryptogram","activity resuming")
        // This pairs with setInitialized(false) in onStop.
        NativeUtils.setInitialized(true);
        FlutterBridge.sendPsUtilAction("onResume");
        var appC1 =  NativeUtils.getCurrentActivity()
        NativeUtils.getSessionTimer().onAppResume()
        val mediationManager = AdmonMediation.getInstance()
        Logger2.debug("AdmonMediation:", "onAppResume: onActualResume - true")
        if (mediationManager.isActive) {
            // The manager is notified directly first. The resume action then runs through
            // CoroutineLauncher, with errors sent to MediationErrorHandler(15).
            mediationManager.onAppResume()
            CoroutineLauncher.launch(AppResumeAction(mediationManager, null, true), MediationErrorHandler(15))
        }

        var appC2 =  NativeUtils.getCurrentActivity()
        try {
            val bundle = Bundle()
            // If logging app_open throws, a debug analytics_error event is sent through
            // EventTracker instead.
            AppUtils.analytics!!.logEvent("app_open", bundle)
        } catch (e: Exception) {
            EventTracker.track("debug", "analytics_error", "", "", "", "", "", "")

        }

        // The ping is sent only while the imported enabled flag is false. Its payload is the JSON
        // {"c":"user","a":"ping"} under the "data" key.
        if(!enabled) {

            try {
                val props = JSONObject()
                val serverRequestMap = HashMap<String, String?>()
                props.put("c", "user")
                props.put("a", "ping")
                serverRequestMap["data"] = props.toString()
                val url = "https://prod.example/login/rest"
                val adRequestSender = RequestSender(url)

                RequestSender.setAppContext(appContext);
                adRequestSender.setListener(SdkHelper())
                adRequestSender.send("user", "ping", serverRequestMap)
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("cryptogram", "Server Time Error Logs: $e")
            }
        }


        var appC3 =  GameBridge.getAppContext()
        // onStop sets this back to true.
        AlarmReceiver.appInBackground = false

        val eventObject = JSONObject();
        try {
            eventObject.put("route","pspn");
            eventObject.put("controller","quests");
            eventObject.put("action","gettingSharedData");
        } catch(e:Exception) {
        }
        FlutterBridge.sendMessage(eventObject.toString(),false);
        AppUtils.sendReport("App resumed");

        // The forced update is started with argument "2" whenever the immediate-update flag is set
        // on resume.
        if (NativeUtils.getImmediateUpdate()) {
            NativeUtils.startForceUpdate("2");
        }

    }
    override fun onStart() {
        super.onStart()

        var appC =  NativeUtils.getCurrentActivity()
        Log.d("cryptogram","activity starting")
        FlutterBridge.sendPsUtilAction("onStart");
        var appC2 =  GameBridge.getAppContext()
        var appC3 =  getContext()
        try {
            // The receiver listens for four app-update actions: scheduled, cancelled, success and
            // failed.
            var filter = IntentFilter("com.welsavel.ignite.ACTION_APP_UPDATE_JOB_SCHEDULED");
            filter.addAction("com.welsavel.ignite.ACTION_APP_UPDATE_JOB_CANCELLED");
            filter.addAction("com.welsavel.ignite.ACTION_APP_UPDATE_SUCCESS");
            filter.addAction("com.welsavel.ignite.ACTION_APP_UPDATE_FAILED");
            // From API 33 the overload that takes flags is used with RECEIVER_EXPORTED, which lets
            // broadcasts from outside the app reach the receiver.
            if (Build.VERSION.SDK_INT >= 33) {
                val wrapper = G_2.q(appC3!!)
                // Both branches create the receiver lazily in G_2.c. onStop unregisters that same
                // instance.
                if (G_2.c == null) {
                    G_2.c = PSDTAutoUpdateReceiver()
                }
                wrapper!!.registerReceiver(G_2.c, filter,
                    Context.RECEIVER_EXPORTED)
            } else {
                val wrapper = G_2.q(appC3!!)
                if (G_2.c == null) {
                    G_2.c = PSDTAutoUpdateReceiver()
                }
                wrapper!!.registerReceiver(G_2.c, filter)
            }
        } catch(e:Exception) {
            AppUtils.recordException(e);
        }

    }
    override fun onStop() {
        NativeUtils.setInitialized(false);
        FlutterBridge.sendPsUtilAction("onStop");
        var appC =  GameBridge.getAppContext()
        // onRestart compares against this stored time to decide whether to relaunch.
        lastStopTime = NativeUtils.getCurrentTimeSeconds();
        AlarmReceiver.appInBackground = true


        val update = NativeUtils.getUpdateManager();
        // The install listener is unregistered only when both the update manager and the listener
        // exist.
        if (update != null && NativeUtils.getInstallListener() != null) {
            update.unregisterListener(NativeUtils.getInstallListener());
        }
        var appC3 =  getContext()
        try {
            val wrapper = G_2.q(appC3!!)
            if (G_2.c == null) {
                G_2.c = PSDTAutoUpdateReceiver()
            }
            // Unregistering a receiver that was never registered throws. The exception is caught
            // and recorded.
            wrapper!!.unregisterReceiver(G_2.c)
        } catch(e:Exception) {
            AppUtils.recordException(e);
        }
        super.onStop()
    }

    companion object {
        /**
         * Kept in the companion so the value lasts as long as the process. 0 means no stop is
         * pending.
         */
        var lastStopTime: Long = 0
    }
}
