/*
 * Shows a dialog listing the coupons passed in its arguments, with each coupon's remaining time
 * recomputed once a second. initData reads the CouponBean and a base timestamp from the arguments.
 * It copies the coupon data into the shared list, picks header images from the coupon types and
 * refreshes the adapter. The handler tick shares that list and timestamp, writing each item's
 * userEndTime, which onBindViewHolder turns into remaining-time text or hidden time views. Either
 * button posts the comma-joined coupon ids through EventBus, stops the tick and dismisses the
 * dialog.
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
import com.bridalor.ykxtapp.event.UpdateExpirePopStatusEvent
import com.bridalor.ykxtapp.fragments.dialog.BaseDialogFragment
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.TimeUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import org.greenrobot.eventbus.EventBus

class CouponExpireFragment : BaseDialogFragment(), View.OnClickListener {
    /**
     * Filled from the "couponBean" argument in initData; it is public, so outside code can read it
     * too.
     */
    var couponBean: CouponBean? = null
    /**
     * Base time from the "timestamp" argument, advanced by 1000 on each tick while positive; at
     * zero the countdowns are never computed.
     */
    private var timestamp = 0L
    /**
     * The single list shared by the adapter, the tick and the click handlers; initData replaces
     * its contents and the tick writes userEndTime on its items in place.
     */
    private var list: MutableList<CouponBean.Data>? = mutableListOf()
    private var adapter: BaseRecyclerAdapter<CouponBean.Data>? = null
    override fun getContentView(): Int {
        return R.layout.dialog_coupon_expire
    }


    /**
     * Stores the bean and timestamp under the same keys initData reads back, on a freshly built
     * fragment; the receiver itself is left untouched.
     */
    fun newInstance(couponBean: CouponBean, timestamp:Long): CouponExpireFragment {
        val coursePopFragment =
            CouponExpireFragment()
        val b = Bundle()
        b.putParcelable("couponBean",couponBean)
        b.putLong("timestamp",timestamp)
        coursePopFragment.arguments = b
        return coursePopFragment
    }

    override fun initView() {
        view!!.findViewById<RecyclerView>(R.id.couponRv).layoutManager = LinearLayoutManager(activity)
        // Binds each row: the amount, a type label and backgrounds chosen by couponType, and the
        // remaining time; for a couponType other than 1 or 2 the row keeps whatever its recycled
        // view showed.
        adapter = object:BaseRecyclerAdapter<CouponBean.Data>(list, R.layout.item_coupon_expire_lesson, null){
            override fun onBindViewHolder(
                holder: SmartViewHolder?,
                model: CouponBean.Data?,
                position: Int
            ) {
                holder?.text(R.id.priceTv,model!!.couponAmt)
                // Type 1 shows numberLeftHintTv and hides numberHintTv, and type 2 does the
                // opposite.
                if (model!!.couponType ==1){
                    //抵价券
                    holder?.text(R.id.tagTv,"抵价券")
                    holder?.findViewById(R.id.numberLeftHintTv)!!.visibility = View.VISIBLE
                    holder?.findViewById(R.id.numberHintTv)!!.visibility = View.GONE

                    holder?.backgroundResource(R.id.centerLineIv,R.drawable.icon_coupon_dj)
                    holder?.backgroundResource(R.id.lineLl,R.drawable.icon_coupon_djq)
                }else if (model!!.couponType ==2){
                    //折扣劵
                    holder?.text(R.id.tagTv,"折扣券")
                    holder?.findViewById(R.id.numberLeftHintTv)!!.visibility = View.GONE
                    holder?.findViewById(R.id.numberHintTv)!!.visibility = View.VISIBLE

                    holder?.backgroundResource(R.id.centerLineIv,R.drawable.icon_coupon_dis)
                    holder?.backgroundResource(R.id.lineLl,R.drawable.icon_expire_bg)
                }
                // userEndTime is filled by the handler tick; 0 means a blank end time or no time
                // left, so both time views are hidden.
                if (model!!.userEndTime > 0L ){
                    holder?.findViewById(R.id.timeLeftTv)!!.visibility = View.VISIBLE
                    holder?.findViewById(R.id.timeRightTv)!!.visibility = View.VISIBLE
                    holder?.text(R.id.timeRightTv,TimeUtil.strForTimeToCoupon(model!!.userEndTime))
                }else{
                    holder?.text(R.id.timeRightTv,"优惠券已过期")
                    holder?.findViewById(R.id.timeLeftTv)!!.visibility = View.GONE
                    holder?.findViewById(R.id.timeRightTv)!!.visibility = View.GONE
                }
            }

        }

        view!!.findViewById<RecyclerView>(R.id.couponRv).adapter = adapter
    }

    override fun initListener() {
        view!!.findViewById<ImageView>(R.id.closeIv).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.goIv).setOnClickListener(this)
    }

    override fun initData() {
        // The tick message is only queued here, so its first run comes after this method returns
        // and after timestamp has been read below.
        initTimer()
        if (arguments != null){
            couponBean = arguments?.getParcelable<CouponBean>("couponBean")
            timestamp = arguments?.getLong("timestamp")!!
            if (couponBean != null){
                // With null or empty data the list stays empty and the header images keep their
                // layout defaults, while the tick keeps re-posting without refreshing.
                if (couponBean?.data == null || couponBean?.data!!.isEmpty()) return

                list?.clear()
                list?.addAll(couponBean?.data!!)
                // The header images depend on whether at least one coupon is type 1: types [2,1]
                // give the three/six pair, and types [2,2] give the one/two pair.
                var hasReduction = false
                for (coupon in list!!) {
                    if (coupon.couponType == 1) {
                        // 抵价券
                        hasReduction = true
                    }
                    if (coupon.couponType == 2) {
                    }
                }
                if (hasReduction){
                    view!!.findViewById<ImageView>(R.id.couponTopIv).setImageResource(R.drawable.icon_coupon_expire_three)
                    view!!.findViewById<ImageView>(R.id.couponCenterIv).setImageResource(R.drawable.icon_coupon_expire_six)
                }else{
                    view!!.findViewById<ImageView>(R.id.couponTopIv).setImageResource(R.drawable.icon_coupon_expire_one)
                    view!!.findViewById<ImageView>(R.id.couponCenterIv).setImageResource(R.drawable.icon_coupon_expire_two)
                }
                // Shows the rows before the first tick; until then userEndTime holds whatever
                // value the parcel carried.
                adapter!!.refresh(list!!)
            }
        }
    }


    override fun onClick(v: View?) {
        // Repeated fast taps are dropped, so the event and the navigation fire once.
        if (ButtonUtils.isFastDoubleClick()) return

        when(v?.id){
            R.id.closeIv->{
                //关闭按钮
                val ids = StringBuffer()
                for (i in list!!.indices) {
                    if (i == list!!.size - 1) {
                        ids.append(list!![i].id)
                    } else {
                        ids.append(list!![i].id)
                        ids.append(",")
                    }
                }

                EventBus.getDefault().post(UpdateExpirePopStatusEvent(ids.toString()))
                // Stops the tick before dismissing, so no further refreshes touch the list after
                // the dialog closes.
                mHandler.removeMessages(1)
                this.dismiss()
            }
            R.id.goIv ->{
                //弹窗优惠券改变状态，更新已读状态
                val ids = StringBuffer()
                for (i in list!!.indices) {
                    if (i == list!!.size - 1) {
                        ids.append(list!![i].id)
                    } else {
                        ids.append(list!![i].id)
                        ids.append(",")
                    }
                }

                // Posts the same read-status event as the close button, then opens
                // SystemClassActivity before dismissing.
                EventBus.getDefault().post(UpdateExpirePopStatusEvent(ids.toString()))
                mHandler.removeMessages(1)
                startActivity(Intent(activity, SystemClassActivity::class.java))
                this.dismiss()
            }
        }
    }

    /**
     * 初始化时间处理
     */

    private fun initTimer() {

        mHandler.sendEmptyMessage(1)
    }

    override fun onDestroyView() {
        // Clears queued ticks before the view goes away; otherwise the handler would keep
        // re-posting and touching the adapter.
        mHandler.removeMessages(1)
        super.onDestroyView()
    }

    /**
     * Per-second tick: message 1 advances timestamp by 1000 ms, recomputes each coupon's remaining
     * time and re-posts itself. removeMessages(1) in onClick or onDestroyView ends the loop.
     */
    private val mHandler = object : Handler(){
        override fun handleMessage(msg: Message) {
            if (msg.what == 1){
                // A timestamp of 0 stays 0, so the list is not recomputed, but the tick still
                // re-posts below.
                if (timestamp > 0){
                    timestamp +=1000
                }

                if (!list!!.isEmpty() && timestamp > 0){
                    val size = list!!.size
                    for (i in 0 until size){
                        // ToolUtils.dateDiff is called with the current timestamp and the coupon's
                        // end time string; a blank end time or a non-positive result sets
                        // userEndTime to 0, and otherwise the difference is stored for the row to
                        // format.
                        if (list!![i].vaildEndTime.isNullOrBlank() || ToolUtils.dateDiff(timestamp,list!![i].vaildEndTime) <=0){
                            list!![i].userEndTime = 0
                        }else{
                            list!![i].userEndTime = ToolUtils.dateDiff(timestamp,list!![i].vaildEndTime.toString())
                        }
                    }
                    adapter!!.refresh(list!!)
                }
                // Re-posts on every tick, so the loop runs until removeMessages(1) is called.
                sendEmptyMessageDelayed(1,1000L)
            }
        }
    }


}
