/*
 * Shows a reminder dialog that turns a raw timestamp argument into a short month-day-time text,
 * colours it with an HTML font tag, and then calls dismissAfter with 3000L. newInstance, called on
 * any instance, returns a new fragment that carries the time string. initData parses that string
 * once the view exists.
 */
package com.bridalor.TVideos.fragments.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.fragments.dialog.BaseDialogFragment
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.ToolUtils

import java.text.SimpleDateFormat

class PublicToastFragment (): BaseDialogFragment(), View.OnClickListener {
    var time=""
    override fun getContentView(): Int {
        return R.layout.dialog_public_toast_layout
    }

    public fun newInstance(time: String):PublicToastFragment{
        var publicToastFragment= PublicToastFragment()
        var bundle=Bundle()
        bundle.putString("time",time)
        publicToastFragment.arguments=bundle
        return publicToastFragment
    }
    override fun initView() {
    }

    override fun initListener() {
    }

    override fun initData() {
        if (arguments!=null){
            time=arguments!!.getString("time") as String
            // The argument must match yyyy-MM-dd HH:mm:ss, or parse throws ParseException. Year
            // and seconds are dropped in the shown MM月dd日 HH:mm form. The result sits inside a
            // font tag that ToolUtils.fromHtml turns into styled text.
            view!!.findViewById<TextView>(R.id.contentTv).text= ToolUtils.fromHtml("请于<font color='#f86734'>${
                SimpleDateFormat("MM月dd日 HH:mm").format(SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(
                    time
                ))
            }</font>准时参加！")
            dismissAfter(3000L)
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
