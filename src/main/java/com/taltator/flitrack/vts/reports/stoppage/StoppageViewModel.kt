/*
 * Fetches stoppage summary and detail data from vtsService inside viewModelScope and publishes
 * each outcome as a Result on its own LiveData. Callers start a fetch and observe the matching
 * LiveData. A successful response yields Success with response.data, and any other response yields
 * Failure wrapping response.message in an IllegalStateException.
 */
package com.taltator.flitrack.vts.reports.stoppage

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.taltator.flitrack.vts.models.StopReportDetailItem
import com.taltator.flitrack.vts.models.StoppageSummaryItem
import app.presenter.Result
import app.presenter.SessionViewModel
import kotlinx.coroutines.launch

class StoppageViewModel : SessionViewModel() {

    val summaryLiveData = MutableLiveData<Result<ArrayList<StoppageSummaryItem>>>()
    val detailLiveData = MutableLiveData<Result<ArrayList<StopReportDetailItem>>>()

    fun getStoppageSummary(method: String, fromDate : String, toDate : String, vehicleId : String?, groupId : String?, objectType : String?, driverId : String?, status : String?, action : String, screenID : String, screenType : String, zone : Int, subAction : String) {
        // viewModelScope cancels the request when the view model is cleared, and it runs on the
        // main dispatcher, so assigning value directly is allowed.
        viewModelScope.launch {

            // The user id always comes from sessionHelper, not from the caller.
            val response = vtsService.getStoppageSummary(method,sessionHelper.userId,fromDate,toDate,vehicleId,groupId,objectType,driverId,status,action,screenID,screenType,zone,subAction)

            if (response.isSuccess()) {
                // Each completion overwrites the previous value, so with overlapping calls the
                // last one to finish wins.
                summaryLiveData.value = Result.Success(response.data)
            } else {
                summaryLiveData.value = Result.Failure(IllegalStateException(response.message))
            }
        }
    }

    fun getStoppageDetailSummary(fromDate : String?, userId: Int, filterGroup: String?, filterType: String?, filterStatus: String?, fromTime: String?, toTime: String?, pageNo: Int, subAction: String?) {
        viewModelScope.launch {

            // The caller's userId is sent as a separate argument after the session user id.
            val response = vtsService.getStopReportDetails(fromDate,sessionHelper.userId, userId ,filterGroup,filterType,filterStatus,fromTime, toTime, pageNo, subAction)

            if (response.isSuccess()) {
                detailLiveData.value = Result.Success(response.data as ArrayList<StopReportDetailItem>)
            } else {
                detailLiveData.value = Result.Failure(IllegalStateException(response.message))
            }
        }
    }
}
