/*
 * Thin static helpers over Android's ad services APIs. Each manager getter calls the platform's
 * static get with a null argument. Another helper returns a new AdSelectionConfig builder, and one
 * sets a SurfaceView's surface lifecycle mode.
 */
package androidx.media3.datasource;

import android.adservices.adid.AdIdManager;
import android.adservices.adselection.AdSelectionConfig;
import android.adservices.adselection.AdSelectionManager;
import android.adservices.appsetid.AppSetIdManager;
import android.view.SurfaceView;

public abstract class AdServicesUtil {
   public static void checkAdSelectionManager(Object object) {
      // The cast throws ClassCastException for any non-null object that is not an
      // AdSelectionManager; null passes.
      AdSelectionManager manager = (AdSelectionManager)object;
   }

   public static AdIdManager getAdIdManager() {
      return AdIdManager.get(null);
   }

   public static AdSelectionConfig.Builder newAdSelectionConfigBuilder() {
      return new AdSelectionConfig.Builder();
   }

   public static AdSelectionManager getAdSelectionManager() {
      return AdSelectionManager.get(null);
   }

   public static AppSetIdManager getAppSetIdManager() {
      return AppSetIdManager.get(null);
   }

   public static void reset() {
   }

   public static void configureSurfaceLifecycle(SurfaceView view) {
      view.setSurfaceLifecycle(2);
   }
}
