/*
 * Handles the result of logging in to a CC replay. On success it opens RePlayActivity with the
 * teacher, relation id, title, exam type and sku given at construction. On failure it prints the
 * stack trace and shows the exception message. Both callbacks do their work inside runOnUiThread
 * on the fragment's activity, and both dismiss the fragment's customeDialog.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Intent

import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener
import com.bokecc.sdk.mobile.live.replay.pojo.Viewer
import com.bridalor.ykxtapp.activitys.RePlayActivity
import com.bridalor.ykxtapp.utils.ToastUtil

/**
 * CC回放登录回调
 * @param fragment 宿主
 * @param teacherId 老师 Id
 * @param isPublic 是否是公开课
 * @param relationId 回放标识
 * @param title class 名称
 *
 */
class LoginToCcReplayListener(
    private val fragment: MainFragment,
    private val teacherId: String,
    private val isPublic: Boolean,
    private val relationId: String,
    private val title: String,
    private val examType: String,
    private val skuId: String
) : DWLiveReplayLoginListener() {

    override fun onException(exception: DWLiveException) {
        // When the fragment has no activity, the block does not run, so the dialog is not
        // dismissed either.
        fragment.activity?.runOnUiThread {
            fragment.customeDialog?.dismiss()
            exception.printStackTrace()
            ToastUtil.showShort(fragment.activity, exception.message)
        }
    }

    override fun onLogin(templateInfo: TemplateInfo?, viewer: Viewer?) {
        fragment.activity?.runOnUiThread {
            // The public flag travels under the key isPublicClass, the same key the live login
            // listener uses.
            fragment.startActivity(
                Intent(fragment.activity, RePlayActivity::class.java).putExtra("teacherId", teacherId)
                    .putExtra("isPublicClass", isPublic).putExtra("relationId", relationId).putExtra("title", title)
                    .putExtra("examType", examType).putExtra("skuId", skuId)
            )
            fragment.customeDialog?.dismiss()
        }
    }
}
