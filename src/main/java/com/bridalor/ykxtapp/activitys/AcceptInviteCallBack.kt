/*
 * Handles the reply to accepting a teacher's co-host invite. On success it shows the rtcLl layout,
 * and on failure it shows the error text as a toast.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View
import android.widget.LinearLayout
import com.example.ccbarleylibrary.CCBarLeyCallBack
import com.bridalor.ykxtapp.R

/**
 * 接受邀请的回调
 */
internal class AcceptInviteCallBack(val clickListener: InviteDialogClickListener) : CCBarLeyCallBack<Void>{
    /**
     * View changes go through runOnUiThread, so they run on the main thread whatever thread
     * delivers this callback.
     */
    override fun onSuccess(aVoid: Void?) {
        clickListener.runnable.listener.activity.runOnUiThread(Runnable {
            val rtcLl: LinearLayout = clickListener.runnable.listener.activity.findViewById(R.id.rtcLl)
            rtcLl.visibility = View.VISIBLE
        })
    }

    override fun onFailure(err: String?) {
        clickListener.runnable.listener.activity.runOnUiThread(Runnable { err?.let { clickListener.runnable.listener.activity.toast(it)
        } })

    }
}
