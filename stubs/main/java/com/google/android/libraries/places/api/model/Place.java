/*
 * Stand-in for the Google Places place model (no served version fits the app): the fields the app
 * asks for and the two values it reads, the place name and its coordinates.
 */
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public final class Place {

    /**
     * Place data a caller can ask the picker for.
     */
    public enum Field {
        ID,
        NAME,
        LAT_LNG,
        ADDRESS
    }

    private final String mName;
    private final LatLng mLatLng;

    public Place(String name, LatLng latLng) {
        mName = name;
        mLatLng = latLng;
    }

    public String getName() {
        return mName;
    }

    public LatLng getLatLng() {
        return mLatLng;
    }
}
