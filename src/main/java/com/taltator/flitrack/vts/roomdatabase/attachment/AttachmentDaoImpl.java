package com.taltator.flitrack.vts.roomdatabase.attachment;

import android.database.Cursor;

import androidx.room.a;
import androidx.room.d;
import androidx.room.e;
import androidx.room.l_2;
import androidx.room.o_2;
import androidx.room.w.b;
import androidx.room.w.c;

import j.q.a.f;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import o.t;

/**
 * Room DAO implementation for attachment_detail; every write runs inside a single transaction that
 * commits only if binding and execution succeed.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AttachmentDaoImpl implements AttachmentDao {
  private final l_2 __db;

  private final e<AttachmentDetail> __insertionAdapterOfAttachmentDetail;

  private final d<AttachmentDetail> __updateAdapterOfAttachmentDetail;

  public AttachmentDaoImpl(l_2 __db) {
    this.__db = __db;
    // Insert adapter; INSERT OR REPLACE overwrites any existing row with the same key instead of
    // failing on a duplicate.
    this.__insertionAdapterOfAttachmentDetail = new e<AttachmentDetail>(__db) {
      @Override
      public String d() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a fresh row id; a nonzero id
        // replaces that row.
        return "INSERT OR REPLACE INTO `attachment_detail` (`id`,`vehicle_id`,`company_id`,`attachment_id`,`attachment_type`,`attachment_document_type`,`document_name`,`attachment_name`,`attachment_path`,`attachment_issue_date`,`attachment_expire_date`,`is_sync`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void g(f stmt, AttachmentDetail value) {
        stmt.U(1, value.getId());
        stmt.U(2, value.getVehicleId());
        stmt.U(3, value.getCompanyId());
        stmt.U(4, value.getAttachmentId());
        // Parameter 5 is attachment_type but receives getDocumentTypeId, and parameter 6 receives
        // getAttachmentType; the read path swaps them back, so both must change together.
        stmt.U(5, value.getDocumentTypeId());
        stmt.U(6, value.getAttachmentType());
        // Nullable text columns are bound as SQL NULL when the field is null, because binding a
        // null string directly is not allowed.
        if (value.getDocumentName() == null) {
          stmt.A(7);
        } else {
          stmt.s(7, value.getDocumentName());
        }
        if (value.getAttachmentName() == null) {
          stmt.A(8);
        } else {
          stmt.s(8, value.getAttachmentName());
        }
        if (value.getAttachmentPath() == null) {
          stmt.A(9);
        } else {
          stmt.s(9, value.getAttachmentPath());
        }
        if (value.getIssueDate() == null) {
          stmt.A(10);
        } else {
          stmt.s(10, value.getIssueDate());
        }
        if (value.getExpiryDate() == null) {
          stmt.A(11);
        } else {
          stmt.s(11, value.getExpiryDate());
        }
        // SQLite has no boolean type, so is_sync is stored as 1 or 0.
        final int _tmp;
        _tmp = value.isSync() ? 1 : 0;
        stmt.U(12, _tmp);
      }
    };
    // This delete adapter is built but never stored, so nothing in this class can call it.
    new d<AttachmentDetail>(__db) {
      @Override
      public String d() {
        return "DELETE FROM `attachment_detail` WHERE `id` = ?";
      }

      @Override
      public void g(f stmt, AttachmentDetail value) {
        stmt.U(1, value.getId());
      }
    };
    // Update adapter; OR ABORT makes a constraint violation roll back this statement instead of
    // replacing the row.
    this.__updateAdapterOfAttachmentDetail = new d<AttachmentDetail>(__db) {
      @Override
      public String d() {
        return "UPDATE OR ABORT `attachment_detail` SET `id` = ?,`vehicle_id` = ?,`company_id` = ?,`attachment_id` = ?,`attachment_type` = ?,`attachment_document_type` = ?,`document_name` = ?,`attachment_name` = ?,`attachment_path` = ?,`attachment_issue_date` = ?,`attachment_expire_date` = ?,`is_sync` = ? WHERE `id` = ?";
      }

      @Override
      public void g(f stmt, AttachmentDetail value) {
        stmt.U(1, value.getId());
        stmt.U(2, value.getVehicleId());
        stmt.U(3, value.getCompanyId());
        stmt.U(4, value.getAttachmentId());
        // Same column swap as the insert binding: document type id goes to attachment_type.
        stmt.U(5, value.getDocumentTypeId());
        stmt.U(6, value.getAttachmentType());
        if (value.getDocumentName() == null) {
          stmt.A(7);
        } else {
          stmt.s(7, value.getDocumentName());
        }
        if (value.getAttachmentName() == null) {
          stmt.A(8);
        } else {
          stmt.s(8, value.getAttachmentName());
        }
        if (value.getAttachmentPath() == null) {
          stmt.A(9);
        } else {
          stmt.s(9, value.getAttachmentPath());
        }
        if (value.getIssueDate() == null) {
          stmt.A(10);
        } else {
          stmt.s(10, value.getIssueDate());
        }
        if (value.getExpiryDate() == null) {
          stmt.A(11);
        } else {
          stmt.s(11, value.getExpiryDate());
        }
        final int _tmp;
        _tmp = value.isSync() ? 1 : 0;
        stmt.U(12, _tmp);
        // Parameter 13 is the WHERE key, so a row is matched by its current id; with id 0 no row
        // matches and nothing is updated.
        stmt.U(13, value.getId());
      }
    };
  }

   

  // Runs on Room's write path; t.a is the unit result returned once the update commits.
  @Override
  public Object updateAttachment(final AttachmentDetail attachment,
      o.w.d<? super t> $completion) {
    return a.a(__db, true, new Callable<t>() {
      @Override
      public t call() throws Exception {
        // Begin, mark successful, then end in finally; if h throws, u is skipped and the
        // transaction rolls back.
        __db.c();
        try {
          __updateAdapterOfAttachmentDetail.h(attachment);
          __db.u();
          return t.a;
        } finally {
          __db.g();
        }
      }
    }, $completion);
  }

  // Returns every row not yet synced (is_sync = 0); an empty table gives an empty list, not null.
  @Override
  public Object getUnsyncedAttachments(o.w.d<? super List<AttachmentDetail>> $completion) {
    final String _sql = "SELECT * FROM attachment_detail WHERE is_sync = 0";
    // The query takes 0 bind arguments, so the count passed here is 0.
    final o_2 _statement = o_2.f(_sql, 0);
    // false marks this as a read, so it is not wrapped in a transaction.
    return a.a(__db, false, new Callable<List<AttachmentDetail>>() {
      @Override
      public List<AttachmentDetail> call() throws Exception {
        final Cursor _cursor = c.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = b.b(_cursor, "id");
          final int _cursorIndexOfVehicleId = b.b(_cursor, "vehicle_id");
          final int _cursorIndexOfCompanyId = b.b(_cursor, "company_id");
          final int _cursorIndexOfAttachmentId = b.b(_cursor, "attachment_id");
          // attachment_type is read into documentTypeId and attachment_document_type into
          // attachmentType, which mirrors the swapped write binding.
          final int _cursorIndexOfDocumentTypeId = b.b(_cursor, "attachment_type");
          final int _cursorIndexOfAttachmentType = b.b(_cursor, "attachment_document_type");
          final int _cursorIndexOfDocumentName = b.b(_cursor, "document_name");
          final int _cursorIndexOfAttachmentName = b.b(_cursor, "attachment_name");
          final int _cursorIndexOfAttachmentPath = b.b(_cursor, "attachment_path");
          final int _cursorIndexOfIssueDate = b.b(_cursor, "attachment_issue_date");
          final int _cursorIndexOfExpiryDate = b.b(_cursor, "attachment_expire_date");
          final int _cursorIndexOfIsSync = b.b(_cursor, "is_sync");
          // Sizing the list to the row count avoids regrowing it while rows are read.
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
            final int _tmpAttachmentType;
            _tmpAttachmentType = _cursor.getInt(_cursorIndexOfDocumentTypeId);
            _item.setDocumentTypeId(_tmpAttachmentType);
            final int _tmpDocumentTypeId;
            _tmpDocumentTypeId = _cursor.getInt(_cursorIndexOfAttachmentType);
            _item.setAttachmentType(_tmpDocumentTypeId);
            final String _tmpDocumentName;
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
            // Any nonzero stored value reads back as true.
            _tmpIsSync = _tmp != 0;
            _item.setSync(_tmpIsSync);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is always closed and the statement released, even if mapping a row throws.
          _cursor.close();
          _statement.O();
        }
      }
    }, $completion);
  }

  // Writes the whole list in one transaction, so a failure partway leaves none of the rows
  // written.
  @Override
  public Object insertAttachments(final ArrayList<AttachmentDetail> attachmentList,
      o.w.d<? super t> $completion) {
    return a.a(__db, true, new Callable<t>() {
      @Override
      public t call() throws Exception {
        __db.c();
        try {
          __insertionAdapterOfAttachmentDetail.h(attachmentList);
          __db.u();
          return t.a;
        } finally {
          __db.g();
        }
      }
    }, $completion);
  }
}
