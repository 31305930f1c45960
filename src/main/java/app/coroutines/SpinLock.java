package app.coroutines;

import app.errors.SimpleMessageException;

public final class SpinLock {
    public volatile int ticket;
    public volatile int released;

    // Takes the next ticket and spins for up to 15 seconds until it is released.
    public final void await() {
        try {
            // A zero ticket means first use, so released starts at 1 to match the first ticket
            // handed out.
            int ticket;
            synchronized (this) {
                if (this.ticket == 0) {
                    released = 1;
                }
                this.ticket++;
                ticket = this.ticket;
            }
            long currentTimeMillis = System.currentTimeMillis();
            // This busy-waits without sleeping, and the 15000 ms bound is measured in wall-clock
            // time.
            while (System.currentTimeMillis() - currentTimeMillis < 15000) {
                if (ticket == released) {
                    return;
                }
            }
            // On timeout, released is advanced so the next ticket holder is not stuck behind this
            // one.
            released++;
            throw new SimpleMessageException();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Ends the current holder's turn, so the next ticket's await returns.
    public final synchronized void release() {
        released++;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
