// Stands in for the kotlin-android-extensions synthetic views of activity_single_vehicle: each
// property looks its view up by id on the activity, as the compiler plugin did.
package kotlinx.android.synthetic.main.activity_single_vehicle

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.taltator.trackmyvehicle.vts.R

/**
 * Each property is a getter with no backing field, so every read runs a fresh findViewById on this
 * activity and nothing is cached between reads. A property can be read only once the activity's
 * content view holding its id is set, and a view of another class under that id fails the cast to
 * the declared type.
 */
val Activity.flow: View get() = findViewById(R.id.flow)
val Activity.img_driver: ImageView get() = findViewById(R.id.img_driver)
val Activity.linear_ttSetting: LinearLayout get() = findViewById(R.id.linear_ttSetting)
val Activity.ll_bottom_tooltip: LinearLayout get() = findViewById(R.id.ll_bottom_tooltip)
val Activity.lowerPortLayout: LinearLayout get() = findViewById(R.id.lowerPortLayout)
/**
 * Typed as the androidx NestedScrollView, so the view under nsv_tooltip must be of that class or a
 * subclass for the read to succeed.
 */
val Activity.nsv_tooltip: NestedScrollView get() = findViewById(R.id.nsv_tooltip)
val Activity.panel_license_date: LinearLayout get() = findViewById(R.id.panel_license_date)
val Activity.text_immobilize: TextView get() = findViewById(R.id.text_immobilize)
val Activity.ttFuel: TextView get() = findViewById(R.id.ttFuel)
val Activity.ttOdometer: TextView get() = findViewById(R.id.ttOdometer)
val Activity.ttPOI: TextView get() = findViewById(R.id.ttPOI)
val Activity.ttSpeed: TextView get() = findViewById(R.id.ttSpeed)
/**
 * tvDriverName and tv_driver_name are two separate ids with two separate properties; reading or
 * changing one leaves the other untouched.
 */
val Activity.tvDriverName: TextView get() = findViewById(R.id.tvDriverName)
val Activity.tvLastDistance: TextView get() = findViewById(R.id.tvLastDistance)
val Activity.tvLastDuration: TextView get() = findViewById(R.id.tvLastDuration)
val Activity.tvLastParking: TextView get() = findViewById(R.id.tvLastParking)
val Activity.tvTotalDistance: TextView get() = findViewById(R.id.tvTotalDistance)
val Activity.tvTotalDuration: TextView get() = findViewById(R.id.tvTotalDuration)
val Activity.tvTotalParking: TextView get() = findViewById(R.id.tvTotalParking)
val Activity.tv_avg_value: TextView get() = findViewById(R.id.tv_avg_value)
val Activity.tv_battery_percent_personal: TextView get() = findViewById(R.id.tv_battery_percent_personal)
val Activity.tv_date: TextView get() = findViewById(R.id.tv_date)
val Activity.tv_device_type_personal: TextView get() = findViewById(R.id.tv_device_type_personal)
val Activity.tv_driver_name: TextView get() = findViewById(R.id.tv_driver_name)
val Activity.tv_driver_no_1: TextView get() = findViewById(R.id.tv_driver_no_1)
val Activity.tv_driver_no_2: TextView get() = findViewById(R.id.tv_driver_no_2)
val Activity.tv_max_value: TextView get() = findViewById(R.id.tv_max_value)
val Activity.tv_parked: TextView get() = findViewById(R.id.tv_parked)
val Activity.tv_time: TextView get() = findViewById(R.id.tv_time)
val Activity.tv_vehicle_licence_expire: TextView get() = findViewById(R.id.tv_vehicle_licence_expire)
val Activity.tv_vehicle_no: TextView get() = findViewById(R.id.tv_vehicle_no)
val Activity.upperOverSpeedLay: LinearLayout get() = findViewById(R.id.upperOverSpeedLay)
val Activity.upperPortAddress: TextView get() = findViewById(R.id.upperPortAddress)
val Activity.upperWindow: LinearLayout get() = findViewById(R.id.upperWindow)
val Activity.viewBatteryDivider: View get() = findViewById(R.id.viewBatteryDivider)
/**
 * view_personal_tooltip and view_vts_tooltip are distinct containers; these getters only look them
 * up and choose neither.
 */
val Activity.view_personal_tooltip: LinearLayout get() = findViewById(R.id.view_personal_tooltip)
val Activity.view_vts_tooltip: LinearLayout get() = findViewById(R.id.view_vts_tooltip)
val Activity.tvTooltipLocation: TextView get() = findViewById(R.id.tvTooltipLocation)
/**
 * ttSetting is the ImageView, while linear_ttSetting above is a LinearLayout; the two ids are not
 * interchangeable.
 */
val Activity.ttSetting: ImageView get() = findViewById(R.id.ttSetting)
/**
 * tooltipHandler is typed only as View, so callers get no widget-specific methods without a cast
 * of their own.
 */
val Activity.tooltipHandler: View get() = findViewById(R.id.tooltipHandler)
val Activity.badge: TextView get() = findViewById(R.id.badge)
/**
 * Written with its full package name because ConstraintLayout is not among this file's imports.
 */
val Activity.panelFuel: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById(R.id.panelFuel)
