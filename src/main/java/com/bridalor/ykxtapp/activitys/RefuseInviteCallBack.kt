/*
 * Handles the reply to refusing an invite. Success needs no action, and a non-null error message
 * is shown as a toast on the UI thread.
 */
package com.bridalor.ykxtapp.activitys

import com.example.ccbarleylibrary.CCBarLeyCallBack

/**
 * 拒绝邀请的回调
 */
internal class RefuseInviteCallBack(val clickListener: InviteDialogClickListener) : CCBarLeyCallBack<Void>{
    override fun onSuccess(aVoid: Void?) {
    }

    override fun onFailure(err: String?) {
        clickListener.runnable.listener.activity.runOnUiThread(Runnable { err?.let { clickListener.runnable.listener.activity.toast(it)
        }})
    }
}
