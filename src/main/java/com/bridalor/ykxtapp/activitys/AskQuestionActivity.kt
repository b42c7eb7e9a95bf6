/*
 * Shows a single question-and-answer thread and lets the user reply, attach photos, end the
 * thread, rate it or change the answering user, all through Retrofit calls observed on the main
 * thread. initView registers for EventBus events and binds qaList to the RecyclerView. initData
 * then picks its requests from askIntentType: the remaining-count query, the message list and the
 * thread detail. getAskDetail is the central refresh: each success resets the bottom bar and tips,
 * chooses what to show from the thread state, and starts or stops the one-second countdown held in
 * allTime. Text replies go out through getSystemTime. Photos go from the picker to
 * onActivityResult, then to ossTokenGet and on to uploadPhoto's single-thread executor; EventBus
 * and the Handler are released in onDestroy.
 */
package com.bridalor.ykxtapp.activitys

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.Glide.GlideEngine
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.entity.AskDetailBean
import com.bridalor.ykxtapp.entity.AskMessageBean
import com.bridalor.ykxtapp.entity.AskUserBean
import com.bridalor.ykxtapp.entity.RefreshState
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.event.AskCommentEvent
import com.bridalor.ykxtapp.event.AskRefreshHallListEvent
import com.bridalor.ykxtapp.event.AskRefreshNumEvent
import com.bridalor.ykxtapp.event.AskRefreshQuestionListEvent
import com.bridalor.ykxtapp.fragments.dialog.AskEvaluateFragment
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.MPermissionUtils
import com.bridalor.ykxtapp.utils.SetList
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.GlideSimpleLoader
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog
import com.bridalor.ykxtapp.views.popwindow.ChooseNormalWindow
import com.bridalor.ykxtapp.views.popwindow.ChoosePhotoPopWindow
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import com.github.ielse.imagewatcher.ImageWatcherHelper
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.style.PictureCropParameterStyle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlinx.android.synthetic.main.activity_gather_question.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 问答详情
 */
@Route(path = "/app/gather/AskQuestionActivity")
class AskQuestionActivity : BaseActivity(){
    @JvmField
    @Autowired
    var askIntentType = 0
    /**
     * Holds the synthetic evaluation row that getAskDetail appends for state 4. It is reset to
     * null at the start of every detail request.
     */
    private var commentBean: AskMessageBean.Data.RecordBean?=null
    /**
     * Remaining answer time in milliseconds. It is set from the 48-hour window minus the time
     * elapsed since answerTime, and each timer message lowers it by 1000.
     */
    var allTime = 0L
    private  var choosePhotoPopWindow: ChoosePhotoPopWindow? = null
    var customeDialog: CustomWaitDialog? = null
    /**
     * Thread id injected by ARouter. When it is blank, no message list is fetched, and a sent
     * message uses type "1" instead of "2" or "3".
     */
    @JvmField
    @Autowired
    var mAskId = ""
    /**
     * Page number for getAskMegList. Only pull-to-refresh raises it; a REFRESH state would request
     * page "1" instead.
     */
    var mPage = 1
    private var popWindow: ChooseNormalWindow? = null//结束或取消的弹窗
    var isShowDate = "2"

    var lastShowDate = ""//阶段性显示日期

    var answerUserId = ""//老师分配的id
    var isFirst = true
    private var qaAdapter: BaseRecyclerAdapter<AskMessageBean.Data.RecordBean>? = null
    /**
     * Backing list for qaAdapter. Both the message-list observer and the state-4 branch of
     * getAskDetail add to it.
     */
    var qaList = SetList<AskMessageBean.Data.RecordBean>()
    private var iwHelper: ImageWatcherHelper? = null
    /**
     * Runs UploadPhotoTask jobs one at a time, in the order they are submitted, off the main
     * thread.
     */
    private val mSingleThreadService: ExecutorService = Executors.newSingleThreadExecutor()
    private var runnable: Runnable? = null
    /**
     * Counts down allTime once per message 1 and rewrites topTipsTv with the formatted remainder.
     * For example, with allTime at 5000 the messages bring it to 4000, 3000, 2000, 1000. When it
     * reaches zero or below, getAskDetail is requested instead, and its success handler removes
     * the pending messages and callbacks.
     */
    private var handler: Handler? = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    allTime-=1000
                    if (allTime>0){
                        // Intent types 0 and 1 get the "teacher arranged" prefix. Every other type
                        // gets the plain remaining-time text.
                        if(askIntentType==0||askIntentType==1){
                            topTipsTv.text = "已安排老师回复，本次问答剩余时长${ToolUtils.stringForTimes(allTime)}"
                        }else {
                            topTipsTv.text = "本次问答剩余时长${ToolUtils.stringForTimes(allTime)}"
                        }
                    }else{
                        getAskDetail()
                    }
                }
            }
        }
    }
    override fun getContentView(): Int {
        return R.layout.activity_gather_question
    }

    /**
     * EventBus registration here is paired with the unregister in onDestroy. ARouter injection
     * must run before initData reads askIntentType and mAskId.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        ARouter.getInstance().inject(this)
        customeDialog= CustomWaitDialog(this)
        iwHelper = ImageWatcherHelper.with(this, GlideSimpleLoader())
        qaAdapter = AskQuestionAdapter(this, qaList, R.layout.item_gather_detail_qa, null)
        qaDetailRv.layoutManager = LinearLayoutManager(this)
        qaDetailRv.adapter = qaAdapter
    }
    override fun initListener() {
        ll_back.setOnClickListener(this)
        teacherAnswerLl.setOnClickListener(this)
        ll_right.setOnClickListener(this)
        sendIv.setOnClickListener(this)
        endAskTv.setOnClickListener(this)
        commentTv.setOnClickListener(this)
        addImageIv.setOnClickListener(this)

        // Load-more is off, so onLoadMore stays empty. Only the pull-down gesture fetches more
        // messages.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pulling down moves to the next page and passes LOADMORE, so the request uses
                // mPage rather than "1".
                mPage = mPage + 1
                getAskMegList(RefreshState.LOADMORE)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }

        })
        //软键盘弹出时滚动到最后一条
        allLl.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            // Detects the soft keyboard by comparing the visible frame bottom with two thirds of
            // the root view height. For example, with a root height of 1920 the threshold is 1280.
            // A visible bottom of 1100 counts as keyboard shown and scrolls to the last message,
            // while 1920 does nothing.
            override fun onGlobalLayout() {
                val r = Rect()
                val SCREEN_HEIGHT = allLl.rootView.height

                window.decorView.getWindowVisibleDisplayFrame(r)
                //比较Activity根布局与当前布局的大小
                val heightDiff = SCREEN_HEIGHT * 2 / 3 > r.bottom
                if (heightDiff) {
                    // Guards against scrolling to position -1 when the list is empty.
                    if(qaList.isNotEmpty()){
                        qaDetailRv.scrollToPosition(qaList.size - 1)
                    }
                }
            }
        })
    }

    override fun initData() {
        // Only types 0 and 1 query the remaining question count shown in numTv.
        if(askIntentType==0||askIntentType==1){
            getAskUser()
        }
        // Type 0 loads no messages or detail here, even with an id. Types 1 to 3 all load the
        // first message page and then the detail; types 2 and 3 also retitle the screen and hide
        // the purchase and count views.
        if(mAskId.isNotBlank()){
           if(askIntentType==1){
               getAskMegList(RefreshState.LOADMORE)
               getAskDetail()
           }else if (askIntentType == 2){
               tv_title.text="学生问题"
               ll_right.visibility = View.GONE
               answerNumLl.visibility = View.GONE
               getAskMegList(RefreshState.LOADMORE)
               getAskDetail()
           }else if (askIntentType==3){
               tv_title.text="问答记录"
               ll_right.visibility = View.GONE
               answerNumLl.visibility = View.GONE
               getAskMegList(RefreshState.LOADMORE)
               getAskDetail()
           }
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.ll_right->{
                ToolUtils.HideKeyboard(sendIv)
                // Hiding the keyboard runs before the double-click check, so it happens even for
                // rapid repeat taps.
                if (ButtonUtils.isFastDoubleClick()) {
                    return
                }
                ARouter.getInstance().build("/app/gather/AskBuyActivity").navigation()
            }
            R.id.ll_back ->{
                ToolUtils.HideKeyboard(sendIv)
                finish()
            }
            R.id.sendIv ->{
                if (ButtonUtils.isFastDoubleClick()) {
                    return
                }

                // A blank or whitespace-only input is rejected before any network request is made.
                if(questionEt.text.toString().isBlank()){
                    ToastUtil.showShort(this,"消息不能为空")
                    return
                }
                val content = questionEt.text.toString()
                val specs = ""
                // Chooses the message type sent with the reply. With no thread id it is "1". With
                // an id it is "3" for intent types 0 and 1, and "2" for the others.
                val type  = if(mAskId.isBlank()){
                          "1"
                      }else{
                          if(askIntentType==0||askIntentType==1){
                              "3"
                          }else{
                              "2"
                          }

                }
                // The send begins by fetching the server time; GetSystemTimeObserver receives the
                // content, msgType "1", type, id and the empty specs. The input is cleared right
                // after the request is issued, without waiting for its result.
                getSystemTime(content, "1", type, mAskId, specs)
                questionEt.setText("")
            }
            R.id.commentTv ->{//评价

                if (ButtonUtils.isFastDoubleClick()) {
                    return
                }
                // The evaluation dialog gets the current thread id. When it posts AskCommentEvent,
                // onAskCommentEvent re-fetches the detail.
                val fragment=AskEvaluateFragment().newInstance(mAskId)//条目id
                fragment.show(supportFragmentManager,"AskEvaluateFragment")
            }
            R.id.endAskTv ->{//结束

                if (ButtonUtils.isFastDoubleClick()) {
                    return
                }
                ToolUtils.HideKeyboard(sendIv)
               // The branch depends on the button label that getAskDetail set. "结束提问" asks for
               // confirmation; any other label opens a fresh instance with askIntentType 0 and no
               // id, then closes this one.
               if(endAskTv.text=="结束提问"){
                   showSureOrCancelPop()
               }else{
                   ARouter.getInstance().build("/app/gather/AskQuestionActivity").withInt("askIntentType", 0).navigation()
                   finish()
               }

            }
            R.id.addImageIv ->{
                if (ButtonUtils.isFastDoubleClick()) {
                    return
                }
                ToolUtils.HideKeyboard(sendIv)
                // The three permissions are requested under request code 13. The result comes back
                // through onRequestPermissionsResult, which forwards it to this listener.
                MPermissionUtils.requestPermissionsResult(this, 13, arrayOf(Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE), object :
                    MPermissionUtils.OnPermissionListener {
                    override fun onPermissionGranted() {
                        showPhotoDialog()
                    }
                    override fun onPermissionDenied() {
                        MPermissionUtils.showTipsDialog(this@AskQuestionActivity,"开启相机、获取手机信息、读写手机存储")
                    }
                })
            }
        // This view is only made visible by getAskDetail in state 1 for intent types 2 and 3 when
        // no answerUserId is set.
        R.id.teacherAnswerLl ->{//重新分配老师
            if (ButtonUtils.isFastDoubleClick()) {
                return
            }

            updateAnswerUser()
        }
        }
    }

    fun getAskDetail(){
        // Cleared before the request, so a stale evaluation row reference never survives a
        // refresh.
        commentBean=null
        RetrofitFactory.getFactory().createService().getAskDetail(mAskId)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<AskDetailBean>(this) {
                override fun onSuccess(bean: AskDetailBean?) {
                    if (bean != null && bean.code == 0 && bean.data!=null) {
                        // Removes any running countdown so repeated detail loads never stack
                        // timers. A timer is started again below only when the new state needs
                        // one.
                        if (handler != null && runnable != null) {
                            handler?.removeMessages(1)
                            handler?.removeCallbacks(runnable)
                        }
                        // Everything state-dependent is hidden first. Each state branch then turns
                        // on just its own views.
                        commentTv.visibility = View.GONE
                        endAskTv.visibility = View.GONE
                        topTipsTv.text=""
                        topTipsTv.visibility = View.GONE
                        bottomLl.visibility = View.GONE
                        teacherAnswerLl.visibility = View.GONE
                        answerUserId = bean.data.answerUserId?:""
                        when(bean.data.state){
                          // In state 1 the asker gets the end button and the input bar, plus a
                          // waiting notice if no answerer is assigned. Other intent types get
                          // either the reassign action or, once an answerer exists, the input bar
                          // and the countdown.
                          1->{
                              if(askIntentType==0 || askIntentType == 1){
                                  endAskTv.text="结束提问"
                                  endAskTv.visibility = View.VISIBLE
                                  endAskTv.isEnabled = true
                                  bottomLl.visibility = View.VISIBLE
                                  if (bean.data.answerUserId.isNullOrBlank()){
                                      topTipsTv.text="已通知老师尽快回复"
                                      topTipsTv.visibility = View.VISIBLE
                                  }
                              }else{
                                  if (answerUserId.isBlank()){
                                      teacherAnswerLl.visibility = View.VISIBLE
                                      bottomLl.visibility = View.GONE
                                  }else{
                                      endAskTv.text="结束提问"
                                      endAskTv.visibility = View.VISIBLE
                                      endAskTv.isEnabled = true
                                      bottomLl.visibility = View.VISIBLE
                                      //问答时长48小时
                                      allTime=172800000-ToolUtils.dateShelfForMillisecond(bean.data.answerTime,App.instance.time)
                                      // When the window has already passed, no timer starts and
                                      // only the static tip text is shown.
                                      if (allTime>0){
                                          initTimer()
                                      }
                                      topTipsTv.text="本次问答剩余时长"
                                      topTipsTv.visibility = View.VISIBLE
                                  }
                              }
                          }
                          // State 2 shows the end button, the input bar and the countdown for
                          // every intent type. Only the tip prefix differs by type.
                          2->{
                              endAskTv.text="结束提问"
                              endAskTv.visibility = View.VISIBLE
                              endAskTv.isEnabled = true
                              bottomLl.visibility = View.VISIBLE
                              //问答时长48小时
                              allTime=172800000-ToolUtils.dateShelfForMillisecond(bean.data.answerTime,App.instance.time)
                              if (allTime>0){
                                  initTimer()
                              }
                              if(askIntentType==0 || askIntentType == 1){
                                  topTipsTv.text="已安排老师回复，本次问答剩余时长"
                                  topTipsTv.visibility = View.VISIBLE
                              }else{
                                  topTipsTv.text="本次问答剩余时长"
                                  topTipsTv.visibility = View.VISIBLE
                              }

                          }
                          // State 3 closes input for everyone; only types 0 and 1 get the evaluate
                          // and ask-again buttons. endType 1 and 2 show the same ended text, 3
                          // shows the timeout text, and any other endType leaves the tip hidden.
                          3->{
                              if(askIntentType==0||askIntentType==1) {
                                  commentTv.visibility = View.VISIBLE
                                  endAskTv.text = "再次提问"
                                  endAskTv.visibility = View.VISIBLE
                                  endAskTv.isEnabled = true
                              }
                              bottomLl.visibility = View.GONE
                              when(bean.data.endType){
                                  1->{
                                      topTipsTv.text="本次问答已结束"
                                      topTipsTv.visibility = View.VISIBLE
                                  }
                                  2->{
                                      topTipsTv.text="本次问答已结束"
                                      topTipsTv.visibility = View.VISIBLE
                                  }
                                  3->{
                                      //超时关闭
                                      topTipsTv.text="提问时间已过，本次问答已结束"
                                      topTipsTv.visibility = View.VISIBLE
                                  }
                              }
                          }
                          // State 4 appends a row flagged isShowComment, built from evaluate,
                          // satisfaction and isSolve, to the end of qaList. It then scrolls to
                          // that row; no evaluate button is shown here.
                          4->{
                              if(askIntentType==0||askIntentType==1){
                                  endAskTv.text = "再次提问"
                                  endAskTv.visibility = View.VISIBLE
                                  endAskTv.isEnabled = true
                              }
                              bottomLl.visibility = View.GONE
                              commentBean= AskMessageBean.Data.RecordBean()
                              // A null evaluate from the server becomes an empty string on the
                              // row.
                              commentBean!!.evaluate=bean.data.evaluate?:""
                              commentBean!!.satisfaction=bean.data.satisfaction
                              commentBean!!.isSolve=bean.data.isSolve
                              commentBean!!.isShowComment=true
                              qaList.add(commentBean!!)
                              qaAdapter!!.refresh(qaList)
                              qaDetailRv!!.scrollToPosition(qaList.size - 1)
                              when(bean.data.endType){
                                  1->{
                                      topTipsTv.text="本次问答已结束"
                                      topTipsTv.visibility = View.VISIBLE
                                  }
                                  2->{
                                      topTipsTv.text="本次问答已结束"
                                      topTipsTv.visibility = View.VISIBLE
                                  }
                                  3->{
                                      //超时关闭
                                      topTipsTv.text="提问时间已过，本次问答已结束"
                                      topTipsTv.visibility = View.VISIBLE
                                  }
                              }
                          }
                        }
                    }
                }

                // Failures leave the views as they were before the request, since the reset runs
                // only on success.
                override fun onFail(e: ApiException) {
                }
            })
    }

    fun getAskUser(){
        val service=RetrofitFactory.getFactory().createService()
        service.getAskUser().compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<AskUserBean>(this) {
                override fun onSuccess(bean: AskUserBean?) {
                    if (bean != null && bean.code == 0 && bean.data!=null) {
                        // Shows the remaining count followed by "次". onAskRefreshNumEvent updates
                        // the same text later.
                        numTv.text="${bean.data.timesSurplus}次"
                    }
                }


                override fun onFail(e: ApiException) {
                }
            })
    }

    /**
     * Sends a message. The result, together with every input argument, goes to AddAskMegObserver.
     */
    fun addAskMeg(content: String, isShowDate: String, msgType: String, type: String, askId: String, specs: String){
        RetrofitFactory.getFactory().createService().addAskMeg(content,isShowDate,msgType,type,askId,specs)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AddAskMegObserver(this,isShowDate,content,msgType,specs,type,this))
    }
    /**
     * First step of sending text or an image. The fetched time and the message arguments go to
     * GetSystemTimeObserver.
     */
    fun getSystemTime(content: String, msgType: String, type: String, askId: String, specs: String){
        val service=RetrofitFactory.getFactory().createService()
        service.getSystemTime().compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(GetSystemTimeObserver(this,content,msgType,type,askId,specs,this))
    }
    /**
     * Without a thread id the refresh spinner is stopped and no request is made. Otherwise page
     * size "100" is requested, with page "1" for REFRESH and mPage for any other state.
     */
    private fun getAskMegList(refreshState: RefreshState){
        if(mAskId.isBlank()){
            refreshLayout.finishRefresh()
            return
        }
        RetrofitFactory.getFactory().createService()
            .getAskMegList("100",if (refreshState== RefreshState.REFRESH) "1" else mPage.toString(),mAskId,"","","","")
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(GetAskMegListObserver(this,refreshState,this))
    }
    private fun endAskMeg(){
        // Disabled while the request is in flight and re-enabled on success, on a server error and
        // on failure alike.
        endAskTv.isEnabled = false
        val service=RetrofitFactory.getFactory().createService()
         // Sends "1" for intent types 0 and 1 and "2" for the rest, with "3" in the sixth
         // position. On success it posts AskRefreshQuestionListEvent and reloads the detail, which
         // rebuilds the buttons.
         service.updateAskMeg(if(askIntentType==0||askIntentType==1)"1" else "2","",mAskId,"","","3","")
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo>(this) {
                override fun onSuccess(result: RespBaseInfo?) {
                    if (result != null && result.code == 0) {
                        EventBus.getDefault().post(AskRefreshQuestionListEvent())
                        getAskDetail()

                    } else {
                        if (result != null) {
                            // A blank server message shows no toast.
                            if (result.message.isNullOrBlank()) {
                            } else {
                                toast(result.message)
                            }
                        }
                    }
                    endAskTv.isEnabled = true
                }

                override fun onFail(e: ApiException) {
                    endAskTv.isEnabled = true
                }
            })
    }
    /**
     * On success, posts AskRefreshHallListEvent and reloads the detail. A non-zero code toasts the
     * server message only when it is not blank; failures are ignored.
     */
    private fun updateAnswerUser(){
        RetrofitFactory.getFactory().createService().updateAnswerUser(mAskId)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :BaseObserver<RespBaseInfo>(this){
                override fun onSuccess(result: RespBaseInfo?) {
                    if (result != null && result.code == 0) {
                        EventBus.getDefault().post(AskRefreshHallListEvent())
                        getAskDetail()
                    } else {
                        if (result != null) {
                            if (result.message.isNullOrBlank()) {
                            } else {
                                toast(result.message)
                            }
                        }
                    }
                }

                override fun onFail(e: ApiException) {
                }

            })
    }
    //获取oss临牌
    private fun ossTokenGet(filePath: String, specs: String) {
        RetrofitFactory.getFactory().createService()
            .ossTokenGet("0")
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(OssTokenGetObserver(this, filePath, specs,this))
    }

    //图片上传
    fun uploadPhoto(filePath: String, AccessKeyId: String, AccessKeySecret: String, SecurityToken: String, bucketName: String, specs: String) {
        mSingleThreadService.execute(
                UploadPhotoTask(
                        this,
                        AccessKeyId,
                        AccessKeySecret,
                        SecurityToken,
                        bucketName,
                        filePath,
                        specs
                )
        )
    }


    /** 是否结束问答的弹框  */
    private fun showSureOrCancelPop(){
        popWindow = ChooseNormalWindow(this, if (answerUserId.isBlank())"老师尚未回答问题，\n是否要结束问答?" else "还没有到问答结束时间，\n是否要结束问答?", "取消", ContextCompat.getColor(this,R.color.color_060606), "确认", ContextCompat.getColor(this,R.color.color_fe805c), false, View.OnClickListener {
            // Dispatches on the clicked view's raw id to one of the two buttons.
            when (it!!.id) {
                2131297257 -> {//取消
                    popWindow?.dismiss()
                }
                2131297792 -> {//确认
                    endAskMeg()
                    popWindow?.dismiss()
                }
            }
        })
         popWindow?.showAtLocation(allLl, Gravity.CENTER, 0, 0)
    }
    /** 拍照  */
    private fun showPhotoDialog(){
        choosePhotoPopWindow=ChoosePhotoPopWindow(this, View.OnClickListener { v ->
            when (v.id) {
                R.id.btn_takephoto -> {
                    choosePhotoPopWindow?.dismiss()
                    PictureSelector.create(this)
                        .openCamera(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)
                        .isCamera(true)
                        .isGif(true)
                        .setPictureCropStyle(PictureCropParameterStyle(ContextCompat.getColor(this, R.color.color_393a3e), ContextCompat.getColor(this, R.color.color_393a3e), ContextCompat.getColor(this, R.color.color_393a3e), ContextCompat.getColor(this, R.color.white), true))//裁剪主题按钮颜色
                        .isPreviewImage(true)
                        .isSingleDirectReturn(true)
                        .imageEngine( GlideEngine.createGlideEngine())
                        .withAspectRatio(1, 1)
                        .freeStyleCropEnabled(false)
                        .showCropFrame(false)
                        .rotateEnabled(true)
                        .isEnableCrop(false)
                        .isDragFrame(true)
                        .isCompress(true)
                        .minimumCompressSize(300)//大于300kb压缩
                        .scaleEnabled(true)
                        .renameCompressFile("IMG_" + UUID.randomUUID().toString().replace("-", "") + System.currentTimeMillis() + ".png")
                        .forResult(PictureConfig.CHOOSE_REQUEST)
                }
                R.id.btn_pickphoto -> {
                    choosePhotoPopWindow?.dismiss()
                    PictureSelector.create(this)
                        .openGallery( PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)
                        .isCamera(true)
                        .isGif(true)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .withAspectRatio(1, 1)
                        .freeStyleCropEnabled(false)
                        .isPreviewImage(true)
                        .isSingleDirectReturn(true)
                        .showCropFrame(false)
                        .rotateEnabled(true)
                        .isEnableCrop(false)
                        .isDragFrame(true)
                        .isCompress(true)
                        .minimumCompressSize(300)//大于300kb压缩
                        .scaleEnabled(true)
                        .renameCompressFile("IMG_" + UUID.randomUUID().toString().replace("-", "") + System.currentTimeMillis() + ".png")
                        .forResult(PictureConfig.CHOOSE_REQUEST)
                }
            }
        })
        // Shifted up by the navigation bar height so the popup is not covered by it.
        choosePhotoPopWindow?.showAtLocation(allLl, Gravity.CENTER, 0, -ToolUtils.getNavigationBarHeightIfRoom(this))
    }

    /**
     * Only RESULT_OK results are handled, and only the first selected item is used. The wait
     * dialog opens before the token request begins.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                    PictureConfig.CHOOSE_REQUEST->{//图片
                        val selectList = PictureSelector.obtainMultipleResult(data)
                        customeDialog?.show()
                        // When the picker reports a zero width or height, the compressed file is
                        // decoded with Glide to read its real size. Otherwise the reported size is
                        // used, for example 1080 and 1920 give specs "1080*1920".
                        if (selectList[0].width==0|| selectList[0].height==0) {
                            val builder = Glide.with(this).asBitmap()
                            builder.load(selectList[0].compressPath).into(object : CustomTarget<Bitmap?>() {
                                override fun onLoadCleared(placeholder: Drawable?) {}
                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                                    ossTokenGet(selectList[0].compressPath, "${resource.width}*${resource.height}")
                                }
                            })
                        } else {
                            val contentPath = selectList[0].compressPath
                            val specs = "${selectList[0].width}*${selectList[0].height}"
                            ossTokenGet(contentPath, specs)
                        }
                    }
                    // Handled exactly like CHOOSE_REQUEST.
                    909->{//图片
                        val selectList = PictureSelector.obtainMultipleResult(data)
                        customeDialog?.show()
                        if (selectList[0].width==0|| selectList[0].height==0) {
                            val builder = Glide.with(this).asBitmap()
                            builder.load(selectList[0].compressPath).into(object : CustomTarget<Bitmap?>() {
                                override fun onLoadCleared(placeholder: Drawable?) {}
                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                                    ossTokenGet(selectList[0].compressPath, "${resource.width}*${resource.height}")
                                }
                            })
                        } else {
                            val contentPath = selectList[0].compressPath
                            val specs = "${selectList[0].width}*${selectList[0].height}"
                            ossTokenGet(contentPath, specs)
                        }
                    }
            }
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding is required for the listener registered in the addImageIv branch to receive
        // its grant or denial.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Sends one message immediately, so the display updates at once, then posts a runnable that
     * sends another message and reposts itself every 1000 ms. getAskDetail and onDestroy stop it
     * by removing message 1 and this runnable.
     */
    private fun initTimer() {

        runnable = object : Runnable {
            override fun run() {
                handler?.sendEmptyMessage(1)
                handler?.postDelayed(this, 1000)
            }
        }
        handler?.sendEmptyMessage(1)
        handler?.postDelayed(runnable, 1000)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAskRefreshNumEvent(event: AskRefreshNumEvent) {
        numTv.text="${event.num}次"
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAskCommentEvent(event: AskCommentEvent){
        getAskDetail()
    }

    /**
     * Stops the countdown so no messages reach the destroyed views, and ends the EventBus
     * registration made in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (handler != null) {
            handler?.removeMessages(1)
            handler?.removeCallbacks(runnable)
        }
        EventBus.getDefault().unregister(this)
    }
}
