/*
 * Serves many callback, predicate, lazy-value and task interfaces from one class. Each instance
 * stores a target c and a selector b_3, and each interface method casts c to the type it needs and
 * forwards to a handler. The methods get, execute(Object), execute() and invoke(Object) switch on
 * b_3, while the rest ignore it, so whoever builds an instance must pair the selector and target
 * type with the interface it is handed to. The no-argument execute runs event-store steps of the
 * Android data-transport runtime inside SQLite transactions, reaching private members through
 * field and call and reading rows through readCursor.
 */
package com.renlarix.sdk;

import android.database.sqlite.SQLiteDatabase;
import android.view.Display;

import com.chartboost.sdk.impl.nk;
import com.chartboost.sdk.view.FullscreenAdActivity;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.OnSuccessListener;
import com.renlarix.sdk.internal.Callback;
import com.smaato.sdk.core.network.ConnectionStatusWatcher;
import com.smaato.sdk.core.network.NetworkStateMonitor;
import com.smaato.sdk.core.ub.AdMarkup;
import com.smaato.sdk.core.ub.UbCache;
import com.smaato.sdk.core.ub.UbId;
import com.smaato.sdk.core.util.fi.Predicate;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.buildlight.VastResult;
import com.vungle.ads.internal.platform.AndroidPlatform;

import io.bidmachine.Executable;
import io.bidmachine.J1;
import io.bidmachine.NetworkAdapter;
import io.bidmachine.NetworkConfig;
import io.bidmachine.O1;
import io.bidmachine.TrackEventType;
import io.bidmachine.iab.mraid.MraidAdView;
import io.bidmachine.iab.mraid.MraidWebView;
import io.bidmachine.iab.utils.VisibilityTracker;
import io.bidmachine.media3.common.AudioAttributes;
import io.bidmachine.media3.common.DeviceInfo;
import io.bidmachine.media3.common.FlagSet;
import io.bidmachine.media3.common.Player;
import io.bidmachine.media3.common.SimpleBasePlayer;
import io.bidmachine.media3.common.TrackSelectionParameters;
import io.bidmachine.media3.common.Tracks;
import io.bidmachine.media3.common.text.CueGroup;
import io.bidmachine.media3.common.util.ListenerSet;
import io.bidmachine.media3.exoplayer.D_2;
import io.bidmachine.media3.exoplayer.E_2;
import io.bidmachine.media3.exoplayer.I_2;
import io.bidmachine.protobuf.RequestTokenPayload;
import io.bidmachine.protobuf.rendering.Rendering;
import io.bidmachine.protobuf.sdk.ContextualData;
import io.bidmachine.protobuf.sdk.Device;
import io.bidmachine.protobuf.sdk.Session;
import io.bidmachine.rendering.internal.controller.CallbackDispatcher;
import io.bidmachine.utils.lazy.LazyValue;
import io.bidmachine.w0_2;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;

import net.pubnative.lite.sdk.db.OnDatabaseResetListener;
import net.pubnative.lite.sdk.prefs.SessionImpressionPrefs;

import app.download.Logger2;
import screen.DisplayListener;
import video.FrameTiming;

import android.database.Cursor;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.datatransport.runtime.time.Clock;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import persistence.StoreFunction;

public final class k implements Callback, ConnectionStatusWatcher.Callback,
        Predicate, NonNullConsumer, OnSuccessListener, nk.b,
        OnDatabaseResetListener, SynchronizationGuard.CriticalSection, LazyValue,
        Executable, io.bidmachine.util.Executable,
        VisibilityTracker.Callback, DisplayListener, ListenerSet.Event, ListenerSet.IterationFinishedEvent {

    /**
     * Read only by get, both execute overloads and invoke(Object); every other method ignores it.
     */
    public final int b_3;
    /**
     * Target of every forwarded call; its runtime type must match the cast in whichever method and
     * branch the instance reaches.
     */
    public final Object c;

    public k(Object target, int selector) {
        this.b_3 = selector;
        this.c = target;
    }

    @Override
    public void a() {
        FullscreenAdActivity.a((com.chartboost.sdk.impl.l_2) this.c);
    }

    public void b(Display display) {
        FrameTiming timing = (FrameTiming) this.c;
        // The inner assignment stores the truncated period first and the offset is derived from
        // it; at 60 Hz the period is (long)(1E9 / 60) = 16666666 ns and the offset 16666666 * 80 /
        // 100 = 13333332 ns.
        if (display != null) {
            // The offset is 80% of one refresh period in nanoseconds.
            timing.vsyncOffsetNs = (timing.vsyncDurationNs = (long) (1E09 / display.getRefreshRate())) * 80L / 100L;
        } else {
            Logger2.warn("VideoFrameReleaseHelper", "Unable to query display refresh rate");
            // Both fields get Long.MIN_VALUE + 1, a marker that no computed period can equal.
            timing.vsyncDurationNs = -9223372036854775807L;
            timing.vsyncOffsetNs = -9223372036854775807L;
        }
    }

    /**
     * Uses the queue's add, which throws IllegalStateException on a full bounded queue instead of
     * waiting for space.
     */
    @Override
    public void accept(Object object) {
        ((BlockingQueue) this.c).add((VastResult) object);
    }

    @Override
    public void call(Object object) {
        RenlaRixRewardedAd.d((RenlaRixRewardedAd) this.c, (String) object);
    }

    @Override
    public Object get() {
        // Only 12, 14, 15, 18 and 19 are matched; any other selector reaches the TaskName branch
        // and casts the target to that type.
        switch (this.b_3) {
            case 12:
                return w0_2.a((TrackEventType) this.c);
            case 14:
                return J1.e((NetworkConfig) this.c);
            case 15:
                return O1.a((NetworkAdapter) this.c);
            case 18:
                return io.bidmachine.ads.networks.adaptiverendering.i.j((Rendering.Phase.Event.EventName) this.c);
            case 19:
                return io.bidmachine.ads.networks.adaptiverendering.i.c((Rendering.Phase.ViewComponent.ViewComponentType) this.c);
            default:
                return io.bidmachine.ads.networks.adaptiverendering.i.d((Rendering.Phase.Event.Task.TaskName) this.c);
        }
    }

    @Override
    public boolean test(Object object) {
        return UbCache.b((UbId) this.c, (AdMarkup) object);
    }

    @Override
    public void onConnectionStateChanged() {
        NetworkStateMonitor.a((NetworkStateMonitor) this.c);
    }

    /**
     * When the database is reset, the session impression preferences held in the target are wiped
     * as well.
     */
    @Override
    public void onDatabaseReset() {
        ((SessionImpressionPrefs) this.c).nukePrefs();
    }

    @Override
    public void onSuccess(Object object) {
        AndroidPlatform.b((AndroidPlatform) this.c, (AppSetIdInfo) object);
    }

    @Override
    public void execute(Object object) {
        // The nested switches act as one lookup: 13 sets device data on a token builder, 16 sets a
        // session's context, 17 appends contextual data, and any other selector passes a String to
        // MraidAdView.e.
        switch (this.b_3) {
            case 13:
                ((RequestTokenPayload.Builder) this.c).setDeviceData((Device.Builder) object);
                break;
            default:
                switch (this.b_3) {
                    case 16:
                        ((Session.Builder) this.c).setContext((Session.Context.Builder) object);
                        break;
                    default:
                        switch (this.b_3) {
                            case 17:
                                ((Session.Context.Builder) this.c).addData((ContextualData.Builder) object);
                                break;
                            default:
                                MraidAdView.e((MraidAdView) this.c, (String) object);
                                break;
                        }
                }
        }
    }

    @Override
    public Object execute() {
        Object target = this.c;
        switch (this.b_3) {
            case 7:
                {
                    // The event store's public loadClientMetrics reads the dropped-event counts in
                    // this same kind of transaction and builds the report from them.
                    return ((SQLiteEventStore) target).loadClientMetrics();
                }
            case 8:
                {
                    SQLiteEventStore store = (SQLiteEventStore) target;
                    // Cut-off is wall-clock now minus the configured clean-up age; with now at
                    // 1,000,000 ms and an age of 600,000 ms, rows with timestamp_ms below 400,000
                    // are counted and then deleted.
                    long cutoffMs = ((Clock) field(store, "wallClock")).getTime() - (Long) call(field(store, "config"), "getEventCleanUpAge");
                    SQLiteDatabase database = (SQLiteDatabase) call(store, "getDb");
                    // Counting and deleting share one transaction, so both see the same rows, and
                    // if either throws, endTransaction without setTransactionSuccessful rolls both
                    // back.
                    database.beginTransaction();
                    int deleted;
                    try {
                        String[] args = {String.valueOf(cutoffMs)};
                        // Yields one row per transport_name with the number of its expired events,
                        // handed to D_2(store, 18) before the cursor closes.
                        readCursor(database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                                args), new D_2(store, 18));
                        deleted = database.delete("events", "timestamp_ms < ?", args);
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                    // Number of deleted rows, boxed as Integer; 0 when no event is older than the
                    // cut-off.
                    return deleted;
                }
            case 9:
                {
                    // Here the target is not the store itself but an object holding it in its
                    // clientHealthMetricsStore field.
                    SQLiteEventStore store = (SQLiteEventStore) field(target, "clientHealthMetricsStore");
                    SQLiteDatabase database = (SQLiteDatabase) call(store, "getDb");
                    database.beginTransaction();
                    try {
                        // Clearing the dropped-event table and stamping the current wall-clock
                        // time as the last metrics upload happen in one transaction, so both
                        // change together or neither does.
                        database.compileStatement("DELETE FROM log_event_dropped").execute();
                        database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + ((Clock) field(store, "wallClock")).getTime())
                                .execute();
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                    return null;
                }
            // Any selector other than 7, 8 or 9 treats the target as a task with store and
            // scheduler fields.
            default:
                {
                    Object task = target;
                    SQLiteDatabase database = (SQLiteDatabase) call(field(task, "store"), "getDb");
                    database.beginTransaction();
                    List list;
                    try {
                        // Joining with events keeps only contexts that still have a stored event,
                        // and distinct removes the duplicates the join produces;
                        // CallbackDispatcher(1) builds the list of TransportContext from the rows.
                        list = (List) readCursor(database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                                new String[0]), new CallbackDispatcher(1));
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                    // Scheduling happens after the transaction has ended, passing 1 and false for
                    // each context that had pending events.
                    for (TransportContext context : (List<TransportContext>) list) {
                        ((WorkScheduler) field(task, "scheduler")).schedule(context, 1, false);
                    }
                    return null;
                }
        }
    }

    @Override
    public void invoke(Object object) {
        // Selectors 24 and 26 to 28 name the player state held in the target; any other value, 25
        // included, passes it to E_2.c as a CueGroup.
        switch (this.b_3) {
            case 24:
                SimpleBasePlayer.F((Tracks) this.c, (Player.Listener) object);
                return;
            case 26:
                I_2.k((TrackSelectionParameters) this.c, (Player.Listener) object);
                return;
            case 27:
                I_2.m((AudioAttributes) this.c, (Player.Listener) object);
                return;
            case 28:
                E_2.d((DeviceInfo) this.c, (Player.Listener) object);
                return;
            default:
                E_2.c((CueGroup) this.c, (Player.Listener) object);
                return;
        }
    }

    @Override
    public void invoke(Object object, FlagSet set) {
        // Ignores the selector and hands the listener with the flags collected during the
        // iteration to SimpleBasePlayer.L.
        SimpleBasePlayer.L((SimpleBasePlayer) this.c, (Player.Listener) object, set);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        MraidWebView.a((MraidWebView) this.c, visible);
    }

    // Branches 8, 9 and the default copy transport-runtime's event store steps over its private
    // state: its database (getDb), wall clock and clean-up age, and the stores and scheduler the
    // uploader and the work initializer keep. Those members are reached by their names in the
    // served version.
    private static Object field(Object owner, String name) {
        // Climbs from the runtime class through its superclasses because getDeclaredField sees one
        // class only; the first match wins, so a subclass field hides one of the same name above
        // it.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // Declared further up.
            } catch (IllegalAccessException e) {
                // An access failure after setAccessible ends the search at once rather than trying
                // superclasses.
                throw new IllegalStateException(e);
            }
        }
        // Reaching past Object without a match throws, naming the field and the runtime class.
        throw new IllegalStateException("no field " + name + " in " + owner.getClass());
    }

    /**
     * Same upward search for a no-argument method; an exception thrown inside the called method
     * arrives wrapped by invoke and so also surfaces as IllegalStateException.
     */
    private static Object call(Object owner, String name) {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Method method = type.getDeclaredMethod(name);
                method.setAccessible(true);
                return method.invoke(owner);
            } catch (NoSuchMethodException e) {
                // Declared further up.
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("no method " + name + " in " + owner.getClass());
    }

    /** Runs step over the cursor's rows and closes the cursor, as the event store's cursor reads do. */
    private static Object readCursor(Cursor cursor, StoreFunction step) {
        try {
            // The step's result is returned unchanged, and the cursor is closed even when the step
            // throws.
            return step.apply(cursor);
        } finally {
            cursor.close();
        }
    }
}
