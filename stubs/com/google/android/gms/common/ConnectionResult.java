// Stand-in for Google Play services' ConnectionResult: the sign-in service is not part of this project.
// A result is a success or a failure; a failure never has a resolution.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public class ConnectionResult {
    private final boolean success;

    public ConnectionResult(boolean success) { this.success = success; }

    public boolean isSuccess() { return success; }

    public boolean hasResolution() { return false; }

    public void startResolutionForResult(Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        throw new IntentSender.SendIntentException("no resolution");
    }

    @Override
    public String toString() { return success ? "SUCCESS" : "FAILED"; }
}
