/*
 * Captures the generic list type so Gson can deserialize geofence lists.
 */
package com.taltator.flitrack.vts.main

import com.google.gson.reflect.TypeToken
import com.taltator.flitrack.vts.models.GeofenceDataBean

class GeofenceListType : TypeToken<ArrayList<GeofenceDataBean>>()
