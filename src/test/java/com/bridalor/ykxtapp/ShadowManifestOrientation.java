package com.bridalor.ykxtapp;

import android.app.Activity;
import android.content.pm.PackageManager;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Host stand-in (Robolectric shadow), not app code. On a device an activity's requested orientation starts as its
 * manifest's android:screenOrientation; Robolectric's ShadowActivity starts it unspecified whatever the manifest says.
 * This one answers the manifest's value until the activity sets another, as a device does (the players read it).
 */
@Implements(Activity.class)
public class ShadowManifestOrientation extends ShadowActivity {
    private boolean requested;

    @Implementation
    @Override
    protected void setRequestedOrientation(int requestedOrientation) {
        requested = true;
        super.setRequestedOrientation(requestedOrientation);
    }

    @Implementation
    @Override
    protected int getRequestedOrientation() {
        if (requested || realActivity.getParent() != null) {
            return super.getRequestedOrientation();
        }
        try {
            return realActivity.getPackageManager().getActivityInfo(realActivity.getComponentName(), 0).screenOrientation;
        } catch (PackageManager.NameNotFoundException e) {
            return super.getRequestedOrientation();
        }
    }
}
