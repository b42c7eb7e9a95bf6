package com.bridalor.ykxtapp;

import android.Manifest;
import android.app.Application;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

/**
 * Host stand-in (Robolectric shadow), not app code. A device grants the normal permissions that the manifest asks for
 * (INTERNET, ACCESS_NETWORK_STATE) when the app is installed, and never asks for them; Robolectric grants none, so the
 * downloader (Aria), which checks them, started no download. This one grants them as the application starts.
 */
@Implements(Application.class)
public class ShadowInstallPermissions extends ShadowApplication {

    @Implementation
    protected void onCreate() {
        grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
    }
}
