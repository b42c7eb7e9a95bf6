/*
 * Stateless click handler that opens the /app/home/SystemClassActivity route through ARouter, with
 * the same body as the fail-case listener.
 */
package com.bridalor.ykxtapp.fragments

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

internal object CourseFragmentGetListOnSuccessClickListener : View.OnClickListener {
    override fun onClick(it: View) {
        //去报课
        ARouter.getInstance().build("/app/home/SystemClassActivity").navigation()
    }
}
