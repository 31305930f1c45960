/*
 * Serves as the invocation handler for a dynamic proxy of billing listener callbacks and keeps the
 * wrapper's shared isServiceConnected flag in step with the billing service. A finished setup sets
 * the flag, a disconnect clears it, and every call returns null.
 */
package app.dispatch

import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapper
import com.facebook.internal.instrument.crashshield.CrashShieldHandler as ThrowableGuard
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

class BillingProxyHandler(
    val mode: Int
) : InvocationHandler {

    override fun invoke(proxy: Any, method: Method, args: Array<Any?>?): Any? {

        // Only mode 0 reacts to callbacks. Any other mode just queries the crash guard and changes
        // nothing.
        when (mode) {
            0 -> {
                if (!ThrowableGuard.isObjectCrashing(this)) {
                    try {
                        if (method.name == "onBillingSetupFinished") {
                            InAppPurchaseBillingClientWrapper.isServiceConnected.set(true)
                        } else {
                            val name = method.name
                            // This is a case-sensitive match, so it behaves like the == test
                            // above.
                            if (name.equals("onBillingServiceDisconnected", false)) {
                                InAppPurchaseBillingClientWrapper.isServiceConnected.set(false)
                            }
                        }
                    } catch (t: Throwable) {
                        ThrowableGuard.handleThrowable(t, this)
                    }
                }
            }
            // Other listener callbacks are ignored
            else -> ThrowableGuard.isObjectCrashing(this)
        }

        return null
    }
}
