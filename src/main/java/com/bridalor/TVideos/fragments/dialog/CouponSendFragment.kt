/*
 * Shows the coupons handed to this dialog, counts down each one's remaining validity once per
 * second, and posts their ids on EventBus when the user closes it or taps through. newInstance
 * packs a CouponBean and a millisecond timestamp into the argument Bundle. initData reads them
 * back into the shared list, picks header images and starts a Handler loop. Each tick moves the
 * timestamp forward and rewrites every item's userEndTime, which the adapter's bind step turns
 * into a countdown or an expired hint. Both click paths and onDestroyView cancel the pending tick
 * so the loop stops.
 */
package com.bridalor.TVideos.fragments.dialog

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView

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

/**
 * 优惠券赠送弹窗
 */
class CouponSendFragment : BaseDialogFragment(), View.OnClickListener {

    var couponBean: CouponBean? = null
    /**
     * Created in initView and backed by the same list the handler and onClick use; it stays null
     * before then, so every refresh goes through a safe call.
     */
    private var adapter: BaseRecyclerAdapter<CouponBean.Data>? = null
    /**
     * Starting clock in milliseconds, read from the arguments; each tick adds 1000, and a value of
     * 0 leaves every tick doing nothing except rescheduling itself.
     */
    private var timestamp: Long = 0
    private var list: MutableList<CouponBean.Data> = arrayListOf()

    /**
     * This is an instance method, so callers need some instance to call it on; it always returns a
     * new fragment, and its Bundle keys must match the ones initData reads.
     */
    fun newInstance(couponBean: CouponBean, timestamp: Long): CouponSendFragment {
        val coursePopFragment = CouponSendFragment()
        val args = Bundle().apply {
            putParcelable("couponBean", couponBean)
            putLong("timestamp", timestamp)
        }
        coursePopFragment.arguments = args
        return coursePopFragment
    }

    override fun getContentView(): Int {
        return R.layout.dialog_coupon_send
    }

    override fun initView() {
        val manager = LinearLayoutManager(requireActivity())

        requireView().findViewById<RecyclerView>(R.id.couponRv).layoutManager = manager
        adapter =
            object : BaseRecyclerAdapter<CouponBean.Data>(list, R.layout.item_coupon_expire_lesson,null) {
                // Type 1 shows the left number hint with the reduction drawables, and type 2 shows
                // the right hint with the discount drawables. Any other type leaves these views as
                // they were.
                override fun onBindViewHolder(
                    holder: SmartViewHolder?,
                    model: CouponBean.Data,
                    position: Int
                ) {
                    holder?.text(R.id.couponAmtTv, model.couponAmt)


                    if (model.couponType == 1) {
                        holder?.text(R.id.couponTypeTv, "抵价券")
                        holder?.findViewById(R.id.numberLeftHintTv)!!.visibility =
                            View.VISIBLE
                        holder?.findViewById(R.id.numberHintTv)!!.visibility =
                            View.GONE

                        holder?.backgroundResource(R.id.centerLineIv, R.drawable.icon_coupon_dj)
                        holder?.backgroundResource(R.id.lineLl, R.drawable.icon_coupon_djq)

                    } else if (model.couponType == 2) {
                        holder?.text(R.id.couponTypeTv, "折扣券")
                        holder?.findViewById(R.id.numberLeftHintTv)!!.visibility =
                            View.GONE
                        holder?.findViewById(R.id.numberHintTv)!!.visibility =
                            View.VISIBLE

                        holder?.backgroundResource(R.id.centerLineIv, R.drawable.icon_coupon_dis)
                        holder?.backgroundResource(R.id.lineLl, R.drawable.icon_expire_bg)

                    }

                    // userEndTime is the remaining time that the handler recomputes. A positive
                    // value is formatted by TimeUtil, and the handler sets 0 once the end time is
                    // blank or reached, which switches the row to the expired text.
                    if (model.userEndTime > 0) {
                        holder?.findViewById(R.id.timeLeftTv)!!.visibility =
                            View.VISIBLE
                        holder?.findViewById(R.id.timeRightTv)!!.visibility =
                            View.VISIBLE
                        holder?.text(R.id.hintTv, TimeUtil.strForTimeToCoupon(model.userEndTime))
                    } else {
                        holder?.text(R.id.hintTv, "优惠券已过期")
                        holder?.findViewById(R.id.timeLeftTv)!!.visibility =
                            View.GONE
                        holder?.findViewById(R.id.timeRightTv)!!.visibility =
                            View.GONE
                    }

                }
            }
        requireView().findViewById<RecyclerView>(R.id.couponRv).adapter = adapter


    }

    /**
     * Both images route to onClick, which tells them apart by view id.
     */
    override fun initListener() {
        requireView().findViewById<ImageView>(R.id.closeIv).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.goIv).setOnClickListener(this)
    }

    override fun initData() {
        // The timer is started before the arguments are read, and the tick handler only works on
        // the list and timestamp that the rest of this method fills.
        initTimer()
        if (arguments != null) {
            couponBean = arguments?.getParcelable("couponBean")
            timestamp = arguments!!.getLong("timestamp")
            if (couponBean != null) {
                val data = couponBean?.data
                // With null or empty data the list stays empty, the adapter shows nothing and the
                // header images keep their layout defaults.
                if (data != null && data.isNotEmpty()) {
                    list.clear()
                    list.addAll(data)
                    var hasReduction = false // 是否包含抵价券
                    list.forEach {
                        if (it.couponType == 1) {
                            hasReduction = true
                        }

                        if (it.couponType == 2) {
                        }
                    }
                    // A single type-1 coupon is enough to choose the first image pair. For
                    // example, types [2, 1] give images one and two, while [2, 2] give three and
                    // four.
                    if (hasReduction) {
                        requireView().findViewById<ImageView>(R.id.couponTopIv)
                            .setImageResource(R.drawable.icon_coupon_send_one)
                        requireView().findViewById<ImageView>(R.id.couponCenterIv)
                            .setImageResource(R.drawable.icon_coupon_send_two)
                    } else {
                        requireView().findViewById<ImageView>(R.id.couponTopIv)
                            .setImageResource(R.drawable.icon_coupon_send_three)
                        requireView().findViewById<ImageView>(R.id.couponCenterIv)
                            .setImageResource(R.drawable.icon_coupon_send_four)
                    }
                    adapter?.refresh(list)
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // Debounces rapid taps so the event is not posted twice and the activity is not started
        // twice.
        if (ButtonUtils.isFastDoubleClick()) return

        when (v?.id) {
            R.id.closeIv -> { // 取消
                // The ids are joined with commas and no trailing comma, so ids 5, 7 and 9 give
                // "5,7,9"; an empty list posts an empty string.
                val idss = StringBuffer()
                for (i in list.indices) {
                    if (i == list.size - 1) {
                        idss.append(list[i].id)
                    } else {
                        idss.append(list[i].id)
                        idss.append(",")
                    }
                }
                EventBus.getDefault().post(UpdateSendPopStatusEvent("${idss}"))
                // Cancels the queued tick before dismissing so the handler stops refreshing this
                // adapter.
                mHandler.removeMessages(1)
                dismiss()
            }
            R.id.goIv -> { // 去看看
                val ids = StringBuffer()
                for (i in list.indices) {
                    if (i == list.size - 1) {
                        ids.append(list[i].id)
                    } else {
                        ids.append(list[i].id)
                        ids.append(",")
                    }
                }
                EventBus.getDefault().post(UpdateSendPopStatusEvent("${ids}"))
                mHandler.removeMessages(1)
                // The activity is started while the fragment is still attached, because dismiss
                // comes after it.
                startActivity(Intent(requireActivity(), SystemClassActivity::class.java))
                dismiss()
            }
        }
    }


    // Ticks once per second, advancing the timestamp and recomputing each coupon's remaining time
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    // Ticking without a starting clock would produce meaningless remaining times,
                    // so nothing is recomputed while timestamp is 0.
                    if (timestamp > 0) {
                        // Advances the clock to stand for the second that has passed, for example
                        // from 1000000 to 1001000.
                        timestamp += 1000
                        if (list.isNotEmpty() && timestamp > 0) {
                            for (i in list.indices) {
                                // A blank end time, or a non-positive dateDiff between the current
                                // clock and that end time, marks the coupon as expired with 0.
                                if (list[i].vaildEndTime.isNullOrBlank() || ToolUtils.dateDiff(timestamp,list[i].vaildEndTime) <= 0) {
                                    list[i].userEndTime = 0
                                } else {
                                    list[i].userEndTime = ToolUtils.dateDiff(timestamp,list[i].vaildEndTime.toString())
                                }
                            }
                            // The list is refreshed once after every item has been updated, so all
                            // rows redraw together each second.
                            adapter?.refresh(list)
                        }
                    }
                    // Message 1 re-posts itself every second even while timestamp is 0, so ticking
                    // continues until removeMessages(1) is called in onClick or onDestroyView.
                    sendEmptyMessageDelayed(1, 1000)
                }
            }
        }
    }

    private fun initTimer() {
        // The first tick is sent with no delay, and each later one is scheduled by the handler
        // itself.
        mHandler.sendEmptyMessage(1);
    }

    override fun onDestroyView() {
        // The pending tick is removed before the view is torn down so the handler stops refreshing
        // the adapter after the views are gone.
        mHandler.removeMessages(1)
        super.onDestroyView()
    }
}
