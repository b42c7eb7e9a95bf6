/*
 * Fills the balance-payment section of OrderDetailActivity once the activity config for a pre-sale
 * item arrives. The constructor takes the order's total, balance and deposit pay time. The
 * response adds the deposit, count limit, multiplier, reduction and payment window. Together they
 * build the text, and the payment window is copied back into activity fields. The
 * paymentTimeStatus value then picks one of three display states. Failures change nothing on
 * screen.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.ActConfigBean
import com.bridalor.ykxtapp.utils.BigDecimalUtils
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

class OrderDetailSkuActivityConfigObserver(private val activity: OrderDetailActivity,
                                private val total_amt: String?,
                                private val pay_amt: String?,
                                private val payTime: String,
                                context: Context?) : BaseObserver<ActConfigBean>(context) {

    override fun onFail(e: ApiException?) {

    }

    override fun onSuccess(t: ActConfigBean?) {
        if (t != null) {
            if (t.code == 0 && t.data != null) {
                // The timer is started only when the response has code 0 and non-null data.
                activity.initTimer()
                // This summary puts the total, the first-N count limit, the deposit multiplier and
                // the extra reduction together with the balance due. Empty amounts fall back to
                // "0" and an empty multiplier falls back to "1". For example, total 500, limit 10,
                // factor 2, reduction 20 and balance 300 gives a single sentence with those five
                // numbers.
                activity.findViewById<TextView>(R.id.textSSYContent).text = "预定总价${if (TextUtils.isEmpty(total_amt)) "0" else total_amt}元，前${if (TextUtils.isEmpty(t.data.countLimit.toString())) "0" else t.data.countLimit}名支付尾款定金${if (TextUtils.isEmpty(t.data.multiplesFactor)) "1" else t.data.multiplesFactor}倍抵扣再减${if (TextUtils.isEmpty(t.data.directReduction.toString())) "0" else ToolUtils.getRateStr(t.data.directReduction.toString())}元，尾款需付￥${if (TextUtils.isEmpty(pay_amt)) "0" else pay_amt}元"
                activity.findViewById<TextView>(R.id.textPrice).text = "定金 ￥${if (TextUtils.isEmpty(t.data.deposit.toString())) "0" else ToolUtils.getRateStr(t.data.deposit.toString())}"
                activity.findViewById<TextView>(R.id.textPriceTime).text = "定金已于${this.payTime}支付"
                activity.findViewById<TextView>(R.id.textPriceEnd).text = "尾款 ￥${if (TextUtils.isEmpty(pay_amt)) "0" else pay_amt}"
                // Null window times are stored as empty strings, so the activity never holds null
                // here.
                activity.paymentStartTime = if (t.data.paymentStartTime != null) t.data.paymentStartTime else ""
                activity.actPayEndTime = if (t.data.paymentEndTime != null) t.data.paymentEndTime else ""
                // The status is kept on the activity as well as used below to choose the layout.
                activity.paymentTimeStatus = t.data.paymentTimeStatus
                // Status values other than 0, 1 and 2 leave these views as they were.
                when (t.data.paymentTimeStatus) {
                    0//开始时间
                    -> {
                        activity.findViewById<TextView>(R.id.textStateEnd).text = "未开始"
                        activity.findViewById<TextView>(R.id.textStateEnd).setTextColor(ContextCompat.getColor(activity, R.color.color_060606))
                        activity.findViewById<TextView>(R.id.textPriceTimeEnd).text = "开始时间 ${t.data.paymentStartTime}"
                        // The shown total is the balance plus the deposit, added by
                        // BigDecimalUtils.add with argument 2. For example, balance "300" and
                        // deposit "100" are summed to about 400.
                        activity.findViewById<TextView>(R.id.textEndPrice).text = BigDecimalUtils.add(pay_amt, if (TextUtils.isEmpty(t.data.deposit.toString())) "0" else t.data.deposit.toString(), 2)
                        activity.findViewById<TextView>(R.id.textEndHint).visibility = View.GONE
                    }
                    1//结束时间
                    -> {
                        // While in progress, the state label turns green. The not-started state
                        // uses the dark color instead.
                        activity.findViewById<TextView>(R.id.textStateEnd).text = "正在进行"
                        activity.findViewById<TextView>(R.id.textStateEnd).setTextColor(ContextCompat.getColor(activity, R.color.color_3BC196))
                        activity.findViewById<TextView>(R.id.textPriceTimeEnd).text = "距结束时间：36:55:59"
                        activity.findViewById<TextView>(R.id.textEndPrice).text = BigDecimalUtils.add(pay_amt, if (TextUtils.isEmpty(t.data.deposit.toString())) "0" else t.data.deposit.toString(), 2)
                        activity.findViewById<TextView>(R.id.textEndHint).visibility = View.GONE
                    }
                    2//活动已结束
                    -> {
                        activity.findViewById<TextView>(R.id.textStateEnd).text = "活动结束"
                        activity.findViewById<TextView>(R.id.textStateEnd).setTextColor(ContextCompat.getColor(activity, R.color.color_ff6555))
                        // Only the ended state shows the hint, relabels the total as the amount
                        // actually paid, and hides the time line.
                        activity.findViewById<TextView>(R.id.textEndHint).visibility = View.VISIBLE
                        activity.findViewById<TextView>(R.id.textTv).text = "实付金额："
                        activity.findViewById<TextView>(R.id.textEndPrice).text = BigDecimalUtils.add(pay_amt, if (TextUtils.isEmpty(t.data.deposit.toString())) "0" else t.data.deposit.toString(), 2)
                        activity.findViewById<TextView>(R.id.textPriceTimeEnd).visibility = View.GONE
                    }
                }
            } else if (t.message != null) {
                // The !! holds because of the null check in the branch above.
                activity.toast(t.message!!)
            }
        }
    }
}
