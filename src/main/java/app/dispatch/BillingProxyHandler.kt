package app.dispatch

import api.SdkHelper
import guard.ThrowableGuard
import text.StringMatcher
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

/**
 * Only mode 0 acts. In any other mode, every call does nothing and returns null.
 */
class BillingProxyHandler(
    val mode: Int
) : InvocationHandler {

    override fun invoke(proxy: Any, method: Method, args: Array<Any?>?): Any? {

        when (mode) {
            0 -> {
                if (!ThrowableGuard.isCrashing(this)) {
                    try {
                        // Setup finished sets the flag true and a disconnect sets it false. Any
                        // other callback leaves it unchanged.
                        if (method.name == "onBillingSetupFinished") {
                            SdkHelper.serviceConnectedFlag().set(true)
                        } else {
                            val name = method.name
                            if (StringMatcher.matches(name, "onBillingServiceDisconnected", false)) {
                                SdkHelper.serviceConnectedFlag().set(false)
                            }
                        }
                    } catch (t: Throwable) {
                        ThrowableGuard.handle(this, t)
                    }
                }
            }
            // Other listener callbacks are ignored
            else -> ThrowableGuard.isCrashing(this)
        }

        // The result is always null, so a proxied method with a primitive return type would throw
        // NullPointerException.
        return null
    }
}
