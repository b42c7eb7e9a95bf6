/*
 * Shows a dialog where the user rates a live lesson with stars, picks tags from a grid, writes a
 * comment and submits it. When the view is created, initView wires the star bar, tag grid and
 * buttons and asks for the 5-star caption. Then onViewCreated reads the lesson and sku ids from
 * the arguments and asks listEvaluateByType whether a review already exists. With no review, input
 * is enabled and the 5-star tags load. With one, the saved star, text and tags are shown
 * read-only. The shared state (starList, tagId, gDegree, hasCommentTag) links these callbacks, and
 * every request is bound to lifecycleSubject, which the lifecycle overrides feed.
 */
package com.bridalor.ykxtapp.fragments

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RespBaseBean
import com.bridalor.ykxtapp.entity.RespCommentBean
import com.bridalor.ykxtapp.entity.RespCommentStarBean
import com.bridalor.ykxtapp.entity.RespStarTagBean
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.StarBar
import com.bridalor.ykxtapp.views.decoration.DividerGridItemDecoration
import com.gyf.immersionbar.ImmersionBar
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.LifecycleTransformer
import com.trello.rxlifecycle2.RxLifecycle
import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.android.RxLifecycleAndroid
import com.umeng.analytics.MobclickAgent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

/**
 * 直播评论
 */
class LiveCommentFragment : DialogFragment(), LifecycleProvider<FragmentEvent>, AdapterView.OnItemClickListener {



    /**
     * A BehaviorSubject keeps the latest lifecycle event, so bindToLifecycle can tell which stage
     * a new subscription starts in and end it at the matching teardown event.
     */
    private val lifecycleSubject = BehaviorSubject.create<FragmentEvent>()
    /**
     * Created only in initView; the tag callbacks dereference it with !!, so initView must run
     * before any tag response arrives.
     */
    private var starAdapter: BaseRecyclerAdapter<RespStarTagBean.DataBean>? = null
    var mImmersionBar: ImmersionBar? = null
    /**
     * The same list instance is handed to the adapter and refilled by the request callbacks; each
     * entry's isCheck flag is the selection state the grid draws and saveComment reads.
     */
    private var starList: MutableList<RespStarTagBean.DataBean> = mutableListOf()
    /**
     * Starts at 5, matching the star bar's initial mark. Each star change sets it to mark.toInt(),
     * and it is sent as a string on submit.
     */
    var gDegree: Int = 5//当前星级
    /**
     * Empty means no tag chosen, and saveComment refuses to submit then. It is reset on every star
     * change because the tag list is reloaded for the new star.
     */
    var tagId: String = ""
    /**
     * Becomes true once an existing review is loaded; after that, star changes no longer reload
     * the tag list.
     */
    var hasCommentTag = false//是否有记录 没有才允许评论
    /**
     * Null until onViewCreated copies it from the arguments.
     */
    var lesperiodId: String? = null//课表id
    var skuId: String? = null
    var hintTv: TextView? = null

    /**
     * Builds a separate fragment rather than configuring this one. The two ids are stored under
     * the keys onViewCreated reads back.
     */
    fun newInstance(skuId: String, lesperiodId: String): LiveCommentFragment {
        val couponCodeFragment = LiveCommentFragment()
        var bundle = Bundle()
        bundle.putString("skuId", skuId)
        bundle.putString("lesperiodId", lesperiodId)
        couponCodeFragment.arguments = bundle
        return couponCodeFragment
    }

    /**
     * Emits CREATE before anything subscribes. setStyle is applied here, before the dialog is
     * created in a later step.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleSubject.onNext(FragmentEvent.CREATE)
        activity!!.window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        )
        setStyle(STYLE_NORMAL, R.style.dialog_fragment)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The dialog window gets a translucent background color, so the host screen shows behind
        // the popup.
        val view = inflater.inflate(R.layout.pop_comment, null)
        dialog!!.window!!.setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(
                    App.instance,
                    R.color.color_b0000000
                )
            )
        )  //设置dialog背景色
        initImmersionBar()
        return view
    }

    /**
     * Applies status-bar settings to this fragment. keyboardEnable lets the bar library adjust the
     * layout when the soft keyboard opens; init must come after the setters.
     */
    fun initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar?.fitsSystemWindows(true)
        mImmersionBar?.statusBarDarkFont(false)
        mImmersionBar?.statusBarColor(R.color.color_20000000)
        mImmersionBar?.keyboardEnable(true)
        mImmersionBar?.init()
    }


    /**
     * Requires the inflated view. The star bar starts at 5 whole stars and is not clickable until
     * listEvaluateByType finds no existing review.
     */
    private fun initView() {
        requireView().findViewById<StarBar>(R.id.appraiseSb).setIntegerMark(true)//是否为整数
        requireView().findViewById<StarBar>(R.id.appraiseSb).setStarMark(5f)

        requireView().findViewById<StarBar>(R.id.appraiseSb).setClickAble(false)
        //评价标签
        val dividerItemDecoration = DividerGridItemDecoration.Builder(activity)
            .setHorizontalSpan(R.dimen.common_vew_column_padding)
            .setVerticalSpan(R.dimen.common_vew_column_padding)
            .setColorResource(R.color.white)
            .setShowLastLine(false)
            .build()
        // Tags are laid out three per row.
        val gridLayoutManager = GridLayoutManager(activity, 3)
        gridLayoutManager.orientation = GridLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.appraiseRl)
            .addItemDecoration(dividerItemDecoration)
        requireView().findViewById<RecyclerView>(R.id.appraiseRl).layoutManager =
            gridLayoutManager
        // Binds each tag's text. A checked tag gets white text and one background drawable; an
        // unchecked tag gets the other drawable and dark text, so toggling isCheck and notifying
        // the adapter restyles it.
        starAdapter =
            object : BaseRecyclerAdapter<RespStarTagBean.DataBean>(
                starList,
                R.layout.item_appraise,
                this
            ) {
                override fun onBindViewHolder(
                    holder: SmartViewHolder?,
                    model: RespStarTagBean.DataBean?,
                    position: Int
                ) {
                    holder?.text(R.id.tv_content, model!!.tagText)

                    if (model!!.isCheck) {
                        (holder?.findViewById(R.id.tv_content) as TextView)
                            .setTextColor(
                                ContextCompat.getColor(
                                    activity!!,
                                    R.color.white
                                )
                            )
                        holder?.findViewById(R.id.tv_content)!!
                            .setBackgroundResource(R.drawable.shape_ellipse_solid_ff4e00_3dp)
                    } else {
                        holder?.findViewById(R.id.tv_content)!!
                            .setBackgroundResource(R.drawable.shape_ellipse_solid_f2f2f2_3dp)
                        (holder?.findViewById(R.id.tv_content) as TextView)
                            .setTextColor(
                                ContextCompat.getColor(
                                    activity!!,
                                    R.color.color_1A1A1A
                                )
                            )
                    }
                }

            }
        requireView().findViewById<RecyclerView>(R.id.appraiseRl).adapter = starAdapter
        requireView().findViewById<StarBar>(R.id.appraiseSb)
            .setOnStarChangeListener(object : StarBar.OnStarChangeListener {
                // Each change sends an analytics event, stores the whole-number star and clears
                // tagId. It reloads tags only when no review exists, and always reloads the
                // caption. Example: mark 3.0 gives gDegree 3 and requests for "3".
                override fun onStarChange(mark: Float) {
                    val map = java.util.HashMap<String, String>()
                    map["skuid"] = skuId!!
                    map["lesperiodId"] = lesperiodId!!
                    map["star"] = mark.toInt().toString()
                    MobclickAgent.onEvent(activity, "event214", map)
                    gDegree = mark.toInt()
                    tagId = ""
                    if (!hasCommentTag) {
                        listEvaluateTagByType(gDegree.toString())
                    }
                    getListPage(gDegree.toString())
                }

            })
        // Sends the typed text with the current star and tagId. saveComment then rebuilds tagId
        // from the checked tags.
        requireView().findViewById<TextView>(R.id.sendTv).setOnClickListener {
            val map = java.util.HashMap<String, String>()
            map["skuid"] = skuId!!
            map["lesperiodId"] = lesperiodId!!
            MobclickAgent.onEvent(activity, "event216", map)
            saveComment(
                requireView().findViewById<EditText>(R.id.commentEt).text.toString(),
                gDegree.toString(),
                tagId
            )
        }
        // A tap on the outer layout counts as closing the dialog. The empty popLl listener below
        // consumes taps inside the content so they do not reach this one.
        requireView().findViewById<RelativeLayout>(R.id.allLl).setOnClickListener {
            val map = java.util.HashMap<String, String>()
            map["skuid"] = skuId!!
            map["lesperiodId"] = lesperiodId!!
            MobclickAgent.onEvent(activity, "event213", map)
            dismiss()
        }
        //拦截内容区域的点击，避免触发外层的关闭
        requireView().findViewById<LinearLayout>(R.id.popLl).setOnClickListener {
        }
        //先按照5星级显示 请求结束得到星级在请求一次
        getListPage("5")
    }

    //提交评价 star:1~5
    fun saveComment(comment: String, gDegree: String, tabId: String) {
        //为空提示选择标签
        if (tabId.isNullOrEmpty()) {
            // Returns before any request, so no submission goes out without a selected tag.
            ToastUtil.showShort(activity, "请先选择标签")
            return
        }
        // Rebuilds tagId as every checked id followed by a comma, in list order. Example: checked
        // ids 7 and 12 give "7,12,".
        tagId = ""
        for (bean in this.starList) {
            if (bean.isCheck) {
                tagId = tagId + bean.id.toString() + ","
            }
        }
        // On success it shows a toast and closes the dialog. onFail does nothing here, so the
        // dialog stays open with its input unchanged.
        RetrofitFactory.getFactory().createService()
            .submitEvaluate(comment, skuId, gDegree, tagId, lesperiodId)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseBean?>(activity) {
                override fun onSuccess(t: RespBaseBean?) {
                    ToastUtil.showShort(activity, "评价成功")
                    this@LiveCommentFragment.dismiss()
                }

                override fun onFail(e: ApiException?) {
                }
            })
    }

    /**
     * 获取星级对应的评语文案
     */
    fun getListPage(star: String) {
        // The star value is the only argument that varies; the other arguments are fixed.
        RetrofitFactory.getFactory().createService().getListPageStar("2", star, "1", "1")
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespCommentStarBean?>(activity) {
                override fun onSuccess(t: RespCommentStarBean?) {
                    // isNullOrEmpty is checked first, so records[0] is only read when the list has
                    // an entry. An empty list, a null first record or a null starText all hide the
                    // caption.
                    if (t?.data?.records.isNullOrEmpty() || t?.data?.records!![0] == null || t.data?.records!![0]!!.starText == null) {
                        requireView().findViewById<TextView>(R.id.titleTv).text = ""
                        requireView().findViewById<TextView>(R.id.titleTv).visibility = View.GONE
                    } else {
                        requireView().findViewById<TextView>(R.id.titleTv).text =
                            t?.data?.records!![0]!!.starText
                        requireView().findViewById<TextView>(R.id.titleTv).visibility = View.VISIBLE
                    }

                }

                override fun onFail(e: ApiException?) {
                }
            })
    }

    /**
     * 获取评论标签-获取星级标签
     * star 1 2 3 4 5
     */
    fun listEvaluateTagByType(star: String) {
        // Each response replaces the whole list. Any earlier selections are dropped, which is why
        // onStarChange also clears tagId.
        RetrofitFactory.getFactory().createService().listEvaluateTagByType(star, "2")
            .compose(this.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespStarTagBean?>(activity) {
                override fun onSuccess(t: RespStarTagBean?) {
                    // Cleared before the code check, so a response with a nonzero code leaves an
                    // empty grid.
                    starList.clear()
                    if (t != null && t.code == 0) {
                        if (t.data != null && t.data!!.isNotEmpty()) starList.addAll(t.data!!)
                    }
                    starAdapter!!.refresh(starList)
                }

                override fun onFail(e: ApiException?) {
                    // A failed request also empties the grid instead of keeping tags from another
                    // star.
                    starList.clear()
                    starAdapter!!.refresh(starList)
                }
            })
    }

    /**
     *进入评论界面查询是否已经评论过 是的话按照已评论显示
     */
    fun listEvaluateByType() {
        // Called once from onViewCreated. It decides whether the dialog is editable or shows the
        // existing review.
        RetrofitFactory.getFactory().createService()
            .listEvaluateByType(lesperiodId, skuId, "2")
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespCommentBean?>(activity) {
                override fun onSuccess(t: RespCommentBean?) {
                    // A successful response with no record, or a null first record, means not yet
                    // reviewed. The inputs are enabled and the 5-star tags load to match the
                    // default gDegree.
                    if (t != null && t.code == 0 && (t.data.isNullOrEmpty() || t.data!![0] == null)) {
                        requireView().findViewById<StarBar>(R.id.appraiseSb).isEnabled = true
                        requireView().findViewById<EditText>(R.id.commentEt).isEnabled = true
                        requireView().findViewById<TextView>(R.id.sendTv).isEnabled = true
                        requireView().findViewById<TextView>(R.id.sendTv).visibility = View.VISIBLE
                        requireView().findViewById<StarBar>(R.id.appraiseSb).setClickAble(true)

                        listEvaluateTagByType("5")//没评论过默认显示5星的标签
                    } else if (t != null && t.code == 0) {
                        // Blocks later tag reloads from onStarChange.
                        hasCommentTag = true//有记录 不可修改
                        requireView().findViewById<EditText>(R.id.commentEt).setText(t.data!![0]!!.evaluateText)
                        requireView().findViewById<TextView>(R.id.contentTv).text =
                            t.data!![0]!!.evaluateText
                        requireView().findViewById<TextView>(R.id.contentTv).visibility =
                            View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.etLl).visibility = View.GONE
                        // Shows the saved star, then loads the caption for that same star.
                        requireView().findViewById<StarBar>(R.id.appraiseSb)
                            .setStarMark(t.data!![0]!!.star.toFloat())//初始化星级
                        getListPage(t.data!![0]!!.star.toString())//获取文案
                        // The saved tags are added as already checked. Null entries become empty
                        // text and id, and the list is appended to rather than cleared first.
                        if (t.data!![0]!!.listEvaluateTag != null && t.data!![0]!!.listEvaluateTag!!.isNotEmpty()) {
                            for (bean in t.data!![0]!!.listEvaluateTag!!) {
                                val tag = RespStarTagBean.DataBean()
                                tag.isCheck = true
                                tag.tagText = if (bean != null) bean.tagText else ""
                                tag.id = if (bean != null) bean.id else ""
                                starList.add(tag)
                            }
                            starAdapter!!.refresh(starList)
                        }

                        // Disabling sendTv also stops onItemClick from toggling tags, because it
                        // checks sendTv.isEnabled.
                        requireView().findViewById<StarBar>(R.id.appraiseSb)
                            .isEnabled = false
                        requireView().findViewById<EditText>(R.id.commentEt).isEnabled = false
                        requireView().findViewById<TextView>(R.id.sendTv).isEnabled = false
                        requireView().findViewById<TextView>(R.id.sendTv).visibility = View.GONE
                        requireView().findViewById<StarBar>(R.id.appraiseSb).setClickAble(false)
                    }
                }

                // On failure the view keeps the state initView set, with the star bar not
                // clickable.
                override fun onFail(e: ApiException?) {

                }
            })
    }


    /**
     * hide() exposes the events without letting callers push their own.
     */
    override fun lifecycle(): Observable<FragmentEvent> {
        return lifecycleSubject.hide()
    }

    override fun <T> bindUntilEvent(event: FragmentEvent): LifecycleTransformer<T?> {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event)
    }

    /**
     * Ends the stream at the event that pairs with the current one; for example, a request started
     * after CREATE_VIEW ends at DESTROY_VIEW.
     */
    override fun <T> bindToLifecycle(): LifecycleTransformer<T?> {
        return RxLifecycleAndroid.bindFragment(lifecycleSubject)
    }

    /**
     * The analytics event is sent for every tap, even when the dialog is read-only.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val map = java.util.HashMap<String, String>()
        map["skuid"] = skuId!!
        map["lesperiodId"] = lesperiodId!!
        map["name"] = starList[position].tagText
        MobclickAgent.onEvent(activity, "event215", map)
        // Toggling is allowed only while sendTv is enabled, which is false once an existing review
        // is shown. Example: tags A(id 3) and B(id 8). Check A gives tagId 3, check B gives 8,
        // uncheck B falls back to 3, and uncheck A gives "".
        if (requireView().findViewById<TextView>(R.id.sendTv).isEnabled) {
            starList[position].isCheck = !starList[position].isCheck
            if (starList[position].isCheck) {
                // Holds the last tag checked; unchecking a tag falls back to any tag still
                // checked, or clears it when none remain.
                tagId = starList[position].id
            } else {
                tagId = starList.firstOrNull { it.isCheck }?.id ?: ""
            }
            // Rebinds every row so the checked styling follows the new isCheck values.
            starAdapter?.notifyDataSetChanged()
        }


    }

    /**
     * Uses the Activity overload to emit ATTACH.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        lifecycleSubject.onNext(FragmentEvent.ATTACH)
    }

    /**
     * initView runs before the arguments are read, so the adapter and listeners exist before
     * listEvaluateByType's response can fill them. Without arguments, the ids stay null and no
     * review check runs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW)
        initView()
        if (arguments != null) {
            lesperiodId = requireArguments().getString("lesperiodId")//课表id
            skuId = requireArguments().getString("skuId")
            listEvaluateByType()
        }
    }

    override fun onStart() {
        super.onStart()
        lifecycleSubject.onNext(FragmentEvent.START)

    }

    override fun onResume() {
        super.onResume()
        lifecycleSubject.onNext(FragmentEvent.RESUME)
    }

    /**
     * The teardown events are emitted before calling super, so bound requests end before the
     * fragment tears down.
     */
    override fun onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE)
        super.onPause()
    }


    override fun onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP)
        super.onStop()
    }

    /**
     * Ends requests started after CREATE_VIEW, such as those from initView and listEvaluateByType,
     * before the view is destroyed.
     */
    override fun onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW)
        super.onDestroyView()
    }


    /**
     * DETACH is the last event this fragment emits.
     */
    override fun onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH)
        super.onDetach()
    }
}
