// Stand-in for droidninja.filepicker.utils.ContentUriUtils of the FilePicker library (not served
// here): resolves a picked file's Uri to a file path.
package droidninja.filepicker.utils

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

object ContentUriUtils {
    /** A file:// Uri gives its path, a content:// Uri the file path its provider lists, else null. */
    fun getFilePath(context: Context, uri: Uri): String? {
        if ("file".equals(uri.scheme, true)) return uri.path
        if (!"content".equals(uri.scheme, true)) return null
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
            val column = it.getColumnIndex(MediaStore.MediaColumns.DATA)
            if (column >= 0 && it.moveToFirst()) return it.getString(column)
        }
        return null
    }
}
