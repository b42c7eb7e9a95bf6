/*
 * Handles taps on a public-course list item. It drops rapid repeat taps, logs an analytics event
 * with the item's name and id, and sends visitors with no logged-in user to SMS login. Otherwise
 * it chooses an action from the text currently shown in the item's orderTv view: book the course,
 * show a dialog with the begin period, or book if needed and then load the lesson period. Item
 * data comes both from parent.fragment.publicList at position and from the model passed in.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.bridalor.TVideos.fragments.dialog.PublicToastFragment
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.SmsLoginActivity
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.PublicCourseBean
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.ToastUtil
import com.umeng.analytics.MobclickAgent
import java.util.HashMap

class PublicCourseClickListener internal constructor(
    internal val parent: MainPublicCourseAdapter,
    private val position: Int,
    val holder: SmartViewHolder?,
    private val model: PublicCourseBean.DataBean?,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // When isFastDoubleClick reports a repeat for this id within the 3000 window, the tap is
        // ignored before any logging or navigation.
        if (ButtonUtils.isFastDoubleClick(R.id.item_tech_main,3000))
            return
        val it = HashMap<String, String>()
        it["name"] = parent.fragment.publicList!![position].skuName
        it["mid"] = parent.fragment.publicList!![position].lesperodId
        MobclickAgent.onEvent(parent.fragment.activity,"event021", it)
        // loginType is set to 1 before SmsLoginActivity opens, and the tap itself is not carried
        // out afterwards.
        if (App.instance.user_2 == null){
            App.instance.loginType=1
            parent.fragment.startActivity(Intent(parent.fragment.activity, SmsLoginActivity::class.java))
            return
        }
        // The branch depends on the label's displayed text, so changing those strings elsewhere
        // changes which action runs here.
        when ((holder?.findViewById(R.id.orderTv) as TextView).text) {
            "预约" -> {
                parent.fragment.orderPcourse(model!!.skuId,model!!.beginLesperiod,position)
            }
            "已预约" -> {
                PublicToastFragment().newInstance(model!!.beginLesperiod)
                    .show(parent.fragment.childFragmentManager,"PublicToastFragment")
            }
            else -> {
                // Any other label reaches this branch, and a null lesperodId ends it with a toast
                // instead of a request.
                if (parent.fragment.publicList!![position].lesperodId==null){
                    ToastUtil.showShort(parent.fragment.activity!!,"该课时不存在")
                    return
                }
                // An unbooked item is first booked with an empty begin period, and getLesperiod
                // then runs in every case.
                if (!model!!.isOrderFlag)
                    parent.fragment.orderPcourse(model.skuId,"",position)
                parent.fragment.getLesperiod(parent.fragment.publicList!![position].lesperodId, parent.fragment.publicList!![position].skuId,true)
            }
        }
    }
}
