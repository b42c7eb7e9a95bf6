/*
 * Fetches one class's written-test and interview study progress and shows each as a card with a
 * title, a percentage, hours studied and a progress bar. newInstance stores the class id and the
 * interview flag as arguments. initView reads them back and binds an adapter over the shared list.
 * initData starts getList, which rebuilds that list from the response and refreshes the adapter.
 * The loading layout shows content, an empty state, or a no-network view whose retry calls getList
 * again.
 */
package com.bridalor.ykxtapp.fragments

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ProgressBar

import androidx.recyclerview.widget.LinearLayoutManager

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.ClassDurationBean
import com.bridalor.ykxtapp.entity.ClassProgressBean
import com.bridalor.ykxtapp.utils.BigDecimalUtils
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_calss_detail_written.*

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.ArrayList

class ClassDetailProgressFragment : BaseFragment(), AdapterView.OnItemClickListener {

    private var skuId = ""//班级id
    var hasMeet = false//是否有面试模块
    var adapter: BaseRecyclerAdapter<ClassProgressBean>? = null
    var list: MutableList<ClassProgressBean>? = ArrayList()

    override fun initImmersionBar() {

    }

    /**
     * Builds and returns a separate fragment instead of configuring this one; its argument keys
     * must match the ones initView reads.
     */
    fun newInstance(skuId: String, hasMeet: Boolean): ClassDetailProgressFragment {
        val chooseDownCourseFragment = ClassDetailProgressFragment()
        val bundle = Bundle()
        bundle.putString("skuId", skuId)
        bundle.putBoolean("hasMeet", hasMeet)
        chooseDownCourseFragment.arguments = bundle
        return chooseDownCourseFragment
    }

    override fun getContentView(): Int {
        return R.layout.fragment_calss_detail_written
    }

    override fun initView() {
        // Missing arguments leave the defaults: an empty id and no interview card.
        if (arguments?.get("skuId") != null) {
            skuId = arguments?.get("skuId") as String
        }
        if (arguments?.get("hasMeet") != null) {
            hasMeet = arguments?.get("hasMeet") as Boolean
        }
        writtenRv.layoutManager = LinearLayoutManager(activity)
        writtenRv.isNestedScrollingEnabled = false

        adapter = object : BaseRecyclerAdapter<ClassProgressBean>(
            list,
            R.layout.item_mine_study_record, this
        ) {
            // percentage is taken as a fraction string, so it is multiplied by 100 for both the
            // label and the bar.
            override fun onBindViewHolder(
                holder: SmartViewHolder?,
                model: ClassProgressBean?,
                position: Int
            ) {
                holder?.text(R.id.chapterNameTv, model?.title)
                // For example, "0.4567" becomes 45.67 and shows as "45.67%"; zero, negative or
                // null shows "0.00%".
                holder?.text(
                    R.id.studyNumTv,
                    if (model?.percentage?.toDouble() ?: 0.0 > 0)
                        "${BigDecimal(
                            (model?.percentage?.toDouble() ?: 0.0) * 100
                        ).setScale(2, RoundingMode.HALF_UP).toString()}%"
                    else "0.00%"
                )
                // duration is divided by 3600 to two decimal places, so 5400 shows as 1.5 hours.
                holder?.text(
                    R.id.studyTimeTv,
                    "${BigDecimalUtils.div(model?.duration, "3600", 2).toString()}小时"
                )
                // The cast assumes the item layout's moduleProgressBar is a ProgressBar.
                val progressBar = holder?.findViewById<View>(R.id.moduleProgressBar) as ProgressBar
                // toInt truncates, so 0.4567 gives a bar value of 45, not 46.
                progressBar.progress =
                    if (model?.percentage != null && (model.percentage?.toDouble() ?: 0.0) > 0) {
                        ((model.percentage?.toDouble() ?: 0.0) * 100).toInt()
                    } else {
                        0
                    }
            }

        }
        writtenRv.adapter = adapter

        // Content is shown at once with an empty list, before any request has returned.
        if (loadingLayout != null)
            loadingLayout.showContent()
    }

    override fun initListener() {
    }

    override fun initData() {
        getList()
    }

    override fun onClick(v: View) {
    }


    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
    }


    /**
     * getList uses skuId, so it only has the real class id once initView has read the arguments.
     */
    fun getList() {
        RetrofitFactory.getFactory().createService()
            .getProgressAndDuration(skuId)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ClassDurationBean>(activity) {
                // A null response falls through every branch and leaves the loading layout
                // unchanged.
                override fun onSuccess(t: ClassDurationBean?) {
                    if (t != null) {
                        if (t.code == 0) {
                            if (t.data != null) {
                                // Clearing first keeps a retry or repeated call from stacking
                                // duplicate cards.
                                list?.clear()
                                val classProgressBean = ClassProgressBean()
                                classProgressBean.title = "笔试学习卡"
                                // Null fields fall back to "0.00" and "0", so the adapter's
                                // parsing always gets a number string.
                                classProgressBean.percentage =
                                    if (t.data?.percentage != null) t.data?.percentage else "0.00"
                                classProgressBean.duration =
                                    if (t.data?.grossDuration != null) t.data?.grossDuration else "0"

                                list!!.add(classProgressBean)
                                // The second card is added only when the fragment was created with
                                // hasMeet true.
                                if (hasMeet) {
                                    val classProgressBeanMeet = ClassProgressBean()
                                    classProgressBeanMeet.title = "面试学习卡"
                                    classProgressBeanMeet.percentage =
                                        if (t.data?.percentageMeet != null) t.data?.percentageMeet else "0.00"
                                    classProgressBeanMeet.duration =
                                        if (t.data?.grossDurationMeet != null) t.data?.grossDurationMeet else "0"
                                    list!!.add(classProgressBeanMeet)
                                }
                                // The adapter gets the same list instance it was built with, now
                                // holding one or two entries.
                                adapter?.refresh(list)
                                if (loadingLayout != null)
                                    loadingLayout.showContent()
                            } else {
                                if (loadingLayout != null)
                                    loadingLayout.showEmpty()
                            }
                        } else {
                            // Any nonzero code shows the server message, if there is one, and then
                            // the empty state.
                            if (t.message != null) {
                                ToastUtil.showShort(
                                    activity,
                                    t.message
                                )
                            }
                            if (loadingLayout != null)
                                loadingLayout.showEmpty()
                        }
                    }
                }

                // On failure, the no-network view's retry callback runs getList again with the
                // same skuId.
                override fun onFail(e: ApiException?) {
                    if (loadingLayout != null)
                        loadingLayout.showNoNetwork {
                            getList()
                        }
                }


            })
    }


}
