/*
 * Shows a dialog listing coupons that are about to expire, with a countdown for each. The caller
 * packs a CouponBean and a starting timestamp into the arguments, and initData copies its coupon
 * entries into a list shared by the adapter, the click handler and mHandler. mHandler ticks every
 * second, moves the timestamp forward and recomputes each coupon's remaining time; the adapter
 * then rebinds from those values. Either button joins the coupon ids, stops the tick, posts an
 * UpdateExpirePopStatusEvent and dismisses the dialog; the go button also opens
 * SystemClassActivity first.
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
import com.bridalor.ykxtapp.event.UpdateExpirePopStatusEvent
import com.bridalor.ykxtapp.fragments.dialog.BaseDialogFragment
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.TimeUtil
import com.bridalor.ykxtapp.utils.ToolUtils

import org.greenrobot.eventbus.EventBus

class CouponExpireListFragment : BaseDialogFragment(), View.OnClickListener {

    /**
     * Filled from the "couponBean" argument in initData.
     */
    var couponBean: CouponBean? = null
    /**
     * The same instance backs the adapter, is rewritten by each tick and is read when building the
     * id string, so it is cleared and refilled rather than replaced.
     */
    private var list = mutableListOf<CouponBean.Data>()
    private var adapter: BaseRecyclerAdapter<CouponBean.Data>? = null
    /**
     * Starting time given by the caller, moved forward by 1000 on each tick; while it is 0 or
     * less, ticks change nothing.
     */
    private var timestamp: Long = 0

    /**
     * Arguments go through a Bundle under the keys "couponBean" and "timestamp", which initData
     * reads back.
     */
    fun newInstance(couponBean: CouponBean, timestamp: Long): CouponExpireListFragment {
        val coursePopFragment = CouponExpireListFragment()
        val bundle = Bundle()
        bundle.putParcelable("couponBean", couponBean)
        bundle.putLong("timestamp", timestamp)
        coursePopFragment.arguments = bundle
        return coursePopFragment
    }


    override fun getContentView(): Int {
        return R.layout.dialog_coupon_expire_list
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.couponRv).layoutManager =
            LinearLayoutManager(activity)
        // The adapter is built over the list field, so later changes to list reach it through
        // refresh.
        adapter = object : BaseRecyclerAdapter<CouponBean.Data>(list, R.layout.item_coupon_expire_lesson, null) {

            override fun onBindViewHolder(
                holder: SmartViewHolder?,
                model: CouponBean.Data,
                position: Int
            ) {
                // The divider shows only on the last row, and only when there is more than one
                // row; with 3 coupons, row 2 shows it, while a single coupon at row 0 hides it.
                if (position == list.size - 1 && position != 0) {
                    holder!!.findViewById<View>(R.id.line_view).visibility = View.VISIBLE
                } else {
                    holder!!.findViewById<View>(R.id.line_view).visibility = View.GONE
                }
                holder?.text(R.id.moneyTv, model!!.couponAmt)
                // Type 1 and type 2 each choose the label, which of the two amount hints is
                // visible, and the divider and row backgrounds.
                if (model.couponType == 1) {//代金券
                    holder?.text(R.id.hintTv, "抵价券")
                    holder!!.findViewById<View>(R.id.numberLeftHintTv).visibility = View.VISIBLE
                    holder.findViewById<View>(R.id.numberHintTv).visibility = View.GONE
                    holder.backgroundResource(R.id.centerLineIv, R.drawable.icon_coupon_dj)
                    holder.backgroundResource(R.id.lineLl, R.drawable.icon_coupon_djq)
                } else if (model.couponType == 2) {//折扣券
                    holder?.text(R.id.hintTv, "折扣券")
                    holder!!.findViewById<View>(R.id.numberLeftHintTv).visibility = View.GONE
                    holder.findViewById<View>(R.id.numberHintTv).visibility = View.VISIBLE
                    holder.backgroundResource(R.id.centerLineIv, R.drawable.icon_coupon_dis)
                    holder.backgroundResource(R.id.lineLl, R.drawable.icon_expire_bg)
                }


                // userEndTime is the remaining time set by mHandler; a positive value shows both
                // time labels with the formatted countdown, and 0 hides them after writing the
                // expired notice.
                if (model.userEndTime > 0) {
                    holder!!.findViewById<View>(R.id.timeLeftTv).visibility = View.VISIBLE
                    holder.findViewById<View>(R.id.timeRightTv).visibility = View.VISIBLE
                    holder?.text(
                        R.id.timeRightTv, TimeUtil
                            .strForTimeToCoupon(model.userEndTime)
                    )
                } else {
                    holder?.text(R.id.timeRightTv, "优惠券已过期")
                    holder!!.findViewById<View>(R.id.timeLeftTv).visibility = View.GONE
                    holder.findViewById<View>(R.id.timeRightTv).visibility = View.GONE
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.couponRv).adapter = adapter
    }

    override fun initListener() {
        requireView().findViewById<ImageView>(R.id.closeIv).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.goIv).setOnClickListener(this)
    }

    override fun initData() {
        // This only queues the first tick and does not run it inline, so the arguments below are
        // read before the handler looks at timestamp.
        mHandler.sendEmptyMessage(1);
        if (arguments != null) {
            couponBean=arguments!!.getParcelable("couponBean")
            timestamp=arguments!!.getLong("timestamp")
            if (couponBean != null) {
                // With no data or an empty list, the list stays empty and the header images are
                // left as the layout sets them.
                if (couponBean!!.data != null && couponBean!!.data.isNotEmpty()) {
                    list.clear()
                    list.addAll(couponBean!!.data)

                    var isDai=false
                    var isZhe=false
                    // One type-1 coupon anywhere in the list is enough to choose the first set of
                    // header images; otherwise the second set is used.
                    for (data in list) {
                        if (data.couponType == 1 ) {
                            isDai=true
                        }
                        if (data.couponType == 2 ) {
                            isZhe=true
                        }
                    }
                    if (isDai){
                        requireView().findViewById<ImageView>(R.id.couponTopIv)
                            .setImageResource(R.drawable.icon_coupon_list_two)
                        requireView().findViewById<ImageView>(R.id.couponCenterIv)
                            .setImageResource(R.drawable.icon_coupon_list_three)
                        requireView().findViewById<LinearLayout>(R.id.bottomLl)
                            .setBackgroundResource(R.drawable.icon_coupon_list_four)
                    }else{
                        requireView().findViewById<ImageView>(R.id.couponTopIv)
                            .setImageResource(R.drawable.icon_coupon_list_one)
                        requireView().findViewById<ImageView>(R.id.couponCenterIv)
                            .setImageResource(R.drawable.icon_coupon_expire_four)
                        requireView().findViewById<LinearLayout>(R.id.bottomLl)
                            .setBackgroundResource(R.drawable.icon_coupon_five)
                    }
                    adapter!!.refresh(list)
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // Repeated fast taps are dropped, so the event is not posted twice.
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }

        when (v?.id) {
            R.id.closeIv ->{
                // Joins the ids with commas and no trailing comma; ids 5, 8, 9 give "5,8,9", and
                // an empty list gives an empty string.
                var couponIds: StringBuffer = StringBuffer()
                for (i in list.indices) {
                    if (i == list.size - 1) {
                        couponIds.append(list[i].id)
                    } else {
                        couponIds.append(list[i].id).append(",")
                    }
                }
                // The tick is stopped before posting and dismissing, so it does not keep
                // refreshing a closed dialog.
                mHandler.removeMessages(1)
                EventBus.getDefault().post(UpdateExpirePopStatusEvent(couponIds.toString()))
                dismiss()
            }
            R.id.goIv -> {
                var couponIds: StringBuffer = StringBuffer()
                for (i in list.indices) {
                    if (i == list.size - 1) {
                        couponIds.append(list[i].id)
                    } else {
                        couponIds.append(list[i].id).append(",")
                    }
                }
                mHandler.removeMessages(1)
                EventBus.getDefault().post(UpdateExpirePopStatusEvent(couponIds.toString()))
                // The activity is started before dismiss, while the fragment is still attached and
                // activity is not null.
                startActivity(Intent(activity, SystemClassActivity::class.java))
                dismiss()
            }
        }
    }

    override fun onDestroyView() {
        // Removes any pending tick before the view goes away, so handleMessage does not call
        // requireView-backed adapter refreshes on a destroyed view.
        mHandler.removeMessages(1)
        super.onDestroyView()
    }

    // Ticks once per second, advancing the server time and recomputing each coupon's remaining time
    private val mHandler: Handler = object : Handler() {
        // Each message with what 1 does one tick; any other value is ignored.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    if (timestamp > 0) {
                        // Adds 1000 per tick to match the 1000 delay used when rescheduling, so
                        // the value keeps pace with real time.
                        timestamp += 1000
                        if (list.isNotEmpty() && timestamp > 0) {
                            for (index in list.indices) {
                                // A coupon keeps a countdown only while it has an end time and
                                // ToolUtils.dateDiff from the current timestamp is positive; a
                                // blank end time or a non-positive difference stores 0, which the
                                // binder shows as expired.
                                if (!list[index].vaildEndTime.isNullOrBlank() && ToolUtils.dateDiff(
                                        timestamp,
                                        list[index].vaildEndTime
                                    ) > 0
                                ) {
                                    list[index].userEndTime = ToolUtils.dateDiff(
                                        timestamp,
                                        list[index].vaildEndTime.toString()
                                    )
                                } else {
                                    list[index].userEndTime = 0L
                                }
                            }
                            // All rows are rebound once per tick after every coupon has been
                            // updated.
                            adapter!!.refresh(list)
                        }
                    }
                    // Rescheduled even when timestamp is 0, so the tick keeps running until a
                    // button or the view's destruction clears it.
                    sendEmptyMessageDelayed(1, 1000)
                }
                else -> {
                }
            }
        }
    }
}
