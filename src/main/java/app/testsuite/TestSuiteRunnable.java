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
        // Mode 0 runs the activity's UI-ready step. Every other value, not only 1, runs its
        // closing step.
        switch (this.mode) {
            case 0:
                testSuiteActivity.onUIReady();
                return;
            default:
                testSuiteActivity.onClosed();
                return;
        }
    }
}
