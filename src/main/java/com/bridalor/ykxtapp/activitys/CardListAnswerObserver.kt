/*
 * Handles the server reply for the card at position in CardListActivity's examList. On success it
 * records optionName and isRight on that card and inserts an answered copy right after it. It then
 * refreshes the adapter, scrolls to the copy and updates the title after delays. Both outcomes
 * dismiss the activity's customeDialog, and a failure changes nothing else.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.CardExamBean
import com.bridalor.ykxtapp.entity.CheckInRecordBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.yarolegovich.discretescrollview.DiscreteScrollView

/**
 * position indexes activity.examList and must still be in range when onSuccess runs, because every
 * step there reads that index.
 */
class CardListAnswerObserver constructor(internal var activity: CardListActivity,
internal var optionName:String,
internal var position: Int,
internal  var isRight:Int,
context: Context):BaseObserver<CardExamBean>(context) {
    override fun onSuccess(t: CardExamBean?) {
        if (activity.customeDialog!=null) {
            activity.customeDialog!!.dismiss()
        }
        // Only a non-null reply with code 0 changes the list; any other code leaves the card as it
        // was, with only the dialog dismissed.
        if(t!=null && t.code==0){
            activity.examList!![position].userOption = optionName
            activity.examList!![position].isAnswer = 1
            activity.examList!![position].isRight =isRight
            // The copy has cardType 1 and takes the card's fields just updated above; null strings
            // become empty strings, while topicOptions is set only when non-null, so otherwise the
            // bean keeps its own default.
            val cardBean= CheckInRecordBean.DataBean()
            cardBean.cardType = 1
            cardBean.gettExamData=activity.examList!![position].gettExamData
            cardBean.dayName=activity.examList!![position].dayName
            cardBean.isCheckin=activity.examList!![position].isCheckin
            cardBean.isRight =activity.examList!![position].isRight
            cardBean.answer = if(activity.examList!![position].answer!=null) activity.examList!![position].answer else ""
            cardBean.checkinId =  if(activity.examList!![position].checkinId!=null )activity.examList!![position].checkinId else ""
            cardBean.day = if(activity.examList!![position].day!=null) activity.examList!![position].day else ""
            cardBean.important = activity.examList!![position].important
            cardBean.isAnswer = activity.examList!![position].isAnswer
            cardBean.isFuture = activity.examList!![position].isFuture
            cardBean.isToday = activity.examList!![position].isToday
            cardBean.parsing = if(activity.examList!![position].parsing!=null) activity.examList!![position].parsing else ""
            cardBean.title = if(activity.examList!![position].title!=null) activity.examList!![position].title else ""
            cardBean.topicId = activity.examList!![position].topicId
            if(activity.examList!![position].topicOptions!=null) {
                cardBean.topicOptions = activity.examList!![position].topicOptions
            }
            cardBean.topicTitle =if(activity.examList!![position].topicTitle!=null) activity.examList!![position].topicTitle else ""
            cardBean.userOption =if(activity.examList!![position].userOption!=null) activity.examList!![position].userOption else ""
            cardBean.videoImg=if(activity.examList!![position].videoImg!=null) activity.examList!![position].videoImg else ""
            cardBean.videoParsingNew=if(activity.examList!![position].videoParsingNew!=null) activity.examList!![position].videoParsingNew else ""

            // Inserting at position+1 shifts every later card down by one, e.g. with cards 0..4
            // and position 2, the copy becomes index 3 and the old index 3 moves to 4.
            activity.examList!!.add(position+1,cardBean)
            activity.examAdapter!!.refresh(activity.examList)
            // Scroll after 1000 ms and set the title after 1500 ms; both read position+1 when
            // their delay ends, so they use whatever card sits at that index by then.
            activity.findViewById<DiscreteScrollView>(R.id.examRv).postDelayed({activity.runOnUiThread { activity.findViewById<DiscreteScrollView>(R.id.examRv).scrollToPosition(position+1)} },1000)
            activity.findViewById<DiscreteScrollView>(R.id.examRv).postDelayed({activity.runOnUiThread {activity.setTitleInfo(activity.examList!![position+1])  } },1500)
        }
    }
    override fun onFail(e: ApiException?) {
        if (activity.customeDialog!=null) {
            activity.customeDialog!!.dismiss()
        }
    }

}
