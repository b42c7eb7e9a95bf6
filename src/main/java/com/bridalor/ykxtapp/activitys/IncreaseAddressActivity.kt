/*
 * Lets the user create or edit a delivery address, choosing province, city and district from a
 * three-level picker fed by a region list bundled in the app's assets. initData reads the launch
 * extras, and getAddress fills the form from an address being edited. getAddress then parses the
 * region list on a single background thread and records the picker positions that match that
 * address's codes. Every click first waits on that load, so the picker and the submit see a filled
 * provinceList and final positions. The submit checks the form, then sends the region codes and
 * labels at those positions to the server as a new address, an edit, or a new address linked to an
 * order.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.AddressBean
import com.bridalor.ykxtapp.entity.AddressInfo
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.UserAddressBean
import com.bridalor.ykxtapp.event.IncreaseAddressEvent
import com.bridalor.ykxtapp.utils.PhoneUtil
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

import kotlinx.android.synthetic.main.activity_increase_address.*

import org.greenrobot.eventbus.EventBus

class IncreaseAddressActivity : BaseActivity() {

    /**
     * Stays empty until the background load in getAddress replaces it; onClick waits for that
     * load before any lookup by picker position.
     */
    var provinceList: List<AddressBean> = ArrayList()
    /**
     * Built anew each time the picker opens; its own change listener refills it while the user
     * scrolls.
     */
    lateinit var pvOptions:OptionsPickerView<AddressBean>
    /**
     * These three indexes pick the province, city and district codes that are sent to the server.
     * They stay 0, the first entry, unless the edited address matches or a pick is confirmed.
     */
    private var provincePosition=0
    private var cityPosition=0
    private var districtPosition=0
    /**
     * True when the launching intent carries a selectAddress extra, whatever its value; a plain
     * add then hands the saved address back to the caller.
     */
    internal var selectAddress=false
    /**
     * Non-null means an existing address is being edited, and the submit updates it by id unless
     * fromOrder is set.
     */
    var addressBean: UserAddressBean? =null
    /**
     * Recomputed from the switch at each submit: "1" when checked, "0" otherwise.
     */
    private var defaultFlag="1"
    /**
     * When set, the submit always creates a new address and links it to orderId, even if
     * addressBean is present.
     */
    private var fromOrder=false
    private var orderId=""

    /**
     * With one thread, the region load runs off the main thread and any later task would queue
     * behind it.
     */
    private val mSingleThreadService: ExecutorService = Executors.newSingleThreadExecutor()
    /** The region load started by getAddress; the picker and the submit wait for it. */
    private var addressLoad: Future<*>? = null

    override fun getContentView()=R.layout.activity_increase_address

    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.keyboardEnable(false)?.init()
    }

    override fun initView() {
        setTitle("添加收货地址")
        isVisibleBack(true)
    }

    override fun initListener() {
        tv_commit.setOnClickListener(this)
        ll_address.setOnClickListener(this)

        // Only records an analytics event with the new checked state; the flag that is sent is
        // read from the switch at submit time.
        switch_view.setOnCheckedChangeListener(object :CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                var map=HashMap<String,String>()
                map["isChecked"]=isChecked.toString()
                MobclickAgent.onEvent(this@IncreaseAddressActivity, "event303",map)
            }

        })
             }

    override fun initData() {
        selectAddress=intent.hasExtra("selectAddress")
        // orderId is read only when fromOrder is also present; otherwise it stays an empty string.
        fromOrder=if(intent.hasExtra("fromOrder")){
            if(intent.hasExtra("orderId")){
                orderId=intent.getStringExtra("orderId")
            }
            true
        }else{
            false
        }
        getAddress()

        }

    override fun onClick(p0: View?) {
        // Blocks the main thread until the region load ends; the completed Future also makes the
        // loader's writes to provinceList and the positions visible here. If the load threw, get
        // rethrows it wrapped in an ExecutionException.
        addressLoad?.get()
        when(p0?.id){
            R.id.ll_address->{
                ToolUtils.HideKeyboard(p0)
                showWheelView()
            }

            R.id.tv_commit->{
                if(isInput()){
                    // The three outcomes: order flow adds with type 1, an edited address is
                    // updated, anything else adds with type 0.
                    if(fromOrder){
                        addAddress(1)
                    }else{
                       if(addressBean!=null){
                           editAddress()
                       }else{
                           addAddress(0)
                       }

                    }

                    // The button is disabled only after a valid form has started a request; the
                    // response callbacks turn it back on.
                    tv_commit.isEnabled=false
                }

            }
        }
    }

    private fun showWheelView() {
        // The wheels turn these copies; only a confirm hands them on as the positions whose codes
        // get submitted, so a cancelled pick leaves the shown region and its codes in step.
        var provincePosition=provincePosition
        var cityPosition=cityPosition
        var districtPosition=districtPosition

        // Runs on confirm; here this is the activity, so the picked indexes replace the fields
        // that the submit reads.
        pvOptions = OptionsPickerBuilder(this,OnOptionsSelectListener{
            options1, option2, options3, v ->
        this.provincePosition=options1
        this.cityPosition=option2
        this.districtPosition=options3

        // The shown region is the three labels joined with no separator, province first, then
        // city, then district.
        val tx=provinceList[options1].label +
        provinceList[options1].children[option2].label +
        provinceList[options1].children[option2].children[options3].label
        tv_address.text=tx
        }).setOptionsSelectChangeListener(OnOptionsSelectChangeListener{
            options1, options2, options3 ->
                   // A change at a higher level resets the lower levels to their first entry
                   if (provincePosition==options1){
                       if(cityPosition==options2){
                           provincePosition=options1
                           cityPosition=options2
                           districtPosition=options3
                       }else{
                           provincePosition=options1
                           cityPosition=options2
                           districtPosition=0
                       }

                   }else{
                       provincePosition=options1
                       cityPosition=0
                       districtPosition=0
                   }

            // The city and district wheels hold only the children of the current province and
            // city, so they are swapped whenever the upper choice moves.
            pvOptions.setNPicker(provinceList,
            provinceList.get(provincePosition).children,
                provinceList.get(provincePosition).children.get(cityPosition).children
            )
            pvOptions.setSelectOptions(provincePosition,cityPosition,districtPosition)
        }).setTitleText("选择地区").setCyclic(false,false,false).build()

        // onClick has waited for the region data, so provinceList holds it here.
        pvOptions.setNPicker(provinceList,
                provinceList.get(provincePosition).children,
                    provinceList.get(provincePosition).children.get(cityPosition).children
                )
        // Opens on the stored positions, which are the edited address's match, the last confirmed
        // pick, or 0,0,0.
        pvOptions.setSelectOptions(provincePosition,cityPosition,districtPosition)
        pvOptions.show()
    }



    private fun addAddress(type:Int){
         // Region values are read at the current positions, so a new address with no confirmed
         // pick uses the first province, city and district.
         defaultFlag=if(switch_view.isChecked)"1" else "0"
        // Arguments in order: detail text, district value and label, city value and label, default
        // flag, name, phone, province value and label.
        RetrofitFactory.getFactory().createService().addUserAddress(
            et_address.text.toString(),provinceList.get(provincePosition).children
            .get(cityPosition).children
            .get(districtPosition).value,
            provinceList.get(provincePosition).children
                .get(cityPosition).children
                .get(districtPosition).label,
            provinceList.get(provincePosition).children
                .get(cityPosition).value,
            provinceList.get(provincePosition).children
                .get(cityPosition).label,
            defaultFlag,et_name.text.toString(),et_phone.text.toString(),
            provinceList.get(provincePosition).value,
            provinceList.get(provincePosition).label)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<AddressInfo>(this) {
                override fun onSuccess(t: AddressInfo?) {
                    // A code of 0 counts as success; any other code only shows the server's
                    // message when there is one.
                    if(t!=null&&t.code==0){
                        // Type 1 is the order flow: the new address id is linked to the order
                        // before the screen closes.
                        if(type==1){
                            addActOrderAddr(t.data.id)

                        }else{
                            if(selectAddress){
                                var intent= Intent()
                                intent.putExtra("address",t.data)
                                // Result code 102 carries the saved address under the key
                                // "address" to the caller that asked to pick one.
                                setResult(102,intent)
                            }
                            finish()
                        }
                    }else if(t!=null&&t.message!=null){
                            toast(t.message)
                    }

                    // Re-enabled even on success, since in the order flow the screen stays open
                    // until the link call returns.
                    tv_commit.isEnabled=true
                }

                override fun onFail(e: ApiException?) {
                    tv_commit.isEnabled=true
                }
            })

    }

    private fun editAddress(){
        defaultFlag=if(switch_view.isChecked)"1" else "0"
        // Same argument order as addAddress, with the edited address's id added last; addressBean
        // is non-null on this path.
        RetrofitFactory.getFactory().createService().updateUserAddress(
            et_address.text.toString(),provinceList.get(provincePosition).children
                .get(cityPosition).children
                .get(districtPosition).value,
            provinceList.get(provincePosition).children
                .get(cityPosition).children
                .get(districtPosition).label,
            provinceList.get(provincePosition).children
                .get(cityPosition).value,
            provinceList.get(provincePosition).children
                .get(cityPosition).label,
            defaultFlag,et_name.text.toString(),et_phone.text.toString(),
            provinceList.get(provincePosition).value,
            provinceList.get(provincePosition).label,addressBean!!.id)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo>(this) {
                override fun onSuccess(t: RespBaseInfo?) {
                    // On code 0 a success toast is shown and the screen closes; otherwise the
                    // button is re-enabled so the user can retry.
                    if(t!=null&&t.code==0){
                       toast("修改成功")
                        finish()
                    }else if(t!=null&&t.message!=null){
                        toast(t.message)
                    }

                    tv_commit.isEnabled=true
                }

                override fun onFail(e: ApiException?) {
                    tv_commit.isEnabled=true
                }
            })
    }

    /**
     * Links an address id to orderId; on success it posts IncreaseAddressEvent on the default
     * EventBus for any subscribers, then closes.
     */
    internal fun addActOrderAddr(addressId:String){
        RetrofitFactory.getFactory().createService()
            .addActOrderAddr(addressId,orderId)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo>(this){
                override fun onSuccess(t: RespBaseInfo?) {
                    if(t!=null&&t.code==0){
                        toast("收货地址设置成功")
                        EventBus.getDefault().post(IncreaseAddressEvent())
                        finish()
                    }else if(t!=null&&t.message!=null){
                        toast(t.message)
                    }
                }

                override fun onFail(e: ApiException?) {

                }
            })
    }

    /**
     * Checks name, phone presence, phone format, region and detail in that order, toasting only
     * the first failure.
     */
    private fun isInput():Boolean{
        if(TextUtils.isEmpty(et_name.text.toString())){
            ToastUtil.showShort(this,"请填写收货人姓名")
            return false
        }
        if(TextUtils.isEmpty(et_phone.text.toString())){
            ToastUtil.showShort(this,"请填写收货人电话")
            return false
        }
        if(!PhoneUtil.isMobileNO(et_phone.text.toString())){
            ToastUtil.showShort(this,"请填写正确的手机号码")
            return false
        }
        // The region counts as unset while it shows the placeholder text or only whitespace.
        if(tv_address.text.toString()=="请选择"||
            tv_address.text.toString().trim().isEmpty()){
            ToastUtil.showShort(this,"请选择地区")
            return false
        }
        if(TextUtils.isEmpty(et_address.text.toString())){
            ToastUtil.showShort(this,"请输入详细地址，如小区/楼道/门牌号等")
            return false
        }

        return true
    }

    private fun getAddress(){
        if(intent.hasExtra("addressBean")){
            // The form and default switch are filled from the edited address; its region text is
            // shown as is, while the picker positions are found later by the loader.
            addressBean=intent.getParcelableExtra("addressBean") as UserAddressBean

            if(addressBean!=null ){
                   if(addressBean!!.name!=null){
                       et_name.setText(addressBean!!.name)
                   }
                   if(addressBean!!.phone!=null){
                       et_phone.setText(addressBean!!.phone)
                   }
                 // Names are joined with no separator, the same form the picker's confirm writes.
                 tv_address.text=addressBean!!.provinceName+addressBean!!.cityName+addressBean!!.areaName
                 et_address.setText(addressBean!!.addressMsg)
                switch_view.isChecked=addressBean!!.defaultFlag=="1"

            }
        }
        // Load the region data and find the picker positions of the address being edited
        addressLoad=mSingleThreadService.submit(object: Runnable {
            override fun run() {
                // The region list is a JSON array of AddressBean, each with value, label and
                // children nested three levels.
                val cityStr = ToolUtils.getFromAssets(this@IncreaseAddressActivity, "addressCode.json")
                this@IncreaseAddressActivity.provinceList=Gson().fromJson(cityStr,object :
                    TypeToken<List<AddressBean>>(){}.type)

                if(addressBean!=null){
                    // Cities are searched only inside the province whose value equals
                    // provinceCode, and districts only inside the matching city. A code with no
                    // match leaves its position and the ones below it at 0.
                    for(i in 0 until provinceList.size){
                        if(provinceList.get(i).value==addressBean!!.provinceCode){
                            provincePosition=i
                            for(j in 0 until provinceList.get(i).children.size){
                                if(provinceList.get(i).children.get(j).value==addressBean!!.cityCode){
                                    cityPosition=j
                                    for(k in 0 until provinceList.get(i).children.get(j).children.size){
                                        if(provinceList.get(i).children.get(j).children.get(k).value==addressBean!!.areaCode){
                                            districtPosition=k
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }

        })
    }


}
