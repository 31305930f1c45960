/*
 * Answers notification-permission queries sent from Dart through a Flutter MethodCall, dispatching
 * on its "a" argument and returning "true" or "false" as a string. Permission checks and requests
 * use the activity stored by setActivity, so that must run first; with no activity the answer is
 * "false". Channel state comes from EventTracker.context instead. An unrecognised action returns
 * null.
 */
package app.bridge2;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import io.flutter.plugin.common.MethodCall;

import app.interstitial.AppUtils;

public abstract class FlutterNotificationBridge extends AppCompatActivity {

    public static String handleDartCall(MethodCall call) {
        String a = call.argument("a");
        Log.i("cryptogram", "flutter handle Dart Call - action:" + a);
        String toReturn = null;
        // Appending a boolean to the empty string gives "true" or "false"; a null action makes
        // this switch throw.
        switch (a) {
            case "isNotifPermGrantedAndroid":
                toReturn = "";
                try {
                    toReturn += (currentActivity != null && ContextCompat.checkSelfPermission(currentActivity, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED);
                } catch (Exception e) {
                    AppUtils.recordException(e);
                    toReturn += "false";
                }
                break;
            case "areNotificationsEnabled":
                toReturn = "";
                // Uses EventTracker.context rather than the activity, so this case needs that
                // context set but not setActivity.
                NotificationManager notificationManager = (NotificationManager) EventTracker.context.getSystemService(Context.NOTIFICATION_SERVICE);
                boolean userEnabled = notificationManager.areNotificationsEnabled();
                // enabled only if no channel is switched off
                toReturn += (userEnabled && !notificationManager.getNotificationChannels().stream().filter(c -> c.getImportance() == NotificationManager.IMPORTANCE_NONE).findAny().isPresent());
                break;
            case "tappedOnDontAllowOnce":
                toReturn = "";
                try {
                    // Android reports true here after the user has denied the prompt once without
                    // blocking it permanently.
                    toReturn += (currentActivity != null && ActivityCompat.shouldShowRequestPermissionRationale(currentActivity, android.Manifest.permission.POST_NOTIFICATIONS));
                } catch (Exception e) {
                    AppUtils.recordException(e);
                    toReturn += "false";
                }
                break;
            case "requestNotifPermissionPopup":
                // returns true only when the permission popup was requested
                toReturn = "";
                try {
                    // An already granted permission answers "false" at once, because no popup is
                    // shown.
                    if (currentActivity != null && ContextCompat.checkSelfPermission(currentActivity, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                        toReturn += "false";
                        // This break leaves the whole switch, so the request below is skipped.
                        break;
                    }
                } catch (Exception e) {
                    AppUtils.recordException(e);
                }
                try {
                    if (currentActivity != null) {
                        // The request is asynchronous; the user's answer arrives later through the
                        // activity's permission result callback under request code 3225.
                        ActivityCompat.requestPermissions(currentActivity, new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, 3225);
                        toReturn += true;
                        break;
                    }
                } catch (Exception e) {
                    AppUtils.recordException(e);
                }
                // Reached when no activity is set or when checking and requesting both failed.
                toReturn += "false";
                break;
        }
        return toReturn;
    }

    /**
     * Replaced by each setActivity call and null until the first one.
     */
    public static Activity currentActivity = null;

    public static void setActivity(Activity activity) {
        currentActivity = activity;
    }
}
