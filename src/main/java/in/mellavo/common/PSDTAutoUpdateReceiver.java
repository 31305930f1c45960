/*
 * Reacts to four app-update broadcast actions. onReceive maps the action string to a code from 0
 * to 3, or -1 for anything else, then logs and reports an "ignite_auto_update" event through
 * EventTracker. Codes 0 and 1 report from "job_scheduler", and codes 2 and 3 from "job_executor".
 * On success it also stores the context in GameBridge and posts a notification.
 */
package in.mellavo.common;

import app.admon.GameBridge;
import app.bridge2.EventTracker;
import app.interstitial.AppUtils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PSDTAutoUpdateReceiver extends BroadcastReceiver {
   @Override
   public final void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      int actionType = -1;

      // A null action makes this String switch throw NullPointerException. An unmatched action
      // leaves actionType at -1, and the second switch then does nothing.
      switch(action) {
      case "com.welsavel.ignite.ACTION_APP_UPDATE_JOB_SCHEDULED":
         actionType = 0;
         break;
      case "com.welsavel.ignite.ACTION_APP_UPDATE_JOB_CANCELLED":
         actionType = 1;
         break;
      case "com.welsavel.ignite.ACTION_APP_UPDATE_FAILED":
         actionType = 2;
         break;
      case "com.welsavel.ignite.ACTION_APP_UPDATE_SUCCESS":
         actionType = 3;
         break;
      default:
         break;
      }

      switch(actionType) {
      case 0:
         Log.d("cryptogram", "Ignite App Update Job Scheduled");
         EventTracker.logEvent("ignite_auto_update", "", "", "job_scheduler", "scheduled", "", "", "");
         break;
      case 1:
         Log.d("cryptogram", "Ignite App Update Job Cancelled");
         EventTracker.logEvent("ignite_auto_update", "", "", "job_scheduler", "cancelled", "", "", "");
         break;
      case 2:
         Log.d("cryptogram", "Ignite App Update Failed");
         EventTracker.logEvent("ignite_auto_update", "", "", "job_executor", "fail", "", "", "");
         break;
      case 3:
         // The context is stored before showAutoUpdateNotification is called, so GameBridge holds
         // it during that call.
         GameBridge.appContext = context;

         try {
            NotificationManager notificationManager = (NotificationManager)context.getSystemService("notification");
            if (notificationManager != null) {
               // The channel is created before the notification is shown so that the notification
               // has a channel to post to; the channel name and the notification texts come from
               // string resources.
               notificationManager.createNotificationChannel(new NotificationChannel("Cryptogram", context.getString(2131951647), 3));
               GameBridge.showAutoUpdateNotification(notificationManager, context, context.getResources().getString(2131951891), context.getResources().getString(2131951799));
            }
         } catch (Exception e) {
            AppUtils.recordException(e);
         }

         Log.d("cryptogram", "Ignite App Update Success");
         EventTracker.logEvent("ignite_auto_update", "", "", "job_executor", "success", "", "", "");
      }

   }
}
