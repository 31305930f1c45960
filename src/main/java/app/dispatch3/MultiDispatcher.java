/*
 * Lets one Runnable class carry thirty different two-argument static calls. The constructor stores
 * a mode and two untyped objects, and run casts both to the types that mode's handler expects
 * before calling it. Callers must pair each mode with arguments of matching types, because nothing
 * is checked until run.
 */
package app.dispatch3;

import android.app.ApplicationExitInfo;
import android.content.Context;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

import app.functions.OneArgFunction;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.B1_2;
import com.inmobi.media.C1_2;
import com.inmobi.media.C7_2;
import com.inmobi.media.C8_2;
import com.inmobi.media.E0_2;
import com.inmobi.media.G6_2;
import com.inmobi.media.I0_2;
import com.inmobi.media.Ic_2;
import com.inmobi.media.Mc_2;
import com.inmobi.media.N3_2;
import com.inmobi.media.P7_2;
import com.inmobi.media.Q0_2;
import com.inmobi.media.Q5;
import com.inmobi.media.Q7_2;
import com.inmobi.media.Ya_2;
import com.inmobi.media.a1_2;
import com.inmobi.media.b2_2;
import com.inmobi.media.b6_2;
import com.inmobi.media.d2_2;
import com.inmobi.media.d9_2;
import com.inmobi.media.f5_2;
import com.inmobi.media.g6_2;
import com.inmobi.media.h1_2;
import com.inmobi.media.h6_2;
import com.inmobi.media.h7_2;
import com.inmobi.media.i2_2;
import com.inmobi.media.k;
import com.inmobi.media.l6_2;
import com.inmobi.media.md_2;
import com.inmobi.media.pa_2;
import com.inmobi.media.pb_2;
import com.inmobi.media.q8_2;
import com.inmobi.media.qa_2;
import com.inmobi.media.qb_2;
import com.inmobi.media.r1_2;
import com.inmobi.media.rc_2;
import com.inmobi.media.t8_2;
import com.inmobi.media.u2_2;

import java.util.Map;

import org.json.JSONObject;

/** Calls one of many two-argument handlers; the arguments' types depend on mode. */
public final class MultiDispatcher implements Runnable {
    /**
     * Selects both the handler and how first and second are cast; values above 28 or below 0 all
     * reach the default branch.
     */
    public final int mode;
    /**
     * Declared as Object so one class can hold any argument pair; its runtime type must match the
     * cast for the chosen mode.
     */
    public final Object first;
    public final Object second;

    public MultiDispatcher(int mode, Object a, Object b) {
        this.mode = mode;
        this.first = a;
        this.second = b;
    }

    @Override
    public final void run() {
        // A mismatched argument throws ClassCastException at the cast inside run, before the
        // handler starts; for example, mode 5 with a non-String second fails there. A null
        // argument passes these casts.
        switch (mode) {
            case 0 -> C1_2.a((C1_2) first, (RelativeLayout) second);
            case 1 -> C7_2.a((C7_2) first, (md_2) second);
            case 2 -> G6_2.a((G6_2) first, (Context) second);
            case 3 -> I0_2.a((P7_2) first, (Q0_2) second);
            // Mode 4 passes second uncast, so an object of any type reaches Ic_2.a.
            case 4 -> Ic_2.a((Ic_2) first, second);
            // Modes 5 to 9 all call Mc_2.a; overload resolution on the cast type of second picks
            // which one runs, so the cast is what tells them apart.
            case 5 -> Mc_2.a((Mc_2) first, (String) second);
            case 6 -> Mc_2.a((Mc_2) first, (B1_2) second);
            case 7 -> Mc_2.a((Mc_2) first, (byte[]) second);
            case 8 -> Mc_2.a((Mc_2) first, (AdMetaInfo) second);
            case 9 -> Mc_2.a((Mc_2) first, (rc_2) second);
            case 10 -> N3_2.a((Map) first, (Context) second);
            case 11 -> N3_2.b((WindowInsets) first, (Context) second);
            case 12 -> N3_2.a((Integer) first, (Context) second);
            case 13 -> Q0_2.a((Q0_2) first, (rc_2) second);
            case 14 -> Q0_2.a((Q0_2) first, (JSONObject) second);
            case 15 -> Q0_2.a((Context) first, (Q0_2) second);
            case 16 -> Q5.a((Q5) first, (E0_2) second);
            // Here the order flips: first goes uncast and second is the Q7_2 target.
            case 17 -> Q7_2.a(first, (Q7_2) second);
            case 18 -> Ya_2.a((Ya_2) first, (String) second);
            case 19 -> a1_2.a((a1_2) first, (ApplicationExitInfo) second);
            case 20 -> b6_2.a((b6_2) first, (C8_2) second);
            case 21 -> d9_2.a((q8_2) first, (t8_2) second);
            case 22 -> g6_2.a((g6_2) first, (d2_2) second);
            case 23 -> h1_2.a((Context) first, (h1_2) second);
            case 24 -> h7_2.a((b2_2) first, (h7_2) second);
            case 25 -> l6_2.a((Map) first, (h6_2) second);
            case 26 -> pb_2.a((pb_2) first, (qb_2) second);
            case 27 -> qa_2.a((OneArgFunction) first, (pa_2) second);
            case 28 -> r1_2.b((k) first, (String) second);
            default -> u2_2.a((i2_2) first, (f5_2) second);
        }
    }
}
