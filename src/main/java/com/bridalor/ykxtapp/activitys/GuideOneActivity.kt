/*
 * Shows one level of a tree of tags as a list or grid and lets the user step down it by tapping
 * entries. The first level comes either from the "guideList" extra or, when an "isLogin" extra is
 * present, from a request with parent id "0". Selecting an entry fetches its children. A non-empty
 * result opens a new instance of this same activity with them. An empty result marks a leaf: its
 * id is saved as "guideId", and sent to the server first when App.instance.user_2 is set. Then
 * MainActivity starts and a GuideCloseEvent is posted, which every instance registered with
 * EventBus answers by finishing, closing the whole chain.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.RespGuideBean
import com.bridalor.ykxtapp.event.GuideCloseEvent
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.MultipleStatusView
import com.bridalor.ykxtapp.views.decoration.DividerGridItemDecoration
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import vellador.zhixing.com.vellador.utils.SPUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GuideOneActivity : BaseActivity(), AdapterView.OnItemClickListener {
    /**
     * Holds the entries of the level on screen; items are looked up by position when an entry is
     * selected.
     */
    private var list:ArrayList<RespGuideBean.DataBean>?=ArrayList()

    private var adapter: BaseRecyclerAdapter<RespGuideBean.DataBean>? = null

    /**
     * Reused buffer whose contents are put into the intent for the next level.
     */
    var nextList:ArrayList<RespGuideBean.DataBean>?=ArrayList()

    private var isLogin: Boolean = false
    var customeDialog: CustomWaitDialog? = null

    override fun getContentView():Int {
        return R.layout.activity_guide_one
    }

    override fun initView() {
        // Paired with the unregister in onDestroy; each stacked instance must be registered to
        // receive GuideCloseEvent.
        EventBus.getDefault().register(this)
        customeDialog = CustomWaitDialog(this,false)
    }

    override fun initListener() {
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener(this)
    }

    override fun initData() {
        if(intent.hasExtra("guideList")){
            list =  intent.getParcelableArrayListExtra("guideList")
            // getParcelableArrayListExtra may return null, so the views are only built when a list
            // was actually delivered.
            if(list!=null){
                setData()
            }
        }


        // Only the presence of "isLogin" is checked, not its value; the root level then loads
        // asynchronously and replaces the list contents when it returns entries.
        if(intent.hasExtra("isLogin")){
            getFirstList("0")
        }
    }

    // More than five entries are shown in a two-column grid, otherwise as a plain list
    fun setData(){
        // Example: 5 entries use item_guide_one in a single column, 6 entries use item_guide_three
        // in two columns.
        if(list!!.size<=5){
            var manager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.guideRv).layoutManager = manager
            findViewById<RecyclerView>(R.id.guideRv).setHasFixedSize(true)
            findViewById<RecyclerView>(R.id.guideRv).isNestedScrollingEnabled = false
            adapter = object : BaseRecyclerAdapter<RespGuideBean.DataBean>(
                list,
                R.layout.item_guide_one, this@GuideOneActivity) {
                override fun onBindViewHolder(holder: SmartViewHolder?, model: RespGuideBean.DataBean?, position: Int) {
                    // A null tagName is shown as an empty string.
                    holder?.text(R.id.subjectTv,model!!.tagName?:"")
                }
            }
        }else{
            var manager = GridLayoutManager(this,2)
            manager.setOrientation(RecyclerView.VERTICAL)
            findViewById<RecyclerView>(R.id.guideRv).layoutManager = manager
            findViewById<RecyclerView>(R.id.guideRv).addItemDecoration(
                DividerGridItemDecoration.Builder(this)
                    .setHorizontalSpan(R.dimen.guide_three_column)
                    .setVerticalSpan(R.dimen.guide_three_column)
                    .setColorResource(R.color.white)
                    .setShowLastLine(false)
                    .build());
            adapter = object : BaseRecyclerAdapter<RespGuideBean.DataBean>(
                list,
                R.layout.item_guide_three, this@GuideOneActivity) {
                override fun onBindViewHolder(holder: SmartViewHolder?, model: RespGuideBean.DataBean?, position: Int) {
                    holder?.text(R.id.subjectTv,model!!.tagName?:"")
                }
            }
        }
        findViewById<RecyclerView>(R.id.guideRv).adapter = adapter
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_back->{
                finish()
            }
        }
    }
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // When ButtonUtils.isFastDoubleClick() is true the tap is dropped, so no analytics event
        // or request is sent for it.
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }
        // Analytics event "event016" carries the selected entry's tagName and id.
        var map = HashMap<String,String>()
        map.put("tagName", list!!.get(position).tagName)
        map.put("mid", list!!.get(position).id)
        MobclickAgent.onEvent(this, "event016", map)

        getList(list!!.get(position).tagName,list!!.get(position).id)
    }

    /**
     * pid is the parent id whose children are requested; tagName is only passed on to
     * updateAppUserTag and to the retry.
     */
    fun getList(tagName:String,pid:String) {
        // The dialog is dismissed at the end of onSuccess or in onFail.
        customeDialog?.show()
        RetrofitFactory.getFactory().createService()
            .getGuideListPage(pid)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespGuideBean>(this) {
                override fun onSuccess(t: RespGuideBean?) {
                    // A retried request brings the list back from the no-network view.
                    findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
                    if (t != null) {
                        if (t.code == 0) {
                            if(t.data==null||t.data.isEmpty()){
                                //当前接口没有数据 是最终的节点
                                if(App.instance.user_2!=null){
                                    updateAppUserTag(tagName,pid)
                                }else{
                                    SPUtils.setStringPreferences(this@GuideOneActivity,"jswApp","guideId",pid)
                                    startActivity(Intent(this@GuideOneActivity,MainActivity::class.java))
                                    // Every registered GuideOneActivity, this one included,
                                    // finishes on this event, so the guide screens are gone behind
                                    // MainActivity.
                                    EventBus.getDefault().post(GuideCloseEvent())
                                }
                            }else{
                                // Clearing first keeps results from an earlier tap out: for
                                // example, 3 earlier children followed by 2 new ones sends 2, not
                                // 5.
                                nextList!!.clear()
                                nextList!!.addAll(t.data)
                                // The new level stacks on top; this instance stays until
                                // GuideCloseEvent arrives.
                                startActivity(Intent(this@GuideOneActivity,GuideOneActivity::class.java).putParcelableArrayListExtra("guideList",nextList))
                            }
                        }
                    }
                    // Also reached for a non-zero code, which only closes the dialog and shows
                    // nothing else.
                    customeDialog?.dismiss()
                }

                override fun onFail(e: ApiException?) {
                    customeDialog?.dismiss()
                    // The retry repeats the same request with the same arguments.
                    findViewById<MultipleStatusView>(R.id.loadingLayout).showNoNetwork(View.OnClickListener {
                        getList(tagName,pid)
                    })
                }
            })
    }

    /**
     * Sends the leaf id to the server. On code 0 it sets user_2.tag, stores user_2 as JSON under
     * "user", stores "guideId", and navigates as in the local path.
     */
    fun updateAppUserTag(titleThree:String,id:String) {
        RetrofitFactory.getFactory().createService()
            .updateAppUserTag(id)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo>(this) {
                override fun onSuccess(t: RespBaseInfo?) {
                    if (t != null) {
                        if (t.code == 0) {
                            App.instance.user_2!!.tag = id
                            SPUtils.setStringPreferences(
                                this@GuideOneActivity,
                                "jswApp",
                                "user",
                                Gson().toJson(App.instance.user_2).toString()
                            )
                            SPUtils.setStringPreferences(this@GuideOneActivity,"jswApp","guideId",id)
                            startActivity(Intent(this@GuideOneActivity,MainActivity::class.java))
                            EventBus.getDefault().post(GuideCloseEvent())
                        }
                    }
                }

                override fun onFail(e: ApiException?) {
                    // The retry goes through getList, which refetches the same empty level and so
                    // leads back into this method.
                    findViewById<MultipleStatusView>(R.id.loadingLayout).showNoNetwork(View.OnClickListener {
                        getList(titleThree,id)
                    })
                }
            })
    }

    /**
     * Loads the root level; an empty, non-zero or failed response leaves the list as it was and
     * offers no retry view.
     */
    private fun getFirstList(pid:String){
        customeDialog?.show()
        RetrofitFactory.getFactory().createService()
            .getGuideListPage(pid)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespGuideBean>(this) {
                override fun onSuccess(t: RespGuideBean?) {
                    if (t != null) {
                        if (t.code == 0) {
                            if(t.data!=null&&!t.data.isEmpty()){
                                list!!.clear()
                                list!!.addAll(t.data)
                                if(list!=null){
                                    setData()
                                }
                            }
                        }
                    }
                    customeDialog?.dismiss()
                }

                override fun onFail(e: ApiException?) {
                    customeDialog?.dismiss()
                }
            })
    }

    /**
     * MAIN thread mode makes finish run on the UI thread whatever thread posts the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGuideCloseEvent(event: GuideCloseEvent) {
        finish()
    }

    override fun onDestroy() {
        // Dismissing before destruction keeps a showing dialog from outliving its window.
        customeDialog?.dismiss()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
