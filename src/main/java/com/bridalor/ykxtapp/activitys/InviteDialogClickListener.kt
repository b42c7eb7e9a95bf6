/*
 * Maps the invite dialog's buttons to the co-host manager: left refuses and right accepts, each
 * with its own result callback.
 */
package com.bridalor.ykxtapp.activitys

import com.bridalor.ykxtapp.fragments.dialog.OnDialogClickListener

/**
 * 选择接受还是拒绝邀请
 */
internal class InviteDialogClickListener(val runnable: InviteRunnable) : OnDialogClickListener {
    override fun onLeftClickListener() {
        runnable.listener.activity.mCCBarLeyManager?.refuseTeacherInvite(RefuseInviteCallBack(this))
        // inviteDialogFragment must already be set, which InviteRunnable does before it shows the
        // dialog.
        runnable.listener.activity.inviteDialogFragment!!.dismiss()
    }

    override fun onRightClickListener() {
        runnable.listener.activity.mCCBarLeyManager?.acceptTeacherInvite(AcceptInviteCallBack(this))
        runnable.listener.activity.inviteDialogFragment!!.dismiss()

    }


}
