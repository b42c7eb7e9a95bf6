/*
 * Collects company invoice details and a mailing address, then either creates a new company
 * invoice or updates an existing one through the Retrofit service. When an invoiceBean record is
 * injected, the screen is in edit mode: fields are prefilled from that record, and sending calls
 * editCompanyInvoice directly. Otherwise the category and price come from intent extras, the
 * user's default address is fetched, and sending opens a confirmation window whose confirm button
 * calls submitCompanyInvoice. A province/city/district tree is parsed from an asset on a
 * single-thread executor into provinceList, and three position fields index into it; matched
 * region codes or the picker set them, and both requests read them.
 */
package com.bridalor.ykxtapp.activitys

import android.os.Handler
import android.view.Gravity
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.AddressBean
import com.bridalor.ykxtapp.entity.InvoiceHistoryBean
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.RespDefaultAddressBean
import com.bridalor.ykxtapp.entity.UserAddressBean
import com.bridalor.ykxtapp.event.InvoiceEditSuccessEvent
import com.bridalor.ykxtapp.event.InvoiceSuccessEvent
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.PhoneUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.ApiService
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.popwindow.ChooseInvoiceEnterpriseWindow
import com.bridalor.ykxtapp.views.popwindow.ChooseInvoiceProcessWindow
import com.bridalor.ykxtapp.views.popwindow.InvoiceInstructionsWindow
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlinx.android.synthetic.main.activity_invoice_enterprise.*

import org.greenrobot.eventbus.EventBus

class InvoiceEnterpriseActivity : BaseActivity() {

    /**
     * Injected from the "invoiceBean" extra. A non-null value switches initData and
     * checkingInvoice to edit mode, and its id identifies the record being updated.
     */
    @JvmField
    var invoiceBean: InvoiceHistoryBean.DataBean.RecordsBean? = null
    private var invoiceEnterpriseWindow: ChooseInvoiceEnterpriseWindow? = null
    private var invoiceProcessWindow: ChooseInvoiceProcessWindow? = null
    private var invoiceInstructionsWindow: InvoiceInstructionsWindow? = null
    /**
     * Index into provinceList. It stays 0 unless a region code matches or the picker commits a
     * choice, so with no match the first province is used.
     */
    private var provincePosition: Int = 0
    /**
     * Index into the chosen province's children, kept consistent with provincePosition by the
     * matching loops and the picker.
     */
    private var cityPosition: Int = 0
    /**
     * Index into the chosen city's children. All three positions together pick the codes and
     * labels sent on submit or edit.
     */
    private var districtPosition: Int = 0
    @JvmField
    var invoiceCategory = ""
    @JvmField
    var selectPrice: String = "0.0"
    @JvmField
    var orderIds = ""
    /**
     * Assigned in showWheelView. The wheel-change listener reads it, and that listener can only
     * fire after the assignment has completed.
     */
    lateinit var pvOptions: OptionsPickerView<AddressBean>
    /**
     * Holds the default address returned by getDefaultAddress; its codes are matched against
     * provinceList to set the positions.
     */
    private var addressBean: UserAddressBean? = null


    override fun getContentView(): Int {
        return R.layout.activity_invoice_enterprise
    }

    override fun initView() {
        // Fills the @JvmField properties from the intent extras through the generated Autowired
        // class.
        ARouter.getInstance().inject(this)
    }

    override fun initListener() {
        backLl.setOnClickListener(this)
        rightTv.setOnClickListener(this)
        queryProcessTv.setOnClickListener(this)
        addressLl.setOnClickListener(this)
        sendTv.setOnClickListener(this)
    }

    override fun initData() {

        // Queues the asset parse first on the single-thread executor, so any task queued after it
        // sees provinceList already filled.
        getAddress()

        invoiceBean?.apply {
            // Runs on the same single-thread executor, so it starts only after getAddress has
            // assigned provinceList. The code matching is then posted to the main thread, which is
            // where the position fields are otherwise written.
            mSingleThreadService.execute { runOnUiThread {
            // Walks the tree level by level. Each index is recorded only under a matching parent,
            // and if a level has no match, that position keeps its previous value.
            provinceList.forEachIndexed { index, addressBean ->
                if (addressBean.value == provinceCode) {
                    provincePosition = index
                    provinceList[index].children.forEachIndexed { index2, addressBean ->
                        if (addressBean.value == cityCode) {
                            cityPosition = index2
                            provinceList[index].children[index2].children.forEachIndexed { index3, addressBean2 ->
                                if (addressBean2.value == regionCode) {
                                    districtPosition = index3
                                }
                            }
                        }
                    }
                }
            }
            } }


            // Qualified because, inside apply, the bare name would resolve to the record's own
            // invoiceCategory.
            this@InvoiceEnterpriseActivity.invoiceCategory = invoiceBean?.invoiceCategory ?: ""
            invoiceTypeTv.text = this@InvoiceEnterpriseActivity.invoiceCategory
            invoiceTitleEt.setText(invoiceBean?.invoiceCustName ?: "")
            invoiceNumberEt.setText(invoiceBean?.taxpayerNo ?: "")
            invoiceCompanyBankEt.setText(invoiceBean?.openingBank ?: "")
            invoiceCompanyBankNumberEt.setText(invoiceBean?.openingBankNo ?: "")
            invoiceCompanyAddressEt.setText(invoiceBean?.companyRegAddr ?: "")
            invoiceCompanyPhoneEt.setText(invoiceBean?.companyLinkPhone ?: "")
            priceTv.text = invoiceBean?.invoiceAmt ?: ""
            // The region names are joined with no separator, for example a province, city and
            // district shown as one run of text.
            addressTv.text =
                    (invoiceBean?.provinceName ?: "") + (invoiceBean?.cityName
                            ?: "") + (invoiceBean?.regionName ?: "")
            userNameEt.setText(invoiceBean?.linkPerson ?: "")
            phoneEt.setText(invoiceBean?.linkPhone ?: "")
            addressMsgEt.setText(invoiceBean?.detailAddress ?: "")
            invoiceEmailEt.setText(invoiceBean?.email ?: "")

        } ?: kotlin.run {
            invoiceTypeTv.text = invoiceCategory
            priceTv.text = selectPrice

            // Only new invoices prefill the recipient from the server's default address; edit mode
            // keeps the record's own contact data.
            getDefaultAddress()

            // The Handler is bound to the main looper because initData runs on the UI thread. The
            // process popup appears one second after the screen opens, and only for new invoices.
            Handler().postDelayed({ showInvoiceProcessPop() }, 1000)

        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.backLl -> {
                finish()
            }
            R.id.queryProcessTv -> {

                // Hides the keyboard before any popup or picker opens over the form.
                ToolUtils.HideKeyboard(v)

                showInvoiceProcessPop()
            }
            R.id.rightTv -> {

                ToolUtils.HideKeyboard(v)

                showInvoiceInstructionsPop()
            }
            R.id.addressLl -> {

                ToolUtils.HideKeyboard(v)


                showWheelView()

            }

            R.id.sendTv -> {

                ToolUtils.HideKeyboard(v)

                checkingInvoice()

            }

        }
    }

    private fun getDefaultAddress() {

        RetrofitFactory.getFactory().createService()
                .getDefaultAddress()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespDefaultAddressBean>(this@InvoiceEnterpriseActivity) {
                    override fun onSuccess(t: RespDefaultAddressBean?) {
                        // The form is filled and the positions are set only when the code is 0 and
                        // data is present; any other response leaves the form untouched.
                        if (t?.code == 0 && t.data != null) {

                            addressBean = t.data

                            // Inside this block, phone, name and the region names are the returned
                            // address's own properties.
                            t.data.apply {

                                phoneEt.setText(phone)
                                userNameEt.setText(name)
                                addressTv.text =
                                        provinceName + cityName + areaName
                                addressMsgEt.setText(addressMsg)

                            }

                            // The lambda parameter named addressBean shadows the field, while
                            // provinceCode, cityCode and areaCode come from the default address
                            // used as the apply receiver. The matching is the same as in initData,
                            // but it uses areaCode for the district.
                            addressBean?.apply {

                                provinceList.forEachIndexed { index, addressBean ->
                                    if (addressBean.value == provinceCode) {
                                        provincePosition = index
                                        provinceList[index].children.forEachIndexed { index2, addressBean ->
                                            if (addressBean.value == cityCode) {
                                                cityPosition = index2
                                                provinceList[index].children[index2].children.forEachIndexed { index3, addressBean2 ->
                                                    if (addressBean2.value == areaCode) {
                                                        districtPosition = index3
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                            }

                        }
                    }

                    override fun onFail(e: ApiException?) {

                    }

                })
    }

    /**
     * 提交公司发票
     */
    private fun submitCompanyInvoice() {

        // The region codes and labels are read from provinceList through the three positions, so
        // the tree must be loaded; checkingInvoice returns early on an empty list before this path
        // can be reached.
        RetrofitFactory.getFactory().createService()
                .submitCompanyInvoice(
                        invoiceCategory, orderIds,
                        provinceList[provincePosition].value,
                        provinceList[provincePosition].label,
                        provinceList[provincePosition].children[cityPosition].value,
                        provinceList[provincePosition].children[cityPosition].label,
                        provinceList[provincePosition].children[cityPosition].children[districtPosition].value,
                        provinceList[provincePosition].children[cityPosition].children[districtPosition].label,
                        invoiceCompanyPhoneEt.text.toString(),
                        invoiceCompanyAddressEt.text.toString(),
                        addressMsgEt.text.toString(),
                        priceTv.text.toString(), invoiceTitleEt.text.toString(), "2",
                        userNameEt.text.toString(),
                        phoneEt.text.toString(),
                        invoiceCompanyBankEt.text.toString(),
                        invoiceCompanyBankNumberEt.text.toString(),
                        invoiceNumberEt.text.toString(), invoiceEmailEt.text.toString()

                )
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespBaseInfo>(this@InvoiceEnterpriseActivity) {
                    override fun onSuccess(t: RespBaseInfo?) {
                        // Only code 0 counts as success here. It opens the history screen with
                        // successTag 2, posts InvoiceSuccessEvent, closes the confirmation window
                        // and then finishes this screen.
                        if (t?.code == 0) {
                            ARouter.getInstance()
                                    .build("/app/invoice/InvoiceHistoryActivity")
                                    .withInt("successTag", 2)
                                    .navigation()
                            EventBus.getDefault().post(InvoiceSuccessEvent())
                            invoiceEnterpriseWindow?.dismiss()
                            finish()

                        }
                    }

                    override fun onFail(e: ApiException?) {

                    }

                })

    }

    /**
     * 更新公司发票
     */
    private fun editCompanyInvoice() {

        // Unlike submit, this sends the record id instead of orderIds and omits the price, and the
        // city fields come before the province fields in the argument order.
        RetrofitFactory.getFactory().createService()
                .editCompanyInvoice(
                        invoiceCategory,
                        invoiceBean?.id ?: "",
                        provinceList[provincePosition].children[cityPosition].value,
                        provinceList[provincePosition].children[cityPosition].label,
                        invoiceCompanyPhoneEt.text.toString(),
                        invoiceCompanyAddressEt.text.toString(),
                        addressMsgEt.text.toString(),
                        invoiceTitleEt.text.toString(),
                        "2",
                        userNameEt.text.toString(),
                        phoneEt.text.toString(),
                        invoiceCompanyBankEt.text.toString(),
                        invoiceCompanyBankNumberEt.text.toString(),
                        provinceList[provincePosition].value,
                        provinceList[provincePosition].label,
                        provinceList[provincePosition].children[cityPosition].children[districtPosition].value,
                        provinceList[provincePosition].children[cityPosition].children[districtPosition].label,
                        invoiceNumberEt.text.toString(),
                        invoiceEmailEt.text.toString()

                )
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespBaseInfo>(this@InvoiceEnterpriseActivity) {

                    override fun onSuccess(t: RespBaseInfo?) {
                        // On code 0, InvoiceEditSuccessEvent is posted and the screen closes;
                        // other codes leave the user on the form.
                        if (t?.code == 0) {

                            EventBus.getDefault().post(InvoiceEditSuccessEvent())

                            finish()

                        }
                    }

                    override fun onFail(e: ApiException?) {

                    }

                })
    }

    /**
     * 验证信息
     */
    private fun checkingInvoice() {
        // The checks run in screen order, and the first blank or invalid field shows its toast and
        // stops validation, so only one message appears per tap.
        if (invoiceTitleEt.text.toString().isBlank()) {
            toast("请输入发票抬头名称")
            return
        }
        if (invoiceNumberEt.text.toString().isBlank()) {
            toast("请输入纳税人识别号")
            return
        }
        if (invoiceCompanyBankEt.text.toString().isBlank()) {
            toast("请输入公司开户行")
            return
        }
        if (invoiceCompanyBankNumberEt.text.toString().isBlank()) {
            toast("请输入开户行账号")
            return
        }
        if (invoiceCompanyAddressEt.text.toString().isBlank()) {
            toast("请输入公司注册地址")
            return
        }
        if (invoiceCompanyPhoneEt.text.toString().isBlank()) {
            toast("请输入公司联系电话")
            return
        }

        if (invoiceEmailEt.text.toString().isBlank()) {
            toast("请输入电子邮箱")
            return
        }
        // Runs after the blank check, so an empty email always gets the "enter email" message
        // rather than the format message.
        if (!ToolUtils.isEmail(invoiceEmailEt.text.toString())) {
            toast("请输入正确的电子邮箱")
            return
        }
        if (userNameEt.text.toString().isBlank()) {
            toast("请输入收件人")
            return
        }
        if (phoneEt.text.toString().isBlank()) {
            toast("请输入联系电话")
            return
        }
        if (!PhoneUtil.isMobileNO(phoneEt.text.toString())) {
            toast("请输入正确的联系电话")
            return
        }
        // Checks the displayed region text, which is filled from the record, the default address
        // or the picker.
        if (addressTv.text.toString().isBlank()) {
            toast("请选择所在地区")
            return
        }
        if (addressMsgEt.text.toString().isBlank()) {
            toast("请输入详细地址")
            return
        }

        // Stops silently while the region asset is still loading, because both requests index into
        // provinceList.
        if (provinceList.isEmpty()) return

        if (invoiceBean != null) {

            editCompanyInvoice()

        } else {
            showInvoiceEnterprisePop()

        }
    }

    private fun showInvoiceEnterprisePop() {
        // Takes a snapshot of the form for the confirmation window; the address line is the region
        // text followed directly by the detail address.
        invoiceEnterpriseWindow = ChooseInvoiceEnterpriseWindow(
                this@InvoiceEnterpriseActivity,
                invoiceTitleEt.text.toString(),
                invoiceTypeTv.text.toString(),
                invoiceNumberEt.text.toString(),
                invoiceCompanyBankEt.text.toString(),
                invoiceCompanyBankNumberEt.text.toString(),
                invoiceCompanyAddressEt.text.toString(),
                invoiceCompanyPhoneEt.text.toString(),
                priceTv.text.toString(),
                userNameEt.text.toString(),
                phoneEt.text.toString(),
                addressTv.text.toString() + addressMsgEt.text.toString(),
                invoiceEmailEt.text.toString(),
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        when (v!!.id) {
                            R.id.leftTv -> {
                                invoiceEnterpriseWindow?.dismiss()
                            }
                            R.id.rightTv -> {

                                // A rapid repeated tap on the confirm id is ignored, so only one
                                // submit request is sent.
                                if (ButtonUtils.isFastDoubleClick(R.id.rightTv)) {
                                    return
                                }

                                submitCompanyInvoice()

                            }
                        }
                    }

                }
        )
        invoiceEnterpriseWindow?.showAtLocation(
                allLl,
                Gravity.CENTER, 0, 0
        )
    }

    private fun showInvoiceProcessPop() {
        // A new window is created on every call and replaces the previous reference; its rightTv
        // button only dismisses it.
        invoiceProcessWindow = ChooseInvoiceProcessWindow(
                this@InvoiceEnterpriseActivity,
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        when (v!!.id) {
                            R.id.rightTv -> {
                                invoiceProcessWindow?.dismiss()
                            }
                        }
                    }

                }
        )
        invoiceProcessWindow?.showAtLocation(
                allLl,
                Gravity.CENTER, 0, 0
        )
    }

    private fun showInvoiceInstructionsPop() {
        invoiceInstructionsWindow = InvoiceInstructionsWindow(
                this@InvoiceEnterpriseActivity
        )
        invoiceInstructionsWindow?.showAtLocation(
                allLl,
                Gravity.CENTER, 0, 0
        )
    }

    private fun showWheelView() {

        // The picker needs the tree, so it does nothing until the asset has been parsed.
        if (provinceList.isEmpty()) return
        // Local copies track where the wheels currently are. The committed positions change only
        // when the user confirms.
        var pickProvince = provincePosition
        var pickCity = cityPosition
        var pickDistrict = districtPosition
        pvOptions = OptionsPickerBuilder(this@InvoiceEnterpriseActivity, object : OnOptionsSelectListener {
            // The label text and the positions used on submit are both set here, while the
            // change listener below only tracks the wheels.
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {

                //返回的分别是三个级别的选中位置

                val tx = provinceList[options1].label +
                        provinceList[options1].children[option2].label +
                        provinceList[options1].children[option2].children[options3].label

                addressTv.text = tx
                provincePosition = options1
                cityPosition = option2
                districtPosition = options3
            }
        })
                .setOptionsSelectChangeListener { options1, option2, options3 ->

                    when {
                        // Only the district wheel moved, so all three wheel positions are kept.
                        pickProvince == options1 &&
                                pickCity == option2 -> {
                            pickProvince = options1
                            pickCity = option2
                            pickDistrict = options3
                        }
                        // The city wheel moved within the same province, so the district resets to
                        // 0. For example, with pick (3,2,4) and a change to (3,5,4), the picker
                        // becomes (3,5,0).
                        pickProvince == options1 -> {
                            pickProvince = options1
                            pickCity = option2
                            pickDistrict = 0
                        }
                        else -> {
                            pickProvince = options1
                            pickCity = 0
                            pickDistrict = 0
                        }
                    }

                    // setNPicker gives three unlinked wheels, so the city and district lists are
                    // rebuilt here from the tracked picks each time an upper wheel moves.
                    pvOptions.setNPicker(
                            provinceList,
                            provinceList[pickProvince].children,
                            provinceList[pickProvince].children[pickCity].children
                    )

                    pvOptions.setSelectOptions(pickProvince, pickCity, pickDistrict)

                }.setTitleText("选择地区")
                .setCyclic(false, false, false)
                .build<AddressBean>()

        pvOptions.apply {

            // Opens the picker on the committed region by loading the lists under the current
            // positions before show.
            setNPicker(
                    provinceList,
                    provinceList[provincePosition].children,
                    provinceList[provincePosition].children[cityPosition].children
            )

            setSelectOptions(provincePosition, cityPosition, districtPosition)

            show()

        }

    }

    /**
     * Single-threaded, so queued tasks run one at a time in submission order, which initData
     * relies on. It is initialised at construction, before any lifecycle callback.
     */
    private val mSingleThreadService: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Starts as an empty list. getAddress replaces it with the parsed tree, and until then the
     * empty checks in checkingInvoice and showWheelView return early.
     */
    var provinceList: List<AddressBean> = ArrayList()

    private fun getAddress() {


        mSingleThreadService.execute {
            val cityJson = ToolUtils.getFromAssets(
                    this@InvoiceEnterpriseActivity, "addressCode.json")
            // Gson needs the TypeToken to keep the generic List<AddressBean> element type when
            // reading the asset JSON.
            val entities: List<AddressBean>? = Gson().fromJson<List<AddressBean>>(
                    cityJson,
                    object : TypeToken<List<AddressBean>>() {}.type
            )

            provinceList = entities!!


        }


    }


}
