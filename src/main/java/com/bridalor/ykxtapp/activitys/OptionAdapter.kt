/*
 * Binds one answer option of a check-in question into a recycled row. While the question's isRight
 * is 0, tapping a row builds the answer fields and hands them to the activity's answer or
 * reCheckin, along with the position given at construction. Otherwise the row shows a right or
 * wrong icon in place of the option name text. The record model and activity come from the
 * constructor, and each option item comes from the base adapter.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.CardExamBean
import com.bridalor.ykxtapp.entity.CheckInRecordBean

internal class OptionAdapter(private val listAdapter: CardListAdapter, private val model: CheckInRecordBean.DataBean?, private val position: Int, data: Collection<CardExamBean.DataBean.TopicOptionsBean>, layout: Int, itemListener: AdapterView.OnItemClickListener?) : BaseRecyclerAdapter<CardExamBean.DataBean.TopicOptionsBean>(data, layout, itemListener) {

    override fun onBindViewHolder(holder: SmartViewHolder?, modelItem: CardExamBean.DataBean.TopicOptionsBean?, positionItem: Int) {
        // Visibility is reset first because rows are reused, and the answered branch may have
        // hidden the text or shown the icon.
        holder!!.findViewById(R.id.optionsTv).visibility = View.VISIBLE
        holder.findViewById(R.id.optionIv).visibility = View.GONE
        holder.text(R.id.optionsTv, modelItem!!.optionName ?: "")
        holder.text(R.id.optionDesTv, if (modelItem.optionDescribe == null) "" else modelItem.optionDescribe)

        // An isRight of 0 is handled as not yet answered, so the row accepts a tap.
        if (model!!.isRight == 0) {

            holder.findViewById(R.id.parentLl).setOnClickListener {
                val userAnswersMap = HashMap<String, String>()
                userAnswersMap.put("day", if (model!!.day == null) "" else model.day)
                userAnswersMap.put("isAnswer", "1")
                // Compares the option name to the stored answer, giving "1" when they match and
                // "2" otherwise. The same 1 or 2 is passed as the result argument below.
                userAnswersMap.put("isRight", if (model.answer != modelItem.optionName) "2" else "1")
                userAnswersMap.put("userOption", modelItem.optionName)
                userAnswersMap.put("topicId", model.topicId.toLong().toString() + "")
                // 今日的打卡才有checkinId
                if (listAdapter.activity.todayPeriodId == listAdapter.activity.periodId) {
                    // checkinId is added only for today's period, and only when isCheckin is 1;
                    // a day not checked in is made up with its answer (补签+回答问题).
                    if (model.isCheckin == 1) {
                        // Only a checked-in day of the current period carries its checkinId into
                        // the answer.
                        userAnswersMap.put("checkinId", model.checkinId)
                        listAdapter.activity.answer(userAnswersMap, modelItem.optionName, if (model.answer == modelItem.optionName) 1 else 2, position)
                    } else {
                        // A day of today's period that is not checked in goes through reCheckin
                        // with the same fields.
                        listAdapter.activity.reCheckin(userAnswersMap, modelItem.optionName, if (model.answer == modelItem.optionName) 1 else 2, position)
                    }
                } else {
                    // Other periods send no checkinId, whatever isCheckin holds.
                    listAdapter.activity.answer(userAnswersMap, modelItem.optionName, if (model.answer == modelItem.optionName) 1 else 2, position)
                }
            }
        } else {
            // In the answered state, only the option the user picked swaps its text for an icon,
            // which is right or wrong.
            if (model.userOption == modelItem.optionName) {
                // 显示图标
                holder.findViewById(R.id.optionsTv).visibility = View.GONE
                holder.findViewById(R.id.optionIv).visibility = View.VISIBLE
                if (model.userOption == model.answer) {
                    (holder.findViewById(R.id.optionIv) as ImageView).setImageResource(R.drawable.icon_do_card_item_right)
                } else {
                    (holder.findViewById(R.id.optionIv) as ImageView).setImageResource(R.drawable.icon_do_card_item_error)
                }
            } else {
                holder.findViewById(R.id.optionsTv).visibility = View.VISIBLE
                holder.findViewById(R.id.optionIv).visibility = View.GONE
            }

            // Runs after the pick check, so the correct option always ends with the right icon,
            // overriding what was set above. Example: with answer B and user choice A, A shows the
            // error icon, B shows the right icon, and other options keep their text.
            if (modelItem.optionName == model.answer) {
                (holder.findViewById(R.id.optionIv) as ImageView).setImageResource(R.drawable.icon_do_card_item_right)
                holder.findViewById(R.id.optionsTv).visibility = View.GONE
                holder.findViewById(R.id.optionIv).visibility = View.VISIBLE
            }
        }
    }
}
