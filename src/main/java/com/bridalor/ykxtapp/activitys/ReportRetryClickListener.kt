/*
 * Click handler that asks the report observer's activity to reload the report for the observer's
 * type.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View

class ReportRetryClickListener(private val observer: ReportObserver) :
    View.OnClickListener {
    override fun onClick(it: View) {
        observer.activity.getReport(observer.type)
    }
}
