package in.mellavo.cryptogram;

import android.app.Activity;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A test of one job from the start: the app is launched as Android does before the test, and dart
 * plays Dart's part. One test a class: each class runs in a fresh JVM, as a fresh process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LaunchedApp {
    protected final DartSide dart = new DartSide();
    protected Activity activity;

    @Before
    public void launch() throws Exception {
        activity = dart.launch();
    }
}
