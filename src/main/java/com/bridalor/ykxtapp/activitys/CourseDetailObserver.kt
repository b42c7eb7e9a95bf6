/*
 * Handles the course-detail response for a CourseDetailActivity: it copies the returned course
 * into the activity's fields and fragments, loads the cover image, and sets up the bottom purchase
 * bar. On success the path splits on whether App has a user_2 account: without one the buy button
 * is configured here and getVipSku is called; with one, isBySku takes over. Both paths except the
 * shelf-flag case end in isSkuCollection. On failure or an error code, only the buy button is
 * re-enabled.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespClassDetailBean
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

class CourseDetailObserver(var activity: CourseDetailActivity, var skuId: String, var isSelectToBuy: Boolean, context: Context) : BaseObserver<RespClassDetailBean>(context) {
    override fun onSuccess(t: RespClassDetailBean?) {
        val vp_CourseDetial = activity.findViewById<ViewPager>(R.id.vp_courseDetial)
        vp_CourseDetial.setVisibility(View.VISIBLE)
        // Only code 0 counts as success; a code-0 response with null data skips all binding but
        // still runs the account branch below.
        if (t != null && t.getCode() == 0) {
            if (t.data != null) {
                val data: RespClassDetailBean.DataBean? = t.data
                activity.spuType = (data!!.spuType)
                // Both flags are reset on every response so values from an earlier load don't
                // carry over; actFlag stays false and is passed as-is to the description fragment.
                activity.shelfFlag = false
                activity.actFlag = false
                if (t.data!!.shelfFlag == 1) {
                    //是否处于上架时间内
                    if (t.data!!.shelfDate != null && ToolUtils.dateShelf(t.data!!.shelfDate, App.getInstance().time)) {
                        activity.shelfFlag = true
                        activity.courseDescriptionFragment!!.setShelfFlag(activity.shelfFlag)
                    }
                }
                // A null spuId is stored as an empty string so later callers get a non-null value.
                activity.spuId = (if (t.data!!.spuId != null) t.data!!.spuId else "")
                activity.courseBean = t.data
                if (activity.courseDescriptionFragment != null) {
                    activity.courseDescriptionFragment!!.setData(t.data, activity.actFlag, t.data!!.priceSale)
                }
                if (activity.courseAnswerFragment != null) {
                    activity.courseAnswerFragment!!.setData(t.data!!.faqImg)
                }
                // Address entry is required only when addressRequiredFlag is exactly the string
                // "2".
                activity.hasAddress = (t.data!!.addressRequiredFlag == "2")
                val updateLl = activity.findViewById<LinearLayout>(R.id.updateLl)
                updateLl.setVisibility(View.GONE)
                if (t.data!!.image != null) {
                    val imageLoaderUtil = GlideImageLoader()
                    imageLoaderUtil.displayImageView(activity, t.data!!.image,
                        activity.findViewById<ImageView>(R.id.iv_courseImg))
                } else {
                    val imageLoaderUtil = GlideImageLoader()
                    imageLoaderUtil.displayImageView(activity, R.drawable.icon_defoult_lodding,
                        activity.findViewById<ImageView>(R.id.iv_courseImg))
                }
            }
            if (App.getInstance().user_2 == null) {//暂无账号
                activity.buyFlag = false
                if (activity.courseTaskFragment != null && activity.courseBean != null) {
                    // Null or empty notice and presaleTime are passed as empty strings.
                    activity.courseTaskFragment!!.setData(
                            skuId, activity.buyFlag,
                            if (activity.courseBean!!.notice != null && !activity.courseBean!!.notice!!.isEmpty()) activity.courseBean!!.notice!! else "",
                            if (activity.courseBean!!.presaleTime != null && !activity.courseBean!!.presaleTime!!.isEmpty()) activity.courseBean!!.presaleTime!! else "",
                            activity.courseBean!!.spuType)
                }
                val buyTv = activity.findViewById<TextView>(R.id.tv_buy)
                buyTv.setVisibility(View.VISIBLE)
                val collectLl = activity.findViewById<LinearLayout>(R.id.collectLl)
                collectLl.setVisibility(View.VISIBLE)
                val goTv = activity.findViewById<TextView>(R.id.goTv)
                goTv.setVisibility(View.GONE)
                // When shelfFlag is set, the button is greyed out and the method returns early, so
                // getVipSku and isSkuCollection are not called.
                if (activity.shelfFlag) {//下架
                    buyTv.setText("已暂停售卖")
                    val shelfTv = activity.findViewById<TextView>(R.id.shelfTv)
                    shelfTv.setVisibility(View.VISIBLE)
                    activity.findViewById<TextView>(R.id.tv_buy).setBackgroundColor(ContextCompat.getColor(activity, R.color.color_cccccc))
                    return
                } else {
                    // spuType "8" gets its own button label; every other type gets the default
                    // one.
                    if ("8" == activity.spuType) {
                        buyTv.setText("0元加入")
                    } else {
                        buyTv.setText("立刻报名")
                    }
                    val shelfTv = activity.findViewById<TextView>(R.id.shelfTv)
                    shelfTv.setVisibility(View.GONE)
                    activity.findViewById<TextView>(R.id.tv_buy).setBackgroundColor(ContextCompat.getColor(activity, R.color.color_FF4E00))
                    // The button is shown before this call, which receives the original
                    // isSelectToBuy flag.
                    activity.getVipSku(skuId, isSelectToBuy)
                }
            } else {
                activity.isBySku(isSelectToBuy)
            }
            activity.isSkuCollection()
            return
        } else {
            // If an error response carries no message, the button is left as it is; it is
            // re-enabled only when there is a message or the response is null.
            if (t != null && t.getMessage() != null) {
                activity.toast(t.getMessage())
                activity.findViewById<TextView>(R.id.tv_buy).setEnabled(true)
            } else if (t == null) {
                activity.findViewById<TextView>(R.id.tv_buy).setEnabled(true)
            }
        }
    }

    /**
     * Any API failure just re-enables the buy button so the user can try again.
     */
    override fun onFail(e: ApiException?) {
        activity.findViewById<TextView>(R.id.tv_buy).setEnabled(true)
    }

}
