/*
 * Handles the mini-class prompt response for MainFragment. When the response has code 0 and a
 * non-empty data list, the prompt is shown on the UI thread. Otherwise a preference value stored
 * under "getMockPopup" is compared with today's value from ToolUtils. If they match, the mock
 * popup is skipped and the chain goes straight to the choose-sku note; if not, the mock popup is
 * requested next. The aloneMini flag is passed along unchanged.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Context
import android.content.Intent
import vellador.zhixing.com.vellador.utils.SPUtils
import com.bridalor.ykxtapp.activitys.MyClassDetailActivity
import com.bridalor.ykxtapp.entity.MiniClassAlertBean
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

class MainFragmentMiniClassWindowsObserver(private val mainFragment: MainFragment, private val aloneMini: Boolean, context: Context?) : BaseObserver<MiniClassAlertBean>(context) {
    override fun onSuccess(t: MiniClassAlertBean?) {
        // A fragment with no activity gets no popup and no follow-up request, so the chain ends
        // here.
        if (mainFragment.activity == null) {
            return
        }
        if (t != null && t.code == 0 && t.data != null && !t.data.isEmpty()) {
            if (t.data.size > 0) {
                // The response callback may arrive off the main thread, so the dialog is posted
                // through runOnUiThread.
                mainFragment.activity!!.runOnUiThread { mainFragment.showMiniAlert(t) }//弹出提示
            } else {
                mainFragment.startActivity(Intent(mainFragment.activity, MyClassDetailActivity::class.java).putExtra("skuId", t.data[0].skuId))
            }//跳转到详情

        } else {
            if (SPUtils.getStringPreference(mainFragment.activity!!, "jswApp", "getMockPopup", "") != null) {//获取之前的配置
                // A stored value equal to today's value means the mock popup was already handled
                // today, so that step is skipped.
                if (SPUtils.getStringPreference(mainFragment.activity!!, "jswApp", "getMockPopup", "") == ToolUtils.getTodayDay()) {
                    mainFragment.getChooseSkuNote(aloneMini)
                } else {
                    mainFragment.getMockPopup(aloneMini)
                }
            } else {
                mainFragment.getMockPopup(aloneMini)
            }
        }
    }

    override fun onFail(e: ApiException) {}

}
