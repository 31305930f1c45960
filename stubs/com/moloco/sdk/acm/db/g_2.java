// Plain stand-in for the Moloco SDK's metrics-event DAO (not served by a registry), written from the app's callers.
package com.moloco.sdk.acm.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/** The events table's DAO: its database and the statement that empties the table. */
public class g_2 {
    public final RoomDatabase a;
    public final SharedSQLiteStatement d;

    public g_2(RoomDatabase database) {
        a = database;
        d = new SharedSQLiteStatement(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM events";
            }
        };
    }
}
