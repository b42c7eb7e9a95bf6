/*
 * Shows a dialog that lists the coupons passed in through the arguments and counts down each
 * coupon's remaining time once a second. initData copies the coupons into list, picks the header
 * artwork and starts the mHandler tick. Each tick moves timestamp forward, rewrites every coupon's
 * userEndTime and refreshes the adapter, whose bind step draws the type, amount and remaining
 * time. The tick keeps running until removeMessages(1) is called, which both buttons and
 * onDestroyView do. Both buttons also post the comma-joined coupon ids on EventBus before the
 * dialog closes.
 */
package com.bridalor.TVideos.fragments.dialog

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.SystemClassActivity
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.CouponBean
import com.bridalor.ykxtapp.event.UpdateSendPopStatusEvent
import com.bridalor.ykxtapp.fragments.dialog.BaseDialogFragment
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.TimeUtil
import com.bridalor.ykxtapp.utils.ToolUtils

import org.greenrobot.eventbus.EventBus

class CouponSendListFragment : BaseDialogFragment(), View.OnClickListener {

    override fun getContentView(): Int {
        return R.layout.dialog_coupon_send_list
    }

    /**
     * Backing list shared by the adapter, the tick and the click handlers; initData replaces its
     * contents, and the tick changes userEndTime on its items in place.
     */
    private var list: MutableList<CouponBean.Data> = ArrayList()
    private var adapter: BaseRecyclerAdapter<CouponBean.Data>? = null
    var couponBean: CouponBean? = null
    /**
     * Caller's time in milliseconds, since each tick adds 1000; while it is 0 the tick skips
     * recomputing.
     */
    private var timestamp = 0L

    /**
     * Builds a fresh fragment that carries the coupons and start time as arguments, and leaves the
     * instance it is called on unchanged; initData reads the values back under the same keys.
     */
    fun newInstance(couponBean: CouponBean, timestamp: Long): CouponSendListFragment {
        val coursePopFragment = CouponSendListFragment()
        val bundle = Bundle()
        bundle.putParcelable("couponBean", couponBean)
        bundle.putLong("timestamp", timestamp)
        coursePopFragment.arguments = bundle
        return coursePopFragment
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.couponRv).layoutManager =
            LinearLayoutManager(activity)
        adapter = object :
            BaseRecyclerAdapter<CouponBean.Data>(
                list,
                R.layout.item_coupon_expire_lesson, null
            ) {
            override fun onBindViewHolder(
                holder: SmartViewHolder?,
                model: CouponBean.Data?,
                position: Int
            ) {
                // The bottom dot row appears only on the last row of a list with at least two
                // rows: with 3 coupons it shows at position 2, and with 1 coupon it stays hidden
                // at position 0.
                if (position == list.size - 1 && position != 0) {
                    holder?.findViewById<View>(R.id.dotLlBottomRl)!!.visibility = View.VISIBLE
                } else {
                    holder?.findViewById<View>(R.id.dotLlBottomRl)!!.visibility = View.GONE
                }
                holder?.text(R.id.amountTv, model!!.couponAmt)
                // Type 1 (deduction coupon) and type 2 (discount coupon) each set the label,
                // choose which number hint is visible and pick the background art.
                if (model!!.couponType == 1) {
                    holder?.text(R.id.transactFullTv, "抵价券")
                    holder?.findViewById<View>(R.id.numberLeftHintTv)!!.visibility = View.VISIBLE
                    holder?.findViewById<View>(R.id.numberHintTv)!!.visibility = View.GONE
                    holder?.backgroundResource(R.id.centerLineIv, R.drawable.icon_coupon_dj);
                    holder?.backgroundResource(R.id.lineLl, R.drawable.icon_coupon_djq);
                } else if (model.couponType == 2) {
                    holder?.text(R.id.transactFullTv, "折扣券")
                    holder?.findViewById<View>(R.id.numberLeftHintTv)!!.visibility = View.GONE
                    holder?.findViewById<View>(R.id.numberHintTv)!!.visibility = View.VISIBLE
                    holder?.backgroundResource(R.id.centerLineIv, R.drawable.icon_coupon_dis);
                    holder?.backgroundResource(R.id.lineLl, R.drawable.icon_expire_bg);
                }

                // userEndTime is filled in by the tick; a positive value is formatted as remaining
                // time, while 0 hides both time views.
                if (model.userEndTime > 0) {
                    holder?.findViewById<View>(R.id.timeLeftTv)!!.visibility = View.VISIBLE
                    holder?.findViewById<View>(R.id.timeRightTv)!!.visibility = View.VISIBLE
                    holder?.text(
                        R.id.timeRightTv,
                        TimeUtil.strForTimeToCoupon(model.userEndTime)
                    )
                } else {
                    holder?.text(R.id.timeRightTv, "优惠券已过期")
                    holder?.findViewById<View>(R.id.timeLeftTv)!!.visibility = View.GONE
                    holder?.findViewById<View>(R.id.timeRightTv)!!.visibility = View.GONE
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.couponRv).adapter = adapter
    }

    override fun initListener() {
        requireView().findViewById<ImageView>(R.id.closeIv).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.goIv).setOnClickListener(this)
    }

    /**
     * Once-a-second countdown: each message with what == 1 advances timestamp by 1000 ms,
     * recomputes every coupon's remaining time, and then posts the next tick. It keeps re-posting
     * until removeMessages(1) in onClick or onDestroyView, even while timestamp is 0.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(message: Message) {
            if (message.what == 1) {
                // Until a start time arrives, the tick only re-posts itself. After that, each tick
                // adds exactly 1000 ms instead of reading the clock, so the countdown is measured
                // from the caller's timestamp.
                if (timestamp > 0) {
                    timestamp += 1000L
                    if (list.isNotEmpty() && timestamp > 0) {
                        for (i in list.indices) {
                            // A blank end time or a non-positive difference marks the coupon
                            // expired with userEndTime 0; otherwise userEndTime holds the dateDiff
                            // result from timestamp to vaildEndTime.
                            if (list[i].vaildEndTime.isNullOrBlank() || ToolUtils.dateDiff(
                                    timestamp,
                                    list[i].vaildEndTime
                                ) <= 0
                            ) {
                                list[i].userEndTime = 0L
                            } else {
                                list[i].userEndTime =
                                    ToolUtils.dateDiff(timestamp, list[i].vaildEndTime.toString())
                            }
                        }
                        // Refreshes once after the whole pass, so each tick redraws the list a
                        // single time.
                        adapter!!.refresh(list)
                    }
                }
                // Re-posted on every message whose what is 1, so the tick continues until it is
                // removed.
                sendEmptyMessageDelayed(1, 1000)
            }
        }
    }

    override fun initData() {
        // The first tick is only queued here, so it runs after the arguments below have been read
        // into timestamp and list.
        mHandler.sendEmptyMessage(1)
        if (arguments != null) {
            couponBean = requireArguments().getParcelable("couponBean")
            timestamp = requireArguments().getLong("timestamp")
            couponBean?.let {
                if (!it.data.isNullOrEmpty()) {
                    list.clear()
                    list.addAll(it.data!!)
                    // isOne decides the header artwork: any type-1 coupon selects the
                    // four/five/six images, and otherwise the one/two/three set is used.
                    var isOne = false
                    var isTwo = false
                    for (data in list) {
                        if (data.couponType == 1) {
                            isOne = true
                        }
                        if (data.couponType == 2) {
                            isTwo = true
                        }
                    }
                    if (isOne) {
                        requireView().findViewById<ImageView>(R.id.couponTopIv)
                            .setImageResource(R.drawable.icon_coupon_list_send_four)
                        requireView().findViewById<ImageView>(R.id.couponCenterIv)
                            .setImageResource(R.drawable.icon_copon_list_send_five)
                        requireView().findViewById<LinearLayout>(R.id.bottomLl)
                            .setBackgroundResource(R.drawable.icon_coupon_list_send_six)
                    } else {
                        requireView().findViewById<ImageView>(R.id.couponTopIv)
                            .setImageResource(R.drawable.icon_coupon_list_send_one)
                        requireView().findViewById<ImageView>(R.id.couponCenterIv)
                            .setImageResource(R.drawable.icon_coupon_list_send_two)
                        requireView().findViewById<LinearLayout>(R.id.bottomLl)
                            .setBackgroundResource(R.drawable.icon_coupon_list_send_three)
                    }
                    // Shows the list at once instead of waiting for the first tick.
                    adapter!!.refresh(list)
                }
            }
        }
    }

    override fun onDestroyView() {
        // Stops the tick before the view is torn down, so handleMessage no longer refreshes the
        // list afterwards.
        mHandler.removeMessages(1)
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        // Ignores a tap that ButtonUtils counts as a fast repeat, so the event is not posted
        // twice.
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }
        when (v?.id) {
            R.id.closeIv -> {
                // Joins the coupon ids with commas and no trailing comma: ids 5, 8 and 9 give
                // "5,8,9", and an empty list gives an empty string.
                val stringBuilder = StringBuffer()
                for (i in list.indices) {
                    if (i == list.size - 1) {
                        stringBuilder.append(list[i].id)
                    } else {
                        stringBuilder.append(list[i].id).append(",")
                    }
                }
                // Stops the tick before posting and dismissing, so no refresh runs after closing.
                mHandler.removeMessages(1)
                EventBus.getDefault().post(UpdateSendPopStatusEvent(stringBuilder.toString()))
                dismiss()
            }
            // Posts the same id string and event as closeIv, then opens SystemClassActivity before
            // dismissing.
            R.id.goIv -> {
                val stringBuilder = StringBuffer()
                for (i in list.indices) {
                    if (i == list.size - 1) {
                        stringBuilder.append(list[i].id)
                    } else {
                        stringBuilder.append(list[i].id).append(",")
                    }
                }
                mHandler.removeMessages(1)
                EventBus.getDefault().post(UpdateSendPopStatusEvent(stringBuilder.toString()))
                startActivity(
                    Intent(
                        activity,
                        SystemClassActivity::class.java
                    )
                )
                dismiss()
            }
        }
    }

}
