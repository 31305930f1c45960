package app.flutter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Started when a message for Dart arrives while the app is in the background: brings the app's
 * launch activity to the front and closes. state counts the times it was opened.
 */
public class AdController2 extends Activity {
    public static int state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state++;
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(launch);
        }
        finish();
    }
}
