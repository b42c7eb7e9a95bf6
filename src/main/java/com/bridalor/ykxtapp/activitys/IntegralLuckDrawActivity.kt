/*
 * Runs a points-based lucky draw on a 3x3 grid: a highlight steps around the grid, and the draw
 * result decides where it stops. Loading fills the grid with prizes, a list of recent winners and
 * the user's point balance. Tapping the centre cell calls drawApp, which maps the returned prize
 * to a step number and starts the main-thread handler. The handler moves the highlight one step
 * per message and then slows down. If the prize is physical, LuckFragment is shown. The address
 * the user picks later comes back through onActivityResult and is saved against the latest
 * drawRecordId.
 */
package com.bridalor.ykxtapp.activitys

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.AppDrawPrizeRespBean
import com.bridalor.ykxtapp.entity.AppDrawRespBean
import com.bridalor.ykxtapp.entity.AppDrawUserBean
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.UserAddressBean
import com.bridalor.ykxtapp.entity.UserPointRespBean
import com.bridalor.ykxtapp.entity.requestbean.AppIntegralAddressBean
import com.bridalor.ykxtapp.entity.requestbean.BaseRequestBean
import com.bridalor.ykxtapp.entity.requestbean.DrawAppBean
import com.bridalor.ykxtapp.event.IntentToAddressEvent
import com.bridalor.ykxtapp.fragments.dialog.LuckFragment
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.decoration.DividerGridItemDecoration

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import kotlinx.android.synthetic.main.activity_integral_luck_draw.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IntegralLuckDrawActivity : BaseActivity(), View.OnClickListener {
    /**
     * Grid adapter bound to list. It is created in initView, and several methods dereference it
     * with !!, so they assume initView has already run.
     */
    private var adapter: BaseRecyclerAdapter<AppDrawRespBean.Data.Prize>? = null

    /**
     * Lock against starting a second draw: the centre-cell click checks it, drawApp and the
     * handler set it, and the handler clears it at the end of a spin.
     */
    var isStart = false
    /**
     * Step number (0..8, a posMap key, not a list index) where the spin must stop. It keeps its
     * last value when a draw's prizeId matches no grid item.
     */
    private var luckNum = 0
    /**
     * Full laps completed in the fast phase; the handler increments it each time the highlight
     * wraps from step 8 to 0.
     */
    private var runNum = 0
    var isFirst = true
    /**
     * Step currently highlighted; -1 means no spin is running, so the first step lands on 0.
     */
    private var positionNum = -1
    /**
     * Set only when onPause removed a pending step, so onResume knows to restart the spin from the
     * saved state.
     */
    private var spinPaused = false
    /**
     * Delay in milliseconds used in the slowing and final phases. The fast phase uses a fixed 120
     * ms delay instead.
     */
    var speed = 120L//定义间隔时间
    var actId = ""
    /**
     * Record returned by the last successful draw. It is cleared at the start of each draw and
     * later sent with the chosen delivery address.
     */
    var drawRecordId = ""

    //九宫格处理
    var posMap = mapOf(Pair(0, 0), Pair(1, 1), Pair(2, 2), Pair(3, 5), Pair(4, 8),
            Pair(5, 7), Pair(6, 6), Pair(7, 3), Pair(8, 4))

    /**
     * Nine grid cells in row-major order (index 4 is the centre button). posMap turns a spin step
     * into an index here: steps 0..7 go clockwise around the outer ring, and step 8 lands on the
     * centre.
     */
    var list = mutableListOf<AppDrawRespBean.Data.Prize>()

    override fun getContentView(): Int {
        return R.layout.activity_integral_luck_draw
    }

    override fun initView() {
        setTitle("幸运大抽奖")
        isVisibleBack(true)
        EventBus.getDefault().register(this)
        val layoutManager = GridLayoutManager(this, 3)
        layoutManager.orientation = GridLayoutManager.VERTICAL
        luckRv.layoutManager = layoutManager
        luckRv.addItemDecoration(DividerGridItemDecoration.Builder(this)
                .setHorizontalSpan(R.dimen.common_vew_column_bot)
                .setVerticalSpan(R.dimen.common_vew_column_bot)
                .setColorResource(R.color.transparent)
                .setShowLastLine(true)
                .build())
        // Each bind loads the prize image with rounded corners, sets the cell background and
        // attaches a click listener to the cell's mask.
        adapter = object : BaseRecyclerAdapter<AppDrawRespBean.Data.Prize>(list, R.layout.item_draw_luck, null) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: AppDrawRespBean.Data.Prize?, position: Int) {
                GlideImageLoader().displayRoundedCornersTransformation(this@IntegralLuckDrawActivity, holder!!.findViewById<ImageView>(R.id.itemLuck), model!!.prizeImg, 10f, RoundedCornersTransformation.CornerType.ALL)
                // isHide clears the background image; the centre cell (position 4) never gets one.
                // setSelect sets isHide only on the cell under the highlight, so during a spin
                // that cell is the one drawn without a background.
                if (!model.isHide && position != 4) {
                    holder.image(R.id.itemBg, R.drawable.icon_draw_luck_bg)
                } else {
                    holder.findViewById<ImageView>(R.id.itemBg).setImageDrawable(null)
                }
                holder.findViewById<View>(R.id.itemMask).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        // Only the centre cell starts a draw, and only while no draw or spin is in
                        // progress.
                        if (position == 4 && !isStart) {
                            // On the first tap only, every cell is set back to no background
                            // before the draw begins.
                            if (isFirst) {
                                for (e in list) {
                                    e.isHide = true
                                }
                                notifyDataSetChanged()
                                isFirst = false
                            }

                            // The lock is set before the request goes out, so repeated taps during
                            // the network call are ignored.
                            isStart = true
                            drawApp()

                        }
                    }
                })
            }
        }
        luckRv.adapter = adapter
    }

    override fun initListener() {
        recordIv.setOnClickListener(this)
    }

    override fun initData() {
        // The three requests are independent and can finish in any order; only the prize grid
        // feeds later draws (through actId and list).
        getAppDrawActivity()

        getAppDrawUserList()

        getAppUserPointInfo()
    }

    override fun onClick(p0: View) {
        // Rapid repeated taps are dropped before the click is dispatched.
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }
        when (p0.id) {
            R.id.recordIv -> {//我的奖品
                ARouter.getInstance().build("/app/integral/IntegralMinePrizeActivity").navigation()
            }
        }
    }

    /**
     * A端奖品查询
     */
    private fun getAppDrawActivity() {
        RetrofitFactory.getFactory()
                .createService()
                .getAppDrawActivity(RetrofitFactory.getBody(BaseRequestBean("")))
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<AppDrawRespBean>(this) {
                    override fun onSuccess(t: AppDrawRespBean?) {
                        t?.data?.let {
                            if (!it.actRule.isNullOrBlank()) {
                                ruleTv.text = t.data?.actRule
                            }
                            // actId stays empty when the response has no id, and drawApp then
                            // sends that empty value.
                            if (!it.id.isNullOrBlank()) {
                                actId = t.data!!.id
                            }
                            if (!t.data?.prizeList.isNullOrEmpty()) {
                                // Needs at least 8 server prizes, otherwise subList throws. The
                                // pieces are taken out of order so the server prizes run clockwise
                                // around the grid. posMap relies on the button item being index 4,
                                // so a blank drawBtnImg still gets a placeholder item there.
                                list.addAll(t.data!!.prizeList.subList(0, 3))
                                list.addAll(t.data!!.prizeList.subList(7, 8))
                                if (!it.drawBtnImg.isNullOrBlank()) {
                                    val prize = AppDrawRespBean.Data.Prize("", "", 1, 1, it.drawBtnImg, 1, 1, "", "", "", "")
                                    list.add(prize)
                                } else {
                                    list.add(AppDrawRespBean.Data.Prize("", "", 1, 1, "", 1, 1, "", "", "", ""))
                                }
                                list.addAll(t.data!!.prizeList.subList(3, 4))
                                list.addAll(t.data!!.prizeList.subList(6, 7))
                                list.addAll(t.data!!.prizeList.subList(5, 6))
                                list.addAll(t.data!!.prizeList.subList(4, 5))
                                // After loading, no cell shows a background until the first
                                // setSelect call.
                                for (e in list) {
                                    e.isHide = true
                                }
                                adapter!!.refresh(list)
                            }
                        }


                    }

                    override fun onFail(e: ApiException?) {
                    }

                })
    }

    /**
     * 获取近期抽中奖品的用户
     */
    private fun getAppDrawUserList() {
        RetrofitFactory.getFactory()
                .createService()
                .getAppDrawUserList(RetrofitFactory.getBody(BaseRequestBean("")))
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<AppDrawUserBean>(this) {
                    override fun onSuccess(t: AppDrawUserBean?) {
                        t?.apply {
                            if (this.code == 0) {
                                if (this.data != null) {
                                    if (!this.data.isNullOrEmpty()) {
                                        // Each winner becomes one TextView appended to the
                                        // flipper. Views are only added, so calling this again
                                        // would stack duplicates.
                                        for (user in this.data!!) {
                                            val view = View.inflate(this@IntegralLuckDrawActivity, R.layout.item_draw_luck_textview, null) as TextView
                                            view.text = "恭喜${user.phone}刚刚抽中了${user.prizeInfo}"
                                            viewFlipper.addView(view)
                                        }
                                    }
                                }
                            } else {
                                if (!this.message.isNullOrBlank()) {
                                    toast(t.message)
                                }
                            }
                        }
                    }

                    override fun onFail(e: ApiException?) {
                    }

                })
    }

    /**
     * 抽奖
     */
    fun drawApp() {
        drawRecordId = ""
        // doFinally runs after the observer has handled the result. If onSuccess queued the first
        // spin step, that pending message keeps isStart true. On an error, a non-zero code or a
        // blank prizeId, nothing is queued, so isStart goes back to false and the centre cell
        // works again.
        RetrofitFactory.getFactory()
                .createService()
                .drawApp(RetrofitFactory.getBody(DrawAppBean(actId)))
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { if (!handler.hasMessages(1)) isStart = false }
                .subscribe(object : BaseObserver<AppDrawPrizeRespBean>(this) {
                    override fun onSuccess(t: AppDrawPrizeRespBean?) {
                        t?.apply {
                            if (this.code == 0) {
                                if (this.data != null) {
                                    if (!this.data.drawRecordId.isNullOrBlank()) {
                                        drawRecordId = t.data.drawRecordId
                                    }

                                    // The balance is refreshed as soon as the draw succeeds, so it
                                    // can change before the spin finishes.
                                    getAppUserPointInfo()

                                    if (!this.data.prizeId.isNullOrBlank()) {
                                        // Finds the list index holding the won prize, then
                                        // reverses posMap to get its step. Example: the server's
                                        // fourth prize (prizeList[3]) sits at list index 5, and
                                        // posMap maps step 3 to 5, so luckNum becomes 3. If ids
                                        // repeat, the last match wins.
                                        for (i in 0 until list.size) {
                                            if (this.data.prizeId == list[i].id) {
                                                for (a in posMap) {
                                                    if (a.value == i) {
                                                        luckNum = a.key
                                                    }
                                                }

                                            }
                                        }

                                        // Queues the first step immediately; every later step is
                                        // queued by handleMessage itself.
                                        isStart = true
                                        handler.sendEmptyMessage(1)
                                    }
                                }
                            } else {
                                if (!this.message.isNullOrBlank()) {
                                    toast(t.message)
                                }
                            }
                        }
                    }

                    override fun onFail(e: ApiException?) {
                    }

                })
    }

    /**
     * 获取用户积分
     */
    private fun getAppUserPointInfo() {
        RetrofitFactory.getFactory()
                .createService()
                .getAppUserPointInfo(RetrofitFactory.getBody(BaseRequestBean("")))
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<UserPointRespBean>(this) {
                    override fun onSuccess(p0: UserPointRespBean?) {
                        p0?.apply {
                            if (this.code == 0) {
                                if (this.data != null) {
                                    scoreTv.text = this.data.pointNum.toString()
                                } else {
                                    scoreTv.text = "0"
                                }
                            }
                        }
                    }

                    override fun onFail(e: ApiException?) {
                    }

                })
    }

    /**
     * 奖品添加收货地址
     */
    private fun saveAppMyDrawRecordAdress(bean: AppIntegralAddressBean) {
        RetrofitFactory.getFactory()
                .createService()
                .saveAppMyDrawRecordAdress(RetrofitFactory.getBody(bean))
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespBaseInfo>(this) {
                    override fun onSuccess(p0: RespBaseInfo?) {
                        p0?.apply {
                            if (this.code == 0) {
                                toast("地址填写成功")
                            } else {
                                if (!this.message.isNullOrBlank()) {
                                    toast(p0.message)
                                }
                            }
                        }
                    }

                    override fun onFail(e: ApiException?) {
                    }

                })
    }


    /**
     * Plain Handler created on the main thread, so every step runs there. Message 1 is the only
     * message type, and hasMessages(1) is how drawApp, onPause and onResume tell whether a spin is
     * running.
     */
    @SuppressLint("HandlerLeak")
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg!!.what) {
                1 -> {
                    // Fast phase, 120 ms per step, until three wraps have happened. Starting from
                    // -1 this takes 28 steps: steps 0..8 three times (27), plus the wrap to 0 that
                    // sets runNum to 3.
                    if (runNum < 3) {
                        if (positionNum < 8) {
                            positionNum++
                            setSelect(positionNum)
                        } else {
                            runNum++
                            positionNum = 0
                            setSelect(positionNum)
                        }
                        this.sendEmptyMessageDelayed(1, 120L)
                    } else {
                        // Slowing phase: the delay grows by 20 ms before each step. Starting from
                        // 120 this gives 12 steps (delays 140 to 360 ms), which leaves speed at
                        // 360.
                        if (speed < 350) {
                            speed += 20//减速
                            if (positionNum < 8) {
                                positionNum++
                                setSelect(positionNum)
                            } else {
                                positionNum = 0
                                setSelect(positionNum)
                            }
                            this.sendEmptyMessageDelayed(1, speed)
                        } else {
                            // Final phase: keep stepping at 360 ms until the target step is
                            // highlighted. If the slowing phase already stopped on luckNum, the
                            // spin ends on the next message without moving.
                            if (positionNum != luckNum) {
                                if (positionNum < 8) {
                                    positionNum++
                                    setSelect(positionNum)
                                } else {
                                    positionNum = 0
                                    setSelect(positionNum)
                                }
                                this.sendEmptyMessageDelayed(1, speed)
                            } else {
                                // Looks up the prize through the same posMap that setSelect uses,
                                // so the dialog shows the cell that is highlighted.
                                if (list[posMap[luckNum]!!].prizeExistFlag == 1) {//是否是实物
                                    val fragment = LuckFragment().newInstance(list[posMap[luckNum]!!])
                                    fragment.show(supportFragmentManager, "LuckFragment")
                                }

                                // No further message is queued and the counters return to their
                                // starting values, so the next tap begins a fresh three-lap spin.
                                isStart = false
                                positionNum = -1
                                runNum = 0
                                speed = 120
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * position is a step, not a list index. Every cell's flag is cleared, then only the mapped
     * cell is set, and all nine cells are rebound.
     */
    fun setSelect(position: Int) {
        for (e in list) {
            e.isHide = false
        }

        list[posMap[position]!!].isHide = true

        adapter!!.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 101, which the address event uses, together with result code 102 is
        // handled; any other result is ignored.
        if (requestCode == 101 && resultCode == 102) {
            if (data != null) {
                if (data.hasExtra("address")) {
                    // Missing name, phone or address fields are sent as empty strings; the record
                    // id is whatever the latest draw returned, possibly empty.
                    val addressBean = data.getParcelableExtra<Parcelable>("address") as UserAddressBean?
                    saveAppMyDrawRecordAdress(
                            AppIntegralAddressBean(
                                    drawRecordId,
                                    addressBean!!.id,
                                    addressBean.name ?: "",
                                    addressBean.phone ?: "",
                                    addressBean.provinceName ?: "",
                                    addressBean.cityName ?: "",
                                    addressBean.areaName ?: "",
                                    addressBean.addressMsg ?: ""
                            )
                    )
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIntentToAddressEvent(event: IntentToAddressEvent) {
        // EventBus delivers this on the main thread. The request code 101 is what onActivityResult
        // matches.
        startActivityForResult(Intent(this, ChooseOrderAddressActivity::class.java).putExtra("selectAddress", true), 101)
    }

    override fun onPause() {
        // Removing the pending step freezes positionNum, runNum and speed, and isStart stays true,
        // so no new draw can start while paused.
        if (handler.hasMessages(1)) {
            handler.removeMessages(1)
            spinPaused = true
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Resumes the spin at once from the frozen state instead of restarting it.
        if (spinPaused) {
            spinPaused = false
            handler.sendEmptyMessage(1)
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Unregisters from EventBus and drops any pending spin step so no message fires after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

}
