/*
 * Holds the date-range and filter state for the estimated-fuel screens and loads summary and
 * detail reports through vtsService on viewModelScope. Each load wraps its outcome in a Result:
 * Success holds the response data, and Failure holds either the response message or the thrown
 * exception. Callers must set fromDate, toDate and the filters before calling a load, because the
 * request reads them when it is built.
 */
package com.taltator.flitrack.vts.reports.fuel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.presenter.Result
import app.presenter.SessionViewModel
import app.util.clearTime
import app.util.formatDateTimeForApi
import com.taltator.flitrack.vts.models.EstimatedFuelDetailModel
import com.taltator.flitrack.vts.models.EstimatedFuelSummaryModel
import kotlinx.coroutines.launch
import java.util.Calendar

class EstimateFuelViewModel : SessionViewModel() {

    val summaryLiveData = MutableLiveData<Result<ArrayList<EstimatedFuelSummaryModel>>>()
    val detailLiveData = MutableLiveData<Result<ArrayList<EstimatedFuelDetailModel>>>()
    /**
     * By default the range runs from the current date with clearTime applied up to the instant
     * this ViewModel was constructed.
     */
    var fromDate: Calendar = Calendar.getInstance().apply { clearTime(this) }
    var toDate: Calendar = Calendar.getInstance()
    var vehicleFilter = ""
    var groupFilter = ""
    /**
     * The based-on id starts as "0"; the filter dialog can replace it with another value or with
     * null.
     */
    var basedOnIds: String? = "0"

    fun loadDetailData(vehicleId: Int) {
        viewModelScope.launch {
            try {
                val response = vtsService.getEstimatedFuelDetails("getEstimatedFuelDetailReport", sessionHelper.userId, vehicleId, formatDateTimeForApi(fromDate), formatDateTimeForApi(toDate))
                if (response.isSuccess) {
                    detailLiveData.value = Result.Success(response.data)
                } else {
                    // A response that is not a success becomes a Failure whose exception message
                    // is the server's message.
                    detailLiveData.value = Result.Failure(IllegalStateException(response.message))
                }
            } catch (e: Exception) {
                detailLiveData.value = Result.Failure(e)
            }
        }
    }

    fun loadSummaryData() {
        viewModelScope.launch {
            try {
                val response = vtsService.getEstimatedFuelSummary("getEstimatedFuelSummaryReport", sessionHelper.userId, formatDateTimeForApi(fromDate), formatDateTimeForApi(toDate), vehicleFilter, groupFilter, basedOnIds)
                if (response.isSuccess) {
                    summaryLiveData.value = Result.Success(response.data)
                } else {
                    summaryLiveData.value = Result.Failure(IllegalStateException(response.message))
                }
            } catch (e: Exception) {
                summaryLiveData.value = Result.Failure(e)
            }
            // Clearing to null after posting the result means an observer that attaches later
            // receives null, which the fragment ignores, instead of an old result.
            summaryLiveData.value = null
        }
    }
}
