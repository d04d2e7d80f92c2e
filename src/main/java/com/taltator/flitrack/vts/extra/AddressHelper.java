/*
 * Turns a latitude and longitude into one display string with the platform Geocoder, and falls
 * back to the caller's previous text. Its single method takes the first match, joins all of its
 * address lines, and returns oldLocation when the lookup throws, finds nothing, or yields no text.
 */
package com.taltator.flitrack.vts.extra;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
public final class AddressHelper {

    /**
     * The shared instance through which callers reach getAddressFromLocation.
     */
    public static final GeocoderHelper helper = new GeocoderHelper(null);

    public static final class GeocoderHelper {
        private GeocoderHelper() {
        }

        public GeocoderHelper(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Geocoder.getFromLocation is a blocking lookup, so this runs on and holds up the calling
         * thread.
         */
        public final String getAddressFromLocation(Context context, double lat, double lng, String oldLocation) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(oldLocation, "oldLocation");
            String s = oldLocation;
            try {
                StringBuilder addressBuilder = new StringBuilder();
                Geocoder geocoder = new Geocoder(context);
                List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
                if (addresses != null && addresses.size() > 0) {
                    Address address = addresses.get(0);
                    Intrinsics.checkNotNullExpressionValue(address, "addresses[0]");
                    int maxAddressLineIndex = address.getMaxAddressLineIndex();
                    if (0 <= maxAddressLineIndex) {
                        int index = 0;
                        while (true) {
                            addressBuilder.append(address.getAddressLine(index));
                            addressBuilder.append(" ");
                            if (index == maxAddressLineIndex) {
                                break;
                            }
                            index++;
                        }
                    }
                }
                // An empty builder means no usable address, so s keeps oldLocation. Any exception
                // above also returns oldLocation.
                if (!Intrinsics.areEqual(addressBuilder.toString(), "")) {
                    String sb = addressBuilder.toString();
                    Intrinsics.checkNotNullExpressionValue(sb, "addressBuilder.toString()");
                    s = sb;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return s;
        }
    }
}
