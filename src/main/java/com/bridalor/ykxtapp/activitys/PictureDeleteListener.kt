/*
 * Removes the tapped picture from the activity's pictureList. If fewer than five entries remain
 * and there is no "addIv" entry, it appends one, so deleting from a full set of five photos brings
 * back the add slot before the adapter refreshes.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View

internal class PictureDeleteListener(private val adapter: PictureAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(it: View) {
        adapter.activity.pictureList!!.removeAt(position)
        if (adapter.activity.pictureList!!.size < 5) {
            var hasAdd = false
            for (i in adapter.activity.pictureList!!) {
                if (i == "addIv")
                    hasAdd = true
            }
            if (!hasAdd) {
                adapter.activity.pictureList!!.add("addIv")
            }
        }
        adapter.refresh(adapter.activity.pictureList)
    }
}
