/*
 * Loads and saves the user's playback customization through vtsService and publishes each outcome
 * as a Result on LiveData. Loading posts the received JsonObject on settingsLiveData. Saving
 * merges the edited values in settingItem into the stored text in settingsJson via
 * buildSettingsJson, sends the merged string, and posts the outcome on saveLiveData. A caller must
 * fill settingsJson with the stored settings before saving, because only keys already in it are
 * written. Both calls run as coroutines in viewModelScope and turn any thrown Exception into
 * Result.Failure.
 */
package com.taltator.flitrack.vts.main.playback

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.presenter.RequestParams
import app.presenter.Result
import app.presenter.SessionViewModel
import com.taltator.flitrack.vts.models.PlaybackSettingItem
import com.google.gson.JsonObject
import kotlinx.coroutines.launch
import org.json.JSONObject

class PlaybackViewModel : SessionViewModel() {

    /**
     * Outcome of loadUserPlaybackSettings; Success carries the response data object.
     */
    val settingsLiveData = MutableLiveData<Result<JsonObject>>()
    /**
     * Outcome of saveUserPlaybackSettings; Success carries the whole response rather than its
     * data.
     */
    val saveLiveData = MutableLiveData<Result<Any>>()
    /**
     * Edited values merged by buildSettingsJson; while this is null, a save sends an empty
     * customization_details string.
     */
    val settingItem = MutableLiveData<PlaybackSettingItem>()


    /**
     * Base JSON text that buildSettingsJson parses and patches.
     */
    var settingsJson = ""

    // Only keys already present in the stored settings JSON are updated from the current item.
    private fun buildSettingsJson(): String {
        return settingItem.value?.let {
            val jsonObject = JSONObject(settingsJson)

            // Dependent values are nested under their switch key: with {"stoppage":5} and no
            // "show_stoppage", stoppage keeps 5 whatever the item holds.
            if (jsonObject.has("show_stoppage")) {
                jsonObject.put("show_stoppage", it.showStoppage)
                if (jsonObject.has("stoppage")) {
                    jsonObject.put("stoppage", it.stoppage)
                }
            }
            if (jsonObject.has("apply_speed")) {
                jsonObject.put("apply_speed", it.applySpeed)
                if (jsonObject.has("speed")) {
                    jsonObject.put("speed", it.speed)
                }
                if (jsonObject.has("speed_type")) {
                    jsonObject.put("speed_type", it.speedType)
                }
            }
            if (jsonObject.has("show_alert")) {
                jsonObject.put("show_alert", it.showAlert)
            }
            if (jsonObject.has("show_idle")) {
                jsonObject.put("show_idle", it.showIdle)
                if (jsonObject.has("idle")) {
                    jsonObject.put("idle", it.idle)
                }
            }
            if (jsonObject.has("show_inactive")) {
                jsonObject.put("show_inactive", it.showInactive)
            }
            if (jsonObject.has("show_route")) {
                jsonObject.put("show_route", it.showRoute)
            }
            if (jsonObject.has("show_datapoints")) {
                jsonObject.put("show_datapoints", it.showdatapoints)
            }
            jsonObject.toString()
        } ?: kotlin.run {
            ""
        }
    }

    fun loadUserPlaybackSettings() {
        viewModelScope.launch {
            try {
                val response = vtsService.getUserCustomization(
                    RequestParams.convertMapParams(
                        "user_id" to sessionHelper.userId,
                        "project_id" to sessionHelper.projectId,
                        "customization_for" to "playback"
                    )
                )
                // A successful response with null data is still reported as a failure carrying the
                // response message.
                if (response.isSuccess) {
                    response.data?.let {
                        settingsLiveData.value = Result.Success(it)
                    } ?: kotlin.run {
                        settingsLiveData.value = Result.Failure(IllegalStateException(response.message))
                    }
                } else {
                    settingsLiveData.value = Result.Failure(IllegalStateException(response.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                settingsLiveData.value = Result.Failure(e)
            }
        }
    }

    fun saveUserPlaybackSettings() {
        viewModelScope.launch {
            try {
                // buildSettingsJson runs inside the try, so a JSONException from unparsable
                // settingsJson, including an empty string while settingItem is set, is posted as
                // Result.Failure.
                val response = vtsService.saveUserCustomization(
                    RequestParams.convertMapParams(
                        "user_id" to sessionHelper.userId,
                        "project_id" to sessionHelper.projectId,
                        "customization_details" to buildSettingsJson(),
                        "customization_for" to "playback"
                    )
                )
                if (response.isSuccess) {
                    saveLiveData.value = Result.Success(response)
                } else {
                    saveLiveData.value = Result.Failure(IllegalStateException(response.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                saveLiveData.value = Result.Failure(e)
            }
        }
    }
}
