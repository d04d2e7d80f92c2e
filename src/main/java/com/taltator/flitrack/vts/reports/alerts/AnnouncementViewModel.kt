/*
 * Fetches announcements for the current session's user, project and user_structure_level, and
 * publishes the outcome as a Result in LiveData that AnnouncementFragment observes.
 */
package com.taltator.flitrack.vts.reports.alerts

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.presenter.RequestParams
import app.presenter.Result
import app.presenter.SessionViewModel
import kotlinx.coroutines.launch

class AnnouncementViewModel : SessionViewModel() {

    val announcements = MutableLiveData<Result<ArrayList<NotificationItem>>>()

    fun getAnnouncementData() {
        // viewModelScope runs on the main dispatcher, so the result can be set through value
        // rather than postValue. The scope also cancels the request when the view model is
        // cleared.
        viewModelScope.launch {
            try {
                val formData = RequestParams.convertMapParams(
                    "user_id" to sessionHelper.userId,
                    "project_id" to sessionHelper.projectId,
                    "user_structure_level" to sessionHelper.userLevelId
                )

                val response = vtsService.getAnnouncements(formData)
                if (response.isSuccess) {
                    // A successful response with null data is posted as an empty list, so
                    // observers always get a value and the loading dialog closes.
                    val data = response.data ?: ArrayList()
                    announcements.value = Result.Success(data)
                } else {
                    // A non-success response becomes a Failure whose exception carries the server
                    // message, so the fragment's showError can display it.
                    announcements.value = Result.Failure(IllegalStateException(response.message))
                }
            } catch (e: Exception) {
                announcements.value = Result.Failure(e)
            }
        }
    }

}
