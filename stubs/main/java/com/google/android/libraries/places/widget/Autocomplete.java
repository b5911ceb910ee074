/*
 * Stand-in for the Google Places autocomplete picker (no served version fits the app).
 * IntentBuilder builds the request intent (ACTION_PICK_PLACE, with the display mode and the names
 * of the requested fields); whatever answers it hands the chosen place back in the result intent
 * as plain extras (EXTRA_PLACE_NAME, EXTRA_PLACE_LAT_LNG), or a failure as a Status
 * (EXTRA_STATUS). getPlaceFromIntent and getStatusFromIntent read those extras back.
 */
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

public final class Autocomplete {

    public static final String ACTION_PICK_PLACE = "com.google.android.libraries.places.widget.Autocomplete.PICK_PLACE";
    public static final String EXTRA_MODE = "places_mode";
    public static final String EXTRA_FIELDS = "places_fields";
    public static final String EXTRA_PLACE_NAME = "places_place_name";
    public static final String EXTRA_PLACE_LAT_LNG = "places_place_lat_lng";
    public static final String EXTRA_STATUS = "places_status";

    private Autocomplete() {
    }

    /**
     * The place handed back in a picker's result intent.
     */
    public static Place getPlaceFromIntent(Intent intent) {
        LatLng latLng = intent.getParcelableExtra(EXTRA_PLACE_LAT_LNG);
        return new Place(intent.getStringExtra(EXTRA_PLACE_NAME), latLng);
    }

    /**
     * The status handed back in a picker's result intent; without one, an error status.
     */
    public static Status getStatusFromIntent(Intent intent) {
        Status status = intent.getParcelableExtra(EXTRA_STATUS);
        return status != null ? status : new Status(CommonStatusCodes.ERROR, "No status in the result");
    }

    public static class IntentBuilder {

        private final AutocompleteActivityMode mMode;
        private final List<Place.Field> mFields;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            mMode = mode;
            mFields = fields;
        }

        public Intent build(Context context) {
            if (!Places.isInitialized()) {
                throw new IllegalStateException("Places must be initialized first");
            }
            String[] fieldNames = new String[mFields.size()];
            for (int i = 0; i < fieldNames.length; i++) {
                fieldNames[i] = mFields.get(i).name();
            }
            Intent intent = new Intent(ACTION_PICK_PLACE);
            intent.setPackage(context.getPackageName());
            intent.putExtra(EXTRA_MODE, mMode.name());
            intent.putExtra(EXTRA_FIELDS, fieldNames);
            return intent;
        }
    }
}
