/*
 * Builds a two-button confirm dialog. Its title, body, tip, button labels, button colours and
 * single-button mode are carried in the fragment's arguments Bundle. newInstance packs these
 * values into a fresh instance, and initView reads them back into the dialog_normal layout.
 * initListener sends both button clicks to onClick, which passes them to whatever
 * OnDialogClickListener was given through setDialogListener.
 */
package com.bridalor.ykxtapp.fragments.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.utils.ToolUtils

class BaseSureAndCancelFragment : BaseDialogFragment(), View.OnClickListener {
    override fun getContentView(): Int = R.layout.dialog_normal
    /**
     * The listener is kept only in this field, not in the arguments Bundle, and while it is null
     * the button clicks do nothing.
     */
    private var onDialogClickListener: OnDialogClickListener? = null

    /**
     * This is called on an existing instance but returns a new one, leaving the receiver
     * untouched. leftColor and rightColor must be colour resource ids, because initView passes
     * them to ContextCompat.getColor rather than using them as ARGB values.
     */
    fun newInstance(title: String, content: String, tipsTv: String, leftStr: String, rightStr: String,
            leftColor: Int, rightColor: Int, onlyLeft: Boolean): BaseSureAndCancelFragment {
        val baseSureAndCancelDialog = BaseSureAndCancelFragment()
        val bundle = Bundle()
        bundle.putString("title", title)
        bundle.putString("content", content)
        bundle.putString("tipsTv", tipsTv)
        bundle.putString("leftStr", leftStr)
        bundle.putString("rightStr", rightStr)
        bundle.putInt("leftColor", leftColor)
        bundle.putInt("rightColor", rightColor)
        bundle.putBoolean("onlyLeft", onlyLeft)
        baseSureAndCancelDialog.arguments = bundle
        return baseSureAndCancelDialog
    }

    override fun initView() {
        if (arguments != null) {
            // Only the title goes through ToolUtils.fromHtml; every other string is set as plain
            // text.
            requireView().findViewById<TextView>(R.id.titleTv).text = ToolUtils.fromHtml(arguments?.getString("title"))
            // Content and tip are shown only when present and non-empty; otherwise these views
            // keep the visibility the layout gives them.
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

            // The default of 0 is not a colour resource, so ContextCompat.getColor would throw if
            // the key were missing; newInstance always writes it.
            requireView().findViewById<TextView>(R.id.leftTv).setTextColor(ContextCompat.getColor(requireActivity(), arguments!!.getInt("leftColor", 0)))
            requireView().findViewById<TextView>(R.id.rightTv).setTextColor(ContextCompat.getColor(requireActivity(), arguments!!.getInt("rightColor", 0)))
            // onlyLeft hides the right button together with its divider line, leaving only the
            // left action.
            if (arguments!!.getBoolean("onlyLeft", false)) {
                requireView().findViewById<TextView>(R.id.rightTv).visibility = View.GONE
                requireView().findViewById<View>(R.id.lineView).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.rightTv).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.lineView).visibility = View.VISIBLE
            }
        }
    }

    override fun initListener() {
        requireView().findViewById<TextView>(R.id.leftTv).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.rightTv).setOnClickListener(this)
    }

    override fun initData() {

    }

    /**
     * Nothing here dismisses the dialog, so closing it is up to the listener's callbacks.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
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
