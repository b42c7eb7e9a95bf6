/*
 * Click handler for the meeting no-network state that reloads by calling getList on the observer's
 * fragment.
 */
package com.bridalor.ykxtapp.fragments

import android.view.View

class RetryMeetListener(private val observer: MeetListObserver) : View.OnClickListener {

    override fun onClick(view: View?) {
        observer.fragment.getList()
    }
}
