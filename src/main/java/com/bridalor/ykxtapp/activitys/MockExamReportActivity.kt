/*
 * Shows one finished mock exam report: the score, a score bar scaled to a measured width,
 * per-question-type results, knowledge tags and peer statistics. initView fills the route fields
 * and builds two lists. initData records the bar's width on the first pre-draw, then starts three
 * independent requests whose main-thread callbacks write into the views and into the tagList and
 * scoreList that back the adapters. The paper response also stores examPaperId, which the retake
 * route reads later. Clicks open TakingMockExamActivity in modes 2 to 4, expand or collapse the
 * tags, or share a screenshot of the scroll view.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.KnowledgesBean
import com.bridalor.ykxtapp.entity.RespExamPaperBean
import com.bridalor.ykxtapp.entity.RespExamReportBean
import com.bridalor.ykxtapp.utils.BigDecimalUtils
import com.bridalor.ykxtapp.utils.QuestionTools
import com.bridalor.ykxtapp.utils.TimeUtil
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.FlowLayoutManager
import com.bridalor.ykxtapp.views.decoration.SpaceItemDecoration
import com.bridalor.ykxtapp.views.popwindow.ChooseShareWindow
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_exam_mock_report.*

import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.ArrayList

/**
 * The activity is its own share listener, so every share result from the popup ends in a toast
 * here.
 */
class MockExamReportActivity : BaseActivity(),UMShareListener {

    @JvmField
    var endTime: String? = ""

    @JvmField
    var examPaperTitle: String? = ""

    @JvmField
    var startTime: String? = ""

    override fun getContentView(): Int {
        return R.layout.activity_exam_mock_report
    }

    /**
     * Report id, used for the knowledge and paper requests and sent as reportId in the review
     * routes.
     */
    @JvmField
    var id: String? = ""

    /**
     * Mock paper id, used only for the peer statistics request and the retake route.
     */
    @JvmField
    var mockExamPaperId: String? = ""


    /**
     * Binds tagList into tagRv; created in initView and refreshed whenever tagList changes.
     */
    private var adapter: BaseRecyclerAdapter<KnowledgesBean.DataBean>? = null
    /**
     * Kept so a second share tap is ignored while a window is still showing.
     */
    private var popWindow: ChooseShareWindow? = null

    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar.reset().transparentStatusBar()
                .statusBarDarkFont(true).init()
    }

    override fun initView() {
        // Fills the @JvmField route fields from the intent.
        ARouter.getInstance().inject(this)
        //自定义字体
        val f = ToolUtils.getDownloadDirectory(App.instance)
        // The custom font is applied to scoreTv only when this cached file exists; otherwise the
        // layout's typeface stays.
        val fontPath = f.getPath() + "/JswCache/pmzd.ttf"
        val fontFile = File(fontPath)
        if (fontFile.exists()) {
            val fontFilet = ToolUtils.getDownloadDirectory(App.instance)
            val typeface = Typeface.createFromFile(fontFilet.getPath() + "/JswCache/pmzd.ttf")
            scoreTv!!.setTypeface(typeface)
        }
        // Tags wrap into rows, with a gap of 5 dp converted to pixels.
        val tagLayoutManager = FlowLayoutManager()
        val itemDecoration = SpaceItemDecoration(ToolUtils.dip2px(this, 5f))
        tagRv!!.addItemDecoration(itemDecoration)
        tagRv!!.layoutManager = tagLayoutManager
        adapter = object : BaseRecyclerAdapter<KnowledgesBean.DataBean>(tagList, R.layout.item_exam_report, null) {
            override fun onBindViewHolder(holder: SmartViewHolder, model: KnowledgesBean.DataBean?, position: Int) {
                // A null content shows as an empty tag, but a null model throws.
                holder.text(R.id.tagTv, model!!.content ?: "")
            }
        }
        tagRv!!.adapter = adapter
        val layoutManager = LinearLayoutManager(this)
        scoreRv!!.layoutManager = layoutManager
        scoreAdapter = object : BaseRecyclerAdapter<RespExamReportBean.DataBean.ExamTopicTypesBean>(scoreList, R.layout.item_mock_exam_score, null) {
            override fun onBindViewHolder(holder: SmartViewHolder, model: RespExamReportBean.DataBean.ExamTopicTypesBean?, position: Int) {
                holder.text(R.id.contentTv, QuestionTools.getQuestionTypeName(model!!.type))
                // A trailing ".0" is dropped from each score, so 8.0 of 10.0 shows "8/10" and 7.5
                // of 10.0 shows "7.5/10".
                val scoreUser = (if (model.scoreUser.toString().endsWith(".0")) model.scoreUser.toString().replace(".0", "") else model.scoreUser.toString()) + "/" + (if (model.scoreTotle.toString().endsWith(".0")) model.scoreTotle.toString().replace(".0", "") else model.scoreTotle.toString())
                holder.text(R.id.scoreResultTv, scoreUser)
                // Rate is scoreUser × 100 ÷ scoreTotle at scale 2, with rounding mode 4 (half-up).
                // For 7 of 9 that gives "77.78%", and 8 of 10 gives "80.00%", trimmed to "80%". A
                // zero total skips the division and shows "0%".
                if (model.scoreTotle.toDouble() > 0) {
                    val result = model.scoreUser.multiply(BigDecimal("100")).divide(model.scoreTotle, 2, 4).toString() + "%"
                    holder.text(R.id.scoreRateTv, result.replace(".00%", "%").replace(".0%", "%"))
                } else {
                    holder.text(R.id.scoreRateTv, "0%")
                }
                // durationUser is in seconds: 90 shows "1.5分" (one decimal, half-up), 45 shows
                // "45秒".
                if (model.durationUser >= 60) {
                    holder.text(R.id.timeTv, BigDecimal(model.durationUser.toString()).divide(BigDecimal("60"), 1, 4).toPlainString() + "分")
                } else {
                    holder.text(R.id.timeTv, model.durationUser.toString() + "秒")
                }
            }
        }
        scoreRv!!.adapter = scoreAdapter
        loadingLayout!!.showContent()
    }

    /**
     * Set by the first pre-draw pass of viewProgressBg. measuredWith holds its width in pixels and
     * stays 0 until then.
     */
    var hasMeasured = false
    var measuredWith: Int = 0

    override fun initListener() {
        // Every listed view sends its clicks to onClick below.
        nextTv.setOnClickListener(this)
        backIv.setOnClickListener(this)
        shareIv.setOnClickListener(this)
        wrongTv.setOnClickListener(this)
        lookTv.setOnClickListener(this)
        knowledgeMoreTv.setOnClickListener(this)
        knowledgeLessTv.setOnClickListener(this)
    }

    /**
     * The width listener is registered before the requests start, so it can capture the bar width
     * before the paper response sizes the progress bar. The report's requests use id; the
     * peers' statistics take the mock paper's id.
     */
    override fun initData() {

        meaureView()

        getKnowledges(id)

        getExamPaper(id)

        getMockExamPaperForApp(mockExamPaperId)

        // Refreshes with whatever tagList holds now; the knowledge response replaces it later.
        adapter!!.refresh(tagList!!)
    }

    private fun meaureView() {
        // The listener stays registered for every frame, but only the first call records the
        // width. Returning true lets each draw go ahead.
        val vto = viewProgressBg!!.viewTreeObserver
        vto.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                if (!hasMeasured) {
                    val measuredHeight = viewProgressBg!!.measuredHeight
                    measuredWith = viewProgressBg!!.measuredWidth
                    hasMeasured = true
                }
                return true
            }
        })
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.backIv -> finish()
            // Retake, mode 2. examPaperId is still empty if the paper response has not arrived.
            R.id.nextTv -> {
                //再来一次
                ARouter.getInstance().build("/app/exam/mock/TakingMockExamActivity").withString("startTime", startTime).withString("endTime", endTime).withString("examPaperTitle", examPaperTitle).withInt("mockType", 2).withString("mockExamPaperId", mockExamPaperId).withString("examPaperId", examPaperId).navigation()
            }
            // Review wrong answers, mode 3, keyed by report id rather than paper id.
            R.id.wrongTv -> {
                //错题回顾
                ARouter.getInstance().build("/app/exam/mock/TakingMockExamActivity").withInt("mockType", 3).withString("reportId", id).withString("examPaperTitle", examPaperTitle).navigation()
            }
            R.id.lookTv -> {
                // Review all answers, mode 4, keyed by report id.
                ARouter.getInstance().build("/app/exam/mock/TakingMockExamActivity").withInt("mockType", 4).withString("examPaperTitle", examPaperTitle).withString("reportId", id).navigation()
            }
            R.id.shareIv -> {
                //分享
               showSharePop()
            }
            R.id.knowledgeMoreTv->{//展开全部
                // Expanding shows the tags and swaps which toggle label is visible; the branch
                // below reverses it.
                tagRv.visibility=View.VISIBLE
                knowledgeLessTv.visibility=View.VISIBLE
                knowledgeMoreTv.visibility=View.GONE
            }
            R.id.knowledgeLessTv->{//收起
                tagRv.visibility=View.GONE
                knowledgeLessTv.visibility=View.GONE
                knowledgeMoreTv.visibility=View.VISIBLE
            }
        }
    }

    fun showSharePop() {
        // The whole scroll view is drawn to a bitmap and compressed; the same image serves as its
        // own thumbnail.
        val toShareBitmap = ToolUtils.getBitmapByView(scrollNv)
        val compressedBitmap = ToolUtils.compressImage(toShareBitmap)
        var umImage = UMImage(this@MockExamReportActivity, compressedBitmap)
        umImage.setThumb(umImage)
        // Leaves before a second window is built if one is already on screen.
        if (popWindow != null) {
            if (popWindow!!.isShowing) {
                return
            }
        }
        // Each option closes the window. The WeChat options share the image first, with results
        // reported to this activity; the microblog option only closes.
        popWindow = ChooseShareWindow(this, true, object : View.OnClickListener {
            override fun onClick(v: View) {
                when (v.getId()) {
                    R.id.ll_sendWxFriend -> {//发送微信好友
                        ShareAction(this@MockExamReportActivity)
                                .setPlatform(SHARE_MEDIA.WEIXIN)
                                .withMedia(umImage)
                                .setCallback(this@MockExamReportActivity)
                                .share()
                        popWindow?.dismiss()
                    }
                    R.id.ll_wxCircleFriends -> {
                        ShareAction(this@MockExamReportActivity)
                                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .withMedia(umImage)
                                .setCallback(this@MockExamReportActivity)
                                .share()
                        popWindow?.dismiss()
                    }
                    R.id.ll_microblog -> {
                        popWindow?.dismiss()
                    }
                }
            }
        })//弹窗
        // Centred, then raised by the navigation bar height when the device has one.
        popWindow?.showAtLocation(allLl, Gravity.CENTER, 0, -ToolUtils.getNavigationBarHeightIfRoom(this))

    }

    /**
     * Taken from relationId in the paper response, empty when that is null; sent as examPaperId on
     * retake.
     */
    var examPaperId=""
    //查看试卷
    private fun getExamPaper(id: String?) {
        // Bound to the activity lifecycle, fetched on the io scheduler and delivered on the main
        // thread, so the callbacks may touch views.
        RetrofitFactory.getFactory().createService()
                .getUserExamPaperForApp(id)
                .compose(this.bindToLifecycle<RespExamReportBean>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespExamReportBean>(this@MockExamReportActivity) {
                    override fun onSuccess(entity: RespExamReportBean?) {
                        // Only code 0 with data counts as a report; anything else hides the report
                        // and shows the empty state.
                        if (entity != null && entity.code == 0 && entity.data != null) {
                            examPaperId=if(entity.data.relationId!=null)entity.data.relationId else ""
                            if (entity.data.title != null) {
                                titleTv.text = entity.data.title
                            } else {
                                titleTv.text = ""
                            }
                            if (entity.data.duration != null) {
                                timeTv.text = TimeUtil.getFormatBigTime(entity.data.duration)
                            }
                            if (entity.data.examResult != null) {
                                // examResult has one character per question, with '1' counted as
                                // correct. For "1101" that gives 4 total, 3 correct (length minus
                                // length without '1') and 1 wrong.
                                tvAll.text = "" + entity.data.examResult.length + "题"
                                val newStr = entity.data.examResult.replace("1", "")
                                tvAgree.text = "" + (entity.data.examResult.length - newStr.length) + "题"
                                tvError.text = "" + newStr.length + "题"
                                // duration is divided by 60 to one decimal place for the minutes
                                // label.
                                tvTimeBottom.text = "" + BigDecimalUtils.div(entity.data.duration.toString(), "60", 1) + "分钟"
                            }
                            tvTwo.text = "" + entity.data.totalScore + "分"
                            tvOne.text = "" + entity.data.score + "分"
                            scoreTv.text = "" + entity.data.score + "分"
                            tvProgressScore.text = "" + entity.data.score + "分"
                            // The bar is sized only when both scores are positive, so a zero score
                            // leaves the bar at its layout width.
                            if (entity.data.score != null && entity.data.totalScore!= null && entity.data.score.toDouble()>0&&entity.data.totalScore.toDouble()>0) {
                                // Score times the measured bar width is divided by the total,
                                // rounded half-up at the scale of score. Example: score 60.0 of 100
                                // with a 1000 px bar gives 600 px. If tvTwo is 120 px wide, the cap
                                // is 1000 - 120 - 15 = 865.
                                var changeWith = entity.data.score.multiply(BigDecimal(measuredWith)).divide(entity.data.totalScore, RoundingMode.HALF_UP).toInt()
                                // Caps the bar so it stops 15 px before the width of tvTwo. The
                                // else branch recomputes the same uncapped value.
                                if(changeWith>measuredWith-tvTwo.width-15){
                                    changeWith = measuredWith-tvTwo.width-15
                                }else {
                                    changeWith = entity.data.score.multiply(BigDecimal(measuredWith)).divide(entity.data.totalScore, RoundingMode.HALF_UP).toInt()
                                }
                                val layoutParams = viewProgress.layoutParams
                                layoutParams.width = changeWith
                                viewProgress.layoutParams = layoutParams
                                val lp2 = viewProgressPosition.layoutParams as RelativeLayout.LayoutParams
                                // The marker starts where the bar ends.
                                lp2.leftMargin = changeWith
                                viewProgressPosition.layoutParams = lp2
                                val lp3 = tvProgressScore.layoutParams as RelativeLayout.LayoutParams
                                // The score label sits 20 dp past the bar when it was capped and
                                // 15 dp otherwise. Detection compares changeWith with the cap, so
                                // an exact uncapped match also gets 20 dp.
                                lp3.leftMargin = if(changeWith==measuredWith-tvTwo.width-15) changeWith+ToolUtils.dip2px(this@MockExamReportActivity, 20f) else changeWith+ToolUtils.dip2px(this@MockExamReportActivity, 15f)
                                tvProgressScore.layoutParams = lp3
                            }
                            if (entity.data.scoreObjective != null) {
                                objectiveScoreTv.text = "" + entity.data.scoreObjective
                            }
                            if (entity.data.scoreSubjective != null) {
                                subjectiveScoreTv.text = "" + entity.data.scoreSubjective
                            }
                            // The per-type list and its header lines appear only when the report
                            // has at least one type.
                            if (entity.data.examTopicTypes != null && entity.data.examTopicTypes.isNotEmpty()) {
                                scoreLineView.visibility = View.VISIBLE
                                scoreHintLl.visibility = View.VISIBLE
                                scoreList.clear()
                                scoreList.addAll(entity.data.examTopicTypes)
                                scoreAdapter!!.refresh(scoreList)
                            } else {
                                scoreLineView.visibility = View.GONE
                                scoreHintLl.visibility = View.GONE
                            }
                            mockReportLl.visibility = View.VISIBLE
                            loadingLayout!!.showContent()
                        } else {
                            mockReportLl.visibility = View.GONE
                            loadingLayout!!.showEmpty()
                        }
                    }

                    // Failure hides the report. The retry button reruns the paper and knowledge
                    // requests with the same id, but not the peer statistics.
                    override fun onFail(e: ApiException?) {
                        mockReportLl.visibility = View.GONE
                        loadingLayout!!.showNoNetwork(View.OnClickListener { view ->
                            getExamPaper(id)
                            getKnowledges(id)
                        })
                    }
                })
    }


    /**
     * Backing list for adapter; it is only ever cleared and refilled in place.
     */
    private var tagList: MutableList<KnowledgesBean.DataBean> = ArrayList()

    //加载报告知识点
    private fun getKnowledges(id: String?) {
        RetrofitFactory.getFactory().createService()
                .getKnowledges(id)
                .compose(this.bindToLifecycle<KnowledgesBean>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<KnowledgesBean>(this@MockExamReportActivity) {
                    override fun onSuccess(entity: KnowledgesBean?) {
                        if (entity != null) {
                            if (entity.code == 0) {
                                // Only a non-empty successful result replaces the tags. An empty
                                // or failed response leaves the previous list, and failures are
                                // ignored silently.
                                if (entity.data != null && !entity.data.isEmpty()) {
                                    tagList.clear()
                                    tagList.addAll(entity.data)
                                    adapter!!.refresh(tagList)
                                }
                            }
                        }
                    }

                    override fun onFail(e: ApiException?) {}
                })
    }


    /**
     * Backing list for scoreAdapter, refilled in place from examTopicTypes.
     */
    private var scoreList: MutableList<RespExamReportBean.DataBean.ExamTopicTypesBean> = ArrayList()
    private var scoreAdapter: BaseRecyclerAdapter<RespExamReportBean.DataBean.ExamTopicTypesBean>? = null

    private fun getMockExamPaperForApp(mockExamPaperId: String?) {
        RetrofitFactory.getFactory().createService()
                .getMockExamPaperForApp(mockExamPaperId)
                .compose(this.bindToLifecycle<RespExamPaperBean>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespExamPaperBean>(this@MockExamReportActivity) {
                    override fun onSuccess(entity: RespExamPaperBean?) {
                        if (entity != null) {
                            if (entity.code == 0 && entity.data != null) {
                                // A null or empty statistic shows "-". The participant count shows
                                // as "/" plus the count, for example "/120", or "/" alone when it
                                // is missing.
                                if (entity.data.averageScore == null || entity.data.averageScore.isEmpty()) {
                                    tvAverageScore.text = "-"
                                } else {
                                    tvAverageScore.text = entity.data.averageScore
                                }
                                if (entity.data.maxScore == null || entity.data.maxScore.isEmpty()) {
                                    tvMaxScore.text = "-"
                                } else {
                                    tvMaxScore.text = entity.data.maxScore
                                }
                                if (entity.data.ranking == null || entity.data.ranking.isEmpty()) {
                                    tvRanking.text = "-"
                                } else {
                                    tvRanking.text = entity.data.ranking
                                }
                                if (entity.data.totleNum == null || entity.data.totleNum.isEmpty()) {
                                    tvTotleNum.text = "/"
                                } else {
                                    tvTotleNum.text = "/" + entity.data.totleNum
                                }

                            }
                        }
                    }
                    // Peer statistics failures are ignored and leave the layout's text.
                    override fun onFail(e: ApiException?) {}
                })
    }
    override fun onStart(p0: SHARE_MEDIA?) {
    }
    /**
     * Called by the share SDK for shares started from the popup.
     */
    override fun onResult(p0: SHARE_MEDIA?) {
        ToastUtil.showShort(this, "分享成功")
    }

    override fun onCancel(p0: SHARE_MEDIA?) {
        // Hides the keyboard attached to allLl's window before the toast.
        ToolUtils.HideKeyboard(allLl)
        ToastUtil.showShort(this, "取消了分享")
    }

    override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
        ToastUtil.showShort(this, "分享失败")
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes results on to UMShareAPI, which needs them to complete share callbacks returning
        // from the platform app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
}
