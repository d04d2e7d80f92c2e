/*
 * Rows go in through insertAttachments and come back from getUnsyncedAttachments while is_sync is
 * 0. A row drops out of that result once updateAttachment stores it with is_sync changed.
 */
package com.taltator.flitrack.vts.roomdatabase.attachment

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

/**
 * Room data-access contract for attachment rows. The methods are suspend functions, so Kotlin
 * callers call them from a coroutine and Java (AttachmentDaoImpl) sees a trailing Continuation.
 */
@Dao
interface AttachmentDao {
    /**
     * On a key clash the stored row is replaced, not rejected, so inserting the same list twice
     * keeps one row per key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAttachments(attachmentList: ArrayList<AttachmentDetail>)

    @Query("SELECT * FROM attachment_detail WHERE is_sync = 0")
    suspend fun getUnsyncedAttachments(): List<AttachmentDetail>

    /**
     * Matches the row by its primary key; a row not in the table changes nothing.
     */
    @Update
    suspend fun updateAttachment(attachmentDetail: AttachmentDetail)
}
