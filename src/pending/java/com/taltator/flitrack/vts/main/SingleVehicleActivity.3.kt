package com.taltator.flitrack.vts.main

import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.R
import app.network.ApiResponse
import app.presenter.BaseObserver
import com.google.android.gms.maps.model.LatLng
import com.taltator.flitrack.vts.adapters.TemperatureAdapter
import com.taltator.flitrack.vts.extra.AppUtils
import com.taltator.flitrack.vts.models.TooltipItem
import com.taltator.flitrack.vts.widgets.map.BaseMapWidget
import java.util.ArrayList
import k.c.d.a.h

class SingleVehicleActivity : BaseMapWidget(), View.OnClickListener {

    private var driverNumber2 = "NONUMBER"
    private var addressText = ""
    private var alertMessage: String?=null
    private var engineText:String?=null
    private var isCameraFollowing = true
    private var isCameraFollowing2 = false
    private var currentMarkerIndex: Int = 0
    private var currentLatLng: LatLng? = null
    private var mapObject: Any? = null
    private var temperatureAdapter: TemperatureAdapter? = null

    private fun loadTooltipData(reference: String) {
        // Camera following is turned off before the request, so the view does not jump while new
        // tooltip data loads.
        isCameraFollowing = false
        getApiService().getToolTipData(
            "getToolTipData", getHelper().getUserId(), reference, "VTS", "SingleVehicle", AppUtils.getRequestExtra()
        ).M(m.a.t.a.b()).E(m.a.m.b.a.a()).c(object : BaseObserver<ApiResponse<ArrayList<TooltipItem?>?>>(
            this@SingleVehicleActivity
        ) {
            override fun handleData(toolTipResponse: ApiResponse<ArrayList<TooltipItem?>?>?) {
                setLoading(true)
                if (toolTipResponse != null) {
                    try {
                        // Only the first item of the response is used; an empty list skips all
                        // updates, and a null list throws and is caught below, showing "Error in
                        // Tooltip".
                        if (toolTipResponse.data!!.size > 0) {
                            setSelectedTooltip(toolTipResponse.data!![0])
                            setGeofenceRadius(getSelectedTooltip()?.LAT!!)
                            setLastLongitude(getSelectedTooltip()?.LON!!)
                            setFirstLoad(getSelectedTooltip()?.isSMSConfigured!!)
                            setTooltipVisible(getSelectedTooltip()?.isEmailConfigured!!)
                            setSpeedUnit(getSelectedTooltip()?.getSPEEDUNIT().toString())
                            // Keeps the text before the first slash, e.g. "km/h" becomes "km"; a
                            // unit without a slash is kept whole.
                            setSelectedDescription(getSpeedUnit().split("/")[0])

                            // Use the heading between the stored and the new position when the vehicle moved,
                            // otherwise fall back to the last stored angle
                            try {
                                // Starts from the angle the server sent; it is replaced below when
                                // a stored position for this vehicle exists.
                                var angle: Int =
                                    getSelectedTooltip()!!.getANGLE().toInt()
                                if (getLastLatLngTable()
                                        .containsKey(getSelectedTooltip()!!.getVEHICLE_ID())
                                ) {
                                    val oldLatLng: LatLng? = getLastLatLngTable()[getSelectedTooltip()!!.getVEHICLE_ID()]
                                    val newLatLng =
                                        getSelectedTooltip()!!.position
                                    // A positive result means the position changed since the last
                                    // stored one, and only then is the heading recomputed from the
                                    // two points.
                                    val mDistance: Double = h.b(
                                        oldLatLng, newLatLng
                                    )
                                    if (mDistance > 0) {
                                        val mBearing: Double = h.c(
                                            getLastLatLngTable()[getSelectedTooltip()!!.getVEHICLE_ID()], getSelectedTooltip()!!.position
                                        )
                                        angle = mBearing.toFloat().toInt()
                                        // Negative results are wrapped into 0..359, e.g. -90
                                        // becomes 270.
                                        if (angle < 0 * -1) {
                                            angle += 360
                                        }
                                        // The computed heading is remembered per vehicle so a
                                        // later update with no movement can reuse it.
                                        getPrevAngleTable()[getSelectedTooltip()!!.getVEHICLE_ID()] = angle.toFloat()
                                    } else {
                                        // When the vehicle did not move and the server angle is 0,
                                        // the last remembered heading is reused; if none is
                                        // stored, the lookup throws and the inner catch only logs
                                        // it, leaving the angle unchanged.
                                        if (angle == 0) {
                                            angle = getPrevAngleTable()[getSelectedTooltip()!!.getVEHICLE_ID()]!!.toInt()
                                        }
                                        if (angle < 0 * -1) {
                                            angle += 360
                                        }
                                    }
                                } else {
                                    // First sighting of this vehicle: the server angle becomes the
                                    // remembered heading.
                                    getPrevAngleTable()[getSelectedTooltip()!!.getVEHICLE_ID()] = angle.toFloat()
                                }
                                // Stored after the heading is worked out so the next response is
                                // compared against this position, not an older one.
                                getLastLatLngTable()[getSelectedTooltip()!!.getVEHICLE_ID()] = getSelectedTooltip()!!.position
                                // The marker reads the angle from the tooltip, so the computed
                                // value is written back before refreshMarker.
                                getSelectedTooltip()!!.setANGLE(angle.toString())
                            } catch (e: java.lang.Exception) {
                                // A failure here is only logged; the rest of the update still runs
                                // with the server angle.
                                Log.e("AngleProblem", e.message!!)
                            }
                            refreshMarker()
                            setLastSearchText(getSelectedTooltip()?.getIMEINO())

                            if (getSelectedTooltip()
                                    ?.getISIMMOBILIZE() != null
                            ) setShareMessage(
                                getSelectedTooltip()?.getISIMMOBILIZE()!!
                            )
                            if (getSelectedTooltip()?.getISSECURITY() != null
                            ) setShareLink(
                                getSelectedTooltip()?.getISSECURITY()!!
                            )
                            setDescription(getSelectedTooltip()?.getVEHICLETYPE())
                            if (isAllowed()) {
                                if (isInfoWindowOpen()) {
                                    // Counts updates while the info window is open; the
                                    // collecting-data label is hidden from the second one on.
                                    currentMarkerIndex = currentMarkerIndex + 1
                                    if (currentMarkerIndex > 1) findViewById<AppCompatTextView>(R.id.tvCollectData)
                                        .visibility = View.GONE
                                    setLastLatLng2(getCurrentLatLng())
                                    setPendingLatLng(getSelectedTooltip()!!.position)
                                    if (getLastLatLng() != null) {
                                        // A changed position appends a new point to the list; an
                                        // unchanged one only refreshes the tooltip and icon, and
                                        // only while fewer than 3 points are held.
                                        if (getLastLatLng() != getCurrentLatLng()) getTooltipDataList().add(
                                            getSelectedTooltip()!!
                                        ) else if (getTooltipDataList().size < 3) {
                                            updateTooltip(
                                                getSelectedTooltip()!!
                                            )
                                            updateMarkerIcon(
                                                getSelectedTooltip()!!.getVEHICLESTATUS()!!,
                                                getSelectedTooltip()!!.getVEHICLETYPE()!!
                                            )
                                        }
                                    } else {
                                        // With no previous position, only the very first response
                                        // seeds the list.
                                        if (getTooltipDataList().size == 0) {
                                            getTooltipDataList().add(getSelectedTooltip()!!)
                                            updateTooltip(getSelectedTooltip()!!)
                                        }
                                    }
                                    // Animation needs at least 3 stored points and a visible
                                    // tooltip.
                                    if (getTooltipDataList().size > 2 && isTooltipVisible()) {
                                        if (getTooltipDataList().size > getSelectedIndex() + 1) {
                                            setMapType(0)
                                            if (getSelectedIndex() == 0) setSelectedIndex2(
                                                getSelectedIndex() + 1
                                            )
                                            // Build the intermediate points between the previous and the next position
                                            setDummyLatLngs(
                                                AppUtils.obtain(
                                                    getTooltipDataList()[getCurrentZoom()].getPosition(),
                                                    getTooltipDataList()[getSelectedIndex()].getPosition()
                                                )
                                            )
                                            // Spreads 10000 over the generated points, e.g. 50
                                            // points gives 200 each; an empty list divides by
                                            // zero, which the outer catch turns into "Error in
                                            // Tooltip".
                                            setSelectedIndex(10000 / getDummyLatLngs()!!.size)
                                            if (getMapType() < 5000) {
                                                // Defaults to RUNNING, so the moving icon is shown
                                                // between points unless the target point reports
                                                // another status.
                                                var movementDetector: String? = "RUNNING"
                                                if (getTooltipDataList()[getSelectedIndex()].getVEHICLESTATUS().equals("RUNNING", ignoreCase = true)) {
                                                    movementDetector =
                                                        getTooltipDataList()[getSelectedIndex()].getVEHICLESTATUS()
                                                }
                                                updateTooltip(getSelectedTooltip()!!)
                                                updateMarkerIcon(
                                                    movementDetector!!,
                                                    getSelectedTooltip()?.getVEHICLETYPE()!!
                                                )
                                            }
                                            if (getMapType() > 1) {
                                                shouldFitBounds = false
                                                applyMapType(getMapType())
                                            }
                                        } else {
                                            updateTooltip(getSelectedTooltip()!!)
                                            updateMarkerIcon(
                                                getSelectedTooltip()!!.getVEHICLESTATUS()!!,
                                                getSelectedTooltip()!!.getVEHICLETYPE()!!
                                            )
                                        }
                                    }
                                } else {
                                    // Outside the info-window mode every response is appended and
                                    // drawn as a new route segment.
                                    getTooltipDataList().add(getSelectedTooltip()!!)

                                    addRouteSegment(getSelectedTooltip())

                                    // Draw the main vehicle marker
                                    removeOverlay(getPendingObject())
                                    // The previous marker is removed first so only one vehicle
                                    // marker stays on the map; 0.5f, 0.5f centres the icon on the
                                    // position.
                                    setMarker(
                                        createMarker(
                                            getSelectedTooltip()?.getPosition()!!,
                                            getImageHelper()?.getMarkerIcon(
                                                getSelectedTooltip()!!.getVEHICLETYPE(),
                                                getSelectedTooltip()!!.getVEHICLESTATUS()
                                            )!!, 0.5f, 0.5f,
                                            if (AppUtils.isSpeedUnknown(
                                                    getSelectedTooltip()!!.getVEHICLETYPE()
                                                )) { 0f }
                                            else { getSelectedTooltip()!!.getANGLE().toFloat() }
                                        )
                                    )

                                    updateTooltip(getSelectedTooltip()!!)
                                    // True only when map tracking is disabled; in that case the
                                    // camera and stored vehicle position follow each update.
                                    if (!isMapTrackingEnabled() == true) {
                                        moveCameraTo(getSelectedTooltip()!!.position)
                                        setVehiclePosition(getSelectedTooltip()!!.position)
                                    }
                                }
                            } else {
                                // Same marker redraw as above when isAllowed is false, without
                                // storing route points or animating.
                                removeOverlay(getPendingObject())
                                setMarker(
                                    createMarker(
                                        getSelectedTooltip()?.getPosition()!!,
                                        getImageHelper()?.getMarkerIcon(
                                            getSelectedTooltip()!!.getVEHICLETYPE(),
                                            getSelectedTooltip()!!.getVEHICLESTATUS()
                                        )!!, 0.5f, 0.5f,
                                        if (AppUtils.isSpeedUnknown(
                                                getSelectedTooltip()!!.getVEHICLETYPE()
                                            )) { 0f }
                                        else { getSelectedTooltip()!!.getANGLE().toFloat() }
                                    )
                                )

                                updateTooltip(getSelectedTooltip()!!)
                                if (!isMapTrackingEnabled() == true) moveCameraTo(getSelectedTooltip()!!.position)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        showMessage("Error in Tooltip")
                    }
                }
            }
        })
    }
}
