package com.bridalor.ykxtapp.activitys.task

/**
 * Runs on DoTaskActivity's UI thread once the permissions asked for on opening are granted. There
 * is nothing more to do then: recording starts from the start button.
 */
class PermissionGrantedRunnable : Runnable {
    override fun run() {
    }
}
