/*
 * Listens for the install-referrer connection. When setup finishes it moves to a new thread. On an
 * OK response it reads the install time from the retriever's client into the shared
 * E1_2.INSTALL_TIME_MS, and for every response it then ends the connection. A disconnect is
 * ignored.
 */
package io.bidmachine;

import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse;
import com.android.installreferrer.api.InstallReferrerStateListener;

import io.bidmachine.internal.utils.LogSafeRunnable;

import java.util.concurrent.atomic.AtomicLong;

public final class C1_2 implements InstallReferrerStateListener {
   final D1_2 this$0;

   private C1_2(D1_2 retriever) {
      this.this$0 = retriever;
   }

   public C1_2(D1_2 retriever, A1_2 ignored) {
      this(retriever);
   }

   private void onInstallReferrerSetupFinishedSync(int responseCode) {
      if (responseCode == InstallReferrerResponse.OK) {
         AtomicLong installTime = E1_2.INSTALL_TIME_MS;
         D1_2 retriever = this.this$0;
         long installTimeMs = retriever.getInstallTimeMs(retriever.client);
         installTime.set(installTimeMs);
      }

      // Runs for any response code, so a failed setup still closes the client.
      this.this$0.client.endConnection();
   }

   @Override
   public void onInstallReferrerServiceDisconnected() {
   }

   @Override
   public void onInstallReferrerSetupFinished(int responseCode) {
      // The referrer details are read on a separate thread.
      new Thread((LogSafeRunnable) () -> this.onInstallReferrerSetupFinishedSync(responseCode)).start();
   }
}
