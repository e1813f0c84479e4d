package com.torsalor.gallery.hdgallery.models

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import gallery.store.DateTakenDao
import gallery.store.DirectoryDao
import gallery.store.FavoriteDao
import gallery.store.MediaStore

/**
 * The app's Room database: tables directories, media, favorites and date_takens. Room builds
 * [GalleryDatabase_Impl]; the open handle is kept in [instance] (also named [db]), which the
 * screens close and clear when they end.
 */
abstract class GalleryDatabase : RoomDatabase() {

    abstract fun DirectoryDao(): DirectoryDao

    abstract fun MediumDao(): MediaStore

    abstract fun FavoriteDao(): FavoriteDao

    abstract fun DateTakenDao(): DateTakenDao

    companion object {
        const val DATABASE_NAME = "gallery.db"

        @Volatile
        @JvmStatic
        var instance: GalleryDatabase? = null

        @JvmStatic
        var db: GalleryDatabase?
            get() = instance
            set(value) {
                instance = value
            }

        /** The open database, opened on first use. */
        @JvmStatic
        fun get(context: Context): GalleryDatabase {
            instance?.let { if (it.isOpen) return it }
            return synchronized(GalleryDatabase::class) {
                instance?.takeIf { it.isOpen }
                    ?: Room.databaseBuilder(context.applicationContext, GalleryDatabase::class.java, DATABASE_NAME)
                        .build().also { instance = it }
            }
        }
    }
}
