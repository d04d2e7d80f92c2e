/*
 * Supplies the concrete Room database behind AppDatabase: how its two tables are created, dropped,
 * checked and cleared, and how each DAO is handed out. createOpenHelper wraps a RoomOpenHelper
 * delegate in a SQLite open helper. On a new file the delegate creates both tables and stores the
 * schema hash. On open it records the database and starts the invalidation tracker, and after
 * migrations it checks the real tables against the expected layout. The DAO getters create their
 * implementation on first use and return the same one afterwards.
 */
package com.taltator.flitrack.vts.roomdatabase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.taltator.flitrack.vts.roomdatabase.attachment.AttachmentDao;
import com.taltator.flitrack.vts.roomdatabase.attachment.AttachmentDaoImpl;
import com.taltator.flitrack.vts.roomdatabase.parking.ParkingDao;
import com.taltator.flitrack.vts.roomdatabase.parking.ParkingDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile, so a thread reading a DAO outside the lock sees a fully built object.
     */
    private volatile ParkingDao parkingDetailDaoImpl;
    private volatile AttachmentDao attachmentDaoImpl;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 3 here must equal the version in @Database on AppDatabase. The first hash passed
        // at the end must match the one createAllTables inserts, since Room compares them when the
        // database opens.
        RoomOpenHelper openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `parking_object_detail` (`object_id` INTEGER NOT NULL, `object_name` TEXT, `parking_status` INTEGER NOT NULL, `violate_status` INTEGER NOT NULL, `lat` REAL NOT NULL, `lon` REAL NOT NULL, `imei_no` TEXT, PRIMARY KEY(`object_id`))");
                // New databases start at version 3, so document_name is created here directly
                // instead of through MIGRATION_2_3.
                db.execSQL("CREATE TABLE IF NOT EXISTS `attachment_detail` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vehicle_id` INTEGER NOT NULL, `company_id` INTEGER NOT NULL, `attachment_id` INTEGER NOT NULL, `attachment_type` INTEGER NOT NULL, `attachment_document_type` INTEGER NOT NULL, `document_name` TEXT NOT NULL, `attachment_name` TEXT NOT NULL, `attachment_path` TEXT NOT NULL, `attachment_issue_date` TEXT NOT NULL, `attachment_expire_date` TEXT NOT NULL, `is_sync` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed row holds the schema hash that Room reads back on open to detect a
                // schema that no longer matches this code.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4adca22277f5fe3073172d8d105f6fba')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Used for destructive migration: both tables are dropped, then each registered
                // callback is told.
                db.execSQL("DROP TABLE IF EXISTS `parking_object_detail`");
                db.execSQL("DROP TABLE IF EXISTS `attachment_detail`");
                if (mCallbacks != null) {
                    int size = mCallbacks.size();

                    for(int i = 0; i < size; ++i) {
                        mCallbacks.get(i).onDestructiveMigration(db);
                    }
                }

            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // Runs after the tables are created for a new database and passes it to each
                // callback registered on the builder.
                if (mCallbacks != null) {
                    int size = mCallbacks.size();

                    for(int i = 0; i < size; ++i) {
                        mCallbacks.get(i).onCreate(db);
                    }
                }

            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Stores the open database for the base class, then starts the invalidation
                // tracker on it before any callbacks run.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    int size = mCallbacks.size();

                    for(int i = 0; i < size; ++i) {
                        mCallbacks.get(i).onOpen(db);
                    }
                }

            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
                // Removes any FTS sync triggers left in the database after a migration.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Each expected column gives its name, type, not-null flag and primary-key
                // position (1 for the key, 0 otherwise); the whole table layout must equal what
                // TableInfo.read finds.
                HashMap columns = new HashMap(7);
                columns.put("object_id", new TableInfo.Column("object_id", "INTEGER", true, 1, null, 1));
                columns.put("object_name", new TableInfo.Column("object_name", "TEXT", false, 0, null, 1));
                columns.put("parking_status", new TableInfo.Column("parking_status", "INTEGER", true, 0, null, 1));
                columns.put("violate_status", new TableInfo.Column("violate_status", "INTEGER", true, 0, null, 1));
                columns.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, 1));
                columns.put("lon", new TableInfo.Column("lon", "REAL", true, 0, null, 1));
                columns.put("imei_no", new TableInfo.Column("imei_no", "TEXT", false, 0, null, 1));
                HashSet foreignKeys = new HashSet(0);
                HashSet indices = new HashSet(0);
                TableInfo expected = new TableInfo("parking_object_detail", columns, foreignKeys, indices);
                TableInfo existing = TableInfo.read(db, "parking_object_detail");
                // A mismatch stops the check at this first table, and the message lists the
                // expected and found layouts.
                if (!expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "parking_object_detail(com.taltator.flitrack.vts.roomdatabase.parkingdetail.ParkingObjectDetail).\n Expected:\n" + expected + "\n Found:\n" + existing);
                } else {
                    // Reached only when parking_object_detail matches; attachment_detail is then
                    // checked the same way, twelve columns with id as the key.
                    columns = new HashMap(12);
                    columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                    columns.put("vehicle_id", new TableInfo.Column("vehicle_id", "INTEGER", true, 0, null, 1));
                    columns.put("company_id", new TableInfo.Column("company_id", "INTEGER", true, 0, null, 1));
                    columns.put("attachment_id", new TableInfo.Column("attachment_id", "INTEGER", true, 0, null, 1));
                    columns.put("attachment_type", new TableInfo.Column("attachment_type", "INTEGER", true, 0, null, 1));
                    columns.put("attachment_document_type", new TableInfo.Column("attachment_document_type", "INTEGER", true, 0, null, 1));
                    columns.put("document_name", new TableInfo.Column("document_name", "TEXT", true, 0, null, 1));
                    columns.put("attachment_name", new TableInfo.Column("attachment_name", "TEXT", true, 0, null, 1));
                    columns.put("attachment_path", new TableInfo.Column("attachment_path", "TEXT", true, 0, null, 1));
                    columns.put("attachment_issue_date", new TableInfo.Column("attachment_issue_date", "TEXT", true, 0, null, 1));
                    columns.put("attachment_expire_date", new TableInfo.Column("attachment_expire_date", "TEXT", true, 0, null, 1));
                    columns.put("is_sync", new TableInfo.Column("is_sync", "INTEGER", true, 0, null, 1));
                    foreignKeys = new HashSet(0);
                    indices = new HashSet(0);
                    expected = new TableInfo("attachment_detail", columns, foreignKeys, indices);
                    existing = TableInfo.read(db, "attachment_detail");
                    // Valid only when both tables match.
                    return !expected.equals(existing) ? new RoomOpenHelper.ValidationResult(false, "attachment_detail(com.taltator.flitrack.vts.roomdatabase.attachement.AttachmentItem).\n Expected:\n" + expected + "\n Found:\n" + existing) : new RoomOpenHelper.ValidationResult(true, null);
                }
            }
        }, "4adca22277f5fe3073172d8d105f6fba", "17453c06385c445b1647d68ffaaee0e5");

        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        builder.name(configuration.name);
        builder.callback(openCallback);
        SupportSQLiteOpenHelper.Configuration helperConfiguration = builder.build();
        // The configured factory creates the helper, so the name from the builder and the callback
        // above decide which file opens and how it is set up.
        SupportSQLiteOpenHelper helper = configuration.sqliteOpenHelperFactory.create(helperConfiguration);
        return helper;
    }

    @Override
    public void clearAllTables() {
        // Fails when called on the main thread, since the deletes and VACUUM block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so either both tables are emptied or neither is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `parking_object_detail`");
            _db.execSQL("DELETE FROM `attachment_detail`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs whether or not the deletes succeeded. The WAL checkpoint moves changes into the
            // main file, and VACUUM, which SQLite refuses inside a transaction, runs only when no
            // outer transaction is still open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap shadowTablesMap = new HashMap(0);
        HashMap viewTables = new HashMap(0);
        // Both tables are watched so observers of either are told of changes; there are no shadow
        // tables or views.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "parking_object_detail", "attachment_detail");
    }

    @Override
    public ParkingDao parkingDetailDao() {
        // Checked first without the lock, so only early callers take it; the second check inside
        // the lock keeps a single instance.
        if (this.parkingDetailDaoImpl != null) {
            return this.parkingDetailDaoImpl;
        } else {
            synchronized(this) {
                if (this.parkingDetailDaoImpl == null) {
                    this.parkingDetailDaoImpl = new ParkingDaoImpl(this);
                }

                return this.parkingDetailDaoImpl;
            }
        }
    }

    @Override
    public AttachmentDao attachmentDao() {
        // Same lazy, single-instance pattern as parkingDetailDao.
        if (this.attachmentDaoImpl != null) {
            return this.attachmentDaoImpl;
        } else {
            synchronized(this) {
                if (this.attachmentDaoImpl == null) {
                    this.attachmentDaoImpl = new AttachmentDaoImpl(this);
                }

                return this.attachmentDaoImpl;
            }
        }
    }
}
