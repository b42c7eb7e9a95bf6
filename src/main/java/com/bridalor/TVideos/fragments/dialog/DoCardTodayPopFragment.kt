/*
 * Shows a dialog for today's check-in with the continuous day count, then calls dismissAfter with
 * 2000L. newInstance, invoked on any instance, returns a new fragment holding the count as a
 * string under "continuousDay". initData writes it into continuousDayTv once the view exists. Taps
 * on allLl go through the double-click filter in onClick.
 */
package com.bridalor.TVideos.fragments.dialog

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.fragments.dialog.BaseDialogFragment
import com.bridalor.ykxtapp.utils.ButtonUtils

class DoCardTodayPopFragment (): BaseDialogFragment(), View.OnClickListener {

    override fun getContentView(): Int {
        return R.layout.dialog_do_card_finish
    }

    public fun newInstance(continuousDay: Int):DoCardTodayPopFragment{
        var coursePopFragment= DoCardTodayPopFragment()
        var bundle=Bundle()
        bundle.putString("continuousDay",continuousDay.toString())
        coursePopFragment.arguments=bundle
        return coursePopFragment
    }
    override fun initView() {
    }

    override fun initListener() {
        view!!.findViewById<LinearLayout>(R.id.allLl).setOnClickListener(this)
    }

    override fun initData() {
        if (arguments!=null){
            // The key must match the one written in newInstance. If it differs, getString returns
            // null and the cast throws.
            view!!.findViewById<TextView>(R.id.continuousDayTv).text=arguments!!.getString("continuousDay") as String
            dismissAfter(2000L)

        }

    }

    override fun onClick(v: View?) {
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }
        when(v?.id){
        }
    }

}
