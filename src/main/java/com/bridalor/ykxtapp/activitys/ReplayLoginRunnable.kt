/*
 * After a successful replay login, opens RePlayActivity with the listener's teacher ID, title,
 * relation ID and skuId as extras, then dismisses the dialog.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent

class ReplayLoginRunnable(private val listener: ReplayLoginListener) : Runnable {
    override fun run() {
        listener.activity.startActivity(Intent(listener.activity, RePlayActivity::class.java).putExtra("teacherId", listener.teacherId).putExtra("title",listener.title).putExtra("relationId",listener.relationId).putExtra("skuId",listener.skuId))
        listener.activity.customeDialog?.dismiss()
    }

}
