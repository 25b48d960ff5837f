/*
 * Stand-in for Play services' availability check (com.google.android.gms.common.GoogleApiAvailability).
 * It answers SUCCESS unless a test sets another code.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GoogleApiAvailability {
    private static GoogleApiAvailability instance;
    private int availability = ConnectionResult.SUCCESS;

    public static GoogleApiAvailability getInstance() {
        if (instance == null) {
            instance = new GoogleApiAvailability();
        }
        return instance;
    }

    public void setAvailability(int code) {
        availability = code;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        // Ignores the context and returns the set code; the real method checks the device.
        return availability;
    }

    public boolean isUserResolvableError(int code) {
        return code == ConnectionResult.SERVICE_MISSING
                || code == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
                || code == ConnectionResult.SERVICE_DISABLED;
    }

    public Dialog getErrorDialog(Activity activity, int code, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services are not available (" + code + ")")
                .create();
    }
}
