// Plain stand-in for an internal class of the Vungle SDK (not served by the registry); called members only.
package com.vungle.ads.internal.executor;

/** The SDK's background executor. */
public class VungleThreadPoolExecutor {
}
