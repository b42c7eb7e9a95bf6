/*
 * Shows one talk post and its comment pages, starting both loads from initData and again on
 * pull-to-refresh. Each server call runs through RetrofitFactory on an io thread, is tied to the
 * screen's lifecycle and reports on the main thread to an observer. The observers change the
 * shared state: the post, comment list and page number, and the praise and collection flags and
 * count. The flags (okPraise, okCollection) pick which request the next tap sends. The observers'
 * results also go out as EventBus events keyed by contentId.
 */
package com.bridalor.ykxtapp.activitys

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RefreshState
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.RespSayCommentListBean
import com.bridalor.ykxtapp.entity.requestbean.AddJsCommentBean
import com.bridalor.ykxtapp.entity.requestbean.AddJsUserCommentBean
import com.bridalor.ykxtapp.entity.requestbean.AppJsCommentListBean
import com.bridalor.ykxtapp.entity.requestbean.AppJsContentPraiseBean
import com.bridalor.ykxtapp.entity.requestbean.DealJsCommentBean
import com.bridalor.ykxtapp.event.SayCollectEvent
import com.bridalor.ykxtapp.event.SayCommentEvent
import com.bridalor.ykxtapp.event.SayPraiseEvent
import com.bridalor.ykxtapp.event.SayUnCollectEvent
import com.bridalor.ykxtapp.event.SayUnPraiseEvent
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.GlideSimpleLoader
import com.bridalor.ykxtapp.views.decoration.DividerGridItemDecoration
import com.bridalor.ykxtapp.views.popwindow.ChooseDelSayCommentWindow
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import com.github.ielse.imagewatcher.ImageWatcherHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_say_detail.*
import org.greenrobot.eventbus.EventBus

/**
 * One talk post (route extra "id"): its title, author, body (HTML, or text with a picture grid),
 * tags, praise and collection, and its comments, which the user pages through, praises, adds to
 * and deletes (own comments only). JssContentObserver fills the post, JssUserCommentObserver the
 * comments; the list screens hear of praise and collection changes through their events.
 */
@Route(path = "/app/say/SayDetailActivity")
class SayDetailActivity : BaseActivity() {
    private var contentId: String = ""
    /**
     * Number of the last comment page requested, counted from 1; a refresh resets it and each
     * load-more raises it before the request is sent.
     */
    private var mPage = 1
    /**
     * Delete-confirm window, replaced with a new one each time showdelCommentWindow runs.
     */
    private var popWindow: ChooseDelSayCommentWindow? = null

    // State the observers write back from the post's detail: praise count, 2 = collected / praised.
    var numPraiseReal = 0
    var okCollection = 1
    var okPraise = 1
    var dividerGridItemDecoration: DividerGridItemDecoration? = null
    /**
     * A var that stays null until initView builds it.
     */
    var iwHelper: ImageWatcherHelper? = null
    /**
     * The same list object is handed to CommentAdapter in initView; a refresh clears it before
     * requesting page 1.
     */
    var sayCommentList: MutableList<RespSayCommentListBean.Data.Record>? = ArrayList()
    var sayCommentAdapter: CommentAdapter? = null

    override fun getContentView(): Int = R.layout.activity_say_detail

    override fun initView() {
        // A missing extra leaves contentId as an empty string rather than null; every request
        // below sends it as it stands.
        contentId = intent.getStringExtra("id") ?: ""
        dividerGridItemDecoration = DividerGridItemDecoration.Builder(this)
            .setHorizontalSpan(R.dimen.common_vew_column_bot)
            .setVerticalSpan(R.dimen.common_vew_column_bot)
            .setColorResource(R.color.white)
            .build()
        iwHelper = ImageWatcherHelper.with(this, GlideSimpleLoader())
        sayCommentAdapter = CommentAdapter(this, sayCommentList!!, R.layout.item_say_detail_comment, null)
        findViewById<RecyclerView>(R.id.commentRv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.commentRv).adapter = sayCommentAdapter
    }

    override fun initListener() {
        // The activity itself listens to these four views, and onClick picks the action by view
        // id.
        backIv.setOnClickListener(this)
        praiseLl.setOnClickListener(this)
        collectLl.setOnClickListener(this)
        sendTv.setOnClickListener(this)
        // A pull refresh reloads the post and comment page 1; load-more only asks for the next
        // comment page.
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getJssContent()
                jssUserCommentList(RefreshState.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                jssUserCommentList(RefreshState.LOADMORE)
            }
        })
    }

    override fun initData() {
        getJssContent()
        jssUserCommentList(RefreshState.REFRESH)
    }

    override fun onClick(v: View) {
        // A fast repeat tap is dropped before anything else runs, including hiding the keyboard.
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }
        ToolUtils.HideKeyboard(v)
        when (v.id) {
            R.id.backIv -> finish()
            // With okPraise 2 the tap removes the praise; any other value, including the starting
            // 1, adds one. Collection works the same way on the next line.
            R.id.praiseLl -> if (okPraise == 2) delJssUserPraise() else addJssUserPraise()
            R.id.collectLl -> if (okCollection == 2) delJssUserCollection() else addJssUserCollection()
            R.id.sendTv -> {
                // Whitespace-only input is rejected, but accepted text is sent untrimmed.
                if (commentEt.text.toString().isBlank()) {
                    ToastUtil.showShort(this, "评论不能为空")
                    return
                }
                addJssUserComment(commentEt.text.toString())
            }
        }
    }

    private fun getJssContent() {
        // Every request in this class follows this chain: bindToLifecycle ties it to the screen's
        // lifecycle, it runs on Schedulers.io and it reports on the main thread.
        RetrofitFactory.getFactory().createService()
            .getJssContent(AppJsContentPraiseBean(contentId))
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(JssContentObserver(this, this))
    }

    /**
     * A refresh starts again at page 1 with an empty list; a load-more asks for the next page.
     */
    private fun jssUserCommentList(refreshState: RefreshState) {
        // Example: with pages 1 and 2 loaded, mPage is 2 and a load-more asks for 3, while a
        // refresh empties the list and asks for 1 again.
        if (refreshState == RefreshState.REFRESH) {
            sayCommentList!!.clear()
            mPage = 1
        } else {
            mPage++
        }
        // Page number and page size (20) go to the server as strings.
        RetrofitFactory.getFactory().createService()
            .jssUserCommentList(AppJsCommentListBean(mPage.toString(), "20", contentId))
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(JssUserCommentObserver(this, refreshState, this))
    }

    /**
     * Asks for page 1 again only to show the comment total, which the list screens are told.
     */
    fun getCommentTotal() {
        // This separate request leaves mPage and sayCommentList untouched, so the comment pages
        // already shown are kept.
        RetrofitFactory.getFactory().createService()
            .jssUserCommentList(AppJsCommentListBean("1", "20", contentId))
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespSayCommentListBean>(this) {
                override fun onSuccess(t: RespSayCommentListBean?) {
                    if (t != null && t.code == 0) {
                        findViewById<TextView>(R.id.commentNumTv).text = "全部评论(${t.data.total})"
                        // The event carries contentId so listeners can find the matching post.
                        EventBus.getDefault().post(SayCommentEvent(contentId, t.data.total))
                    }
                }

                override fun onFail(e: ApiException?) {
                }
            })
    }

    /**
     * These comment methods are public, while the post-level requests further down are private.
     */
    fun addJssUserCommentPraise(model: RespSayCommentListBean.Data.Record, position: Int) {
        RetrofitFactory.getFactory().createService()
            .addJssUserCommentPraise(AddJsUserCommentBean(model.id))
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AddJssUserCommentPraiseObserver(this, model, position, this))
    }

    fun delJssUserCommentPraise(model: RespSayCommentListBean.Data.Record, position: Int) {
        RetrofitFactory.getFactory().createService()
            .delJssUserCommentPraise(AddJsUserCommentBean(model.id))
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DelJssUserCommentPraiseObserver(this, model, position, this))
    }

    /**
     * Asks before deleting one of the user's own comments; only the window's sure button deletes.
     */
    fun showdelCommentWindow(id: String, position: Int) {
        // Only the sure button has a branch here; other taps in the window reach this listener and
        // do nothing.
        popWindow = ChooseDelSayCommentWindow(this, View.OnClickListener { v ->
            when (v.id) {
                R.id.sureTv -> {
                    delJssUserComment(id, position)
                    // The window closes as soon as the delete request is sent, without waiting for
                    // its result.
                    popWindow!!.dismiss()
                }
            }
        })
        // The window fills the screen, and the negative y offset moves it up by the navigation bar
        // height from ToolUtils.
        popWindow!!.width = ViewGroup.LayoutParams.MATCH_PARENT
        popWindow!!.height = ViewGroup.LayoutParams.MATCH_PARENT
        popWindow!!.showAtLocation(findViewById<View>(R.id.sayDetailLl), Gravity.CENTER, 0,
            -ToolUtils.getNavigationBarHeightIfRoom(this))
    }

    /**
     * The row position goes to DelJssUserCommentObserver together with the request's result.
     */
    private fun delJssUserComment(id: String, position: Int) {
        RetrofitFactory.getFactory().createService()
            .delJssUserComment(DealJsCommentBean(id))
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DelJssUserCommentObserver(this, position, this))
    }

    /**
     * The input is cleared at once; a saved comment reloads the list from page 1 and the total.
     */
    private fun addJssUserComment(content: String) {
        // The field is cleared before the request is sent, and nothing in this method puts the
        // text back.
        commentEt.setText("")
        RetrofitFactory.getFactory().createService()
            .addJssUserComment(AddJsCommentBean(content, contentId))
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo>(this) {
                override fun onSuccess(t: RespBaseInfo?) {
                    if (t != null && t.code == 0) {
                        // Reloading from page 1 resets mPage and rebuilds the list, so the new
                        // comment appears where the server places it.
                        jssUserCommentList(RefreshState.REFRESH)
                        getCommentTotal()
                    } else if (!t?.message.isNullOrBlank()) {
                        ToastUtil.showShort(this@SayDetailActivity, t?.message)
                    }
                }

                override fun onFail(e: ApiException?) {
                }
            })
    }

    /**
     * praiseObserver(2) marks the post as praised once the server accepts; the removal below
     * passes 1.
     */
    private fun addJssUserPraise() {
        RetrofitFactory.getFactory().createService()
            .addJssUserPraise(AppJsContentPraiseBean(contentId))
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(praiseObserver(2))
    }

    private fun delJssUserPraise() {
        RetrofitFactory.getFactory().createService()
            .delJssUserPraise(AppJsContentPraiseBean(contentId))
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(praiseObserver(1))
    }

    /**
     * On success the post is praised (2) or not (1), its count moves by one, and the list screens
     * are told the new count.
     */
    private fun praiseObserver(newState: Int) = object : BaseObserver<RespBaseInfo>(this) {
        override fun onSuccess(t: RespBaseInfo?) {
            if (t != null && t.code == 0) {
                // The state changes only after the server accepts, so a failed request leaves the
                // next tap sending the same request again.
                okPraise = newState
                if (newState == 2) {
                    // Example: with numPraiseReal 5, an accepted praise makes it 6, the label
                    // reads "6赞" and SayPraiseEvent carries "6".
                    numPraiseReal++
                    findViewById<ImageView>(R.id.praiseIv).setImageResource(R.drawable.icon_say_praise_check)
                    EventBus.getDefault().post(SayPraiseEvent(contentId, numPraiseReal.toString()))
                } else {
                    numPraiseReal--
                    findViewById<ImageView>(R.id.praiseIv).setImageResource(R.drawable.icon_say_praise_un_check)
                    EventBus.getDefault().post(SayUnPraiseEvent(contentId, numPraiseReal.toString()))
                }
                // The label is set in both branches from the updated count.
                findViewById<TextView>(R.id.praiseTv).text = "${numPraiseReal}赞"
            } else if (!t?.message.isNullOrBlank()) {
                ToastUtil.showShort(this@SayDetailActivity, t?.message)
            }
        }

        override fun onFail(e: ApiException?) {
        }
    }

    private fun addJssUserCollection() {
        RetrofitFactory.getFactory().createService()
            .addJssUserCollection(AppJsContentPraiseBean(contentId))
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(collectObserver(2))
    }

    private fun delJssUserCollection() {
        RetrofitFactory.getFactory().createService()
            .delJssUserCollection(AppJsContentPraiseBean(contentId))
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(collectObserver(1))
    }

    /**
     * Works like praiseObserver but keeps no count: it sets okCollection, swaps the icon and posts
     * a collect or uncollect event.
     */
    private fun collectObserver(newState: Int) = object : BaseObserver<RespBaseInfo>(this) {
        override fun onSuccess(t: RespBaseInfo?) {
            if (t != null && t.code == 0) {
                okCollection = newState
                if (newState == 2) {
                    findViewById<ImageView>(R.id.collectIv).setImageResource(R.drawable.icon_collect_say_check)
                    EventBus.getDefault().post(SayCollectEvent(contentId))
                } else {
                    findViewById<ImageView>(R.id.collectIv).setImageResource(R.drawable.icon_collect_say_un_check)
                    EventBus.getDefault().post(SayUnCollectEvent(contentId))
                }
            } else if (!t?.message.isNullOrBlank()) {
                ToastUtil.showShort(this@SayDetailActivity, t?.message)
            }
        }

        override fun onFail(e: ApiException?) {
        }
    }
}
