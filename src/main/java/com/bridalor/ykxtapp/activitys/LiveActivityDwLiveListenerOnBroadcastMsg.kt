/*
 * Reacts to a broadcast message that contains jskt_startQueuing. It shows a dialog the user cannot
 * cancel, asking whether to join as a temporary interactive participant. Choosing the right button
 * calls userRobWheat, and the left button dismisses the dialog. Other messages are ignored.
 */
package com.bridalor.ykxtapp.activitys

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.fragments.dialog.BaseSureAndCancelTimerFragment
import com.bridalor.ykxtapp.fragments.dialog.OnDialogClickListener

class LiveActivityDwLiveListenerOnBroadcastMsg internal constructor(private var listener: LiveActivityDwLiveListener, private var message: String?) :
  Runnable {
  override fun run() {
    if (listener.activity!!.isFinishing) return
    if (message != null) {
      if (message!!.contains("jskt_startQueuing")) {
          // Skips when a queuing dialog is already visible, so repeated broadcasts do not stack
          // dialogs.
          if (listener.activity!!.startQueuingDialogFragment!= null && listener.activity!!.startQueuingDialogFragment!!.isVisible) return
        listener.activity!!.startQueuingDialogFragment = BaseSureAndCancelTimerFragment().newInstance("是否临时补位作为互动者？",
          "注：本次互动不占用正常互动机会", "", "暂不参与", "参与补位", R.color.color_ff999999, R.color.color_ff4e00,
          false, 10, 0)
        // Set before show so that back presses and outside taps cannot dismiss it, and the user
        // must pick a button.
        listener.activity!!.startQueuingDialogFragment!!.isCancelable = false
        listener.activity!!.startQueuingDialogFragment!!.setDialogListener(object : OnDialogClickListener{
          override fun onLeftClickListener() {
            listener.activity!!.startQueuingDialogFragment!!.dismiss()
          }

          override fun onRightClickListener() {
            listener.activity!!.userRobWheat()
          }

        })
        listener.activity!!.startQueuingDialogFragment!!.show(listener.activity!!.supportFragmentManager, "startQueuing")
      }
    }
  }

}
