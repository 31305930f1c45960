// Stand-in for firebase-common's non-public thread factory of its executors (renamed ThreadSettings by the app's build): the priority and strict-mode policy each new thread takes.
package tasks;

import android.os.StrictMode;

public final class ThreadSettings {
    public final int priority;
    public final StrictMode.ThreadPolicy threadPolicy;

    public ThreadSettings(int priority, StrictMode.ThreadPolicy threadPolicy) {
        this.priority = priority;
        this.threadPolicy = threadPolicy;
    }
}
