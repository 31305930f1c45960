package app.testsuite;

import com.ironsource.mediationsdk.testSuite.TestSuiteActivity;

// Runs one of two static TestSuiteActivity callbacks, chosen by mode.

public final /* synthetic */ class TestSuiteRunnable implements Runnable {
    public final int mode;
    public final TestSuiteActivity activity;

    public /* synthetic */ TestSuiteRunnable(TestSuiteActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        TestSuiteActivity testSuiteActivity = this.activity;
        // Mode 0 runs TestSuiteActivity.c. Every other value, not only 1, runs
        // TestSuiteActivity.d.
        switch (this.mode) {
            case 0:
                TestSuiteActivity.c(testSuiteActivity);
                return;
            default:
                TestSuiteActivity.d(testSuiteActivity);
                return;
        }
    }
}
