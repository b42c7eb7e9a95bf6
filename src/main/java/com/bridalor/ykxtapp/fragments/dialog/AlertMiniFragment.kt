/*
 * Shows a fixed dialog that takes no arguments; its only action is leftTv, which dismisses it, and
 * initView and initData do nothing.
 */
package com.bridalor.ykxtapp.fragments.dialog

import android.view.View
import android.widget.TextView

import com.bridalor.ykxtapp.R

class AlertMiniFragment:BaseDialogFragment(),View.OnClickListener {
    override fun getContentView(): Int = R.layout.dialog_alert_mini
    /**
     * This is a member function, so it needs an existing instance, and it returns a new fragment
     * with no arguments.
     */
    fun newInstance(): AlertMiniFragment {
        val baseSureAndCancelFragment = AlertMiniFragment()
        return baseSureAndCancelFragment
    }

    override fun initView() {
    }

    override fun initListener() {
        view!!.findViewById<TextView>(R.id.leftTv).setOnClickListener(this)
    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.leftTv->{
                dismiss()
            }
        }
    }
}
