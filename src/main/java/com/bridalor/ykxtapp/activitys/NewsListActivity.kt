/*
 * Shows a paged news list in a pull-to-refresh RecyclerView, lets the user praise items and opens
 * a detail screen when an item is clicked. initView registers with EventBus and builds the adapter
 * over `list`. initData and the refresh listener call getList, which replaces or extends `list`
 * and redraws the adapter. Praised ids are kept in App's newsPraiseList and applied to every
 * loaded page and, through NewsPraiseEvent, to the list already on screen, so praise marks survive
 * reloads. The EventBus registration made in initView is undone in onDestroy.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RefreshState
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.RespNewsBean
import com.bridalor.ykxtapp.event.NewsPraiseEvent
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.MultipleStatusView
import com.bridalor.ykxtapp.views.smartRefreshLayout.SmartRefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import kotlinx.android.synthetic.main.activity_news.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewsListActivity : BaseActivity(), AdapterView.OnItemClickListener {
    override fun getContentView(): Int {
        return R.layout.activity_news
    }

    override fun initView() {
        // Paired with unregister in onDestroy; onNewsPraiseEvent also receives the event this
        // activity posts itself in setPraise.
        EventBus.getDefault().register(this)
        title = "教师资讯"
        isVisibleBack(true, 0, this)
        newsRv.let {
            it.layoutManager = LinearLayoutManager(this)
            adapter = object : BaseRecyclerAdapter<RespNewsBean.DataBean.RecordsBean>(list, R.layout.item_news,this){
                override fun onBindViewHolder(holder: SmartViewHolder?, model: RespNewsBean.DataBean.RecordsBean?, position: Int) {

                    holder?.text(R.id.itemTitleTv,model!!.title?:"")
                    holder?.text(R.id.itemNewsInfoTv,model!!.descIntroduce?:"")
                    holder?.text(R.id.itemPraiseTv,model!!.praiseTotal.toString()+"赞")
                    holder?.text(R.id.itemReadTv,model!!.readTotal.toString()+"人阅读")
                    // The image view is shown only for a non-null, non-empty imgUrl and set to
                    // GONE otherwise. Both branches set visibility because recycled holders keep
                    // the state of their previous row.
                    if(model?.imgUrl?.isNotEmpty()==true){
                        holder?.findViewById<View>(R.id.newsIv)!!.visibility = View.VISIBLE
                        GlideImageLoader().displayRoundedCornersTransformation(this@NewsListActivity,holder?.findViewById<View>(R.id.newsIv) as ImageView,
                            model?.imgUrl!!, 5f, RoundedCornersTransformation.CornerType.ALL)
                    }else{
                        holder?.findViewById<View>(R.id.newsIv)!!.visibility = View.GONE
                    }

                    // Only the last row hides its divider. With 10 items, position 9 gets
                    // INVISIBLE, so the divider keeps its space, and positions 0 to 8 get VISIBLE.
                    if(position==list!!.size-1){
                        holder?.findViewById<View>(R.id.lineView)!!.visibility = View.INVISIBLE
                    }else{
                        holder?.findViewById<View>(R.id.lineView)!!.visibility = View.VISIBLE
                    }
                    // The praise icon follows the model's isPraise flag, which getList and
                    // onNewsPraiseEvent set from App's newsPraiseList.
                    if(model?.isPraise==true){
                        (holder?.findViewById<View>(R.id.itemPraiseIv) as ImageView).setImageResource(R.drawable.icon_praise_check)
                    }else{
                        (holder?.findViewById<View>(R.id.itemPraiseIv) as ImageView).setImageResource(R.drawable.icon_praise_uncheck)
                    }
                    // The listener is replaced on every bind, so it always captures the model and
                    // position of the row now shown.
                    holder?.findViewById<View>(R.id.itemPraiseIv)!!.setOnClickListener {
                        if(model?.isPraise==true) return@setOnClickListener
                        // A null id throws here, before any local state or analytics changes.
                        setPraise(model?.id?:throw java.lang.NullPointerException())
                        // The model is marked as praised locally without waiting for the server.
                        // A click on an item already praised does nothing.
                        model?.isPraise = true
                        // The count is raised locally, so 12 becomes 13 and the row shows "13赞"
                        // after the redraw below.
                        model?.praiseTotal = model?.praiseTotal!!+1
                        adapter!!.notifyDataSetChanged()
                        val map = HashMap<String,String>()
                        // The analytics event reads the row at the position captured when it was
                        // bound.
                        map["name"] = list!![position].title
                        map["mid"] = list!![position].id
                        MobclickAgent.onEvent(this@NewsListActivity,"event075",map)
                    }
                }

            }
            it.adapter = adapter
        }
        // Content is shown at once, before the first page has arrived.
        loadingLayout.showContent()
    }

    override fun initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to page 1 makes getList clear the list when records arrive.
                page = 1
                getList(RefreshState.REFRESH)
            }

            // Load-more requests the next 1-based page and appends its records.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request and is stepped back if the request
                // fails.
                page++
                getList(RefreshState.LOADMORE)
            }
        })
    }

    /**
     * The first load is treated as a refresh, with page still at 1.
     */
    override fun initData() {
        getList(RefreshState.REFRESH)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            // Only the back button is handled; it logs its analytics event before finishing.
            R.id.ll_back ->{
                MobclickAgent.onEvent(this,"event073")
                finish()
            }
        }
    }

    var adapter:BaseRecyclerAdapter<RespNewsBean.DataBean.RecordsBean>?=null

    var list:MutableList<RespNewsBean.DataBean.RecordsBean>?= mutableListOf()
    /**
     * A 1-based page number sent to getNewsListPage; onRefresh resets it, load-more raises it and
     * a failed load-more lowers it again.
     */
    private var page = 1
    /**
     * The analytics event is logged before the double-click check, so fast repeat taps are still
     * counted.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val map = HashMap<String,String>()
        map["name"] = list!![position].title
        map["mid"] = list!![position].id
        MobclickAgent.onEvent(this,"event074",map)
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }

        // With no user_2 set, loginType is set to 1 and the SMS login screen opens instead of the
        // detail screen.
        if(App.getInstance().user_2==null){
            App.getInstance().loginType = 1
            startActivity(Intent(this,SmsLoginActivity::class.java))
            return
        }
        startActivity(Intent(this,NewsDetailActivity::class.java)
            .putExtra("title",list!![position].title)
            .putExtra("id",list!![position].id))
    }

    private fun getList(state:RefreshState){
        // Only the page argument varies; all the other arguments are fixed.
        RetrofitFactory.getFactory().createService().getNewsListPage("1","",page.toString(),"","","","","","","",""
        ).compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :BaseObserver<RespNewsBean>(this){
                override fun onSuccess(t: RespNewsBean?) {
                    // Code 0 counts as success. Any other code leaves the list untouched, and on
                    // load-more it steps the page back so the same page is asked for next time.
                    if(t?.code==0){
                        if(t.data!=null){
                            // A response with no records leaves the list as it was, even on
                            // refresh, so old items stay on screen.
                            if(t.data.records!=null&&t.data.records.isNotEmpty()){
                                if(state == RefreshState.REFRESH){
                                    list?.clear()
                                }

                                // Each record whose id is in newsPraiseList is marked praised
                                // before it is added; the work grows with praised ids times page
                                // size.
                                if(App.getInstance().newsPraiseList!=null&&App.getInstance().newsPraiseList.isNotEmpty()){
                                    App.getInstance().newsPraiseList.forEach {praiseId->
                                        t.data.records?.forEach {
                                            if(praiseId==it.id){
                                                it.isPraise = true
                                            }
                                        }
                                    }

                                }
                                list?.addAll(t.data.records)
                            }
                        }
                        // Runs for every code-0 response, including ones with no records.
                        adapter?.refresh(list)
                        loadingLayout.showContent()
                    } else if (state == RefreshState.LOADMORE) {
                        page--
                    }


                    if (state == RefreshState.REFRESH) {
                        refreshLayout.finishRefresh()
                    } else {
                        // A load-more ends with no-more-data only when data is present but its
                        // records are null or empty. For example, if page 4 comes back empty, the
                        // page stays 4 and further loading stops. Any other outcome ends normally.
                        if (t != null && t.data != null && (t.data.records == null || t.data.records.isEmpty())) {
                            refreshLayout.finishLoadMoreWithNoMoreData()
                        } else {
                            refreshLayout.finishLoadMore()
                        }
                    }

                }

                // A failed refresh shows the empty state. A failed load-more steps the page back
                // so the next attempt asks for the same page.
                override fun onFail(e: ApiException?) {
                    if (state == RefreshState.REFRESH) {

                        refreshLayout.finishRefresh()

                        loadingLayout.showEmpty()
                    } else {
                        page--
                        refreshLayout.finishLoadMore()
                    }
                }
            })
    }



    /**
     * The id is stored and the event posted before the request, so subscribers update at once.
     * Both callbacks are empty, so the server result has no effect on the screen.
     */
    fun setPraise(id:String){
        App.getInstance().newsPraiseList.add(id)
        EventBus.getDefault().post(NewsPraiseEvent())
        RetrofitFactory.getFactory().createService().updateCmsConsultPraise(id).compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo>(this) {
                override fun onSuccess(t: RespBaseInfo?) {

                }

                override fun onFail(e: ApiException?) {

                }
            })

    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()

    }

    /**
     * Runs on the main thread and re-applies the stored praise ids to the current list. It only
     * ever sets isPraise to true and never clears it. Nothing is done while the list is empty or
     * the adapter is not yet built.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewsPraiseEvent(event: NewsPraiseEvent){
        if(list!=null&&list!!.isNotEmpty()&&adapter!=null){
            if(App.getInstance().newsPraiseList!=null&&App.getInstance().newsPraiseList.isNotEmpty()){
                App.getInstance().newsPraiseList.forEach {praiseId->
                    list?.forEach {
                        if(praiseId==it.id){
                            it.isPraise = true
                        }
                    }
                }

            }
            adapter?.notifyDataSetChanged()
        }
    }

}
