/*
 * Click handler for the course no-network state that reloads by calling getList on the observer's
 * fragment.
 */
package com.bridalor.ykxtapp.fragments

import android.view.View

class RetryCourseListener(private val observer: CourseListObserver) : View.OnClickListener {

    override fun onClick(view: View?) {
        observer.fragment.getList()
    }
}
