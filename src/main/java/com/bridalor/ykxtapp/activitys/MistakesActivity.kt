/*
 * Shows a paged list of the user's wrong exam answers for one subject, filtered by a category
 * picked from a popup, and opens the exam screen on them. The subject, the starting category and a
 * "~~"-joined category string come from the launching intent; initData turns that string into
 * catgList, which feeds catgAdapter inside the popup. Every fetch goes through getData, which the
 * refresh layout, onResume and a category pick all call. getData keeps mPage and the shared list
 * in step and refreshes adapter. Starting an exam hands list to TakingExamActivity through the
 * DataHolder singleton under "examlist", with subject and category sent as extras.
 */
package com.bridalor.ykxtapp.activitys

import android.annotation.SuppressLint
import android.animation.Animator
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import vellador.zhixing.com.vellador.utils.SPUtils

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.CatgBean
import com.bridalor.ykxtapp.entity.RefreshState
import com.bridalor.ykxtapp.entity.RespExerciseListEntity
import com.bridalor.ykxtapp.utils.AnimUtil
import com.bridalor.ykxtapp.utils.DataHolder
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.decoration.LinearTopDividerDecoration
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import com.umeng.analytics.MobclickAgent
import com.zzhoujay.richtext.RichText

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_mistakes.*

class MistakesActivity : BaseActivity(), AdapterView.OnItemClickListener{

    // Adapter for the main list, built in initView over list with this activity as its item click
    // listener, so taps on rows arrive in onItemClick.
    var adapter: BaseRecyclerAdapter<RespExerciseListEntity.DataBean.RecordsBean>? = null

    private var catgAdapter: BaseRecyclerAdapter<CatgBean>? = null

    private var mPopupWindow: PopupWindow? = null//分类选择popWindow

    private var animUtil : AnimUtil?= null //亮度动画
    private var DURATION:Long = 500//动画时长
    var bright:Boolean = false//当前的透明度状态
    private var START_ALPHA:Float = 0.7f//初始的透明度
    private var END_ALPHA:Float = 1f//结束的透明度

    // Backing data for adapter and the list handed to the exam screen; getData clears it on
    // refresh and appends each fetched page to it.
    var list = ArrayList<RespExerciseListEntity.DataBean.RecordsBean>()

    // Filter entries for the popup; once initData has parsed catgStringMap, slot 0 is the "全部"
    // entry with id "0".
    private var catgList = mutableListOf<CatgBean>()

    private var subjectId :String = ""//科目ID

    private var catgStringMap :String = ""//分类列表String

    // "0" equals the id of the "全部" entry, so by default that entry is selected; the value is sent
    // with every listErrorExamTopic request and decides which popup row is highlighted.
    private var catgId : String = "0"//当前分类ID

    //当前页码
    private var mPage = 1

    override fun getContentView(): Int {
        return R.layout.activity_mistakes
    }

    override fun initView() {
        RichText.initCacheDir(this)
        mPopupWindow = PopupWindow(this)
        animUtil = AnimUtil()

        //错题做对后是否移除开关
        mistakesSw.isChecked = SPUtils.getBooleanPreference(this, "jswApp", "MistakesDelete", false)

        mistakesRv.layoutManager = LinearLayoutManager(this)
        mistakesRv.addItemDecoration(LinearTopDividerDecoration(ToolUtils.dip2px(this,10F)))
        adapter = object : BaseRecyclerAdapter<RespExerciseListEntity.DataBean.RecordsBean>(list,R.layout.item_mistakes,this@MistakesActivity){
            @SuppressLint("SetTextI18n")
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespExerciseListEntity.DataBean.RecordsBean?, position: Int) {
                // Items of type 16 or 17 show their material text in titleTv, and all other items
                // show their title; both go through setRichTextView.
                if(model!!.type==16|| model.type==17){
                    setRichTextView(model.material,holder?.findViewById(R.id.titleTv) as TextView)

                }else{
                    setRichTextView(model.title,holder?.findViewById(R.id.titleTv) as TextView)

                }
                val spannable = SpannableString("重复错题：${model.errorFrequency.toString()}次")
                // The prefix "重复错题：" is five characters long, so the span starts at index 5 and
                // covers exactly the digits of errorFrequency; for 12 the text is "重复错题：12次" and
                // indices 5 to 7 are drawn in #ff4e00.
                spannable.setSpan(ForegroundColorSpan(Color.parseColor("#ff4e00")),5, model.errorFrequency.toString().length + 5,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                (holder?.findViewById(R.id.countTv) as TextView).text = spannable
                // A null knowledge value is shown as "未知".
                holder?.text(R.id.knowledgeTv,"相关知识点：${model.knowledge?:"未知"}")

            }

        }

        // Popup adapter; picking a row logs an analytics event with the row's name and id, stores
        // the id in catgId, closes the popup and reloads from page 1 under the new filter.
        catgAdapter = object : BaseRecyclerAdapter<CatgBean>(catgList,R.layout.item_subject_mistakes,
        object : AdapterView.OnItemClickListener{
            override fun onItemClick(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                val map = HashMap<String,String>()
                map["name"] = catgList[p2].name
                map["mid"] = catgList[p2].id
                MobclickAgent.onEvent(this@MistakesActivity,"event130",map)
                catgId = catgList[p2].id
                mPopupWindow?.dismiss()
                getData(RefreshState.REFRESH)
            }

        }){
            override fun onBindViewHolder(holder: SmartViewHolder?, model: CatgBean, position: Int) {
                //初始类型名
                holder?.text(R.id.titleTv,model.name)

                // The first row hides its lineView, so separator lines appear only between rows.
                if(position==0){
                    holder?.findViewById(R.id.lineView)!!.visibility = View.GONE
                }else{
                    holder?.findViewById(R.id.lineView)!!.visibility = View.VISIBLE

                }
                // The row whose id equals catgId is drawn in color_ff4e00 and every other row in
                // color_1A1A1A; because showPop attaches the adapter to a newly inflated list each
                // time, the highlight follows the latest pick.
                if(catgId == catgList[position].id){
                    (holder?.findViewById(R.id.titleTv) as TextView).setTextColor(ContextCompat.getColor(this@MistakesActivity,R.color.color_ff4e00))
                }else{
                    (holder?.findViewById(R.id.titleTv) as TextView).setTextColor(ContextCompat.getColor(this@MistakesActivity,R.color.color_1A1A1A))
                }


            }

        }
        mistakesRv.adapter =adapter

        // Content is shown straight away; getData switches to the empty state when a refresh
        // returns no records.
        loadingLayout.showContent()

    }

    override fun initListener() {

        // Persists the choice to remove a mistake once it is answered correctly, under key
        // MistakesDelete in the jswApp preferences, the same entry initView reads to set the
        // switch; each change also shows a toast naming the new mode.
        mistakesSw.setOnCheckedChangeListener { _, isChecked ->
            if(isChecked){
                ToastUtil.showShort(this@MistakesActivity,"您已设置为错题做对后直接移除")
            }else{
                ToastUtil.showShort(this@MistakesActivity,"您已设置为错题做对后仍然保留")

            }
            SPUtils.setBooleanPreferences(this, "jswApp", "MistakesDelete", isChecked)
        }

        // Pulling down reloads from page 1, and pulling up asks for the next page; both go through
        // getData.
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData(RefreshState.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getData(RefreshState.LOADMORE)
            }

        })

        // All three clicks are routed to onClick below.
        chooseIv.setOnClickListener(this)
        ll_back.setOnClickListener(this)
        examStartBtn.setOnClickListener(this)


    }

    override fun initData() {
        if(intent.hasExtra("subjectId")){
            subjectId = intent.getStringExtra("subjectId")
        }

        if(intent.hasExtra("selectCatg")){
            catgId = intent.getStringExtra("selectCatg")
        }

        if(intent.hasExtra("catgStringMap")){
            catgStringMap = intent.getStringExtra("catgStringMap")
            // Splits on "~~", drops trailing empty pieces and reads the rest as name/id pairs;
            // "A~~3~~B~~5" yields CatgBean("A","3") and CatgBean("B","5") after "全部". The loop
            // stops before size-1, so a trailing name without an id is ignored.
            val catgStringList =  catgStringMap.split("~~".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            catgList.clear()
            catgList.add(CatgBean("全部","0"))
            var i =0
            while (i < catgStringList.size-1){
                catgList.add(CatgBean(catgStringList[i],catgStringList[i+1]))
                i+=2
            }
            catgAdapter?.refresh(catgList)
        }
    }

    override fun onResume() {
        super.onResume()
        // Every return to this screen reloads from page 1, for example after coming back from
        // TakingExamActivity; this is also where the first load happens.
        getData(RefreshState.REFRESH)
    }

    override fun onClick(p0: View?) {
        when(p0?.id){
            R.id.ll_back ->{//返回
                MobclickAgent.onEvent(this,"event128")
                this@MistakesActivity.finish()
            }
            R.id.chooseIv ->{//显示分类
                MobclickAgent.onEvent(this,"event129")
                showPop()
            }
            R.id.examStartBtn ->{

                MobclickAgent.onEvent(this,"event132")
                // With no mistakes loaded, only a toast is shown and no exam is started.
                if(list.size ==0){

                    toast("无错题")
                    return
                }
                // The list itself travels through DataHolder under "examlist", while the
                // "examlist" extra carries only an empty string; catg passes the current filter
                // along.
                intent = Intent(this, TakingExamActivity::class.java)
                intent.putExtra("title", "错题集")
                intent.putExtra("needSave", false)
                intent.putExtra("sourceFrom", "0")
                intent.putExtra("relationType", "5")
                intent.putExtra("subjectId", subjectId)
                intent.putExtra("catg", catgId)
                intent.putExtra("mistakes", "mistakes")
                DataHolder.getInstance().setData("examlist", list)
                intent.putExtra("examlist", "")
                startActivity(intent)
            }
        }
    }

    /**
     * 列表点击
     */
    override fun onItemClick(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
        // Opens the exam screen with the same shared list and extras as the start button, plus
        // selectPosition set to the tapped row and id "5".
        if(list.isNotEmpty() && list[p2] != null){
            val map = HashMap<String,String>()
            map["name"] = list[p2].title
            map["mid"] = list[p2].id
            MobclickAgent.onEvent(this,"event131",map)
            intent = Intent(this, TakingExamActivity::class.java)
            DataHolder.getInstance().setData("examlist", list)
            intent.putExtra("examlist", "")
            intent.putExtra("selectPosition", p2)
            intent.putExtra("needSave", false)
            intent.putExtra("sourceFrom", "0")
            intent.putExtra("id", "5")
            intent.putExtra("title", "错题集")
            intent.putExtra("relationType", "5")
            intent.putExtra("subjectId", subjectId)
            intent.putExtra("catg", catgId)
            intent.putExtra("mistakes", "mistakes")
            startActivity(intent)

        }
    }

    /**
     * 获取错题列表
     */
    private fun getData(state: RefreshState){

        // A refresh resets mPage to 1 and clears list before the request, so the adapter shows an
        // empty list until the reply arrives. Load more advances mPage, and onFail undoes that
        // step so the next pull asks for the same page again. Pages are requested with a size of
        // "10".
        if(state == RefreshState.REFRESH){
            mPage = 1
            list.clear()
        }else{
            mPage++
        }
        RetrofitFactory.getFactory().createService().listErrorExamTopic(mPage.toString(),"10",catgId,subjectId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespExerciseListEntity>(this){
                    override fun onSuccess(t: RespExerciseListEntity?) {

                        // A reply counts as data only when code is "0" and records is non-empty;
                        // the page is then appended and the start button gets color_FF4E00.
                        if(t!=null && t.code=="0" && t.data!=null&& t.data.records!=null && !t.data.records.isNullOrEmpty()){
                            list.addAll(t.data.records)
                            loadingLayout.showContent()
                            examStartBtn.setBackgroundResource(R.color.color_FF4E00)

                            if(state == RefreshState.REFRESH){
                                refreshLayout.finishRefresh()
                            }else{
                                if(t.data!=null && t.data.records!=null && !t.data.records.isNullOrEmpty()){
                                    refreshLayout.finishLoadMore()

                                }else{
                                    refreshLayout.finishLoadMoreWithNoMoreData()
                                }
                            }

                        }else{
                            // After a refresh with nothing usable, the empty state shows and the
                            // start button turns color_cccccc. After a load more, the content
                            // stays; the footer is marked as having no more data when data came
                            // back without records, and is only closed when no data came back at
                            // all.
                            if(state == RefreshState.REFRESH){
                                loadingLayout.showEmpty()
                                refreshLayout.finishRefresh()
                                examStartBtn.setBackgroundResource(R.color.color_cccccc)

                            }else{
                                loadingLayout.showContent()
                                if(t!=null && t.data!=null){
                                    if(t.data.records!=null && !t.data.records.isNullOrEmpty()){
                                        refreshLayout.finishLoadMore()
                                    }else{
                                        refreshLayout.finishLoadMoreWithNoMoreData()
                                    }
                                }else{
                                    refreshLayout.finishLoadMore()
                                }

                            }
                        }
                        // The adapter is rebound with list whatever the outcome, which also picks
                        // up the clear done for a refresh.
                        adapter?.refresh(list)
                    }

                    // A failed refresh leaves the cleared list empty, greys the start button and
                    // shows the empty state; a failed load more keeps the rows already loaded.
                    override fun onFail(e: ApiException) {
                        if(state == RefreshState.REFRESH){
                            examStartBtn.setBackgroundResource(R.color.color_cccccc)
                            refreshLayout.finishRefresh()
                            loadingLayout.showEmpty()
                        }else{
                            mPage--
                            refreshLayout.finishLoadMore()
                        }
                        adapter?.refresh(list)
                    }
                })
    }

    /**
     * 显示分类
     */
    private fun showPop(){
        // A fresh pop_exam_type view is inflated on each call and catgAdapter is attached to its
        // typeRv, so the selection state lives in the adapter and catgId, not in the view.
        mPopupWindow?.contentView = LayoutInflater.from(this).inflate(R.layout.pop_exam_type,null)
        mPopupWindow?.width = WindowManager.LayoutParams.WRAP_CONTENT
        mPopupWindow?.height = WindowManager.LayoutParams.WRAP_CONTENT
        mPopupWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mPopupWindow?.animationStyle = R.style.pop_add// 设置动画
        mPopupWindow?.isFocusable = true// 使其聚焦
        mPopupWindow?.isTouchable = true
        // With a background drawable set and focus enabled, a touch outside or the back key closes
        // the popup; it appears below chooseIv, shifted 150 px to the left.
        mPopupWindow?.isOutsideTouchable = true
        mPopupWindow?.showAsDropDown(chooseIv,-150,0)
        mPopupWindow?.setOnDismissListener {

        }
        //类型
        val typeRv = mPopupWindow?.contentView!!.findViewById<View>(R.id.typeRv) as RecyclerView
        typeRv.layoutManager = LinearLayoutManager(this)
        typeRv.adapter = catgAdapter
    }

    /**
     * 是否弹窗来改变透明度
     */
    private fun toggleBright() {
        //三个参数分别为起始值 结束值 时长，那么整个动画回调过来的值就是从0.7f--1f的
        animUtil?.setValueAnimator(START_ALPHA,END_ALPHA,DURATION)
        animUtil?.addUpdateListener(object :AnimUtil.UpdateListener{
            override fun progress(progress: Float) {
                //此处系统会根据上述三个值，计算每次回调的值是多少，我们根据这个值来改变透明度
                ToolUtils.setBackgroundAlpha(this@MistakesActivity, if (bright) progress else START_ALPHA+END_ALPHA -progress)//设置
            }
        })
        animUtil?.addEndListner(object :AnimUtil.EndListener{
            override fun endUpdate(animator: Animator) {
                //恢复bright状态
                bright = !bright
            }
        })
        animUtil?.startAnimator()//开始执行动画
    }

    /**
     * 设置富文本内容
     */
    private fun setRichTextView(text:String,tv: TextView) {

        // The text goes through ToolUtils.delHTMLTag and is then rendered by RichText into the
        // given TextView, with images turned off and clicks disabled.
        RichText.fromHtml(ToolUtils.delHTMLTag(text))
                .singleLoad(false)
                .showBorder(false)
                .borderSize(0f)
                .borderColor(ContextCompat.getColor(this@MistakesActivity, R.color.white))
                .noImage(true)
                .clickable(false)
                .into(tv)
    }

    override fun onDestroy() {
        super.onDestroy()
        // A popup that is still showing is dismissed before the activity goes away so its window
        // is not leaked; RichText.clear then releases what RichText keeps for this activity, set
        // up by initCacheDir in initView.
        if (mPopupWindow != null) {
            if (mPopupWindow!!.isShowing) {
                mPopupWindow?.dismiss()
            }
        }
        RichText.clear(this)
    }
}
