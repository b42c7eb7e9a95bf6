/*
 * Applies the result of an activity-config request to the course detail screen. When the response
 * has code 0 and actType 3, it works out the activity price, stores it with actFlag on the
 * activity, shows the activity layouts and the struck-through old price, and restarts two
 * countdown timers. Any other actType, or a response with a non-zero code or no data, sets actFlag
 * false and shows the default layout. The fields it writes (actFlag, actPrice, countDownTimer,
 * countDownTimer1) are shared state that other code in the activity reads, and signUp is called
 * last so that it sees them.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.ActConfigBean
import com.bridalor.ykxtapp.entity.RespClassDetailBean
import com.bridalor.ykxtapp.utils.ActicitvCountDownTimer
import com.bridalor.ykxtapp.utils.BigDecimalUtils
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

/**
 * courseData supplies priceSale for the price calculation and priceView for the struck-through
 * price. isSelectToBuy decides whether signUp runs once the config has been applied. context is
 * only passed on to BaseObserver.
 */
class CourseDetailSkuActivityConfigObserver(
    private val activity: CourseDetailActivity,
    private val courseData: RespClassDetailBean.DataBean,
    private val isSelectToBuy: Boolean,
    context: Context?
) : BaseObserver<ActConfigBean?>(context) {
    /**
     * A null response changes no views and skips signUp entirely.
     */
    override fun onSuccess(t: ActConfigBean?) {
        if (t != null) {
            if (t.code == 0 && t.data != null) {
                if(t.data.actType == 3){
                    activity.actFlag = true
                    val user = App.getInstance().user_2
                    // Logged-in users on type 2 activities also get the base pay amount deducted
                    val price = if (user != null && t.data.type == 2) {
                        // Empty discount or basePayAmt strings become "0" before subtraction. For
                        // example, priceSale "100", discount "20" and basePayAmt "5" give 100 − 20
                        // = 80, then 80 − 5 = 75; a guest gets 80.
                        BigDecimalUtils.sub(
                            BigDecimalUtils.sub(
                                courseData.priceSale,
                                if(TextUtils.isEmpty(t.data.discount)) "0" else t.data.discount,
                                2
                            ),
                            if(TextUtils.isEmpty(t.data.basePayAmt)) "0" else t.data.basePayAmt,
                            2
                        )
                    } else {
                        BigDecimalUtils.sub(
                            courseData.priceSale,
                            if(TextUtils.isEmpty(t.data.discount)) "0" else t.data.discount,
                            2
                        )
                    }
                    // Never show a free or negative price
                    activity.actPrice  = if(price.toDouble()<=0) "0.01" else price
                    // The description fragment gets the same flag and price as the bottom bar, so
                    // both parts of the screen agree. The null check skips this step if the
                    // fragment does not exist yet.
                    if (activity.courseDescriptionFragment!=null){
                        activity.courseDescriptionFragment?.setData(courseData,activity.actFlag,activity.actPrice)
                    }
                    // Both branches show imageRight and layoutAct. buyFlag only swaps which of
                    // imageSubmit and laytouDefultState is visible: true keeps the default layout,
                    // false shows the animated submit image.
                    if(activity.buyFlag){
                        activity.findViewById<ImageView>(R.id.imageRight).visibility = View.VISIBLE
                        activity.findViewById<RelativeLayout>(R.id.layoutAct).visibility = View.VISIBLE
                        activity.findViewById<ImageView>(R.id.imageSubmit).visibility = View.GONE
                        activity.findViewById<LinearLayout>(R.id.laytouDefultState).visibility = View.VISIBLE
                    }else{
                        activity.findViewById<ImageView>(R.id.imageRight).visibility = View.VISIBLE
                        activity.findViewById<RelativeLayout>(R.id.layoutAct).visibility = View.VISIBLE
                        activity.findViewById<ImageView>(R.id.imageSubmit).visibility = View.VISIBLE
                        activity.findViewById<LinearLayout>(R.id.laytouDefultState).visibility = View.GONE
                    }
                    // layoutActPri is visible only for a user who is not logged in and viewing a
                    // type 2 activity. This is exactly the case where the base pay amount was not
                    // deducted above.
                    if(App.getInstance().user_2==null){
                        if (t.data.type==2){
                            activity.findViewById<LinearLayout>(R.id.layoutActPri).visibility = View.VISIBLE
                        }else{
                            activity.findViewById<LinearLayout>(R.id.layoutActPri).visibility = View.GONE
                        }
                    }else{
                        activity.findViewById<LinearLayout>(R.id.layoutActPri).visibility = View.GONE
                    }
                    activity.findViewById<TextView>(R.id.textNowPrice).text =
                        "￥" + activity.actPrice
                    // The strikethrough spans the whole string, including the prefix sign. For
                    // example, "￥199" has length 4, so the span covers 0 to 4.
                    val sp = SpannableString("￥" + courseData.priceView)
                    sp.setSpan(
                        StrikethroughSpan(), 0,
                        ("￥" + courseData.priceView).length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    activity.findViewById<TextView>(R.id.textOldPrice).text =sp
                    // layoutActicitBottom may be absent from the current layout, so it is only
                    // touched when the lookup finds it. The same check appears in both reset
                    // branches.
                    if(  activity.findViewById<LinearLayout>(R.id.layoutActicitBottom)!=null)
                        activity.findViewById<LinearLayout>(R.id.layoutActicitBottom).visibility = View.VISIBLE
                    // The timer length comes from the server timestamp in the response, not the
                    // device clock, and the difference is multiplied by 1000 to give the timer
                    // duration. Any earlier timer is finished and cancelled before it is replaced,
                    // so a repeated response does not leave two timers updating
                    // tvHh/tvMM/tvSS/tvMS.
                    activity.countDownTimer = if (activity.countDownTimer != null) {
                        activity.countDownTimer?.onFinish()
                        activity.countDownTimer?.cancel()
                        ActicitvCountDownTimer(
                            ToolUtils.dateDiff(t.timestamp.toLong(),t.data.actEndTime) * 1000L,
                            activity.findViewById(R.id.tvHh),
                            activity.findViewById(R.id.tvMM),
                            activity.findViewById(R.id.tvSS),
                            activity.findViewById(R.id.tvMS)
                        ).start() as ActicitvCountDownTimer
                    } else {
                        ActicitvCountDownTimer(
                            ToolUtils.dateDiff(t.timestamp.toLong(),t.data.actEndTime) * 1000L,
                            activity.findViewById(R.id.tvHh),
                            activity.findViewById(R.id.tvMM),
                            activity.findViewById(R.id.tvSS),
                            activity.findViewById(R.id.tvMS)
                        ).start() as ActicitvCountDownTimer
                    }
                    // The second timer uses the same duration but drives the views with suffix 1,
                    // so a second countdown display stays in step with the first.
                    activity.countDownTimer1 = if (activity.countDownTimer1 != null) {
                        activity.countDownTimer1?.onFinish()
                        activity.countDownTimer1?.cancel()
                        ActicitvCountDownTimer(
                            ToolUtils.dateDiff(t.timestamp.toLong(),t.data.actEndTime) * 1000L,
                            activity.findViewById(R.id.tvHh1),
                            activity.findViewById(R.id.tvMM1),
                            activity.findViewById(R.id.tvSS1),
                            activity.findViewById(R.id.tvMS1)
                        ).start() as ActicitvCountDownTimer
                    } else {
                        ActicitvCountDownTimer(
                            ToolUtils.dateDiff(t.timestamp.toLong(),t.data.actEndTime) * 1000L,
                            activity.findViewById(R.id.tvHh1),
                            activity.findViewById(R.id.tvMM1),
                            activity.findViewById(R.id.tvSS1),
                            activity.findViewById(R.id.tvMS1)
                        ).start() as ActicitvCountDownTimer
                    }
                    // The GIF is loaded into imageSubmit whatever visibility buyFlag gave it
                    // above.
                    GlideImageLoader().displayImageViewAsGif(
                        activity, R.drawable.gif_course_submit,
                        activity.findViewById<ImageView>(R.id.imageSubmit)
                    )

                    // signUp comes after actFlag and actPrice are set, so it runs with the
                    // activity price already in place.
                    if (isSelectToBuy)
                        activity.signUp()
                }else{
                    // An activity of any type other than 3 resets the screen to the default state.
                    // Unlike the failed-response branch below, it never calls signUp, even when
                    // isSelectToBuy is true.
                    activity.actFlag = false
                    activity.findViewById<ImageView>(R.id.imageRight).visibility = View.GONE
                    activity.findViewById<RelativeLayout>(R.id.layoutAct).visibility = View.GONE
                    activity.findViewById<ImageView>(R.id.imageSubmit).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.laytouDefultState).visibility = View.VISIBLE
                    if(  activity.findViewById<LinearLayout>(R.id.layoutActicitBottom)!=null)
                        activity.findViewById<LinearLayout>(R.id.layoutActicitBottom).visibility = View.GONE
                }
            }else{
                // A non-zero code or missing data gets the same reset as a non-3 actType. It still
                // goes on to signUp when isSelectToBuy is set.
                activity.actFlag = false
                activity.findViewById<ImageView>(R.id.imageRight).visibility = View.GONE
                activity.findViewById<RelativeLayout>(R.id.layoutAct).visibility = View.GONE
                activity.findViewById<ImageView>(R.id.imageSubmit).visibility = View.GONE
                activity.findViewById<LinearLayout>(R.id.laytouDefultState).visibility = View.VISIBLE
                if(  activity.findViewById<LinearLayout>(R.id.layoutActicitBottom)!=null)
                    activity.findViewById<LinearLayout>(R.id.layoutActicitBottom).visibility = View.GONE
                if (isSelectToBuy)
                    activity.signUp()
            }
        }
    }

    /**
     * API failures leave the views, actFlag and timers as they were, and signUp is not called.
     */
    override fun onFail(e: ApiException?) {

    }

}
