/*
 * Runs the screen where a student edits their basic profile: name, gender, birth date, highest
 * education, major, occupation and region. On start, initData requests the occupation tree, parses
 * the region JSON from assets on a background thread, fills the fixed gender and education lists,
 * and fetches the saved record to prefill the views. Each picker callback writes the text shown on
 * screen and the code fields that the save request later sends (gender, degree, occupationId,
 * region names and codes). Each picker selection and each keystroke in the two text fields
 * recalculates the completeness bar. Save checks the displayed text of every field, posts the
 * record, broadcasts an EventBus event and closes the screen.
 */
package com.bridalor.ykxtapp.activitys

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.AddressBean
import com.bridalor.ykxtapp.entity.EducationBean
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.RespStudentStatusBean
import com.bridalor.ykxtapp.entity.SexBean
import com.bridalor.ykxtapp.entity.StudentStatusBean
import com.bridalor.ykxtapp.entity.UserAddressBean
import com.bridalor.ykxtapp.entity.WorkBean
import com.bridalor.ykxtapp.entity.WorkRespBean
import com.bridalor.ykxtapp.entity.requestbean.WorkQuestBean
import com.bridalor.ykxtapp.event.SendPersonalStatusEvent
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog
import com.bridalor.ykxtapp.views.popwindow.ChoosePersonalWindow
import com.bridalor.ykxtapp.views.popwindow.ChoosePhotoPopWindow
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_personal_student_status.*
import org.greenrobot.eventbus.EventBus
import java.util.Calendar
import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 个人档案学生基本状态
 */
class PersonalStudentStatusActivity : BaseActivity() {
    /**
     * Fixed two-entry list; a picker row index maps straight to an entry here, whose code becomes
     * gender.
     */
    var sexList: MutableList<SexBean> = ArrayList()
    /**
     * Fixed education options with codes 2 to 6; the chosen code becomes degree.
     */
    var educationList: MutableList<EducationBean> = ArrayList()
    /**
     * Top-level occupations from the server; each entry's itemBean is filled later by a separate
     * child request, and that list becomes the picker's second column.
     */
    var workList: MutableList<WorkBean> = ArrayList()
    /**
     * The background thread in getAddress replaces this whole list while the main thread reads it
     * in showWheelView; volatile makes the new list reference visible to the main thread.
     */
    @Volatile
    var provinceList: MutableList<AddressBean> = ArrayList()
    /**
     * Assigned in showWheelView before show(), so the picker's own change listener can refer to it
     * when it rebuilds the linked columns.
     */
    lateinit var pvOptions: OptionsPickerView<AddressBean>
    /**
     * Assigned in showWorkWheelView before show(); its change listener uses it to rebind the
     * second column.
     */
    lateinit var workOptions: OptionsPickerView<WorkBean>
    private var popWindow: ChoosePersonalWindow? = null
    private var choosePhotoPopWindow: ChoosePhotoPopWindow? = null
    /**
     * One background thread, used only to read and parse the region JSON so the main thread is not
     * blocked.
     */
    private val mSingleThreadService: ExecutorService = Executors.newSingleThreadExecutor()


    /**
     * Selected occupation id, from the picker or from the loaded record; save sends null when it
     * is blank.
     */
    var occupationId: String? = null

    /**
     * 3 means no gender chosen yet; updateJfscArchives sends null for that value, while the real
     * codes are 1 and 2.
     */
    var gender = 3
    /**
     * 1 means no education chosen yet, because the real codes start at 2; save sends null for it.
     */
    var degree = 1


    /**
     * Set only in the region picker's select callback, together with the codes below.
     */
    var nameProvince = "" //省名
    var nameCity = "" //城市名
    var nameArea = "" //区域名
    /**
     * Wheel indices into provinceList and its children; they preselect the region picker and drive
     * its linked columns.
     */
    private var provincePosition = 0 //省的位置
    private var cityPosition = 0 //城市的位置
    private var districtPosition = 0 //区域的位置

    /**
     * Region codes; the region picker sets them, and the loaded record sets them when present.
     */
    var codeProvince = "" //省编码
    var codeCity = "" //城市编码
    var codeArea = "" //区域编码

    /**
     * Created in initView and dismissed in onDestroy.
     */
    private var customeDialog: CustomWaitDialog? = null

    override fun getContentView(): Int {
        return R.layout.activity_personal_student_status
    }

    override fun initView() {
        customeDialog = CustomWaitDialog(this)
    }

    /**
     * Sends every row click to onClick; the two free-text fields recalculate progress on each text
     * change.
     */
    override fun initListener() {
        tv_right.setOnClickListener(this)
        ll_back.setOnClickListener(this)
        sexRl.setOnClickListener(this)
        dateRl.setOnClickListener(this)
        educationRl.setOnClickListener(this)
        addressRl.setOnClickListener(this)
        workRl.setOnClickListener(this)
        baseCourseRl.setOnClickListener(this)
        // Typing a name changes one of the seven progress items, so the bar is recalculated on
        // every change.
        nameTv.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {


            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                getProgress()
            }
        })

        // The major field is counted by getProgress the same way as the name field.
        baseCourseEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {


            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                getProgress()
            }
        })
    }

    /**
     * The three requests run asynchronously and finish in any order; the record fetch does not
     * depend on the occupation or region lists, which only matter once a picker is opened.
     */
    override fun initData() {
        //获取职业信息列表
        getJfscOccupationListPage(false, "0")
        //获取地址信息
        getAddress()

        //初始化性别列表
        initSexList()
        //初始化学历列表
        initEducationList()

        //获取个人档案学生基本信息
        getJfscArchives()
    }

    //初始化性别列表
    private fun initSexList() {
        // Clearing first keeps the list at exactly two entries if this runs again.
        sexList.clear()
        // Code strings are parsed with toInt in the picker callback, so "1" becomes gender 1.
        val item = SexBean("男", "1")
        sexList.add(item)
        val item2 = SexBean("女", "2")
        sexList.add(item2)
    }

    private fun initEducationList() {
        // Clearing first prevents duplicate rows if this is called again.
        educationList.clear()
        // The codes 2 to 6 match the degree values that getJfscArchives turns back into text.
        val item = EducationBean("初中及以下", "2")
        educationList.add(item)
        val item2 = EducationBean("高中", "3")
        educationList.add(item2)
        val item3 = EducationBean("大专", "4")
        educationList.add(item3)
        val item4 = EducationBean("本科", "5")
        educationList.add(item4)
        val item5 = EducationBean("硕士及以上", "6")
        educationList.add(item5)
    }


    /**
     * Hides the soft keyboard before handling any click, so pickers are not covered by it.
     */
    override fun onClick(v: View?) {
        ToolUtils.HideKeyboard(v) //隐藏键盘
        when (v?.id) {
            //返回
            R.id.ll_back -> {
                finish()
            }
            //性别
            R.id.sexRl -> {
                //弹出性别选择器
                showSexWheelView()
            }
            //时间
            R.id.dateRl -> {
                //弹出时间选择器
                showTimePickerView()
            }
            //学历
            R.id.educationRl -> {
                //弹出学历选择器
                showEducationWheelView()
            }
            //所在地区
            R.id.addressRl -> {
                //弹出地区选择器
                showWheelView()

            }
            //职业
            R.id.workRl -> {
                // With no occupations loaded, this tap only refetches (isShow is false), so the
                // picker appears on a later tap after the list arrives.
                if (workList.isEmpty()) {
                    //获取职业信息列表
                    getJfscOccupationListPage(false, "0")
                } else {
                    //弹出职业选择器
                    showWorkWheelView()
                }
            }
            //保存
            R.id.tv_right -> {
                //判断输入框信息
                val nameStr = nameTv.text.toString()
                // Checks run in form order and stop at the first empty field with a toast; they
                // test the displayed text, not the underlying code fields.
                if (nameStr.isNullOrBlank()) {
                    toast("请输入姓名")
                    return
                }
                val sexStr = sexTv.text.toString()
                if (sexStr.isNullOrBlank()) {
                    toast("请选择性别")
                    return
                }
                val dateStr = dateTv.text.toString()
                if (dateStr.isNullOrBlank()) {
                    toast("请选择出生日期")
                    return
                }
                val educationStr = educationTv.text.toString()
                if (educationStr.isNullOrBlank()) {
                    toast("请选择最高学历")
                    return
                }
                val baseCourseStr = baseCourseEt.text.toString()
                if (baseCourseStr.isNullOrBlank()) {
                    toast("请输入专业")
                    return
                }
                val occupationStr = workTv.text.toString()
                if (occupationStr.isNullOrBlank()) {
                    toast("请选择职业")
                    return
                }
                val addressStr = addressTv.text.toString()
                if (addressStr.isNullOrBlank()) {
                    toast("请选择所在地区")
                    return
                }

                //更新个人档案学生基本信息
                updateJfscArchives()
            }
        }
    }

    /**
     * 获取地址，解析地址
     */
    private fun getAddress() {
        var info: UserAddressBean? = null
        // Parsing runs on the single executor thread; until it finishes, provinceList stays empty
        // and showWheelView returns without showing anything.
        mSingleThreadService.execute {
            // Reads the bundled addressCode.json as a string through ToolUtils.
            val cityStr = ToolUtils.getFromAssets(this@PersonalStudentStatusActivity, "addressCode.json")
            // The TypeToken carries the generic List<AddressBean> type that Gson needs to build
            // typed nested children.
            provinceList = Gson().fromJson(
                cityStr,
                object : TypeToken<List<AddressBean>>() {}.type
            )
            info?.let {
                //遍历获取当前省、市、区的位置，保存在全局的变量
                for (i in provinceList.indices) {//省
                    if (provinceList[i].value == it.provinceCode) {
                        provincePosition = i
                        for (j in provinceList[i].children.indices) {//市
                            if (provinceList[i].children[j].value == it.cityCode) {
                                cityPosition = j
                                for (k in provinceList[i].children[j].children.indices) {//区
                                    if (provinceList[i].children[j].children[k].value == it.areaCode) {
                                        districtPosition = k
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 通过OptionsPickerView对性别进行选择
     */
    private fun showSexWheelView() {
        //弹出性别选择器
        var pvOptions = OptionsPickerBuilder(this,
            //监听选中事件
            OnOptionsSelectListener { options1, option2, options3, v ->
                val tx = sexList[options1].sexName
                // Converts the chosen entry's code, for example "2" to 2, so updateJfscArchives
                // sends it instead of null.
                gender = sexList[options1].code.toInt()
                sexTv.text = tx
                getProgress()
            })
            .setOptionsSelectChangeListener(OnOptionsSelectChangeListener { options1, options2, options3 -> })
            .setTitleText("选择性别")
            .setCancelColor(Color.parseColor("#666666"))
            .setSubmitColor(Color.parseColor("#f86734"))
            .setCyclic(false, false, false)
            .build<SexBean>()
        // Single-column picker: the second and third columns are null.
        pvOptions.setNPicker(sexList, null, null)
        // Always opens on the first row, whatever gender is currently set.
        pvOptions.setSelectOptions(0)
        pvOptions.show()
    }

    /**
     * 时间选择器
     */
    private fun showTimePickerView() {
        // Calendar months are zero-based, so set(1850, 1, 1) makes the earliest selectable date 1
        // February 1850.
        val startTime = Calendar.getInstance()
        startTime.set(1850, 1, 1)
        val endTime = Calendar.getInstance()
        // The upper bound is the current moment, so future birth dates cannot be chosen; setDate
        // below also opens the picker on today.
        endTime.time = Date()

        // The chosen date is formatted by ToolUtils.dateToStrLong and stored only as displayed
        // text, which save sends as-is.
        val pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            dateTv.text = ToolUtils.dateToStrLong(date)
            getProgress()
        })
            .setDate(endTime)
            .setRangDate(startTime, endTime)
            .setCancelColor(Color.parseColor("#666666"))
            .setSubmitColor(Color.parseColor("#f86734"))
            .build()
        // A new picker is built on each tap, so it always starts on today rather than the previous
        // choice.
        pvTime.show()
    }

    private fun showEducationWheelView() {
        //弹出学历选择器
        var pvOptions = OptionsPickerBuilder(this,
            //监听选中事件
            OnOptionsSelectListener { options1, option2, options3, v ->
                val tx = educationList[options1].name
                // For example, picking the fourth row gives code "5", so degree becomes 5 and save
                // sends "5".
                degree = educationList[options1].code.toInt()
                educationTv.text = tx
                getProgress()
            })
            .setOptionsSelectChangeListener(OnOptionsSelectChangeListener { options1, options2, options3 -> })
            .setTitleText("选择学历")
            .setCancelColor(Color.parseColor("#666666"))
            .setSubmitColor(Color.parseColor("#f86734"))
            .setCyclic(false, false, false)
            .build<EducationBean>()
        // One column of education entries, starting on the first row each time.
        pvOptions.setNPicker(educationList, null, null)
        pvOptions.setSelectOptions(0)
        pvOptions.show()
    }

    /**
     * Builds a two-level linked occupation picker from workList; the caller must ensure workList
     * is not empty, because workList[0] is read below.
     */
    internal fun showWorkWheelView() {
        // Ensures every entry has a non-null itemBean before it is handed to the picker as a
        // second column.
        for (item in workList) {
            if (item.itemBean == null || item.itemBean.isEmpty()) {
                item.itemBean = ArrayList()
            }
        }

        workOptions = OptionsPickerBuilder(this,
            //监听选中事件
            OnOptionsSelectListener { options1, option2, options3, v ->

                val tx: String = if (workList[options1].itemBean == null || workList[options1].itemBean.isEmpty()) {
                    (workList[options1].name)
                } else {
                    (workList[options1].name + "/" + workList[options1].itemBean[option2].name)
                }
                // A top-level entry without children is itself the occupation; otherwise the child
                // at option2 is used. For example, parent "A" with children [x, y] and option2 = 1
                // gives text "A/y" and y's id.
                occupationId = if (workList[options1].itemBean == null || workList[options1].itemBean.isEmpty()) {
                    workList[options1].id
                } else {
                    workList[options1].itemBean[option2].id
                }
                workTv.text = tx

                getProgress()
            })
            .setOptionsSelectChangeListener(object : OnOptionsSelectChangeListener {
                // When the first column moves, the second column is rebound to that row's children
                // and the selection is restored to (options1, options2).
                override fun onOptionsSelectChanged(options1: Int, options2: Int, options3: Int) {
                    //返回的分别是三个级别的选中位置,因为联动所以取了一个
                    workOptions.setNPicker(workList, workList[options1].itemBean, null)
                    workOptions.setSelectOptions(options1, options2)
                }
            })
            .setTitleText("选择职业")
            .setCancelColor(Color.parseColor("#666666"))
            .setSubmitColor(Color.parseColor("#f86734"))
            .setCyclic(false, false, false)
            .build<WorkBean>()

        var option1Item = workList
        // The first time it opens, the second column shows the children of the first top-level
        // row, to match the selection set to 0 below.
        var option2Item = workList[0].itemBean
        workOptions.setNPicker(option1Item, option2Item, null)
        workOptions.setSelectOptions(0)
        workOptions.show()
    }

    /**
     * 通过OptionsPickerView对地址进行选择
     */
    private fun showWheelView() {

        // Tapping before the background parse has produced provinceList does nothing.
        if (provinceList.isEmpty()) {
            return
        }
        //弹出地址选择器
        pvOptions = OptionsPickerBuilder(this,
            //监听选中事件
            OnOptionsSelectListener { options1, option2, options3, v ->
                val tx =
                    (provinceList[options1].label
                            + provinceList[options1].children[option2].label
                            + provinceList[options1].children[option2].children[options3].label)
                // Names and codes are both stored: the names go into save as the
                // nameProvince/nameCity/nameArea fields, and the concatenated text above has no
                // separator, for example province+city+district.
                nameProvince = provinceList[options1].label
                nameCity = provinceList[options1].children[option2].label
                nameArea = provinceList[options1].children[option2].children[options3].label

                codeProvince = provinceList[options1].value
                codeCity = provinceList[options1].children[option2].value
                codeArea = provinceList[options1].children[option2].children[options3].value

                addressTv.text = tx
                getProgress()
            })
            .setOptionsSelectChangeListener(object : OnOptionsSelectChangeListener {
                // Keeps the three columns linked. If province and city are unchanged, all three
                // indices are kept; if only the city moved, the district resets to 0; if the
                // province moved, city and district reset to 0. For example, (3,2,5) scrolled to
                // province 4 becomes (4,0,0).
                override fun onOptionsSelectChanged(options1: Int, options2: Int, options3: Int) {
                    //返回的分别是三个级别的选中位置,因为联动所以取了一个
                    if (provincePosition === options1 && cityPosition === options2) {
                        provincePosition = options1
                        cityPosition = options2
                        districtPosition = options3
                    } else if (provincePosition === options1) {
                        provincePosition = options1
                        cityPosition = options2
                        districtPosition = 0
                    } else {
                        provincePosition = options1
                        cityPosition = 0
                        districtPosition = 0
                    }
                    // Rebinds the second and third columns to the children of the current province
                    // and city, so the wheels never index past the lists they show.
                    pvOptions.setNPicker(
                        provinceList,
                        provinceList[provincePosition].children,
                        provinceList[provincePosition].children[cityPosition].children
                    )
                    pvOptions.setSelectOptions(provincePosition, cityPosition, districtPosition)
                }
            })
            .setTitleText("选择地区")
            .setCancelColor(Color.parseColor("#666666"))
            .setSubmitColor(Color.parseColor("#f86734"))
            .setCyclic(false, false, false)
            .build<AddressBean>()

        // Opens at the remembered indices, which the change listener updates while scrolling, so
        // reopening returns to the last scrolled position even if that pick was cancelled.
        var option1Item = provinceList
        var option2Item = provinceList[provincePosition].children
        var option3Item = provinceList[provincePosition].children[cityPosition].children
        pvOptions.setNPicker(option1Item, option2Item, option3Item)
        pvOptions.setSelectOptions(provincePosition, cityPosition, districtPosition)
        pvOptions.show()
    }

    //获取职业信息列表
    internal fun getJfscOccupationListPage(isShow: Boolean, pId: String) {
        // Requests page 1 with up to 100 records under parent pId, where "0" means top level. A
        // top-level response replaces workList and then fires one child request for each levelMax
        // "1" entry. Each child response is attached to its matching parent's itemBean. isShow
        // opens the picker only after the top-level load.
        RetrofitFactory.getFactory().createService()
            .getJfscOccupationListPage(RetrofitFactory.getBody(WorkQuestBean(1, 100, pId)))
            .compose(this.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<WorkRespBean>(this) {
                override fun onSuccess(t: WorkRespBean?) {
                    t?.let {
                        // Only code 0 counts as success; any other code shows the server message
                        // if there is one.
                        if (t?.code == 0) {
                            if (t?.data != null) {
                                if (!t?.data?.records.isNullOrEmpty()) {
                                    // Child requests use the parent's id as pId, so this branch
                                    // tells the top-level load apart from the child loads.
                                    if (pId == "0") {
                                        workList.clear()
                                        workList.addAll(t?.data?.records!!)

                                        // Child requests run concurrently; a picker opened before
                                        // they return shows an empty second column for those
                                        // parents.
                                        for (item in t?.data?.records!!) {
                                            if (item.levelMax == "1") {
                                                getJfscOccupationListPage(false, item.id)
                                            }
                                        }

                                        if (isShow) {
                                            showWorkWheelView()
                                        }
                                    } else {
                                        // Attaches the child records to the parent whose id was
                                        // sent as pId.
                                        for (item in workList) {
                                            if (item.levelMax == "1" && item.id == pId) {
                                                item.levelMax == "2"
                                                item.itemBean = t?.data?.records
                                            }
                                        }

                                    }

                                }

                            }
                        } else {
                            if (!t?.message.isNullOrBlank()) {
                                toast(t?.message)
                            }

                        }
                    }

                }

                override fun onFail(e: ApiException?) {
                }
            })
    }

    /**
     * 更新个人档案学生基本信息
     */
    private fun updateJfscArchives() {
        // Builds StudentStatusBean positionally, in this order: name, gender, birth date, degree,
        // major, occupationId, province/city/area names, then province/city/area codes. Every
        // blank or "unset" value is sent as null.
        RetrofitFactory.getFactory().createService()
            .updateJfscArchives(
                RetrofitFactory.getBody(
                    StudentStatusBean(
                        if (nameTv.text.toString().isNullOrBlank()) {
                            null
                        } else {
                            nameTv.text.toString()
                        },
                        if (gender == 3) {
                            null
                        } else {
                            gender.toString()
                        },
                        if (dateTv.text.toString().isNullOrBlank()) {
                            null
                        } else {
                            dateTv.text.toString()
                        },
                        if (degree == 1) {
                            null
                        } else {
                            degree.toString()
                        },
                        if (baseCourseEt.text.toString().isNullOrBlank()) {
                            null
                        } else {
                            baseCourseEt.text.toString()
                        }
                        ,
                        if (occupationId.isNullOrBlank()) {
                            null
                        } else {
                            occupationId
                        }
                        ,
                        if (nameProvince.isNullOrBlank()) {
                            null
                        } else {
                            nameProvince
                        },
                        if (nameCity.isNullOrBlank()) {
                            null
                        } else {
                            nameCity
                        },

                        if (nameArea.isNullOrBlank()) {
                            null
                        } else {
                            nameArea
                        },
                        if (codeProvince.isNullOrBlank()) {
                            null
                        } else {
                            codeProvince
                        },
                        if (codeCity.isNullOrBlank()) {
                            null
                        } else {
                            codeCity
                        },

                        if (codeArea.isNullOrBlank()) {
                            null
                        } else {
                            codeArea
                        }


                    )
                )
            )
            .compose(this.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo>(this) {
                override fun onSuccess(t: RespBaseInfo?) {
                    t?.let {
                        // On success, the EventBus event is posted before finish so that listening
                        // screens refresh with the saved data.
                        if (t?.code == 0) {
                            toast("保存成功")
                            //刷新发送事件
                            EventBus.getDefault().post(SendPersonalStatusEvent())
                            finish()
                        } else {
                            if (!t?.message.isNullOrBlank()) {
                                toast(t?.message)
                            }
                        }
                    }

                }

                override fun onFail(e: ApiException?) {
                }
            })
    }

    /**
     * 获取个人档案学生基本信息
     */
    private fun getJfscArchives() {
        // Fetches the saved record and fills only the fields that are non-blank, so empty server
        // values leave the defaults and the unset markers in place.
        RetrofitFactory.getFactory().createService()
            .getJfscArchives()
            .compose(this.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespStudentStatusBean>(this) {
                override fun onSuccess(t: RespStudentStatusBean?) {
                    t?.let {
                        if (t?.code == 0) {
                            if (t?.data != null) {
                                //姓名
                                if (!t?.data?.name.isNullOrBlank()) {
                                    nameTv.setText(t?.data?.name)
                                }
                                // 性别(1 男 2 女)
                                if (!t?.data?.gender.isNullOrBlank()) {
                                    // The string is parsed with toInt, so a non-numeric gender
                                    // would throw NumberFormatException here.
                                    gender = t?.data?.gender?.toInt()!!
                                    // Only "1" and "2" get a label; any other numeric value sets
                                    // gender but leaves sexTv blank, which also lowers the
                                    // progress.
                                    when (t?.data?.gender) {
                                        "1" -> {
                                            sexTv.text = "男"
                                        }
                                        "2" -> {
                                            sexTv.text = "女"
                                        }
                                    }
                                }
                                //出生日期
                                if (!t?.data?.birthdayStr.isNullOrBlank()) {
                                    dateTv.setText(t?.data?.birthdayStr)
                                }
                                //最高学历
                                if (!t?.data?.degree.isNullOrBlank()) {
                                    // degree is set from the server value even when none of the
                                    // labels below matches it.
                                    degree = t?.data?.degree?.toInt()!!
                                    when (t?.data?.degree) {
                                        "2" -> {
                                            educationTv.setText("中专及以下")
                                        }
                                        "3" -> {
                                            educationTv.setText("高中")
                                        }
                                        "4" -> {
                                            educationTv.setText("大专")
                                        }
                                        "5" -> {
                                            educationTv.setText("本科")
                                        }
                                        "6" -> {
                                            educationTv.setText("硕士及以上")
                                        }
                                    }
                                }
                                //专业
                                if (!t?.data?.major.isNullOrBlank()) {
                                    baseCourseEt.setText(t?.data?.major)
                                }
                                //职业编码
                                if (!t?.data?.occupationId.isNullOrBlank()) {
                                    occupationId = t?.data?.occupationId
                                }
                                //职业路径
                                if (!t?.data?.occupationPathName.isNullOrBlank()) {
                                    workTv.setText(t?.data?.occupationPathName)
                                }
                                //所在地区

                                if (!t?.data?.nameProvince.isNullOrBlank()) {
                                    // The region text is built step by step: province alone, then
                                    // province plus city, then all three, each only if the
                                    // previous part is present.
                                    addressTv.setText(t?.data?.nameProvince)
                                    if (!t?.data?.nameCity.isNullOrBlank()) {
                                        addressTv.setText(t?.data?.nameProvince + t?.data?.nameCity)
                                        if (!t?.data?.nameArea.isNullOrBlank()) {
                                            addressTv.setText(t?.data?.nameProvince + t?.data?.nameCity + t?.data?.nameArea)
                                        }
                                    }
                                }
                                //所在地区 编码
                                if (!t?.data?.codeProvince.isNullOrBlank()) {
                                    // Codes are kept separately from the text, so saving without
                                    // picking a region again still sends them.
                                    codeProvince = t?.data?.codeProvince!!
                                }
                                if (!t?.data?.codeCity.isNullOrBlank()) {
                                    codeCity = t?.data?.codeCity!!
                                }
                                if (!t?.data?.codeArea.isNullOrBlank()) {
                                    codeArea = t?.data?.codeArea!!
                                }
                                //计算进度
                                getProgress()

                            }
                        } else {
                            if (!t?.message.isNullOrBlank()) {
                                toast(t?.message)
                            }
                        }
                    }

                }

                override fun onFail(e: ApiException?) {
                }
            })


    }

    /**
     * 计算进度
     */
    private fun getProgress() {
        // Counts how many of the seven displayed fields are non-blank and shows the result as a
        // whole-number percentage.
        var nowProgress = 0 //现在的进度
        val allProgress = 7 //总进度
        if (nameTv.text.toString().isNotBlank()) {
            //姓名
            nowProgress++
        }
        if (sexTv.text.toString().isNotBlank()) {
            //性别
            nowProgress++
        }
        if (dateTv.text.toString().isNotBlank()) {
            //出生日期
            nowProgress++
        }
        if (educationTv.text.toString().isNotBlank()) {
            //最高学历
            nowProgress++
        }
        if (baseCourseEt.text.toString().isNotBlank()) {
            //专业
            nowProgress++
        }
        if (workTv.text.toString().isNotBlank()) {
            //职业
            nowProgress++
        }
        if (addressTv.text.toString().isNotBlank()) {
            //所在地区
            nowProgress++
        }

        // Integer arithmetic: 6 filled gives 600 / 7 = 85, and only all 7 filled gives exactly
        // 100.
        progressBar.progress = nowProgress * 100 / allProgress
        // The save button gets the solid style only at 100 percent; the background is the only
        // thing that changes, since the click handler runs its own checks.
        if (progressBar.progress == 100) {
            tv_right.setBackgroundResource(R.drawable.shape_ellipse_solid_ff4e00_5dp)
        } else {
            tv_right.setBackgroundResource(R.drawable.shape_ellipse_solid_ffffded0_5dp)
        }


        // Shows the same truncated value as the bar, for example "85%".
        progressTv.setText(progressBar.progress.toString() + "%")

    }

    /**
     * Dismisses the dialog and any popups that are still showing before the activity is destroyed,
     * so no window outlives it.
     */
    override fun onDestroy() {
        customeDialog?.dismiss()
        if (popWindow != null) {
            if (popWindow!!.isShowing) {
                popWindow?.dismiss()
            }
        }
        if (choosePhotoPopWindow != null) {
            if (choosePhotoPopWindow!!.isShowing) {
                choosePhotoPopWindow?.dismiss()
            }
        }
        super.onDestroy()
    }
}
