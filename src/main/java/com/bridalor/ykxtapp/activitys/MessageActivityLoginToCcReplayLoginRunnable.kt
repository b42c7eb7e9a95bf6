/*
 * Opens RePlayActivity and passes the owning listener's fields as extras, with isPublic under the
 * key isPublicClass. It then dismisses the loading dialog.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent

class MessageActivityLoginToCcReplayLoginRunnable(val owner: MessageActivityLoginToCcReplayListener) : Runnable {

    override fun run() {
        owner.activity.startActivity(Intent(owner.activity, RePlayActivity::class.java)
                .putExtra("teacherId", owner.teacherId)
                .putExtra("isPublicClass", owner.isPublic)
                .putExtra("relationId", owner.relationId)
                .putExtra("examType", owner.examType)
                .putExtra("title", owner.title)
                .putExtra("skuId", owner.skuId))
        // The dialog is closed after startActivity, which only queues the launch, so it stays up
        // until the new screen has been requested.
        owner.activity.customeDialog?.dismiss()
    }

}
