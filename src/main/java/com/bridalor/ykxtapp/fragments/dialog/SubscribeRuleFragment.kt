/*
 * Shows a rule dialog whose title and body text come from the arguments bundle built by
 * newInstance. Tapping the outer layout dismisses it, while taps on the inner panel are caught and
 * do nothing.
 */
package com.bridalor.ykxtapp.fragments.dialog

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bridalor.ykxtapp.R

class SubscribeRuleFragment : BaseDialogFragment(), View.OnClickListener {
    override fun getContentView(): Int {
        return R.layout.dialog_subscribe_rule
    }

    fun newInstance(title: String, content: String): SubscribeRuleFragment {
        val baseSureAndCancelFragment = SubscribeRuleFragment()
        val bundle = Bundle()
        bundle.putString("title", title)
        bundle.putString("content", content)
        baseSureAndCancelFragment.arguments = bundle
        return baseSureAndCancelFragment
    }

    override fun initView() {
        if (arguments != null) {
            requireView().findViewById<TextView>(R.id.titleTv).text = arguments?.getString("title")
            // Content is applied only when it is present and non-empty; otherwise the text defined
            // in the layout stays visible.
            if (arguments?.getString("content") != null && arguments?.getString("content")!!.isNotEmpty()) {
                requireView().findViewById<TextView>(R.id.contentTv).text = arguments?.getString("content")
            }
        }
    }

    override fun initListener() {
        requireView().findViewById<RelativeLayout>(R.id.allLl).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.popLl).setOnClickListener(this)

    }

    override fun initData() {

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.allLl -> {
                dismiss()
            }
            // popLl is registered only so that its taps are consumed here and do nothing; only
            // allLl dismisses the dialog.
            R.id.popLl -> {
            }
        }
    }
}
