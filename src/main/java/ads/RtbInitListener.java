/*
 * Adapts the RTB SDK's initialization-complete notification to a no-argument Kotlin function,
 * invoking it each time onInitializationComplete fires.
 */
package ads;

import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbSdkInitListener;

public final class RtbInitListener implements CrackleRtbSdkInitListener {
    public final kotlin.jvm.functions.Function0 callback;

    public RtbInitListener(kotlin.jvm.functions.Function0 callback) {
        this.callback = callback;
    }

    @Override
    public void onInitializationComplete() {
        // The function's return value is discarded.
        this.callback.invoke();
    }
}
