package app.dispatch3;

import app.functions.OneArgFunction;

import com.inmobi.media.qa_2;
import com.inmobi.media.wa_2;

/** Passes a function and a wa_2 to the qa_2 or wa_2 handler chosen by mode. */
public final class WaYcTask implements Runnable {
    public final int mode;
    public final OneArgFunction script;
    public final wa_2 target;

    public WaYcTask(int mode, wa_2 ts, OneArgFunction script) {
        this.mode = mode;
        this.script = script;
        this.target = ts;
    }

    @Override
    public final void run() {
        // Mode 0 goes to qa_2 rather than wa_2. Mode 1 and all others run wa_2.a and wa_2.b,
        // always with the script first.
        switch (mode) {
            case 0 -> qa_2.a(script, target);
            case 1 -> wa_2.a(script, target);
            default -> wa_2.b(script, target);
        }
    }
}
