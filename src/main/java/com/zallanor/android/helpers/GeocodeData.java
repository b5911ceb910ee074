/*
 * Reverse-geocodes one latitude/longitude pair in the constructor and keeps four parts of the
 * first match for the getters to return. Geocoder.getFromLocation is synchronous, so building an
 * instance can block the calling thread. An IOException or IllegalArgumentException is logged, and
 * the object is still built with every part left null.
 */
package com.zallanor.android.helpers;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Address parts of a point, looked up once with the platform Geocoder when built. Each part is
 * null when the geocoder has none.
 */
public class GeocodeData {

    private static final String TAG = GeocodeData.class.getSimpleName();

    private String cityName;
    private String stateName;
    private String countryName;
    private String zipCode;

    public GeocodeData(Context context, double latitude, double longitude) {
        try {
            // Asks for at most one result, so only the best match is read.
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                cityName = address.getLocality();
                stateName = address.getAdminArea();
                countryName = address.getCountryName();
                zipCode = address.getPostalCode();
            }
        } catch (IOException | IllegalArgumentException e) {
            // GroupQueueLog writes only in debug builds, so in other builds this failure leaves no
            // trace.
            GroupQueueLog.e(TAG, "Geocoder failed: " + e.getMessage());
        }
    }

    public String getCityName() {
        return cityName;
    }

    public String getStateName() {
        return stateName;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getZipCode() {
        return zipCode;
    }
}
