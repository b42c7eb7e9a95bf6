/*
 * Applies the server's answer on whether the user has bought a course SKU to the buttons and flags
 * of the CourseDetailActivity passed in. A reply with code 0 and isData true gives the bought
 * layout: the buy and collect controls are hidden, goTv is shown and, when an activity id exists,
 * the activity config is requested. Any other reply gives the not-bought layout: the buy button is
 * labelled by shelfFlag and spuType and, unless shelved, getVipSku is called. onFail only relabels
 * and recolours the buy button.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespStudyBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

class IsBySkuObserver:BaseObserver<RespStudyBean>{
    private var detailActivity:CourseDetailActivity
    /**
     * Not read here; it is passed on unchanged to getSkuActivityConfig or getVipSku.
     */
    private var isSelectToBuy: Boolean = false
    constructor(detailActivity:CourseDetailActivity,isSelectToBuy: Boolean,context:Context):super(context){
        this.detailActivity = detailActivity
        this.isSelectToBuy = isSelectToBuy
    }
    override fun onSuccess(t: RespStudyBean?) {
        // A null response or a nonzero code skips this block and takes the not-bought layout in
        // the outer else.
        if (t!=null&&t.code==0){
            // updateLl is hidden for every code-0 reply, whether or not the course was bought; the
            // other paths leave it as it is.
            detailActivity.findViewById<LinearLayout>(R.id.updateLl).visibility = View.GONE
            if (t.isData){//已购买
                detailActivity.findViewById<LinearLayout>(R.id.collectLl).visibility = View.GONE
                detailActivity.findViewById<TextView>(R.id.tv_buy).visibility = View.GONE
                detailActivity.findViewById<LinearLayout>(R.id.laytouDefultState).visibility = View.VISIBLE
                detailActivity.findViewById<ImageView>(R.id.imageSubmit).visibility = View.GONE
                detailActivity.findViewById<TextView>(R.id.goTv).visibility = View.VISIBLE
                // spuType "8" gives goTv the color_FA911B drawable and every other value gives
                // color_FF4E00; the same "8" test picks the buy label in the not-bought paths.
                if (detailActivity.spuType == "8") {
                    detailActivity.findViewById<TextView>(R.id.goTv).background = ContextCompat.getDrawable(detailActivity, R.color.color_FA911B)
                } else {
                    detailActivity.findViewById<TextView>(R.id.goTv).background = ContextCompat.getDrawable(detailActivity, R.color.color_FF4E00)
                }
                // Must be set before the courseTaskFragment update at the end of this block, which
                // passes buyFlag on.
                detailActivity.buyFlag = true
                detailActivity.findViewById<TextView>(R.id.tv_buy).isEnabled = true
                detailActivity.courseDescriptionFragment!!.setIsBuy(true)
                // courseBean must be non-null here, or the !! throws. The config request runs only
                // for a non-empty actId, and actFlag becomes true only when actType is also "3".
                if (!TextUtils.isEmpty(detailActivity.courseBean!!.actId)) {
                    if (!TextUtils.isEmpty(detailActivity.courseBean!!.actId)
                        && detailActivity.courseBean!!.actType == "3"
                    ) {
                        detailActivity.actFlag = true
                    }
                    detailActivity.getSkuActivityConfig(detailActivity.courseBean!!.actId,
                        detailActivity.courseBean!!.id, detailActivity.courseBean!!, isSelectToBuy)
                }
            } else {//未购买
                detailActivity.buyFlag = false
                detailActivity.findViewById<TextView>(R.id.tv_buy).visibility = View.VISIBLE
                detailActivity.findViewById<LinearLayout>(R.id.collectLl).visibility = View.VISIBLE
                detailActivity.findViewById<TextView>(R.id.goTv).visibility = View.GONE
                // Shelved courses return early, which also skips getVipSku, setIsBuy(false) and
                // the courseTaskFragment update below.
                if (detailActivity.shelfFlag) {
                    detailActivity.findViewById<TextView>(R.id.tv_buy).text = "已暂停售卖"
                    detailActivity.findViewById<TextView>(R.id.shelfTv).visibility = View.VISIBLE
                    detailActivity.findViewById<TextView>(R.id.tv_buy).setBackgroundColor(ContextCompat.getColor(detailActivity, R.color.color_cccccc))
                    return
                }
                // With spuType "8" the label becomes "0元加入"; with "1" or any other value it
                // becomes "立刻报名".
                if (detailActivity.spuType == "8") {
                    detailActivity.findViewById<TextView>(R.id.tv_buy).text = "0元加入"
                } else {
                    detailActivity.findViewById<TextView>(R.id.tv_buy).text = "立刻报名"
                }
                detailActivity.findViewById<TextView>(R.id.shelfTv).visibility = View.GONE
                detailActivity.findViewById<TextView>(R.id.tv_buy).setBackgroundColor(ContextCompat.getColor(detailActivity, R.color.color_FF4E00))
                detailActivity.getVipSku(detailActivity.skuId,isSelectToBuy)
                detailActivity.courseDescriptionFragment!!.setIsBuy(false)
            }
            // Runs after either purchase branch unless the shelved return fired. A null or empty
            // notice or presaleTime is passed as "".
            if (detailActivity.courseTaskFragment!=null&&detailActivity.courseBean!=null){
                detailActivity.courseTaskFragment?.setData(detailActivity.skuId,
                    detailActivity.buyFlag,if (detailActivity.courseBean!!.notice!=null&&detailActivity.courseBean!!.notice.length>0) detailActivity.courseBean!!.notice else "",
                    if (detailActivity.courseBean!!.presaleTime!=null&&detailActivity.courseBean!!.presaleTime.length>0) detailActivity.courseBean!!.presaleTime else "",
                   detailActivity.courseBean!!.spuType)
            }
        } else {
            // Repeats the not-bought layout but, unlike the code-0 branch, calls neither setIsBuy
            // nor the courseTaskFragment update.
            detailActivity.buyFlag = false
            detailActivity.findViewById<TextView>(R.id.tv_buy).visibility = View.VISIBLE
            detailActivity.findViewById<LinearLayout>(R.id.collectLl).visibility = View.VISIBLE
            detailActivity.findViewById<TextView>(R.id.goTv).visibility = View.GONE
            if (detailActivity.shelfFlag) {
                detailActivity.findViewById<TextView>(R.id.tv_buy).text = "已暂停售卖"
                detailActivity.findViewById<TextView>(R.id.shelfTv).visibility = View.VISIBLE
                detailActivity.findViewById<TextView>(R.id.tv_buy).setBackgroundColor(ContextCompat.getColor(detailActivity, R.color.color_cccccc))
                return
            }
            if (detailActivity.spuType == "8") {
                detailActivity.findViewById<TextView>(R.id.tv_buy).text = "0元加入"
            } else {
                detailActivity.findViewById<TextView>(R.id.tv_buy).text = "立刻报名"
            }
            detailActivity.findViewById<TextView>(R.id.shelfTv).visibility = View.GONE
            detailActivity.findViewById<TextView>(R.id.tv_buy).setBackgroundColor(ContextCompat.getColor(detailActivity, R.color.color_FF4E00))
            detailActivity.getVipSku(detailActivity.skuId,isSelectToBuy)
        }
    }

    /**
     * Leaves buyFlag and the visibility of collectLl and goTv as they were; only the buy button's
     * label, colour and shelfTv change.
     */
    override fun onFail(e: ApiException) {
        if (detailActivity.shelfFlag) {
            detailActivity.findViewById<TextView>(R.id.tv_buy).text = "已暂停售卖"
            detailActivity.findViewById<TextView>(R.id.shelfTv).visibility = View.VISIBLE
            detailActivity.findViewById<TextView>(R.id.tv_buy).setBackgroundColor(ContextCompat.getColor(detailActivity, R.color.color_cccccc))
            return
        }
        if (detailActivity.spuType == "8") {
            detailActivity.findViewById<TextView>(R.id.tv_buy).text = "0元加入"
        } else {
            detailActivity.findViewById<TextView>(R.id.tv_buy).text = "立刻报名"
        }
        detailActivity.findViewById<TextView>(R.id.shelfTv).visibility = View.GONE
        detailActivity.findViewById<TextView>(R.id.tv_buy).setBackgroundColor(ContextCompat.getColor(detailActivity, R.color.color_FF4E00))
        // The button is enabled only when the course is not shelved, because the shelved case
        // returns before this line.
        detailActivity.findViewById<TextView>(R.id.tv_buy).isEnabled = true
    }

}
