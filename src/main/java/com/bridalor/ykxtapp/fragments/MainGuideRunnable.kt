package com.bridalor.ykxtapp.fragments

import java.lang.Runnable

/**
 * This may run off the main thread, so the consent check (getServiceInfo: the service popup, or
 * else the guide popup) is posted to the UI thread. The fragment must be attached.
 */
class MainGuideRunnable(val fragment: MainFragment): Runnable{
    override fun run() {
        fragment.activity!!.runOnUiThread {
            fragment.getServiceInfo()
        }
    }
}
