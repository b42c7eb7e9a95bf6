/*
 * Turns the VIP SKU lookup result into the course page's upgrade-price display and decides what
 * the buy flow does next. A valid SKU price swaps the buy buttons for an upgrade panel and lowers
 * the course's sale price by that amount. Success and failure then both fall back to the course's
 * activity configuration when an activity id is set.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.VipSkuCourseBean
import com.bridalor.ykxtapp.utils.BigDecimalUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

/**
 * isSelectToBuy tells the callbacks to continue into a purchase or sign-up instead of only
 * refreshing the display.
 */
class VipSkuObserver(private val courseActivity: CourseDetailActivity, private val isSelectToBuy: Boolean, context: Context) : BaseObserver<VipSkuCourseBean>(context) {
    override fun onSuccess(t: VipSkuCourseBean?) {
        // Only a zero code with a first SKU that has a non-empty priceSale counts as an upgrade.
        // Any other response goes straight to the activity check below.
        if (t != null && t.code == 0 && t.data != null && !t.data.isEmpty() && t.data[0] != null && t.data[0].priceSale != null && t.data[0].priceSale.length > 0) {
            // Show the upgrade price: course price minus the VIP sku price, old price struck through
            courseActivity.baseSkuId = t.data[0].id
            val sp = SpannableString("\uFFE5${courseActivity.courseBean!!.priceSale}")
            // The strikethrough covers the whole string, currency sign included, so the full
            // original price is crossed out.
            sp.setSpan(StrikethroughSpan(), 0, "\uFFE5${courseActivity.courseBean!!.priceSale}".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            courseActivity.findViewById<TextView>(R.id.updateOldPriceTv).text = sp

            courseActivity.findViewById<TextView>(R.id.tv_buy).visibility = View.GONE
            courseActivity.findViewById<TextView>(R.id.goTv).visibility = View.GONE
            courseActivity.findViewById<LinearLayout>(R.id.updateLl).visibility = View.VISIBLE
            courseActivity.findViewById<TextView>(R.id.updatePriceTv).text = "\uFFE5${BigDecimalUtils.sub(courseActivity.courseBean!!.priceSale, t.data[0].priceSale, 2)}"
            // price keeps the pre-upgrade value, because courseBean.priceSale is replaced on the
            // next line.
            courseActivity.price = courseActivity.courseBean!!.priceSale
            courseActivity.courseBean?.priceSale = BigDecimalUtils.sub(courseActivity.courseBean!!.priceSale, t.data[0].priceSale, 2)
            if (isSelectToBuy) {
                courseActivity.buyToUpdate()
                // Returning here skips the activity lookup and leaves the buttons' enabled state
                // as it was.
                return
            }
        }
        if (!TextUtils.isEmpty(courseActivity.courseBean!!.actId)) {
            // actType "3" sets actFlag before the activity config is requested.
            if (!TextUtils.isEmpty(courseActivity.courseBean!!.actId) && courseActivity.courseBean!!.actType == "3") {
                courseActivity.actFlag = true
            }
            courseActivity.getSkuActivityConfig(courseActivity.courseBean!!.actId, courseActivity.courseBean!!.id, courseActivity.courseBean!!, isSelectToBuy)
        } else if (isSelectToBuy) {
            courseActivity.signUp()
        }
        courseActivity.findViewById<TextView>(R.id.tv_buy).isEnabled = true
        courseActivity.findViewById<LinearLayout>(R.id.updateLl).isEnabled = true
    }

    /**
     * On failure there is no sign-up fallback, and the buttons are not re-enabled.
     */
    override fun onFail(e: ApiException) {
        if (!TextUtils.isEmpty(courseActivity.courseBean!!.actId)) {
            if (!TextUtils.isEmpty(courseActivity.courseBean!!.actId) && courseActivity.courseBean!!.actType == "3") {
                courseActivity.actFlag = true
            }
            courseActivity.getSkuActivityConfig(courseActivity.courseBean!!.actId, courseActivity.courseBean!!.id, courseActivity.courseBean!!, isSelectToBuy)
        }
    }
}
