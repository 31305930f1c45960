/*
 * Routes method-channel calls from the Flutter side to native handlers by method name and sends
 * JSON messages back to Dart. handleMethodCall switches on the call name and either delegates to a
 * helper class, or, for the cross-promo group, reads a comma-separated argument string and updates
 * the static install state held in PromoLauncher. Outgoing messages go through sendOrQueueMessage.
 * That method buffers them in pendingMessages until isInitialized is true, and sendDeviceInfo sets
 * that flag once Dart reports "dartChannelInitialized". After that point, messages are posted to
 * the UI thread of currentActivity. The setters must therefore run before any message is sent.
 */
package app.flutter;

import sdk.AdSdk;

import errors.ErrorReporter;

import app.admon.AdsManager;
import app.admon.GameBridge;

import ads.mediation2.AdmonMediation;
import ads.mediation2.MediationManager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import app.bridge2.EventTracker;
import app.bridge2.ExperimentRegistry;
import app.bridge2.FlutterNotificationBridge;
import app.bridge2.NativeUtils;
import app.bridge2.SdkActionTask;

import app.datasharing.GameRegistry;
import app.datasharing.PromoLauncher;
import app.datasharing.SharedDataTask;

import app.interstitial.AppUtils;

import app.ads5.AdUtils;

import app.support.UserProfile;

import app.util2.CommonUtils;

import com.welsavel.ignite.cl.aidl.IgniteServiceSdk;
import com.moloco.sdk.internal.publisher.G_2;
import com.safedk.android.utils.Logger;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import app.download.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static members, so the channels, engine, activity and queue are shared by every
 * caller in the process.
 */
public abstract class FlutterBridge {
    public static MethodChannel methodChannel;
    public static BasicMessageChannel messageChannel;
    public static FlutterEngine flutterEngine;
    /**
     * Used to start activities and to post sends to the UI thread once the bridge is initialized;
     * it must be set before then, or the send path dereferences null.
     */
    public static Activity currentActivity;

    /**
     * Starts false and is set to true only in sendDeviceInfo; no shown code resets it. It decides
     * whether outgoing messages are queued or sent.
     */
    public static Boolean isInitialized = false;
    /**
     * Created lazily by the first queued message. Each entry holds the message text with sent set
     * to false, kept in arrival order for the replay started in sendDeviceInfo.
     */
    public static ArrayList<ResultCallback> pendingMessages = null;

    public static void setFlutterEngine(FlutterEngine engine) {
        flutterEngine = engine;
    }

    public static void setActivity(Activity activity) {
        currentActivity = activity;
    }

    public static void setMethodChannel(MethodChannel channel) {
        methodChannel = channel;
    }

    public static MethodChannel getMethodChannel() {
        return methodChannel;
    }

    public static void setMessageChannel(BasicMessageChannel channel) {
        messageChannel = channel;
    }

    /**
     * Checks only that both channels were stored. It is separate from isInitialized, which is what
     * actually gates sending.
     */
    public static boolean isChannelsInitialized() {
        return methodChannel != null && messageChannel != null;
    }

    /**
     * Dispatches one Dart call by its name. Most cases reply through result.success or
     * result.error, and names not listed fall through to notImplemented.
     */
    public static void handleMethodCall(MethodCall call, MethodChannel.Result result) {
        String method = call.method;
        Log.i("FlutterBridge", "On method call triggered:" + method);
        switch (method) {
            case "WordSearch":
            case "Boggle":
            case "LetterRush":
            case "LetterHunt":
                // The four mini-game names share one handler, and Dart always gets true back
                // whatever that handler did.
                CommonUtils.handleMiniGamesCall(call);
                result.success(true);
                break;
            case "dartChannelInitialized":
                // This is the point where the bridge becomes initialized: sendDeviceInfo sets
                // isInitialized and starts replaying queued messages.
                sendDeviceInfo();
                break;
            case "adsManager":
                // The boolean or value returned by the ads handler is passed back to Dart as the
                // reply.
                result.success(AdsManager.handleAdsCall(call));
                break;
            case "facebook":
                boolean handleResult = AdsManager.handleFacebookCall(call);
                Log.i("FlutterBridge", "Handling dart call for facebook:" + handleResult);
                result.success(handleResult);
                break;
            // Cross-promo sub-protocol: "method" names the sub-action and "args" is one
            // comma-separated string. Both must be present, because the split and the inner switch
            // throw on null.
            case "xPromoDTIS":
                boolean installed = PromoLauncher.installed;
                String additionalMethod = call.argument("method");
                String args = call.argument("args");
                // A limit of -1 keeps trailing empty fields, so "a,,b," gives four fields ("a",
                // "", "b", ""). An empty string still gives one empty field, so the length check
                // on the next line always passes.
                String[] argsArray = args.split(",", -1);
                switch (additionalMethod) {
                    // Only a first field of exactly 1 enables the launcher. A non-numeric field
                    // becomes 0 and is ignored. Parameters held back before enabling are
                    // dispatched once and then cleared, so a second initStatus does not resend
                    // them.
                    case "initStatus":
                        if (argsArray.length >= 1) {
                            int status;
                            try {
                                status = Integer.parseInt(argsArray[0]);
                            } catch (Exception ignored) {
                                status = 0;
                            }
                            if (status == 1) {
                                PromoLauncher.enabled = true;
                                if (PromoLauncher.pendingParams != null) {
                                    PromoLauncher.dispatchParams(PromoLauncher.pendingParams);
                                    PromoLauncher.pendingParams = null;
                                }
                            }
                        }
                        result.success(null);
                        break;
                    case "packagesAvailable":
                        result.success(PromoLauncher.promoSource);
                        break;
                    case "connectionStatus":
                        result.success(PromoLauncher.installed);
                        break;
                    // Expects at least 12 fields in this order: package, source, reward,
                    // fromModal, singleTap, duration, flowType, extra packages, extra rewards,
                    // pageViewForModal, language, central-repo flag. With fewer fields nothing
                    // happens except the true reply.
                    case "startInstall":
                        if (argsArray.length >= 12) {
                            String packageName = argsArray[0];
                            String promoSource = argsArray[1];
                            String rewardAmount = argsArray[2];
                            Boolean fromModal = false, singleTap = true;
                            int duration = 0, flowType = 0;
                            String additionalPackages = "", additionalRewards = "";
                            Boolean pageViewForModal = false;
                            boolean isCentralAppRepoActive = false;
                            String language = "en";
                            // Boolean.parseBoolean never throws, so only the two parseInt calls
                            // can abort this block. For example, a duration of "x" leaves
                            // duration, flowType and every later field at its default, while
                            // fromModal and singleTap keep their parsed values.
                            try {
                                fromModal = Boolean.parseBoolean(argsArray[3]);
                                singleTap = Boolean.parseBoolean(argsArray[4]);
                                duration = Integer.parseInt(argsArray[5]);
                                flowType = Integer.parseInt(argsArray[6]);
                                additionalPackages = argsArray[7];
                                additionalRewards = argsArray[8];
                                pageViewForModal = Boolean.parseBoolean(argsArray[9]);
                                language = argsArray[10];
                                isCentralAppRepoActive = Boolean.parseBoolean(argsArray[11]);
                            } catch (Exception ignored) {
                            }
                            // A non-modal booster flow (flowType 1) falls back to the plain flow
                            // if another package is already downloading, or if the package is in
                            // the blacklist map. Each fallback logs a failed event and drops the
                            // extra packages and rewards.
                            if (flowType == 1 && !fromModal) {
                                if (PromoLauncher.runningPackages.size() > 1 ||
                                        PromoLauncher.runningPackages.size() == 1 && !PromoLauncher.runningPackages.contains(packageName)) {
                                    EventTracker.trackEvent("Xpromo", promoSource, "active-installation", "sti_booster", "failed", String.valueOf(0), "", "", "");
                                    additionalPackages = "";
                                    additionalRewards = "";
                                    flowType = 0;
                                } else if (PromoLauncher.installedPackages.containsKey(packageName)) {
                                    EventTracker.trackEvent("Xpromo", promoSource, "blacklist-pkg", "sti_booster", "failed", String.valueOf(0), "", "", "");
                                    additionalPackages = "";
                                    additionalRewards = "";
                                    flowType = 0;
                                }
                            }
                            // Short-circuit order matters here. For flowType 0, launchOrInstall is
                            // tried first, and the rest runs only when it returns false. For any
                            // other flowType, launchOrInstall is never called.
                            if (flowType != 0 || !PromoLauncher.launchOrInstall(packageName, promoSource)) {
                                if (NativeUtils.hasNetworkConnectivity()) {
                                    // The queue toast appears only for the plain flow while
                                    // something is already running, telling apart the same package
                                    // from a different one.
                                    if (PromoLauncher.runningPackages.size() > 0 && flowType == 0) {
                                        if (PromoLauncher.runningPackages.contains(packageName)) {
                                            NativeUtils.showMessage("Download already queued");
                                        } else {
                                            NativeUtils.showMessage("Another download in progress");
                                        }
                                        PromoLauncher.logPromoEvent("download_queue", promoSource, fromModal ? "modal" : "other", singleTap ? "1" : "2", packageName);
                                    }
                                    // A package is added to the running list and its install is
                                    // started at most once. This happens only for a modal tap or a
                                    // single tap; a non-modal double tap only dispatches the
                                    // parameters below.
                                    if (!PromoLauncher.runningPackages.contains(packageName) && (fromModal || singleTap)) {
                                        PromoLauncher.runningPackages.add(packageName);
                                        String.join(":", PromoLauncher.runningPackages);
                                        AdUtils.installPackage(packageName);
                                    }
                                    try {
                                        // The reward is parsed here again. A non-numeric value
                                        // throws, and the catch skips the dispatch, even though
                                        // the install above may already have started.
                                        JSONObject params = new JSONObject();
                                        params.put("packageName", packageName);
                                        params.put("source", promoSource);
                                        params.put("reward", Integer.parseInt(rewardAmount));
                                        params.put("fromModal", fromModal);
                                        params.put("singleTap", singleTap);
                                        params.put("duration", duration);
                                        params.put("flowType", flowType);
                                        params.put("additionalPackages", additionalPackages);
                                        params.put("additionalRewards", additionalRewards);
                                        params.put("pageViewForModal", pageViewForModal);
                                        params.put("language", language);
                                        params.put("isCentralAppRepoActive", isCentralAppRepoActive);
                                        PromoLauncher.dispatchParams(params);
                                    } catch (Exception ignored) {
                                    }
                                } else {
                                    NativeUtils.showMessage("Looks like you’re not connected to the internet. Please try again when you’re online.");
                                }
                            }
                        }
                        // Replies true on every startInstall path, including too few fields and no
                        // network.
                        result.success(true);
                        break;
                    // An empty args string leaves the existing map untouched. Otherwise the map is
                    // replaced wholesale with "package:value" pairs, and entries that do not split
                    // into exactly two parts are skipped. For example, "a:1,b,c:2:3" keeps only
                    // a→1.
                    case "updateBlacklist":
                        if (!args.equals("")) {
                            PromoLauncher.installedPackages = new HashMap<>();
                            for (String pkg : args.split(",", -1)) {
                                String[] nameSplit = pkg.split(":", -1);
                                if (nameSplit.length == 2) {
                                    PromoLauncher.installedPackages.put(nameSplit[0], nameSplit[1]);
                                }

                            }
                            PromoLauncher.installedPackages.keySet().toString();
                        }
                        result.success(null);
                        break;
                    // Cancels the install task only when the install service flag is on. Any
                    // failure is recorded rather than sent to Dart, and the reply is true either
                    // way.
                    case "cancelTask":
                        if (argsArray.length >= 2) {
                            String packageName = argsArray[0];
                            String promoSource = argsArray[1];
                            if (AdUtils.igniteEnabled) {
                                try {
                                    IgniteServiceSdk.INSTANCE.instance().cancelTask(packageName, new Bundle());
                                } catch (Exception e) {
                                    AppUtils.recordException(e);
                                }
                            }
                        }
                        result.success(true);
                        break;
                    // Builds a pspn/dtignite init message carrying the tablet flag and the
                    // environment. Any exception, such as a null current activity, is swallowed,
                    // and no message is sent.
                    case "initModalView":
                        String env = argsArray[0];
                        try {
                            JSONObject params = new JSONObject();
                            params.put("route", "pspn");
                            params.put("controller", "dtignite");
                            params.put("action", "init");
                            JSONObject initParams = new JSONObject();
                            Activity currentActivity = NativeUtils.currentActivity;
                            DisplayMetrics displayMetrics = new DisplayMetrics();
                            NativeUtils.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                            // Integer division truncates each side to whole inches before the
                            // diagonal is taken. For example, 1080x2340 px at 440 dpi gives 2 and
                            // 5, so the diagonal is √29 ≈ 5.39. That is below 5.7, so the device
                            // is not a tablet.
                            int screenWidth = displayMetrics.widthPixels / displayMetrics.densityDpi;
                            int screenHeight = displayMetrics.heightPixels / displayMetrics.densityDpi;
                            double screenWidthInches = Math.sqrt(screenWidth * screenWidth + screenHeight * screenHeight);
                            boolean isTablet = screenWidthInches >= 5.7;
                            initParams.put("isTablet", isTablet);
                            initParams.put("env", env);
                            initParams.put("gameId", 37);
                            params.put("initParams", initParams);
                            // Queued rather than sent if Dart has not signalled readiness yet.
                            sendOrQueueMessage(params.toString());
                        } catch (Exception ignored) {
                        }
                        break;
                    // Expects package, source, reward and click flag. If launchOrInstall handles
                    // the package, for example because it is already installed, nothing else
                    // happens.
                    case "startAdditionalDownload":
                        if (argsArray.length >= 4) {
                            String packageName = argsArray[0];
                            String promoSource = argsArray[1];
                            String rewardAmount = argsArray[2];
                            String clickFlag = argsArray[3];
                            try {
                                if (!PromoLauncher.launchOrInstall(packageName, promoSource)) {
                                    if (NativeUtils.hasNetworkConnectivity()) {
                                        if (!PromoLauncher.runningPackages.contains(packageName)) {
                                            PromoLauncher.runningPackages.add(packageName);
                                            String.join(":", PromoLauncher.runningPackages);
                                            AdUtils.installPackage(packageName);
                                        }
                                        // A startAdditionalDownload message goes to Dart every
                                        // time here, even when the package was already in the
                                        // running list and no new install started.
                                        JSONObject params = new JSONObject();
                                        params.put("route", "pspn");
                                        params.put("controller", "dtignite");
                                        params.put("action", "startAdditionalDownload");
                                        params.put("package", packageName);
                                        sendOrQueueMessage(params.toString());

                                        //send xpromo onClick
                                        if (clickFlag.equals("1")) {
                                            // The same JSON object is reused. This is safe because
                                            // the first message was already turned into a string,
                                            // so the click message keeps route "pspn" and
                                            // overwrites controller, action and package.
                                            params.put("controller", "xpromo");
                                            params.put("action", "onClick");
                                            params.put("package", packageName);
                                            params.put("feature", "sti_booster");
                                            params.put("source", promoSource);
                                            // A non-numeric reward throws here, so only the first
                                            // message goes out.
                                            params.put("reward", Integer.parseInt(rewardAmount));
                                            sendOrQueueMessage(params.toString());
                                        }

                                    } else {
                                        NativeUtils.showMessage("Looks like you’re not connected to the internet. Please try again when you’re online.");
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                        result.success(null);
                        break;
                    // Only flowType "1" produces a featureViewSuccess message, and the flowType is
                    // forwarded as a string inside additionalInfo.
                    case "multiGameModalViewSuccess":
                        if (argsArray.length >= 3) {
                            String packageName = argsArray[0];
                            String promoSource = argsArray[1];
                            String flowType = argsArray[2];
                            try {
                                if (flowType.equals("1")) {
                                    JSONObject params = new JSONObject();
                                    params.put("route", "pspn");
                                    params.put("controller", "xpromo");
                                    params.put("action", "featureViewSuccess");
                                    params.put("feature", "sti_booster");
                                    params.put("source", promoSource);
                                    JSONObject additionalInfo = new JSONObject();
                                    additionalInfo.put("flowType", flowType);
                                    params.put("additionalInfo", additionalInfo);
                                    sendOrQueueMessage(params.toString());
                                }
                            } catch (Exception ignored) {
                            }
                        }
                        result.success(null);
                        break;
                    // A success flag of "1" asks Dart whether the booster feature is eligible. The
                    // failureAction names the Dart callbacks to invoke for the response and for a
                    // failure; failureAcknowledge carries exit set to false and an empty params
                    // array.
                    case "closeMultiGameModal":
                        if (argsArray.length >= 3) {
                            String packageName = argsArray[0];
                            String promoSource = argsArray[1];
                            String success = argsArray[2];
                            try {
                                if (Objects.equals(success, "1")) {
                                    JSONObject failureAction = new JSONObject();
                                    JSONObject params = new JSONObject();
                                    JSONObject failureAcknowledge = new JSONObject();
                                    failureAction.put("enabled", true);
                                    params.put("route", "pspn");
                                    params.put("controller", "xpromo");
                                    params.put("action", "isFeatureEligible");
                                    params.put("feature", "sti_booster");
                                    params.put("featureResponseCallback", "stiMultiGameXpromoObj.stiBoosterTargetedFeatureRes");
                                    failureAcknowledge.put("exit", false);
                                    failureAcknowledge.put("callback", "stiMultiGameXpromoObj.stiBoosterException");
                                    failureAcknowledge.put("params", new JSONArray());
                                    failureAction.put("callbacks", new JSONObject().put("failureAcknowledge", failureAcknowledge));
                                    params.put("failureAction", failureAction);
                                    sendOrQueueMessage(params.toString());
                                }
                            } catch (Exception ignored) {
                            }
                        }
                        result.success(null);
                        break;
                }
                break;
            // Hands the two id lists to SharedDataTask in mode 0. The null reply is sent straight
            // away and carries no value from the task.
            case "gettingSharedData":
                String[] sargs = new String[2];
                sargs[0] = call.argument("androidBundleIds");
                sargs[1] = call.argument("androidGameIds");
                new SharedDataTask(0).execute(sargs);
                result.success(null);
                break;

            // Same pattern as above, using mode 1 with all game data and cross-game progress.
            case "shareDataBetweenGames":
                String[] pargs = new String[2];
                pargs[0] = call.argument("allGamesData");
                pargs[1] = call.argument("crossGameProgress");
                new SharedDataTask(1).execute(pargs);
                result.success(null);
                break;

            case "updateQuestNotifs":
                // These arguments are unboxed straight into primitives, so a missing value throws
                // a NullPointerException before the try block. Dart must always send all three.
                int dailyQuestUnlockTime = call.argument("dailyQuestUnlockTime");
                boolean shouldShowDailyQuestNotif = call.argument("shouldShowDailyQuestNotif");
                boolean isDailyQuestCompleted = call.argument("isDailyQuestCompleted");
                try {
                    JSONObject questParams = new JSONObject();
                    questParams.put("shouldShowDailyQuestNotif", shouldShowDailyQuestNotif);
                    questParams.put("isDailyQuestCompleted", isDailyQuestCompleted);
                    questParams.put("dailyQuestUnlockTime", dailyQuestUnlockTime);
                    questParams.toString();
                    Context questContext = GameBridge.appContext;
                } catch (Exception e) {
                    AppUtils.recordException(e);
                }
                result.success(null);
                break;

            case "launchUrl":
                NativeUtils.openUrl(call.argument("url"));
                result.success(null);
                break;

            // getLaunchIntentForPackage returns null when the package has no launchable activity.
            // In that case nothing is started, but the reply is still sent.
            case "launchAnotherApp":
                String bundleId = call.argument("bundleId");
                Context appContext = NativeUtils.appContext;
                PackageManager packageManager = appContext.getPackageManager();
                Intent i = packageManager.getLaunchIntentForPackage(bundleId);
                if (i != null) {
                    startActivitySafely(appContext, i);
                }
                result.success(null);
                break;
            // Package names are separated by '^', which is escaped because it is a regex anchor.
            // The first name that resolves sets true and ends the loop. Lookup failures for
            // missing names are ignored, and a null list or a failure to get the package manager
            // leaves the answer false.
            case "areAnyOfTheAppsAvailable":
                String apps = call.argument("listOfApps");
                boolean hasAppInstalled = false;
                try {
                    List<String> bundleIdList = Arrays.asList(apps.split("\\^", -1));
                    PackageManager pm = GameRegistry.activity.getPackageManager();
                    for (String bm : bundleIdList) {
                        try {
                            pm.getApplicationInfo(bm, 0);
                            hasAppInstalled = true;
                            break;
                        } catch (Exception e) {

                        }
                    }
                } catch (Exception e) {

                }
                result.success(hasAppInstalled);
                break;
            case "getInstalledApps":
                // bundleIds and gameIds are parallel lists matched by index, so gameIds needs at
                // least as many entries as bundleIds. For example, "a,b" with "1,2" and only b
                // installed replies ["2"].
                String[] bundleIds = ((String) call.argument("bundleIds")).split(",", -1);
                String[] gameIds = ((String) call.argument("gameIds")).split(",", -1);
                ArrayList<String> installedGames = new ArrayList<>();
                for (int index = 0; index < bundleIds.length; index++) {
                    if (NativeUtils.isPackageInstalled(bundleIds[index])) {
                        installedGames.add(gameIds[index]);
                    }
                }
                result.success(installedGames);
                break;
            case "psutil":
                // Delegated calls like this one reply with the string their handler returns, after
                // logging it.
                String res = NativeUtils.handleDartCall(call);
                Log.i("FlutterBridge", "Handling dart call for psutil:" + res);
                result.success(res);
                break;
            case "PSNotifPermAndroid":
                String notifPermRes = FlutterNotificationBridge.handleDartCall(call);
                Log.i("FlutterBridge", "Handling dart call for PSNotifPermAndroid:" + notifPermRes);
                result.success(notifPermRes);
                break;
            case "gameSpecific":
                String sres = GameBridge.handleDartCall(call);
                Log.i("FlutterBridge", "Handling dart call for gameSpecific:" + sres);
                result.success(sres);
                break;
            case "PSContent":
                CommonUtils.handleMiniGamesCall(call);
                result.success(true);
                break;
            case "updateAgeRange":
                String cmin = call.argument("cmin");
                String cmax = call.argument("cmax");
                // Errors from the profile calls reach Dart as an "Exception" error carrying the
                // message, rather than crashing the channel handler.
                try {
                    UserProfile.getInstance();
                    UserProfile.retrieveNotice(cmin, cmax);
                    result.success(1);
                } catch (Exception e) {
                    result.error("Exception", e.getMessage(), null);
                }
                break;
            case "updateNameEmail":
                String name = call.argument("name");
                String email = call.argument("email");
                try {
                    UserProfile.getInstance().updateChosen(name, email);
                    result.success(1);
                } catch (Exception e) {
                    result.error("Exception", e.getMessage(), null);
                }
                break;
            case "updateChosenCountry":
                // The country code is wrapped as {"cc": value} and forwarded. If put fails, the
                // inner catch lets an empty object be forwarded instead.
                String cc = call.argument("cc");
                try {
                    UserProfile.getInstance();
                    JSONObject countryParams = new JSONObject();
                    try {
                        countryParams.put("cc", cc);
                    } catch (Exception ignored) {
                    }
                    GameBridge.forwardToFlutter(countryParams.toString());
                    result.success(1);
                } catch (Exception e) {
                    result.error("Exception", e.getMessage(), null);
                }
                break;
            case "acceptPrivacyPolicy":
                try {
                    UserProfile.getInstance();
                    // Forwards an empty JSON object, "{}", after making sure the profile instance
                    // exists.
                    GameBridge.forwardToFlutter(new JSONObject().toString());
                    result.success(1);
                } catch (Exception e) {
                    result.error("Exception", e.getMessage(), null);
                }
                break;
            case "experiment":
                // Unknown experiment names get variant "0". Registry values are cast to String, so
                // a value of any other type throws here.
                String expName = call.argument("name");
                String variant = "0";
                if (ExperimentRegistry.variants.containsKey(expName)) {
                    variant = (String) ExperimentRegistry.variants.get(expName);
                }
                Log.i("FlutterBridge", "Handling dart call for experiment variant:" + variant);
                result.success(variant);
                break;
            case "data_privacy":
                try {
                    // A call with no arguments makes toString throw. The catch turns that into an
                    // error reply.
                    Log.d("cryptogram", "Flutter call back to native:" + call.arguments.toString());
                    Context privacyContext = GameBridge.appContext;
                    result.success(1);
                } catch (Exception e) {
                    result.error("Exception", e.getMessage(), null);
                }
                break;
            case "openGameSettingsPage":
                NativeUtils.openAppSettings();
                Log.i("FlutterBridge", "Handling dart call for openGameSettingsPage");
                result.success(null);
                break;
            case "onPspnModuleInteracted":
                String moduleName = call.argument("method");
                String moduleArgs = call.argument("args");
                // The args string is forwarded unchanged, without parsing.
                GameBridge.forwardToFlutter(moduleArgs);
                result.success(null);
                break;
            case "getCurrentMediationConsentStatus":
                Logger2 logger = Logger2.INSTANCE;
                MediationManager consentState = AdmonMediation.getInstance().getSessionState();
                boolean mediationConsent;
                // Replies false until mediation has initialized; after that it replies with the
                // session's stored consent flag.
                if (!AdmonMediation.getInstance().getInitialized()) {
                    mediationConsent = false;
                } else {
                    ErrorReporter.log("getConsentStatus - ", "Mediation:", consentState.getHasConsent());
                    mediationConsent = consentState.getHasConsent();
                }
                result.success(mediationConsent);
                break;
            case "logFlutterException":
                // "e" is the Dart error text and "s" its stack trace. The raw trace is reported
                // before any parsing.
                String m = call.argument("e");
                String s = call.argument("s");
                AppUtils.sendReport(s);
                Exception exception = new Exception(m);
                try {
                    if (s.length() > 0) {
                        String s1 = s.split("\n")[0].replace("#0", "").replace(" ", "");
                        String[] fs = s1.split("[\\(\\)\\:]+");
                        if (fs.length >= 4) {
                            String[] gs = fs[0].split("\\.");
                            if (gs.length >= 2) {
                                StackTraceElement[] st = new StackTraceElement[1];
                                st[0] = new StackTraceElement(gs[0], gs[1], fs[2], Integer.parseInt(fs[3]));
                                exception.setStackTrace(st);
                            }
                        }
                    }
                } catch (Exception e) {
                }
                AppUtils.recordException(exception);
                result.success(1);
                break;
            case "updateConsentFromDart":
                // optedOut is unboxed, so it must be sent. The reply echoes it back after the
                // consent handler runs.
                boolean optedOut = call.argument("optedOut");
                String optReason = call.argument("optReason");
                AdsManager.handleConsentIssue(optReason, optedOut);
                result.success(optedOut);
                break;
            case "ignite":
                // The reply is the string returned here, logged first.
                String igniteMessage = G_2.r(call);
                Log.d("FlutterBridge", "Handling dart call for PSDTIgniteSdkWrapper:" + igniteMessage);
                result.success(igniteMessage);
                break;
            case "initializeCustomView":
                // Starts the AdController2 activity from the stored activity, then replies null
                // without waiting for it.
                Activity activity = FlutterBridge.currentActivity;
                int state = AdController2.state;
                Intent intent = new Intent(activity, AdController2.class);
                startActivitySafely(activity, intent);
                Log.i("FlutterBridge", "About to send to flutter - ");
                result.success(null);
                break;
            case "showNativeToast":
                NativeUtils.showMessage(call.argument("msg"));
                result.success(null);
                break;
            case "getBatteryLevel":
                BatteryManager batteryManager = (BatteryManager) NativeUtils.currentActivity.getSystemService(Context.BATTERY_SERVICE);
                // The capacity property is a percentage. A value of -1 is answered with an
                // UNAVAILABLE error instead of a number.
                int batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                if (batteryLevel != -1) {
                    result.success(batteryLevel);
                } else {
                    result.error("UNAVAILABLE", "Battery level not available.", null);
                }
                break;
            default:
                // Flutter reports this to Dart as a missing implementation for the method name.
                result.notImplemented();
                break;
        }
    }

    /**
     * Before initialization the message is stored unsent, in call order. After that it goes
     * straight to sendMessage on the foreground path.
     */
    public static void sendOrQueueMessage(final String message) {
        if (!isInitialized) {
            ResultCallback resultCallback = new ResultCallback();
            resultCallback.message = message;
            resultCallback.sent = false;
            if (pendingMessages == null) pendingMessages = new ArrayList<>();
            pendingMessages.add(resultCallback);
        } else {
            sendMessage(message, false);
        }
    }

    /**
     * Messages sent before initialization are only logged and then lost. Callers that need
     * delivery must use sendOrQueueMessage instead.
     */
    public static void sendMessage(final String message, boolean isBackground) {
        if (!isInitialized) {
            Log.i("FlutterBridge", "Channels not yet initialized. Message not sent. Message=" + message);
            return;
        }
        // The background path starts the AdController2 activity and does not pass the message on.
        if (isBackground) {
            Activity activity = FlutterBridge.currentActivity;
            int state = AdController2.state;
            Intent intent = new Intent(activity, AdController2.class);
            startActivitySafely(activity, intent);
            Log.i("FlutterBridge", "About to send to flutter - ");
        } else {
            // Platform-channel sends must happen on the main thread, so the message is wrapped in
            // SdkActionTask and posted to the activity's UI thread.
            FlutterBridge.currentActivity.runOnUiThread(new SdkActionTask(message, 1));
        }
    }

    public static void sendPsUtilAction(String action) {
        JSONObject psutilSDKParam = new JSONObject();
        try {
            psutilSDKParam.put("route", "psUtil");
            psutilSDKParam.put("action", action);
            boolean appActive;
            // appActive reflects whether NativeUtils has initialized, and it tells Dart whether
            // the native side is ready.
            if (!NativeUtils.initialized) {
                int state = AdController2.state;
                appActive = false;
            } else {
                appActive = true;
            }
            psutilSDKParam.put("appActive", appActive);
        } catch (Exception ignored) {
        }
        sendOrQueueMessage(psutilSDKParam.toString());
    }

    public static void sendDeviceInfo() {
        // Set before the send below, because sendMessage drops anything sent while the flag is
        // false. From here on, sendOrQueueMessage sends directly instead of queueing.
        FlutterBridge.isInitialized = true;
        Context context = GameBridge.appContext;
        JSONObject psutilSDKParam = new JSONObject();
        try {
            psutilSDKParam.put("route", "psUtil");
            psutilSDKParam.put("action", "device");
            psutilSDKParam.put("b", "" + NativeUtils.getBrand());
            psutilSDKParam.put("c", NativeUtils.getSimCountry());
            psutilSDKParam.put("dw", NativeUtils.getDeviceWidth());
            psutilSDKParam.put("dh", NativeUtils.getDeviceHeight());
            psutilSDKParam.put("osv", Build.VERSION.RELEASE);
            psutilSDKParam.put("m", Build.MODEL);
            psutilSDKParam.put("drr", "" + NativeUtils.getRefreshRate2());
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            Context appContext = NativeUtils.appContext;
            ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(memoryInfo);
            // totalMem is in bytes, and dividing by 1048576 gives MiB. For example, 4294967296
            // bytes is sent as 4096.
            psutilSDKParam.put("tm", memoryInfo.totalMem / 1048576L);
        } catch (Exception ignored) {

        }
        sendMessage(psutilSDKParam.toString(), false);
        if (pendingMessages != null && pendingMessages.size() > 0) {
            // The delay grows with the queue: 3 pending messages give (3 + 5) × 1000 = 8000 ms.
            // The list's iterator and this delay go to DayDataSerializer.
            long delay = (pendingMessages.size() + 5) * 1000;
            new DayDataSerializer(delay, pendingMessages.iterator()).start();
        }
    }

    /**
     * Ignores a null intent and writes a fixed log marker before starting the activity from the
     * given context.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

}
