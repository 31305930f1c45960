package io.bidmachine.media3.exoplayer;

import android.database.Cursor;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

import persistence.StoreFunction;

/**
 * The cursor step of the event store's clean-up (kind 18, the only kind built): each row holds the
 * number of events of one transport older than the cut-off and the transport's name, and each
 * count is recorded as dropped for being too old before those rows are deleted.
 */
public final class D_2 implements StoreFunction {
    public final Object target;
    public final int kind;

    public D_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        Cursor cursor = (Cursor) value;
        SQLiteEventStore store = (SQLiteEventStore) target;
        while (cursor.moveToNext()) {
            store.recordLogEventDropped(cursor.getInt(0), LogEventDropped.Reason.MESSAGE_TOO_OLD, cursor.getString(1));
        }
        return null;
    }
}
