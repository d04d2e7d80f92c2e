package com.taltator.flitrack.vts.main

import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.gms.maps.model.LatLng
import com.taltator.flitrack.vts.adapters.TemperatureAdapter
import com.taltator.flitrack.vts.extra.AppUtils
import com.taltator.flitrack.vts.models.TooltipItem
import com.taltator.flitrack.vts.widgets.map.BaseMapWidget
import com.taltator.flitrack.vts.widgets.map.MapController
import com.taltator.trackmyvehicle.vts.R
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class SingleVehicleActivity: BaseMapWidget(), View.OnClickListener {
    private var pendingLatLng: LatLng? = null
    private var pendingIndex: Int = 0
    private var defaultSpeedValue: String? = null
    private var currentMarkerIndex :Int = 0
    private var totalDistance: Double = 0.0
    private var compositeDisposable: CompositeDisposable? = null
    private var temperatureAdapter: TemperatureAdapter? = null
    private var fromDate: String? = null
    private var toDate: String? = null
    private var vehicleNumber: String? = null
    private var remarkText: String? = null
    private var isPlaying: Boolean = false
    private var isPaused: Boolean = false
    private var previousLatLng: LatLng? = null
    private var descriptionText: String = ""
    private var isCameraFollowing: Boolean = true

    private fun startMarkerTimer(interval: Int) {
        // Emits immediately and then every interval milliseconds, on an io thread; the work runs
        // on the main thread because it touches views and the map.
        Observable.interval((0).toLong(), interval.toLong(), TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    // Only the latest timer subscription is kept, so disposing it stops this
                    // playback timer.
                    this@SingleVehicleActivity.disposable = d
                }

                override fun onNext(aLong: Long) {
                    Log.e("TIME", "Call : $aLong")
                    try {
                        if (dummyLatLngs.size > 0 && countSmooth < dummyLatLngs.size && markerData != null) {
                            val tvCollectData = this@SingleVehicleActivity.findViewById<AppCompatTextView>(R.id.tvCollectData)
                            tvCollectData.visibility = View.GONE

                            Log.e("TIME", "Marker")
                            // Each tick draws one segment from the previous end point to the next
                            // interpolated point. On the first tick the start point may be null,
                            // so no line is drawn.
                            startPoint = endPoint
                            endPoint = dummyLatLngs[countSmooth]
                            if (endPoint != null && startPoint != null) {
                                // Remove previous pending polyline
                                if (pendingMarkerData != null) {
                                    removePolyline(pendingMarkerData!!)
                                    flushRoute()
                                    pendingMarkerData = null
                                }

                                // Limit MappedObject list size
                                if (MappedObjectList.size > 50) flushRoute()

                                // Add polyline from start point to end point
                                MappedObjectList.add(startPoint!!.let {
                                    MapController.addPolyLine(
                                        this@SingleVehicleActivity,
                                        it, endPoint!!
                                    )
                                })
                                latLngs.add(startPoint!!)
                                latLngs.add(endPoint!!)

                                // Update last known positions
                                lastKnownLatLng = endPoint!!
                                vehiclePosition = endPoint

                                // Bearing is only recomputed when the marker actually moved; equal
                                // points keep the previous heading.
                                if (startPoint != endPoint) {
                                    bearing = k.c.d.a.h.c(startPoint!!, endPoint!!)
                                    if (AppUtils.isEmpty(vehicleType!!)) bearing = 0.0
                                }
                            }

                            speedLimit = speedLimit + 1
                            // The camera is repositioned once every 20 ticks rather than on every
                            // point.
                            if (speedLimit == 20) {
                                speedLimit = 0

                                if (!isMapTrackingEnabled) {
                                    // For long point lists the camera jumps instead of animating,
                                    // so an animation does not lag behind the marker.
                                    if (dummyLatLngs.size > 400) {
                                        moveCameraTo(dummyLatLngs[countSmooth])
                                    } else {
                                        animateCameraTo(dummyLatLngs[countSmooth])

                                    }
                                }
                            }
                            // Called before the marker is replaced, using the previous marker
                            // reference.
                            addPlayBackMarkerIfNeeded(markerData)

                            markerData = addMarker(
                                dummyLatLngs[countSmooth],
                                imageHelper.vehicleMapIconResId(tooltipItem?.vehicletype,"RUNNING"),
                                0.5f,
                                0.5f,
                                if (AppUtils.isEmpty(tooltipItem!!.vehicletype)) 0F else bearing.toFloat()
                            )
                            val currentIndex: Int = countSmooth + 1
                            countSmooth = currentIndex
                            Log.d("start", "ListSize Timer${dummyLatLngs.size} ${countSmooth}")

                            // Reached only when the last point of the segment has been drawn. The
                            // segment's end tooltip is shown, then the next pair of tooltips is
                            // interpolated or playback stops.
                            if (countSmooth == dummyLatLngs.size) {

                                when {

                                    tooltipDataList[nextIndex] != null -> {
                                        updateMarkerIcon(tooltipDataList[nextIndex].vehiclestatus!!, tooltipDataList[nextIndex].vehicletype!!)
                                        updateTooltip(tooltipDataList[nextIndex])
                                    }
                                }


                                dummyLatLngs.clear()
                                when {

                                    tooltipDataList.size > nextIndex + 1 -> {
                                        Log.d("start", "ListSize Timer${tooltipDataList.size}")

                                        prevIndex = nextIndex
                                        nextIndex = nextIndex + 1
                                        var status = "RUNNING"
                                        // The icon status stays "RUNNING" unless the next item
                                        // reports a different case of "RUNNING", so a stopped or
                                        // idle status is not shown mid-route.
                                        if(tooltipDataList[nextIndex].vehiclestatus.equals("RUNNING",ignoreCase = true))
                                        {
                                            status=tooltipDataList[nextIndex].vehiclestatus
                                        }

                                        updateMarkerIcon(status, tooltipDataList[nextIndex].vehicletype)
                                        updateTooltip(tooltipDataList[nextIndex])


                                            // Builds the in-between points from the previous
                                            // tooltip position to the next one. These become the
                                            // points the timer walks through.
                                            val latLngs = AppUtils.duplicateLatlngs(
                                                tooltipDataList[prevIndex].position,
                                                tooltipDataList[nextIndex].position
                                            )
                                            dummyLatLngs = latLngs


                                        // Ends the current marker timer so the new segment's
                                        // interval can take effect. This handler runs inside that
                                        // timer's onNext.
                                        disposeSubscriptions()

                                        countSmooth = 0
                                        // Each segment is stepped over about 10 seconds: with 200
                                        // points the marker advances every 50 ms. Integer
                                        // division, so more than 10000 points gives 0.
                                        markerInterval = 10000 / dummyLatLngs.size
                                        applyMapType(pendingIndex)


                                    }
                                    else -> {
                                        Log.d("start", "isStop${isStop}")
                                        // No further tooltip item exists, so the final item's icon
                                        // and tooltip are shown and the timer is ended.
                                        isStop = true
                                        prevIndex = nextIndex
                                        nextIndex = nextIndex + 1

                                        updateMarkerIcon(tooltipDataList[tooltipDataList.size-1].vehiclestatus, tooltipDataList[tooltipDataList.size-1].vehicletype)
                                        updateTooltip(tooltipDataList[tooltipDataList.size-1])

                                        disposeSubscriptions()

                                    }

                                }
                            }

                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onError(e: Throwable) {
                    Log.d("start", "ListSize ${e.message}")
                }

                override fun onComplete() {
                    Log.e("TIME", "Call : onComplete")
                }
            })
    }
    private fun startTooltipTimer() {
        try {
            // Refreshes the status every 10 seconds, starting immediately.
            Observable.interval((0).toLong(), 10 * 1000.toLong(), TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    override fun onSubscribe(d: Disposable) {
                        // Subscription goes into the composite so clearCompositeDisposable can
                        // stop it. If the composite is null, this timer cannot be disposed that
                        // way.
                        compositeDisposable?.add(d)
                    }

                    override fun onNext(aLong: Long) {

                        try {
                            if (isInternetAvailable()) {
                                // Status is refreshed only while the camera follows the vehicle.
                                if (isCameraFollowing) {

                                    setStatusText(vehicleId)


                                }
                            } else {
                                showMessage(this@SingleVehicleActivity.getString(R.string.internet_connection_not_available))
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }

                    override fun onError(e: Throwable) {
                        Log.e("TOOLTIPTIME", "Call : ${e.message}")
                    }

                    override fun onComplete() {
                        Log.e("TOOLTIPTIME", "OnComplete")
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A disposed CompositeDisposable also disposes anything added to it afterwards, so a new
     * instance is needed before restarting the tooltip timer.
     */
    private fun clearCompositeDisposable() {
        compositeDisposable?.dispose()
    }
}
