/*
 * Shows the same confirm dialog as the plain version, plus a countdown in the tip line that fires
 * the left button when it runs out. newInstance packs texts, colours, single-button mode, the
 * start count and type into the arguments Bundle. initView fills the layout, stores timer and type
 * in fields, and posts the first tick. The handler then lowers timer once per second until it
 * reaches zero and clicks the left button. A button click, onDestroy or onDismiss removes the
 * pending tick, so the countdown stops once the user answers or the dialog goes away.
 */
package com.bridalor.ykxtapp.fragments.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bridalor.ykxtapp.R

class BaseSureAndCancelTimerFragment : BaseDialogFragment(), View.OnClickListener {
    override fun getContentView(): Int = R.layout.dialog_normal
    private var onDialogClickListener: OnDialogClickListener? = null
    /**
     * Holds the seconds left; initView sets it from the arguments and the handler lowers it on
     * each tick.
     */
    var timer: Long = 0
    var type: Int = 0
    fun newInstance(title: String, content: String, tipsTv: String, leftStr: String, rightStr: String,
            leftColor: Int, rightColor: Int, onlyLeft: Boolean, timer: Long, type: Int): BaseSureAndCancelTimerFragment {
        val baseSureAndCancelDialog = BaseSureAndCancelTimerFragment()
        val bundle = Bundle()
        bundle.putString("title", title)
        bundle.putString("content", content)
        bundle.putString("tipsTv", tipsTv)
        bundle.putString("leftStr", leftStr)
        bundle.putString("rightStr", rightStr)
        bundle.putInt("leftColor", leftColor)
        bundle.putInt("rightColor", rightColor)
        bundle.putBoolean("onlyLeft", onlyLeft)
        bundle.putLong("timer", timer)
        bundle.putInt("type", type)
        baseSureAndCancelDialog.arguments = bundle
        return baseSureAndCancelDialog
    }

    override fun initView() {
        if (arguments != null) {
            requireView().findViewById<TextView>(R.id.titleTv).text = arguments?.getString("title")
            if (arguments?.getString("content") != null) {
                if (arguments?.getString("content")!!.isNotEmpty()) {
                    requireView().findViewById<TextView>(R.id.contentTv).text = arguments?.getString("content")
                    requireView().findViewById<TextView>(R.id.contentTv).visibility = View.VISIBLE
                }
            }
            if (arguments?.getString("tipsTv") != null) {
                if (arguments?.getString("tipsTv")!!.isNotEmpty()) {
                    requireView().findViewById<TextView>(R.id.tipsTv).text = arguments?.getString("tipsTv")
                    requireView().findViewById<TextView>(R.id.tipsTv).visibility = View.VISIBLE
                }
            }
            requireView().findViewById<TextView>(R.id.leftTv).text = arguments?.getString("leftStr")
            requireView().findViewById<TextView>(R.id.rightTv).text = arguments?.getString("rightStr")

            requireView().findViewById<TextView>(R.id.leftTv).setTextColor(ContextCompat.getColor(requireActivity(), arguments!!.getInt("leftColor", 0)))
            requireView().findViewById<TextView>(R.id.rightTv).setTextColor(ContextCompat.getColor(requireActivity(), arguments!!.getInt("rightColor", 0)))
            if (arguments!!.getBoolean("onlyLeft", false)) {
                requireView().findViewById<TextView>(R.id.rightTv).visibility = View.GONE
                requireView().findViewById<View>(R.id.lineView).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.rightTv).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.lineView).visibility = View.VISIBLE
            }
            arguments!!.getLong("timer", 0)
            timer = arguments!!.getLong("timer", 0)
            // The countdown text replaces any tip text set just above and forces the tip view
            // visible; for example, timer 5 shows "5s".
            requireView().findViewById<TextView>(R.id.tipsTv).text = "${timer}s"
            requireView().findViewById<TextView>(R.id.tipsTv).visibility = View.VISIBLE
            // Posts the first tick one second later; message what 1 is the only code the handler
            // acts on.
            handler.sendEmptyMessageDelayed(1, 1000)
            type = arguments!!.getInt("type", 0)
        }
    }

    override fun initListener() {
        requireView().findViewById<TextView>(R.id.leftTv).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.rightTv).setOnClickListener(this)
    }

    override fun initData() {

    }

    /**
     * Removing message 1 before notifying means the countdown cannot fire the left button after a
     * choice is made, and this includes the automatic performClick from the handler.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.leftTv -> {
                handler.removeMessages(1)
                onDialogClickListener?.onLeftClickListener()
            }
            R.id.rightTv -> {
                handler.removeMessages(1)
                onDialogClickListener?.onRightClickListener()
            }
        }
    }

    // Counts down once per second; when the time is up, the left button is clicked
    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler() {
        // Trace with timer 2: "2s" at start, "1s" after one second, "0s" after two, and the left
        // click after three. So the automatic click comes about timer plus one seconds after
        // initView, and a start value of 0 or less clicks after one second.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    if (timer > 0) {
                        timer--
                        requireView().findViewById<TextView>(R.id.tipsTv).text = "${timer.toString()}s"
                        sendEmptyMessageDelayed(1, 1000)
                    } else {
                        // performClick goes through onClick, which removes any further ticks and
                        // calls onLeftClickListener.
                        requireView().findViewById<TextView>(R.id.leftTv).performClick()
                    }
                }
            }
        }
    }

    /**
     * The listener should be set before the countdown ends, or the automatic left click reaches no
     * listener.
     */
    fun setDialogListener(onDialogClickListener: OnDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener
    }

    /**
     * Without this removal, a late tick would call requireView after the view is gone, which
     * throws IllegalStateException.
     */
    override fun onDestroy() {
        handler.removeMessages(1)
        super.onDestroy()
    }

    /**
     * Dismissing also stops the countdown, so a closed dialog cannot later fire the left button.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        handler.removeMessages(1)
    }
}
