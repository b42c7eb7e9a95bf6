/*
 * Shows one study period's daily check-in questions as a horizontal carousel of cards and keeps a
 * header text in step with the centred card. getCheckinRecordByPid fetches the period's records
 * and builds examList: a question card for each past day, an extra card copied from each answered
 * question, and one trailing summary card. getPeriodNextAndPrevious then fills in that summary
 * card's neighbouring-period links. Scrolling to a card, or the initial selection, updates the
 * header and lazily loads the card's topic through getTopic. Other answered-card video players are
 * paused on scroll and on pause, and released on destroy.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.CheckInRecordBean
import com.bridalor.ykxtapp.entity.ContinuousBean
import com.bridalor.ykxtapp.entity.PreviousBean
import com.bridalor.ykxtapp.event.CardCenterRefreshEvent
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.VideoPlayerSmallView
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog
import com.umeng.analytics.MobclickAgent
import com.yarolegovich.discretescrollview.DSVOrientation
import com.yarolegovich.discretescrollview.DiscreteScrollView
import com.yarolegovich.discretescrollview.transform.ScaleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_card_list.*
import org.greenrobot.eventbus.EventBus
import java.util.HashMap

class CardListActivity : BaseActivity() {
    /**
     * Wait dialog shown while answer or reCheckin requests run and dismissed in onDestroy; it is
     * built with false as its second argument.
     */
    var customeDialog: CustomWaitDialog? = null
    var examAdapter: BaseRecyclerAdapter<CheckInRecordBean.DataBean>? = null
    /**
     * Backing list for the carousel, indexed the same as adapter positions. cardType 0 or unset is
     * a question, 1 is the copy added after an answered question (the only kind searched for a
     * video player), and 2 is the summary card, which is always last after a successful load.
     */
    var examList: MutableList<CheckInRecordBean.DataBean>? = ArrayList()
    @JvmField
    var periodId: String = ""
    @JvmField
    var todayPeriodId: String = ""
    @JvmField
    var periodName: String = ""

    /**
     * When not empty, the initial card is the first one whose day equals this value; otherwise the
     * first card is used.
     */
    @JvmField
    var day: String = ""


    override fun getContentView(): Int {
        return R.layout.activity_card_list
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.apply {
            reset()
            fitsSystemWindows(false)
            transparentStatusBar()
            statusBarDarkFont(true)
            keyboardEnable(true)
            init()
        }

    }

    override fun initView() {
        customeDialog = CustomWaitDialog(this,false)
        // Injection runs here, after which periodName, periodId and day are read by initData and
        // the requests.
        ARouter.getInstance().inject(this)

        examRv.setOrientation(DSVOrientation.HORIZONTAL)
        // Keeps two cards on each side laid out, so neighbours are visible and findViewByPosition
        // can reach their video views.
        examRv.setOffscreenItems(2)
        // Cards away from the centre scale down to 92% of full size.
        examRv.setItemTransformer(ScaleTransformer.Builder().setMinScale(0.92f).build())

        // The shared CardListAdapter binding is kept, and each card also shows its dayName.
        examAdapter = object : CardListAdapter(this, examList, R.layout.item_do_card_list_exam, null) {
            override fun onBindViewHolder(holder: SmartViewHolder, item: CheckInRecordBean.DataBean?, position: Int) {
                super.onBindViewHolder(holder, item, position)
                holder.text(R.id.dayNameTv, item?.dayName)

            }
        }
        examRv.adapter = examAdapter
    }


    override fun initListener() {
        backIv.setOnClickListener(this)
        (examRv.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        examRv.addScrollStateChangeListener(object : DiscreteScrollView.ScrollStateChangeListener<SmartViewHolder> {
            override fun onScroll(
                scrollPosition: Float,
                currentPosition: Int,
                newPosition: Int,
                currentHolder: SmartViewHolder?,
                newCurrent: SmartViewHolder?
            ) {
            }

            // Fires once the carousel settles on adapterPosition, which indexes examList directly
            // because the adapter was given the same list.
            override fun onScrollEnd(currentItemHolder: SmartViewHolder, adapterPosition: Int) {
                titleTv.text = if (examList!![adapterPosition].dayName != null) examList!![adapterPosition].dayName else ""
                setTitleInfo(examList!![adapterPosition])
                var gettExamData = examList!![adapterPosition].gettExamData

                // A topic is fetched only once per card while gettExamData stays 0; the summary
                // card has no topic, so it is skipped.
                if (gettExamData == 0 && examList!![adapterPosition].cardType != 2) {
                    getTopic(examList!![adapterPosition].topicId.toString(), adapterPosition, false)
                }
                // pause the videos of every other answered card
                val size = examList!!.size
                for (i in 0 until size) {
                    if (adapterPosition != i) {
                        if (examList!![i].cardType == 1) {
                            // findViewByPosition returns null for cards that are not laid out, so
                            // only attached answered cards with a player are paused.
                            if (examRv.layoutManager != null && examRv.layoutManager!!.findViewByPosition(i) != null &&
                                examRv.layoutManager!!.findViewByPosition(i)!!.findViewById<View>(R.id.txCloudVideoView) != null
                            ) {
                                (examRv.layoutManager!!.findViewByPosition(
                                    i
                                )!!.findViewById<View>(R.id.txCloudVideoView) as VideoPlayerSmallView).pausePlay()
                            }
                        }
                    }
                }
            }

            override fun onScrollStart(currentItemHolder: SmartViewHolder, adapterPosition: Int) {

            }

        })
    }


    override fun initData() {
        titleTv.text = periodName
        getCheckinRecordByPid()
    }

    /**
     * The back icon posts the same refresh event and analytics call as the system back key before
     * finishing.
     */
    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.backIv -> {
                MobclickAgent.onEvent(this, "event318")
                EventBus.getDefault().post(CardCenterRefreshEvent())
                this@CardListActivity.finish()
            }
        }

    }


    override fun onBackPressed() {
        // Tells the card centre screen to reload before this screen closes.
        EventBus.getDefault().post(CardCenterRefreshEvent())
        MobclickAgent.onEvent(this, "event318")
        super.onBackPressed()
    }
    /**
     * Must run only after the summary card has been appended, because it writes into the last
     * element of examList.
     */
    private fun getPeriodNextAndPrevious(){
        RetrofitFactory.getFactory().createService().getPeriodNextAndPrevious(periodId)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<PreviousBean>(this){
                override fun onSuccess(t: PreviousBean?) {
                    if(t != null && t.code == 0){
                        if(t.data != null){
                            // Missing or empty ids fall back to "0" and missing names to an empty
                            // string, so the summary card always gets non-null values.
                            examList!![examList!!.size-1].nextId = if(t.data.nextId != null && t.data.nextId.isNotEmpty()) t.data.nextId else "0"
                            examList!![examList!!.size-1].previousId = if(t.data.previousId != null && t.data.previousId.isNotEmpty()) t.data.previousId else "0"
                            examList!![examList!!.size-1].previousName = if(t.data.previousName != null && t.data.previousName.isNotEmpty()) t.data.previousName else ""
                            examList!![examList!!.size-1].nextName = if(t.data.nextName != null && t.data.nextName.isNotEmpty()) t.data.nextName else ""
                            examAdapter!!.notifyItemChanged(examList!!.size-1)
                        }
                    }
                }

                override fun onFail(e: ApiException?) {

                }
            })
    }

    /**
     * The list is cleared only when the response has data, so a failed or empty response leaves
     * the previous cards in place.
     */
    internal fun getCheckinRecordByPid() {
        RetrofitFactory.getFactory().createService().getCheckinRecordByPid(periodId)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CheckInRecordBean>(this) {
                override fun onSuccess(t: CheckInRecordBean?) {
                    if (t != null && t.code == 0 && t.data != null && !t.data.isEmpty()) {
                        examList?.clear()
                        t.data.forEachIndexed { index, item ->
                            if (item.isFuture != 1 && item.topicId != null && item.topicId > 0) {
                                item.dayName = "${periodName} (第${index + 1}天）"
                            } else {
                                return@forEachIndexed
                            }

                            if (item.isRight == 0) {        // 1:答对题目 0：未回答 2：答错题
                                examList!!.add(item)
                            } else {
                                examList!!.add(item)
                                var cardBean = CheckInRecordBean.DataBean()
                                cardBean.cardType = 1
                                cardBean.gettExamData = item.gettExamData
                                cardBean.dayName = item.dayName
                                cardBean.isCheckin = item.isCheckin
                                cardBean.isRight = item.isRight
                                cardBean.answer = item?.answer ?: ""
                                cardBean.checkinId = item.checkinId ?: ""
                                cardBean.day = item.day ?: ""
                                cardBean.important = item.important
                                cardBean.isAnswer = item.isAnswer
                                cardBean.isFuture = item.isFuture
                                cardBean.isToday = item.isToday
                                cardBean.parsing = item.parsing ?: ""
                                cardBean.title = item.title ?: ""
                                cardBean.topicId = item.topicId
                                // topicOptions is copied only when present, so the new bean keeps
                                // its own default otherwise.
                                if (item.topicOptions != null) {
                                    cardBean.topicOptions = item.topicOptions
                                }

                                cardBean.topicTitle = item.topicTitle ?: ""
                                cardBean.userOption = item.userOption ?: ""
                                cardBean.videoImg = item.videoImg ?: ""
                                cardBean.videoParsingNew = item.videoParsingNew ?: ""
                                examList!!.add(cardBean)
                            }

                        }
                        // Worked example: day 1 answered, day 2 unanswered and day 3 in the future
                        // give [day 1 question, day 1 answer card, day 2 question, summary], so
                        // size 4.
                        var cardBean = CheckInRecordBean.DataBean()
                        cardBean.cardType = 2
                        cardBean.dayName = periodName
                        examList!!.add(cardBean)
                        examAdapter!!.refresh(examList)
                        getPeriodNextAndPrevious()
                        if(day.isNotEmpty()){
                            // The question card comes before its answer copy and both share the
                            // same day, so the loop stops at the question card. If no card
                            // matches, the title and info text keep their earlier values and no
                            // topic is loaded.
                            for(index in 0 until examList!!.size){
                                if(examList!![index].day == day){
                                    titleTv.text =  if(examList!![index].dayName != null) examList!![index].dayName else ""
                                    setTitleInfo(examList!![index])
                                    // The boolean true passed here, unlike the false used after a
                                    // user scroll, tells the observer this is the initial
                                    // selection.
                                    getTopic(examList!![index].topicId!!.toString(), index,true)
                                    break
                                }
                            }
                        }else {
                            // With no requested day, the first card is used. If every day was
                            // skipped, that is the summary card and no topic is loaded.
                            setTitleInfo(examList!![0])
                            titleTv.text =  if(examList!![0].dayName != null) examList!![0].dayName else ""
                            if (examList!![0].cardType != 2) {
                                getTopic(examList!![0].topicId!!.toString(), 0,true)
                            }
                        }
                    }
                }

                override fun onFail(e: ApiException?) {
                    // The adapter is refreshed with whatever examList already holds; on a first
                    // load that is an empty list.
                    examAdapter!!.refresh(examList)
                }
            })


    }


    /**
     * The info line under the title depends on the card: the summary card gets a completion
     * message, and a question gets a prompt for unanswered, a logo for correct, or a small icon
     * for wrong.
     */
    internal fun setTitleInfo(item: CheckInRecordBean.DataBean) {
        if (item.cardType == 2) {
            dateInfoTv.setCompoundDrawables(null, null, null, null)
            dateInfoTv.text = "本期已有题目您已完美掌握！"
        } else {
            if (item.isRight == 0) {                                                        //0：未回答 1：答对题目 2：答错题
                dateInfoTv.setCompoundDrawables(null, null, null, null)
                dateInfoTv.text = "别错过多得分的机会！"
            } else if (item.isRight == 1) {
                val nav_up = ContextCompat.getDrawable(this, R.drawable.icon_card_list_logo)!!
                // setCompoundDrawables uses the drawable's own bounds, so they are set to its
                // minimum size; without this the icon would draw with empty bounds.
                nav_up.setBounds(0, 0, nav_up.minimumWidth, nav_up.minimumHeight)
                dateInfoTv.setCompoundDrawables(nav_up, null, null, null)
                dateInfoTv.text = "真厉害！继续加油哟~"
            } else {
                val nav_up = ContextCompat.getDrawable(this, R.drawable.icon_card_smail)!!
                nav_up.setBounds(0, 0, nav_up.minimumWidth, nav_up.minimumHeight)
                dateInfoTv.setCompoundDrawables(nav_up, null, null, null)
                dateInfoTv.text = "别气馁！再接再厉哟~"

            }
        }

    }


    /**
     * On a successful response, resets the info line to the unanswered prompt without an icon.
     */
    private fun getContinuousByDay(unCheckInDay:String){
        RetrofitFactory.getFactory().createService().getContinuousByDay(unCheckInDay)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ContinuousBean>(this) {
                override fun onSuccess(t: ContinuousBean?) {
                    if (t != null && t.code == 0) {
                        dateInfoTv.setCompoundDrawables(null, null, null, null)
                        dateInfoTv.text = "别错过多得分的机会！"
                    }
                }

                override fun onFail(e: ApiException?) {
                }
            })
    }



    /**
     * The result is handled by CardListTopicObserver, which receives the topic id, the card
     * position, whether this is the initial selection, and the activity itself.
     */
    private fun getTopic(topicId: String, position: Int, isScroll: Boolean) {
        RetrofitFactory.getFactory().createService().getTopic(topicId)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CardListTopicObserver(this, topicId,isScroll,position,this))
    }

    /**
     * The wait dialog is shown before the request. CardListAnswerObserver gets the chosen option
     * name, the card position and isRight so it can update that card.
     */
    internal fun answer(hashMap: HashMap<String, String>, optionName: String, isRight: Int, position: Int) {
        customeDialog?.show()
        RetrofitFactory.getFactory().createService().answer(hashMap)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CardListAnswerObserver(this, optionName, position, isRight,this))
    }

    //补签+回答问题
    internal fun reCheckin(hashMap: HashMap<String, String>, optionName: String, isRight: Int, position: Int) {
        // Shows the same wait dialog as answer, but sends the make-up request and hands the result
        // to CardListReCheckinObserver with the same arguments.
        customeDialog?.show()
        RetrofitFactory.getFactory().createService().reCheckin(hashMap)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CardListReCheckinObserver(this, optionName, position, isRight,this))
    }


    override fun onPause() {
        super.onPause()
        // A list of one element can hold only the summary card, so there is no player to pause.
        if (examList!!.size > 1) {
            val size = examList!!.size
            for (i in 0 until size) {
                if (examList!![i].cardType == 1) {
                    if (examRv.layoutManager != null && examRv.layoutManager!!.findViewByPosition(i) != null &&
                        examRv.layoutManager!!.findViewByPosition(i)!!.findViewById<View>(R.id.txCloudVideoView) != null
                    ) {
                        (examRv.layoutManager!!.findViewByPosition(
                            i
                        )!!.findViewById<View>(R.id.txCloudVideoView) as VideoPlayerSmallView).pausePlay()
                    }
                }


            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        customeDialog?.dismiss()
        // Same search as onPause, but each player found is released rather than paused; cards that
        // are not laid out are not reached.
        if (examList!!.size > 1) {
            val size = examList!!.size
            for (i in 0 until size) {
                if (examList!![i].cardType == 1) {
                    if (examRv.layoutManager != null && examRv.layoutManager!!.findViewByPosition(i) != null &&
                        examRv.layoutManager!!.findViewByPosition(i)!!.findViewById<View>(R.id.txCloudVideoView) != null
                    ) {
                        (examRv.layoutManager!!.findViewByPosition(
                            i
                        )!!.findViewById<View>(R.id.txCloudVideoView) as VideoPlayerSmallView).releasePlayer()
                    }
                }

            }
        }
    }
}
