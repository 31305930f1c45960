/*
 * Acts only on the boot-completed broadcast: it gives the context to GameBridge,
 * NotificationScheduler and StartupTasks, then initializes the scheduler and runs the startup
 * tasks. Any other action does nothing.
 */
package in.mellavo.common;

import app.admon.GameBridge;
import app.admon.NotificationScheduler;
import app.context2.StartupTasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class TimeChangeReceiver extends BroadcastReceiver {
   @Override
   public final void onReceive(Context context, Intent intent) {
      try {
         // A null action throws here and is caught below, so it ends the same way as any other
         // action.
         if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            Context previousContext = GameBridge.appContext;
            Log.i("cryptogram", "Local storage init:false");
            GameBridge.appContext = context;
            NotificationScheduler.appContext = context;
            NotificationScheduler.init();
            StartupTasks.appContext = context;
            StartupTasks.run();
            return;
         }
      } catch (Exception e) {
         // Failures after boot are ignored.
      }

   }
}
