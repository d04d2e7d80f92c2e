/*
 * A full-screen settings dialog for playback, shown over a PlaybackActivity, that displays a
 * PlaybackSettingItem from the activity-scoped PlaybackViewModel in switches and three picker
 * dialogs. The view model's settingItem LiveData fills the controls. Switch changes and picker
 * callbacks write back into that same item object and forward changes to an optional
 * SettingsCallback. Back navigation asks the view model to save and shows loading, and the
 * saveLiveData result closes the dialog on success or shows a toast on failure. On closing, the
 * final speed filter and idle setting are reported to the callback.
 */
package com.taltator.flitrack.vts.widgets

import android.content.Context
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import app.presenter.Result
import app.util.ExtensionsKt
import com.taltator.flitrack.vts.main.playback.PlaybackActivity
import com.taltator.flitrack.vts.main.playback.PlaybackViewModel
import com.taltator.flitrack.vts.models.PlaybackSettingItem
import com.taltator.trackmyvehicle.vts.R

class PlaybackSettingDialog(
    private val ctx: Context,
    theme: Int,
    private val speedUnit: String,
) : AppCompatDialog(ctx, theme), StoppagePickerDialog.StoppageSelectListener,
    IdlePickerDialog.IdleSelectListener, SpeedPickerDialog.SpeedChangeListener,
    CompoundButton.OnCheckedChangeListener {

    /**
     * The context must be a PlaybackActivity; any other context throws ClassCastException at
     * construction.
     */
    private val playbackActivity: PlaybackActivity = ctx as PlaybackActivity
    /**
     * Holds the idle minutes chosen in the idle picker, not the stoppage value; it stays empty
     * until a value is picked or restored.
     */
    private var stoppageValue: String = ""
    private var speedValue: String = ""
    private var speedAtLeast: Boolean = true
    private var applySpeed: Boolean = false
    private var settingItem: PlaybackSettingItem? = null
    private var settingsListener: SettingsCallback? = null

    /**
     * Using the activity as the provider owner shares the activity's own view model instance, so
     * settings loaded or saved there are seen here.
     */
    private val playbackViewModel =
        playbackActivity.run { ViewModelProvider(this).get(PlaybackViewModel::class.java) }
    /**
     * The picker dialogs are created once and reused on every show, keeping their selected
     * positions between openings.
     */
    private val stoppageDialog = StoppagePickerDialog(ctx, R.style.FullScreenDialogFilter, 0)
    private val idleDialog = IdlePickerDialog(ctx, R.style.FullScreenDialogFilter, 0)
    private val speedDialog = SpeedPickerDialog(ctx, R.style.FullScreenDialogFilter, speedUnit)

    init {
        setContentView(View.inflate(context, R.layout.dialog_playback_setting, null))

        stoppageDialog.setStoppageSelectListener(this)
        idleDialog.setIdleSelectListener(this)
        speedDialog.setSpeedChangeListener(this)

        findViewById<Toolbar>(R.id.toolbar)!!
            .setNavigationOnClickListener {
                dismiss()
                if (speedValue == "")
                    findViewById<SwitchCompat>(R.id.swNoSpeed)!!.isChecked = false
            }
        findViewById<Toolbar>(R.id.toolbar)!!.title = ctx.getString(R.string.SETTINGS)
        playbackViewModel.settingItem.observe(playbackActivity, {
            settingItem = it
            findViewById<SwitchCompat>(R.id.swShowStoppage)!!.isChecked = it.showStoppage
            findViewById<SwitchCompat>(R.id.swNoSpeed)!!.isChecked = it.applySpeed
            applySpeed = it.applySpeed
            findViewById<SwitchCompat>(R.id.swShowIdle)!!.isChecked = it.showIdle
            findViewById<SwitchCompat>(R.id.swShowAlert)!!.isChecked = it.showAlert
            findViewById<SwitchCompat>(R.id.swShowInactive)!!.isChecked = it.showInactive
            findViewById<SwitchCompat>(R.id.swShowRoute)!!.isChecked = it.showRoute
            findViewById<SwitchCompat>(R.id.swShowDataPoints)!!.isChecked = it.showdatapoints
            // The stored minutes divided by five give the picker index, for example 15 gives 3 and
            // 17 also gives 3. Replaying that index through onStoppageSelected refreshes the label
            // and the item.
            it.stoppage.div(5).run {
                stoppageDialog.setSelectedPosition(this)
                onStoppageSelected(this)
            }
            it.idle.div(5).run {
                idleDialog.setSelectedPosition(this)
                onIdleSelected(this)
            }
            it.speed.div(5).run {
                // The speed picker is offset by one, so a stored speed of 60 selects position 11.
                speedDialog.setSelectedPosition(this - 1)
                speedDialog.setSpeedType(it.speedType)
                // A nonzero speedType means "at least"; the exact stored speed is passed, not the
                // picker's rounded entry.
                onSpeedChanged(it.speedType != 0, it.speed.toString())
            }
        })
        findViewById<SwitchCompat>(R.id.swShowStoppage)!!.setOnCheckedChangeListener(this)
        findViewById<SwitchCompat>(R.id.swShowAlert)!!.setOnCheckedChangeListener(this)
        findViewById<SwitchCompat>(R.id.swShowIdle)!!.setOnCheckedChangeListener(this)
        findViewById<SwitchCompat>(R.id.swShowInactive)!!.setOnCheckedChangeListener(this)
        findViewById<SwitchCompat>(R.id.swShowRoute)!!.setOnCheckedChangeListener(this)
        findViewById<SwitchCompat>(R.id.swNoSpeed)!!.setOnCheckedChangeListener(this)
        findViewById<SwitchCompat>(R.id.swShowDataPoints)!!.setOnCheckedChangeListener(this)
        findViewById<View>(R.id.viewStoppage)!!.setOnClickListener {
            onPickerClicked(it)
        }
        findViewById<View>(R.id.viewSelectIdle)!!.setOnClickListener {
            onPickerClicked(it)
        }
        findViewById<View>(R.id.viewSpeed)!!.setOnClickListener {
            onPickerClicked(it)
        }
        // This observer alone closes the dialog after a save: success closes it and failure leaves
        // it open with a toast.
        playbackViewModel.saveLiveData.observe(playbackActivity,
            { result ->
                playbackActivity.hideLoading()
                when (result) {
                    is Result.Success -> {
                        // Unchecking the speed switch fires onCheckedChanged, which clears the
                        // speed picker and tells the callback the speed filter is off before
                        // dismiss reports it again.
                        if (speedValue == "")
                            findViewById<SwitchCompat>(R.id.swNoSpeed)!!.isChecked = false
                        dismiss()
                        super.onBackPressed()
                    }
                    is Result.Failure -> {
                        ExtensionsKt.makeToastForServerException(result, playbackActivity)
                    }
                }
            })

        // Replaces the navigation handler set earlier, so the toolbar arrow now saves through
        // onBackPressed instead of dismissing at once.
        findViewById<Toolbar>(R.id.toolbar)!!.setNavigationOnClickListener(View.OnClickListener {
            onBackPressed()
        })
    }

    /**
     * Each case first updates the loaded setting item (skipped if none has arrived yet) and then
     * notifies the callback, if one is set.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (buttonView.id) {
            R.id.swShowStoppage -> {
                settingItem?.showStoppage = isChecked
                findViewById<Group>(R.id.groupStoppage)!!.visibility =
                    if (isChecked) View.VISIBLE else View.GONE
                settingsListener?.run {
                    settingItem?.run {
                        // Sends the item's current stoppage minutes with the new visibility;
                        // nothing is sent without both an item and a listener.
                        setStoppage(stoppage, showStoppage)
                    }
                }
            }
            R.id.swShowAlert -> {
                settingItem?.showAlert = isChecked
                settingsListener?.setShowAlert(findViewById<SwitchCompat>(R.id.swShowAlert)!!.isChecked)
            }
            R.id.swShowIdle -> {
                settingItem?.showIdle = isChecked
                settingsListener?.run {
                    // The idle picker row is shown or hidden only when a listener is set. The
                    // value defaults to "0" so dismiss has a number to report.
                    if (findViewById<SwitchCompat>(R.id.swShowIdle)!!.isChecked) findViewById<Group>(
                        R.id.groupSelectIdle
                    )!!.visibility = View.VISIBLE
                    else findViewById<Group>(R.id.groupSelectIdle)!!.visibility = View.GONE
                    if (stoppageValue == "") {
                        stoppageValue = "0"
                    }
                }
            }
            R.id.swShowInactive -> {
                settingItem?.showInactive = isChecked
                settingsListener?.setShowInactive(findViewById<SwitchCompat>(R.id.swShowInactive)!!.isChecked)
            }
            R.id.swShowRoute -> {
                settingItem?.showRoute = isChecked
                settingsListener?.setShowRoute(findViewById<SwitchCompat>(R.id.swShowRoute)!!.isChecked)
            }
            R.id.swNoSpeed -> {
                settingItem?.applySpeed = isChecked
                applySpeed = isChecked
                // Turning the filter off clears the picker (position -1) and the label. Turning it
                // on applies the activity's default speed.
                if (applySpeed.not()) {
                    speedDialog.setSelectedPosition(-1)
                    findViewById<AppCompatTextView>(R.id.tvSpeed)!!.text = ""
                } else
                    applySpeedValue(PlaybackActivity.getActiveInstance().defaultSpeed)
                findViewById<Group>(R.id.groupAppliedSpeed)!!.visibility =
                    if (applySpeed) View.VISIBLE else View.GONE
                // Only switching off notifies the callback here; an enabled filter is reported
                // when the dialog is dismissed.
                if (!applySpeed)
                    settingsListener?.onSpeedSettingsChanged(
                        false,
                        speedAtLeast,
                        speedValue
                    )
            }
            R.id.swShowDataPoints -> {
                settingItem?.showdatapoints = isChecked
                settingsListener?.setShowDataPoints(findViewById<SwitchCompat>(R.id.swShowDataPoints)!!.isChecked)
            }
        }
    }

    /**
     * speedValue must be numeric, since toInt throws on anything else. The label shows, for
     * example, ">= 60" plus the unit, and only while the filter is applied.
     */
    override fun onSpeedChanged(atLeast: Boolean, checkValue: String) {
        speedAtLeast = atLeast
        speedValue = checkValue
        settingItem?.speed = speedValue.toInt()
        settingItem?.speedType = if (atLeast) 1 else 0
        findViewById<AppCompatTextView>(R.id.tvSpeed)!!.text =
            if (applySpeed)
                "${if (atLeast) ">= " else "<= "}$checkValue $speedUnit"
            else ""
    }

    /**
     * The idle picker reads its value from the same string array as the stoppage picker, so an
     * index outside that array throws.
     */
    override fun onIdleSelected(index: Int) {
        stoppageValue = context.resources.getStringArray(R.array.stoppage)[index]
        settingItem?.idle = stoppageValue.toInt()
        findViewById<AppCompatTextView>(R.id.tvSelectIdle)!!.text =
            " >= " + stoppageValue + " " + context.getString(R.string.min)
    }

    /**
     * The index comes from the stoppage picker or the restore step; the parsed minutes go to the
     * item, the label and the callback.
     */
    override fun onStoppageSelected(index: Int) {
        context.resources.getStringArray(R.array.stoppage)[index].run {
            settingItem?.stoppage = this.toInt()
            findViewById<AppCompatTextView>(R.id.tvStoppage)!!.text =
                " >= " + this + " " + context.getString(R.string.min)
            settingsListener?.run {
                settingItem?.run {
                    setStoppage(context.resources.getStringArray(R.array.stoppage)[index].toInt(), showStoppage)
                }
            }
        }
    }

    fun onPickerClicked(view: View) {
        when (view.id) {
            R.id.viewStoppage -> stoppageDialog.show()
            R.id.viewSelectIdle -> idleDialog.show()
            R.id.viewSpeed -> {
                speedDialog.show()
            }
        }
    }

    /**
     * Every dismissal reports the speed filter, even when it is off. Idle is reported only once a
     * value exists, because an empty string cannot be parsed.
     */
    override fun dismiss() {
        super.dismiss()
        settingsListener?.onSpeedSettingsChanged(
            applySpeed,
            speedAtLeast,
            speedValue
        )
        if (settingsListener != null && stoppageValue != "") {
            settingsListener?.run {
                setShowIdle(
                    findViewById<SwitchCompat>(R.id.swShowIdle)!!.isChecked,
                    stoppageValue.toInt()
                )
            }
        }
    }

    // Rounds to the nearest multiple of five
    private fun roundToStep(speed: Int): Int {
        val step = 5
        // Integer division floors the speed to the step below; for example, 62 gives lower 60 and
        // upper 65, and 2 > 3 is false, so 60. For 63, 3 > 2, so 65. With an odd step of five, no
        // integer lands exactly halfway.
        val lower = (speed / step) * step
        val upper = lower + step
        return if ((speed - lower) > (upper - speed)) upper else lower
    }

    /**
     * The picker gets the rounded speed's position, or -1 when that value is not in the array. The
     * label and item keep the exact speed.
     */
    fun applySpeedValue(speed: Int) {
        val speedString = context.resources.getStringArray(R.array.speed)
        val match = speedString.indexOf(roundToStep(speed).toString())
        speedDialog.setSelectedPosition(match)
        speedValue = speed.toString()
        settingItem?.speed = speed
        findViewById<AppCompatTextView>(R.id.tvSpeed)!!.text =
            if (applySpeed)
                "${if (speedAtLeast) ">= " else "<= "}${speed.toString()} $speedUnit"
            else ""
    }

    /**
     * Back does not close the dialog here; it starts the save, and the saveLiveData observer
     * closes it on success.
     */
    override fun onBackPressed() {
        playbackViewModel.saveUserPlaybackSettings()
        playbackActivity.showLoading()
    }

    /**
     * Implemented by the host to apply setting changes live; without one set, changes are only
     * kept in the setting item.
     */
    interface SettingsCallback {

        fun setShowInactive(showInactive: Boolean)

        fun onSpeedSettingsChanged(
            isVisible: Boolean,
            showAbove: Boolean,
            speedLimit: String
        )

        fun setShowAlert(showAlert: Boolean)

        fun setShowIdle(applyIdle: Boolean, duration: Int)

        fun setShowRoute(showRoute: Boolean)

        fun setStoppage(minute: Int, applyStoppage: Boolean)

        fun setShowDataPoints(applyStoppage: Boolean)

    }

    fun setSettingsListener(clickIntegration: SettingsCallback) {
        settingsListener = clickIntegration
    }
}
