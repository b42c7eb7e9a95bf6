/*
 * Stateless click handler that navigates through ARouter to /app/home/SystemClassActivity, so one
 * shared object can serve every view.
 */
package com.bridalor.ykxtapp.fragments

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

internal object CourseFragmentGetListOnFailClickListener : View.OnClickListener {
    override fun onClick(it: View) {
        //去报课
        ARouter.getInstance().build("/app/home/SystemClassActivity").navigation()
    }
}
