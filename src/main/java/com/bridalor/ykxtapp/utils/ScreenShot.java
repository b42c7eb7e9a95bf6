/*
 * Declares an empty class with no fields or methods.
 */
package com.bridalor.ykxtapp.utils;

public class ScreenShot {

}
