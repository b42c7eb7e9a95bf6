/*
 * Shows a course list for one skuId in a RecyclerView, lets each row expand to show lesson periods
 * fetched on first open, and opens a lesson's first document in a web page. initView reads the
 * skuId, spuType and expiryDate arguments, registers with EventBus and attaches the adapter.
 * initData then loads the list, and every EventBus refresh event reloads it. The adapter and the
 * network callbacks share the same list: rows are changed in place and redrawn by position with
 * notifyItemChanged. Each Retrofit call is bound to the fragment lifecycle, runs on the io
 * scheduler and delivers its result on the main thread.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import vellador.zhixing.com.vellador.utils.ConstantUtils

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.MyClassDetailActivity
import com.bridalor.ykxtapp.activitys.WebsActivity
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.entity.ClassCourseBean
import com.bridalor.ykxtapp.entity.ClassCourseItemBean
import com.bridalor.ykxtapp.entity.CourseLesperiodBean
import com.bridalor.ykxtapp.event.ExercisesRefreshEvent
import com.bridalor.ykxtapp.event.RobSuccessEvent
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.MultipleStatusView
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ClassDetailMeetFragment : BaseFragment(), AdapterView.OnItemClickListener {

    /**
     * Handed to the adapter by reference in initView, so the in-place row edits below only show up
     * because the adapter reads this same list.
     */
    var list: MutableList<ClassCourseBean.DataBean.RecordsBean>? = ArrayList()
    /**
     * Stays empty until initView copies it from the arguments; getList sends it as the course
     * filter.
     */
    var skuId: String = ""
    var spuType: String = ""
    var expiryDate: Boolean = false
    var adapter: BaseRecyclerAdapter<ClassCourseBean.DataBean.RecordsBean>? = null


    override fun initImmersionBar() {

    }

    /**
     * Declared as a member, so it is called on an existing instance and returns a different
     * fragment; the bundle keys must match the ones initView reads back.
     */
    fun newInstance(skuId: String, spuType: String, expiryDate: Boolean): ClassDetailMeetFragment {
        val fragment = ClassDetailMeetFragment()
        val bundle = Bundle()
        bundle.putString("skuId", skuId)
        bundle.putString("spuType", spuType)
        bundle.putBoolean("expiryDate", expiryDate)
        fragment.arguments = bundle
        return fragment
    }

    override fun getContentView() = R.layout.fragment_calss_detail_written

    override fun initView() {
        EventBus.getDefault().register(this)
        // The presence of skuId gates all three reads; newInstance always puts all three keys
        // together.
        if (arguments?.get("skuId") != null) {
            skuId = arguments?.get("skuId") as String
            spuType = arguments?.get("spuType") as String
            expiryDate = arguments?.get("expiryDate") as Boolean
        }

        val recyckerView = requireView().findViewById<RecyclerView>(R.id.writtenRv)
        recyckerView.layoutManager = LinearLayoutManager(activity)
        recyckerView.isNestedScrollingEnabled = false
        recyckerView.itemAnimator = null         //取消动画
        // When spuType is "8", no click listener is passed to the adapter, so onItemClick is not
        // wired to rows; any other value routes taps here.
        adapter = ClassDetailMeetAdapter(this@ClassDetailMeetFragment, list, R.layout.item_mycourse_tasks, if (spuType == "8") null else this@ClassDetailMeetFragment)
        recyckerView.adapter = adapter
        // The content state is shown right away, before getList has returned anything.
        requireView().findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()

    }

    override fun initListener() {
        requireView().findViewById<RecyclerView>(R.id.writtenRv).setOnTouchListener(MainImgMoveTouchListener)

    }

    override fun initData() {
        getList()
    }

    override fun onClick(v: View?) {

    }

    /**
     * Sends an analytics event carrying the skuid, the row's id and its name for every tap,
     * whether the row opens or closes.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val map = HashMap<String, String>()  //统计每一课的点击
        map["skuid"] = skuId
        map["itemId"] = list!![position].id
        map["name"] = list!![position].name
        MobclickAgent.onEvent(activity, "event150", map)
        //点击一次收起一次
        list!![position].isCheck = !list!![position].isCheck
        // Lesson periods are fetched only when the row has none yet, so a row whose earlier fetch
        // returned no data asks again on the next tap; the row is redrawn now for the toggle and
        // again when the fetch completes.
        if (list!![position].listLesperiod == null || list!![position].listLesperiod.isEmpty())
            getItemList(position, list!![position].id)
        adapter!!.notifyItemChanged(position)
    }

    fun getList() {
        // A spuType of "8" uses listZeroCourseLesNews with MeetListObserver; any other value uses
        // listCourseNew with CourseListObserver. Both calls take the same literal arguments plus
        // skuId.
        if (spuType == "8") {
            RetrofitFactory.getFactory().createService().listZeroCourseLesNews("1", "100", skuId, "2")
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(MeetListObserver(this, activity))
        } else {
            RetrofitFactory.getFactory().createService().listCourseNew("1", "100", skuId, "2")
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(CourseListObserver(this, activity))
        }
    }

    /**
     * The casts require the host activity to be MyClassDetailActivity, which owns the loading
     * dialog.
     */
    private fun getItemList(position: Int, courseId: String) {

        (activity as MyClassDetailActivity).showDialog()
        RetrofitFactory.getFactory().createService().listUserCourseLespByCourseId(courseId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ClassCourseItemBean>(activity) {
                    override fun onSuccess(t: ClassCourseItemBean?) {
                        t?.apply {
                            // Only code 0 with non-empty data fills the row and sets showTag "1";
                            // a non-zero code, null data or empty data sets showTag "0". A null
                            // response leaves showTag unchanged, but the dialog is still dismissed
                            // and the row redrawn.
                            if (code == 0 && data != null && data.isNotEmpty()) {
                                list!![position].apply {
                                    if (listLesperiod == null)
                                        listLesperiod = java.util.ArrayList()
                                    // The list is cleared before addAll, so a repeated fetch
                                    // replaces the earlier lesson periods instead of appending to
                                    // them.
                                    listLesperiod.clear()
                                    listLesperiod.addAll(data)
                                    showTag = "1"
                                }
                            } else {
                                list!![position].showTag = "0"
                            }
                        }
                        (activity as MyClassDetailActivity).dismissDialog()
                        adapter!!.notifyItemChanged(position)
                    }

                    // On failure the row keeps its data, but it is still redrawn, and the dialog
                    // is dismissed so it does not stay on screen.
                    override fun onFail(e: ApiException) {
                        (activity as MyClassDetailActivity).dismissDialog()
                        adapter!!.notifyItemChanged(position)

                    }
                })
    }


    /**
     * 刷新Item获取课程进度
     * @param position     刷新的位置
     * @param itemPosition 父项的位置
     * @param lesperiodId  课程ID
     */
    fun getItemProgressList(position: Int, itemPosition: Int, lesperiodId: String) {
        (activity as MyClassDetailActivity).showDialog()
        // The row position and the parent position are passed unchanged to ItemProgressObserver
        // together with this fragment.
        RetrofitFactory.getFactory().createService().getUserLesperiodProgressVo(lesperiodId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ItemProgressObserver(this, position, itemPosition, activity))
    }

    fun listLesperiodDocByLesperiodId(id: String) {

        // Only data[0] is used. A null or empty list does nothing, and a non-zero code only shows
        // the message as a toast.
        RetrofitFactory.getFactory().createService().listLesperiodDocByLesperiodId(id)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CourseLesperiodBean>(activity) {
                    override fun onSuccess(t: CourseLesperiodBean?) {
                        t?.apply {
                            if (code == 0) {
                                if (data != null) {
                                    if (data.isNotEmpty()) {
                                        // A url containing this host text opens directly with
                                        // ConstantUtils.OFFICE_ONE prefixed; any other url is
                                        // first resolved through wholeUrl, with null url or name
                                        // replaced by an empty string.
                                        if (data[0].url.contains("course-prod.oss.example")) {
                                            startActivity(Intent(activity, WebsActivity::class.java).putExtra("webUrl", ConstantUtils.OFFICE_ONE + data[0].url).putExtra("title", data[0].name ?: ""))
                                        } else {
                                            wholeUrl(data[0].url ?: "", data[0].name ?: "")
                                        }
                                    }
                                }
                            } else {
                                if (message != null)
                                    ToastUtil.showShort(this@ClassDetailMeetFragment.activity, message)
                            }
                        }
                    }

                    // Failures are not surfaced here; no toast or dialog change follows.
                    override fun onFail(e: ApiException) {

                    }
                })

    }

    private fun wholeUrl(fileName: String, title: String) {

        // The raw document url is sent as the file name, and the title is handed to
        // WholeUrlObserver along with the result.
        RetrofitFactory.getFactory().createService().wholeUrl(fileName)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(WholeUrlObserver(this, title, activity))
    }


    /**
     * Both events trigger a full reload with the current spuType and skuId rather than an update
     * of single rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExercisesRefreshEvent(event: ExercisesRefreshEvent) {
        getList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRobSuccessEvent(event: RobSuccessEvent) {
        getList()
    }

    override fun onDestroy() {
        // This balances the register call in initView; unregistering before super.onDestroy stops
        // events from reaching a destroyed fragment.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
