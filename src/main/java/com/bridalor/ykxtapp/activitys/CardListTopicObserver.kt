/*
 * Applies a fetched topic's details to CardListActivity's examList. On a code-0 reply with data,
 * every card whose topicId matches gets the answer, parsing, title and video fields, with nulls
 * turned into empty strings. Each matching card is marked with gettExamData 1 and redrawn. When
 * isScroll is set, the title is then taken from the card at position and the list scrolls there
 * after 10 ms; failures are ignored.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.CardExamBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.yarolegovich.discretescrollview.DiscreteScrollView

class CardListTopicObserver constructor(internal var activity: CardListActivity,
                                            internal  var topicId:String,
                                            internal  var isScroll:Boolean,
                                            internal  var position: Int,
                                            context: Context):BaseObserver<CardExamBean>(context) {
    override fun onSuccess(t: CardExamBean?) {
            if(t!=null && t.code==0) {
                if (t.data != null) {
                    // The whole list is scanned rather than stopping at the first hit, so several
                    // cards with one topicId, such as the answered copies CardListAnswerObserver
                    // inserts, all get the same details.
                    for (i in 0 until activity.examList!!.size) {
                        if(activity.examList!![i].topicId!=null) {
                            // The card's topicId is compared by its toString form, so a non-string
                            // value 12 matches the string "12".
                            if (activity.examList!![i].topicId.toString() == topicId) {
                                activity.examList!![i].answer = if (t.data!!.answer != null) t.data!!.answer else ""
                                activity.examList!![i].videoParsingNew = if (t.data!!.videoParsingNew != null) t.data!!.videoParsingNew else ""
                                activity.examList!![i].videoImg = if (t.data!!.videoImg != null) t.data!!.videoImg else ""
                                activity.examList!![i].parsing = if (t.data!!.parsing != null) t.data!!.parsing else ""
                                activity.examList!![i].title = if (t.data!!.title != null) t.data!!.title else ""
                                activity.examList!![i].gettExamData=1
                                // A null or empty options list keeps the card's existing options
                                // instead of clearing them.
                                if(t.data!!.topicOptions!=null&&t.data!!.topicOptions?.isNotEmpty()!!) {
                                    activity.examList!![i].topicOptions=t.data!!.topicOptions
                                }
                                activity.examAdapter!!.notifyItemChanged(i)
                            }
                        }
                    }
                    // This runs even when no card matched; the title is set at once from
                    // examList[position], which must be in range, before the delayed scroll.
                    if(isScroll) {
                        activity.setTitleInfo(activity.examList!![position])
                        activity.findViewById<DiscreteScrollView>(R.id.examRv).postDelayed({
                            activity.runOnUiThread {
                                activity.findViewById<DiscreteScrollView>(R.id.examRv).scrollToPosition(position)
                            }
                        }, 10)
                    }
                }
            }
    }
    override fun onFail(e: ApiException?) {
    }
}
