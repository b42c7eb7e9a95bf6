/*
 * Lets the user pick free gifts for an order's course from a list and submit the chosen ids to the
 * server. Two requests start together in initData: one fills the shared list and counts the gifts
 * not yet owned, the other loads how many gifts may be chosen. The order in which they answer is
 * not fixed. Taps in the adapter update each Data's isChoose flag and countNum through setTextNum,
 * which redraws the title and the submit button's colour. onClick checks the selection against
 * both counts before saveGiftList posts it.
 */
package com.bridalor.ykxtapp.activitys

import android.graphics.Paint
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.BeanGiftList
import com.bridalor.ykxtapp.entity.BeanGiftList.Data
import com.bridalor.ykxtapp.entity.RespClassDetailBean
import com.bridalor.ykxtapp.entity.RespStateBean
import com.bridalor.ykxtapp.event.MainCheckItemEvent
import com.bridalor.ykxtapp.utils.AppManager
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.android.synthetic.main.activity_order_choose_gift_acticity.*
import org.greenrobot.eventbus.EventBus

/**
 *订单 选择赠品  activity
 */
class OrderChooseGiftActicity : BaseActivity() {
    /**
     * Filled from the intent by the ARouter injector; if the extra is missing, the "" default
     * stays.
     */
    @JvmField
    var orderId: String? = "" //订单id
    @JvmField
    var skuId: String? = "" //课程id
    /**
     * Only when true does a successful save also close any open order detail and order list
     * screens.
     */
    @JvmField
    var isFinish = false //成功后是否同时关闭订单相关页面

    private var adatper: BaseRecyclerAdapter<Data>? = null
    /**
     * Counts loaded items whose have is not 1, so gifts that can still be picked; it is never
     * reset, so it assumes a single load.
     */
    private var cosNum = 0//未拥有的赠品个数
    /**
     * Set on the first successful list response, even an empty one; until then submit taps are
     * ignored.
     */
    private var giftListLoaded = false
    internal var countNum = 0//已选择个数
    /**
     * Stays 0 until getDetail answers, and while it is 0 every attempt to select a gift is refused
     * with the limit toast.
     */
    internal var giveawayOptionalNumber = 0//可选择个数
    private var stringContent = ""
    private var courseName = ""
    /**
     * The same list object is handed to the adapter, so isChoose flags set in click handlers are
     * what setTitleText and onClick read back.
     */
    private var list: ArrayList<Data>? = ArrayList()
    private var listSkuId:ArrayList<String> = ArrayList()

    override fun getContentView(): Int {
        return R.layout.activity_order_choose_gift_acticity
    }

    override fun initView() {
        setTitle("选择赠品")
        isVisibleBack(true)
        // Fills orderId, skuId and isFinish; skuId is used by both requests, so this must happen
        // before they are sent.
        ARouter.getInstance().inject(this)
        rvGift.layoutManager = LinearLayoutManager(this)
        adatper = object : BaseRecyclerAdapter<Data>(list, R.layout.item_course_choose_gift, null) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: Data?, position: Int) {
                // Views are recycled, so the owned-overlay is hidden first and shown again only
                // for owned items.
                holder?.findViewById<View>(R.id.layoutBg)?.visibility=View.GONE
                holder?.text(R.id.textName,model?.skuName)
                holder?.text(R.id.textPriceN,"￥0.00")
                var textView=holder?.findViewById<View>(R.id.textPriceP) as TextView
                // Assigning flags replaces all paint flags, which is why anti-aliasing is switched
                // back on in the next line.
                textView.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG //中划线
                textView.paint.isAntiAlias = true
                textView.text = Html.fromHtml("￥" + model?.priceView)
                GlideImageLoader().displayRoundedCornersTransformation(this@OrderChooseGiftActicity,holder?.findViewById<ImageView>(R.id.img) as ImageView,model?.image,5f,RoundedCornersTransformation.CornerType.ALL)
                // have == 1 marks a gift already owned: it gets a grey check and its taps are
                // ignored.
                if(model!=null&&model.have==1){
                    holder?.backgroundResource(R.id.imgSelete,R.drawable.icon_check_grey)
                    holder?.findViewById<View>(R.id.layoutBg)?.visibility=View.VISIBLE
                } else {
                    holder?.backgroundResource(R.id.imgSelete,if(model?.isChoose==true) R.drawable.icon_check_yellow else R.drawable.icon_check)
                }
                holder?.findViewById<View>(R.id.layoutSelete)?.setOnClickListener {
                    if(model != null&& model.have==1){
                        return@setOnClickListener
                    }
                    if(model==null){
                        throw NullPointerException()
                    }
                    // Unselecting is always allowed; selecting needs countNum below the limit.
                    // Example: limit 2 with two gifts already chosen, so a third tap only shows a
                    // toast.
                    if (model.isChoose) {
                        model.isChoose = false
                        holder?.backgroundResource(R.id.imgSelete,R.drawable.icon_check)
                        notifyListDataSetChanged()
                        setTextNum(-1)
                    } else {
                        if (countNum>=giveawayOptionalNumber) {
                            toast("超出可选数量~")
                            return@setOnClickListener
                        } else {
                            model.isChoose = true
                            holder?.backgroundResource(R.id.imgSelete,R.drawable.icon_check_yellow)
                            notifyListDataSetChanged()
                            setTextNum(1)
                        }
                    }
                }

            }

        }
        rvGift.adapter = adatper
        rvGift.isNestedScrollingEnabled = false

    }

    override fun initListener() {
        textSubmit.setOnClickListener(this)
    }

    /**
     * Both requests run at once, and each works whichever finishes first, since getDetail redraws
     * the title from whatever the list holds by then.
     */
    override fun initData() {
        getGiftList()
        getDetail()
    }

    private fun getDetail() {
        RetrofitFactory.getFactory()
            .createService()
            .getAppSkuDetail(skuId)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespClassDetailBean>(this) {
                override fun onSuccess(t: RespClassDetailBean?) {
                    if (t != null && t.code == 0 ) {
                       if(t?.data!=null){
                           // An empty number string counts as 0.
                           giveawayOptionalNumber =  if(TextUtils.isEmpty(t?.data!!.giveawayOptionalNumber)) 0 else  t?.data!!.giveawayOptionalNumber.toInt()
                           // Shows total and optional counts. Example: giveawayAllNumber "5" and
                           // giveawayOptionalNumber "2" give "5选2", and an empty value shows as
                           // "0".
                           textGiveaway.text = (if(TextUtils.isEmpty(t?.data!!.giveawayAllNumber)) "0" else  t?.data!!.giveawayAllNumber)+"选" +(if(TextUtils.isEmpty(t?.data!!.giveawayOptionalNumber)) "0" else  t?.data!!.giveawayOptionalNumber)
                           setTitleText()
                       }else{
                           // A success code with no data only shows the server message, if one
                           // exists.
                           if(t?.message!=null){
                               toast(t.message)
                           }
                       }
                    }
                }

                override fun onFail(e: ApiException?) {}
            })
    }

    private fun getGiftList() {
        RetrofitFactory.getFactory()
            .createService()
            .getGiveawayOptionalBySkuId(skuId)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BeanGiftList>(this) {
                override fun onSuccess(t: BeanGiftList?) {
                    if (t != null && t.code == 0 ) {
                        giftListLoaded = true
                        // Items are appended, not replaced, so the list holds one response's data.
                        if(t.data!=null&&!t.data.isEmpty()){
                            list?.addAll(t.data)
                            //排除 已选赠品
                            for (item in list!!) {
                                if(item.have!=1){
                                    cosNum ++
                                }
                            }
                            adatper?.refresh(list)
                            // With nothing left to choose, the button turns orange at once and a
                            // submit sends an empty selection.
                            if(cosNum==0){
                                textSubmit.setBackgroundResource(R.color.color_ff4e00)
                            }
                        }
                    }
                }

                override fun onFail(e: ApiException?) {}
            })
    }

    /**
     * num is +1 or -1 from the adapter's click handler.
     */
    internal fun setTextNum(num: Int) {
        countNum += num
        setTitleText()
        // Orange when the limit is reached or every unowned gift is chosen. Example: limit 3 and
        // cosNum 2, so two picks turn it orange; otherwise it is grey.
        if (countNum >= giveawayOptionalNumber) {
            textSubmit.setBackgroundResource(R.color.color_ff4e00)
        } else if(cosNum==countNum){
            textSubmit.setBackgroundResource(R.color.color_ff4e00)
        } else {
            textSubmit.setBackgroundResource(R.color.color_cccccc)
        }
    }

    private fun setTitleText() {
        courseName = ""
        for (item in list!!) {
            if (item.isChoose) {
                courseName += item.skuName + "、"
            }
        }
        // Example: countNum 2, limit 3 and chosen gifts A and B give "您已选择(2/3)：A、B、", with "2/3"
        // in red and the trailing separator kept.
        stringContent = "您已选择(<font color='#FF0000'>" + countNum.toString() + "/" + giveawayOptionalNumber.toString() + "</font>)：" + courseName
        textTitle.text = Html.fromHtml(stringContent)
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.textSubmit -> {
                if (!giftListLoaded) {
                    return
                }
                // With no unowned gifts, listSkuId is still empty here, so an empty string is
                // saved.
                if (cosNum == 0) {
                    saveGiftList()
                    return
                } else {
                    listSkuId.clear()
                    for (item in list!!) {
                        if (item.isChoose) {
                            listSkuId.add(item.id)
                        }
                    }
                }
                // Fewer picks than the limit pass only when all unowned gifts are picked. Example:
                // limit 3 and cosNum 2, both chosen: 2 < 3 and 2 == 2, so it saves. With cosNum 5
                // and 2 chosen, the toast is shown.
                if (listSkuId.size < giveawayOptionalNumber) {
                    if (cosNum == listSkuId.size) {
                        saveGiftList()
                    } else {
                        toast("   已选择的赠品数目不满足条件(必选" + giveawayOptionalNumber + "项)，请确认   ")
                    }
                } else {
                    saveGiftList()
                }
            }

        }
    }

    private fun saveGiftList() {
        var listSku = ""
        if(listSkuId.isEmpty()){
            listSku=""
        }else{
            // Joins ids with commas and no trailing comma, so ["a","b","c"] becomes "a,b,c".
            for (i in listSkuId.indices) {
                if (i < listSkuId.size - 1) {
                    listSku += listSkuId[i] + ","
                } else {
                    listSku += listSkuId[i]
                }
            }
        }
        RetrofitFactory.getFactory()
            .createService()
            .setGiveawayOptional(orderId, listSku)
            .compose<RespStateBean>(bindToLifecycle<RespStateBean>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespStateBean>(this) {
                override fun onSuccess(t: RespStateBean?) {
                    if (t != null && t.code == 0) {
                        toast(" 赠品选课成功，开始学习吧！")
                        // A non-zero code or a failure gives no message and leaves the screen
                        // open.
                        if (isFinish) {
                            if(AppManager.getInstance().isActivityExist(OrderDetailActivity::class.java)){
                                AppManager.getInstance().finishActivity(OrderDetailActivity::class.java)
                            }
                            if(AppManager.getInstance().isActivityExist(MyOrderListActivity::class.java)){
                                AppManager.getInstance().finishActivity(MyOrderListActivity::class.java)
                            }
                        }
                        finish()
                        // The event is posted after finish() and carries 2, for whichever
                        // subscriber handles MainCheckItemEvent.
                        EventBus.getDefault().post(MainCheckItemEvent(2))
                    }
                }

                // Failures are left to BaseObserver; nothing here resets the selection.
                override fun onFail(e: ApiException?) {

                }
            })
    }

}
