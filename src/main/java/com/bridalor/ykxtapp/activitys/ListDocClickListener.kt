/*
 * Handles a tap on a special-class list item: unless ButtonUtils reports a fast repeated tap, it
 * asks the adapter's activity to list the documents for the item's id.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View

import com.bridalor.ykxtapp.entity.RespSpecialClassBean
import com.bridalor.ykxtapp.utils.ButtonUtils

internal class ListDocClickListener(
    private val outer: SpecialClassAdapter,
    private val model: RespSpecialClassBean.DataBean?
) : View.OnClickListener {
    override fun onClick(it: View) {
        if (ButtonUtils.isFastDoubleClick()) return
        outer.activity.listLesperiodDocByLesperiodId(model!!.id)
    }
}
