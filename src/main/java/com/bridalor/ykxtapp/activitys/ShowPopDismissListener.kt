/*
 * Stateless popup dismiss listener whose callback does nothing.
 */
package com.bridalor.ykxtapp.activitys

import android.widget.PopupWindow

object ShowPopDismissListener : PopupWindow.OnDismissListener{

    override fun onDismiss() {

    }

}
