// Plain stand-in for BidMachine's bundled media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.common.util;

import dispatch.BidmachineInitCallback;
import dispatch.BrowserPresenter;
import dispatch.TaskHost;

/** The player's utilities; the stand-in plays nothing, so the steps it posts do nothing. */
public final class Util {
    public static void d(BrowserPresenter output, TaskHost input, BidmachineInitCallback function) {
    }

    public static void e(TaskHost outcome, Runnable runnable, Object successValue) {
    }
}
