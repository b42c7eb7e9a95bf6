/*
 * Handles the reply to a course lookup for one row of the fragment's list and decides where the
 * user goes. The first returned record's orderModel picks the branch. Any value other than 3
 * either opens MyClassDetailActivity for the row at position, with expiryDate set to true, or
 * shows an expired-class toast, depending on goToDetail. A value of 3 asks the fragment to show
 * its payment popup with the row's skuName and id.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Context
import android.content.Intent
import com.bridalor.ykxtapp.activitys.MyClassDetailActivity
import com.bridalor.ykxtapp.entity.ExpiryCourseBean
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

internal class CourseFragmentGetListBySkuIdAndUserIdObserver(
    private val courseFragment: CourseFragment,
    private val position: Int,
    private val goToDetail: Boolean,
    context: Context
) : BaseObserver<ExpiryCourseBean>(context) {
    override fun onSuccess(t: ExpiryCourseBean?) {
        // A null reply, a non-zero code, empty data or a null first entry ends silently. Only
        // data[0] is read after that, so later entries never affect the branch.
        if (t == null || t.code != 0 || t.data.isNullOrEmpty() || t.data!![0] == null) {
            return
        }
        if (t.data!![0].orderModel != 3) {
            //进入课程详情继续学习
            if (goToDetail) {
                courseFragment.startActivity(
                    Intent(courseFragment.activity, MyClassDetailActivity::class.java)
                        .putExtra("title", courseFragment.list!![position].skuName)
                        .putExtra("skuId", courseFragment.list!![position].id)
                        .putExtra("spuType", courseFragment.list!![position].spuType.toString())
                        .putExtra("expiryDate", true)
                )
            } else {
                //提示过期而且无权限
                ToastUtil.showShort(courseFragment.activity!!, "班级已过期，有问题请联系星河书院哟~")
            }
        } else {
            //尾款订单
            courseFragment.showPayAlertPop(courseFragment.list!![position].skuName, courseFragment.list!![position].id)
        }
    }

    override fun onFail(e: ApiException) {

    }
}
