package com.taltator.flitrack.vts.main.gpsdevice

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.util.Log
import app.network.MyRetrofit
import com.taltator.flitrack.vts.extra.Constants
import com.taltator.flitrack.vts.roomdatabase.attachment.AttachmentDetail
import com.taltator.flitrack.vts.service.ObjectDocumentSyncService
import com.taltator.flitrack.vts.widgets.BaseActivity
import com.taltator.trackmyvehicle.vts.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AddDeviceActivity : BaseActivity() {

    private suspend fun saveDevice(
        modelId: String,
        activateDate: String,
        vehicleNo: String,
        vehicleName: String,
        imeiNumber: String,
        simNumber: String,
        timezone: String,
        vehicleType: String,
        odoFirstReading: String,
        mobileNumber: String
    ) = withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher; the port adapter must be set before saving or the non-null
        // assertion throws.
        val response = apiService.postDeviceData(
            "setAddDeviceData",
            resellerId,
            companyId,
            activateDate,
            branchId,
            vehicleNo,
            userId,
            vehicleName,
            imeiNumber,
            simNumber,
            themeId,
            userGroupId,
            timezone,
            vehicleType,
            vehicleModelId,
            mobileNumber,
            odoFirstReading,
            deviceModelId,
            helper.loginUserName,
            expireDate,
            portAllocationAdapter!!.buildPortDataJson(),
            modelId,
            "Insert",
            "1131",
            "Detail",
            0,
            helper.subAction
        )
        withContext(Dispatchers.Main) {
            try {
                setProgressVisible(false)
                if (response.data != null) {
                    // Attachments are linked to the new vehicle and stored off the main thread
                    CoroutineScope(Dispatchers.IO).launch {
                        // The response is read again inside the coroutine, so only a non-null body
                        // assigns the new vehicle id to every pending attachment.
                        val jsonObject = response.data
                        if (jsonObject != null) {
                            val vehicleId = jsonObject["vehicle_id"].asInt
                            Log.e("VehicleId", vehicleId.toString())
                            Constants.attachmentItems.forEach {
                                it.vehicleId = vehicleId
                            }
                        }
                        val list = Constants.attachmentItems
                        if (list.isNotEmpty()) {
                            val newList = arrayListOf<AttachmentDetail>()
                            list.forEach {
                                // Only attachments that are neither synced nor dirty are inserted,
                                // so items already handled are not stored twice.
                                if (!it.isSync && !it.isDirty) {
                                    newList.add(it)
                                }
                            }
                            database.attachmentDao().insertAttachments(newList)
                        }
                        // The sync service is started after the insert finishes, so it sees the
                        // new rows; API 26 and up require startForegroundService.
                        withContext(Dispatchers.Main) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                startForegroundService(Intent(this@AddDeviceActivity, ObjectDocumentSyncService::class.java))
                            } else {
                                startService(Intent(this@AddDeviceActivity, ObjectDocumentSyncService::class.java))
                            }
                            helper.projectId = "16"
                            // Clearing the shared Retrofit instance, together with the project id
                            // reset, makes the next call build a fresh client on both success and
                            // failure.
                            MyRetrofit.retrofit = null
                            showToast(getString(R.string.success))
                            // RESULT_OK tells the caller a device was added so it can refresh.
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }
                } else {
                    helper.projectId = "16"
                    MyRetrofit.retrofit = null
                    showToast(getString(R.string.oops_something_wrong_server))
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }
}
