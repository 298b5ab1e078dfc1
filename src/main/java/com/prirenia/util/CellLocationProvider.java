package com.prirenia.util;

import android.content.Context;

import com.prirenia.beans.MyLocation;

/**
 * Cell-based location; no cell location service is known to the SDK, so it gives an empty location,
 * which geocodes to an empty address like any failed lookup.
 */
public class CellLocationProvider implements LocationProvider {
    final Context context;

    public CellLocationProvider(Context context) {
        this.context = context;
    }

    @Override
    public MyLocation getLocation() {
        return new MyLocation();
    }
}
