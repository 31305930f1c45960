/*
 * Adapts a no-argument function to the Google Mobile Ads initialization listener. When
 * initialization completes, the stored function runs and the InitializationStatus is ignored.
 */
package ads;

import app.functions.NoArgFunction;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class InitCallback implements OnInitializationCompleteListener {
    public final NoArgFunction callback;

    public InitCallback(NoArgFunction noArgFunction) {
        this.callback = noArgFunction;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        this.callback.invoke();
    }
}
