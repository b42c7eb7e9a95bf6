/*
 * Shows a check-in calendar dialog. initData reads a DoCardBean.DataBean and a period name from
 * the arguments, and setData counts the missed past days, sets the hint and streak texts and loads
 * the records into a seven-column grid. Each cell is styled from isFuture and isCheckin. A missed
 * day's replacement button either opens CardListActivity, when the record has a positive topicId,
 * or calls reCheckin directly. A successful reCheckin marks the record checked, copies the new
 * streak into doCardBean, reruns setData, shows a DoCardToastFragment and posts a ReCardEvent.
 */
package com.bridalor.TVideos.fragments.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.ContinuousBean
import com.bridalor.ykxtapp.entity.DoCardBean
import com.bridalor.ykxtapp.event.ReCardEvent
import com.bridalor.ykxtapp.fragments.dialog.BaseDialogFragment
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

import java.util.ArrayList
import java.util.HashMap

class DoCardDatePopFragment : BaseDialogFragment(), View.OnClickListener {

    var doCardBean: DoCardBean.DataBean? = null
    var periodName = ""
    /**
     * Both the adapter's data and setData's copy of the records. It holds the same record objects
     * as doCardBean.records, so changing list[position] also changes what setData recounts.
     */
    var list: ArrayList<DoCardBean.DataBean.RecordsBean> = ArrayList()
    var adapter: BaseRecyclerAdapter<DoCardBean.DataBean.RecordsBean>? = null
    /**
     * Day of the last missed past record that setData finds. It is only sent to the server when
     * exactly one day is missed.
     */
    private var unCheckInDay = ""

    override fun getContentView() = R.layout.dialog_do_card_date

    /**
     * This is an instance method, so callers build a throwaway instance first. The bundle keys
     * must match the ones initData reads.
     */
    fun newInstance(doCardBean: DoCardBean.DataBean, periodName: String): DoCardDatePopFragment {
        val fragment = DoCardDatePopFragment()
        val bundle = Bundle()
        bundle.putParcelable("doCardBean", doCardBean)
        bundle.putString("periodName", periodName)
        fragment.arguments = bundle
        return fragment
    }

    override fun initView() {
        // Seven columns put seven days on each row, in record order.
        val gridLayoutManager = GridLayoutManager(activity, 7)
        gridLayoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.dateRv).layoutManager = gridLayoutManager

        adapter = object : BaseRecyclerAdapter<DoCardBean.DataBean.RecordsBean>(
            list,
            R.layout.item_card_date,
            null
        ) {
            override fun onBindViewHolder(
                holder: SmartViewHolder?,
                model: DoCardBean.DataBean.RecordsBean?,
                position: Int
            ) {
                // The label comes from the position, not model.day: position 0 shows day 1,
                // position 6 shows day 7.
                holder?.text(R.id.cardNameTv, "${position + 1}" + "天")

                // There are three cell states: future days are grey, past checked days are
                // highlighted, and past unchecked days hide the icon and label and show the
                // replacement button. The first two branches reset all three visibilities because
                // a recycled holder may still carry a missed-day layout.
                when (model!!.isFuture) {//是否为未来的天数 1是 2不是
                    1 -> {
                        holder?.findViewById(R.id.ivCard)!!.visibility = View.VISIBLE
                        holder?.findViewById(R.id.cardNameTv)!!.visibility =
                            View.VISIBLE
                        holder?.findViewById(R.id.replacementCardTv)!!.visibility =
                            View.GONE
                        holder?.findViewById(R.id.cardLl)!!
                            .setBackgroundResource(R.drawable.shape_ellipse_solid_f2f2f2_3dp)
                        (holder?.findViewById(R.id.ivCard) as ImageView)
                            .setImageResource(R.drawable.icon_do_card_gray)
                        (holder?.findViewById(R.id.cardNameTv) as TextView)
                            .setTextColor(ContextCompat.getColor(activity!!, R.color.color_999999))
                    }
                    else -> {
                        when (model.isCheckin) {//是否已打卡 1已打卡 2未打卡
                            1 -> {
                                holder?.findViewById(R.id.ivCard)!!.visibility =
                                    View.VISIBLE
                                holder?.findViewById(R.id.cardNameTv)!!.visibility =
                                    View.VISIBLE
                                holder?.findViewById(R.id.replacementCardTv)!!.visibility =
                                    View.GONE
                                holder?.findViewById(R.id.cardLl)!!
                                    .setBackgroundResource(R.drawable.shape_ellipse_solid_ffe3d8_3dp)
                                (holder?.findViewById(R.id.ivCard) as ImageView)
                                    .setImageResource(R.drawable.icon_do_card_check)
                                (holder?.findViewById(R.id.cardNameTv) as TextView)
                                    .setTextColor(
                                        ContextCompat.getColor(
                                            activity!!,
                                            R.color.color_ff5b13
                                        )
                                    )
                            }
                            else -> {
                                holder?.findViewById(R.id.ivCard)!!.visibility =
                                    View.GONE
                                holder?.findViewById(R.id.cardNameTv)!!.visibility =
                                    View.GONE
                                holder?.findViewById(R.id.replacementCardTv)!!.visibility =
                                    View.VISIBLE
                            }
                        }
                    }
                }

                holder?.findViewById(R.id.replacementCardTv)!!.setOnClickListener {

                    // With a positive topicId the user is sent to CardListActivity for that day
                    // and the dialog closes. With a null or non-positive topicId the day is made
                    // up at once through reCheckin.
                    if (model.topicId != null && model.topicId!! > 0) {//是否有补卡题目
                        ARouter.getInstance().build("/app/class/course/CardListActivity")
                            .withString("todayPeriodId", if (doCardBean!!.periodId != null) doCardBean!!.periodId else "")
                            .withString("periodId", if (doCardBean!!.periodId != null) doCardBean!!.periodId else "")
                            .withString("periodName", periodName)
                            .withString("day", model.day)
                            .navigation()
                        dismiss()
                    } else {
                        val params = HashMap<String, String>()
                        params["day"] = model.day
                        reCheckin(params, position)
                        MobclickAgent.onEvent(activity, "event313")
                    }
                }
            }
        }

        requireView().findViewById<RecyclerView>(R.id.dateRv).adapter = adapter
    }


    override fun initListener() {
        requireView().findViewById<LinearLayout>(R.id.allLl).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.closeIv).setOnClickListener(this)
    }

    override fun initData() {
        if (arguments != null) {
            doCardBean = arguments!!.getParcelable<DoCardBean.DataBean>("doCardBean")
            // The cast throws if periodName is absent, so the arguments must come from
            // newInstance.
            periodName = arguments!!.getString("periodName") as String
            // setData calls requireView, so the dialog's view must already exist when this runs.
            setData()
        }
    }

    fun setData() {
        doCardBean?.let {
            // Null or empty records leave the texts and the grid untouched.
            if (!it.records.isNullOrEmpty()) {

                var count = 0
                for (item in it.records) {
                    // A missed day is past (isFuture 2) and not checked in (isCheckin 2). For
                    // example, records [checked, missed A, missed B, future] give count 2 and
                    // unCheckInDay B.
                    if (item.isCheckin == 2 && item.isFuture == 2) {
                        count += 1
                        unCheckInDay = item.day
                    }
                }

                when {
                    // count 0 shows praise, exactly 1 asks the server what the streak would
                    // become, and more than 1 shows a general make-up prompt.
                    count == 0 -> requireView().findViewById<TextView>(R.id.dateInfoTv).text =
                        "wow！好棒呀！请继续保持哟~"
                    count == 1 -> {
                        getContinuousByDay()
                    }
                    count > 1 -> requireView().findViewById<TextView>(R.id.dateInfoTv).text =
                        "点击补卡，弥补错过的那些天！"
                }

                requireView().findViewById<TextView>(R.id.continuousDayTv).text =
                    it.continuousDay.toString()

                // Clearing first keeps reruns from reCheckin from duplicating the records. refresh
                // then rebinds every cell.
                list.clear()
                list.addAll(it.records!!)
                adapter!!.refresh(list)
            }
        }
    }

    override fun onClick(v: View?) {
        // Returns early whenever ButtonUtils.isFastDoubleClick reports true, before any branch
        // runs.
        if (ButtonUtils.isFastDoubleClick()) return
        when (v?.id) {
            R.id.allLl -> {

            }
            R.id.closeIv -> {
                MobclickAgent.onEvent(activity, "314")
                dismiss()
            }
        }
    }

    fun reCheckin(params: HashMap<String, String>, position: Int) {
        // The request runs on the io scheduler and the result is handled on the main thread.
        // bindToLifecycle ties the subscription to this fragment.
        RetrofitFactory.getFactory().createService().reCheckin(params)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<DoCardBean>(activity) {
                override fun onSuccess(t: DoCardBean?) {
                    // Only code 0 counts as success. Any other code leaves the list and the texts
                    // unchanged.
                    if (t != null && t.code == 0) {

                        if (t.data != null) {
                            t.data?.let {
                                doCardBean!!.continuousDay = it.continuousDay
                            }
                        }

                        // This record is the same object held in doCardBean.records, so the
                        // setData call below recounts it as checked. If it was the only missed
                        // day, count drops to 0 and the praise text appears.
                        list[position].isCheckin = 1
                        adapter!!.notifyItemChanged(position)

                        // Also rewrites continuousDayTv from the continuousDay just copied in, and
                        // reloads the grid.
                        setData()

                        val fragment: DoCardToastFragment =
                            DoCardToastFragment().newInstance("赞！第${position + 1}天补卡成功")
                        fragment.show(childFragmentManager, "DoCardToastFragment")

                        // Posted to the default EventBus so that subscribers elsewhere can react
                        // to the make-up.
                        EventBus.getDefault().post(ReCardEvent())
                    }
                }

                override fun onFail(e: ApiException?) {

                }
            })
    }

    private fun getContinuousByDay() {
        // Sends the unCheckInDay that setData stored just before calling here, which is the single
        // missed day.
        RetrofitFactory.getFactory().createService().getContinuousByDay(unCheckInDay)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ContinuousBean>(activity) {
                override fun onSuccess(t: ContinuousBean?) {
                    if (t != null && t.code == 0) {
                        // t.data is shown as the streak the user would have after making up that
                        // day.
                        requireView().findViewById<TextView>(R.id.dateInfoTv).text =
                            "点击补卡，补卡成功连续天数将变为${t.data}天！"
                    }
                }

                override fun onFail(e: ApiException?) {

                }
            })
    }

}
