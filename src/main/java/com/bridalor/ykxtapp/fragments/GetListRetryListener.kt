/*
 * Handles a retry click by reloading the course list through the observer's fragment.
 */
package com.bridalor.ykxtapp.fragments

import android.view.View

internal class GetListRetryListener(private val observer: GetListObserver) : View.OnClickListener {
    override fun onClick(view: View?) {
        observer.fragment.getList()
    }
}
