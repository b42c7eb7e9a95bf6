/*
 * Handles the result of logging in to a CC live room. On success it opens LiveActivity with the
 * ids and flags given at construction. On failure it shows the error message as a toast. Both
 * paths dismiss the host fragment's customeDialog, so the dialog closes whichever way the login
 * ends.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Intent

import com.bokecc.sdk.mobile.live.DWLiveLoginListener
import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.PublishInfo
import com.bokecc.sdk.mobile.live.pojo.RoomInfo
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo
import com.bokecc.sdk.mobile.live.pojo.Viewer
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.activitys.LiveActivity
import com.bridalor.ykxtapp.utils.ToastUtil

/**
 * CC直播登录回调
 *
 * @param fragment 宿主
 * @param teacherId 老师Id
 * @param roomId 直播间id
 * @param isMiniClass 是否是小班课
 * @param isPublic 是否是公开课
 */
class LoginToCcLiveListener(
    private val fragment: MainFragment,
    private val teacherId: String,
    private val roomId: String,
    private val userId: String,
    private val lesperiodId: String,
    private val isMiniClass: Boolean,
    private val isPublic: Boolean,
    private val skuId: String
) : DWLiveLoginListener {

    //登陆成功
    override fun onLogin(templateInfo: TemplateInfo, viewer: Viewer, roomInfo: RoomInfo, publishInfo: PublishInfo) {
        // If the fragment is no longer attached to an activity, nothing is started and the dialog
        // is not dismissed.
        val activity = fragment.activity ?: return
        // The public-course flag is sent under the key isPublicClass, while every other extra uses
        // its field name as its key.
        fragment.startActivity(
            Intent(activity, LiveActivity::class.java).putExtra("teacherId", teacherId)
                .putExtra("roomId", roomId).putExtra("userId", userId).putExtra("lesperiodId", lesperiodId)
                .putExtra("isMiniClass", isMiniClass).putExtra("isPublicClass", isPublic).putExtra("skuId", skuId)
        )
        fragment.customeDialog?.dismiss()
    }

    override fun onException(e: DWLiveException) {
        // The dismissal and the toast run on the UI thread; when the fragment has no activity, the
        // whole block is skipped.
        fragment.activity?.runOnUiThread {
            fragment.customeDialog?.dismiss()
            ToastUtil.showShort(App.instance, e.localizedMessage)
        }
    }
}
