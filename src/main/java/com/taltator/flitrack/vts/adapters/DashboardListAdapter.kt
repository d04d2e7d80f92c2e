/*
 * Binds each dashboard row of the vehicle list, with `BaseSelectionAdapter` calling `bindItem` for
 * every visible position. At construction it reads the comma-separated port list from preferences,
 * drops any SEATBELT entry and keeps the rest, in order, for the port icons drawn in each row.
 * When the build flag for addresses is on, a row first shows the stored location, then a coroutine
 * looks up an address, writes it into the item and asks the adapter to redraw that position. The
 * `showTemperature` flag picks between a temperature panel and a status layout, where
 * "Male"/"Female" items get battery, GPS and power icons and all others get port icons and a
 * status-coloured border.
 */
package com.taltator.flitrack.vts.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat

import com.taltator.trackmyvehicle.vts.BuildConfig

import com.taltator.flitrack.vts.extra.AddressHelper
import com.taltator.flitrack.vts.extra.AppConstants
import com.taltator.flitrack.vts.extra.MarkerIcons
import com.taltator.flitrack.vts.extra.AppPreferences
import com.taltator.flitrack.vts.models.DashboardDetailItem
import com.taltator.flitrack.vts.widgets.BaseSelectionAdapter
import com.taltator.flitrack.vts.widgets.SpacedImageView
import com.taltator.trackmyvehicle.vts.R

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DashboardListAdapter(
    private val mContext: Context,
    private val showTemperature: Boolean
) : BaseSelectionAdapter<DashboardDetailItem>() {

    /**
     * Supplies both the vehicle icon and the per-port icon resources used in `bindItem`.
     */
    private val vehicleIcons = MarkerIcons(mContext)

    /**
     * Filled only once, in `init`, so a later change to the port preference shows only in a newly
     * created adapter.
     */
    private var portNames: Array<String> = arrayOf()

    init {
        val portInfo = AppPreferences.getInstance(mContext).portInfo
        val ports = portInfo.split(",").toTypedArray()
        // Rebuild the port list without the seatbelt entry
        val builder = StringBuilder()
        for (s in ports) {
            if (!s.equals("SEATBELT", ignoreCase = true)) {
                builder.append(s).append(",")
            }
        }
        var names = builder
        // Drops the trailing comma left by the loop, e.g. "IGN,SEATBELT,AC" builds "IGN,AC," and
        // becomes "IGN,AC". An empty preference or one holding only SEATBELT ends as "", which
        // splits to a single empty name that `bindItem` checks for.
        if (names.isNotEmpty() && names[names.length - 1] == ',') {
            names = StringBuilder(names.substring(0, names.length - 1))
        }
        portNames = names.toString().split(",").toTypedArray()
    }

    /**
     * Matches the sensor name without regard to case. Any name outside the six known ones yields
     * "na", which is then passed on to `portIconResId`.
     */
    private fun getPortForSensor(sensorName: String, item: DashboardDetailItem): String {
        return when (sensorName.lowercase(Locale.ENGLISH)) {
            "ignition" -> item.ignPort
            "ac" -> item.acPort
            "gps" -> item.gpsPort
            "door" -> item.doorPort
            "fuel" -> item.fuelPort
            "power" -> item.pwrPort
            else -> "na"
        }
    }

    /**
     * An unknown status returns before any colour is set, so the view keeps whatever background it
     * already had.
     */
    private fun setStatusBackground(view: View, status: String) {
        val colorRes = when (status.lowercase(Locale.ENGLISH)) {
            "running" -> R.color.running
            "idle" -> R.color.idle
            "stop" -> R.color.stop
            "nodata" -> R.color.nodata
            "inactive" -> R.color.inactive
            else -> return
        }
        view.setBackgroundColor(ContextCompat.getColor(mContext, colorRes))
    }

    override val layoutResId: Int = R.layout.lay_vehicle_detail

    @SuppressLint("SetTextI18n")
    override fun bindItem(itemView: View, item: DashboardDetailItem, position: Int) {
        try {
            val tv = itemView.findViewById<AppCompatTextView>(R.id.txtVehicleNumber)
            tv.text = item.vehicleNumber

            if (!BuildConfig.GET_GOOGLE_ADDRESS) {
                itemView.findViewById<AppCompatTextView>(R.id.txtLocation).text = item.location
            } else {
                try {
                    // The flag is set only after a lookup succeeds, so each bind before then
                    // starts another lookup.
                    if (!item.googleAddressCollected) {
                        itemView.findViewById<AppCompatTextView>(R.id.txtLocation).text = item.location
                        // Resolve the address in the background, then refresh this row
                        GlobalScope.launch {
                            // Parsing `lat` and `lon` also happens inside this block, so a bad
                            // coordinate is caught here too. On any failure the coroutine stops
                            // with the item unchanged, and a later bind tries again.
                            val address = try { withContext(Dispatchers.Default) {
                                AddressHelper.helper.getAddressFromLocation(
                                    mContext,
                                    item.lat.toDouble(), item.lon.toDouble(), item.location
                                )
                            } } catch (e: Exception) { e.printStackTrace(); return@launch }
                            // The item is changed from the background coroutine, and the redraw
                            // below then shows the stored address through the branch that skips
                            // lookup.
                            item.location = address
                            item.googleAddressCollected = true
                            withContext(Dispatchers.Main) {
                                // Uses the position captured at bind time, and switches to the
                                // main thread to do it.
                                notifyItemChanged(position)
                            }
                        }
                    } else {
                        itemView.findViewById<AppCompatTextView>(R.id.txtLocation).text = item.location
                    }
                } catch (e: Exception) {
                    itemView.findViewById<AppCompatTextView>(R.id.txtLocation).text = "--"
                }
            }

            itemView.findViewById<AppCompatTextView>(R.id.txtDataReceiveTime).text = item.dataReceiveTime
            itemView.findViewById<AppCompatTextView>(R.id.txtSpeed).text = item.speed

        } catch (e: Exception) {
            // A failure here skips the remaining text fields, but the icon and panel logic below
            // still runs.
            e.printStackTrace()
        }

        val imgIcon = itemView.findViewById<ImageView>(R.id.imgVehicle)
        vehicleIcons.setVehicleIcon(imgIcon, item.vehicleType, item.vehicleStatus)

        if (showTemperature) {
            try {
                // A NODATA status hides the date/speed group. Any other status shows it before the
                // temperature is parsed, so a non-numeric temperature leaves both visible with the
                // old text.
                if (!item.vehicleStatus.equals("NODATA", ignoreCase = true)) {
                    itemView.findViewById<Group>(R.id.panel_date_speed).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.txtTemperature).visibility = View.VISIBLE
                    val temp = item.temperature.toDouble()
                    // Bands are 20 or less green, above 20 up to 40 yellow, and above 40 red, e.g.
                    // 35.5 gives yellow.
                    if (temp <= 20) {
                        itemView.findViewById<TextView>(R.id.txtTemperature)
                            .setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.temperature_green, 0, 0)
                    } else if (temp > 20 && temp <= 40) {
                        itemView.findViewById<TextView>(R.id.txtTemperature)
                            .setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.temperature_yellow, 0, 0)
                    } else if (temp > 40) {
                        itemView.findViewById<TextView>(R.id.txtTemperature)
                            .setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.temperature_red, 0, 0)
                    }
                    // Shows the parsed Double, so "25" displays as "25.0 ℃". Any unit other than
                    // C, in either case, gets the Fahrenheit sign.
                    itemView.findViewById<TextView>(R.id.txtTemperature).text =
                        if (item.temperatureUnit.equals("C", ignoreCase = true)) "$temp \u2103"
                        else "$temp \u2109"
                } else {
                    itemView.findViewById<Group>(R.id.panel_date_speed).visibility = View.GONE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            itemView.findViewById<TextView>(R.id.txtTemperature).visibility = View.GONE

            // An exact, case-sensitive match, so "male" falls into the port-icon path.
            if (item.vehicleType == "Male" || item.vehicleType == "Female") {
                itemView.findViewById<LinearLayout>(R.id.layoutPersonStatus).visibility = View.VISIBLE
                itemView.findViewById<Group>(R.id.panel_date_speed).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.layoutPorts).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.txtBattery).text = "${item.batteryStatus}%"
                // The text is set even when hidden, and only the exact value "NA" hides it.
                itemView.findViewById<TextView>(R.id.txtBattery).visibility =
                    if (item.batteryStatus == "NA") View.GONE else View.VISIBLE
                itemView.findViewById<AppCompatImageView>(R.id.imgGps)
                    .setImageResource(vehicleIcons.portIconResId("gps", item.gpsPort))
                itemView.findViewById<AppCompatImageView>(R.id.imgPower)
                    .setImageResource(vehicleIcons.portIconResId("power", item.pwrPort))
                itemView.findViewById<TextView>(R.id.txtExtraStatus).visibility = View.GONE
                // Undoes the visibility set above for items with no data.
                if (item.vehicleStatus.equals("NODATA", ignoreCase = true)) {
                    itemView.findViewById<LinearLayout>(R.id.layoutPersonStatus).visibility = View.GONE
                }
            } else {
                itemView.findViewById<LinearLayout>(R.id.layoutPersonStatus).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.layoutPorts).visibility = View.VISIBLE
                val layoutPorts = itemView.findViewById<LinearLayout>(R.id.layoutPorts)
                // Rows are reused, so the old icons must go before new ones are added, or they
                // would pile up.
                layoutPorts.removeAllViews()

                if (!item.vehicleStatus.equals("NODATA", ignoreCase = true)) {
                    try {
                        itemView.findViewById<Group>(R.id.panel_date_speed).visibility = View.VISIBLE
                        // Catches the single empty name left when no port remains after filtering.
                        if (portNames[0] != "") {
                            // At most four port icons; the fuel port only when "1449" is in the item list
                            var count = 0
                            for (portName in portNames) {
                                // The count rises only for icons actually added, so a skipped FUEL
                                // doesn't use a slot. E.g. IGN,FUEL,AC,GPS,DOOR without "1449" in
                                // the item list shows IGN, AC, GPS and DOOR.
                                if (count == 4) break
                                if (portName.equals("FUEL", ignoreCase = true) &&
                                    !AppConstants.itemList.contains("1449")
                                ) continue
                                count++
                                val portImg = SpacedImageView(mContext)
                                val iconRes = vehicleIcons.portIconResId(
                                    portName, getPortForSensor(portName, item)
                                )
                                portImg.setImageResource(iconRes)
                                layoutPorts.addView(portImg)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    itemView.findViewById<Group>(R.id.panel_date_speed).visibility = View.GONE
                }
            }

            // Reached only when temperature mode is off. The null check lets a layout without the
            // border view be bound.
            if (itemView.findViewById<View>(R.id.vehicleStatusBorder) != null) {
                setStatusBackground(itemView.findViewById(R.id.vehicleStatusBorder), item.vehicleStatus)
            }
        }
    }
}
