/*
 * Runs as a foreground Android service that uploads vehicle document attachments stored in the
 * local Room database. Each start posts a notification, then launches an IO coroutine. The
 * coroutine reads the attachments the DAO reports as unsynced and sends each file with its
 * metadata as a multipart request through the Retrofit ApiService. Each row the server accepts is
 * marked synced. The notification builder and manager fields are set in
 * startForegroundNotification and reused by the coroutine for progress updates, so that method has
 * to run before the upload starts.
 */
package com.taltator.flitrack.vts.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.taltator.flitrack.vts.extra.AppConstants
import com.taltator.flitrack.vts.extra.AppPreferences
import com.taltator.flitrack.vts.roomdatabase.AppDatabase
import com.taltator.flitrack.vts.roomdatabase.attachment.AttachmentDetail as AttachmentItem
import com.taltator.trackmyvehicle.vts.R
import java.io.File
import app.network.MyRetrofit
import app.network.ApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class ObjectDocumentSyncService : Service() {

    /**
     * This one builder backs both the ongoing notification 1000 and the completion notification
     * 1001, so text set on it carries into every later build.
     */
    private var notificationBuilder: NotificationCompat.Builder? = null
    private var notificationManager: NotificationManager? = null

    /**
     * Returning null means the service can only be started, not bound.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Each start command posts the notification again and launches a fresh upload pass;
     * START_STICKY asks the system to recreate the service if it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForegroundNotification()
        uploadVehicleDocuments()
        return START_STICKY
    }

    /*  ----------------------------------------------------------------------------------------//
        DB FUNCTION
        ----------------------------------------------------------------------------------------    */

    private fun getDatabase(): AppDatabase {
        // The non-null assertion throws if getInstance returns null.
        return AppDatabase.getInstance(this)!!
    }

    /*  ----------------------------------------------------------------------------------------//
        SESSION CLASS FUNCTION
        ----------------------------------------------------------------------------------------    */

    private fun getSessionHelper(): AppPreferences {
        // A new AppPreferences is built on each call; the upload loop calls this twice per
        // attachment.
        return AppPreferences(this)
    }

    /*  ----------------------------------------------------------------------------------------//
        CREATE RETROFIT
        ----------------------------------------------------------------------------------------    */

    private fun createVtsService(): ApiService {
        // A new ApiService is created from the Retrofit instance on every call, once per
        // attachment in the loop.
        return MyRetrofit.getRetrofit(baseContext).create(ApiService::class.java)
    }

    /*  ----------------------------------------------------------------------------------------//
        TEXT REQUEST BODY
        ----------------------------------------------------------------------------------------    */

    private fun toTextRequestBody(value: String): RequestBody {
        // Wraps a plain string as a text/plain part so it is sent as a multipart field rather than
        // as a file.
        return value.toRequestBody("text/plain".toMediaTypeOrNull())
    }

    /*  ----------------------------------------------------------------------------------------//
        NOTIFICATION
        ----------------------------------------------------------------------------------------    */

    private fun startForegroundNotification() {

        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The builder's channel id has to match the channel created below, because on API 26 and
        // later a notification is posted to its channel.
        notificationBuilder = NotificationCompat.Builder(this, "com.taltator.trackmyvehicle.vts_notification_id")
        //Create notification channel for create foreground service  >=0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created only once; later starts find it and reuse it.
            if (notificationManager?.getNotificationChannel("com.taltator.trackmyvehicle.vts_notification_id") == null) {
                val notificationChannel = NotificationChannel(
                    "com.taltator.trackmyvehicle.vts_notification_id",
                    "com.taltator.trackmyvehicle.vts_notification_name",
                    NotificationManager.IMPORTANCE_NONE
                )
                notificationManager?.createNotificationChannel(notificationChannel)
            }
        }

        notificationBuilder?.setSmallIcon(R.mipmap.ic_launcher)
        notificationBuilder?.setColor(
            ContextCompat.getColor(this, R.color.colorFlitrackBlue)
        )
        notificationBuilder?.setContentTitle(getString(R.string.app_name))
        notificationBuilder?.setContentText(getString(R.string.attachment_upload_text))
        //Start foreground service  >=0
        startForeground(1000, notificationBuilder?.build())
        // Posts the same content under id 1000, the id that the progress updates below overwrite.
        notificationManager?.notify(1000, notificationBuilder?.build())

    }

    /*  ----------------------------------------------------------------------------------------//
       UPLOAD ATTACHMENT EVENT TO SERVER
       -----------------------------------------------------------------------------------------    */

    private fun uploadVehicleDocuments() {
        CoroutineScope(Dispatchers.IO).launch {
            // The size of this list is the denominator for the progress percentage.
            val pendingEventList = getDatabase().attachmentDao().getUnsyncedAttachments() as ArrayList<AttachmentItem>
            // With no rows, stopSelf is requested and the loop does nothing; counter and size are
            // then both 0, so the check after the loop does not stop again.
            if (pendingEventList.isEmpty()) {
                stopSelf()
            }

            var counter = 0
            pendingEventList.forEach { attachment ->
                val file = File(attachment.attachmentPath)
                var multipartBody =
                    MultipartBody.Part.createFormData("data", File(attachment.attachmentPath).name,
                            if(attachment.attachmentType== AppConstants.flagOff) File(attachment.attachmentPath).asRequestBody("image/*".toMediaTypeOrNull())   else File(attachment.attachmentPath).asRequestBody("application/pdf".toMediaTypeOrNull()))
                // The path is the vehicle id, a slash and the file name, for example vehicle 42
                // with scan.jpg gives 42/scan.jpg.
                val path = toTextRequestBody(attachment.vehicleId.toString() + "/" + file.name)
                val dateFormat1 = toTextRequestBody(getSessionHelper().dateFormat)
                val issueDate = toTextRequestBody(attachment.issueDate)
                val ext = toTextRequestBody(attachment.expiryDate)
                val docName = toTextRequestBody(attachment.documentName)
                val uId = toTextRequestBody(getSessionHelper().getProjectId())
                val attName = toTextRequestBody(attachment.attachmentName)

                // A failed upload is reported and the loop goes on with the next attachment
                try {
                    // The vehicle, company and document type ids go as plain arguments, and the
                    // rest go as the text parts built above.
                    val response = createVtsService().uploadDocumentImage(attachment.vehicleId, attachment.companyId,
                            attachment.documentTypeId,attName,path,dateFormat1,issueDate,ext,docName,uId,multipartBody )

                    if (response.isSuccess()) {
                        Log.e("DocumentUpload","Fail")
                        // Setting isSync and saving the row marks it as uploaded in the database.
                        attachment.isSync = true
                        getDatabase().attachmentDao().updateAttachment(attachment)
                        // The counter counts successes only; with 3 pending items, the second
                        // success gives 2 / 3 * 100 = 66.67, shown as 66.
                        counter++
                        val progressValue = (counter.toDouble() / pendingEventList.size) * 100.00

                        // The completed state is shown only when every pending item has succeeded,
                        // because counter grows only on success. If any upload is rejected,
                        // counter never reaches the list size and the service stops after the
                        // loop without showing the completed state.
                        if (counter == pendingEventList.size) {
                            // setProgress(0, 0, false) removes the bar from notification 1000
                            // before the completion text is posted separately under id 1001.
                            notificationBuilder?.setProgress(0, 0, false)
                            notificationManager?.notify(1000, notificationBuilder?.build())
                            notificationBuilder?.setContentText(getString(R.string.attachment_upload_completed_text))
                            notificationManager?.notify(1001, notificationBuilder?.build())
                            stopSelf()
                        } else {
                            // The bar max is 100, and the percentage is truncated toward zero.
                            notificationBuilder?.setProgress(100, progressValue.toInt(), false)
                            notificationManager?.notify(1000, notificationBuilder?.build())
                        }
                    }
                    else{
                        Log.e("DocumentUpload","Fail")
                    }
                } catch (e: Exception) {
                    // An exception clears the bar, but the counter does not advance, so the row
                    // stays unsynced and the loop moves on.
                    e.printStackTrace()
                    notificationBuilder?.setProgress(0, 0, false)
                    notificationManager?.notify(1000, notificationBuilder?.build())
                }
            }
            // This is reached only when at least one item did not succeed, since the all-success
            // path already called stopSelf inside the loop.
            if (counter != pendingEventList.size) {
                stopSelf()
            }
        }
    }

}
