// Stand-in for AppLovin's non-public tasks and their callbacks (not in the served 13.1.0 AAR), under
// the app's renamed names: only the members the app's kind switches call (DispatchRunnable kinds
// 20 and 25-27, EventTask kind 2). The app never creates these kinds; the SDK's own code ran them,
// and these stand-ins hold no work to act on.
package com.applovin.impl

import android.view.View

/** A queued SDK task; its step with a result and its callback does nothing here. */
class d5_2 {
    companion object {
        @JvmStatic fun e(task: d5_2, result: r4_2, callback: q4_2.a_2) {}
    }
}

/** A task's result. */
class r4_2

/** A task holder; [a_2] is its result callback. */
class q4_2 {
    interface a_2
}

/** A lifecycle-bound ad step; with no ad running it has nothing to act on. */
class r1_2 {
    companion object {
        @JvmStatic fun o(owner: r1_2, ad: b, executor: j4) {}
    }
}

/** The ad view's helper: a named step runs its runnable; the view check has nothing to track. */
class s3_2 {
    companion object {
        @JvmStatic fun d(owner: s3_2, name: String, step: Runnable) = step.run()
        @JvmStatic fun g(owner: s3_2, view: View, friendlyViews: List<Nothing>) {}
    }
}

/** A background task's watchdog: the stand-in task runs on no thread it could time. */
class w4_2 {
    companion object {
        @JvmStatic fun a(task: w4_2?, thread: Thread?, startedAt: Long) {}
    }
}
