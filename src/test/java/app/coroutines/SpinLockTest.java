package app.coroutines;

import org.junit.Test;

/** A second holder gets the lock once the first releases it. */
public class SpinLockTest {
    @Test(timeout = 5000)
    public void secondAwaitReturnsAfterRelease() {
        SpinLock lock = new SpinLock();
        lock.await();
        lock.release();
        lock.await();
    }
}
