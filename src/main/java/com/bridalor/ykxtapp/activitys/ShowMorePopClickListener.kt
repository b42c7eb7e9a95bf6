/*
 * Handles the click that leads to courseware download. An expired class only gets a toast.
 * Otherwise it logs an analytics event tagged with the SKU and requests storage permissions with
 * request code 10, and ShowMorePopPermissionListener acts on the result.
 */
package com.bridalor.ykxtapp.activitys

import android.Manifest
import android.view.View
import com.bridalor.ykxtapp.utils.MPermissionUtils
import com.umeng.analytics.MobclickAgent

class ShowMorePopClickListener(val activity: MyClassDetailActivity) : View.OnClickListener{

    override fun onClick(p0: View?) {
        if (activity.expiryDate) {
            activity.toast("班级已过期，有问题请联系示例网校哟~")
        } else {
            val mapCache = HashMap<String,String>()
            mapCache.put("skuid",activity.skuId)
            MobclickAgent.onEvent(activity,"event136",mapCache) // 缓存课件
            MPermissionUtils.requestPermissionsResult(activity, 10, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
                    , ShowMorePopPermissionListener(this))
            // The popup closes right after the request is made, without waiting for the permission
            // result.
            activity.mPopupWindow?.let {
                it.dismiss()
            }
        }
    }
}
