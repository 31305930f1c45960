/*
 * Wraps a context for two uses: get returns BuildInfo.a of the context, and run dispatches on b,
 * calling E0_2.a for 0, E0_2.d for 1 and H0_2.a for any other value.
 */
package io.bidmachine;

import android.content.Context;

import io.bidmachine.utils.ThrowableRunnable;
import io.bidmachine.utils.lazy.LazyValue;

public final class A0_2 implements ThrowableRunnable, LazyValue {
   public final int b;
   public final Context c;

   public A0_2(Context context, int type) {
      this.b = type;
      this.c = context;
   }

   @Override
   public Object get() {
      return BuildInfo.a(this.c);
   }

   @Override
   public void run() {
      switch(this.b) {
      case 0:
         E0_2.a(this.c);
         return;
      case 1:
         E0_2.d(this.c);
         return;
      default:
         H0_2.a(this.c);
      }
   }
}
