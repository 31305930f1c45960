/*
 * Starts the application: attachBaseContext installs MultiDex, then onCreate logs through SafeDK's
 * Logger, calls its DexBridge hook and hands off to safedkOnCreate. That method runs the framework
 * onCreate first and picks the Adjust sandbox or production environment from the debuggable flag.
 * It then configures and starts the Adjust SDK and registers activity lifecycle callbacks.
 */
package in.mellavo.common;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import androidx.media3.extractor.a_2;

import api.AdsConfig;

import app.dispatch.ComplianceWrapper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import io.flutter.app.FlutterApplication;

import java.util.Arrays;
import java.util.List;

public class GameApplication extends FlutterApplication {
   /**
    * Always 0; the static block sets it from a byte.
    */
   public static final int ZERO;
   static {
      byte b = 0;
      ZERO = b;
   }

   public static void safedkOnCreate(GameApplication application) {
      // A static method cannot use super, so the private superOnCreate helper runs
      // FlutterApplication.onCreate before any SDK setup.
      application.superOnCreate();
      boolean isDebug;
      // Flag 2 is ApplicationInfo.FLAG_DEBUGGABLE
      if ((application.getApplicationInfo().flags & 2) != 0) {
         isDebug = true;
      } else {
         isDebug = false;
      }

      String environment;
      if (isDebug) {
         environment = "sandbox";
      } else {
         environment = "production";
      }

      String message = "ADJUST: environment " + environment + " (isDebug: " + isDebug + ")";
      Log.d("cryptogram", message);
      // A debuggable build goes to sandbox with verbose logging; any other build goes to
      // production and logs warnings only.
      AdjustConfig config = new AdjustConfig(application, "YOUR_ADJUST_APP_TOKEN", environment);
      if (isDebug) {
         config.setLogLevel(LogLevel.VERBOSE);
      } else {
         config.setLogLevel(LogLevel.WARN);
      }

      String[] urls = new String[2];
      urls[0] = "adjust.net.in";
      urls[1] = "adjust.com";
      List urlList = Arrays.asList(urls);
      config.setUrlStrategy(urlList, true, false);
      config.enablePreinstallTracking();
      config.setOnDeferredDeeplinkResponseListener(new AdsConfig());
      config.setOnSessionTrackingSucceededListener(new a_2(16));
      // initSdk comes after every setter so the SDK starts with the full configuration.
      Adjust.initSdk(config);
      application.registerActivityLifecycleCallbacks(new ComplianceWrapper(1));
   }

   @Override
   protected void attachBaseContext(Context base) {
      super.attachBaseContext(base);
      // MultiDex.install needs the base context, so it runs after super.attachBaseContext.
      MultiDex.install(this);
   }

   @Override
   public final void onCreate() {
      Logger.d("SafeDK|SafeDK: App> Lin/mellavo/common/GameApplication;->onCreate()V");
      DexBridge.appClassOnCreateBefore(this);
      safedkOnCreate(this);
   }

   private void superOnCreate() {
      super.onCreate();
   }
}
