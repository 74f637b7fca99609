/*
 * STAND-IN for the Google Places SDK's entry point (see README.md): Google Play services is a host program this
 * machine lacks, and no served Places release has initialize(Context, String). It only holds the key.
 */
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {
    private static String apiKey;

    private Places() {
    }

    /** Holds the key; a null or empty key leaves Places uninitialised, as the real SDK refuses it. */
    public static void initialize(Context context, String key) {
        apiKey = key;
    }

    public static boolean isInitialized() {
        return apiKey != null && !apiKey.isEmpty();
    }
}
