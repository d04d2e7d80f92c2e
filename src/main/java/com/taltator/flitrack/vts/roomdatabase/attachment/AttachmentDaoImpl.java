/*
 * Reads and writes attachment_detail rows for AttachmentDetail objects through Room, and each
 * public method runs as a suspending call via CoroutinesRoom.execute. The constructor builds the
 * statement adapters once against the shared RoomDatabase. insertAttachments uses the INSERT OR
 * REPLACE adapter, updateAttachment uses the UPDATE adapter, and getUnsyncedAttachments maps
 * cursor rows back into new objects. Both writes run inside a begin, setTransactionSuccessful, end
 * transaction, so a failure leaves the table unchanged. Booleans are written as 1 or 0 and any
 * non-zero value reads back as true, and the bind order must match the column order in each SQL
 * string.
 */
package com.taltator.flitrack.vts.roomdatabase.attachment;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
@SuppressWarnings({"unchecked", "deprecation"})
public final class AttachmentDaoImpl implements AttachmentDao {
  // Database handle shared by both adapters and the query; every transaction and cursor in this
  // class goes through it.
  private final RoomDatabase __db;

  // Built once and reused for every insert; it holds the INSERT OR REPLACE statement and the code
  // that binds one AttachmentDetail into it.
  private final EntityInsertionAdapter<AttachmentDetail> __insertionAdapterOfAttachmentDetail;

  // Built once and reused for every update; its bind fills twelve SET values plus the id again for
  // the WHERE clause.
  private final EntityDeletionOrUpdateAdapter<AttachmentDetail> __updateAdapterOfAttachmentDetail;

  public AttachmentDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAttachmentDetail = new EntityInsertionAdapter<AttachmentDetail>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a fresh row id. For example,
        // an object with id 0 becomes a new row, while one with id 5 replaces any existing row 5
        // because of OR REPLACE.
        return "INSERT OR REPLACE INTO `attachment_detail` (`id`,`vehicle_id`,`company_id`,`attachment_id`,`attachment_type`,`attachment_document_type`,`document_name`,`attachment_name`,`attachment_path`,`attachment_issue_date`,`attachment_expire_date`,`is_sync`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds placeholders 1 to 12 in the same order as the column list above. getDocumentTypeId
      // goes to attachment_type and getAttachmentType goes to attachment_document_type, matching
      // the entity's column names.
      @Override
      public void bind(SupportSQLiteStatement stmt, AttachmentDetail value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getVehicleId());
        stmt.bindLong(3, value.getCompanyId());
        stmt.bindLong(4, value.getAttachmentId());
        stmt.bindLong(5, value.getDocumentTypeId());
        stmt.bindLong(6, value.getAttachmentType());
        // Each text field binds NULL when its getter returns null, rather than passing null to
        // bindString.
        if (value.getDocumentName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDocumentName());
        }
        if (value.getAttachmentName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAttachmentName());
        }
        if (value.getAttachmentPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAttachmentPath());
        }
        if (value.getIssueDate() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getIssueDate());
        }
        if (value.getExpiryDate() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getExpiryDate());
        }
        final int _tmp;
        // SQLite has no boolean type, so isSync is stored as 1 for true and 0 for false;
        // getUnsyncedAttachments relies on this when it selects is_sync = 0.
        _tmp = value.isSync() ? 1 : 0;
        stmt.bindLong(12, _tmp);
      }
    };
    new EntityDeletionOrUpdateAdapter<AttachmentDetail>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `attachment_detail` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AttachmentDetail value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfAttachmentDetail = new EntityDeletionOrUpdateAdapter<AttachmentDetail>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT matches on the current id; when no row has that id, nothing changes and
        // no error is raised.
        return "UPDATE OR ABORT `attachment_detail` SET `id` = ?,`vehicle_id` = ?,`company_id` = ?,`attachment_id` = ?,`attachment_type` = ?,`attachment_document_type` = ?,`document_name` = ?,`attachment_name` = ?,`attachment_path` = ?,`attachment_issue_date` = ?,`attachment_expire_date` = ?,`is_sync` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AttachmentDetail value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getVehicleId());
        stmt.bindLong(3, value.getCompanyId());
        stmt.bindLong(4, value.getAttachmentId());
        stmt.bindLong(5, value.getDocumentTypeId());
        stmt.bindLong(6, value.getAttachmentType());
        if (value.getDocumentName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDocumentName());
        }
        if (value.getAttachmentName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAttachmentName());
        }
        if (value.getAttachmentPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAttachmentPath());
        }
        if (value.getIssueDate() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getIssueDate());
        }
        if (value.getExpiryDate() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getExpiryDate());
        }
        final int _tmp;
        _tmp = value.isSync() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        // Placeholder 13 is the WHERE id and gets the same value as placeholder 1, so an update
        // keeps the row at its own id.
        stmt.bindLong(13, value.getId());
      }
    };
  }

   

  // Runs on Room's write path; Unit.INSTANCE is the unit result returned once the update commits.
  @Override
  public Object updateAttachment(final AttachmentDetail attachment,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Begin, mark successful, then end in finally; if handle throws, setTransactionSuccessful is skipped and the
        // transaction rolls back.
        __db.beginTransaction();
        try {
          // handle binds the object and runs the UPDATE; it returns the number of rows changed,
          // which is discarded here.
          __updateAdapterOfAttachmentDetail.handle(attachment);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getUnsyncedAttachments(Continuation<? super List<AttachmentDetail>> $completion) {
    // Selects rows whose is_sync is 0, the value the adapters write for false.
    final String _sql = "SELECT * FROM attachment_detail WHERE is_sync = 0";
    // The query has zero bind arguments; the query object comes from Room's pool and is handed
    // back in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the read runs without an enclosing transaction, unlike the two writes.
    return CoroutinesRoom.execute(__db, false, new Callable<List<AttachmentDetail>>() {
      @Override
      public List<AttachmentDetail> call() throws Exception {
        // Opens a cursor without a cancellation signal; the cursor and the statement are both
        // closed in finally, whether the mapping succeeds or throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once, before the loop; getColumnIndexOrThrow
          // fails at once if a column is missing from the result.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_id");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
          final int _cursorIndexOfAttachmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_id");
          final int _cursorIndexOfDocumentTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_type");
          final int _cursorIndexOfAttachmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_document_type");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "document_name");
          final int _cursorIndexOfAttachmentName = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_name");
          final int _cursorIndexOfAttachmentPath = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_path");
          final int _cursorIndexOfIssueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_issue_date");
          final int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_expire_date");
          final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
          // Sized to the row count so the list does not grow while filling; an empty table gives
          // an empty list, not null.
          final List<AttachmentDetail> _result = new ArrayList<AttachmentDetail>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AttachmentDetail _item;
            _item = new AttachmentDetail();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpVehicleId;
            _tmpVehicleId = _cursor.getInt(_cursorIndexOfVehicleId);
            _item.setVehicleId(_tmpVehicleId);
            final int _tmpCompanyId;
            _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
            _item.setCompanyId(_tmpCompanyId);
            final int _tmpAttachmentId;
            _tmpAttachmentId = _cursor.getInt(_cursorIndexOfAttachmentId);
            _item.setAttachmentId(_tmpAttachmentId);
            // attachment_type feeds documentTypeId and attachment_document_type feeds
            // attachmentType, the reverse of the local variable names but the same mapping the
            // write adapters use.
            final int _tmpAttachmentType;
            _tmpAttachmentType = _cursor.getInt(_cursorIndexOfDocumentTypeId);
            _item.setDocumentTypeId(_tmpAttachmentType);
            final int _tmpDocumentTypeId;
            _tmpDocumentTypeId = _cursor.getInt(_cursorIndexOfAttachmentType);
            _item.setAttachmentType(_tmpDocumentTypeId);
            final String _tmpDocumentName;
            // getString returns null for a NULL column, and the entity's text setters reject null,
            // so each stored text column must hold a value for this read to succeed.
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _item.setDocumentName(_tmpDocumentName);
            final String _tmpAttachmentName;
            _tmpAttachmentName = _cursor.getString(_cursorIndexOfAttachmentName);
            _item.setAttachmentName(_tmpAttachmentName);
            final String _tmpAttachmentPath;
            _tmpAttachmentPath = _cursor.getString(_cursorIndexOfAttachmentPath);
            _item.setAttachmentPath(_tmpAttachmentPath);
            final String _tmpIssueDate;
            _tmpIssueDate = _cursor.getString(_cursorIndexOfIssueDate);
            _item.setIssueDate(_tmpIssueDate);
            final String _tmpExpiryDate;
            _tmpExpiryDate = _cursor.getString(_cursorIndexOfExpiryDate);
            _item.setExpiryDate(_tmpExpiryDate);
            final boolean _tmpIsSync;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSync);
            // Any non-zero stored value reads back as true; for example, 1 gives true and 0 gives
            // false.
            _tmpIsSync = _tmp != 0;
            _item.setSync(_tmpIsSync);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Runs on every exit path; a new query object is acquired on each call, so each one is
          // used for a single run.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertAttachments(final ArrayList<AttachmentDetail> attachmentList,
      Continuation<? super Unit> $completion) {
    // true makes the callable run as a write, inside Room's transaction handling.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The whole list is inserted under one transaction, so if one row's insert throws, none of
        // the earlier rows from the same call remain.
        __db.beginTransaction();
        try {
          // Each element is inserted with OR REPLACE: an element whose id matches an existing row
          // overwrites it, and elements with id 0 get new ids.
          __insertionAdapterOfAttachmentDetail.insert(attachmentList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }
}
