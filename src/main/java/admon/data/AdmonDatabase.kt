package admon.data

import ads.mediation2.ActivityHolder
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory

abstract class AdmonDatabase {
    companion object {

        /**
         * Returns null when no activity is current, since there is then no context.
         */
        fun createDatabaseHelper(): n.h? {
            val context = ActivityHolder.getInstance().currentActivity ?: return null
            val factory = FrameworkSQLiteOpenHelperFactory()
            val migrationCallback = n.e_2(arrayOf<m.a_2>())
            val sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(context)
                .callback(migrationCallback)
                .name("admonData.db")
                .noBackupDirectory(false) // Set to true if you want to use no backup directory. By default, is false.

            return n.h(factory.create(sqliteConfig.build()), null, 20, null)
        }
    }
}
