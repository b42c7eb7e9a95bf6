/*
 * Shows a check-in result dialog with the cumulative and continuous day counts, then calls
 * dismissAfter with 1000L. A caller gets it from newInstance, which puts both counts as strings
 * into a new fragment's Bundle. initData reads them back once the view exists. Taps on allLl go
 * through the double-click filter in onClick.
 */
package com.bridalor.TVideos.fragments.dialog

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.fragments.dialog.BaseDialogFragment
import com.bridalor.ykxtapp.utils.ButtonUtils

class DoCardPopFragment (): BaseDialogFragment(), View.OnClickListener {
    override fun getContentView(): Int {
        return R.layout.dialog_do_card
    }

    /**
     * This is an instance method, so the caller needs some instance, and it returns a new fragment
     * rather than the receiver. The counts are stored with toString, so initData must read them
     * with getString.
     */
    public fun newInstance(continuousDay: Int,cumulativeDay: Int):DoCardPopFragment{
        var coursePopFragment= DoCardPopFragment()
        var bundle=Bundle()
        bundle.putString("continuousDay",continuousDay.toString())
        bundle.putString("cumulativeDay",cumulativeDay.toString())
        coursePopFragment.arguments=bundle
        return coursePopFragment
    }
    override fun initView() {
    }

    override fun initListener() {
        // view!! throws unless the fragment's view already exists, so this may run only after the
        // view is created.
        view!!.findViewById<LinearLayout>(R.id.allLl).setOnClickListener(this)
    }

    override fun initData() {
        if (arguments!=null){
            view!!.findViewById<TextView>(R.id.cumulativeDayTv).text=arguments!!.getString("cumulativeDay") as String
            view!!.findViewById<TextView>(R.id.continuousDayTv).text=arguments!!.getString("continuousDay") as String
            dismissAfter(1000L)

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
