/*
 * Opens SayDetailActivity through ARouter, passing the record's type and id.
 */
package com.bridalor.ykxtapp.fragments

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.entity.RespJsContentRecordBean

class SayLessonDetailClickListener(model: RespJsContentRecordBean) : View.OnClickListener {
    private val model = model

    override fun onClick(v: View?) {
        // Only types "1" and "3" navigate; any other type makes the click do nothing.
        if (model.type == "1" || model.type=="3") {
            ARouter.getInstance().build("/app/say/SayDetailActivity")
                .withString("type", model.type).withString("id", model.id).navigation()
        }
    }
}
