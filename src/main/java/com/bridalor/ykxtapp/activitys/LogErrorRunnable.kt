/*
 * Writes the given message to the error log under the tag "CC" when run.
 */
package com.bridalor.ykxtapp.activitys

import android.util.Log

class LogErrorRunnable(private val errMsg: String) : Runnable{
    override fun run() {
        Log.e("CC", errMsg)
    }
}
