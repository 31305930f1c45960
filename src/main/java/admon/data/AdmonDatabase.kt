package admon.data

import ads.mediation2.ActivityHolder
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.driver.android.AndroidSqliteDriver

abstract class AdmonDatabase {
    companion object {

        /**
         * Returns null when no activity is current, since there is then no context.
         */
        fun createDatabaseHelper(): AndroidSqliteDriver? {
            val context = ActivityHolder.getInstance().currentActivity ?: return null
            val factory = FrameworkSQLiteOpenHelperFactory()
            val migrationCallback = AndroidSqliteDriver.Callback(AdmonDataSchema, *arrayOf<AfterVersion>())
            val sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(context)
                .callback(migrationCallback)
                .name("admonData.db")
                .noBackupDirectory(false) // Set to true if you want to use no backup directory. By default, is false.

            // 20 is the driver's statement cache size.
            return AndroidSqliteDriver(factory.create(sqliteConfig.build()), null, 20, null)
        }
    }
}
