/*
 * Shows a list of courses related to one SKU, whose ID arrives through the fragment arguments.
 * initView reads that ID and builds an adapter over the shared `list`. initData then calls
 * getAboutList, which fetches related items, filters them into that same `list` and refreshes the
 * adapter. setList can replace the contents from outside. Each row shows a current and a
 * struck-through price plus up to three teacher avatars. Tapping a row logs an analytics event and
 * opens one of two detail screens. getAboutList reads `skuId` and uses `adapter`, so it depends on
 * initView having run first.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.CourseDetailActivity
import com.bridalor.ykxtapp.activitys.MyClassDetailActivity
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RespUpdateClassBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.MultipleStatusView
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import kotlinx.android.synthetic.main.fragment_online_class.*

class RePlayRecordingAboutFragment : BaseFragment(), AdapterView.OnItemClickListener {

    override fun initImmersionBar() {

    }

    override fun getContentView(): Int {
        return R.layout.fragment_online_class
    }

    override fun initView() {

        // The value is cast to String when present; otherwise `skuId` keeps its default.
        if (arguments?.get("skuId") != null) {
            skuId = arguments?.get("skuId") as String
        }
        classRv.layoutManager = LinearLayoutManager(activity)
        // The adapter wraps the same `list` instance that getAboutList and setList change in
        // place, and takes this fragment as its item click listener, so onItemClick indexes into
        // that same list.
        adapter = object : BaseRecyclerAdapter<RespUpdateClassBean.DataBean>(list, R.layout.item_about_course, this) {

            override fun onBindViewHolder(holder: SmartViewHolder, model: RespUpdateClassBean.DataBean, position: Int) {
                GlideImageLoader().displayRoundedCornersTransformation(activity!!, holder.findViewById(R.id.imageIv) as ImageView, model.image, 5f, RoundedCornersTransformation.CornerType.ALL)
                holder.text(R.id.imageIv, "${position + 1}")
                if (model.skuName != null) {
                    holder.text(R.id.nameTv, model.skuName)
                } else {
                    holder.text(R.id.nameTv, "")
                }

                //0元插班
                if (model.spuType == "8") {
                    // For type "8" the price is always shown as zero, and the button text depends
                    // only on whether the user already bought it.
                    if (model.isAsBuyer) {
                        holder.text(R.id.buyTv, "进入班级")
                    } else {
                        holder.text(R.id.buyTv, "0元加入")
                    }
                    holder.text(R.id.nowSaleTv, "¥0.00")
                } else {
                    holder.text(R.id.buyTv, "立刻购买")
                    if (model.priceSale != null) {
                        holder.text(R.id.nowSaleTv, "¥${model.priceSale}")
                    } else {
                        holder.text(R.id.nowSaleTv, "¥")
                    }
                }
                holder.text(R.id.timeTipsTv, "")
                // The strikethrough covers the whole string: a priceView of 199 gives "¥199",
                // struck over characters 0 to 4.
                val sp1 = SpannableString("¥${model.priceView}")
                sp1.setSpan(
                    StrikethroughSpan(),
                    0,
                    "¥${model.priceView}".length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                holder.text(R.id.oldSaleTv, sp1)
                // All three avatars are hidden first because view holders are reused; otherwise a
                // row with fewer teachers could keep avatars from an earlier binding.
                holder.findViewById(R.id.teacherOneRv).visibility = View.GONE
                holder.findViewById(R.id.teacherTwoRv).visibility = View.GONE
                holder.findViewById(R.id.teacherThreeRv).visibility = View.GONE
                if (model.teacherList == null || model.teacherList.isEmpty()) {
                } else {
                    // These checks are separate ifs, not else-ifs, so they add up: with 2 teachers
                    // the second and first avatars are shown and the third stays hidden.
                    if (model.teacherList.size >= 3) {
                        GlideImageLoader().displayCropCircleWithBorderTransformation(
                            activity!!,
                            model.teacherList[2].photoUrl,
                            1,
                            Color.parseColor("#ffffff"),
                            (holder.findViewById(R.id.teacherThreeRv) as ImageView)
                        )
                        holder.findViewById(R.id.teacherThreeRv).visibility = View.VISIBLE
                    }
                    if (model.teacherList.size >= 2) {
                        GlideImageLoader().displayCropCircleWithBorderTransformation(
                            activity!!,
                            model.teacherList[1].photoUrl,
                            1,
                            Color.parseColor("#ffffff"),
                            (holder.findViewById(R.id.teacherTwoRv) as ImageView)
                        )
                        holder.findViewById(R.id.teacherTwoRv).visibility = View.VISIBLE
                    }
                    if (model.teacherList.size >= 1) {
                        GlideImageLoader().displayCropCircleWithBorderTransformation(
                            activity!!,
                            model.teacherList[0].photoUrl,
                            1,
                            Color.parseColor("#ffffff"),
                            (holder.findViewById(R.id.teacherOneRv) as ImageView)
                        )
                        holder.findViewById(R.id.teacherOneRv).visibility = View.VISIBLE
                    }
                }
            }
        }
        classRv.adapter = adapter
        // The content state is shown before any data arrives; the request result may later switch
        // it to the empty state.
        loadingLayout.showContent()
    }

    override fun initListener() {
    }

    override fun initData() {
        getAboutList()
    }

    override fun onClick(p0: View?) {
        // No view IDs are handled, so every click falls through with no effect.
        when (p0?.id) {
        }
    }

    // `skuId` is filled from the arguments in initView and sent in the request.
    private var skuId: String = ""
    private var adapter: BaseRecyclerAdapter<RespUpdateClassBean.DataBean>? = null
    private var list: MutableList<RespUpdateClassBean.DataBean> = ArrayList()
    // The list is cleared and refilled rather than replaced, so the adapter keeps holding the same
    // instance.
    fun setList(data: MutableList<RespUpdateClassBean.DataBean>) {
        list?.clear()
        list?.addAll(data)
        adapter?.refresh(list)
    }

    // Because this is an instance method, the caller needs an existing fragment. It returns a new
    // one whose `skuId` argument is read back in initView.
    fun newInstance(skuId: String): RePlayRecordingAboutFragment {
        val rePlayRecordingAboutFragment = RePlayRecordingAboutFragment()
        val bundle = Bundle()
        bundle.putString("skuId", skuId)
        rePlayRecordingAboutFragment.arguments = bundle
        return rePlayRecordingAboutFragment
    }

    private fun getAboutList() {
        // Asks for items related to `skuId` with type "2". The stream is bound to the fragment
        // lifecycle, runs on the IO scheduler and delivers results on the main thread, where the
        // views are touched.
        RetrofitFactory.getFactory().createService().getSkuRelationByType(skuId, "2")
            .compose(this.bindToLifecycle<RespUpdateClassBean>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespUpdateClassBean>(activity) {
                override fun onSuccess(t: RespUpdateClassBean?) {
                    // A null response, a nonzero code, and null or empty data all lead to the same
                    // empty message.
                    if (t == null || t.code != 0 || t.data == null || t.data.isEmpty()) {
                        loadingLayout.showEmpty("暂无相关课程")
                    } else {
                        list?.clear()
                        t.data.forEach {
                            // Type "8" items are kept whether bought or not, and other items only
                            // when not yet bought: a bought type "1" item is dropped, while a
                            // bought type "8" item stays.
                            if ((it.spuType == "8") || !it.isAsBuyer) {
                                list?.add(it)
                            }
                        }
                        // Everything can be filtered out even when the response had data; that
                        // case also shows the empty message.
                        if (list == null || list.isEmpty()) {
                            loadingLayout.showEmpty("暂无相关课程")
                        } else {
                            adapter?.refresh(list)
                            loadingLayout.showContent()
                        }
                    }
                }

                // Request failures show the same empty message as an empty result, so the user
                // cannot tell the two apart.
                override fun onFail(e: ApiException?) {
                    loadingLayout.showEmpty("暂无相关课程")
                }
            })
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val map = HashMap<String, String>()
        // The event carries the tapped item's id and name.
        map["skuid"] = list[position].id
        map["name"] = list[position].skuName
        MobclickAgent.onEvent(activity, "event246", map)

        // Only bought type "8" items open the class screen, which also receives spuType. Given the
        // filter in getAboutList, any non-"8" item reaching here is unbought and goes to the
        // course screen.
        if (list[position].spuType == "8" && list[position].isAsBuyer) {
            startActivity(Intent(activity, MyClassDetailActivity::class.java).putExtra("skuId", list[position].id).putExtra("spuType", list[position].spuType))
        } else {
            startActivity(Intent(activity, CourseDetailActivity::class.java).putExtra("skuId", list[position].id))
        }
    }
}
