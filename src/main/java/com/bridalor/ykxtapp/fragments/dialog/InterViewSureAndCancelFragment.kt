/*
 * Shows a confirm dialog with a title, optional content and optional tips, all taken from
 * arguments that newInstance stores under "title", "content" and "tipsTv". Each text is passed
 * through ToolUtils.fromHtml. Taps on the left and right buttons are forwarded to an
 * OnDialogClickListener set with setDialogListener. The dialog does not dismiss itself, so the
 * listener decides what happens next.
 */
package com.bridalor.ykxtapp.fragments.dialog

import android.os.Bundle
import android.view.View
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.utils.ToolUtils
import kotlinx.android.synthetic.main.dialog_interview_normal.*

class InterViewSureAndCancelFragment : BaseDialogFragment(),
    View.OnClickListener {

    // Stays null until setDialogListener is called. Clicks made before then do nothing, because of
    // the safe calls in onClick.
    private var onDialogClickListener: OnDialogClickListener? = null

    override fun getContentView(): Int {
        return R.layout.dialog_interview_normal
    }

    fun newInstance(title: String, content: String, tipsTv: String): InterViewSureAndCancelFragment {
        var fragment = InterViewSureAndCancelFragment()
        val bundle = Bundle()
        bundle.putString("title", title)
        bundle.putString("content", content)
        bundle.putString("tipsTv", tipsTv)
        fragment.arguments = bundle
        return fragment
    }

    override fun initView() {
        if (arguments != null) {
            titleTv.text = ToolUtils.fromHtml(arguments?.getString("title"))
            // An empty or missing content string leaves contentTv with whatever text the layout
            // gives it.
            if (arguments?.getString("content") != null && arguments?.getString("content")!!.length > 0) {
                contentTv.text = ToolUtils.fromHtml(arguments?.getString("content"))
            }
            // tipsTv is shown only when a non-empty tips string was passed. Otherwise it keeps its
            // visibility from the layout.
            if (arguments?.getString("tipsTv") != null && arguments?.getString("tipsTv")!!.length > 0) {
                tipsTv.text = ToolUtils.fromHtml(arguments?.getString("tipsTv"))
                tipsTv.visibility= View.VISIBLE
            }

        }
    }

    override fun initListener() {
        leftTv.setOnClickListener(this)
        rightTv.setOnClickListener(this)
    }


    override fun initData() {

    }

    override fun onClick(v: View?) {
        when (v?.getId()) {
            R.id.leftTv -> {
                onDialogClickListener?.onLeftClickListener()
            }
            R.id.rightTv -> {
                onDialogClickListener?.onRightClickListener()
            }
        }
    }

    fun setDialogListener(onDialogClickListener: OnDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener
    }
}
