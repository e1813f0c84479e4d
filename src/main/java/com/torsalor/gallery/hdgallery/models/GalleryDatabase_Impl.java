package com.torsalor.gallery.hdgallery.models;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import gallery.store.DateTakenDao;
import gallery.store.DateTakenDao_Impl;
import gallery.store.DirectoryDao;
import gallery.store.DirectoryDao_Impl;
import gallery.store.FavoriteDao;
import gallery.store.FavoriteDao_Impl;
import gallery.store.MediaStore_Impl;
import gallery.store.MediaStore;

/**
 * The database implementation Room's generator would write for {@link GalleryDatabase}: creates the
 * four tables and hands out the DAO implementations.
 */
public final class GalleryDatabase_Impl extends GalleryDatabase {
    private volatile DirectoryDao _directoryDao;

    private volatile MediaStore _mediumDao;

    private volatile FavoriteDao _favoriteDao;

    private volatile DateTakenDao _dateTakenDao;

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `directories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `path` TEXT NOT NULL, `folderpath` TEXT NOT NULL, `thumbnail` TEXT NOT NULL, `filename` TEXT NOT NULL, `media_count` INTEGER NOT NULL, `last_modified` INTEGER NOT NULL, `date_taken` INTEGER NOT NULL, `size` INTEGER NOT NULL, `location` INTEGER NOT NULL, `media_types` INTEGER NOT NULL, `sort_value` TEXT NOT NULL, `count` INTEGER NOT NULL)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_directories_path` ON `directories` (`path`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `media` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `filename` TEXT NOT NULL, `full_path` TEXT NOT NULL, `parent_path` TEXT NOT NULL, `last_modified` INTEGER NOT NULL, `date_taken` INTEGER NOT NULL, `size` INTEGER NOT NULL, `type` INTEGER NOT NULL, `video_duration` INTEGER NOT NULL, `is_favorite` INTEGER NOT NULL, `deleted_ts` INTEGER NOT NULL)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_media_full_path` ON `media` (`full_path`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `favorites` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `full_path` TEXT NOT NULL, `filename` TEXT NOT NULL, `parent_path` TEXT NOT NULL)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_favorites_full_path` ON `favorites` (`full_path`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `date_takens` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `full_path` TEXT NOT NULL, `filename` TEXT NOT NULL, `parent_path` TEXT NOT NULL, `date_taken` INTEGER NOT NULL, `last_fixed` INTEGER NOT NULL)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_date_takens_full_path` ON `date_takens` (`full_path`)");
            }

            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `directories`");
                db.execSQL("DROP TABLE IF EXISTS `media`");
                db.execSQL("DROP TABLE IF EXISTS `favorites`");
                db.execSQL("DROP TABLE IF EXISTS `date_takens`");
            }

            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "gallery_database_schema_1", "gallery_database_schema_1");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "directories", "media", "favorites", "date_takens");
    }

    @Override
    public void clearAllTables() {
        performClear(false, "directories", "media", "favorites", "date_takens");
    }

    @Override
    public DirectoryDao DirectoryDao() {
        if (_directoryDao == null) {
            synchronized (this) {
                if (_directoryDao == null) {
                    _directoryDao = new DirectoryDao_Impl(this);
                }
            }
        }
        return _directoryDao;
    }

    @Override
    public MediaStore MediumDao() {
        if (_mediumDao == null) {
            synchronized (this) {
                if (_mediumDao == null) {
                    _mediumDao = new MediaStore_Impl(this);
                }
            }
        }
        return _mediumDao;
    }

    @Override
    public FavoriteDao FavoriteDao() {
        if (_favoriteDao == null) {
            synchronized (this) {
                if (_favoriteDao == null) {
                    _favoriteDao = new FavoriteDao_Impl(this);
                }
            }
        }
        return _favoriteDao;
    }

    @Override
    public DateTakenDao DateTakenDao() {
        if (_dateTakenDao == null) {
            synchronized (this) {
                if (_dateTakenDao == null) {
                    _dateTakenDao = new DateTakenDao_Impl(this);
                }
            }
        }
        return _dateTakenDao;
    }
}
