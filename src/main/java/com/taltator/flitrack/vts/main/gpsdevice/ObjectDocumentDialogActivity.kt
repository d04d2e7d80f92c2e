/*
 * Adds a new document attachment or edits one held in the shared Constants.attachmentList,
 * depending on whether the launching intent carries extras. onCreate sets up the views and date
 * pickers. In edit mode it also loads the entry and parses its dates into the issueDate and
 * expiryDate calendars. In add mode the user picks a type and files; the picker results come back
 * through onActivityResult and fill selectedFiles and selectedFileTypes, while closeIv's text
 * holds the file count. Saving validates the fields, appends one record per picked file or updates
 * the loaded entry in place, sets RESULT_OK and closes through onBackPressed.
 */
package com.taltator.flitrack.vts.main.gpsdevice

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import app.dialog.DialogHelper
import com.welratec.report.detail.componentes.ReportDetailEditText
import com.welratec.report.detail.componentes.ReportDetailTextView
import com.taltator.flitrack.vts.extra.Constants
import com.taltator.flitrack.vts.extra.DateUtils
import com.taltator.flitrack.vts.roomdatabase.attachment.AttachmentDetail
import com.taltator.flitrack.vts.widgets.BaseActivity
import com.taltator.flitrack.vts.widgets.SingleSelectionDialog
import com.taltator.trackmyvehicle.vts.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import droidninja.filepicker.FilePickerBuilder
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ObjectDocumentDialogActivity : BaseActivity() {

    /**
     * Despite its name, its value text holds the attachment count as a number string.
     * onBackPressed and the save check parse it with toInt, and in add mode tapping it opens the
     * source chooser.
     */
    private lateinit var closeIv: ReportDetailTextView
    private lateinit var docNameTv: ReportDetailEditText
    private lateinit var expiryDateTv: ReportDetailTextView
    private lateinit var issueDateTv: ReportDetailTextView
    /**
     * The toolbar; its navigation icon is wired to onBackPressed, so it goes through the same
     * discard check as the system back key.
     */
    private lateinit var saveBtn: Toolbar
    private lateinit var rxPermission: RxPermissions
    private var datePickerDialog: DatePickerDialog? = null
    private lateinit var documentTypeDialog: SingleSelectionDialog
    private var expiryPicking = false
    /**
     * Both calendars start at the current time in onCreate. They are what the pickers open on and
     * what the save compares. The displayed text is written separately, so a calendar can hold
     * today while its text stays empty.
     */
    private lateinit var issueDate: Calendar
    private lateinit var expiryDate: Calendar
    private lateinit var typeIv: ReportDetailTextView
    /**
     * Type id used until the user picks one or edit mode loads it; in add mode it is replaced by
     * the first listed type when that list is not empty.
     */
    private var documentTypeId = Constants.requestCodeFourth
    private var documentTypeName = ""
    /**
     * Uris from every successful pick pile up here for the activity's lifetime; only its size is
     * shown, while selectedFileTypes decides which records are saved.
     */
    private val selectedFiles = ArrayList<Uri>()
    /**
     * Keyed by the Uri string, so a Uri picked twice counts twice in selectedFiles but yields a
     * single entry here, and a single saved record.
     */
    val selectedFileTypes = HashMap<String, Int>()
    /**
     * In edit mode this is the same object as the list entry, so the field updates on save change
     * the list without re-adding it.
     */
    private var attachment = AttachmentDetail()
    /**
     * Cleared when the intent has extras and again after a save, which is what lets onBackPressed
     * close without asking.
     */
    private var isNew = true



    /**
     * Turns a stored date string into a Date, returning null for "--" or an empty string so
     * callers keep their calendar's current value. The preferred date format is used unless it is
     * empty or a single space, in which case dd-MM-yyyy applies. The argument must not be null,
     * and text that does not match the pattern makes SimpleDateFormat.parse throw ParseException.
     */
    private fun parseDate(dateString: String?): Date? {
        if (dateString == "--") return null
        if (dateString!!.isEmpty()) return null
        val format = if (appPreferences.dateFormat != "" && appPreferences.dateFormat != " ") appPreferences.dateFormat else "dd-MM-yyyy"
        return SimpleDateFormat(format, Locale.getDefault()).parse(dateString)
    }

    /**
     * Binds the lateinit view fields; it must run before initListeners and the mode setup in
     * onCreate, which use them.
     */
    private fun initViews() {
        typeIv = findViewById(R.id.documentTypeText)
        saveBtn = findViewById(R.id.toolbar)
        docNameTv = findViewById(R.id.documentNameInput)
        issueDateTv = findViewById(R.id.issueDateText)
        expiryDateTv = findViewById(R.id.expiryDateText)
        closeIv = findViewById(R.id.attachmentCountText)
    }

    /**
     * Asks before leaving an unsaved new document. Confirming clears the expiry text and sets the
     * count to "0" before calling onBackPressed. That call then finds nothing to protect and
     * closes: the blank expiry fails the first check, and "0".toInt() is not above 0. Declining
     * leaves everything as it was.
     */
    private fun confirmDiscardChanges() {
        DialogHelper.INSTANCE.showDialog(
            this,
            getString(R.string.discard_changes),
            getString(R.string.add_object_discard_changes_label),
            getString(R.string.yes),
            getString(R.string.no),
            true,
            object : DialogHelper.DialogCallback {
                override fun onPositive() {
                    selectedFileTypes.clear()
                    docNameTv.setValueText("")
                    issueDateTv.setValueText("")
                    expiryDateTv.setValueText("")
                    closeIv.setValueText("0")
                    onBackPressed()
                }

                override fun onNegative() {}
            })
    }



    private fun initListeners() {


        // Opens a picker seeded from issueDate; Calendar and DatePickerDialog both count months
        // from 0, so the values pass through unchanged. The chosen day goes into issueDate, and
        // its text is formatted with the user's date format.
        issueDateTv.setOnValueTextViewClick {
            com.taltator.flitrack.vts.extra.AppUtils.hideKeyboard(this, docNameTv)
            expiryPicking = true
            val year = issueDate.get(Calendar.YEAR)
            val month = issueDate.get(Calendar.MONTH)
            val day = issueDate.get(Calendar.DAY_OF_MONTH)
            datePickerDialog = DatePickerDialog(
                this,
                R.style.DialogTheme,
                { _, year, month, day ->
                    issueDate.set(year, month, day)
                    issueDateTv.setValueText(DateUtils.helper.formatMillis(appPreferences.dateFormat, issueDate.timeInMillis))
                },
                year,
                month,
                day
            )
            datePickerDialog?.show()
        }

        // Same flow for the expiry date, reading and writing expiryDate.
        expiryDateTv.setOnValueTextViewClick {
            com.taltator.flitrack.vts.extra.AppUtils.hideKeyboard(this, docNameTv)
            expiryPicking = false
            val year = expiryDate.get(Calendar.YEAR)
            val month = expiryDate.get(Calendar.MONTH)
            val day = expiryDate.get(Calendar.DAY_OF_MONTH)
            datePickerDialog = DatePickerDialog(
                this,
                R.style.DialogTheme,
                { _, year, month, day ->
                    expiryDate.set(year, month, day)
                    expiryDateTv.setValueText(DateUtils.helper.formatMillis(appPreferences.dateFormat, expiryDate.timeInMillis))
                },
                year,
                month,
                day
            )
            // The earliest selectable expiry is limited to the issue date only once an issue date
            // has been shown; with an empty issue field any day can be picked.
            if(issueDateTv.getValueText()?.isNotEmpty() == true){
                datePickerDialog?.datePicker?.minDate = issueDate.timeInMillis
            }
            datePickerDialog?.show()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_object_document_dialog)
        initToolbar()
        initViews()
        initListeners()
        // The calendars are assigned after initListeners; this works only because the listeners
        // read them when tapped, not when registered.
        issueDate = Calendar.getInstance()
        expiryDate = Calendar.getInstance()
        rxPermission = RxPermissions(this)
        val docTypeList = helper.documentTypes
        // Any extras switch to edit mode and index Constants.attachmentList by
        // ATTACHMENT_POSITION.
        intent.extras?.let {
            isNew = false
            val position = it.getInt(Constants.ATTACHMENT_POSITION, -1)
            attachment = Constants.attachmentList[position]

            // Issue Date
            val parsedIssueDate = parseDate(attachment.issueDate)
            // A "--" or empty stored date leaves the calendar at the current time.
            issueDate.time = parsedIssueDate ?: issueDate.time

            // Expiry Date
            val parsedExpiryDate = parseDate(attachment.expiryDate)
            expiryDate.time = parsedExpiryDate ?: expiryDate.time
        }


        documentTypeDialog = SingleSelectionDialog(this, R.style.FullScreenDialogFilter)
        com.taltator.flitrack.vts.extra.AppUtils.hideKeyboard(this, docNameTv)


        if (isNew) {
            title = getString(R.string.add_document)
            // In add mode the first listed type is preselected and its name prefilled as the
            // document name.
            if (docTypeList.isNotEmpty()) {
                documentTypeId = docTypeList[0].id
                documentTypeName = docTypeList[0].name
                docNameTv.setValueText(documentTypeName)
            }

            documentTypeDialog.setConfirmListener { dt, trkName ->
                documentTypeId = dt
                documentTypeName = trkName
                docNameTv.setValueText(trkName)
                // For the type whose id equals Constants.requestCodeThird, the name field is
                // emptied instead of taking the type name.
                if(documentTypeId == Constants.requestCodeThird){
                    docNameTv.setValueText("")
                }
                typeIv.getValueTextView()?.text = documentTypeName
            }

            // Type and attachment taps are wired only in add mode, so an existing document keeps
            // its type and file.
            typeIv.setOnValueTextViewClick{
                documentTypeDialog.show()
            }

            closeIv.setOnValueTextViewClick{
                showAttachmentSourceDialog()
            }

        } else {
            title = getString(R.string.edit_document)
            documentTypeId = attachment.documentTypeId
            if (docTypeList.isNotEmpty()) {
                documentTypeName = docTypeList.firstOrNull { it.id == documentTypeId }?.name ?: ""
            }
            docNameTv.setValueText(attachment.documentName)
            if(attachment.issueDate.isNotEmpty() &&  attachment.issueDate != "--"){
                issueDateTv.setValueText(DateUtils.helper.reformatDate(appPreferences.dateFormat, attachment.issueDate))
            }
            if(attachment.expiryDate.isNotEmpty() && attachment.expiryDate != "--"){
                expiryDateTv.setValueText(DateUtils.helper.reformatDate(appPreferences.dateFormat, attachment.expiryDate))
            }
            // Edit mode shows a count of "1" for the stored file; the count checks on back and on
            // save apply only in add mode.
            closeIv.setValueText("1")
        }

        // Runs in both modes after documentTypeId is settled, so the dialog receives the final id.
        documentTypeDialog.setItems(docTypeList, documentTypeId)

        typeIv.setValueText(documentTypeName)
        typeIv.applyExpanded(!isNew,!isNew)
        closeIv.applyExpanded(!isNew,!isNew)
        saveBtn.setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * Lets the user choose gallery or document. Gallery asks for camera and storage together via
     * requestEachCombined, which emits one result that is granted only when both are; the document
     * branch asks for storage alone. Either picker allows at most two files and answers with
     * request code 100 or 101. On denial, settings are opened when the system will no longer show
     * the rationale, and an error is shown in both cases.
     */
    private fun showAttachmentSourceDialog() {
        val options: Array<CharSequence> = arrayOf(getString(R.string.gallery), getString(R.string.document))
        val alertDialog = AlertDialog.Builder(this, R.style.MyDialogStyle)
        val title = getString(R.string.select_document_or_image)
        alertDialog.apply {
            setTitle(title)
            setCancelable(false)
            setNegativeButton(getString(R.string.cancel), DismissClickListener)
            setItems(
                options
            ) { _, item ->
                var permissionObservable: Observable<Permission>

                when (item) {
                    0 -> {
                        permissionObservable =
                            rxPermission.requestEachCombined("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
                        permissionObservable.subscribe(object : Observer<Permission> {
                            override fun onSubscribe(d: Disposable) {}
                            override fun onNext(permission: Permission) {
                                if (permission.granted) {
                                    val intent = FilePickerBuilder.instance
                                    intent.setMaxCount(2)
                                    intent.setActivityTheme(R.style.DocumentAndImagePickerStyle)
                                    intent.pickPhoto(this@ObjectDocumentDialogActivity, 100)
                                } else {
                                    if (!permission.shouldShowRequestPermissionRationale) openAppSettings()
                                    showErrorMessage(getString(R.string.permission_application))
                                }
                            }
                            override fun onError(e: Throwable) {}
                            override fun onComplete() {}
                        })
                    }

                    1 -> {
                        permissionObservable =
                            rxPermission.requestEach("android.permission.WRITE_EXTERNAL_STORAGE")
                        permissionObservable.subscribe(object : Observer<Permission> {
                            override fun onSubscribe(d: Disposable) {}
                            override fun onNext(permission: Permission) {
                                if (permission.granted) {
                                    FilePickerBuilder.instance.apply {
                                        setMaxCount(2)
                                        enableDocSupport(false)
                                        addFileSupport(Constants.PDF, arrayOf(Constants.PDF.lowercase(
                                            Locale.getDefault())), R.drawable.ic_picker_pdf)
                                        setActivityTheme(R.style.DocumentAndImagePickerStyle)
                                        pickFile(this@ObjectDocumentDialogActivity, 101)
                                    }
                                } else {
                                    if (!permission.shouldShowRequestPermissionRationale) openAppSettings()
                                    showErrorMessage(getString(R.string.permission_application))
                                }
                            }
                            override fun onError(e: Throwable) {}
                            override fun onComplete() {}
                        })
                    }
                }
            }
        }.show()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a RESULT_OK result touches the lists; a cancelled pick keeps earlier files and
        // types. Exceptions are printed and swallowed.
        if (resultCode == RESULT_OK) {
            try {
                val previousTypes = HashMap(selectedFileTypes)
                selectedFileTypes.clear()
                when (requestCode) {
                    // Request code 100 is the gallery picker and 101 the document picker; they
                    // must match the codes passed in showAttachmentSourceDialog. Uris collect in
                    // selectedFiles across picks, while the type map is rebuilt, so earlier files
                    // keep their type and new ones take this picker's type (0 image, 1 document).
                    100 -> {
                        data?.let {
                            val photoPaths = it.getParcelableArrayListExtra<Uri>("SELECTED_PHOTOS")
                            photoPaths?.let {  selectedFiles.addAll(it) }
                        }
                        selectedFiles.forEach {
                            selectedFileTypes[it.toString()] = previousTypes[it.toString()] ?: 0
                        }
                        // The shown count is the total over all picks: two photos, then one PDF,
                        // give 3.
                        closeIv.setValueText(selectedFiles.size.toString())
                    }
                  101 -> {
                        data?.let {
                            val docPaths = it.getParcelableArrayListExtra<Uri>("SELECTED_DOCS")
                            docPaths?.let { selectedFiles.addAll(it) }
                        }
                        selectedFiles.forEach {
                            selectedFileTypes[it.toString()] = previousTypes[it.toString()] ?: 1
                        }
                        closeIv.setValueText(selectedFiles.size.toString())
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * Only a new document can prompt. A non-blank expiry text or a count above 0 asks before
     * discarding; a typed name or issue date alone does not. Edit mode always closes at once.
     */
    override fun onBackPressed() {
        if(isNew){
            val selectedCount = expiryDateTv.getValueText()
            if(!selectedCount!!.isBlank()){
                confirmDiscardChanges()
            } else if(closeIv.getValueText()!!.toInt() > 0){
                confirmDiscardChanges()
            } else {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }

    }

    /**
     * Shared listener for the chooser's cancel button; it only dismisses the dialog.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }

    /**
     * Inflates the save menu; returning true makes it shown.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val menuInflaterVar = this.menuInflater
        menuInflaterVar.inflate(R.menu.menu_save, menu)
        return true
    }
    /**
     * Checks run in order, and the first failure shows its message and returns true, leaving the
     * screen open. The order is: expiry before issue, missing name, missing expiry, and in add
     * mode a count of 0. The date order compares the calendars, not the displayed text.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_save  ->  {
                if(expiryDateTv.getValueText() != ""){
                    if(issueDate.after(expiryDate)){
                        showErrorMessage(getString(R.string.expiry_date_greater_issue_date))
                        return true
                    }
                }
                if (docNameTv.getValueText().isNullOrBlank() == true) {
                    showErrorMessage(getString(R.string.please_enter_document_name))
                    return true
                }
                if(expiryDateTv.getValueText()!!.isBlank()){
                    showErrorMessage(getString(R.string.please_enter_expiry_date))
                    return true
                }
                if(isNew && closeIv.getValueText()!!.toInt() <= 0){
                    showErrorMessage(getString(R.string.please_select_attachment))
                    return true
                }

                // One record per entry in selectedFileTypes, each with the same type id and name,
                // and the dates as displayed text. In edit mode the map is empty because no picker
                // is reachable, so nothing is appended.
                selectedFileTypes.forEach {
                    val attachment = AttachmentDetail()
                    attachment.attachmentPath = it.key
                    attachment.attachmentType = it.value
                    attachment.documentTypeId = documentTypeId
                    attachment.documentName = docNameTv.getValueText()?:""
                    attachment.issueDate = issueDateTv.getValueText()?:""
                    attachment.expiryDate = expiryDateTv.getValueText()?:""
                    Constants.attachmentList.add(attachment)
                }

                // Edit mode rewrites name and dates on the loaded entry in place. Its document
                // type is not changed, and setSyncFlag(true) runs only when isSync is already set.
                if(!isNew) {
                    attachment.documentName = docNameTv.getValueText()?:""
                    attachment.issueDate = issueDateTv.getValueText() ?:""
                    attachment.expiryDate = expiryDateTv.getValueText() ?: ""
                    if(attachment.isSync) attachment.setSyncFlag(true)
                }
            }
        }
        // Reached after a passed save and after any other menu item. Clearing isNew makes the
        // following onBackPressed close without the discard prompt, and RESULT_OK is set either
        // way.
        isNew = false

        setResult(RESULT_OK)
        onBackPressed()
        return super.onOptionsItemSelected(item)
    }
}
