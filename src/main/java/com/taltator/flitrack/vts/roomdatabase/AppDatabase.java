/*
 * Declares the Room database holding the parking_object_detail and attachment_detail tables at
 * schema version 3, and gives the app one shared instance of it. getInstance and
 * Companion.getDatabase build the database on first use with both migrations registered, store it
 * through setInstance and return it on each later call. peekInstance reads the stored instance
 * without building one.
 */
package com.taltator.flitrack.vts.roomdatabase;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.taltator.flitrack.vts.roomdatabase.attachment.AttachmentDao;
import com.taltator.flitrack.vts.roomdatabase.attachment.AttachmentDetail;
import com.taltator.flitrack.vts.roomdatabase.parking.ParkingDao;
import com.taltator.flitrack.vts.roomdatabase.parking.ParkingObjectDetail;

/**
 * This version must match the one in AppDatabase_Impl's open helper and moves with the migrations
 * below; exportSchema = false means Room writes no schema file.
 */
@Database(entities = {ParkingObjectDetail.class, AttachmentDetail.class}, version = 3, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public static final Companion Companion = new Companion();
    // Brings a version 1 database to version 2 by creating attachment_detail without
    // document_name; MIGRATION_2_3 adds that column, so a version 1 database runs both in order.
    private static final Migration MIGRATION_1_2 = (new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String createQuery = "CREATE TABLE IF NOT EXISTS `attachment_detail` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vehicle_id` INTEGER NOT NULL, `company_id` INTEGER NOT NULL, `attachment_id` INTEGER NOT NULL, `attachment_type` INTEGER NOT NULL, `attachment_document_type` INTEGER NOT NULL, `attachment_name` TEXT NOT NULL, `attachment_path` TEXT NOT NULL, `attachment_issue_date` TEXT DEFAULT '' NOT NULL, `attachment_expire_date` TEXT DEFAULT '' NOT NULL, `is_sync` INTEGER NOT NULL)";
            database.execSQL(createQuery);
        }
    });
    private static final Migration MIGRATION_2_3 = (new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // SQLite needs a default when a NOT NULL column is added to a table that may already
            // hold rows, so existing rows get an empty document_name.
            String createQuery = "ALTER TABLE `attachment_detail` ADD COLUMN  `document_name` TEXT DEFAULT '' NOT NULL ";
            database.execSQL(createQuery);
        }
    });
    private static AppDatabase instance;

    public abstract ParkingDao parkingDetailDao();

    /** The name the screens call; it returns the same DAO instance as parkingDetailDao(). */
    public ParkingDao parkingDao() { return parkingDetailDao(); }

    public abstract AttachmentDao attachmentDao();

    public static final AppDatabase peekInstance() {
        return instance;
    }

    public static final class Companion {
        private Companion() {
        }

        public final AppDatabase getDatabase(Context context) {
            // Checked once without the lock and again inside it, so two threads racing here build
            // the database only once.
            if (AppDatabase.peekInstance() == null) {
                Class clazz = AppDatabase.class;

                synchronized (clazz) {
                    if (AppDatabase.peekInstance() == null) {

                        // The application context keeps the shared instance from holding on to
                        // whichever screen called first; the database file is named
                        // parking_mode_database.
                        RoomDatabase.Builder builder = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "parking_mode_database");
                        builder.addMigrations(AppDatabase.getMigration1To2(), AppDatabase.getMigration2To3());
                        AppDatabase.setInstance((AppDatabase) builder.build());
                    }
                }
            }

            return AppDatabase.peekInstance();
        }
    }

    public static final AppDatabase getInstance(Context context) {
        return Companion.getDatabase(context);
    }

    public static final Migration getMigration1To2() {
        return MIGRATION_1_2;
    }

    public static final Migration getMigration2To3() {
        return MIGRATION_2_3;
    }

    public static final void setInstance(AppDatabase database) {
        instance = database;
    }
}
