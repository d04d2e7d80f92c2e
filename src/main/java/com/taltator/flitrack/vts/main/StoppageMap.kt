/*
 * Shows one stop location on a map. onCreate reads the position, vehicle number and location text
 * from the intent. onMapsReady then pins a marker there, centers the camera and reapplies the
 * saved map type. Daily travel screens send plain extras, and other callers send a serialized stop
 * report item.
 */
package com.taltator.flitrack.vts.main

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.core.graphics.drawable.DrawableCompat

import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.taltator.flitrack.vts.models.MapTypeBean
import com.taltator.flitrack.vts.models.StopReportDetailItem
import com.taltator.flitrack.vts.widgets.map.BaseMapWidget
import com.taltator.trackmyvehicle.vts.R

import kotlinx.android.synthetic.main.stooppage_map.*

class StoppageMap : BaseMapWidget()
{
	// Assigned on both intent branches in onCreate and read in onMapsReady, so it must be set
	// before the map callback runs.
	private lateinit var mPosition:LatLng
	private lateinit var vehicleNo:String

	// Renders a drawable resource at its intrinsic size into an ARGB bitmap for the marker icon.
	// Bitmap creation fails if that size is zero.
	private fun drawableToBitmap(resId:Int):Bitmap
	{

		var drawable=androidx.core.content.ContextCompat.getDrawable(this,resId)!!
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
		{
			// Below Lollipop the drawable is wrapped and mutated, so changes to it stay off the
			// shared instance.
			drawable=DrawableCompat.wrap(drawable).mutate()
		}
		val bitmap=Bitmap.createBitmap(drawable.intrinsicWidth,drawable.intrinsicHeight,Bitmap.Config.ARGB_8888)
		val canvas=Canvas(bitmap)
		drawable.setBounds(0,0,canvas.width,canvas.height)
		drawable.draw(canvas)
		return bitmap
	}

	// Parses the stored provider JSON. setupMapType runs only when the JSON lists at least one
	// type; null or empty data leaves the map type as it is.
	private fun applySavedMapType()
	{
		val gson=Gson()
		val mapTypeBean=gson.fromJson(helper.mapProvider,MapTypeBean::class.java)
		if (mapTypeBean != null && mapTypeBean.types.size > 0)
		{
			val len=mapTypeBean.types.size
			for (i in 0 until len)
			{
				if (mapTypeBean.types[i].typeId == helper.mapTypePosition)
				{
					helper.mapTypePosition=mapTypeBean.types[i].typeId
				}
			}
			setupMapType()
		}
	}

	override fun getMapContainerId()=R.id.mapContainer

	override fun getPreviewContainerId()=-1

	override fun onMapsReady()
	{
		// Posted so the panel has been measured before its height becomes the map's bottom margin.
		layLocation.post {
			setBottomMargin(0,0,0,layLocation.height)
		}

		addDraggableMarker(mPosition,drawableToBitmap(R.drawable.ic_stop_location),0.5f,0.5f,0f)
		moveCameraTo(mPosition)
		applySavedMapType()
	}

	override fun onCreate(bundle:Bundle?)
	{
		super.onCreate(bundle)
		setContentView(R.layout.stooppage_map)
		initToolbar()
		showBackButton()
		requestStoragePermission()
		initMap()
		cvAlertDetail.visibility=View.GONE
	
		// Daily travel passes raw coordinates, which default to 0.0 when missing. Otherwise a
		// StopReportDetailItem supplies them.
		if (intent.getBooleanExtra("isFromDailyTravel",false))
		{
			// Throws if the vehicleNo extra is absent.
			vehicleNo=intent.getStringExtra("vehicleNo") !!
			val lat=intent.getDoubleExtra("latitude",0.0)
			val lon=intent.getDoubleExtra("longitude",0.0)
			mPosition=LatLng(lat,lon)
			tvAlertLocation.text=intent.getStringExtra("location")
		}
		else
		{
			// The cast fails if the extra is missing or has another type.
			val item=intent.getSerializableExtra("stoppageDetailItem") as StopReportDetailItem
			mPosition=LatLng(item.lat.toDouble(),item.lon.toDouble())
			vehicleNo=intent.getStringExtra("vehicleNo") !!
			tvAlertLocation.text=item.location
		}

		setToolbarTitle(vehicleNo)
	}
}
