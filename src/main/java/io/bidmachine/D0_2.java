/*
 * Supplies the rendering library's user agent by delegating to this package's UserAgentProvider.
 * It passes the application context, which it keeps in place of the context it was given.
 */
package io.bidmachine;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class D0_2 implements io.bidmachine.rendering.utils.UserAgentProvider {
   @NonNull
   private final Context applicationContext;

   public D0_2(@NonNull Context context) {
      this.applicationContext = context.getApplicationContext();
   }

   @Override
   @Nullable
   public String getUserAgent() {
      return UserAgentProvider.getUserAgent(this.applicationContext);
   }
}
