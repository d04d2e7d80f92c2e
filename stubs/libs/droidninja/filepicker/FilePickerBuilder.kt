// Stand-in for droidninja.filepicker.FilePickerBuilder of the FilePicker library (not served here):
// opens the system picker for photos or documents; the picked files come back in the result
// intent as Uri lists under "SELECTED_PHOTOS" / "SELECTED_DOCS", as the library hands them back.
package droidninja.filepicker

import android.app.Activity
import android.content.Intent

class FilePickerBuilder private constructor() {
    private var maxCount = 0
    private var theme = 0
    private var docSupport = true
    private val mimeTypes = ArrayList<String>()

    fun setMaxCount(maxCount: Int) = apply { this.maxCount = maxCount }

    /**
     * The theme is kept but never used; the library themes its own picker activity with it.
     */
    fun setActivityTheme(theme: Int) = apply { this.theme = theme }

    fun enableDocSupport(enable: Boolean) = apply { docSupport = enable }

    /** Adds a file type the document picker offers (title, extensions, icon). */
    fun addFileSupport(title: String, extensions: Array<String>, icon: Int) = apply {
        extensions.forEach { mimeTypes.add(if (it == "pdf") "application/pdf" else "application/$it") }
    }

    fun pickPhoto(context: Activity, requestCode: Int) = context.startActivityForResult(intent(arrayOf("image/*")), requestCode)

    fun pickFile(context: Activity, requestCode: Int) {
        val types = ArrayList(mimeTypes)
        if (docSupport) types.addAll(listOf("application/pdf", "application/msword", "text/plain"))
        context.startActivityForResult(intent(types.ifEmpty { listOf("*/*") }.toTypedArray()), requestCode)
    }

    /**
     * maxCount only turns multiple selection on; the library stops selection at that count, which
     * this system picker does not.
     */
    private fun intent(types: Array<String>) = Intent(Intent.ACTION_GET_CONTENT).setType(if (types.size == 1) types[0] else "*/*")
        .putExtra(Intent.EXTRA_MIME_TYPES, types).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1)

    companion object {
        @JvmStatic
        val instance: FilePickerBuilder
            get() = FilePickerBuilder()
    }
}
