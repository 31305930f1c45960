/*
 * Connects the Flutter side to native Android: handleDartCall reads the action from argument "a"
 * and stores experiment variants, opens a support email, reports revenue or purchase verification
 * to Adjust, or schedules alarms. It returns "true" for each handled action and null for any
 * other. The static mainActivity, appContext and experimentValues are shared by all callers, and
 * setMainActivity must run before "shareOnMail" can open anything. showAutoUpdateNotification
 * builds a notification whose extras have the same shape that handleLocalNotificationIntent reads,
 * so tapping it starts click tracking.
 */
package app.admon;


import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import app.bridge2.EventTracker;
import app.bridge2.NativeUtils;

import app.interstitial.AppUtils;

import app.flutter.FlutterBridge;

import ad.bridge.AdListenerBridge;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustPlayStorePurchase;
import com.safedk.android.utils.Logger;

import in.mellavo.cryptogram.MainActivity;
import in.mellavo.cryptogram.R;

import io.flutter.plugin.common.MethodCall;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class GameBridge {
  /**
   * Variants keyed by cmpConsentKey and wakelockKey, overwritten on each "experiment" call; a key
   * whose argument Dart left out holds null.
   */
  public static final HashMap experimentValues = new HashMap();
  public static final String cmpConsentKey = "cmp_consent";
  public static final String wakelockKey = "wakelock";
  public static MainActivity mainActivity;
  public static Context appContext;

  public static Context getAppContext() {
    return appContext;
  }

  public static void setAppContext(Context context) {
    appContext = context;
  }

  public static void setMainActivity(MainActivity activity) {
    mainActivity = activity;
  }

  public static void forwardToFlutter(String message) {
    FlutterBridge.sendOrQueueMessage(message);
  }

  /**
   * A call without an "a" argument makes the string switch throw NullPointerException; an unknown
   * action falls through and returns null.
   */
  public static String handleDartCall(MethodCall call) {
    String action =  (String)call.argument("a");
    Log.i("cryptogram","flutter GameSpecific handle Dart Call - action:" + action);
    switch (action) {
      case "experiment":
        // put stores null when the argument is absent, which the null check below then skips.
        experimentValues.put(cmpConsentKey,(Integer)call.argument(cmpConsentKey));
        experimentValues.put(wakelockKey,(Integer)call.argument(wakelockKey));
        if(experimentValues.containsKey(wakelockKey)) {
          Integer wakelock = (Integer) experimentValues.get(wakelockKey);
          if(wakelock != null)
          {
            Log.d("cryptogram", "wakelock: native: wakelock experiment data available, variant " + wakelock);
            // Any positive variant keeps the screen on
            if(wakelock > 0)
            {
              if(NotificationScheduler.appContext != null) {
                  // Only adds the keep-screen-on flag to the current Flutter activity's window; a
                  // later variant of 0 does not remove it here.
                  FlutterBridge.currentActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                  Log.d("cryptogram", "wakelock: enabled");
              }
            }
          }
        }
        Log.d("cryptogram", "crux: cmp: native: store cmp experiment, variant " + call.argument(cmpConsentKey));
        return "true";
      case "shareOnMail":
        String userId = (String) call.argument("r");
        String emailBody = (String) call.argument("b");
        String emailSubject = (String) call.argument("s");
        // Without an activity the method only logs and still returns "true".
        Context activity = mainActivity;
        if (activity == null) {
          Log.i("cryptogram", "Activity not set in contactUs");
        } else {
          // These defaults stay in the body when a lookup fails, e.g. version remains "0" if
          // getPackageInfo throws.
          String clientId = "0";
          String version = "0";
          String gameId = "37";

          try {
            PackageInfo packageInfo = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0);
            version = packageInfo.versionName;
          } catch (Exception e) {
          }

          try {
            GameConfig.getInstance();
          }
          catch (Exception e) {
          }

          // ACTION_SENDTO with a bare "mailto:" URI limits the chooser to email apps; recipient,
          // subject and body come from the extras.
          Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
          emailIntent.setData(Uri.parse("mailto:"));
          emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
          // Prepends user, app and device details plus a separator so the user writes below the
          // diagnostic block.
          emailIntent.putExtra(Intent.EXTRA_TEXT, "UserId: " + userId + ", Version: " + version + ", GameId: " + gameId + "\n" +
                  "DeviceId: " + NativeUtils.getDeviceId() +
                  ",OS:" + Build.VERSION.RELEASE +
                  ",Model: " + Build.MODEL +
                  ",ClientId: " + clientId + ", Country:" +
                  NativeUtils.getSimCountry() + "\n" +
                  "-------------------------------------\n" +
                  "Please write below this line\n" +
                  "-------------------------------------\n"

          );
          emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{
                  "support@studio.example"});
          // Wrapped in a chooser with no title, so the user picks the mail app each time.
          startActivityLogged(mainActivity, Intent.createChooser(emailIntent, null));
        }
        return "true";
      case "adjustRevenueEvent":
        final String refid = (String) call.argument("refid");
        final String eventToken = (String) call.argument("eventToken");
        final String duration = (String) call.argument("duration");
        final String currencyCode = (String) call.argument("currencyCode");
        // Casting to primitive double unboxes, so a missing or non-numeric price throws instead of
        // reporting zero revenue.
        final double price = (double) call.argument("price");
        final Map userData = (Map) call.argument("userData");
        final AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        // Fixed partner parameters go on first, then the build version code; "ts" is sent both as
        // a callback and as a partner parameter.
        adjustEvent.addPartnerParameter("refid", refid);
        adjustEvent.addPartnerParameter("gid", "37");
        adjustEvent.addPartnerParameter("cli", "0");
        adjustEvent.addPartnerParameter("b", String.valueOf(NativeUtils.getVersionCode()));
        adjustEvent.addCallbackParameter("ts", duration);
        adjustEvent.addPartnerParameter("ts", duration);
        adjustEvent.setRevenue(price, currencyCode);
        // Each userData entry becomes a partner parameter; userData must be non-null and hold
        // string keys and values.
        for (Iterator<Map.Entry<String, String>> it = userData.entrySet().iterator(); it.hasNext(); ) {
          Map.Entry<String, String> entry = it.next();
          String key = entry.getKey();
          String value = entry.getValue();
          adjustEvent.addPartnerParameter(key, value);
        }
        Adjust.trackEvent(adjustEvent);
        Log.d("cryptogram", "Adjust: firing adjust event with userData & refid::"+refid);
        // The event name is logged to EventTracker separately from the Adjust event token.
        EventTracker.logEvent("runtime", "adjust_event", (String) call.argument("eventName"), "native", "","","","");
        return "true";
      case "adjustPurchaseVerification":
        final PurchaseVerificationListener verificationListener = new PurchaseVerificationListener();
        final String productId = (String) call.argument("productId");
        final String purchaseToken = (String) call.argument("purchaseToken");
        final String developerPayload = (String) call.argument("developerPayload");
        final String orderId = (String) call.argument("orderId");
        final Double price2 = (Double) call.argument("price");
        // Product id, price and order id are stored on the listener before verification starts, so
        // they are already set when AdListenerBridge calls back.
        verificationListener.delegate = productId;
        verificationListener.target = price2;
        verificationListener.extra = orderId;
        AdjustPlayStorePurchase adjustPlayStorePurchase = new AdjustPlayStorePurchase(productId, purchaseToken);
        Adjust.verifyPlayStorePurchase(adjustPlayStorePurchase,
                new AdListenerBridge(verificationListener, 29));
        return "true";
      case "setupDailyAlarm":
        NotificationScheduler.scheduleAllAlarms();
        return "true";
    }
    return null;
  }

  /**
   * Acts only when the extras contain "from" equal to "local"; missing extras or any other source
   * are ignored.
   */
  public static void handleLocalNotificationIntent(Intent intent) {
    Bundle bundle = intent.getExtras();
    if (bundle != null) {
      String from = bundle.getString("from");
      if (from != null) {
        if (from.equals("local")) {
          from = bundle.getString("from");
          String date = bundle.getString("day");
          String eventName = bundle.getString("notifName");
          String slot = bundle.getString("notifSlot");
          String textOrImage = bundle.getString("textOrImage");
          // Timer gets notification name, source, day, slot and text-or-image, the keys written by
          // showAutoUpdateNotification.
          ClickTrackingTimer clickTracker = new ClickTrackingTimer(eventName, from, date, slot, textOrImage);
          clickTracker.start();
        }
      }
    }
  }

  /**
   * Only the two named JSON files are read; an empty name, any other name, a missing file or a
   * read error returns null, and a null name throws on isEmpty.
   */
  public static String loadFromLocalStorage(String fileName) {
    if(fileName.isEmpty())
    {
      Log.d("cryptogram", "GameSpecific: loadFromLocalStorage called with fileName: " + fileName + " returning null");
      return null;
    }

    if(fileName.equals("37-prod-PSUserExperiment.json") || fileName.equals("37-prod-PSRuntime.json")) {
      try {
        // The path is resolved by NotificationScheduler.getFlutterPath from the bare file name.
        File file = new File(NotificationScheduler.getFlutterPath(fileName));
        if (!file.exists()) {
          return null;
        }

        FileInputStream fileInputStream = new FileInputStream(file);
        String data = NotificationScheduler.readStream(fileInputStream);
        Log.d("cryptogram", "GameSpecific: loadFromLocalStorage called with fileName: " + fileName + " returning data: " + data);
        return data;
      } catch (Exception e) {
        // The exception is recorded and the caller gets null, the same as for a missing file.
        AppUtils.recordException(e);
        return null;
      }
    }

    Log.d("cryptogram", "GameSpecific: loadFromLocalStorage called with fileName: " + fileName + " returning null");
    return null;
  }

  /**
   * Tapping opens MainActivity with SINGLE_TOP and local-notification extras, so
   * handleLocalNotificationIntent tracks the click under "dt_auto_update".
   */
  public static void showAutoUpdateNotification(NotificationManager notificationManager, Context context, String title, String description) {
    Intent notificationIntent = new Intent(context, MainActivity.class);
    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    Bundle bundle = new Bundle();
    bundle.putString("from", "local");
    bundle.putString("day", "");
    bundle.putString("notifName", "dt_auto_update");
    bundle.putString("notifSlot", "");
    bundle.putString("textOrImage", "text");
    notificationIntent.putExtras(bundle);
    // Using the current time in seconds as request code keeps PendingIntents created in different
    // seconds distinct instead of matching an earlier one with the same intent.
    PendingIntent contentIntent = PendingIntent.getActivity(context, (int) NativeUtils.getCurrentTimeSeconds(), notificationIntent, PendingIntent.FLAG_IMMUTABLE);
    // On Android 8 and later the notification is shown only if a channel with this id exists.
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Cryptogram")
            .setContentTitle(title)
            .setContentText(description)
            .setContentIntent(contentIntent)
            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.notif_icon))
            .setSmallIcon(R.drawable.cryptogram_notification)
            .setOnlyAlertOnce(true)
            .setWhen(System.currentTimeMillis())
            .setAutoCancel(true)
            .setStyle(new NotificationCompat.BigTextStyle()
                    .bigText(description))
            .setChannelId("Cryptogram");
    Notification notification = builder.build();
    if (notification != null) {
      // The fixed id makes a newer auto-update notification replace the previous one; the "sent"
      // event is logged only after notify.
      notificationManager.notify(11024, notification);
      EventTracker.logNotificationEvent("local", "sent", "", "dt_auto_update", "", "text", "", "1");
    }

  }

  /**
   * Logs through the SafeDK Logger before the null check, so the line is written even when no
   * activity starts.
   */
  public static void startActivityLogged(Context context, Intent intent) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
    if (intent == null) {
      return;
    }
    context.startActivity(intent);
  }

}
