/*
 * Holds process-wide native state shared by the bridge classes: context, activities, update
 * manager, cached ids and a network cache. It answers Dart method-channel calls through
 * handleDartCall, which reads the action from argument "a" and returns a string or null.
 * startForceUpdate runs the force-update flow: it creates the update manager and an
 * InstallStateListener, registers the listener, and requests update info. CallDispatcher handles
 * that request's success and failure, then starts an update or calls notifyInfraResume. Several
 * helpers return an empty string, zero or false when no context or activity has been set.
 */
package app.bridge2;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.adjust.sdk.Adjust;
import com.safedk.android.utils.Logger;

import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;

import org.json.JSONObject;

import app.admon.AdmonSettings;
import app.admon.AdsManager;
import appupdate.AppUpdateFactory;
import appupdate.AppUpdateManager;
import appupdate.AppUpdateManagerImpl;
import appupdate.ListenerRegistry;
import app.flutter.FlutterBridge;
import errors.ErrorReporter;

public abstract class NativeUtils {


public static final ArrayList pendingList=new ArrayList<>(); public static Context appContext=null;public static Activity currentActivity;
    public static Activity secondaryActivity;
    public static boolean initialized=false;public static int retryDelayMs=1500;

    /**
     * lastNetworkCheck and networkOnline back the five-second cache in hasNetworkConnectivity;
     * since lastNetworkCheck starts at 0, the first call with a context set does a real check.
     */
    public static final AdsManager sessionTimer;public static boolean immediateUpdate = false;public static long lastNetworkCheck=0L;public static boolean networkOnline=true;public static boolean updateClickSent=false;
    /**
     * advertiserId is filled by AdvertisingIdTask after a successful lookup and stays null until
     * then. installListener is replaced on each startForceUpdate.
     */
    public static String advertiserId; public static InstallStateListener installListener = null;

    public static AppUpdateManager updateManager = null;
    /**
     * Empty means not yet known: getAdjustId then asks Adjust, and AdjustIdListener stores any
     * non-null id here.
     */
    public static String adjustId="";
    static{ AdsManager tmp=new AdsManager(0,false);
        tmp.delegate =new AdmonSettings(); sessionTimer=tmp; }
    /**
     * Only type "2" sends the updateInfraResumeGameFlow message on route psUtil; other types
     * return at once, and JSON or send failures are swallowed.
     */
    public static void notifyInfraResume(String updateType) { if (!updateType.equals("2")) { return; }


        final String ASYNC_INFRA_RESUME_CALLBACK = "updateInfraResumeGameFlow"; try {
            JSONObject block = new JSONObject();
            block.put("route", "psUtil");
            block.put("action", ASYNC_INFRA_RESUME_CALLBACK);
            FlutterBridge.sendMessage(block.toString(), false);
            return;
        } catch (Exception e) { return; }
    }

    /**
     * Type "0" returns before anything is created; "1" labels events soft and any other value
     * hard. Each call takes the update manager from the shared cache and replaces installListener.
     */
    public static void startForceUpdate(String forceType) {
        Log.d("cryptogram","got call in native force update function");if(forceType.equals("0"))return;
            String flexibility=forceType.equals("1")?"soft":"hard";
            updateManager= AppUpdateFactory.getSharedCache(appContext); installListener=new InstallStateListener(forceType,flexibility);
            Log.i("cryptogram","this is force update v "+forceType);
            // Registers the install state listener with the update manager's listener registry.
            AppUpdateManagerImpl manager=(AppUpdateManagerImpl) updateManager; InstallStateListener listener=installListener;
            // The manager is locked first and the registry second; the null check cannot fire here
            // because the listener was just created.
            synchronized (manager) {
                ListenerRegistry registry = manager.registry;
                synchronized (registry) {
                    registry.logger.log("registerListener");
                    if (listener == null) {
                        throw new NullPointerException("Registered Play Core listener should not be null.");
                    }
                    registry.listeners.add(listener);
                    registry.refresh();
                }
            }
            ((AppUpdateManagerImpl) updateManager).requestUpdateInfo().addOnSuccessListener(new CallDispatcher(forceType,0)).addOnFailureListener(new CallDispatcher(forceType,1));

    }

    /**
     * Returns "" when no activity is set or the TelephonyManager read throws; the exception goes
     * to ErrorReporter.
     */
    public static String getSimCountry() { if(currentActivity==null){Log.i("cryptogram","Activity not set in getCountry");return "";}
        String country=""; try{country=((TelephonyManager) currentActivity.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();}
        catch(Exception e){ErrorReporter.recordException(e);};return country;}

    public static Activity getCurrentActivity() { return currentActivity; }
    public static void setCurrentActivity(Activity activity) { currentActivity = activity; }
    public static void setAppContext(Context context) { appContext = context; }
    public static int getRetryDelayMs() { return retryDelayMs; }
    public static void setRetryDelayMs(int delayMs) { retryDelayMs = delayMs; }
    public static void setInitialized(boolean value) { initialized = value; }
    public static AdsManager getSessionTimer() { return sessionTimer; }
    public static boolean getImmediateUpdate() { return immediateUpdate; }
    public static AppUpdateManager getUpdateManager() { return updateManager; }
    public static InstallStateListener getInstallListener() { return installListener; }
    public static String getBrand() { return Build.BRAND; }

    /**
     * Integer division truncates: 12345678 ms gives 12345 seconds.
     */
    public static long getCurrentTimeSeconds() { return System.currentTimeMillis() / 1000; }
    /**
     * Height and width come from the default display's metrics in pixels, and are 0 when no
     * activity is set.
     */
    public static int getDeviceHeight() {if(currentActivity==null){Log.i("cryptogram","Activity not set in getDeviceHeight");return 0;}
        DisplayMetrics metrics = new DisplayMetrics(); currentActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);return metrics.heightPixels;}
    /**
     * Reads Settings.Secure "android_id" through the application context; returns "" when no
     * context is set.
     */
    public static String getDeviceId() {Context context=appContext;if(context==null){Log.i("cryptogram","Context not set in getDeviceId");return "";}
        return Settings.Secure.getString(context.getContentResolver(), "android_id");}
    public static int getDeviceWidth() {if(currentActivity==null){Log.i("cryptogram","Activity not set in getDeviceWidth");return 0;}
        DisplayMetrics metrics = new DisplayMetrics(); currentActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);return metrics.widthPixels;}

    /**
     * Returns 0 when no context is set or the package lookup throws.
     */
    public static int getVersionCode() {int versionNumber=0; if(appContext==null){Log.i("cryptogram","Context not set in getVersionCode");return 0;}
        try{ versionNumber=appContext.getPackageManager().getPackageInfo(appContext.getPackageName(),0).versionCode;}catch(Exception e){};return versionNumber;}

    /**
     * Flutter ↔ native method-channel dispatcher; each case answers one
     * action sent from Dart. Unknown actions yield {@code null}.
     */
    public static String handleDartCall(MethodCall call) { String action = call.argument("a"); Log.i("cryptogram","flutter handle Dart Call - action:"+action);
        String res="true";
        switch (action) {
            case "versionCode" -> res=getVersionCode()+"";

            case "getCountry" -> res=getSimCountry();
            case "isOnline" -> res=hasNetworkConnectivity()+"";

            // Arrow cases never fall through, so forceUpdate runs only startForceUpdate even
            // though checkForPendingInstall shares its line. checkForPendingInstall refreshes
            // updateManager from the shared cache before requesting update info.
            case "forceUpdate" -> startForceUpdate(call.argument("type")); case "checkForPendingInstall" -> {AppUpdateManager manager= AppUpdateFactory.getSharedCache(appContext);
                updateManager=manager;
                ((AppUpdateManagerImpl) updateManager).requestUpdateInfo().addOnSuccessListener(new androidx.media3.extractor.a_2(17));
            }
            case "isLastInstallSourceFromDT" -> { String installer="";StringBuilder sb=new StringBuilder();

                // getInstallSourceInfo exists from API 30 (R); older versions use
                // getInstallerPackageName. String.valueOf turns a null installer into the text
                // "null", and that text is what gets checked against the vendor list.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    try { installer = String.valueOf(appContext.getPackageManager().getInstallSourceInfo(appContext.getPackageName()).getInstallingPackageName());}
                    catch (PackageManager.NameNotFoundException e) {ErrorReporter.recordException(e);}
                } else {
                    try {installer = String.valueOf(appContext.getPackageManager().getInstallerPackageName(appContext.getPackageName()));}

                    catch (Exception e) {ErrorReporter.recordException(e);}


                }
                Log.d("ignite : install source: ", installer);

                // res becomes "true" or "false", depending on whether the installer name is in
                // VendorPackageList.vendorPackages.
                res = sb.append(VendorPackageList.vendorPackages.contains(installer)).toString();

            }


            case "getTotalMemory" -> { ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo(); ((ActivityManager) appContext.getSystemService(
                    Context.ACTIVITY_SERVICE)).getMemoryInfo(memInfo);
                // totalMem is in bytes, so dividing by 1048576 gives whole mebibytes: 3221225472
                // bytes becomes "3072".
                long totalRamMb=memInfo.totalMem/ 1048576L;res=totalRamMb+"";}

            case "getOsVersion" -> res = Build.VERSION.RELEASE;
            case "getDeviceModel" -> res = Build.MODEL;
            case "getDeviceHeight" -> res=getDeviceHeight()+"";
            case "getDeviceWidth" -> res=getDeviceWidth()+"";
            case "getDeviceId" -> res=getDeviceId();
            // Null until AdvertisingIdTask has stored an id, so the method can return null here.
            case "getAdvertiserId" -> res=advertiserId;

            // With no cached id, Adjust is asked and its callback stores and forwards the id,
            // while res stays "true".
            case "getAdjustId" -> {if(adjustId.isEmpty()){
                Adjust.getAdid(new AdjustIdListener());
            } else {
                // The stored id is delivered through FlutterBridge as a lookup would deliver it.
                new AdjustIdListener().onAdidRead(adjustId);
            }
            }
            // Float formatting gives values such as "60.0", or "0.0" when the read failed.
            case "getDeviceRefreshRate" -> {float r=getRefreshRate2();res=r+"";}


            // res is reset to "" first, so a failing read answers "" rather than "true".
            case "getDeviceManufacturer" -> { res="";try{res= Build.MANUFACTURER;}catch(Exception e){};

            }




            default -> res=null;
        }




        return res;
    }

    /**
     * getApplicationInfo throws for a missing package, and a null appContext also throws; both are
     * caught and give false.
     */
    public static boolean isPackageInstalled(String packageId) { boolean installed=false;
        try{ appContext.getPackageManager().getApplicationInfo(packageId,0); installed=true;  return installed;}
        catch (Exception e) {  return installed; }
    }





    /**
     * Targets this app's details screen through a "package:" URI, and starts it only when some
     * activity resolves the intent; any exception is logged.
     */
    public static void openAppSettings(){ try{
        Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        android.net.Uri uri = android.net.Uri.parse("package:" + appContext.getPackageName());
        i.setData(uri);
        Log.d("cryptogram", "Attempting to open app settings for package: " + appContext.getPackageName());
        if (i.resolveActivity(appContext.getPackageManager()) != null) {
            startActivityFromContext(appContext, i);
            Log.d("cryptogram", "Open Settings intent sent");
        } else Log.d("cryptogram", "Cannot open Settings: no activity found to handle intent");
    }catch (Exception e){
        Log.d("cryptogram", "Exception while trying to open app settings: " + e.getMessage());
    }}




    /**
     * Returns 0 on any failure and reports the exception to ErrorReporter.
     */
    public static float getRefreshRate2() { float rate=0; try{ rate=((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRefreshRate();}
    catch(Exception e){ErrorReporter.recordException(e);};return rate;}

    // Connectivity is re-checked at most once every 5 seconds; otherwise the cached result is returned.
    public static boolean hasNetworkConnectivity() {
        long now=getCurrentTimeSeconds();
        // Example: after a check at second 100, calls at 101 to 104 return the cached value and a
        // call at 105 checks again.
        if(now-lastNetworkCheck<5){return networkOnline;}
    // With no context this returns false without updating the timestamp or the cached value.
    if(appContext==null){Log.i("cryptogram","Context not set in hasNetworkConnectivity");return false;}

        lastNetworkCheck=now;
        ConnectivityManager cm = (ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online only means some active network exists; reachability is not tested.
        if(cm.getActiveNetworkInfo()==null){networkOnline=false;}else{networkOnline=true;}
        return networkOnline;
    }

    /**
     * Opens the URL with ACTION_VIEW from currentActivity; any exception, including one from a
     * null activity, is only printed.
     */
    public static void openUrl(String url) { try{
        Uri urlValid = Uri.parse(url);
        Intent i = new Intent(Intent.ACTION_VIEW, urlValid);
        startActivityFromActivity(currentActivity, i);
    }catch (Exception e){
        e.printStackTrace();
    }}

    /**
     * Skips when no activity is set or it is finishing; otherwise posts SdkActionTask(message, 0)
     * to the UI thread.
     */
    public static void showMessage(String message) {Activity activity=currentActivity;if(activity==null||activity.isFinishing()){Log.i("cryptogram","Activity not set in showMessage");return;}
    activity.runOnUiThread(new SdkActionTask(message, 0));
    }

    /**
     * Logs a marker through Logger.d and ignores a null intent; activity must be non-null.
     */
    public static void startActivityFromActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * Same as startActivityFromActivity, but starts from a Context, here the application context
     * in openAppSettings.
     */
    public static void startActivityFromContext(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }


}
