/*
 * Runs a points center screen that fetches the user's point total, check-in status, a lucky-draw
 * banner, a page of exchange goods and a task list in parallel from initData, then fills three
 * RecyclerView adapters from shared mutable lists. The check-in log response writes continuousDay,
 * continuousIntegral and isDoCard, then chains getJfscCheckRules, which rebuilds the day-card
 * strip from those fields. Task buttons route by taskType to tracking plus navigation, course
 * checks or the mock-exam entry. A scroll listener fades the header image and switches the toolbar
 * style. EventBus is registered in initView and unregistered in onDestroy, and two subscribed
 * events trigger reloads.
 */
package com.bridalor.ykxtapp.activitys

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.AppDrawRespBean
import com.bridalor.ykxtapp.entity.AppIntegralDoRespBean
import com.bridalor.ykxtapp.entity.AppIntegralExchangeRespBean
import com.bridalor.ykxtapp.entity.CheckLogRespBean
import com.bridalor.ykxtapp.entity.DoCardBean
import com.bridalor.ykxtapp.entity.IntegralDayBean
import com.bridalor.ykxtapp.entity.MockBean
import com.bridalor.ykxtapp.entity.PointRulesRespBean
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.RespMyNewClassBean
import com.bridalor.ykxtapp.entity.UserPointRespBean
import com.bridalor.ykxtapp.entity.requestbean.AppPointBean
import com.bridalor.ykxtapp.entity.requestbean.BaseRequestBean
import com.bridalor.ykxtapp.entity.requestbean.IntegralCenterBean
import com.bridalor.ykxtapp.event.IntegralDoCardEvent
import com.bridalor.ykxtapp.event.IntegralSuccessEvent
import com.bridalor.ykxtapp.event.MainCheckItemEvent
import com.bridalor.ykxtapp.event.SendPersonalStatusEvent
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.CLog
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.FitTextView
import com.bridalor.ykxtapp.views.decoration.DividerGridItemDecoration
import com.bridalor.ykxtapp.views.popwindow.ChooseBuyCourselWindow
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *    积分中心
 */
class IntegralCenterActivity :BaseActivity(){
 /**
  * Set only by getJfscCheckinLog, to true when isContinuous is "1" or "2". getJfscCheckRules reads
  * it to decide how many unfilled future cards to append.
  */
 var isDoCard = false
 /**
  * Number of filled (checked) cards at the start of the strip, parsed from the check-in log. A
  * blank value resets it to 0.
  */
 var continuousDay=0
 /**
  * Per-day scores for the first six streak days, as one value or a comma-separated list. It is
  * only overwritten when the server sends a non-blank value, so an earlier value survives later
  * reloads.
  */
 var continuousIntegral=""
  /**
   * Rebuilt from scratch in getJfscCheckRules. The card adapter also reads its size to find the
   * last position.
   */
  private var cardList= mutableListOf<IntegralDayBean>()
 private var integralList= mutableListOf<AppIntegralExchangeRespBean.Data.Record>()
 private var taskList= mutableListOf<AppIntegralDoRespBean.Record>()

 private var popWindow: ChooseBuyCourselWindow? = null
 private var cardAdapter: BaseRecyclerAdapter<IntegralDayBean>?=null
 private var integralAdapter: BaseRecyclerAdapter<AppIntegralExchangeRespBean.Data.Record>?=null
 private var taskAdapter: BaseRecyclerAdapter<AppIntegralDoRespBean.Record>?=null

 override fun getContentView(): Int {
  return R.layout.activity_integral_center
 }
 override fun initImmersionBar() {
  super.initImmersionBar()
  mImmersionBar.reset().transparentStatusBar().statusBarDarkFont(true).init()
 }

 override fun initView() {
  // Must run before any event can be delivered. It pairs with the unregister call in onDestroy.
  EventBus.getDefault().register(this)
  initToolBar()

  val manager= LinearLayoutManager(this)
  manager.orientation= LinearLayoutManager.HORIZONTAL
  findViewById<RecyclerView>(R.id.dayRv).layoutManager=manager
  // The first card shows leftView and the last shows rightView, so a single card shows both. With
  // 5 cards, position 0 gets the left edge and position 4 the right edge. The day label is
  // position+1 followed by 天.
  cardAdapter= object :BaseRecyclerAdapter<IntegralDayBean>(cardList,R.layout.item_day_integral,null){
   override fun onBindViewHolder(holder: SmartViewHolder?, model: IntegralDayBean, position: Int) {
    if (position==0){
     holder?.findViewById<View>(R.id.leftView)!!.visibility=View.VISIBLE
    }else{
     holder?.findViewById<View>(R.id.leftView)!!.visibility=View.GONE
    }

    if (position==cardList.size-1){
     holder?.findViewById<View>(R.id.rightView)!!.visibility=View.VISIBLE
    }else{
     holder?.findViewById<View>(R.id.rightView)!!.visibility=View.GONE
    }
    holder?.text(R.id.dayTv,(position+1).toString()+"天")
    holder?.text(R.id.scoreTv,model.score)
    // Filled cards (true for streak days already reached) get the highlighted background, white
    // score and done icon. All other cards get the grey style.
    if (model.isDoCard){
     holder?.findViewById<View>(R.id.cardLl)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_rectangle_ffbd01_5)
     holder?.textColorId(R.id.scoreTv,R.color.white)
     holder?.image(R.id.cardIv,R.drawable.icon_integral_do)
    }else{
     holder?.findViewById<View>(R.id.cardLl)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_rectangle_f7f7f7_5)
     holder?.textColorId(R.id.scoreTv,R.color.color_333333)
     holder?.image(R.id.cardIv,R.drawable.icon_integral_un_do)
    }

   }
  }
  findViewById<RecyclerView>(R.id.dayRv).adapter=cardAdapter
  findViewById<RecyclerView>(R.id.doIntegralRv).layoutManager=LinearLayoutManager(this)
  taskAdapter= object :BaseRecyclerAdapter<AppIntegralDoRespBean.Record>(taskList,R.layout.item_integral_do,null){
   override fun onBindViewHolder(holder: SmartViewHolder?, model: AppIntegralDoRespBean.Record, position: Int) {
    GlideImageLoader().displayCircleCrop(this@IntegralCenterActivity,model.showImg,holder?.findViewById<View>(R.id.titleIv) as ImageView)
    holder?.text(R.id.titleTv,model.taskName?:"")
    // A score containing a minus sign is shown unchanged, and any other score gets a leading plus:
    // "10" shows "+10".
    if (model.pointNum.contains("-")){
     holder?.text(R.id.scoreTv,model.pointNum?:"")

    }else{
     holder?.text(R.id.scoreTv,"+"+model.pointNum)
    }
    holder?.text(R.id.contentTv,model.taskExplain?:"")
    holder?.text(R.id.nowNumTv,model.finishNum.toString())
    holder?.text(R.id.allNumTv,model.cycleLimit.toString())
    // A task counts as done once finishNum reaches cycleLimit. For example, 3 of 3 shows 已完成 on a
    // grey button, and 2 of 3 shows 去完成 on an orange one.
    if (model.finishNum>=model.cycleLimit){
     holder?.text(R.id.todoTv,"已完成")
     holder?.findViewById<View>(R.id.todoTv)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_rectangle_dbdbdb_12)
    }else{
     holder?.text(R.id.todoTv,"去完成")
     holder?.findViewById<View>(R.id.todoTv)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_rectangle_f86734_12)
    }
    // The listener is reattached on every bind and rechecks the limit, so taps on completed tasks
    // do nothing. Each handled type first records the click with saveAppClickData. Types 1–3 check
    // purchased courses, 4 and 5 open routed screens, 6 opens the mock-exam entry, and any other
    // type does nothing, including no tracking.
    holder?.findViewById<View>(R.id.todoTv)!!.setOnClickListener {
     if (model.finishNum<model.cycleLimit){
      when(model.taskType){
       1,2,3->{
        saveAppClickData(model.id)
        getCourseList()

       }
       4->{
        saveAppClickData(model.id)
        ARouter.getInstance().build("/app/person/PersonalStudentStatusActivity").navigation()
       }
       5->{
        saveAppClickData(model.id)
        ARouter.getInstance().build("/app/home/SystemClassActivity").navigation()
       }
       6->{
        saveAppClickData(model.id)
        getMock()
       }
      }
     }
    }
   }
  }
  findViewById<RecyclerView>(R.id.doIntegralRv).adapter=taskAdapter
  // Three columns per row. The grid decoration adds transparent spacing, including after the last
  // row.
  val manager2 = GridLayoutManager(this, 3)
  manager2.orientation = LinearLayoutManager.VERTICAL
  findViewById<RecyclerView>(R.id.integralRv).layoutManager = manager2
  findViewById<RecyclerView>(R.id.integralRv).addItemDecoration(
   DividerGridItemDecoration.Builder(this)
    .setHorizontalSpan(R.dimen.common_vew_column_bot)
    .setVerticalSpan(R.dimen.common_vew_column_bot).setColorResource(R.color.transparent)
    .setShowLastLine(true).build()
  )

  integralAdapter= object :BaseRecyclerAdapter<AppIntegralExchangeRespBean.Data.Record>(integralList,R.layout.item_integral_exchange_center,null){
   override fun onBindViewHolder(holder: SmartViewHolder?, model: AppIntegralExchangeRespBean.Data.Record, position: Int) {
    GlideImageLoader().displayRoundedCornersTransformation(this@IntegralCenterActivity,holder?.findViewById<View>(R.id.titleIv) as ImageView,model.goodsImg,5f,
     RoundedCornersTransformation.CornerType.ALL)
    holder?.text(R.id.titleTv,model.goodsName?:"")
    holder?.text(R.id.scoreTv,model.pointNum?:"")
    // numView is shown when stockNum is blank or not above zero. A value of "0" shows it and "3"
    // hides it.
    if (!model.stockNum.isNullOrBlank() && model.stockNum.toInt()>0){
     holder?.findViewById<View>(R.id.numView)!!.visibility=View.GONE
    }else{
     holder?.findViewById<View>(R.id.numView)!!.visibility=View.VISIBLE
    }

    // Opens the goods detail screen and passes the record's id under the key "id".
    holder?.findViewById<View>(R.id.itemLl)!!.setOnClickListener {
     ARouter.getInstance().build("/app/integral/IntegralPointsDetailActivity")
      .withString("id",model.id)
      .navigation()
    }
   }
  }
  findViewById<RecyclerView>(R.id.integralRv).adapter=integralAdapter
 }

 override fun initListener() {
  // Every listener registered here goes to onClick below, which dispatches on the view id.
  findViewById<TextView>(R.id.centerDetailedTv).setOnClickListener(this)
  findViewById<ImageView>(R.id.activityIv).setOnClickListener(this)
  findViewById<LinearLayout>(R.id.moreLl).setOnClickListener(this)
  findViewById<TextView>(R.id.ruleTv).setOnClickListener(this)
  findViewById<TextView>(R.id.doCardTv).setOnClickListener(this)
  findViewById<ImageView>(R.id.backIv).setOnClickListener(this)
  // Shared by the layout and scroll listeners below. It stays 0 until the first global layout pass
  // fills it in.
  var mHeight =0
  findViewById<RelativeLayout>(R.id.main_content).viewTreeObserver.addOnGlobalLayoutListener(object :ViewTreeObserver.OnGlobalLayoutListener{
   override fun onGlobalLayout() {
    // Removes itself first, so the threshold is computed once from the first completed layout.
    findViewById<RelativeLayout>(R.id.main_content).viewTreeObserver.removeOnGlobalLayoutListener(this)
    // The fade distance is the header image height minus 175dp in pixels. For example, a 700px
    // image at density 2 gives 700 − 350 = 350.
    mHeight = findViewById<ImageView>(R.id.centerBgIv).height-ToolUtils.dip2px(this@IntegralCenterActivity,175F);

   }
  })
  findViewById<NestedScrollView>(R.id.nestedScrollview).setOnScrollChangeListener(object :NestedScrollView.OnScrollChangeListener{
   override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
    // There are three bands. At 10px or less the transparent header is restored, below mHeight the
    // image fades, and beyond that the toolbar turns solid white. Because the first test already
    // takes 0–10, the fade only applies from 11 up to mHeight−1, and it never applies when mHeight
    // is 10 or less.
    if (scrollY<=10){
     findViewById<ImageView>(R.id.centerBgIv).alpha=1f
     findViewById<TextView>(R.id.toolBarTitleTv).setTextColor(ContextCompat.getColor(this@IntegralCenterActivity,R.color.white))
     findViewById<TextView>(R.id.centerDetailedTv).setTextColor(ContextCompat.getColor(this@IntegralCenterActivity,R.color.white))
     findViewById<RelativeLayout>(R.id.titleRv).setBackgroundResource(R.color.transparent)
     findViewById<TextView>(R.id.centerDetailedTv).setBackgroundResource(R.drawable.icon_integral_right_bg)
     findViewById<ImageView>(R.id.backIv).setImageResource(R.drawable.icon_back_white)
     mImmersionBar.reset().transparentStatusBar().statusBarDarkFont(true).init()
    }else if(scrollY>0 && scrollY<mHeight){
     // Linear fade. With mHeight 350 and scrollY 175, scale is 0.5 and the alpha is 0.5, and at
     // scrollY 340 the alpha is about 0.03.
     val scale =scrollY.toFloat() / mHeight
     // fade the header background out while scrolling towards mHeight
     val   alpha = 1f * (1 - scale)
     findViewById<ImageView>(R.id.centerBgIv).alpha=alpha
    }else{
     findViewById<ImageView>(R.id.centerBgIv).alpha=0f
     findViewById<TextView>(R.id.toolBarTitleTv).setTextColor(ContextCompat.getColor(this@IntegralCenterActivity,R.color.color_1A1A1A))
     findViewById<TextView>(R.id.centerDetailedTv).setTextColor(ContextCompat.getColor(this@IntegralCenterActivity,R.color.color_666666))
     findViewById<RelativeLayout>(R.id.titleRv).setBackgroundResource(R.color.white)
     findViewById<TextView>(R.id.centerDetailedTv).background=null
     findViewById<ImageView>(R.id.backIv).setImageResource(R.drawable.icon_back_grey)
     // A white status bar keeps dark icons readable over the now-opaque toolbar.
     mImmersionBar.reset().statusBarColor(R.color.white).statusBarDarkFont(true).init()
    }
   }
  })

 }

 /**
  * The five requests run independently, and their responses may arrive in any order. The
  * check-rules request is not started here because it depends on fields set by the check-in log
  * response.
  */
 override fun initData() {
  getAppUserPointInfo()
  getJfscCheckinLog()
  getAppDrawActivity()
  getAppPointGoodsPageList()
  getAppPointTaskList()
 }

 override fun onClick(v: View) {
  // Drops taps that ButtonUtils treats as a fast double click, so one tap cannot start two
  // navigations or two check-ins.
  if (ButtonUtils.isFastDoubleClick()){
   return
  }
  when(v.id){
   R.id.backIv->finish()
   R.id.centerDetailedTv->ARouter.getInstance()
    .build("/app/integral/IntegralDetailActivity").navigation()

   R.id.moreLl->ARouter.getInstance()
    .build("/app/integral/IntegralExChangeActivity").navigation()

   R.id.ruleTv->ARouter.getInstance()
    .build("/app/integral/IntegralRuleActivity").navigation()

   R.id.activityIv->ARouter.getInstance()
    .build("/app/integral/IntegralLuckDrawActivity").navigation()

   R.id.doCardTv-> {
    // The decision reads the button's current text, which getJfscCheckinLog sets. Before that
    // response arrives, the text is whatever the layout provides.
    if (findViewById<TextView>(R.id.doCardTv).text=="立即签到"){
     sendDoCard()
    }else{
     toast("今日已签到")
    }
   }

  }

 }

 private fun initToolBar() {

 }


 /**
  * Scales the input color's alpha by fraction but always returns RGB 0,128,0. An alpha of 255 with
  * fraction 0.5 gives (127, 0, 128, 0).
  */
 fun changeAlpha(color: Int, fraction: Float): Int {
  val alpha = (Color.alpha(color) * fraction).toInt()
  return Color.argb(alpha, 0, 128, 0)
 }
 //获取积分信息
 private fun getAppUserPointInfo(){
  var requestData = BaseRequestBean("")
  RetrofitFactory.getFactory()
   .createService()
   .getAppUserPointInfo(RetrofitFactory.getBody(requestData))
   .compose(bindToLifecycle())
   .subscribeOn(Schedulers.io())
   .observeOn(AndroidSchedulers.mainThread())
   .subscribe(object : BaseObserver<UserPointRespBean>(this) {
    override fun onSuccess(t: UserPointRespBean?) {
     if (t != null && t.code == 0) {
      if (t.data!=null){
       // The animation starts from the number currently displayed, or 0 when blank. A reload after
       // a check-in therefore counts up from the old total, for example from 120 to 150 over 1.5
       // seconds.
       val startNum: Int =if (findViewById<FitTextView>(R.id.scoreTv).text.isNullOrBlank()){
        0
       }else{
        findViewById<FitTextView>(R.id.scoreTv).text.toString().toInt()
       }
       val animator = ValueAnimator.ofInt(startNum, t.data.pointNum)
       animator.duration = 1500
       animator.interpolator = LinearInterpolator()
       animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
         findViewById<FitTextView>(R.id.scoreTv).text = animation.animatedValue.toString()
        }
       })
       animator.start()
      }else{
       // A successful response without data shows 0. A failed request or non-zero code leaves the
       // old value.
       findViewById<FitTextView>(R.id.scoreTv).text="0"
      }
     }
    }
    override fun onFail(e: ApiException?) {

    }
   })
 }



 //获取当前是否签到
 private fun getJfscCheckinLog(){
  RetrofitFactory.getFactory().createService().getJfscCheckinLog().compose(bindToLifecycle())
   .subscribeOn(Schedulers.io())
   .observeOn(AndroidSchedulers.mainThread())
   .subscribe(object : BaseObserver<CheckLogRespBean>(this) {
    override fun onSuccess(t: CheckLogRespBean?) {
     if (t != null && t.code==0 && t.data!=null){
      // cumulativeDay goes to daysTv, and continuousDay goes to dayTv and to the field that sizes
      // the filled part of the strip.
      if (t.data.cumulativeDay.isNullOrBlank()){
       findViewById<TextView>(R.id.daysTv).text = "0"
      }else{
       findViewById<TextView>(R.id.daysTv).text=t.data.cumulativeDay
      }
      if (t.data.continuousDay.isNullOrBlank()){
       continuousDay=0
       findViewById<TextView>(R.id.dayTv).text = "0"
      }else{
       continuousDay=t.data.continuousDay.toInt()
       findViewById<TextView>(R.id.dayTv).text=t.data.continuousDay
      }

      if (!t.data.continuousIntegral.isNullOrBlank()){
       continuousIntegral=t.data.continuousIntegral
      }

      // A blank isContinuous enables check-in but leaves isDoCard unchanged from any earlier
      // response.
      if (t.data.isContinuous.isNullOrBlank()){
       findViewById<TextView>(R.id.doCardTv).text="立即签到"
       findViewById<TextView>(R.id.doCardTv).setBackgroundResource(R.drawable.shape_ellipse_solid_f86734_23dp)
      }else{

       // Only "1" or "2" count as checked in today. Any other non-blank value re-enables the
       // button and clears isDoCard.
       if (t.data.isContinuous=="1" || t.data.isContinuous=="2"){

        isDoCard=true
        findViewById<TextView>(R.id.doCardTv).text="今日已签到"
        findViewById<TextView>(R.id.doCardTv).setBackgroundResource(R.drawable.shape_ellipse_solid_4df86734_23dp)
       }else{
        isDoCard=false
        findViewById<TextView>(R.id.doCardTv).text="立即签到"
        findViewById<TextView>(R.id.doCardTv).setBackgroundResource(R.drawable.shape_ellipse_solid_f86734_23dp)
       }
      }

      // Called only after a successful log response, so the card strip is built from the fields
      // just written above.
      getJfscCheckRules()
     }
    }

    override fun onFail(e: ApiException?) {

    }
   })
 }
 /**
  * Builds cardList as filled streak cards followed by unfilled cards for the remaining days,
  * taking scores from numDay, numWeek and continuousIntegral.
  */
 private fun getJfscCheckRules() {
  RetrofitFactory.getFactory().createService().getJfscCheckRules().compose(bindToLifecycle())
   .subscribeOn(Schedulers.io())
   .observeOn(AndroidSchedulers.mainThread())
   .subscribe(object : BaseObserver<PointRulesRespBean>(this) {
    override fun onSuccess(t: PointRulesRespBean?) {
     if (t != null) {
      if (t.code == 0) {
       if (t.data!=null){

        cardList.clear()
        // Indices 0–5 use per-day scores and index 6 onward uses numWeek. With continuousDay 8 and
        // continuousIntegral "5,10,15", the scores are 5, 10, 15, numDay, numDay, numDay, numWeek,
        // numWeek. A single value without commas is used for all of the first six days.
        if (continuousDay!=0){
         for (i in 0  until continuousDay) {
          if (i<=5){
           if (continuousIntegral.isNullOrBlank()){
            val bean=IntegralDayBean(t.data.numDay,true)
            cardList.add(bean)
           }else {
            if (continuousIntegral.contains(",")){
             val  list=continuousIntegral.split(",")
             if (i<list.size){
              val bean=IntegralDayBean(list[i],true)
              cardList.add(bean)
             }else{
              val bean=IntegralDayBean(t.data.numDay,true)
              cardList.add(bean)
             }
            }else{
             val bean=IntegralDayBean(continuousIntegral,true)
             cardList.add(bean)
            }
           }
          }else{
           val bean=IntegralDayBean(t.data.numWeek,true)
           cardList.add(bean)
          }
         }
        }
        // When today is already checked, one fewer unfilled card is added than the size of the
        // list from getMonthRemainingDays. An unfilled card at streak position continuousDay+i
        // below 6 scores numDay, otherwise numWeek. With continuousDay 4 and a 10-entry list, 9
        // cards are added: two at numDay, then seven at numWeek.
        if(isDoCard){
            var dayCount = ToolUtils.getMonthRemainingDays(ToolUtils.getYmd(App.instance.startTime)).size-1
            if (dayCount>0){
             for (i in 0  until dayCount) {
              if (continuousDay+i<6){
               val bean=IntegralDayBean(t.data.numDay,false)
               cardList.add(bean)
              }else{
               val bean=IntegralDayBean(t.data.numWeek,false)
               cardList.add(bean)
              }
             }
            }
        }else{
         val listSize = ToolUtils.getMonthRemainingDays(ToolUtils.getYmd(App.instance.startTime)).size
         for (i in 0  until listSize) {
          if (continuousDay+i<6){
           val bean=IntegralDayBean(t.data.numDay,false)
           cardList.add(bean)
          }else{
           val bean=IntegralDayBean(t.data.numWeek,false)
           cardList.add(bean)
          }

         }
        }
        cardAdapter!!.refresh(cardList)

       }
      }else{
       // A non-zero code leaves the existing strip untouched and only shows the server message.
       if (!t.message.isNullOrBlank()){
        toast(t.message)
       }

      }
     }
    }


    override fun onFail(e: ApiException?) {


    }
   })
 }
 //获取抽奖圈信息
 private fun getAppDrawActivity(){
  var requestData = BaseRequestBean("")
  RetrofitFactory.getFactory()
   .createService()
   .getAppDrawActivity(RetrofitFactory.getBody(requestData)).compose(bindToLifecycle())
   .subscribeOn(Schedulers.io())
   .observeOn(AndroidSchedulers.mainThread())
   .subscribe(object : BaseObserver<AppDrawRespBean>(this) {
    override fun onSuccess(t: AppDrawRespBean?) {
     if (t?.data!=null){
      // The banner is shown only for a non-blank image. Otherwise activityIv keeps the visibility
      // from the layout.
      if (!t.data.actBannerImg.isNullOrBlank()){
       CLog.e("AA","抽奖活动存在")
       findViewById<ImageView>(R.id.activityIv).visibility=View.VISIBLE
       GlideImageLoader()
        .displayRoundedCornersTransformation(this@IntegralCenterActivity,findViewById<ImageView>(R.id.activityIv),t.data.actBannerImg,8f,
         RoundedCornersTransformation.CornerType.ALL)
      }
     }
    }

    override fun onFail(e: ApiException?) {
    }

   })
 }

 //获取积分商城列表
 private fun getAppPointGoodsPageList(){
  // Requests goods with the arguments 1 and 6, and the grid renders whatever records come back.
  var requestData = AppPointBean(1,6)
  RetrofitFactory.getFactory()
   .createService()
   .getAppPointGoodsPageList(RetrofitFactory.getBody(requestData)).compose(bindToLifecycle())
   .subscribeOn(Schedulers.io())
   .observeOn(AndroidSchedulers.mainThread())
   .subscribe(object : BaseObserver<AppIntegralExchangeRespBean>(this) {
    override fun onSuccess(t: AppIntegralExchangeRespBean?) {
     if(t!=null && t.code==0 && t.data!=null){
      // The goods section is revealed only when records exist. An empty response leaves both the
      // list and the section as they were.
      if (!t.data.records.isNullOrEmpty()){
       findViewById<RelativeLayout>(R.id.integralRl).visibility=View.VISIBLE
       integralList.clear()
       integralList.addAll(t.data.records)
       integralAdapter!!.refresh(integralList)
      }
     }
    }
    override fun onFail(e: ApiException?) {

    }

   })

 }

 //获取积分任务列表
 private fun getAppPointTaskList(){
  var requestData = BaseRequestBean("")
  RetrofitFactory.getFactory()
   .createService()
   .getAppPointTaskList(RetrofitFactory.getBody(requestData)).compose(bindToLifecycle())
   .subscribeOn(Schedulers.io())
   .observeOn(AndroidSchedulers.mainThread())
   .subscribe(object : BaseObserver<AppIntegralDoRespBean>(this) {
    override fun onSuccess(t: AppIntegralDoRespBean?) {
     if (t!=null && t.code==0){
      // An empty task list keeps the previous tasks. This method also reruns on
      // SendPersonalStatusEvent.
      if (!t.data.isNullOrEmpty()){
       taskList.clear()
       taskList.addAll(t.data)
       taskAdapter!!.refresh(taskList)
      }
     }
    }

    override fun onFail(e: ApiException?) {

    }

   })

 }


 //签到
 fun sendDoCard(){
  // On success it reloads the check-in log, which in turn rebuilds the card strip, and the point
  // total, which animates from the old number. It then posts IntegralDoCardEvent for other
  // subscribers.
  RetrofitFactory.getFactory().createService().addCheckin().compose(bindToLifecycle())
   .subscribeOn(Schedulers.io())
   .observeOn(AndroidSchedulers.mainThread())
   .subscribe(object : BaseObserver<DoCardBean>(this) {
    override fun onSuccess(t: DoCardBean?) {
     if (t!=null && t.code==0){
      getJfscCheckinLog()
      getAppUserPointInfo()
      EventBus.getDefault().post(IntegralDoCardEvent())
     }else{
      if(t!=null && !t.message.isNullOrBlank()){
       toast(t.message)
      }
     }
    }
    override fun onFail(e: ApiException?) {

    }

   })
 }


 /**
  * Requests with the arguments "1" and "10". No records, including a non-zero code, opens the
  * purchase popup. Any record posts MainCheckItemEvent(2) and closes this screen.
  */
 fun getCourseList() {

  // Local to this call, so results from separate taps never mix.
  val list= mutableListOf<RespMyNewClassBean.DataBean.RecordsBean>( )

  RetrofitFactory.getFactory()
   .createService()
   .mySkuVoAllLimitList("1","10")
   .compose(this.bindToLifecycle<RespMyNewClassBean>())
   .subscribeOn(Schedulers.io())
   .observeOn(AndroidSchedulers.mainThread())
   .subscribe(object : BaseObserver<RespMyNewClassBean>(this){
    override fun onSuccess(t: RespMyNewClassBean?) {
     if(t!=null){
      if (t.code==0 && t.data!=null){
       if (t.data.getRecords()!=null ){
        list.addAll(t.data.records)
       }

      }
      if (list.isEmpty()){
       showBuyClassPop()
      }else{
       EventBus.getDefault().post(MainCheckItemEvent(2))
       finish()
      }

     }
    }

    override fun onFail(e: ApiException?) {
    }

   })
 }


 //模拟考试入口
 fun getMock() {
  RetrofitFactory.getFactory()
   .createService()
   .getUserMockEntry()
   .compose<MockBean>(this.bindToLifecycle<MockBean>())
   .subscribeOn(Schedulers.io())
   .observeOn(AndroidSchedulers.mainThread())
   .subscribe(object : BaseObserver<MockBean>(this@IntegralCenterActivity) {
    override fun onSuccess(t: MockBean?) {
     // Entry needs code 0 and a non-blank image. A blank mockId opens the list screen with an
     // empty mockId, otherwise the sign-up screen receives the id. Codes 63006 and 63007 show the
     // purchase popup or a wait message, and other codes do nothing.
     if (t!=null&&t.code == 0 && t.data != null && t.data.getImage() != null && !t.data.image.isBlank()) {
      if (t.data.getMockId().isNullOrBlank()) {
       ARouter.getInstance().build("/app/exam/mock/MockExamListActivity").withString("mockId","").navigation()
      } else {
       ARouter.getInstance().build("/app/exam/mock/MockExamSignActivity").withString("mockId", t.data.getMockId()).navigation()
      }
     }else if(t!=null &&t.code == 63006){
      showBuyClassPop()
     }else if(t!=null &&t.code == 63007){
      toast("请等待模考活动开启")

     }
    }
    override fun onFail(e: ApiException?) {

    }

   })
 }
 //跳转埋点
 fun saveAppClickData(id: String) {
  // Only records the task click, and the response is ignored. Binding until DESTROY, rather than
  // the default lifecycle binding, keeps the request alive when the navigation started by the same
  // tap pauses this activity.
  RetrofitFactory.getFactory()
   .createService()
   .saveAppClickData(RetrofitFactory.getBody(IntegralCenterBean(id)))
   .compose(
    this.bindUntilEvent<RespBaseInfo>(
     ActivityEvent.DESTROY
    )
   )
   .subscribeOn(Schedulers.io())
   .observeOn(AndroidSchedulers.mainThread())
   .subscribe(object : BaseObserver<RespBaseInfo>(this) {
    override fun onSuccess(t: RespBaseInfo?) {

    }
    override fun onFail(e: ApiException?) {
    }
   })
 }

 /**
  * Builds a new popup on each call and replaces the stored reference. The left button dismisses
  * it, and the right button opens the class screen and then dismisses it.
  */
 fun showBuyClassPop() {
  popWindow = ChooseBuyCourselWindow(this,"您还没有已购买班级","取消",
   ContextCompat.getColor(this, R.color.color_666666),"去购课",
   ContextCompat.getColor(this, R.color.color_FF4E00),false,
   View.OnClickListener { v ->
    when (v!!.id) {
     R.id.leftTv -> {
      popWindow?.dismiss()
     }
     R.id.rightTv -> {

      ARouter.getInstance().build("/app/home/SystemClassActivity")
       .navigation()
      popWindow?.dismiss()
     }
    }
   })
  if (popWindow != null) {
   // The popup is centred over main_content.
   popWindow!!.showAtLocation(
    findViewById<RelativeLayout>(R.id.main_content),
    Gravity.CENTER,
    0,
    0
   )
  }
 }
 /**
  * Reloads the task list so finish counts reflect the status change.
  */
 @Subscribe(threadMode = ThreadMode.MAIN)
 fun onSendPersonalStatusEvent(event: SendPersonalStatusEvent){
  getAppPointTaskList()
 }

 /**
  * Reloads the point total, which animates from the displayed value.
  */
 @Subscribe(threadMode = ThreadMode.MAIN)
 fun onIntegralSuccessEvent(event: IntegralSuccessEvent){
  getAppUserPointInfo()
 }



 override fun onDestroy() {
  super.onDestroy()
  // Unregisters after super.onDestroy, ending the event delivery started in initView.
  EventBus.getDefault().unregister(this)
 }
}
