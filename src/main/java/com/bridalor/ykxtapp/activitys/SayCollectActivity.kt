/*
 * Shows the user's collected posts as a paged, pull-to-refresh list in which each row can toggle
 * collect and praise, open its comments or open a detail page. initData starts a REFRESH load
 * through jssUserCollection, which fills sayList. The adapter, the network callbacks and the
 * EventBus handlers all read and change that same list. The toggle requests change a row's flags
 * and counts only after the server answers with code 0, then re-bind that row with a payload so
 * only its action bar is redrawn. EventBus events keep matching rows in step, and the registration
 * made in initView is undone in onDestroy.
 */
package com.bridalor.ykxtapp.activitys

import android.graphics.Color
import android.net.Uri
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import vellador.zhixing.com.vellador.utils.DeviceUtils

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bridalor.TVideos.fragments.dialog.SayCommentPopFragment
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SayRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RefreshState
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.RespJsContentBean
import com.bridalor.ykxtapp.entity.RespJsContentRecordBean
import com.bridalor.ykxtapp.entity.requestbean.AppJsContentListBean
import com.bridalor.ykxtapp.entity.requestbean.AppJsContentPraiseBean
import com.bridalor.ykxtapp.event.SayCollectEvent
import com.bridalor.ykxtapp.event.SayCommentEvent
import com.bridalor.ykxtapp.event.SayPraiseEvent
import com.bridalor.ykxtapp.event.SayUnCollectEvent
import com.bridalor.ykxtapp.event.SayUnPraiseEvent
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.FlowLayoutManager
import com.bridalor.ykxtapp.views.GlideSimpleLoader
import com.bridalor.ykxtapp.views.MultipleStatusView
import com.bridalor.ykxtapp.views.QFolderTextView
import com.bridalor.ykxtapp.views.decoration.DividerGridItemDecoration
import com.bridalor.ykxtapp.views.jzPlayer.JZMediaAliyun
import com.bridalor.ykxtapp.views.jzPlayer.JzPlayer
import com.bridalor.ykxtapp.views.smartRefreshLayout.SmartRefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import com.github.ielse.imagewatcher.ImageWatcherHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SayCollectActivity : BaseActivity() {
    private lateinit var mLayoutManager: LinearLayoutManager
    /**
     * Created once in initView and shared by the click handler of every picture grid to open the
     * full-screen image viewer.
     */
    var iwHelper : ImageWatcherHelper? = null
    var sayAdapter : SayRecyclerAdapter<RespJsContentRecordBean>? = null
    /**
     * One decoration instance is shared by all picture grids, so the bind code removes it before
     * adding it again; a recycled grid therefore carries it once rather than stacking the spacing.
     */
    var dividerGridItemDecoration : DividerGridItemDecoration? = null
    /**
     * The list behind sayAdapter. This class never reassigns it, so the `!!` uses below rely on it
     * staying this one list. A REFRESH clears it and each page that arrives is appended.
     */
    var sayList : MutableList<RespJsContentRecordBean>? = ArrayList()
    /**
     * The 1-based number of the page last requested. A load-more increments it before the request
     * is sent, so while that request runs it already names the page in flight.
     */
    var mPage = 1
    var jssLabelId = ""
    override fun getContentView(): Int {
        return R.layout.activity_say_collect
    }

    /**
     * Builds the list views and the row adapter, and registers this activity with EventBus;
     * onDestroy removes that registration.
     */
    override fun initView() {
        setTitle("我的收藏")
        isVisibleBack(true, 0)
        EventBus.getDefault().register(this)
        mLayoutManager = LinearLayoutManager(this)
        iwHelper = ImageWatcherHelper.with(this, GlideSimpleLoader())
        dividerGridItemDecoration = DividerGridItemDecoration.Builder(this).setHorizontalSpan(R.dimen.common_feedback_vew_column_padding)
            .setVerticalSpan(R.dimen.common_feedback_vew_column_padding).setColorResource(R.color.white).setShowLastLine(true).build()
        // Rows use the onBindViewHolder overload that takes payloads. An empty payload list means
        // a full bind. The toggle callbacks pass view ids such as R.id.praiseIv as payloads, and
        // those calls take the else branch, which redraws only the collect, comment and praise
        // controls.
        sayAdapter = object : SayRecyclerAdapter<RespJsContentRecordBean>(sayList, R.layout.item_say_collect_lesson, null) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespJsContentRecordBean, position: Int, payloads: MutableList<Any>) {
                if (payloads.isEmpty()) {
                    // Only the first row shows the recommendLl header.
                    if (position == 0) {
                        holder?.findViewById(R.id.recommendLl)!!.visibility = View.VISIBLE
                    } else {
                        holder?.findViewById(R.id.recommendLl)!!.visibility = View.GONE
                    }
                    // Holders are recycled, so all four media views are hidden first and the type
                    // branches below show only the ones that type needs.
                    holder?.findViewById(R.id.pictureItemIv)!!.visibility = View.GONE
                    holder?.findViewById(R.id.pictureRv)!!.visibility = View.GONE
                    holder?.findViewById(R.id.contentTv)!!.visibility = View.GONE
                    holder?.findViewById(R.id.videoRl)!!.visibility = View.GONE
                    GlideImageLoader().displayCircleCrop(this@SayCollectActivity, model.authorPhoto, holder?.findViewById(R.id.headIv) as ImageView)
                    holder?.text(R.id.nameTv, model.authorName ?: "")
                    holder?.text(R.id.totalTimeTv, model.insertDateStr ?: "")
                    holder?.text(R.id.timeTv, "创建于 " + model.publishTimeStr)
                    holder?.text(R.id.descTv, model.title ?: "")
                    // Type "1" shows a single cover image, "2" a video, and "3" folded text with
                    // an optional picture grid. Any other type leaves all four media views hidden.
                    if ("1" == model.type) {
                        holder?.findViewById(R.id.pictureItemIv)!!.visibility = View.VISIBLE
                        GlideImageLoader().displayRoundedCornersTransformation(this@SayCollectActivity,
                            holder?.findViewById(R.id.pictureItemIv) as ImageView, model.cover, 5f, RoundedCornersTransformation.CornerType.ALL)
                    } else if ("2" == model.type) {
                        holder?.findViewById(R.id.videoRl)!!.visibility = View.VISIBLE
                        // The orientation passed to JzPlayer.setUp is 0 when the video is at least
                        // as tall as it is wide, and 1 otherwise.
                        var orientation = 0
                        // Both sizes default to 1, so a blank value gives a 1:1 ratio, which the
                        // comparison below treats as portrait. A value such as "720.0" goes
                        // through Float and is truncated to 720.
                        var videoHeight = 1
                        if (!model.videoHeight.isNullOrBlank()) {
                            if (model.videoHeight!!.contains(".")) {
                                videoHeight = model.videoHeight!!.toFloat().toInt()
                            } else
                                videoHeight = model.videoHeight!!.toInt()
                        }
                        var videoWidth = 1
                        if (!model.videoWidth.isNullOrBlank()) {
                            if (model.videoWidth!!.contains(".")) {
                                videoWidth = model.videoWidth!!.toFloat().toInt()
                            } else
                                videoWidth = model.videoWidth!!.toInt()
                        }
                        // For a portrait or square video the box is 338dp tall and its width keeps
                        // the aspect ratio. For example, with 720x1280 and a 338dp height of 1014
                        // px, the width is 1014*720/1280 = 570 px by integer division.
                        if (videoHeight >= videoWidth) {//竖屏
                            orientation = 0
                            val videoParams = holder?.findViewById(R.id.videoRl)?.layoutParams
                            videoParams?.height = ToolUtils.dip2px(this@SayCollectActivity, 338f)//高
                            videoParams?.width = ToolUtils.dip2px(this@SayCollectActivity, 338f) * videoWidth / videoHeight
                            holder?.findViewById(R.id.videoRl)?.layoutParams = videoParams
                        } else {
                            // For a landscape video the box fills the width, and its height is the
                            // screen width minus 32dp, scaled by height/width. For example, with a
                            // 1080 px screen, 32dp as 96 px and a 1920x1080 video, the height is
                            // 984*1080/1920 = 553 px.
                            orientation = 1
                            val videoParams = holder?.findViewById(R.id.videoRl)?.layoutParams
                            videoParams?.width = ViewGroup.LayoutParams.MATCH_PARENT//宽
                            videoParams?.height = (DeviceUtils.getScreenSize(this@SayCollectActivity).x - ToolUtils.dip2px(this@SayCollectActivity, 32f)) * videoHeight / videoWidth
                            // The setUp call below replaces one fixed host prefix in
                            // videoParsingNew and passes videoTime multiplied by 1000. Both values
                            // are dereferenced with `!!`, so a type "2" row needs them non-null,
                            // and videoTime must parse as a Long.
                            holder?.findViewById(R.id.videoRl)?.layoutParams = videoParams
                        }
                        //url格式处理
                        (holder?.findViewById(R.id.jzPlayer) as JzPlayer).setUp(model.videoParsingNew!!.replace(
                            "https://YOUR_APP_ID.vod2.myqcloud.com", "http://video.example", false), "", 0, JZMediaAliyun::class.java, model.videoTime!!.toLong() * 1000, orientation)
                        // 封面图
                        Glide.with((holder?.findViewById(R.id.jzPlayer) as JzPlayer).context).load(model.videoImg).into((holder?.findViewById(R.id.jzPlayer) as JzPlayer).posterImageView)
                    } else if ("3" == model.type) {
                        // For type "3" a blank content hides the text view. Otherwise the text is
                        // set and the fold settings are applied again on every bind, so a recycled
                        // view keeps the same six-line fold, ellipsis and unfold label.
                        if (model.content.isNullOrBlank()) {
                            holder?.findViewById(R.id.contentTv)!!.visibility = View.GONE
                        } else {
                            holder?.findViewById(R.id.contentTv)!!.visibility = View.VISIBLE
                            (holder?.findViewById(R.id.contentTv) as QFolderTextView).text = model.content
                            //文字折叠
                            val fold = holder?.findViewById(R.id.contentTv) as QFolderTextView
                            fold.setFoldLine(6) // 最大显示行数
                            fold.setEllipsize("...")
                            fold.setUnfoldText(" 查看更多>")
                            fold.setFoldColor(Color.parseColor("#1890F6"))
                        }
                        // For type "3", cover may hold several image URLs joined by commas. A
                        // blank value hides both picture views.
                        if (model.cover.isNullOrBlank()) {
                            holder?.findViewById(R.id.pictureItemIv)!!.visibility = View.GONE
                            holder?.findViewById(R.id.pictureRv)!!.visibility = View.GONE
                        } else {
                            holder?.findViewById(R.id.pictureRv)!!.visibility = View.VISIBLE
                            val pictureList = mutableListOf<String>()
                            // A value without commas becomes a one-item list. split keeps empty
                            // pieces, so "a,,b" gives three entries.
                            if (model.cover!!.contains(",")) {
                                pictureList.addAll(model.cover!!.split(","))
                            } else {
                                pictureList.add(model.cover!!)
                            }
                            // Three or more pictures use a 3-column grid, and one or two pictures
                            // use 2 columns, so a single picture takes about half the width.
                            val conNum = if (pictureList.size > 2) 3 else 2
                            (holder?.findViewById(R.id.pictureRv) as RecyclerView).removeItemDecoration(dividerGridItemDecoration!!)
                            (holder?.findViewById(R.id.pictureRv) as RecyclerView).addItemDecoration(dividerGridItemDecoration!!)
                            (holder?.findViewById(R.id.pictureRv) as RecyclerView).layoutManager = GridLayoutManager(this@SayCollectActivity, conNum)
                            // A new inner adapter and a new GridLayoutManager are created on every
                            // full bind, so the grid always matches this row's pictureList and
                            // conNum.
                            val baseAdapter = object : BaseRecyclerAdapter<String>(pictureList, R.layout.item_say_picture, null) {
                                override fun onBindViewHolder(holder: SmartViewHolder?, model: String, position: Int) {
                                    // For example, with a 1080 px screen, 32dp as 96 px, 5dp as 15
                                    // px and 3 columns: (1080 - 96 - 2*15) * 80 / 106 / 3 =
                                    // 954*80/106/3 = 240 px per cell.
                                    val pictureParams = holder?.findViewById(R.id.pictureItemIv)?.layoutParams
                                    // 每项高 = (屏幕宽 - 两边边距 - 列间距*(列数-1)) / 列数 * 80 / 106
                                    pictureParams?.height = (DeviceUtils.getScreenSize(this@SayCollectActivity).x - ToolUtils.dip2px(this@SayCollectActivity, 32f)
                                        - (conNum - 1) * ToolUtils.dip2px(this@SayCollectActivity, 5f)) * 80 / 106 / conNum
                                    holder?.findViewById(R.id.pictureItemIv)?.layoutParams = pictureParams
                                    GlideImageLoader().displayRoundedCornersTransformation(this@SayCollectActivity, holder?.findViewById(R.id.pictureItemIv) as ImageView, model, 5f, RoundedCornersTransformation.CornerType.ALL)
                                    // The click listener uses the position and pictureList
                                    // captured by this inner bind, so it opens the viewer on the
                                    // tapped cell's own grid.
                                    holder?.findViewById(R.id.pictureItemIv)!!.setOnClickListener(object : View.OnClickListener {
                                        override fun onClick(p0: View?) {
                                            // mapping holds only the tapped view, keyed by its
                                            // index in pictureList. dataUris lists every picture
                                            // of the row in the same order, so the viewer receives
                                            // the whole set together with the view that was
                                            // tapped.
                                            val mapping = SparseArray<ImageView>()
                                            val clickImage = holder?.findViewById(R.id.pictureItemIv) as ImageView
                                            mapping.put(position, clickImage)
                                            // 设置预览图
                                            val dataUris = ArrayList<Uri>()
                                            for (url in pictureList) {
                                                dataUris.add(Uri.parse(url))
                                            }
                                            iwHelper!!.show(clickImage, mapping, dataUris)
                                        }
                                    })
                                }
                            }
                            (holder?.findViewById(R.id.pictureRv) as RecyclerView).adapter = baseAdapter
                        }
                    }
                    // jssLabelNames is a comma-separated list, and each tag is shown with a
                    // leading "#". For example, "art,music" gives #art and #music. A blank value
                    // hides tagRv.
                    if (model.jssLabelNames.isNullOrBlank()) {
                        holder?.findViewById(R.id.tagRv)!!.visibility = View.GONE
                    } else {
                        holder?.findViewById(R.id.tagRv)!!.visibility = View.VISIBLE
                        val tagList = mutableListOf<String>()
                        if (model.jssLabelNames!!.contains(",")) {
                            tagList.addAll(model.jssLabelNames!!.split(","))
                        } else {
                            tagList.add(model.jssLabelNames!!)
                        }
                        val flowLayoutManager = FlowLayoutManager()
                        (holder?.findViewById(R.id.tagRv) as RecyclerView).layoutManager = flowLayoutManager
                        val tagAdapter = object : BaseRecyclerAdapter<String>(tagList, R.layout.item_say_tag, null) {
                            override fun onBindViewHolder(holder: SmartViewHolder, model: String, position: Int) {
                                holder.text(R.id.descTv, "#" + model)
                            }
                        }
                        (holder?.findViewById(R.id.tagRv) as RecyclerView).adapter = tagAdapter
                    }
                    // An okCollection of "2" marks the row as collected, and any other value,
                    // including null, as not collected; okPraise follows the same "2" rule below.
                    // The payload branch repeats this block, so the two must stay in step.
                    if (model.okCollection != null && model.okCollection == "2") holder?.image(R.id.collectIv, R.drawable.icon_collect_say_check).also { holder?.text(R.id.collectTv, "已收藏") }
                    else holder?.image(R.id.collectIv, R.drawable.icon_collect_say_un_check).also { holder?.text(R.id.collectTv, "收藏") }
                    holder?.image(R.id.commentIv, R.drawable.icon_say_comment)
                    holder?.text(R.id.commentTv, model.numComment)
                    if (model.okPraise != null && model.okPraise == "2") holder?.image(R.id.praiseIv, R.drawable.icon_say_praise_check)
                    else holder?.image(R.id.praiseIv, R.drawable.icon_say_praise_un_check)
                    holder?.text(R.id.praiseTv, model.numPraiseReal)
                    // The tap sends the remove or add request according to the row's current flag.
                    // The flag changes only in that request's success callback, together with the
                    // count.
                    holder?.findViewById(R.id.collectLl)!!.setOnClickListener {
                        if (model.okCollection != null && model.okCollection == "2") {
                            delJssUserCollection(model.id, position)
                        } else
                            addJssUserCollection(model.id, position)
                    }
                    // This empty listener is replaced by the one set further down on the same
                    // view.
                    holder?.findViewById(R.id.commentLl)!!.setOnClickListener {
                    }
                    holder?.findViewById(R.id.praiseLl)!!.setOnClickListener {
                        if (model.okPraise != null && model.okPraise == "2") {
                            delJssUserPraise(model.id, position)
                        } else
                            addJssUserPraise(model.id, position)
                    }
                    // Only types "1" and "3" open SayDetailActivity when the row is tapped; for a
                    // video row the tap does nothing.
                    holder?.findViewById(R.id.itemLl)!!.setOnClickListener {
                        if ("1" == model.type || "3" == model.type)
                            ARouter.getInstance().build("/app/say/SayDetailActivity").withString("type", model.type).withString("id", model.id).navigation()
                    }
                    // The text view has its own listener, so tapping the folded text of a type "3"
                    // row also opens the detail page. For other types the tap does nothing.
                    holder?.findViewById(R.id.contentTv)!!.setOnClickListener {
                        if ("3" == model.type)
                            ARouter.getInstance().build("/app/say/SayDetailActivity").withString("type", model.type).withString("id", model.id).navigation()
                    }
                    // Opens the comment sheet for this post. The count shown in commentTv changes
                    // when onSayCommentEvent receives a SayCommentEvent for this id.
                    holder?.findViewById(R.id.commentLl)!!.setOnClickListener {
                        SayCommentPopFragment().newInstance(model.id).show(supportFragmentManager, "SayCommentPopFragment")
                    }
                } else {
                    // Payload bind: only the action bar is redrawn, so the row's player, picture
                    // grid and tags are not rebuilt when a count changes.
                    if (model.okCollection != null && model.okCollection == "2") holder?.image(R.id.collectIv, R.drawable.icon_collect_say_check).also { holder?.text(R.id.collectTv, "已收藏") }
                    else holder?.image(R.id.collectIv, R.drawable.icon_collect_say_un_check).also { holder?.text(R.id.collectTv, "收藏") }
                    holder?.image(R.id.commentIv, R.drawable.icon_say_comment)
                    holder?.text(R.id.commentTv, model.numComment)
                    if (model.okPraise != null && model.okPraise == "2") holder?.image(R.id.praiseIv, R.drawable.icon_say_praise_check)
                    else holder?.image(R.id.praiseIv, R.drawable.icon_say_praise_un_check)
                    holder?.text(R.id.praiseTv, model.numPraiseReal)
                }
            }
        }
        findViewById<RecyclerView>(R.id.sayRv).layoutManager = mLayoutManager
        findViewById<RecyclerView>(R.id.sayRv).adapter = sayAdapter
        // The content state is shown at once. jssUserCollection switches to the empty state if the
        // first load returns nothing.
        findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
    }

    /**
     * Pull-down starts a REFRESH, which resets the list to page 1. Pull-up starts a LOADMORE,
     * which asks for the next page.
     */
    override fun initListener() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                jssUserCollection(RefreshState.LOADMORE)
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                jssUserCollection(RefreshState.REFRESH)
            }
        })
    }

    /**
     * The first load uses REFRESH, so page 1 is requested on a cleared list.
     */
    override fun initData() {
        jssUserCollection(RefreshState.REFRESH)
    }

    override fun onClick(v: View?) {
        ToolUtils.HideKeyboard(v)
        when (v?.id) {

        }
    }

    /**
     * Paging example: after a refresh mPage is 1, and each load-more raises it to 2, 3 and so on
     * before the request is sent with a page size of "20".
     */
    private fun jssUserCollection(refreshState: RefreshState) {
        if (refreshState == RefreshState.REFRESH) {
            sayList?.clear()
            mPage = 1
        } else {
            mPage++
        }
        // bindToLifecycle ties the request to the activity's lifecycle. The call runs on the io
        // scheduler and its result is delivered on the main thread, where sayList and the views
        // are changed.
        RetrofitFactory.getFactory().createService().jssUserCollection(AppJsContentListBean(mPage.toString(), "20", null, null)).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<RespJsContentBean>(this) {
            override fun onSuccess(t: RespJsContentBean?) {
                // A null response, a non-zero code, or a missing or empty records list all count
                // as no data. The empty view appears only while sayList is still empty, for
                // example after a refresh that returns nothing; an empty later page keeps showing
                // the rows already loaded.
                if (t == null || t?.code != 0 || t?.data == null || t?.data?.records == null || t?.data?.records!!.isEmpty()) {
                    //为空 更新状态
                    if (sayList == null || sayList!!.isEmpty())
                        findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty("暂无收藏")
                    else
                        findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
                } else {
                    sayList!!.addAll(t?.data?.records!!)
                    sayAdapter!!.refresh(sayList)
                    findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
                }
                sayAdapter!!.refresh(sayList)
                // Only the indicator that matches refreshState is finished. On a load-more, an
                // empty page ends paging, while a page with data leaves load-more enabled.
                if (refreshState == RefreshState.REFRESH) {
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                } else {
                    if (t == null || t?.code != 0 || t?.data == null || t?.data?.records == null || t?.data?.records!!.isEmpty())
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()//完成加载并标记没有更多数据
                    else
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                }
            }

            // On failure the list is redrawn as it stands, and a load-more is finished without the
            // no-more-data mark, so the user can pull again. mPage keeps its incremented value.
            override fun onFail(e: ApiException?) {
                sayAdapter!!.refresh(sayList)
                if (refreshState == RefreshState.REFRESH) {
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                } else {
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                }
            }
        })
    }

    /**
     * 课外互动圈点赞
     */
    fun addJssUserPraise(id: String?, position: Int) {
        // On code 0 the row at position gets okPraise "2" and its count goes up by one, for
        // example "12" to "13". Two payload notifications then redraw the icon and the count.
        // position was captured at bind time, so the indices check stops a write outside the list
        // if a refresh has shrunk it. numPraiseReal must hold an integer string. A non-zero code
        // shows the server message as a toast when the message is not blank.
        RetrofitFactory.getFactory().createService().addJssUserPraise(AppJsContentPraiseBean(id)).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<RespBaseInfo>(this) {
            override fun onSuccess(t: RespBaseInfo?) {
                if (t != null && t?.code == 0) {
                    if (sayList != null && position in sayList!!.indices && sayList!![position] != null) {
                        sayList!![position].okPraise = "2"
                        sayList!![position].numPraiseReal = (sayList!![position].numPraiseReal!!.toInt() + 1).toString()
                        sayAdapter!!.notifyItemChanged(position, R.id.praiseIv)
                        sayAdapter!!.notifyItemChanged(position, R.id.praiseTv)
                    }
                } else {
                    if (!t?.message.isNullOrBlank())
                        ToastUtil.showShort(this@SayCollectActivity, t?.message)
                }
            }

            override fun onFail(e: ApiException?) {
            }

        })
    }

    /**
     * 课外互动圈取消点赞
     */
    fun delJssUserPraise(id: String?, position: Int) {
        // Mirrors addJssUserPraise: on code 0 the row's okPraise becomes "1" and its count drops
        // by one, for example "13" to "12", followed by the same two payload redraws.
        RetrofitFactory.getFactory().createService().delJssUserPraise(AppJsContentPraiseBean(id)).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<RespBaseInfo>(this) {
            override fun onSuccess(t: RespBaseInfo?) {
                if (t != null && t?.code == 0) {
                    if (sayList != null && position in sayList!!.indices && sayList!![position] != null) {
                        sayList!![position].okPraise = "1"
                        sayList!![position].numPraiseReal = (sayList!![position].numPraiseReal!!.toInt() - 1).toString()
                        sayAdapter!!.notifyItemChanged(position, R.id.praiseIv)
                        sayAdapter!!.notifyItemChanged(position, R.id.praiseTv)
                    }
                } else {
                    if (!t?.message.isNullOrBlank())
                        ToastUtil.showShort(this@SayCollectActivity, t?.message)
                }
            }

            override fun onFail(e: ApiException?) {
            }

        })
    }

    /**
     * 课外互动圈收藏
     */
    fun addJssUserCollection(id: String?, position: Int) {
        // On code 0 the row's okCollection becomes "2" and numCollectionReal rises by one, so
        // numCollectionReal must hold an integer string. The collect icon and label are then
        // redrawn through payloads.
        RetrofitFactory.getFactory().createService().addJssUserCollection(AppJsContentPraiseBean(id)).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<RespBaseInfo>(this) {
            override fun onSuccess(t: RespBaseInfo?) {
                if (t != null && t?.code == 0) {
                    if (sayList != null && position in sayList!!.indices && sayList!![position] != null) {
                        sayList!![position].okCollection = "2"
                        sayList!![position].numCollectionReal = (sayList!![position].numCollectionReal!!.toInt() + 1).toString()
                        sayAdapter!!.notifyItemChanged(position, R.id.collectIv)
                        sayAdapter!!.notifyItemChanged(position, R.id.collectTv)
                    }
                } else {
                    if (!t?.message.isNullOrBlank())
                        ToastUtil.showShort(this@SayCollectActivity, t?.message)
                }
            }

            override fun onFail(e: ApiException?) {
            }

        })
    }

    /**
     * 课外互动圈取消收藏
     */
    fun delJssUserCollection(id: String?, position: Int) {
        // On code 0 the row's okCollection becomes "1" and numCollectionReal drops by one. The
        // collect icon and label are then redrawn through payloads, as in addJssUserCollection.
        RetrofitFactory.getFactory().createService().delJssUserCollection(AppJsContentPraiseBean(id)).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<RespBaseInfo>(this) {
            override fun onSuccess(t: RespBaseInfo?) {
                if (t != null && t?.code == 0) {
                    if (sayList != null && position in sayList!!.indices && sayList!![position] != null) {
                        sayList!![position].okCollection = "1"
                        sayList!![position].numCollectionReal = (sayList!![position].numCollectionReal!!.toInt() - 1).toString()
                        sayAdapter!!.notifyItemChanged(position, R.id.collectIv)
                        sayAdapter!!.notifyItemChanged(position, R.id.collectTv)
                    }
                } else {
                    if (!t?.message.isNullOrBlank())
                        ToastUtil.showShort(this@SayCollectActivity, t?.message)
                }
            }

            override fun onFail(e: ApiException?) {
            }

        })
    }

    /**
     * EventBus 取消收藏
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSayUnCollectEvent(eventBus: SayUnCollectEvent) {
        // Every row whose id equals the event's id is marked as not collected. notifyItemChanged
        // without a payload gives that row a full bind.
        for (i in sayList!!.indices) {
            if (sayList!![i].id.equals(eventBus.id)) {
                sayList!![i].okCollection = "1"
                sayAdapter!!.notifyItemChanged(i)
            }
        }
    }

    /**
     * EventBus 收藏
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSayCollectEvent(eventBus: SayCollectEvent) {
        // Every row whose id equals the event's id is marked as collected and fully re-bound.
        for (i in sayList!!.indices) {
            if (sayList!![i].id.equals(eventBus.id)) {
                sayList!![i].okCollection = "2"
                sayAdapter!!.notifyItemChanged(i)
            }
        }
    }

    /**
     * EventBus 点赞
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSayPraiseEvent(eventBus: SayPraiseEvent) {
        // The praise count comes from the event instead of being incremented, so the row shows the
        // count carried by the event.
        for (i in sayList!!.indices) {
            if (sayList!![i].id.equals(eventBus.id)) {
                sayList!![i].okPraise = "2"
                sayList!![i].numPraiseReal = eventBus.numPraiseReal
                sayAdapter!!.notifyItemChanged(i)
            }
        }
    }

    /**
     * EventBus 取消点赞
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSayUnPraiseEvent(eventBus: SayUnPraiseEvent) {
        // As with a praise event, the count is copied from the event, and okPraise "1" switches
        // the icon back to unchecked.
        for (i in sayList!!.indices) {
            if (sayList!![i].id.equals(eventBus.id)) {
                sayList!![i].okPraise = "1"
                sayList!![i].numPraiseReal = eventBus.numPraiseReal
                sayAdapter!!.notifyItemChanged(i)
            }
        }
    }

    /**
     * EventBus 评论数更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSayCommentEvent(eventBus: SayCommentEvent) {
        // Only numComment is updated, and each matching row is fully re-bound so commentTv shows
        // the new count.
        for (i in sayList!!.indices) {
            if (sayList!![i].id.equals(eventBus.id)) {
                sayList!![i].numComment = eventBus.numComment
                sayAdapter!!.notifyItemChanged(i)
            }
        }
    }

    /**
     * The activity is unregistered before super.onDestroy, so EventBus delivers no further events
     * to it once it is destroyed.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
