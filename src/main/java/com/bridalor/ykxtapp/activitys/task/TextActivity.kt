/*
 * Shows a paged list of homework tasks in a pull-to-refresh list and sends each task's buttons to
 * the do-task or correction screen. getData fetches one page with the page number kept in mPage.
 * It appends the records to taskList, which the adapter shares. On success or failure it then ends
 * the refresh or load-more gesture. The list is reloaded from page one when the screen starts,
 * when the user pulls to refresh, when the no-network retry is tapped, and when a FinishTaskEvent
 * arrives on EventBus. The EventBus registration in initView must be paired with the unregister in
 * onDestroy.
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

import kotlinx.android.synthetic.main.activity_text.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TextActivity : BaseActivity() {

    /**
     * Built in initView over taskList. Every later refresh hands back that same list, so the
     * adapter and the activity share one backing collection.
     */
    private var taskAdapter: BaseRecyclerAdapter<RespTaskBean.Data.Record>? = null
    /**
     * One-based page number, sent to the server as a string. A refresh resets it to 1 and a
     * load-more raises it by one.
     */
    private var mPage=1
    /**
     * Holds every record loaded so far across pages. It is cleared only when a refresh starts, so
     * load-more pages are appended in arrival order.
     */
    private var taskList:ArrayList<RespTaskBean.Data.Record> = ArrayList()

    override fun getContentView(): Int {
        return R.layout.activity_text
    }

    override fun initView() {
        // Needed so onFinishTaskEvent is delivered. onDestroy unregisters before the activity is
        // torn down.
        EventBus.getDefault().register(this)
        taskRv.layoutManager = LinearLayoutManager(this)
        taskAdapter = object : BaseRecyclerAdapter<RespTaskBean.Data.Record>(taskList,R.layout.item_task,null){
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespTaskBean.Data.Record, position: Int) {
                // The view with id view is shown only above the first row, which marks the top of
                // the list.
                if(position==0){
                    holder?.findViewById<View>(R.id.view)!!.visibility =View.VISIBLE
                }else{
                    holder?.findViewById<View>(R.id.view)!!.visibility =View.GONE
                }

                // Only types "1" and "2" set the tag image and the deadline line. A row of any
                // other type gets no change to these two views in this block.
                when(model.type){
                    "1"->{
                        holder?.image(R.id.image, R.drawable.icon_task_tag_one)
                        // For type "1", a pending task (status "0") shows its submit deadline in
                        // red. Any other status shows the same submitEndTime in grey, labelled as
                        // the submission time.
                        if(model.status == "0"){
                            holder?.text(R.id.deadLine,"截止提交时间："+ToolUtils.dateToMDHS(model.submitEndTime))
                            holder?.textColorId(R.id.deadLine, R.color.color_ed3a4f)
                        }else{
                            holder?.text(R.id.deadLine,"提交时间："+ToolUtils.dateToMDHS(model.submitEndTime))
                            holder?.textColorId(R.id.deadLine, R.color.color_8f8f8f)
                        }
                    }
                    "2"->{
                        holder?.image(R.id.image, R.drawable.icon_task_tag_two)
                        // Both branches here set the same label, date and grey colour. A type "2"
                        // row therefore always shows insertDate as its publish time, whatever its
                        // status.
                        if(model.status == "0"){
                            holder?.text(R.id.deadLine,"发布时间："+ToolUtils.dateToMDHS(model.insertDate))
                            holder?.textColorId(R.id.deadLine, R.color.color_8f8f8f)
                        }else{
                            holder?.text(R.id.deadLine,"发布时间："+ToolUtils.dateToMDHS(model.insertDate))
                            holder?.textColorId(R.id.deadLine, R.color.color_8f8f8f)
                        }
                    }
                }

                // Null name parts become empty strings before joining with a space. For example,
                // skuName "Math" with a null lespName renders as "Math ".
                holder?.text(R.id.bookName,(model.skuName?:"")+" "+(model.lespName?:""))
                holder?.text(R.id.homeworkName,model.homeworkName?:"")
                // Each status and type pair sets doTv and seeTv together. Type "1" disables doTv
                // once the task is past status "0". Type "2" keeps doTv enabled and relabels it as
                // a retry. seeTv is hidden for status "0" and enabled only for status "2", where
                // corrections can be viewed. A status outside "0" to "3" leaves both buttons as
                // they were.
                if(model.status == "0"){
                    if(model.type == "1"){
                        holder?.text(R.id.doTv,"做题")
                        holder?.backgroundResource(R.id.doTv,R.drawable.shape_ellipse_solid_fe6555_13dp)
                        holder?.findViewById<View>(R.id.seeTv)!!.visibility = View.GONE
                        holder?.findViewById<View>(R.id.doTv)!!.isEnabled = true
                    }else{
                        holder?.text(R.id.doTv,"做题")
                        holder?.backgroundResource(R.id.doTv,R.drawable.shape_ellipse_solid_fe6555_13dp)
                        holder?.findViewById<View>(R.id.seeTv)!!.visibility = View.GONE
                        holder?.findViewById<View>(R.id.doTv)!!.isEnabled = true
                    }
                }else if(model.status == "1"){//待批改
                    if(model.type == "1"){
                        holder?.text(R.id.doTv,"做题")
                        holder?.backgroundResource(R.id.doTv,R.drawable.shape_ellipse_solid_fbb2a0_13dp)
                        holder?.findViewById<View>(R.id.doTv)!!.isEnabled = false
                        holder?.findViewById<View>(R.id.seeTv)!!.visibility = View.VISIBLE
                        holder?.text(R.id.seeTv,"待批改")
                        holder?.textColorId(R.id.seeTv, R.color.color_fbb2a0)
                        holder?.backgroundResource(R.id.seeTv,R.drawable.shape_ellipse_stroke_fbb2a0_13dp)
                        holder?.findViewById<View>(R.id.seeTv)!!.isEnabled = false
                    }else{
                        holder?.text(R.id.doTv,"再试一次")
                        holder?.backgroundResource(R.id.doTv,R.drawable.shape_ellipse_solid_fe6555_13dp)
                        holder?.findViewById<View>(R.id.doTv)!!.isEnabled = true
                        holder?.findViewById<View>(R.id.seeTv)!!.visibility = View.VISIBLE
                        holder?.text(R.id.seeTv,"待批改")
                        holder?.textColorId(R.id.seeTv, R.color.color_fbb2a0)
                        holder?.backgroundResource(R.id.seeTv,R.drawable.shape_ellipse_stroke_fbb2a0_13dp)
                        holder?.findViewById<View>(R.id.seeTv)!!.isEnabled = false
                    }
                }else if(model.status == "3"){//批改中
                    if(model.type == "1"){
                        holder?.text(R.id.doTv,"做题")
                        holder?.backgroundResource(R.id.doTv,R.drawable.shape_ellipse_solid_fbb2a0_13dp)
                        holder?.findViewById<View>(R.id.doTv)!!.isEnabled = false
                        holder?.findViewById<View>(R.id.seeTv)!!.visibility = View.VISIBLE
                        holder?.text(R.id.seeTv,"批改中")
                        holder?.textColorId(R.id.seeTv, R.color.color_fbb2a0)
                        holder?.backgroundResource(R.id.seeTv,R.drawable.shape_ellipse_stroke_fbb2a0_13dp)
                        holder?.findViewById<View>(R.id.seeTv)!!.isEnabled = false
                    }else{
                        holder?.text(R.id.doTv,"再试一次")
                        holder?.backgroundResource(R.id.doTv,R.drawable.shape_ellipse_solid_fe6555_13dp)
                        holder?.findViewById<View>(R.id.doTv)!!.isEnabled = true
                        holder?.findViewById<View>(R.id.seeTv)!!.visibility = View.VISIBLE
                        holder?.text(R.id.seeTv,"批改中")
                        holder?.textColorId(R.id.seeTv, R.color.color_fbb2a0)
                        holder?.backgroundResource(R.id.seeTv,R.drawable.shape_ellipse_stroke_fbb2a0_13dp)
                        holder?.findViewById<View>(R.id.seeTv)!!.isEnabled = false
                    }
                }else if(model.status == "2"){//可查看批改
                    if(model.type == "1"){
                        holder?.text(R.id.doTv,"做题")
                        holder?.backgroundResource(R.id.doTv,R.drawable.shape_ellipse_solid_fbb2a0_13dp)
                        holder?.findViewById<View>(R.id.doTv)!!.isEnabled = false
                        holder?.findViewById<View>(R.id.seeTv)!!.visibility = View.VISIBLE
                        holder?.text(R.id.seeTv,"查看批改")
                        holder?.textColorId(R.id.seeTv, R.color.color_fe6555)
                        holder?.backgroundResource(R.id.seeTv,R.drawable.shape_ellipse_stroke_fe6555_13dp)
                        holder?.findViewById<View>(R.id.seeTv)!!.isEnabled = true
                    }else{
                        holder?.text(R.id.doTv,"再试一次")
                        holder?.backgroundResource(R.id.doTv,R.drawable.shape_ellipse_solid_fe6555_13dp)
                        holder?.findViewById<View>(R.id.doTv)!!.isEnabled = true
                        holder?.findViewById<View>(R.id.seeTv)!!.visibility = View.VISIBLE
                        holder?.text(R.id.seeTv,"查看批改")
                        holder?.textColorId(R.id.seeTv, R.color.color_fe6555)
                        holder?.backgroundResource(R.id.seeTv,R.drawable.shape_ellipse_stroke_fe6555_13dp)
                        holder?.findViewById<View>(R.id.seeTv)!!.isEnabled = true
                    }
                }

                // Listeners are set again on every bind, so a recycled holder always opens the
                // route for the model it now shows. The clicks only fire when the view is enabled,
                // which the status block above decides.
                holder?.findViewById<View>(R.id.seeTv)!!.setOnClickListener {
                    ARouter.getInstance().build("/app/task/TaskCorrectActivity")
                            .withString("homeworkUserId",model.homeworkUserId)
                            .withString("homeworkId",model.homeworkId)
                            .navigation()
                }

                // Passes only homeworkId, while the correction route above also passes
                // homeworkUserId.
                holder?.findViewById<View>(R.id.doTv)!!.setOnClickListener {
                    ARouter.getInstance().build("/app/task/DoTaskActivity")
                            .withString("homeworkId",model.homeworkId)
                            .navigation()
                }
            }
        }
        taskRv.adapter = taskAdapter
        // Content is shown right away. getData later switches to the empty or no-network state
        // when the first response calls for it.
        loadingLayout.showContent()
    }

    override fun initListener() {
        // The back button is handled in onClick, so it goes through the same double-click guard.
        backIv.setOnClickListener(this)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData(RefreshState.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getData(RefreshState.LOADMORE)
            }
        })
    }

    override fun initData() {
        getData(RefreshState.REFRESH)
    }

    override fun onClick(v: View) {
        // Rapid repeat taps are ignored, so finish is not called twice.
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }
        when(v.id){
            R.id.backIv->{
                finish()
            }
        }
    }

    /**
     * Loads one page. REFRESH clears the list and starts from page one. LOADMORE requests the next
     * page. The callbacks below keep mPage in step with the pages actually loaded.
     */
    private fun getData(state: RefreshState){
        if (state == RefreshState.REFRESH) {
            mPage = 1
            taskList.clear()
        } else {
            // The page number is advanced before the request is sent and is stepped back if the
            // load-more request fails or the server answers with a nonzero code.
            mPage += 1
        }

        // Work runs on the IO scheduler and results arrive on the main thread, so the callbacks
        // can touch views. bindToLifecycle links the subscription to this activity's lifecycle.
        RetrofitFactory.getFactory().createService().listUserHomework("10",mPage.toString(),"2",null)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :BaseObserver<RespTaskBean>(this@TextActivity){
                    override fun onSuccess(t: RespTaskBean?) {
                        // Records are appended only when the response is code 0 with a non-empty
                        // list. Any other response adds nothing to taskList.
                        if (t != null && t.code == 0 && t.data != null && t.data.records?.isNotEmpty() == true) {
                            taskList.addAll(t.data.records)
                            loadingLayout.showContent()
                        } else if (t?.message != null && state == RefreshState.REFRESH) {
                            if (t.code != 0) {//code非0时提示服务端返回的信息
                                toast(t.message)
                            }
                            loadingLayout.showEmpty()
                        }
                        // Always runs, so a refresh that cleared taskList and got nothing back
                        // still empties the visible list.
                        taskAdapter?.refresh(taskList)
                        if (state == RefreshState.REFRESH) {
                            refreshLayout.finishRefresh()
                        } else {
                            // A load-more that returns code 0 with no records marks the end of the
                            // data. mPage keeps its advanced value here. For example, pages 1 and
                            // 2 are loaded, then page 3 comes back empty: mPage stays 3 and the
                            // footer shows no more data.
                            if (t != null && t.code == 0 && t.data != null && t.data.records.isNullOrEmpty()) {
                                refreshLayout.finishLoadMoreWithNoMoreData()
                            } else {
                                // A null or nonzero-code response undoes the earlier increment, so
                                // the next load-more asks for the same page again.
                                if (t == null || t.code != 0) {
                                    mPage -= 1
                                }
                                refreshLayout.finishLoadMore()
                            }
                        }
                    }

                    override fun onFail(e: ApiException?) {
                        // The adapter is refreshed here too. After a failed refresh, the list
                        // cleared at the start of getData is reflected on screen.
                        taskAdapter?.refresh(taskList)
                        if (state == RefreshState.REFRESH) {
                            refreshLayout.finishRefresh()
                        } else {
                            mPage -= 1
                            refreshLayout.finishLoadMore()
                        }
                        // Tapping retry on the no-network view always runs a full refresh. That
                        // refresh resets mPage to 1 and clears the list, whatever the page count
                        // was before.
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

    //刷新界面
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishTaskEvent(event: FinishTaskEvent){
        // Another screen posts this event when a task is finished. The list is then reloaded from
        // page one so the row statuses update, and it is handled on the main thread.
        getData(RefreshState.REFRESH)
    }

    override fun onDestroy() {
        // Unregistering here stops the bus from delivering events to this destroyed activity and
        // keeps the bus from holding a reference to it.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
