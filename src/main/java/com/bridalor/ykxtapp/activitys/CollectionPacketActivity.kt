/*
 * Shows the user's collected exam questions as a paged, pull-to-refresh list that can be filtered
 * by a category picked from a popup. initData parses category pairs from the launching intent into
 * catgList and starts the first load. getData fetches pages of 10 into the shared list, which
 * backs the question adapter and is also what gets handed to TakingExamActivity. Picking a
 * category sets catgId and reloads from page 1. mPage and list must move together: a refresh
 * resets both, and an empty or failed load-more rolls mPage back.
 */
package com.bridalor.ykxtapp.activitys

import android.animation.Animator
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.CatgBean
import com.bridalor.ykxtapp.entity.RefreshState
import com.bridalor.ykxtapp.entity.RespExerciseListEntity
import com.bridalor.ykxtapp.utils.AnimUtil
import com.bridalor.ykxtapp.utils.DataHolder
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.decoration.LinearTopDividerDecoration
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import com.umeng.analytics.MobclickAgent
import com.zzhoujay.richtext.RichText
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_collection_packet.*

@Suppress("SENSELESS_COMPARISON")
class CollectionPacketActivity : BaseActivity(), AdapterView.OnItemClickListener {

    // Question row adapter built over list; changes to list appear only after
    // adapter?.refresh(list) is called.
    var adapter: BaseRecyclerAdapter<RespExerciseListEntity.DataBean.RecordsBean>? = null
    private var DURATION: Long = 500
    private var animUtil: AnimUtil? = null
    var bright = false
    private var START_ALPHA = 0.7f
    private var END_ALPHA = 1.0f
    private var catgAdapter: BaseRecyclerAdapter<CatgBean>? = null
    // Created once here and reused; showPop replaces its content view on every call.
    private var mPopupWindow: PopupWindow? = null
    override fun getContentView(): Int {
        return R.layout.activity_collection_packet
    }

    override fun initView() {
        RichText.initCacheDir(this)
        mPopupWindow = PopupWindow(this)
        animUtil = AnimUtil()
        setTitle("收藏夹")
        isVisibleBack(
            visible = true,
            res = 0,
            listener = this
        )

        collectRv.layoutManager = LinearLayoutManager(this)
        collectRv.addItemDecoration(
            LinearTopDividerDecoration(
                ToolUtils.dip2px(
                    this,
                    10F
                )
            )
        )
        // Rows read from list and use the activity as item click listener, so a row tap arrives in
        // onItemClick.
        adapter = object :
            BaseRecyclerAdapter<RespExerciseListEntity.DataBean.RecordsBean>(
                list,
                R.layout.item_collection_packet,
                this
            ) {
            override fun onBindViewHolder(
                holder: SmartViewHolder?,
                model: RespExerciseListEntity.DataBean.RecordsBean?,
                position: Int
            ) {
                // types 16 and 17 show the material text instead of the title
                if (model!!.type == 16 || model.type == 17) {
                    // The `!!` means every row layout must contain titleTv, or binding throws.
                    setRichTextView(model.material, holder?.itemView?.findViewById(R.id.titleTv)!!)
                } else {
                    setRichTextView(model.title, holder?.itemView?.findViewById(R.id.titleTv)!!)
                }

                holder?.text(R.id.wordTv, "相关知识点：${model.knowledge ?: "无"}")
                // importance is compared as a string, so "1" to "3" map to labels and colours, and
                // any other value, including null, falls to the grey 未知 label.
                when (model.importance) {
                    "1" -> {
                        holder?.text(R.id.tipsTv, "一般")
                        holder?.textColorId(R.id.tipsTv, R.color.color_FF10D6BC)
                    }
                    "2" -> {
                        holder?.text(R.id.tipsTv, "重要")
                        holder?.textColorId(R.id.tipsTv, R.color.color_FF4E00)
                    }
                    "3" -> {
                        holder?.text(R.id.tipsTv, "很重要")
                        holder?.textColorId(R.id.tipsTv, R.color.color_FF4700)
                    }
                    else -> {
                        holder?.text(R.id.tipsTv, "未知")
                        holder?.textColorId(R.id.tipsTv, R.color.color_ff999999)
                    }
                }
            }
        }

        (object :
            BaseRecyclerAdapter<CatgBean>(
                catgList,
                R.layout.item_subject_mistakes,
                AdapterView.OnItemClickListener { parent, view, position, id ->
                    //友盟分析,考试类型
                    val hashMap: HashMap<String, String> = HashMap()
                    // position indexes catgList directly, so the popup adapter and catgList must
                    // hold the same entries in the same order.
                    hashMap["name"] = catgList[position].name
                    hashMap["mid"] = catgList[position].id
                    MobclickAgent.onEvent(this, "event125", hashMap)
                    // Storing the id before getData matters because getData sends catgId with the
                    // request and REFRESH clears list and resets to page 1.
                    catgId = catgList[position].id
                    mPopupWindow?.dismiss()
                    getData(RefreshState.REFRESH)
                }
            ) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: CatgBean, position: Int) {
                holder?.text(R.id.titleTv, model.name)
                //显示不同的颜色
                if (position == 0) {
                    // Only the first category row hides its separator line.
                    holder?.itemView?.findViewById<View>(R.id.view_line)!!.visibility = View.GONE
                } else {
                    holder?.itemView?.findViewById<View>(R.id.view_line)!!.visibility = View.VISIBLE
                }
                // The row whose id equals catgId is drawn in color_ff4e00; catgId starts as "" and
                // the 全部 entry has id "", so that entry is highlighted before any choice is made.
                if (catgId == catgList[position].id) {
                    holder?.itemView?.findViewById<TextView>(R.id.titleTv)!!
                        .setTextColor(ContextCompat.getColor(this@CollectionPacketActivity, R.color.color_ff4e00))
                } else {
                    holder?.itemView?.findViewById<TextView>(R.id.titleTv)!!
                        .setTextColor(ContextCompat.getColor(this@CollectionPacketActivity, R.color.color_1A1A1A))
                }
            }
        }.also { catgAdapter = it })

        // The category adapter is not attached here; showPop attaches it to the popup's
        // RecyclerView.
        collectRv.adapter = adapter

        // Content is shown up front; getData switches to the empty state if the first page brings
        // nothing.
        loadingLayout.showContent()
    }

    override fun initListener() {
        // Pull-down reloads from page 1 and pull-up asks for the next page, both through getData.
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData(RefreshState.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getData(RefreshState.LOADMORE)
            }

        })
        chooseIv.setOnClickListener(this)
        examStartBtn.setOnClickListener(this)
    }

    override fun initData() {
        if (intent.hasExtra("subjectId")) {
            subjectId = intent.getStringExtra("subjectId")
        }
        if (intent.hasExtra("catgStringMap")) {
            catgStringMap = intent.getStringExtra("catgStringMap")
            // The extra holds alternating names and ids joined by "~~", for example "A~~1~~B~~2"
            // gives [A, 1, B, 2], and dropLastWhile removes empty pieces left by a trailing
            // separator.
            val arr = catgStringMap.split("~~".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            catgList.clear()
            // The synthetic 全部 entry is always first, so parsed categories start at position 1.
            catgList.add(CatgBean(name = "全部", id = ""))
            var i = 0
            // Each pass takes a name and then an id; with [A, 1, B, 2] the passes run at i = 0 and
            // i = 2 and stop at 4, and a lone trailing name with no id is ignored because of the
            // size - 1 bound.
            while (i < arr.size - 1) {
                catgList.add(CatgBean(name = arr[i++], id = arr[i++]))
            }
            catgAdapter?.refresh(catgList)
        }
        getData(RefreshState.REFRESH)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ll_back -> {
                MobclickAgent.onEvent(this, "event123")
                finish()
            }
            R.id.chooseIv -> {
                MobclickAgent.onEvent(this, "event124")
                showPop()
            }
            R.id.examStartBtn -> {
                MobclickAgent.onEvent(this, "event127")
                // With nothing loaded there is nothing to practise, so only a toast is shown.
                if (list.size == 0) {
                    toast("无错题.")
                    return
                }
                // The activity's own intent property is reassigned to the new Intent; the question
                // list travels through DataHolder under "examlist", while the extra of the same
                // key holds only an empty string.
                intent = Intent(this@CollectionPacketActivity, TakingExamActivity::class.java)
                DataHolder.getInstance().setData("examlist", list)
                intent.putExtra("examlist", "")
                intent.putExtra("title", "收藏夹")
                intent.putExtra("sourceFrom","0")
                intent.putExtra("needSave", false)
                intent.putExtra("relationType", "6")
                intent.putExtra("subjectId", subjectId)
                intent.putExtra("catg", catgId)
                startActivity(intent)
            }
        }
    }

    // Taps outside the loaded range are dropped before list is indexed.
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        //友盟分析,点击的试题
        if (position !in list.indices) return
        val hashMap: HashMap<String, String> = HashMap()
        hashMap["name"] = list[position].title
        hashMap["mid"] = list[position].id
        MobclickAgent.onEvent(this, "event126", hashMap)
        intent = Intent(this@CollectionPacketActivity, TakingExamActivity::class.java)
        DataHolder.getInstance().setData("examlist", list)
        intent.putExtra("examlist", "")
        intent.putExtra("title", "收藏夹")
        // Unlike the start button, a row tap also passes the tapped index so the exam screen can
        // open at that question.
        intent.putExtra("selectPosition", position)
        intent.putExtra("relationType", "6")
        intent.putExtra("subjectId", subjectId)
        intent.putExtra("catg", catgId)
        intent.putExtra("sourceFrom","0")
        intent.putExtra("needSave", false)
        startActivity(intent)
    }

    // A REFRESH empties list and sets mPage to 1 before the request; LOADMORE advances mPage
    // first, so a failed or empty page must undo that increment.
    private fun getData(state: RefreshState) {
        if (state == RefreshState.REFRESH) {
            list.clear()
            mPage = 1
        } else {
            mPage += 1
        }
        RetrofitFactory.getFactory().createService()
            .getListPage4Exam(mPage.toString(), "10", catgId, subjectId)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                BaseObserver<RespExerciseListEntity>(this@CollectionPacketActivity) {
                override fun onSuccess(t: RespExerciseListEntity?) {
                    val records = t?.data?.records
                    // A page counts as loaded only when code is "0" and records is non-empty;
                    // everything else goes to the empty or rollback branch.
                    if (t?.code == "0" &&
                        records != null &&
                        records.isNotEmpty()
                    ) {
                        list.addAll(records)

                        if (state == RefreshState.REFRESH) {
                            refreshLayout.finishRefresh()
                        } else {
                            refreshLayout.finishLoadMore()
                        }

                        // The start button is orange while list has questions and grey once a
                        // refresh brings none.
                        examStartBtn.setBackgroundResource(R.color.color_ff4e00)
                        loadingLayout.showContent()
                    } else {
                        // A refresh with no usable data has already cleared list, so the empty
                        // layout is shown.
                        if (state == RefreshState.REFRESH) {
                            examStartBtn.setBackgroundResource(R.color.color_cccccc)
                            loadingLayout.showEmpty()
                            refreshLayout.finishRefresh()
                        } else {
                            loadingLayout.showContent()
                            // Example: loading page 3 returns nothing, so mPage goes back to 2 and
                            // the next pull-up asks for page 3 again.
                            mPage -= 1
                            // No-more-data is set only when the response has a data object whose
                            // records are null or empty; other cases just end the load-more.
                            if (t?.data != null && (records == null || records.isEmpty())) {
                                refreshLayout.finishLoadMoreWithNoMoreData()
                            } else {
                                refreshLayout.finishLoadMore()
                            }
                        }
                    }
                    // Runs on every outcome so the adapter matches list, including after a refresh
                    // cleared it.
                    adapter?.refresh(list)
                }

                // On failure a refresh leaves the cleared list empty and shows the empty layout,
                // while a load-more keeps the rows already loaded and rolls mPage back.
                override fun onFail(e: ApiException?) {
                    if (state == RefreshState.REFRESH) {
                        examStartBtn.setBackgroundResource(R.color.color_cccccc)
                        refreshLayout.finishRefresh()
                        loadingLayout.showEmpty()
                    } else {
                        mPage -= 1
                        refreshLayout.finishLoadMore()
                    }
                    adapter?.refresh(list)
                }

            })
    }

    private var catgList = mutableListOf<CatgBean>()
    private fun showPop() {
        // A fresh content view is inflated on each call, so the category RecyclerView is rebuilt
        // and catgAdapter reattached every time the popup opens.
        mPopupWindow?.contentView = LayoutInflater.from(this).inflate(R.layout.pop_exam_type, null)
        mPopupWindow?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        mPopupWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        mPopupWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        mPopupWindow?.animationStyle = R.style.pop_add
        // Being focusable and outside-touchable, the popup closes on a tap outside it.
        mPopupWindow?.isFocusable = true
        mPopupWindow?.isTouchable = true
        mPopupWindow?.isOutsideTouchable = true
        // Anchored under chooseIv and shifted 150 px to the left.
        mPopupWindow?.showAsDropDown(chooseIv, -150, 0)
        mPopupWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
            }
        })

        mPopupWindow?.contentView!!.apply {
            this.findViewById<RecyclerView>(R.id.typeRv)!!.apply {
                this.layoutManager = LinearLayoutManager(this@CollectionPacketActivity)
                this.adapter = catgAdapter
            }
        }
    }

    private fun toggleBright() {
        //三个参数分别为： 起始值 结束值 时长，那么整个动画回调过来的值就是从0.7f--1f的
        animUtil?.setValueAnimator(START_ALPHA, END_ALPHA, DURATION)
        animUtil?.addUpdateListener(object : AnimUtil.UpdateListener {
            override fun progress(progress: Float) {
                //此处系统会根据上述三个值，计算每次回调的值是多少，我们根据这个值来改变透明度
                val bgAlpha = if (bright) progress else START_ALPHA + END_ALPHA - progress
                ToolUtils.setBackgroundAlpha(this@CollectionPacketActivity, bgAlpha)
            }
        })
        animUtil?.addEndListner(object : AnimUtil.EndListener {
            override fun endUpdate(animator: Animator) {
                //在一次动画结束的时候，翻转状态
                bright = !bright
            }
        })
        animUtil?.startAnimator()
    }

    //设置文本显示
    private fun setRichTextView(text: String, tv: TextView) {
        // The text goes through ToolUtils.delHTMLTag before RichText renders it, with images
        // turned off and no click handling, so rows show text only.
        RichText.fromHtml(ToolUtils.delHTMLTag(text))
            .singleLoad(false)
            .showBorder(false)
            .borderSize(0f)
            .borderColor(ContextCompat.getColor(this, R.color.white))
            .noImage(true)
            .clickable(false)
            .into(tv)
    }

    private var subjectId = ""
    private var catgStringMap: String = ""
    private var catgId = ""
    var list = arrayListOf<RespExerciseListEntity.DataBean.RecordsBean>()
    // 1-based page index sent as a string with a fixed page size of "10".
    private var mPage = 1

    override fun onDestroy() {
        super.onDestroy()
        //释放图片资源
        RichText.clear(this)
        // The popup may still be open when the activity is destroyed, so it is dismissed here.
        if (mPopupWindow != null && mPopupWindow?.isShowing!!) {
            mPopupWindow?.dismiss()
        }
    }
}
