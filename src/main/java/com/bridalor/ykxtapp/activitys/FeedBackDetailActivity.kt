/*
 * Loads one feedback question by the id from the launching intent, then binds its kind, time,
 * text, pictures, reply and rating to the screen. initView registers with EventBus and builds the
 * picture grid, and initData then fetches. pictureList is the one list that both the grid adapter
 * and the full-screen viewer use, so a tapped grid position also indexes the viewer's pictures.
 * Submitting a rating posts CommentFeedBackEvent and fetches again, so the screen swaps the rate
 * button for the stored rating.
 */
package com.bridalor.ykxtapp.activitys

import android.net.Uri
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.RespQuestionBean
import com.bridalor.ykxtapp.entity.requestbean.AppQuestionBean
import com.bridalor.ykxtapp.event.CommentFeedBackEvent
import com.bridalor.ykxtapp.event.CommentInfoEvent
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.GlideSimpleLoader
import com.bridalor.ykxtapp.views.popwindow.ChooseFeedBackWindow
import com.github.ielse.imagewatcher.ImageWatcherHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_feedback_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * One feedback of the user (route /app/feedback/FeedBackDetailActivity, extra `id`, opened from
 * FeedBackListActivity): its kind, time, text and pictures, the answer once one came, and the
 * rating of the answer (ChooseFeedBackWindow) while it has none.
 */
class FeedBackDetailActivity : BaseActivity() {

    /**
     * Filled in initData from the intent extra, or with an empty string when the extra is missing.
     * It is used for both the fetch and the rating request.
     */
    private var id = ""
    private var iwHelper: ImageWatcherHelper? = null
    /**
     * show() refills this same instance instead of replacing it. The adapter and showPictures
     * therefore keep seeing the current pictures.
     */
    private val pictureList = ArrayList<String>()
    private var pictureAdapter: FeedBackImageAdapter? = null
    private var commentWindow: ChooseFeedBackWindow? = null

    override fun getContentView(): Int = R.layout.activity_feedback_detail

    override fun initView() {
        // Pairs with the unregister in onDestroy, so onCommentInfoEvent receives ratings only
        // while this screen exists.
        EventBus.getDefault().register(this)
        setTitle("反馈详情")
        isVisibleBack(true, 0)
        iwHelper = ImageWatcherHelper.with(this, GlideSimpleLoader())
        pictureAdapter = FeedBackImageAdapter(this, pictureList, R.layout.item_feedback_picture, null)
        pictureRv.layoutManager = GridLayoutManager(this, 3)
        pictureRv.adapter = pictureAdapter
    }

    override fun initListener() {
        commentTv.setOnClickListener(this)
    }

    override fun initData() {
        id = intent.getStringExtra("id") ?: ""
        getData()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.commentTv -> {
                // Each tap builds a new window instead of reusing the one from an earlier tap.
                commentWindow = ChooseFeedBackWindow(this)
                // The vertical offset is the negative of the navigation bar height that ToolUtils
                // reports for this activity.
                commentWindow?.showAtLocation(allLl, Gravity.CENTER, 0, -ToolUtils.getNavigationBarHeightIfRoom(this))
            }
        }
    }

    private fun getData() {
        RetrofitFactory.getFactory().createService().getZcyxQuestion(id)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespQuestionBean>(this) {
                override fun onSuccess(t: RespQuestionBean?) {
                    // Only code 0 with data reaches show(). Any other reply toasts a non-blank
                    // server message and leaves the screen as it was.
                    if (t != null && t.code == 0 && t.data != null) {
                        show(t.data)
                    } else if (!t?.message.isNullOrBlank()) {
                        // isNullOrBlank on t?.message is false only when both t and its message
                        // are non-null, so t!! cannot throw here.
                        toast(t!!.message)
                    }
                }

                override fun onFail(e: ApiException?) {
                    // Only defers to BaseObserver's failure handling and changes nothing on this
                    // screen.
                    super.onFail(e)
                }
            })
    }

    private fun show(question: AppQuestionBean) {
        // the kinds as the list names them: 1 suggestion .. 5 thanks, anything else "other"
        typeTv.text = when (question.type) {
            1 -> "建议类"
            2 -> "投诉类"
            3 -> "咨询类"
            4 -> "合作类"
            5 -> "感谢类"
            else -> "其他"
        }
        timeTv.text = "发送时间：" + ToolUtils.dateToYmd(question.timeQuestionStr)
        contentTv.text = question.questionContent ?: ""
        // the pictures are sent joined by "," (FeedBackWriteActivity)
        pictureList.clear()
        // Splits on both comma and semicolon and drops blank pieces. For example, "a.jpg,,b.jpg"
        // yields two pictures.
        question.questionPhoto?.split(",", ";")?.filter { it.isNotBlank() }?.let { pictureList.addAll(it) }
        pictureAdapter?.refresh(pictureList)
        // With no pictures, the grid is hidden instead of left as an empty area.
        pictureRv.visibility = if (pictureList.isEmpty()) View.GONE else View.VISIBLE
        // an answer: replyOk "2" (完毕回应 2回应) or a reply text
        val replied = question.replyOk == "2" || !question.replyContent.isNullOrBlank()
        if (replied) {
            replyLl.visibility = View.VISIBLE
            replyTv.text = question.replyContent ?: ""
            replyTimeTv.text = "回复时间：" + ToolUtils.dateToYmd(question.handleTimeStr)
        } else {
            replyLl.visibility = View.GONE
        }
        // rated: startNum 1-5 with its text; an answer not yet rated can be rated
        if (!question.startNum.isNullOrBlank()) {
            commentTv.visibility = View.GONE
            starTv.visibility = View.VISIBLE
            starTv.text = "评价：" + question.startNum + "星 " + (question.startContent ?: "")
        } else {
            starTv.visibility = View.GONE
            // The rate button appears only for an answered question that has no rating. An
            // unanswered one shows neither the button nor a rating.
            commentTv.visibility = if (replied) View.VISIBLE else View.GONE
        }
    }

    /** opens the pictures full screen at the one tapped (FeedBackImageClickListener) */
    fun showPictures(clicked: ImageView, position: Int) {
        // Only the tapped position gets a view in the mapping, while every picture in pictureList
        // is passed to the viewer as a Uri.
        val mapping = SparseArray<ImageView>()
        mapping.put(position, clicked)
        iwHelper?.show(clicked, mapping, pictureList.map { Uri.parse(it) })
    }

    /** the rating chosen in ChooseFeedBackWindow goes to the server; the list reloads */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentInfoEvent(event: CommentInfoEvent) {
        // Keeps the text before the first dot, so "4.0" is sent as "4" and "5" stays "5". A null
        // rating is sent as an empty string.
        val startNum = event.startNum?.substringBefore(".") ?: ""
        RetrofitFactory.getFactory().createService()
            .commentZcyxQuestion(AppQuestionBean(id = id, startNum = startNum, startContent = event.startContent))
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo>(this) {
                override fun onSuccess(t: RespBaseInfo?) {
                    if (t != null && t.code == 0) {
                        toast("评价成功")
                        // Posted for other subscribers, then getData() refetches. A non-blank
                        // startNum in the reply then hides commentTv and shows starTv.
                        EventBus.getDefault().post(CommentFeedBackEvent())
                        getData()
                    } else if (!t?.message.isNullOrBlank()) {
                        toast(t!!.message)
                    }
                }
            })
    }

    override fun onDestroy() {
        // Without this, EventBus would keep delivering events to, and holding a reference to, the
        // destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
