/*
 * Handles the response to a request for the user's mini classes and picks what to show. With code
 * 0 and more than one entry it asks MainFragment to run showMiniAlert on the UI thread. With
 * exactly one entry it opens MyClassDetailActivity for that entry. Any other result shows a short
 * toast.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Context
import android.content.Intent
import com.bridalor.ykxtapp.activitys.MyClassDetailActivity
import com.bridalor.ykxtapp.entity.MiniClassAlertBean
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

class MiniClazzObserver(val fragment: MainFragment,context: Context?):BaseObserver<MiniClassAlertBean>(context) {
    override fun onSuccess(t: MiniClassAlertBean?) {
        // A detached fragment has no activity, so the response is dropped rather than starting
        // screens or toasts.
        if(fragment?.activity==null){
            return
        }
        if(t!=null&&t.code==0&&t.data!=null&&!t.data.isEmpty()){
            if(t.data.size>1){
                fragment.activity!!.runOnUiThread {
                    fragment.showMiniAlert(t)
                }
            }else{
                var intent = Intent(fragment.activity,
                    MyClassDetailActivity::class.java)
                var bean = t.data[0]
                fragment.startActivity(intent
                    .putExtra("skuId",bean.skuId)
                    .putExtra("title",bean.skuName)
                    .putExtra("content",bean.abstracts?:""))
            }
        }else{
            ToastUtil.showShort(fragment.activity,"您暂无面试课，不需要预约哦~")
        }
    }

    override fun onFail(e: ApiException?) {
    }
}
