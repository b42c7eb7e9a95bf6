/*
 * Shows a short toast-style dialog whose only text comes from the "title" argument, then calls
 * dismissAfter with 1000L. newInstance, called on any instance, returns a fresh fragment that
 * carries the title in its Bundle. Once the view exists, initData copies the title into the title
 * field and into toastTv.
 */
package com.bridalor.TVideos.fragments.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.fragments.dialog.BaseDialogFragment
import com.bridalor.ykxtapp.utils.ButtonUtils

class DoCardToastFragment (): BaseDialogFragment(), View.OnClickListener {
    var title=""
    override fun getContentView(): Int {
        return R.layout.dialog_toast_card_layout
    }

    public fun newInstance(title: String):DoCardToastFragment{
        var coursePopFragment= DoCardToastFragment()
        var bundle=Bundle()
        bundle.putString("title",title)
        coursePopFragment.arguments=bundle
        return coursePopFragment
    }
    override fun initView() {
    }

    override fun initListener() {
    }

    override fun initData() {
        if (arguments!=null){
            // If the key is absent, getString yields null and the "as String" cast throws.
            title=arguments!!.getString("title") as String
            view!!.findViewById<TextView>(R.id.toastTv).text=title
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
