/*
 * Holds the app's JPush message permission name as a string constant.
 */
package com.bridalor.ykxtapp;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.bridalor.ykxtapp.permission.JPUSH_MESSAGE";
    }
}
