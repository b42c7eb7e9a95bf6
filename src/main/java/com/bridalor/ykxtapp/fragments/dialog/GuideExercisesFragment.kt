/*
 * Shows a guide dialog that the user can't close by touching outside it or by pressing back. It
 * goes away either when goIv is tapped or through the base class's dismissAfter, which initData
 * calls with 5000.
 */
package com.bridalor.ykxtapp.fragments.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.utils.ButtonUtils
import kotlinx.android.synthetic.main.pop_guide_exercises.*

class GuideExercisesFragment : BaseDialogFragment(),
    View.OnClickListener {

    override fun getContentView(): Int {
        return R.layout.pop_guide_exercises
    }

    fun newInstance(): GuideExercisesFragment {
        var coursePopFragment =
            GuideExercisesFragment()
        val bundle = Bundle()
        coursePopFragment.arguments = bundle
        return coursePopFragment
    }

    override fun initView() {
        // Both outside touches and cancellation are turned off, so together with the key listener
        // the only ways out are goIv and dismissAfter.
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
    }

    override fun initListener() {
        goIv.setOnClickListener(this)

        // Swallow the back key so the guide can't be dismissed with it
        dialog!!.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK
        })
    }


    override fun initData() {
        dismissAfter(5000)
    }

    override fun onClick(v: View?) {
        // ButtonUtils.isFastDoubleClick drops rapid repeat taps before the dismiss can run twice.
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }
        when (v?.getId()) {
            R.id.goIv -> {
                dismiss()
            }
        }
    }
}
