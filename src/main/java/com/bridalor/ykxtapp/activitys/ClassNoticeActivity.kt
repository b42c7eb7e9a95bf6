/*
 * Shows a class's notices as a plain list. initData reads skuId, then getListBySkuId asks the
 * service for the notices off the main thread and handles the answer on it while the screen lives.
 * The adapter built in initView wraps the list field, so each answer refills that list in place
 * and refreshes the adapter, and loadingLayout switches between the rows and an empty state.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.NoticeBean
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_class_notice.*

/**
 * 班级公告: the notices of one class (route /app/class/ClassNoticeActivity, extra skuId), opened
 * from the class detail's more-popup message entry.
 */
class ClassNoticeActivity : BaseActivity() {

    private var skuId = ""
    // Shared with the adapter, so loads clear and refill this list in place instead of replacing
    // it.
    private val list: MutableList<NoticeBean.DataBean> = ArrayList()
    private var adapter: BaseRecyclerAdapter<NoticeBean.DataBean>? = null

    override fun getContentView(): Int {
        return R.layout.activity_class_notice
    }

    override fun initView() {
        setTitle("班级公告")
        isVisibleBack(true)
        noticeRv.layoutManager = LinearLayoutManager(this)
        adapter = object : BaseRecyclerAdapter<NoticeBean.DataBean>(list, R.layout.item_class_notice, null) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: NoticeBean.DataBean?, position: Int) {
                holder?.text(R.id.noticeContentTv, model?.noticeContent ?: "")
            }
        }
        noticeRv.adapter = adapter
    }

    override fun initListener() {
    }

    override fun initData() {
        if (intent.hasExtra("skuId")) {
            // Without the extra, skuId stays empty and the request is still sent.
            skuId = intent.getStringExtra("skuId") ?: ""
        }
        getListBySkuId()
    }

    override fun onClick(v: View?) {
    }

    private fun getListBySkuId() {
        RetrofitFactory.getFactory().createService().getListBySkuId(skuId)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<NoticeBean>(this) {
                override fun onSuccess(t: NoticeBean?) {
                    // The list is cleared before the code check, so a non-zero code or missing
                    // data leaves no old rows and ends in the empty state.
                    list.clear()
                    if (t != null && t.code == 0 && t.data != null) {
                        // Only notices with content are kept. Three notices with one null content
                        // give two rows, and if every content is null the empty state shows.
                        list.addAll(t.data.filter { it.noticeContent != null })
                    } else {
                        t?.message?.let { ToastUtil.showShort(this@ClassNoticeActivity, it) }
                    }
                    adapter?.refresh(list)
                    if (list.isEmpty()) loadingLayout.showEmpty("暂无公告") else loadingLayout.showContent()
                }

                override fun onFail(e: ApiException?) {
                    // A failure leaves the list and adapter as they are and offers no retry.
                    loadingLayout.showEmpty("暂无公告")
                }
            })
    }
}
