/*
 * Exercises the playback screen end to end against the test server: loading settings and trips for
 * a date range, the summary, the trip rows, the markers and the route on the osmdroid map. It also
 * covers timed replay of one trip, seeking, the settings dialog and its saving, the empty range,
 * speed colouring and grouping trips by date. Each test logs in, opens the screen with the extras
 * the vehicle screen passes, waits for settings and a first playback answer, and then picks a
 * range. Private members are reached through the activity's static accessors or by reflection on
 * osmdroid's Marker fields.
 */
package com.taltator.flitrack.vts.main.playback

import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.taltator.flitrack.vts.models.TripWisePlaybackItem
import com.taltator.flitrack.vts.widgets.PlaybackSettingDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.taltator.trackmyvehicle.vts.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polyline
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testsupport.StubServerTest
import java.time.Duration
import java.util.Calendar

/** A vehicle's route for a date range, replayed trip by trip on the OSM map. */
class PlaybackActivityTest : StubServerTest() {

    /** Each test as its own user, so settings one saves on the stand-in do not reach the other. */
    private fun login(userId: String = "501") {
        // Saves a logged-in user with a time format that has seconds and a dd-MM-yyyy date format;
        // only the user id varies, so one test can keep its saved settings apart.
        prefs().saveLoginDetails(userId, 3, "demo", "company admin", "7", "demo123", "Asia/Kolkata", 0L,
            "HH:mm:ss", "dd-MM-yyyy", 3, false, false, false, "", "", "", 0, false, false)
    }

    /**
     * Runs queued main-looper work before each check, so a result already posted counts without
     * sleeping. It tries up to 300 times with 20 ms pauses, about six seconds, and then throws an
     * AssertionError naming what never arrived.
     */
    private fun await(what: String, done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("no $what from the server")
    }

    /** As SingleVehicleActivity's play-back panel opens it: vehicle type, speed unit under " ", vehicle id. */
    private fun open(vehicleId: Int): PlaybackActivity {
        // The speed unit is passed under a key that is a single space; the screen reads it under
        // that exact key.
        val intent = Intent(context(), PlaybackActivity::class.java)
            .putExtra("vehicletype", "Truck").putExtra(" ", "km/h").putExtra("vehicleId", vehicleId)
        val activity = Robolectric.buildActivity(PlaybackActivity::class.java, intent).setup().get()
        // Turning off the data connection keeps osmdroid from fetching map tiles during the test.
        activity.mOsmMap.setUseDataConnection(false)
        // Settings must be loaded before playback is judged, since they decide which overlays are
        // drawn.
        await("settings") { viewModel(activity).settingItem.value != null }
        // The first answer is either the empty message or some trips, so the wait ends in both
        // cases.
        await("playback") { activity.findViewById<View>(R.id.tvNotTripFound).visibility == View.VISIBLE || tripCount(activity) > 0 }
        return activity
    }

    private fun viewModel(activity: PlaybackActivity) = ViewModelProvider(activity).get(PlaybackViewModel::class.java)

    private fun tripCount(activity: PlaybackActivity) = activity.findViewById<RecyclerView>(R.id.rvPlaybackTrips).adapter?.itemCount ?: 0

    /** The last day, chosen in the date range picker. */
    private fun pickLastDay(activity: PlaybackActivity) {
        val to = Calendar.getInstance()
        // The clone keeps to unchanged; from is exactly one day before to, e.g. a range from
        // yesterday at this time to now.
        val from = (to.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, -1) }
        activity.onDateRangeSelected(from, to)
    }

    private fun text(activity: PlaybackActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun markers(activity: PlaybackActivity) = activity.mOsmMap.overlays.filterIsInstance<Marker>()

    private fun trips(activity: PlaybackActivity): RecyclerView = activity.findViewById<RecyclerView>(R.id.rvPlaybackTrips).apply {
        // The width is exact at 800 and the height at most 4000, so every row is bound and
        // getChildAt finds it; measuredHeight then sizes the layout.
        measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 800, measuredHeight)
    }

    @Test
    fun routeForADateRangePlaysTripByTrip() {
        login()
        val activity = open(1001)
        pickLastDay(activity)
        // Both the summary text and the adapter count are awaited, because they are updated
        // separately.
        await("playback") { text(activity, R.id.tvTotalTripValue) == "2" && tripCount(activity) == 2 }

        // Summary and the trips list
        assertEquals("2", text(activity, R.id.tvTotalTripValue))
        assertEquals("MH12AB1001", activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title)
        val rows = trips(activity)
        assertEquals("1", (rows.getChildAt(0).findViewById<TextView>(R.id.tvTripCount)).text.toString())
        assertEquals("Kothrud", (rows.getChildAt(0).findViewById<TextView>(R.id.tvSourceAddress)).text.toString())
        assertEquals("FC Road, Pune", (rows.getChildAt(1).findViewById<TextView>(R.id.tvDestinationAddress)).text.toString())

        // The whole range: the route, start/end flags, the stop between the trips, the alert, the vehicle
        assertTrue(activity.mOsmMap.overlays.any { it is Polyline })
        // getPlayerMarker returns the moving vehicle marker; before playing it sits on the route's
        // first point.
        val player = PlaybackActivity.getPlayerMarker(activity) as Marker
        assertEquals(18.5074, player.position.latitude, 1e-6)
        assertEquals("1", text(activity, R.id.tvTotalAlertValue))
        // Five markers means one each for start, end, the stop, the alert and the vehicle, with
        // none drawn twice.
        assertEquals(5, markers(activity).size) // start and end flags, the stop, the alert, the vehicle

        // A tap on the stop marker opens its tooltip
        val stop = markers(activity).first { it != player && Math.abs(it.position.latitude - 18.5204) < 1e-6 && Math.abs(it.position.longitude - 73.8567) < 1e-6 && it.anchorV() == 0.5f }
        tap(activity, stop)
        assertEquals("FC Road, Pune", text(activity, R.id.tvLocation))
        // The tooltip shows the stop's address and how long it lasted.
        assertEquals("02:50", text(activity, R.id.tvParking))

        // Playing the second trip moves the vehicle point by point, 150 ms a point at 4x
        activity.onBackPressed()
        trips(activity).getChildAt(1).findViewById<View>(R.id.ivPlay).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val seekBar = activity.findViewById<SeekBar>(R.id.seekBar)
        // A max of 4 means the second trip has five points, at seek positions 0 to 4.
        assertEquals(4, seekBar.max)
        activity.findViewById<View>(R.id.btnPlaybackPlay).performClick()
        // The replay ticks every 150 ms at 4x, so 320 ms covers the ticks at 0, 150 and 300 ms and
        // the marker stands on point 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(320))
        assertEquals(18.531, player.position.latitude, 1e-6) // ticks at 0, 150 and 300 ms: the third point
        assertEquals("35 km/h", text(activity, R.id.tvTripSpeed))

        // Pause, then seek to the last point
        activity.findViewById<View>(R.id.btnPlaybackPlay).performClick()
        // Setting progress moves the marker at once with no looper run; position 4 is the trip's
        // last point.
        seekBar.progress = 4
        assertEquals(18.5204, player.position.latitude, 1e-6)
        assertEquals(73.8567, player.position.longitude, 1e-6)
    }

    /** Each date panel opens the range picker straight on the date of its own end. */
    @Test
    fun eachDatePanelOpensThePickerOnItsEnd() {
        login()
        val activity = open(1001)
        pickLastDay(activity)
        // Reads the day shown by the most recently opened DatePickerDialog, so each panel click is
        // checked on its own dialog.
        val day = { (ShadowDialog.getLatestDialog() as DatePickerDialog).datePicker.dayOfMonth }
        activity.findViewById<View>(R.id.panelEndDateAndTime).performClick()
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), day())
        activity.findViewById<View>(R.id.panelStartDateAndTime).performClick()
        // The start panel must show one day before today, the from date pickLastDay chose.
        assertEquals(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }.get(Calendar.DAY_OF_MONTH), day())
    }

    /**
     * Reads osmdroid's private vertical anchor through reflection, since the test has no public
     * getter for it.
     */
    private fun Marker.anchorV(): Float = Marker::class.java.getDeclaredField("mAnchorV").run { isAccessible = true; getFloat(this@anchorV) }

    private fun tap(activity: PlaybackActivity, marker: Marker) {
        // Calls the marker's private click listener directly, because no real touch reaches the
        // map in Robolectric; running the looper afterwards shows the tooltip.
        val f = Marker::class.java.getDeclaredField("mOnMarkerClickListener").apply { isAccessible = true }
        (f.get(marker) as Marker.OnMarkerClickListener).onMarkerClick(marker, activity.mOsmMap)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Lays out a RecyclerView the same way as trips does, so the picker's rows exist before
     * getChildAt.
     */
    private fun lay(rv: RecyclerView): RecyclerView = rv.apply {
        measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 800, measuredHeight)
    }

    /** The settings chosen in the dialog are saved through the stand-in and followed on the next open. */
    @Test
    fun settingsChosenAreSavedAndFollowedNextTime() {
        // A separate user 502, so the settings saved here do not change what the other tests with
        // user 501 load.
        login("502")
        var activity = open(1001)
        pickLastDay(activity)
        await("playback") { tripCount(activity) == 2 }
        // With the default settings every route polyline is enabled.
        assertTrue(activity.mOsmMap.overlays.filterIsInstance<Polyline>().all { it.isEnabled })

        activity.findViewById<View>(R.id.ivSetting).performClick()
        val dialog = ShadowDialog.getLatestDialog() as PlaybackSettingDialog
        assertTrue(dialog.findViewById<SwitchCompat>(R.id.swShowRoute)!!.isChecked)
        assertTrue(dialog.findViewById<SwitchCompat>(R.id.swShowAlert)!!.isChecked)
        // The default stoppage threshold shown is at least 5 minutes.
        assertEquals(" >= 5 min", dialog.findViewById<TextView>(R.id.tvStoppage)!!.text.toString())

        // Route off: the drawn route is hidden at once
        dialog.findViewById<View>(R.id.swShowRoute)!!.performClick()
        // Switching the route off disables the existing polylines instead of reloading.
        assertTrue(activity.mOsmMap.overlays.filterIsInstance<Polyline>().none { it.isEnabled })

        // Stoppage of at least 10 minutes, from the picker's list
        dialog.findViewById<View>(R.id.viewStoppage)!!.performClick()
        val picker = ShadowDialog.getLatestDialog()
        // Row index 2 of the stoppage picker is the 10-minute choice; picking it must close the
        // picker and update the label.
        lay(picker.findViewById(R.id.rvPicker)).getChildAt(2).findViewById<View>(R.id.clStoppageItem).performClick()
        assertFalse(picker.isShowing)
        assertEquals(" >= 10 min", dialog.findViewById<TextView>(R.id.tvStoppage)!!.text.toString())

        // Back saves; the dialog closes once the stand-in has stored them
        dialog.onBackPressed()
        // The dialog closes only after the server has confirmed the save, so the test waits for
        // that before finishing.
        await("save") { !dialog.isShowing }
        activity.finish()

        // A fresh screen loads the saved settings from the server, not from the closed screen.
        activity = open(1001)
        val saved = viewModel(activity).settingItem.value!!
        assertFalse(saved.showRoute)
        assertEquals(10, saved.stoppage)
        assertTrue(saved.showAlert)
        pickLastDay(activity)
        await("playback") { tripCount(activity) == 2 }
        // Loaded with the route off, no polyline is added at all, which differs from the disabled
        // lines above.
        assertTrue(activity.mOsmMap.overlays.none { it is Polyline })
    }

    @Test
    fun rangeWithoutDataShowsTheEmptyMessage() {
        login()
        val activity = open(1001)
        // A one-day range ending three days ago, a span for which the server has no playback.
        val to = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -3) }
        activity.onDateRangeSelected((to.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, -1) }, to)
        await("playback") { tripCount(activity) == 0 && activity.findViewById<View>(R.id.tvNotTripFound).visibility == View.VISIBLE }
        assertEquals("0", text(activity, R.id.tvTotalTripValue))
        assertEquals("Playback data is not available", text(activity, R.id.tvNotTripFound))
        // The same message appears both in the empty view and as a toast.
        assertEquals("Playback data is not available", ShadowToast.getTextOfLatestToast())
    }

    /** Speed colouring: with "above" a limit, points at or over it are red and the others blue; off, one blue line. */
    @Test
    fun routeIsColouredBySpeedLimit() {
        login()
        val activity = open(1001)
        pickLastDay(activity)
        await("playback") { tripCount(activity) == 2 }
        // Collects the distinct outline colours over all polylines, so segment counts do not
        // matter.
        fun colours() = activity.mOsmMap.overlays.filterIsInstance<Polyline>().map { it.outlinePaint.color }.toSet()
        assertEquals(setOf(Color.BLUE), colours())

        // The first flag turns speed colouring on and the second chooses above; with a limit of
        // 30, points at or over it are red.
        activity.onSpeedSettingsChanged(true, true, "30")
        assertEquals(setOf(Color.RED, Color.BLUE), colours())
        activity.onSpeedSettingsChanged(true, false, "30")
        // With the second flag false the colouring is for below the limit, which gives green and
        // blue.
        assertEquals(setOf(Color.GREEN, Color.BLUE), colours())
        activity.onSpeedSettingsChanged(false, true, "30")
        // With the first flag false the limit is ignored and the route is one blue line again.
        assertEquals(setOf(Color.BLUE), colours())
    }

    /** Trips are grouped under their start date; each trip carries its date's count, distance and summed time. */
    @Test
    fun tripsAreGroupedByStartDate() {
        login()
        val activity = open(1001)
        // Builds one trip's JSON with its date, duration, distance and a single alert, so a date's
        // alert count equals its trip count.
        fun trip(date: String, time: String, km: Double) =
            """{"start_date":"$date","total_duration":"$time","total_distance":$km,"alerts":[{"lat":1,"lon":1}]}"""
        val item = Gson().fromJson(
            """{"trips":[${trip("01-03-2024", "01:30", 10.0)},${trip("01-03-2024", "02:45", 5.5)},${trip("02-03-2024", "00:20", 3.0)}]}""",
            TripWisePlaybackItem::class.java
        )
        PlaybackActivity.setTripItem(activity, item)
        // Fills each trip's per-date totals from the item set just before.
        PlaybackActivity.computeTripHeadersOf(activity)
        val (a1, a2, b) = item.trips
        assertEquals(listOf(2, 2, 1), listOf(a1.tripCount, a2.tripCount, b.tripCount))
        // The first date adds 01:30 and 02:45 to give 04:15, and its distance 10.0 + 5.5 gives
        // 15.5.
        assertEquals(listOf("04:15", "04:15", "00:20"), listOf(a1.timeCount, a2.timeCount, b.timeCount))
        assertEquals(15.5f, a1.distanceCount, 1e-4f)
        assertEquals(listOf(2, 2, 1), listOf(a1.alertsCount, a2.alertsCount, b.alertsCount))

        PlaybackActivity.getTripWisePlaybackAdapter(activity).setTrips(item.trips)
        // A section starts at a trip whose date differs from the trip before it, so positions 0
        // and 2 start one.
        assertEquals(listOf(true, false, true), (0..2).map { activity.isSectionStart(it) })
        // The header of the first section counts its two trips.
        assertEquals("2 Trips", activity.getSectionItems(0)[0])
    }
}
