/*
 * Opens SayDetailActivity through ARouter with the record's type and id, but only when the type is
 * "3"; clicks on records of any other type are ignored.
 */
package com.bridalor.ykxtapp.fragments

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.entity.RespJsContentRecordBean

class SayLessonDetailTypeThreeClickListener(model: RespJsContentRecordBean) : View.OnClickListener {
    private val model = model

    override fun onClick(v: View?) {
        if (model.type == "3") {
            ARouter.getInstance().build("/app/say/SayDetailActivity")
                .withString("type", model.type).withString("id", model.id).navigation()
        }
    }
}
