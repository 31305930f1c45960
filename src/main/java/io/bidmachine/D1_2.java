/*
 * Fetches the app's install time through an InstallReferrerClient: retrieve starts the connection
 * with a C1_2 listener, which later calls getInstallTimeMs on the same client.
 */
package io.bidmachine;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.installreferrer.api.InstallReferrerClient;

import io.bidmachine.core.Logger;

public final class D1_2 {
   @NonNull
   final InstallReferrerClient client;

   public D1_2(@NonNull Context context) {
      this.client = InstallReferrerClient.newBuilder(context).build();
   }

   final long getInstallTimeMs(@NonNull InstallReferrerClient client) {
      long installTime;
      try {
         // Seconds are converted to milliseconds, e.g. 42 becomes 42000; a zero timestamp gives 0,
         // and so does any exception.
         installTime = client.getInstallReferrer().getInstallBeginTimestampSeconds();
         if (0L != installTime) {
            installTime *= 1000L;
         } else {
            installTime = 0L;
         }
      } catch (Exception e) {
         Logger.w(e);
         return 0L;
      }

      return installTime;
   }

   public void retrieve() {
      try {
         C1_2 listener = new C1_2(this, null);
         this.client.startConnection(listener);
      } catch (Throwable e) {
         Logger.w(e);
      }
   }
}
