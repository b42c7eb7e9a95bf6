/*
 * Shows the live lessons for one skuId and liveType, fetched from the server, and passes the
 * tapped lesson's period id and skuId to the host LiveListActivity. newInstance stores both values
 * in the arguments, and initView reads them back and builds the RecyclerView adapter over the list
 * field. initData starts the loads: a count-only request for type "3", then a request that refills
 * the list for the fragment's own liveType. Each successful non-empty load posts an
 * InterViewLiveNumEvent carrying its type and item count.
 */
package com.bridalor.ykxtapp.fragments

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.LiveListActivity
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.LiveBean
import com.bridalor.ykxtapp.event.InterViewLiveNumEvent
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.MultipleStatusView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_calss_detail_written.*

import org.greenrobot.eventbus.EventBus

class ClassLiveListFragment : BaseFragment(), AdapterView.OnItemClickListener {
    private var adapter: BaseRecyclerAdapter<LiveBean.Data>? = null
    var skuId: String = ""
    /**
     * Default type, kept when the arguments carry no skuId.
     */
    private var liveType: String = "1"
    /**
     * Backing list handed to the adapter; it is cleared and refilled on each load.
     */
    private var list = mutableListOf<LiveBean.Data>()
    override fun initImmersionBar() {

    }

    /**
     * Called on an existing instance, this returns a new fragment whose arguments hold skuId and
     * liveType; initView reads them back.
     */
    fun newInstance(skuId: String, liveType: String): ClassLiveListFragment {
        val chooseDownCourseFragment = ClassLiveListFragment()
        val bundle = Bundle()
        bundle.putString("skuId", skuId)
        bundle.putString("liveType", liveType)
        chooseDownCourseFragment.arguments = bundle
        return chooseDownCourseFragment
    }

    override fun getContentView(): Int {
        return R.layout.fragment_calss_detail_written
    }

    override fun initView() {

        arguments?.let {
            // liveType is read only when skuId is present, so without skuId both fields keep their
            // defaults ("" and "1").
            if (it.get("skuId") != null) {
                skuId = it.get("skuId") as String
                liveType = it.get("liveType") as String
            }
        }

        writtenRv.layoutManager = LinearLayoutManager(activity)
        writtenRv.isNestedScrollingEnabled = false
        writtenRv.itemAnimator = null
        adapter = object : BaseRecyclerAdapter<LiveBean.Data>(list, R.layout.item_interview_class, null) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: LiveBean.Data?, position: Int) {
                // The type icon and the lesson tag row are always hidden in this list.
                holder?.findViewById(R.id.interviewTypeIv)!!.visibility = View.GONE
                holder?.findViewById(R.id.lessonTagLl)!!.visibility = View.GONE
                holder?.text(R.id.liveClassNameTv, model?.lesName ?: "")
                holder?.text(R.id.teacherTv, model?.teacherName ?: "")
                GlideImageLoader().displayCircleCrop(activity, model?.teacherPhotoUrL, holder?.findViewById(R.id.teacharIv) as ImageView)

                // The state label is hidden first and then shown only by the checks below, so a
                // recycled row never keeps a previous item's label; when both flags are "1", the
                // second text overwrites the first.
                holder?.findViewById(R.id.stateTv)!!.setVisibility(View.GONE)
                if (model?.appointFlag.equals("1")) {
                    holder?.text(R.id.stateTv, "预约成功")
                    holder?.findViewById(R.id.stateTv)!!.setVisibility(View.VISIBLE)
                }

                // Waitlisted label only when the lesson starts at least 30 minutes from now
                if (model?.lineFlag.equals("1") && (ToolUtils.getStringToDate(model!!.beginDate, "yyyy-MM-dd HH:mm:ss") - App.instance.time) >= 30 * 60 * 1000) {
                    // Example: a beginDate 40 minutes after App.instance.time gives 2,400,000 ms,
                    // which is at least 1,800,000, so the label shows; 20 minutes gives 1,200,000
                    // and the label stays as set above.
                    holder?.text(R.id.stateTv, "候补中")
                    holder?.findViewById(R.id.stateTv)!!.setVisibility(View.VISIBLE)
                }


                // Rows without tags get a null adapter, so a recycled row drops tags left from an
                // earlier item; otherwise the tags appear as a horizontal list of strings.
                if (model!!.tags == null || model.tags.isNullOrEmpty()) {
                    (holder?.findViewById(R.id.labelRv) as RecyclerView).adapter = null
                } else {
                    val linearLayoutManager = LinearLayoutManager(activity)
                    linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                    (holder?.findViewById(R.id.labelRv) as RecyclerView).layoutManager = linearLayoutManager
                    (holder?.findViewById(R.id.labelRv) as RecyclerView).adapter = object : BaseRecyclerAdapter<String>(model?.tags, R.layout.item_interview_lesson_tag, null) {
                        override fun onBindViewHolder(holder: SmartViewHolder?, model: String?, position: Int) {
                            holder?.text(R.id.liveClassNameTv, model ?: "")
                        }
                    }
                }
                // The begin time, the button text and its background are set only for items that
                // have a lesperiod.
                if (model?.lesperiod != null){
                    holder?.text(R.id.liveTimeTv,if (model.beginDate != null) "开课时间：" + model.beginDate else  "")
                    holder?.text(R.id.statusTv,"进入直播")
                    (holder?.findViewById(R.id.statusTv) as TextView).setBackgroundResource(R.drawable.shape_ellipse_solid_rectangle_f86734_13)
                }


                // A tap does nothing when the item has no lesperiod; otherwise the host is cast to
                // LiveListActivity, so the fragment must live in that activity or the cast throws.
                holder?.findViewById(R.id.itemViewLl)!!.setOnClickListener {
                    val lesperiod = model?.lesperiod ?: return@setOnClickListener
                    val activity = activity as LiveListActivity
                    activity.getLesperiod(lesperiod.id, skuId)
                }

            }
        }
        writtenRv.adapter = adapter


        // Content is shown at once; the load below switches to the empty state when nothing comes
        // back.
        loadingLayout.showContent()
    }

    override fun initListener() {

    }

    override fun initData() {
        listMiniLesperiodNow()
    }

    override fun onClick(v: View?) {

    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

    }

    /**
     * The type "3" count request runs independently of the list request. The list is cleared
     * before the fetch so a reload never appends duplicates. Both results arrive on the main
     * thread and are bound to the fragment through bindToLifecycle.
     */
    private fun listMiniLesperiodNow() {
        listMiniLesperiodNow1()
        list.clear()
        RetrofitFactory.getFactory().createService().listMiniLesperiodNow(liveType, skuId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<LiveBean>(activity) {
                    override fun onSuccess(t: LiveBean?) {
                        if (t != null) {
                            // Only code 0 with non-empty data fills the list and posts the count;
                            // any other code or empty data shows the empty state, and a null
                            // response changes neither state.
                            if (t.code == 0 && t.data != null && !t.data.isNullOrEmpty()) {
                                list.addAll(t.data)
                                EventBus.getDefault().post(InterViewLiveNumEvent(liveType, list.size))
                                loadingLayout.showContent()
                            } else {
                                loadingLayout.showEmpty()
                            }
                        }
                        // The adapter is refreshed in every success case, including the empty one.
                        adapter?.refresh(list)
                    }

                    override fun onFail(e: ApiException?) {
                        // On failure the list stays cleared and is pushed to the adapter as it is;
                        // the loading state is left unchanged.
                        adapter?.refresh(list)
                    }
                })
    }

    /**
     * Asks for type "3" with the same skuId only to post its item count; it touches neither the
     * list nor the views, and failures are ignored.
     */
    private fun listMiniLesperiodNow1() {
        RetrofitFactory.getFactory().createService().listMiniLesperiodNow("3", skuId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<LiveBean>(activity) {
                    override fun onSuccess(t: LiveBean?) {
                        if (t != null && t.code == 0 && t.data != null && !t.data.isNullOrEmpty()) {
                            EventBus.getDefault().post(InterViewLiveNumEvent("3", t.data.size))
                        }
                    }

                    override fun onFail(e: ApiException?) {
                    }
                })
    }
}
