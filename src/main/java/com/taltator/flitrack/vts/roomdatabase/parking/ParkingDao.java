/*
 * Parked objects are added, removed and listed in a single table. The list queries return
 * LiveData, so their observers get a fresh list after every write to parking_object_detail. The
 * write methods run on the calling thread and return a row id or a count of changed rows, so Room
 * requires them off the main thread unless the database allows main-thread queries.
 */
package com.taltator.flitrack.vts.roomdatabase.parking;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * Room data-access contract for parking_object_detail. The abstract methods are the ones
 * ParkingDaoImpl implements; the default methods are the names the screens call, and each one
 * forwards to the implemented method with the same behaviour.
 */
@Dao
public interface ParkingDao {
    /**
     * object_id is an integer primary key, so the returned row id is the object id. Inserting
     * object 42 twice leaves one row and returns 42.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertParkingObject(ParkingObjectDetail obj);

    /**
     * Matches on object_id only and returns 0 when that id is not stored.
     */
    @Delete
    int deleteParkingObject(ParkingObjectDetail obj);

    /**
     * Returns how many rows were removed; 0 on an empty table.
     */
    @Query("DELETE FROM parking_object_detail")
    int deleteAll();

    @Query("SELECT * FROM parking_object_detail")
    LiveData<List<ParkingObjectDetail>> getAllParkingObjects();

    @Query("SELECT * FROM parking_object_detail WHERE violate_status = 1")
    LiveData<List<ParkingObjectDetail>> getViolatingObjects();

    /**
     * An empty id list matches nothing and deletes 0 rows.
     */
    @Query("DELETE FROM parking_object_detail WHERE object_id IN (:ids)")
    int deleteByIds(List<Integer> ids);

    /**
     * Every listed id gets the same flag. Observers of getViolatingObjects see the change because
     * the table changed.
     */
    @Query("UPDATE parking_object_detail SET violate_status = :violateStatus WHERE object_id IN (:ids)")
    int updateViolateStatus(List<Integer> ids, boolean violateStatus);

    // Names used by the callers (ParkingMapActivity, MainActivity).
    default long insert(ParkingObjectDetail obj) { return insertParkingObject(obj); }

    /**
     * Same delete as deleteParkingObject, including the 0 result for an unknown id.
     */
    default int delete(ParkingObjectDetail obj) { return deleteParkingObject(obj); }

    default LiveData<List<ParkingObjectDetail>> getAll() { return getAllParkingObjects(); }

    /**
     * The same whole-table query as getAll under another name.
     */
    default LiveData<List<ParkingObjectDetail>> getAllParkingDetails() { return getAllParkingObjects(); }

    /**
     * Every stored row is a parked object that ParkingService still has to watch (rows are
     * inserted when parked and deleted when unparked), so this is the whole table.
     */
    default LiveData<List<ParkingObjectDetail>> getUnsyncedParkingDetails() { return getAllParkingObjects(); }
}
