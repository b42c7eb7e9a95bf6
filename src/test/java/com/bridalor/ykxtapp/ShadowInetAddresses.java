package com.bridalor.ykxtapp;

import android.net.InetAddresses;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host stand-in (Robolectric shadow), not app code. Under Robolectric, InetAddresses.isNumericAddress
 * looks the name up, so a host name such as "localhost" counts as numeric, where a device says no.
 * The OSS SDK asks it of its endpoint (the server stand-in's "localhost"); this gives a device's
 * answer: only a literal IPv4 or IPv6 address is numeric.
 */
@Implements(InetAddresses.class)
public class ShadowInetAddresses {

    @Implementation
    protected static boolean isNumericAddress(String address) {
        return address.matches("\\d{1,3}(\\.\\d{1,3}){3}") || (address.contains(":") && address.matches("[0-9A-Fa-f:.]+"));
    }
}
