/*
 * Declares the app's Room database over thirteen entity tables and hands out one shared instance
 * through getInstance, which builds it lazily under a lock so every caller reaches vsmDatabaseDao
 * on the same database.
 */
package com.zenvifen.vsheetmusic.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(
    entities = [Items::class, Folders::class, FoldersItems::class, Mp3Files::class, Mp3FilesSingleFiles::class,
        Mp3AccFiles::class, Mp3AccFilesSingleFiles::class, Pdfs::class, Pages::class, OfferIds::class,
        UserInfo::class, OpenTransactions::class, AppPrefs::class],
    version = 64,
    exportSchema = false
)
abstract class VsmDatabase : RoomDatabase() {
    abstract val vsmDatabaseDao: VsmDatabaseDao

    companion object {

        /**
         * Volatile lets a thread see the instance another thread stored.
         */
        @Volatile
        private var INSTANCE: VsmDatabase? = null

        fun getInstance(context: Context): VsmDatabase {
            // The lock keeps two concurrent first calls from each building a database.
            synchronized(this) {
                var instance = INSTANCE

                if (instance == null) {
                    // Uses the application context. When the version changes with no migrations,
                    // destructive fallback drops and recreates the tables, losing stored rows.
                    instance = Room.databaseBuilder(
                        context.applicationContext,
                        VsmDatabase::class.java,
                        "vsm_database"
                    )
                        .fallbackToDestructiveMigration()
                        .build()
                    INSTANCE = instance
                }

                return instance
            }
        }
    }
}
