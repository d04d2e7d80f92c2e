package com.taltator.flitrack.vts.roomdatabase.parking;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.d;
import androidx.room.e;
import androidx.room.l_2;
import androidx.room.o_2;
import androidx.room.s_2;
import androidx.room.w.b;
import androidx.room.w.c;

import j.q.a.f;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO implementation for parking_object_detail; these methods run synchronously on the
 * caller's thread.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ParkingDaoImpl implements ParkingDao {
  private final l_2 __db;

  private final e<ParkingObjectDetail> __insertionAdapterOfParkingObjectDetail;

  private final d<ParkingObjectDetail> __deletionAdapterOfParkingObjectDetail;

  private final s_2 __preparedStmtOfDeleteAll;

  public ParkingDaoImpl(l_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfParkingObjectDetail = new e<ParkingObjectDetail>(__db) {
      @Override
      public String d() {
        // No nullif on object_id, so the caller's id is the key and an existing row with it is
        // replaced.
        return "INSERT OR REPLACE INTO `parking_object_detail` (`object_id`,`object_name`,`parking_status`,`violate_status`,`lat`,`lon`,`imei_no`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void g(f stmt, ParkingObjectDetail value) {
        stmt.U(1, value.getObjectId());
        if (value.getObjectName() == null) {
          stmt.A(2);
        } else {
          stmt.s(2, value.getObjectName());
        }
        final int _tmp;
        // parking_status and violate_status are stored as 1/0 and read back as nonzero = true.
        _tmp = value.getParkingStatus() ? 1 : 0;
        stmt.U(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getViolateStatus() ? 1 : 0;
        stmt.U(4, _tmp_1);
        // Latitude and longitude are bound as doubles.
        stmt.C(5, value.getLat());
        stmt.C(6, value.getLon());
        if (value.getImeiNo() == null) {
          stmt.A(7);
        } else {
          stmt.s(7, value.getImeiNo());
        }
      }
    };
    // Deletes by object_id only; the other fields of the passed object are ignored.
    this.__deletionAdapterOfParkingObjectDetail = new d<ParkingObjectDetail>(__db) {
      @Override
      public String d() {
        return "DELETE FROM `parking_object_detail` WHERE `object_id` = ?";
      }

      @Override
      public void g(f stmt, ParkingObjectDetail value) {
        stmt.U(1, value.getObjectId());
      }
    };
    // Prepared statement reused across calls; a releases it for use and f hands it back.
    this.__preparedStmtOfDeleteAll = new s_2(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM parking_object_detail";
        return _query;
      }
    };
  }

  @Override
  public long insertParkingObject(final ParkingObjectDetail obj) {
    // b checks that this is not the main thread before any database work starts.
    __db.b();
    __db.c();
    try {
      // i returns the row id of the inserted row.
      long _result = __insertionAdapterOfParkingObjectDetail.i(obj);
      __db.u();
      return _result;
    } finally {
      __db.g();
    }
  }

  @Override
  public int deleteParkingObject(final ParkingObjectDetail obj) {
    __db.b();
    __db.c();
    try {
      int _total = 0;
      // Adds up the rows deleted, so the result is 0 when no row has that id.
      _total +=__deletionAdapterOfParkingObjectDetail.h(obj);
      __db.u();
      return _total;
    } finally {
      __db.g();
    }
  }

  @Override
  public int deleteAll() {
    __db.b();
    final f _stmt = __preparedStmtOfDeleteAll.a();
    __db.c();
    try {
      // Returns how many rows were removed; an empty table gives 0.
      final int _result = _stmt.u();
      __db.u();
      return _result;
    } finally {
      __db.g();
      // The shared statement is handed back in finally even if the delete fails, so later calls
      // can reuse it.
      __preparedStmtOfDeleteAll.f(_stmt);
    }
  }

  @Override
  public LiveData<List<ParkingObjectDetail>> getAllParkingObjects() {
    final String _sql = "SELECT * FROM parking_object_detail";
    final o_2 _statement = o_2.f(_sql, 0);
    // Observable query: the LiveData re-runs this Callable whenever parking_object_detail changes;
    // false means no transaction.
    return __db.j().d(new String[]{"parking_object_detail"}, false, new Callable<List<ParkingObjectDetail>>() {
      @Override
      public List<ParkingObjectDetail> call() throws Exception {
        final Cursor _cursor = c.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfObjectId = b.b(_cursor, "object_id");
          final int _cursorIndexOfObjectName = b.b(_cursor, "object_name");
          final int _cursorIndexOfParkingStatus = b.b(_cursor, "parking_status");
          final int _cursorIndexOfViolateStatus = b.b(_cursor, "violate_status");
          final int _cursorIndexOfLat = b.b(_cursor, "lat");
          final int _cursorIndexOfLon = b.b(_cursor, "lon");
          final int _cursorIndexOfImeiNo = b.b(_cursor, "imei_no");
          final List<ParkingObjectDetail> _result = new ArrayList<ParkingObjectDetail>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ParkingObjectDetail _item;
            _item = new ParkingObjectDetail();
            final int _tmpObjectId;
            _tmpObjectId = _cursor.getInt(_cursorIndexOfObjectId);
            _item.setObjectId(_tmpObjectId);
            final String _tmpObjectName;
            _tmpObjectName = _cursor.getString(_cursorIndexOfObjectName);
            _item.setObjectName(_tmpObjectName);
            final boolean _tmpParkingStatus;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfParkingStatus);
            _tmpParkingStatus = _tmp != 0;
            _item.setParkingStatus(_tmpParkingStatus);
            final boolean _tmpViolateStatus;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfViolateStatus);
            _tmpViolateStatus = _tmp_1 != 0;
            _item.setViolateStatus(_tmpViolateStatus);
            final double _tmpLat;
            _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
            _item.setLat(_tmpLat);
            final double _tmpLon;
            _tmpLon = _cursor.getDouble(_cursorIndexOfLon);
            _item.setLon(_tmpLon);
            final String _tmpImeiNo;
            _tmpImeiNo = _cursor.getString(_cursorIndexOfImeiNo);
            _item.setImeiNo(_tmpImeiNo);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is released only when the Callable is garbage-collected, since the query may
      // run many times while it is observed.
      @Override
      protected void finalize() {
        _statement.O();
      }
    });
  }

  @Override
  public LiveData<List<ParkingObjectDetail>> getViolatingObjects() {
    // violate_status is stored as 1 for true, so this returns only violating objects.
    final String _sql = "SELECT * FROM parking_object_detail WHERE violate_status = 1";
    final o_2 _statement = o_2.f(_sql, 0);
    return __db.j().d(new String[]{"parking_object_detail"}, false, new Callable<List<ParkingObjectDetail>>() {
      @Override
      public List<ParkingObjectDetail> call() throws Exception {
        final Cursor _cursor = c.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfObjectId = b.b(_cursor, "object_id");
          final int _cursorIndexOfObjectName = b.b(_cursor, "object_name");
          final int _cursorIndexOfParkingStatus = b.b(_cursor, "parking_status");
          final int _cursorIndexOfViolateStatus = b.b(_cursor, "violate_status");
          final int _cursorIndexOfLat = b.b(_cursor, "lat");
          final int _cursorIndexOfLon = b.b(_cursor, "lon");
          final int _cursorIndexOfImeiNo = b.b(_cursor, "imei_no");
          final List<ParkingObjectDetail> _result = new ArrayList<ParkingObjectDetail>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ParkingObjectDetail _item;
            _item = new ParkingObjectDetail();
            final int _tmpObjectId;
            _tmpObjectId = _cursor.getInt(_cursorIndexOfObjectId);
            _item.setObjectId(_tmpObjectId);
            final String _tmpObjectName;
            _tmpObjectName = _cursor.getString(_cursorIndexOfObjectName);
            _item.setObjectName(_tmpObjectName);
            final boolean _tmpParkingStatus;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfParkingStatus);
            _tmpParkingStatus = _tmp != 0;
            _item.setParkingStatus(_tmpParkingStatus);
            final boolean _tmpViolateStatus;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfViolateStatus);
            _tmpViolateStatus = _tmp_1 != 0;
            _item.setViolateStatus(_tmpViolateStatus);
            final double _tmpLat;
            _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
            _item.setLat(_tmpLat);
            final double _tmpLon;
            _tmpLon = _cursor.getDouble(_cursorIndexOfLon);
            _item.setLon(_tmpLon);
            final String _tmpImeiNo;
            _tmpImeiNo = _cursor.getString(_cursorIndexOfImeiNo);
            _item.setImeiNo(_tmpImeiNo);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.O();
      }
    });
  }

  @Override
  public int deleteByIds(final List<Integer> ids) {
    __db.b();
    // Builds one placeholder per id; with 3 ids the SQL ends in IN (?,?,?).
    final StringBuilder _stringBuilder = androidx.room.w.e.b();
    _stringBuilder.append("DELETE FROM parking_object_detail WHERE object_id IN (");
    // An empty list gives IN (), which SQLite accepts as matching no rows, so 0 is returned.
    final int _inputSize = ids.size();
    androidx.room.w.e.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final f _stmt = __db.d(_sql);
    int _argIndex = 1;
    for (Integer _item : ids) {
      // A null id binds as NULL, which matches no row under IN.
      if (_item == null) {
        _stmt.A(_argIndex);
      } else {
        _stmt.U(_argIndex, _item);
      }
      _argIndex++;
    }
    // The statement is compiled and bound before the transaction begins; only execution is inside
    // it.
    __db.c();
    try {
      final int _result = _stmt.u();
      __db.u();
      return _result;
    } finally {
      __db.g();
    }
  }

  @Override
  public int updateViolateStatus(final List<Integer> ids, final boolean violateStatus) {
    __db.b();
    final StringBuilder _stringBuilder = androidx.room.w.e.b();
    _stringBuilder.append("UPDATE parking_object_detail SET violate_status = ");
    // The status is parameter 1, so the ids are bound from index 2 onward.
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE object_id IN (");
    final int _inputSize = ids.size();
    androidx.room.w.e.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final f _stmt = __db.d(_sql);
    int _argIndex = 1;
    final int _tmp;
    _tmp = violateStatus ? 1 : 0;
    _stmt.U(_argIndex, _tmp);
    // With ids [4, 9], parameters are 1 = status, 2 = 4, 3 = 9.
    _argIndex = 2;
    for (Integer _item : ids) {
      if (_item == null) {
        _stmt.A(_argIndex);
      } else {
        _stmt.U(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.c();
    try {
      // Returns how many rows were updated; ids with no row are skipped without error.
      final int _result = _stmt.u();
      __db.u();
      return _result;
    } finally {
      __db.g();
    }
  }
}
