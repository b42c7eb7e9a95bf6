/*
 * Handles the server reply to a make-up check-in of the card at one position in the activity's
 * exam list. On a reply with code 0, it marks that card as answered and checked in, inserts a copy
 * after it and refreshes the adapter. It then posts a ReCardEvent, shows the date popup when the
 * reply has data, and schedules two delayed runnables on the scroll view. The activity's examList
 * and examAdapter must be non-null when the reply arrives. Both success and failure dismiss the
 * activity's loading dialog first.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context

import com.bridalor.TVideos.fragments.dialog.DoCardDatePopFragment
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.CheckInRecordBean
import com.bridalor.ykxtapp.entity.DoCardBean
import com.bridalor.ykxtapp.event.ReCardEvent
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.yarolegovich.discretescrollview.DiscreteScrollView

import org.greenrobot.eventbus.EventBus

class CardListReCheckinObserver : BaseObserver<DoCardBean> {

    private var activity : CardListActivity? = null
    private var optionName : String = ""
    private var position = 0
    private var isRight = 0

    /**
     * position must still index the same card in examList when the reply comes back, because every
     * write below uses it directly.
     */
    constructor(activity : CardListActivity,optionName : String,position : Int,isRight : Int, context: Context?) : super(context) {
        this.activity = activity
        this.optionName = optionName
        this.position = position
        this.isRight = isRight
    }

    override fun onSuccess(t: DoCardBean?) {
        activity!!.customeDialog?.dismiss()
        // Any code other than 0, or a null reply, leaves the list untouched, though the dialog is
        // already dismissed.
        if (t != null && t.code == 0) {
            // The original card is updated before the copy is built, so the copy reads the new
            // userOption, isCheckin and isRight values.
            activity!!.examList!![position].userOption = optionName
            activity!!.examList!![position].isAnswer = 1
            activity!!.examList!![position].isCheckin = 1
            activity!!.examList!![position].isRight = isRight

            // Copy of the answered card, inserted right after it
            val cardBean  = CheckInRecordBean.DataBean()
            // The copy is marked with cardType 1, unlike the card it is copied from.
            cardBean.cardType = 1
            cardBean.gettExamData = activity!!.examList!![position].gettExamData
            cardBean.dayName = activity!!.examList!![position].dayName
            cardBean.isCheckin = activity!!.examList!![position].isCheckin
            cardBean.isRight = activity!!.examList!![position].isRight
            // Nullable string fields become "" on the copy instead of null.
            cardBean.answer = if(activity!!.examList!![position].answer != null) activity!!.examList!![position].answer else ""
            cardBean.checkinId = if(activity!!.examList!![position].checkinId != null) activity!!.examList!![position].checkinId else ""
            cardBean.day = if(activity!!.examList!![position].day != null) activity!!.examList!![position].day else ""
            cardBean.important = activity!!.examList!![position].important
            cardBean.isAnswer = activity!!.examList!![position].isAnswer
            cardBean.isFuture = activity!!.examList!![position].isFuture
            cardBean.isToday = activity!!.examList!![position].isToday
            cardBean.parsing = if(activity!!.examList!![position].parsing != null) activity!!.examList!![position].parsing else ""
            cardBean.title = if(activity!!.examList!![position].title != null) activity!!.examList!![position].title else ""
            cardBean.topicId = activity!!.examList!![position].topicId
            // When topicOptions is null, the copy keeps whatever default DataBean gives it.
            if(activity!!.examList!![position].topicOptions != null) {
                cardBean.topicOptions = activity!!.examList!![position].topicOptions
            }
            cardBean.topicTitle = if(activity!!.examList!![position].topicTitle != null) activity!!.examList!![position].topicTitle else ""
            cardBean.userOption = if(activity!!.examList!![position].userOption != null) activity!!.examList!![position].userOption else ""
            cardBean.videoImg = if(activity!!.examList!![position].videoImg != null) activity!!.examList!![position].videoImg else ""
            cardBean.videoParsingNew = if(activity!!.examList!![position].videoParsingNew != null) activity!!.examList!![position].videoParsingNew else ""

            // The insert shifts every later card down by one: for position 3 the copy lands at 4,
            // and the old card at 4 moves to 5.
            activity!!.examList!!.add(position + 1,cardBean)
            // The whole list is handed to the adapter rather than a single insert notification.
            activity!!.examAdapter!!.refresh(activity!!.examList)
            EventBus.getDefault().post(ReCardEvent())
            // The streak and the period's days after the make-up, with the days still missed
            t.data?.let { DoCardDatePopFragment().newInstance(it, activity!!.periodName).show(activity!!.supportFragmentManager, "DoCardDatePopFragment") }
            // Both runnables get their own callback built from the same activity and position; the
            // scroll one runs after 1000 ms and the title one 500 ms later.
            activity!!.findViewById<DiscreteScrollView>(R.id.examRv).postDelayed(ReCheckinScrollRunnable(ReCheckinCallback(activity!!, position)),1000)
            activity!!.findViewById<DiscreteScrollView>(R.id.examRv).postDelayed(ReCheckinTitleRunnable(ReCheckinCallback(activity!!, position)),1500)

        }
    }

    /**
     * A failed request only closes the dialog, so the card keeps its previous state.
     */
    override fun onFail(e: ApiException?) {
        activity!!.customeDialog?.dismiss()
    }
}
