/*
 * Success handler for hands-up that does nothing when run.
 */
package com.bridalor.ykxtapp.activitys

internal object HandsUpSuccessTask : Runnable {
    override fun run() {

    }
}
