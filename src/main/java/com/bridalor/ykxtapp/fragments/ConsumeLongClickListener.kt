/*
 * Long-click handler that returns true, so every long press counts as consumed.
 */
package com.bridalor.ykxtapp.fragments

import android.view.View

internal object ConsumeLongClickListener: View.OnLongClickListener {
    override fun onLongClick(it:android.view.View):Boolean {
        return true
    }
}
