/*
 * Shows the user's homework tasks as a paged list, with pull-to-refresh and load-more. Both
 * gestures, the first load and a FinishTaskEvent all call getData. getData moves the page counter,
 * changes the shared taskList and sends the request. On the main thread it then appends the
 * returned records, rebinds the adapter and ends the refresh or load-more animation. The adapter
 * reads each record's type and status to pick the tag icon, the date line and the state of the two
 * buttons, and the buttons open other screens through ARouter. The EventBus registration in
 * initView is matched by the unregister in onDestroy.
 */
package com.bridalor.ykxtapp.activitys.task

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.BaseActivity
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RefreshState
import com.bridalor.ykxtapp.entity.RespTaskBean
import com.bridalor.ykxtapp.event.FinishTaskEvent
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_task.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TaskActivity : BaseActivity() {
    /**
     * Built in initView and nullable, so getData's callbacks reach it with safe calls; it binds
     * the same list object held in taskList.
     */
    private var taskAdapter: BaseRecyclerAdapter<RespTaskBean.Data.Record>?= null
    /**
     * Page counter starting at 1: a refresh sets it back to 1 and each load-more adds one before
     * the request, so the second load-more after a refresh asks for page 3.
     */
    private var mPage = 1
    /**
     * The one list behind the adapter; getData clears it on refresh before the request goes out,
     * but the adapter only sees the change when refresh(taskList) runs in a callback.
     */
    private var taskList: MutableList<RespTaskBean.Data.Record> = mutableListOf()

    override fun getContentView(): Int {
        return R.layout.activity_task
    }

    override fun initView() {
        // EventBus throws if the same subscriber registers twice, so this must run once per
        // instance, and onDestroy must unregister it.
        EventBus.getDefault().register(this)

        taskRv.layoutManager = LinearLayoutManager(this)
        taskAdapter = object : BaseRecyclerAdapter<RespTaskBean.Data.Record>(taskList,R.layout.item_task,null){
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespTaskBean.Data.Record, position: Int) {
                // Only the first row shows the divider; rows are recycled, so both branches must
                // set the visibility explicitly.
                if(position==0){
                    holder?.findViewById<View>(R.id.lineView)!!.visibility = View.VISIBLE
                }else{
                    holder?.findViewById<View>(R.id.lineView)!!.visibility = View.GONE
                }

                // Type "1" shows the submitEndTime date and type "2" shows insertDate, each with
                // its own tag icon; any other type value sets neither the icon nor the date text.
                when(model.type){
                    "1"->{
                        holder?.image(R.id.scheduleIv,R.drawable.icon_task_tag_one)
                        // An unsubmitted status "0" shows submitEndTime under a deadline label in
                        // the red color; every other status shows the same time under a submitted
                        // label in grey.
                        if(model.status == "0"){
                            holder?.text(R.id.setDate,"截止提交时间："+ToolUtils.dateToMDHS(model.submitEndTime))
                            holder?.textColorId(R.id.setDate,R.color.color_ed3a4f)
                        }else{
                            holder?.text(R.id.setDate,"提交时间："+ToolUtils.dateToMDHS(model.submitEndTime))
                            holder?.textColorId(R.id.setDate,R.color.color_8f8f8f)
                        }
                    }

                    "2"->{
                        holder?.image(R.id.scheduleIv,R.drawable.icon_task_tag_two)
                        if(model.status == "0"){
                            holder?.text(R.id.setDate,"发布时间："+ToolUtils.dateToMDHS(model.insertDate))
                            holder?.textColorId(R.id.setDate,R.color.color_8f8f8f)
                        }else{
                            holder?.text(R.id.setDate,"发布时间："+ToolUtils.dateToMDHS(model.insertDate))
                            holder?.textColorId(R.id.setDate,R.color.color_8f8f8f)
                        }
                    }
                }
                // Elvis defaults keep nulls out of the text, so a null skuName with lespName "A"
                // shows " A".
                holder?.text(R.id.tellUse, (model.skuName?:"")+" "+(model.lespName?:""))
                holder?.text(R.id.taskTitle,model.homeworkName?:"")
                // Status "0" enables doTv and hides seeTv. For "1" and "3", seeTv is visible but
                // disabled, labelled awaiting correction or being corrected. For "2", seeTv is
                // enabled to open the correction screen. With type "1", doTv is disabled for any
                // nonzero status; other types keep it enabled with a retry label. A status outside
                // "0" to "3" changes none of these views.
                if (model.status == "0") {
                    if (model.type == "1") {
                        holder?.text(R.id.doTv, "做题")
                        holder?.backgroundResource(R.id.doTv,R.drawable.shape_ellipse_solid_fe6555_13dp)
                        holder?.findViewById<View>(R.id.seeTv)!!.visibility = View.GONE
                        holder?.findViewById<View>(R.id.doTv)!!.isEnabled = true
                    } else {
                        holder?.text(R.id.doTv, "做题")
                        holder?.backgroundResource(R.id.doTv,R.drawable.shape_ellipse_solid_fe6555_13dp)
                        holder?.findViewById<View>(R.id.seeTv)!!.visibility = View.GONE
                        holder?.findViewById<View>(R.id.doTv)!!.isEnabled = true
                    }
                } else if (model.status == "1") {
                    if (model.type == "1") {
                        holder?.text(R.id.doTv,"做题")
                        holder?.backgroundResource(R.id.doTv,R.drawable.shape_ellipse_solid_fbb2a0_13dp)
                        holder?.findViewById<View>(R.id.doTv)!!.isEnabled = false
                        holder?.findViewById<View>(R.id.seeTv)!!.visibility = View.VISIBLE
                        holder?.text(R.id.seeTv,"待批改")
                        holder?.textColorId(R.id.seeTv,R.color.color_fbb2a0)
                        holder?.backgroundResource(R.id.seeTv,R.drawable.shape_ellipse_stroke_fbb2a0_13dp)

                        holder?.findViewById<View>(R.id.seeTv)!!.isEnabled = false
                    } else {
                        holder?.text(R.id.doTv, "再试一次")
                        holder?.backgroundResource(R.id.doTv,R.drawable.shape_ellipse_solid_fe6555_13dp)
                        holder?.findViewById<View>(R.id.doTv)!!.isEnabled = true
                        holder?.findViewById<View>(R.id.seeTv)!!.visibility = View.VISIBLE
                        holder?.text(R.id.seeTv,"待批改")
                        holder?.textColorId(R.id.seeTv,R.color.color_fbb2a0)
                        holder?.backgroundResource(R.id.seeTv,R.drawable.shape_ellipse_stroke_fbb2a0_13dp)

                        holder?.findViewById<View>(R.id.seeTv)!!.isEnabled = false
                    }
                } else if (model.status == "3") {
                    if (model.type == "1") {
                        holder?.text(R.id.doTv, "做题")
                        holder?.backgroundResource(R.id.doTv,R.drawable.shape_ellipse_solid_fbb2a0_13dp)
                        holder?.findViewById<View>(R.id.doTv)!!.isEnabled = false
                        holder?.findViewById<View>(R.id.seeTv)!!.visibility = View.VISIBLE
                        holder?.text(R.id.seeTv, "批改中")
                        holder?.textColorId(R.id.seeTv,R.color.color_fbb2a0)
                        holder?.backgroundResource(R.id.seeTv,R.drawable.shape_ellipse_stroke_fbb2a0_13dp)

                        holder?.findViewById<View>(R.id.seeTv)!!.isEnabled = false
                    } else {
                        holder?.text(R.id.doTv, "再试一次")
                        holder?.backgroundResource(R.id.doTv,R.drawable.shape_ellipse_solid_fe6555_13dp)
                        holder?.findViewById<View>(R.id.doTv)!!.isEnabled = true
                        holder?.findViewById<View>(R.id.seeTv)!!.visibility = View.VISIBLE
                        holder?.text(R.id.seeTv, "批改中")
                        holder?.textColorId(R.id.seeTv,R.color.color_fbb2a0)
                        holder?.backgroundResource(R.id.seeTv,R.drawable.shape_ellipse_stroke_fbb2a0_13dp)

                        holder?.findViewById<View>(R.id.seeTv)!!.isEnabled = false
                    }
                } else if (model.status == "2") {
                    if (model.type == "1") {
                        holder?.text(R.id.doTv, "做题")
                        holder?.backgroundResource(R.id.doTv,R.drawable.shape_ellipse_solid_fbb2a0_13dp)
                        holder?.findViewById<View>(R.id.doTv)!!.isEnabled = false
                        holder?.findViewById<View>(R.id.seeTv)!!.visibility = View.VISIBLE
                        holder?.text(R.id.seeTv,"查看批改")
                        holder?.textColorId(R.id.seeTv,R.color.color_fe6555)
                        holder?.backgroundResource(R.id.seeTv,R.drawable.shape_ellipse_stroke_fe6555_13dp)

                        holder?.findViewById<View>(R.id.seeTv)!!.isEnabled = true
                    } else {
                        holder?.text(R.id.doTv, "再试一次")
                        holder?.backgroundResource(R.id.doTv,R.drawable.shape_ellipse_solid_fe6555_13dp)
                        holder?.findViewById<View>(R.id.doTv)!!.isEnabled = true
                        holder?.findViewById<View>(R.id.seeTv)!!.visibility = View.VISIBLE
                        holder?.text(R.id.seeTv,"查看批改")
                        holder?.textColorId(R.id.seeTv,R.color.color_fe6555)
                        holder?.backgroundResource(R.id.seeTv,R.drawable.shape_ellipse_stroke_fe6555_13dp)

                        holder?.findViewById<View>(R.id.seeTv)!!.isEnabled = true
                    }
                }

                // Listeners are set again on every bind, so each lambda holds the model of the row
                // now shown, not the one the recycled holder last showed.
                holder?.findViewById<View>(R.id.seeTv)!!.setOnClickListener {
                    ARouter.getInstance().build("/app/task/TaskCorrectActivity")
                            .withString("homeworkUserId",model.homeworkUserId)
                            .withString("homeworkId",model.homeworkId)
                            .navigation()
                }

                //做题
                holder?.findViewById<View>(R.id.doTv)!!.setOnClickListener {
                    // Only homeworkId goes to the answering screen; the correction screen above
                    // also gets homeworkUserId.
                    ARouter.getInstance().build("/app/task/DoTaskActivity")
                        .withString("homeworkId",model.homeworkId)
                        .navigation()
                }
            }
        }
        taskRv.adapter = taskAdapter

        // The content state is shown before any data arrives; getData later switches to the empty
        // or no-network view when needed.
        loadingLayout.showContent()
    }

    override fun initListener() {

        // The activity itself handles clicks, and onClick only responds to backIv.
        backIv.setOnClickListener(this)

        // Both gestures go to getData, and the RefreshState decides whether the page resets or
        // moves forward.
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getData(RefreshState.LOADMORE)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData(RefreshState.REFRESH)
            }
        })

    }

    override fun initData() {
        // The first load is a refresh, so it always starts at page 1 with an empty list.
        getData(RefreshState.REFRESH)
    }

    override fun onClick(v: View) {
        // Taps that come too fast are dropped, so one double tap cannot finish the screen twice.
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }
        when(v.id){
            R.id.backIv->finish()
        }
    }


    fun getData(state: RefreshState) {

        // Clearing before the request means a failed refresh leaves an empty list once onFail
        // rebinds the adapter.
        if (state == RefreshState.REFRESH) {
            mPage = 1
            taskList.clear()
        } else {
            mPage++
        }

        val factory = RetrofitFactory.getFactory()

        // The page number is the second argument. bindToLifecycle ends the subscription with the
        // activity's lifecycle, the request runs on the io scheduler, and the results come back on
        // the main thread, where views and taskList are changed.
        factory.createService()
                .listUserHomework("10", mPage.toString(), "1", null)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespTaskBean>(this) {
                    override fun onSuccess(t: RespTaskBean?) {
                        // A null body, a nonzero code, null data or empty records all count as "no
                        // new rows".
                        if (t == null || t.code != 0 || t.data == null || t.data.records.isNullOrEmpty()) {

                            // A toast and the empty view appear only for a refresh whose response
                            // carries a message; an empty load-more keeps the rows already shown.
                            if (t?.message != null) {

                                if (state == RefreshState.REFRESH) {
                                    if (t.code != 0) {
                                        toast(t.message)
                                    }
                                    loadingLayout.showEmpty()
                                }
                            }
                        } else {
                            // This appends; on a refresh the list was cleared first, so the new
                            // page replaces the old rows.
                            taskList.addAll(t.data.records)
                            loadingLayout.showContent()
                        }
                        // The adapter is rebound in both branches, so a list cleared by a refresh
                        // is drawn even when no records came back.
                        taskAdapter?.refresh(taskList)
                        if (state == RefreshState.REFRESH) {
                            refreshLayout.finishRefresh()
                        } else {

                            // Paging ends only on a successful code with non-null data and empty
                            // records; for example, code 0 with no records on page 4 shows "no
                            // more data", while a nonzero code just ends the load-more.
                            if (t != null && t.code == 0 && t.data != null && t.data.records.isNullOrEmpty()) {
                                refreshLayout.finishLoadMoreWithNoMoreData()
                            } else {
                                refreshLayout.finishLoadMore()
                            }
                        }
                    }

                    override fun onFail(e: ApiException?) {
                        // The list is rebound unchanged, apart from the clearing a refresh already
                        // did, so the adapter matches taskList.
                        taskAdapter?.refresh(taskList)
                        if (state == RefreshState.REFRESH) {
                            refreshLayout.finishRefresh()
                        } else {
                            refreshLayout.finishLoadMore()
                        }

                        // The retry click always calls getData with REFRESH, which sets mPage to 1
                        // itself and reloads from the first page.
                        loadingLayout.showNoNetwork(View.OnClickListener {
                            if (state == RefreshState.REFRESH) {
                                mPage = 1
                            } else {
                                mPage += 1
                            }
                            getData(RefreshState.REFRESH)
                        })

                    }
                })

    }

    /**
     * MAIN thread mode delivers the event on the UI thread, the same thread the refresh callbacks
     * use, before it reloads from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishTaskEvent(event: FinishTaskEvent) {
        getData(RefreshState.REFRESH)
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}
