/*
 * Shows one alert on a map, using the AlertDetailItem passed under the "data" extra. It marks the
 * alert's coordinates and fills three text views with its details. onCreate ends with initMap, and
 * the map-ready callback onMapsReady does the rest, then starts a pulse of three rings around the
 * point. Three repeating ValueAnimators drive the rings. Their frames either resize Google Maps
 * circles or replace osmdroid polygons, depending on the map provider chosen in the application,
 * and onDestroy cancels all three.
 */
package com.taltator.flitrack.vts.main

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import butterknife.ButterKnife

import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.LatLng
import com.taltator.flitrack.vts.extra.MapProvider
import com.taltator.flitrack.vts.extra.VTSApplication
import com.taltator.flitrack.vts.models.AlertDetailItem
import com.taltator.flitrack.vts.widgets.map.BaseMapWidget
import com.taltator.trackmyvehicle.vts.R

import org.osmdroid.views.overlay.Polygon

class AlertMap : BaseMapWidget() {

    /**
     * osmdroid rings; each frame removes the previous polygon and stores the new one here.
     */
    private var polygonThree: Polygon? = null
    private var polygonTwo: Polygon? = null
    private var polygonOne: Polygon? = null

    /**
     * Google Maps rings; each is created on its animator's first frame and only resized after
     * that.
     */
    private var circleThree: Circle? = null
    private var circleTwo: Circle? = null
    private var circleOne: Circle? = null
    override fun getMapContainerId(): Int = R.id.mapContainer
    override fun getPreviewContainerId(): Int = -1
    private var animatorThree: ValueAnimator? = null
    private var animatorTwo: ValueAnimator? = null
    private var animatorOne: ValueAnimator? = null
    /**
     * Steps that use views come after setContentView; initMap comes last, and onMapsReady later
     * fills in the alert.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.stooppage_map)
        ButterKnife.bind(this)
        initToolbar()
        showBackButton()
        requestStoragePermission()
        initMap()
    }

    override fun onDestroy() {
        // The animators repeat forever, so they are cancelled here before teardown; otherwise
        // their update listeners keep running.
        animatorThree?.cancel()
        animatorTwo?.cancel()
        animatorOne?.cancel()
        super.onDestroy()
    }

    override fun onMapsReady() {
        // The cast throws if the extra is missing or of another type.
        val dataItem = intent.getSerializableExtra("data") as AlertDetailItem
        setToolbarTitle(dataItem.getVehicle_number())
        val alertType = dataItem.getConnected_entity() + "\t-\t" + dataItem.getIgnition_type()
        val vectorDrawable = ContextCompat.getDrawable(this, R.drawable.alert_location)

        // Draws the drawable into a bitmap of its own intrinsic size so it can be passed as a
        // marker icon; the !! throws if the resource cannot be loaded.
        val bitmap = Bitmap.createBitmap(vectorDrawable!!.intrinsicWidth, vectorDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        vectorDrawable.setBounds(0, 0, canvas.width, canvas.height)
        vectorDrawable.draw(canvas)

        addDraggableMarker(LatLng(dataItem.getLAT(), dataItem.getLON()), bitmap, 0.5f, 0.5f, 0f)
        focusOnLocation(LatLng(dataItem.getLAT(), dataItem.getLON()))
        findViewById<AppCompatTextView>(R.id.tvAlertTypeAndLocation).text = alertType
        findViewById<AppCompatTextView>(R.id.tvAlertDateTime).text = dataItem.getAlert_datetime()
        findViewById<AppCompatTextView>(R.id.tvAlertLocation).text = dataItem.getLocation()
        togglePulse(LatLng(dataItem.getLAT(), dataItem.getLON()))
    }

    // Cancels the first running pulse animator, otherwise starts three pulse rings around the location
    private fun togglePulse(location: LatLng) {
        if (animatorThree != null || animatorTwo != null || animatorOne != null) {
            // cancel() returns Unit, which is non-null, so the elvis chain stops after the first
            // non-null animator. For example, when animatorThree is set, only it is cancelled and
            // the other two keep running.
            animatorThree?.cancel() ?: animatorTwo?.cancel() ?: animatorOne?.cancel()
        } else {
            if (VTSApplication.helper.getInstance().getMapProvider() == MapProvider.MAP_PROVIDER_GOOGLE) {

                // On the first call the circles are still null, so these calls do nothing; each
                // circle gets the location when it is created in the frames below.
                circleThree?.setCenter(location)
                circleTwo?.setCenter(location)
                circleOne?.setCenter(location)

                // Radii run from 0 to 270, 180 and 90. The three animators share a duration and
                // start together, so at any moment the radii stand 3:2:1, for example 135, 90 and
                // 45.
                animatorThree = createPulseAnimator(270f) { valueAnimator ->
                    val animatedValue = valueAnimator.animatedValue as Float
                    if (circleThree != null)
                        circleThree?.radius = animatedValue.toDouble()
                    else
                        circleThree = addCircle(animatedValue, location, R.color.colorThreeMapPulseEffect, R.color.colorThreeMapPulseEffect,0.5f) as Circle
                }

                animatorTwo = createPulseAnimator(180f) { valueAnimator ->
                    val animatedValue = valueAnimator.animatedValue as Float
                    if (circleTwo != null)
                        circleTwo?.radius = animatedValue.toDouble()
                    else
                        circleTwo = addCircle(animatedValue, location,R.color.colorTwoMapPulseEffect, R.color.colorTwoMapPulseEffect, 0.5f) as Circle
                }

                animatorOne = createPulseAnimator(90f) { valueAnimator ->
                    val animatedValue = valueAnimator.animatedValue as Float
                    if (circleOne != null)
                        circleOne?.radius = animatedValue.toDouble()
                    else
                        circleOne = addCircle(animatedValue, location,R.color.colorOneMapPulseEffect, R.color.colorOneMapPulseEffect, 0.5f) as Circle
                }
            }

            else if (VTSApplication.helper.getInstance().getMapProvider() == MapProvider.MAP_PROVIDER_OSM) {
                // osmdroid shapes are not resized here. Each frame removes the last polygon before
                // adding one at the new radius, so only one polygon per ring stays on the map.
                animatorThree = createPulseAnimator(270f) { valueAnimator ->
                    polygonThree?.let { removeShape(it) }
                    val animatedValue = valueAnimator.animatedValue as Float
                    polygonThree = addCircle(animatedValue, location, R.color.colorThreeMapPulseEffect, R.color.colorThreeMapPulseEffect, 0.5f) as Polygon
                }

                animatorTwo = createPulseAnimator(180f) { valueAnimator ->
                    polygonTwo?.let { removeShape(it) }
                    val animatedValue = valueAnimator.animatedValue as Float
                    polygonTwo = addCircle(animatedValue, location,R.color.colorTwoMapPulseEffect, R.color.colorTwoMapPulseEffect, 0.5f) as Polygon
                }

                animatorOne = createPulseAnimator(90f) { valueAnimator ->
                    polygonOne?.let { removeShape(it) }
                    val animatedValue = valueAnimator.animatedValue as Float
                    polygonOne = addCircle(animatedValue, location,R.color.colorOneMapPulseEffect, R.color.colorOneMapPulseEffect, 0.5f) as Polygon
                }
            }
        }
    }

    /**
     * Starts at once and loops every 2000 ms from 0 to endValue, jumping back to 0 each cycle
     * (RESTART) rather than shrinking.
     */
    private fun createPulseAnimator(endValue: Float, listener: ValueAnimator.AnimatorUpdateListener): ValueAnimator {
        return ValueAnimator.ofFloat(0f, endValue).apply {
            duration = 2000
            addUpdateListener(listener)
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            start()
        }
    }
}
