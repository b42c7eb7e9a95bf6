/*
 * Shows one scheduled lesson's booking details and lets the user book or cancel an interactive
 * seat, join or leave its waitlist, toggle a notice switch, or open a support chat. Loading is
 * chained: the user's remaining booking-chance count is fetched first and stored in
 * subscribeNumber, and the lesson detail request always follows, on success or failure, so
 * rendering can read that count. The detail response fills remainAppointNum and remainlineNum, and
 * it sets the button texts that later decide whether a click books or cancels. Each confirmed
 * booking or waitlist action goes through one shared dialog whose confirm button acts on
 * dialogType, then re-runs the whole load chain after a successful reply.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View

import androidx.core.content.ContextCompat

import cn.udesk.UdeskSDKManager
import cn.udesk.config.UdeskConfig

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.BaseBean
import com.bridalor.ykxtapp.entity.InterveiwDetailBean
import com.bridalor.ykxtapp.entity.MiniClazzNoticeBean
import com.bridalor.ykxtapp.fragments.dialog.InterViewSureAndCancelFragment
import com.bridalor.ykxtapp.fragments.dialog.OnDialogClickListener
import com.bridalor.ykxtapp.utils.DeviceIdUtil
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_interview_detail.*

class InterviewDetailActivity : BaseActivity() {

    // Kept between calls so showInteractDialog can skip opening a second dialog while one is still
    // visible.
    var cancelInteractDialog: InterViewSureAndCancelFragment? = null
    // Set just before the dialog opens and read by its confirm button: 1 books a seat, 2 cancels a
    // booking, 3 joins the waitlist, 4 leaves it.
    var dialogType: Int = 0
    // Copied from the lesson detail response; stays 0 until that response arrives, so clicks made
    // earlier see no waitlist seats.
    var remainlineNum = 0
    // Also copied from the lesson detail response and 0 until then; a value above 0 allows booking
    // and blocks joining the waitlist.
    var remainAppointNum=0
    override fun getContentView(): Int {
        return R.layout.activity_interview_detail
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        // Turns off the immersion bar's keyboard handling for this screen.
        mImmersionBar!!.keyboardEnable(false).init()
    }

    override fun initView() {
        // Fills the @Autowired fields below from the route's extras.
        ARouter.getInstance().inject(this)
        setTitle("预约详情")
        isVisibleBack(true)
    }

    // Every request on this screen sends this lesson id. It stays empty if the route carried no
    // value.
    @Autowired
    @JvmField
    var lesperiodId: String = ""

    // Sent with every booking, waitlist and notice request, and used alone to fetch the user's
    // chance count.
    @Autowired
    @JvmField
    var skuId: String = ""

    override fun initData() {
        // Only this first call is needed, because getUserInteractNumber goes on to fetch the
        // lesson detail itself.
        getUserInteractNumber()
    }

    override fun initListener() {
        onLineLl.setOnClickListener(this)
        noticeSwitch.setOnClickListener(this)
        interactionTv.setOnClickListener(this)
        alternateTv.setOnClickListener(this)
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.noticeSwitch -> {
                // The switch has already changed state when the click arrives, so its new state
                // picks the request: checked sends "1", unchecked sends "2".
                if (noticeSwitch.isChecked) {
                    lookOrCancel(lesperiodId, "1")
                } else {
                    lookOrCancel(lesperiodId, "2")
                }
            }
            R.id.interactionTv -> {
                // The displayed text stands in for the booking state. The detail response writes
                // either the book label or the cancel label, and any text other than the book
                // label is handled as a cancel.
                if (interactionTv.text == "预约互动") {
                    // Booking needs two checks, and each has its own toast: the user must have
                    // chances left (subscribeNumber) and the lesson must have seats left
                    // (remainAppointNum).
                    if (subscribeNumber > 0) {
                        if (remainAppointNum > 0){
                            dialogType = 1
                            showInteractDialog("预约互动提醒", "本次预约将消耗您1次<font color=\'#f86734\'>预约互动</font>机会数,是否确认预约？", "")
                        }else
                            toast("剩余互动席位不足~")
                    } else {
                        toast("剩余预约互动机会数不足")
                    }
                } else {
                    dialogType = 2
                    // Cancelling skips the count checks and goes straight to the confirmation
                    // dialog.
                    showInteractDialog("取消预约提醒", "取消预约后，您将失去本节课的互动席位，是否确认取消预约？", "注：取消预约将消耗您1次<font color=\'#f86734\'>取消预约</font>机会数")
                }
            }

            R.id.alternateTv -> {
                if (alternateTv.text == "申请候补") {
                    if (subscribeNumber > 0) {
                        // The waitlist is refused while seats remain, so a user with chances and
                        // free seats is told to book instead. This matches the highlight rule in
                        // the detail rendering.
                        if (remainAppointNum > 0) {
                            toast("无法申请候补！当前仍有互动席位哦~")
                        }else{
                            // A waitlist request gets as far as the dialog only when chances
                            // remain, no seats remain and waitlist places remain.
                            if (remainlineNum > 0) {

                                dialogType = 3
                                showInteractDialog(
                                    "申请候补提醒",
                                    "申请成功后您将自动进入候补队列进行排队候补。若候补成功，则视为<font color=\'#f86734\'>预约互动成功</font>，您将会自动消耗1次<font color=\'#f86734\'>预约互动</font>机会数，是否确认申请候补？",
                                    "注：候补失败不会消耗<font color=\'#f86734\'>取消预约</font>机会数"
                                )
                            }else{
                                toast("剩余候补席位不足~")

                            }
                        }

                    } else {
                        toast("剩余预约互动机会数不足")
                    }
                } else {
                    // Leaving the waitlist needs no count checks, like cancelling a booking.
                    dialogType = 4
                    showInteractDialog(
                        "取消候补提醒",
                        "取消候补后，您将退出本节课的候补队列，并失去当前候补队列排名 是否确认取消候补？",
                        ""
                    )
                }
            }
            R.id.onLineLl -> {
                // For the chat SDK, a logged-in user is identified by their account id and phone
                // number. Without a login, the device id becomes the token and no phone number is
                // sent.
                var udeskToken=""
                val info = HashMap<String, String>()
                if (App.instance.user_2!=null){
                    udeskToken=App.instance.user_2!!.id
                    info.put("cellphone", App.instance.user_2!!.phone)
                }else{
                    udeskToken=DeviceIdUtil.getDeviceId(this)
                }
                // The same token is placed in the user info map and also passed as the third
                // argument to entryChat.
                info["sdk_token"] = udeskToken
                var builder=UdeskConfig.Builder()
                builder.setDefaultUserInfo(info)
                if (App.instance.user_2!=null){
                    // The customer avatar URL is set only when a user is logged in.
                    builder.setCustomerUrl(App.instance.user_2!!.photoUrl)
                }
                UdeskSDKManager.getInstance().entryChat(applicationContext,builder.build(),udeskToken)
            }
        }
    }

    /**
     * 获取微课课表详情
     */
    private fun getMiniClazzDayLesInfoById() {
        // Runs on the io scheduler and delivers to the main thread, bound to the activity's
        // lifecycle. The success handler below writes straight into views.
        RetrofitFactory.getFactory()
            .createService().getMiniClazzDayLesInfoById(lesperiodId)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<InterveiwDetailBean>(this) {
                override fun onSuccess(t: InterveiwDetailBean?) {
                    if (t != null) {
                        if (t.code == 0 && t.data != null) {
                            // A blank lesson name clears the title, and a blank begin date leaves
                            // only the time label prefix.
                            interviewTitleTv.text = if (t.data.lesName.isNullOrBlank()) "" else t.data.lesName
                            interviewTimeTv.text = if (t.data.beginDate.isNullOrBlank()) "开课时间：" else {
                                "开课时间：" + t.data.beginDate
                            }


                            // The switch shows checked only when lookFlag is exactly "1". Any
                            // other value or null shows it unchecked.
                            noticeSwitch.isChecked = t.data.lookFlag == "1"
                            interactionNumTv.text = t.data.remainAppointNum.toString()
                            alternateNumTv.text = t.data.remainlineNum.toString()
                            // The two counts are saved so onClick can check them later without
                            // another request.
                            remainlineNum = t.data.remainlineNum
                            remainAppointNum=t.data.remainAppointNum
                            // A booked lesson shows the cancel-booking label in orange outline,
                            // and the waitlist button gets its apply label with the pale fill.
                            if (t.data.appointFlag != null && t.data.appointFlag == "1") { //已预约
                                interactionTv.text = "取消预约"
                                interactionTv.setTextColor(
                                    ContextCompat.getColor(
                                        this@InterviewDetailActivity,
                                        R.color.color_f86734
                                    )
                                )
                                interactionTv.setBackgroundResource(R.drawable.shape_ellipse_stroke_f86734_13dp)

                                alternateTv.text = "申请候补"
                                alternateTv.setTextColor(
                                    ContextCompat.getColor(this@InterviewDetailActivity, R.color.white)
                                )
                                alternateTv.setBackgroundResource(R.drawable.shape_ellipse_solid_rectangle_ffebe5_13)
                            } else if (t.data.lineFlag != null && t.data.lineFlag == "1") {  //已候补
                                alternateTv.text = "取消候补"
                                alternateTv.setTextColor(
                                    ContextCompat.getColor(
                                        this@InterviewDetailActivity,
                                        R.color.color_f86734
                                    )
                                )
                                alternateTv.setBackgroundResource(R.drawable.shape_ellipse_stroke_f86734_13dp)

                                // The book button gets the solid orange fill only when seats and
                                // chances both remain, for example remainAppointNum 2 and
                                // subscribeNumber 1. With remainAppointNum 0 it gets the pale
                                // fill.
                                if ( t.data.remainAppointNum > 0&&subscribeNumber>0){
                                    interactionTv.text = "预约互动"
                                    interactionTv.setTextColor(
                                        ContextCompat.getColor(this@InterviewDetailActivity, R.color.white)
                                    )
                                    interactionTv.setBackgroundResource(R.drawable.shape_ellipse_solid_rectangle_f86734_13)
                                }else{
                                    interactionTv.text = "预约互动"

                                    interactionTv.setTextColor(
                                        ContextCompat.getColor(this@InterviewDetailActivity, R.color.white)
                                    )
                                    interactionTv.setBackgroundResource(R.drawable.shape_ellipse_solid_rectangle_ffebe5_13)
                                }

                            } else {

                                // When neither booked nor waitlisted, the book button follows the
                                // same fill rule as in the waitlisted case.
                                if ( t.data.remainAppointNum > 0&&subscribeNumber>0 ){
                                    interactionTv.text = "预约互动"
                                    interactionTv.setTextColor(
                                        ContextCompat.getColor(this@InterviewDetailActivity, R.color.white)
                                    )
                                    interactionTv.setBackgroundResource(R.drawable.shape_ellipse_solid_rectangle_f86734_13)
                                }else{
                                    interactionTv.text = "预约互动"
                                    interactionTv.setTextColor(
                                        ContextCompat.getColor(this@InterviewDetailActivity, R.color.white)
                                    )
                                    interactionTv.setBackgroundResource(R.drawable.shape_ellipse_solid_rectangle_ffebe5_13)
                                }

                                // The waitlist button is highlighted only when waitlist places and
                                // chances remain and no seats are left. For example,
                                // remainAppointNum 0, remainlineNum 3 and subscribeNumber 1 gives
                                // solid orange, but remainAppointNum 1 gives pale.
                                if (t.data.remainlineNum > 0&&subscribeNumber>0&&t.data.remainAppointNum<=0){
                                    alternateTv.text = "申请候补"
                                    alternateTv.setTextColor(
                                        ContextCompat.getColor(this@InterviewDetailActivity,R.color.white)
                                    )
                                    alternateTv.setBackgroundResource(R.drawable.shape_ellipse_solid_rectangle_f86734_13)
                                }else{
                                    alternateTv.text = "申请候补"
                                    alternateTv.setTextColor(
                                        ContextCompat.getColor(this@InterviewDetailActivity, R.color.white)
                                    )
                                    alternateTv.setBackgroundResource(R.drawable.shape_ellipse_solid_rectangle_ffebe5_13)

                                }

                            }
                        }
                    }

                }

                // On failure the views keep whatever they showed before.
                override fun onFail(e: ApiException?) {
                }
            })
    }


    private fun lookOrCancel(lesperiodId: String, type: String
    ) {
        RetrofitFactory.getFactory()
            .createService().lookOrCancel(lesperiodId, skuId, type)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseBean>(this) {
                override fun onSuccess(t: BaseBean?) {
                    // restore the switch when the request was rejected
                    if (t == null || t.code != 0) {
                        // The switch is put back to its state before the click: a rejected "1"
                        // (switched on) unchecks it, and a rejected "2" checks it again.
                        noticeSwitch.isChecked = type != "1"
                    }
                }

                override fun onFail(e: ApiException?) {
                    // A network or API failure restores the switch the same way as a rejected
                    // reply.
                    noticeSwitch.isChecked = type != "1"
                }
            })
    }

    // Books (type "1") or cancels (type "2") this lesson's interactive seat for the current skuId.
    private fun appointOrCancel(lesperiodId: String, type: String) {
        RetrofitFactory.getFactory()
            .createService().appointOrCancel(lesperiodId, skuId, type)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseBean>(this) {
                override fun onSuccess(t: BaseBean?) {
                    if (t != null && t.code == 0) {
                        // After a successful booking change, the chance count and the lesson
                        // detail are both reloaded, which redraws the buttons and counts.
                        getUserInteractNumber()
                    }
                }

                override fun onFail(e: ApiException?) {
                }
            })
    }

    // Joins (type "1") or leaves (type "2") this lesson's waitlist, and refreshes the same way as
    // appointOrCancel on success.
    private fun lineOrCancel(lesperiodId: String, type: String) {
        RetrofitFactory.getFactory()
            .createService().lineOrCancel(lesperiodId, skuId, type)

            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseBean>(this) {
                override fun onSuccess(t: BaseBean?) {
                    if (t != null && t.code == 0) {
                        getUserInteractNumber()
                    }
                }

                override fun onFail(e: ApiException?) {
                }
            })
    }

    // Holds the user's remaining booking chances from getUserInteractNumber. It stays 0 until that
    // reply arrives or when the reply carries no data.
    var subscribeNumber = 0

    // First link of the refresh chain, called on start and after every successful booking or
    // waitlist change.
    private fun getUserInteractNumber() {
        RetrofitFactory.getFactory()
            .createService().getUserInteractNumber(skuId)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<MiniClazzNoticeBean>(this) {
                override fun onSuccess(baseBean: MiniClazzNoticeBean?) {
                    if (baseBean != null) {
                        if (baseBean.code == 0) {
                            // Null or empty data gives 0, and "3" gives 3, shown as "3次". On a
                            // nonzero code the old value and label are kept.
                            subscribeNumber =
                                if (baseBean.data.isNullOrEmpty()) 0 else baseBean.data.toInt()
                            interViewNumTv.text = "${subscribeNumber}次"
                        }

                    }
                    // The lesson detail is fetched after subscribeNumber is updated, so the button
                    // rendering reads the new count.
                    getMiniClazzDayLesInfoById()
                }

                override fun onFail(e: ApiException?) {
                    // The detail is still loaded when the count request fails, and the rendering
                    // then uses the previous subscribeNumber.
                    getMiniClazzDayLesInfoById()
                }
            })

    }

    fun showInteractDialog(title: String, content: String, tipsTv: String) {

        // A dialog already on screen blocks a new one, which keeps a second confirmation from
        // stacking.
        if (cancelInteractDialog != null && cancelInteractDialog!!.isVisible) {
            return
        }
        cancelInteractDialog = InterViewSureAndCancelFragment().newInstance(title, content, tipsTv)
        // Back presses and outside taps do not close the dialog, so only its two buttons do.
        cancelInteractDialog!!.isCancelable = false
        cancelInteractDialog!!.setDialogListener(object : OnDialogClickListener {
            override fun onLeftClickListener() {
                cancelInteractDialog!!.dismiss()
            }

            override fun onRightClickListener() {
                // An unknown dialogType does nothing and leaves the dialog open. Each known type
                // sends its request and then closes the dialog, without waiting for the reply.
                when (dialogType) {
                    1 -> {
                        appointOrCancel(lesperiodId, "1")
                        cancelInteractDialog!!.dismiss()
                    }
                    2 -> {
                        appointOrCancel(lesperiodId, "2")
                        cancelInteractDialog!!.dismiss()
                    }
                    3 -> {
                        lineOrCancel(lesperiodId, "1")
                        cancelInteractDialog!!.dismiss()
                    }
                    4 -> {
                        lineOrCancel(lesperiodId, "2")
                        cancelInteractDialog!!.dismiss()
                    }
                }
            }
        })
        cancelInteractDialog!!.show(supportFragmentManager, "cancelInteractDialog")
    }
}
