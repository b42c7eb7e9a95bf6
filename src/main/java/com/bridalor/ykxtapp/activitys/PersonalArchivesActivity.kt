/*
 * Shows and edits the signed-in user's profile: name, birthday, region, a set of coded choice
 * fields and a photo, then saves them to the server. On start, setUser fills the screen and the
 * code fields from the server's user record, while getAddress parses the bundled region data on a
 * background executor. Taps open list pop-ups, a date picker or a three-level region picker, and
 * each choice updates both a label and a field. The photo goes through permission check, image
 * picker, STS token fetch and OSS upload, and the upload sets electPhoto. The confirm button sends
 * everything with putData, then refreshUser caches the new user record and closes the screen.
 */
package com.bridalor.ykxtapp.activitys

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.AdapterView

import androidx.core.content.ContextCompat

import java.util.UUID
import vellador.zhixing.com.vellador.utils.SPUtils

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.Glide.GlideEngine
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.AddressBean
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.RespOssTokenBean
import com.bridalor.ykxtapp.entity.RespUserBean
import com.bridalor.ykxtapp.entity.UserAddressBean
import com.bridalor.ykxtapp.utils.CLog
import com.bridalor.ykxtapp.utils.MPermissionUtils
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog
import com.bridalor.ykxtapp.views.popwindow.ChoosePersonalWindow
import com.bridalor.ykxtapp.views.popwindow.ChoosePhotoPopWindow
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.style.PictureCropParameterStyle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlinx.android.synthetic.main.activity_personal_archives.*

class PersonalArchivesActivity : BaseActivity() {
    // Only one list pop-up is kept at a time; showPop reuses this reference to avoid opening a
    // second one while it is visible.
    private var popWindow: ChoosePersonalWindow? = null
    // The option lists are in the order the server codes them: a pick at index i is stored as code
    // i + 1, and setUser maps those codes back to the same labels.
    private val sexList= arrayListOf("男","女")
    private val educationList= arrayListOf("高中及以下","大专","本科","硕士","博士","其他")
    private val maritalList= arrayListOf("未婚","已婚未育","已婚已育","保密")
    private val workList= arrayListOf("在职","学生","全职妈妈","目前无工作")
    private val courseList= arrayListOf("零基础","有所接触","师范专业")
    private var choosePhotoPopWindow: ChoosePhotoPopWindow?=null
    var customeDialog: CustomWaitDialog? = null
    // Codes sent by putData. They start empty and are filled either from the server user in
    // setUser or from a pop-up choice in showPop, so an untouched field keeps its server value.
    private var sex:String= ""
    private var education:String=""
    private var maritalStatus:String=""
    private var workStatus:String=""
    private var courseBase:String=""
    // Photo address sent by putData. It starts as the server's stored photo and is replaced by the
    // signed address of a new upload.
    var electPhoto:String=""
    // Built again on each showWheelView call. The change listener reads this field to reload the
    // dependent wheels, so it must already be assigned before any wheel moves.
    lateinit var pvOptions: OptionsPickerView<AddressBean>
    // Written on the executor thread by getAddress and read on the main thread by showWheelView.
    // Volatile makes the finished list visible across threads.
    @Volatile
    var provinceList: List<AddressBean> = ArrayList()

    // Indices of the selected province, city and district inside provinceList. They open the
    // picker at the last choice and are corrected as wheels move.
    private var cityPosition: Int = 0
    private var provincePosition: Int = 0
    private var districtPosition: Int = 0
    // One worker thread shared by the region parse and the photo upload, so an upload waits until
    // any parse still running has finished.
    private val mSingleThreadService: ExecutorService = Executors.newSingleThreadExecutor()

    override fun getContentView(): Int = R.layout.activity_personal_archives

    // Registers the activity as the click handler of the right-hand title button, which onClick
    // matches as tv_right to save.
    override fun initView() {
        setTitle("个人档案")
        isVisibleBack(true,0)
        isVisibleRight(true,"确定",this)
        customeDialog = CustomWaitDialog(this)
    }

    // Every row uses the activity's own onClick, which tells them apart by view id.
    override fun initListener() {
        sexRl.setOnClickListener(this)
        dateRl.setOnClickListener(this)
        educationRl.setOnClickListener(this)
        addressRl.setOnClickListener(this)
        workRl.setOnClickListener(this)
        marriageRl.setOnClickListener(this)
        baseCourseRl.setOnClickListener(this)
        addIv.setOnClickListener(this)
    }

    // Starts the user request and the region parse together; neither waits for the other.
    override fun initData() {
        setUser()
        getAddress()
    }

    // Hides the soft keyboard first so it does not cover a picker or pop-up that opens next.
    override fun onClick(v: View?) {
        ToolUtils.HideKeyboard(v)
        when(v?.id){
            R.id.addIv->{
                // The photo pop-up opens only after camera and storage permissions are granted; on
                // denial a tips dialog explains which permissions are needed.
                MPermissionUtils.requestPermissionsResult(this, 16,
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE), object : MPermissionUtils.OnPermissionListener{
                        override fun onPermissionGranted() {
                            showPhotoDialog()
                        }
                        override fun onPermissionDenied() {
                            MPermissionUtils.showTipsDialog(this@PersonalArchivesActivity,"开启相机、获取手机信息、读写手机存储")
                        }
                    })
            }
            // The second argument of showPop chooses which field gets the picked code: 0 sex, 1
            // education, 2 work, 3 marital, 4 course base.
            R.id.sexRl->{
                showPop(sexList,0)
            }
            R.id.educationRl->{
                showPop(educationList,1)
            }
            R.id.baseCourseRl->{
                showPop(courseList,4)
            }
            R.id.workRl->{
                showPop(workList,2)
            }
            R.id.marriageRl->{
                showPop(maritalList,3)
            }
            R.id.dateRl->{
                showTimePickerView()
            }
            R.id.addressRl->{
                showWheelView()
            }
            // The title bar's confirm button saves the profile.
            R.id.tv_right->{
                putData()
            }
        }
    }

    // Reads and parses the region tree off the main thread. Until this finishes, provinceList
    // stays empty and the region row does nothing.
    private fun getAddress(){
        var addressBean: UserAddressBean? = null
        // The runnable captures the local addressBean. Only when it is non-null are the three
        // stored region codes looked up level by level to set the starting picker positions.
        mSingleThreadService.execute(object : Runnable{
            override fun run() {
                val cityStr = ToolUtils.getFromAssets(this@PersonalArchivesActivity, "addressCode.json")
                // TypeToken keeps the generic List<AddressBean> type, so Gson builds AddressBean
                // objects instead of plain maps.
                provinceList = Gson().fromJson<List<AddressBean>>(cityStr, object : TypeToken<List<AddressBean>>() {

                }.type)
                // Each inner loop searches only under the province or city that matched, so the
                // found positions always fit the child lists the picker shows.
                if (addressBean != null){
                    for (i in provinceList.indices){
                        if (provinceList.get(i).value == addressBean!!.provinceCode){
                            provincePosition = i
                            val children = provinceList[i].children
                            for (j in children.indices){
                                val cityData = provinceList[i].children[j]
                                if (cityData.value == addressBean!!.cityCode){
                                    cityPosition = j
                                    val regionData = provinceList[i].children[j]
                                    val regionDataChildren = regionData.children
                                    for (k in regionDataChildren.indices){
                                        val regionNameData = provinceList[i].children[j]
                                            .children[k]
                                        if (regionNameData.value == addressBean!!.areaCode){
                                            districtPosition = k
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

    // Opens a three-wheel picker of province, city and district. On confirm, the three labels are
    // joined into one string and shown in addressTv, which putData sends as the address.
    private fun showWheelView(){
        // The region data is not parsed yet, or is empty, so there is nothing to show.
        if (provinceList.isEmpty()) return
        //条件选择器回调监听

        pvOptions = OptionsPickerBuilder(this,
            OnOptionsSelectListener { options1, options2, options3, v ->
                val tx = (provinceList[options1].getLabel()
                        + provinceList[options1].children[options2].getLabel()
                        + provinceList[options1].children[options2].children[options3].getLabel())
                // A choice with province 2, city 0 and district 5 shows the labels of
                // provinceList[2], its child 0 and that child's child 5, joined with no separator.
                addressTv?.text =tx
            })
            .setOptionsSelectChangeListener(object : OnOptionsSelectChangeListener {
                // The wheels depend on each other, so a change in a higher wheel resets the lower
                // ones. For example, from positions (4,1,2) a city scroll to (4,3,2) becomes
                // (4,3,0), and a province scroll to (6,3,0) becomes (6,0,0). This keeps every
                // index inside the new child lists.
                override fun onOptionsSelectChanged(options1: Int, options2: Int, options3: Int) {
                    if (provincePosition == options1) {
                        if (cityPosition == options2) {
                            // 相同省，省、市 未切换
                            provincePosition = options1
                            cityPosition = options2
                            districtPosition = options3
                        } else {
                            // 相同省，市切换，区归零
                            provincePosition = options1
                            cityPosition = options2
                            districtPosition = 0
                        }
                    } else {
                        // 省、市、区 全部切换，不同的省，市、区逐级归零
                        provincePosition = options1
                        cityPosition = 0
                        districtPosition = 0
                    }
                    // Reloads the city and district lists for the new province and city, so the
                    // wheels never show another province's children.
                    pvOptions.setNPicker(
                        provinceList,
                        provinceList[provincePosition].children, provinceList[provincePosition].children[cityPosition].children
                    )
                    pvOptions.setSelectOptions(provincePosition, cityPosition, districtPosition)

                }
            }).setTitleText("选择地区")
            .setCyclic(false, false, false)
            .build<AddressBean>()
        // The first load uses the saved positions, so the picker opens where the last choice or
        // change left it.
        pvOptions.setNPicker(
            provinceList,
            provinceList[provincePosition].children, provinceList[provincePosition].children[cityPosition].children
        )
        pvOptions.setSelectOptions(provincePosition, cityPosition, districtPosition)
        pvOptions.show()
    }

    /**
     * 时间选择器
     */
    private fun showTimePickerView() {
        // The picked date is formatted by ToolUtils.dateToStrLong and shown in dateTv, and putData
        // sends it as the birthday text.
        TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            dateTv?.text = ToolUtils.dateToStrLong(date)
        }).build().show()
    }

    // Shows the list as a centred pop-up. A pick stores its code and label in the field chosen by
    // type, then closes the pop-up.
    private fun showPop(list:List<String>,type:Int){
        // A tap while the pop-up is still showing is ignored, so two pop-ups never stack.
        if (popWindow != null && popWindow!!.isShowing)
            return
        popWindow = ChoosePersonalWindow(this, list, AdapterView.OnItemClickListener { parent, view, position, id ->
            when(type){
                0->{
                    // The stored code is the 1-based position: the second item, at position 1,
                    // becomes "2".
                    sex = (position+1).toString()
                    sexTv?.text = list[position]
                }
                1->{
                    education = (position+1).toString()
                    educationTv?.text = list[position]
                }
                2->{
                    workStatus = (position+1).toString()
                    workTv?.text = list[position]
                }
                3->{
                    maritalStatus = (position+1).toString()
                    marriageTv?.text = list[position]
                }
                4->{
                    courseBase = (position+1).toString()
                    baseCourseTv?.text = list[position]
                }
            }
            // By the time a pick arrives, popWindow has been assigned the window this listener
            // belongs to.
            popWindow!!.dismiss()
        })

        // Anchored to the root layout ll_parent and placed at the screen centre with no offset.
        popWindow?.showAtLocation(ll_parent, Gravity.CENTER, 0, 0)
    }

    // Sends the whole profile in one update call. The text fields go in as shown and the coded
    // fields as stored. Only a reply with code 0 goes on to refreshUser.
    private fun putData(){
        // dateTv and addressTv hold only what setUser or a picker put there, so an untouched row
        // resends the server value or an empty string.
        RetrofitFactory.getFactory().createService().updateUserInfo(dateTv?.text.toString(),addressTv?.text.toString(),courseBase,education,electPhoto,maritalStatus,nameTv?.text.toString(),sex,workStatus)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo>(this){
                // On a non-zero code, the server's message is shown when it has one.
                override fun onSuccess(t: RespBaseInfo?) {
                    if (t != null && t!!.code == 0){
                        refreshUser()
                    }else if (t != null && t!!.message != null){
                        toast(t!!.message!!)
                    }
                }

                override fun onFail(e: ApiException?) {
                }

            })
    }

    // Loads the current user, stores it on App.instance and fills each screen row whose value is
    // non-null. Coded fields are kept as raw codes and their labels are looked up from the same
    // order as the option lists.
    private fun setUser(){
        RetrofitFactory.getFactory().createService().user
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespUserBean>(this){
                // A call that fails or returns a non-zero code leaves every row empty.
                override fun onSuccess(t: RespUserBean?) {
                    if (t != null && t!!.code == 0){
                        // Each field read below goes back through App.instance.user, which was
                        // just set from this reply.
                        App.instance?.user = t!!.data
                        // Birthday and city are shown as the server returns them, without parsing.
                        if (App.instance.user!!.birthday != null){
                            dateTv?.text = App.instance.user!!.birthday
                        }
                        if (App.instance.user!!.city != null){
                            addressTv?.text = App.instance.user!!.city
                        }
                        // Each coded field updates its own code first, so putData resends it
                        // unchanged. A code outside the known range keeps the code but leaves the
                        // label empty.
                        if (App.instance.user!!.courseBase != null){
                            this@PersonalArchivesActivity.courseBase = App.instance.user!!.courseBase!!
                            when(App.instance.user!!.courseBase){
                                "1"-> baseCourseTv?.text = "零基础"
                                "2"-> baseCourseTv?.text = "有所接触"
                                "3"-> baseCourseTv?.text = "师范专业"
                                else->{}
                            }
                        }
                        if (App.instance.user!!.education != null){
                            this@PersonalArchivesActivity.education = App.instance.user!!.education!!
                            when(App.instance.user!!.education){
                                "1"-> educationTv?.text = "高中及以下"
                                "2"-> educationTv?.text = "大专"
                                "3"-> educationTv?.text = "本科"
                                "4"-> educationTv?.text = "硕士"
                                "5"-> educationTv?.text = "博士"
                                "6"-> educationTv?.text = "其他"
                                else ->{}
                            }
                        }
                        if (App.instance.user!!.maritalStatus != null){
                            this@PersonalArchivesActivity.maritalStatus = App.instance.user!!.maritalStatus!!
                            when(App.instance.user!!.maritalStatus){
                                "1"-> marriageTv?.text = "未婚"
                                "2"-> marriageTv?.text = "已婚未育"
                                "3"-> marriageTv?.text = "已婚已育"
                                "4"-> marriageTv?.text = "保密"
                                else -> {}
                            }
                        }
                        if (App.instance.user!!.realname != null){
                            nameTv?.setText(App.instance.user!!.realname)
                        }
                        if (App.instance.user!!.sex != null){
                            this@PersonalArchivesActivity.sex = App.instance.user!!.sex!!
                            when(App.instance.user!!.sex){
                                "1"-> sexTv?.text = "男"
                                "2"-> sexTv?.text = "女"
                                else->{}
                            }
                        }
                        if (App.instance.user!!.workStatus != null){
                            this@PersonalArchivesActivity.workStatus = App.instance.user!!.workStatus!!
                            when(App.instance.user!!.workStatus){
                                "1"-> workTv?.text = "在职"
                                "2"-> workTv?.text = "学生"
                                "3"-> workTv?.text = "全职妈妈"
                                "4"-> workTv?.text = "目前无工作"
                                else ->{}
                            }
                        }
                        // The stored photo address is kept as electPhoto, so a save without a new
                        // upload keeps the old photo, and it is loaded into the add button.
                        if (App.instance.user!!.electPhoto != null){
                            this@PersonalArchivesActivity.electPhoto = App.instance.user!!.electPhoto!!
                            GlideImageLoader().displayImageView(this@PersonalArchivesActivity,App.instance.user!!.electPhoto,addIv)
                        }
                    }
                }
                override fun onFail(e: ApiException?) {
                }

            })
    }

    // Runs after a good save. It fetches the updated user, stores it on App.instance and in the
    // "user" key of the "jswApp" preferences as JSON, and then closes the screen.
    private fun refreshUser(){
        RetrofitFactory.getFactory().createService().user
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespUserBean>(this){
                override fun onSuccess(t: RespUserBean?) {
                    if (t != null && t!!.code == 0){
                        App.instance?.user = t!!.data
                        // Gson writes the new user as a JSON string, so the stored copy matches
                        // the server's latest data.
                        SPUtils.setStringPreferences(this@PersonalArchivesActivity, "jswApp", "user", Gson().toJson(
                            t!!.getData()).toString())
                        // The screen closes only when this refresh succeeds, so a failed refresh
                        // leaves the user on the form.
                        finish()
                    }
                }
                override fun onFail(e: ApiException?) {
                }

            })
    }

    /**
     * 选择头像弹框
     */
    private fun showPhotoDialog() {
        // Both buttons dismiss the pop-up and then start the picker with the same request code
        // CHOOSE_REQUEST. The gallery opens from the first button and the camera from the second,
        // and the result arrives in onActivityResult.
        choosePhotoPopWindow = ChoosePhotoPopWindow(this, View.OnClickListener {
            when (it.id) {
                R.id.btn_pickphoto -> {
                    choosePhotoPopWindow?.dismiss()
                    // Both paths crop to 1:1 and compress. Files under 300 KB are left
                    // uncompressed. The compressed file gets a name made from a random UUID
                    // without dashes plus the current time, so the upload key stays unique.
                    PictureSelector.create(this@PersonalArchivesActivity)
                            .openGallery(PictureMimeType.ofImage())
                            .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                            .isCamera(true)// 是否显示拍照按钮
                            .isGif(true)// 是否显示gif图片
                            .imageEngine(GlideEngine.createGlideEngine())
                            .withAspectRatio(1, 1) // 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                            .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                            .isPreviewImage(false)// 是否可预览图片
                            .isSingleDirectReturn(true)
                            .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                            .rotateEnabled(true) // 裁剪是否可旋转图片
                            .isDragFrame(true)
                            .isEnableCrop(true)
                            .isCompress(true)//是否压缩
                            .minimumCompressSize(300)// 小于300kb 不压缩
                            .scaleEnabled(true)// 裁剪是否可放大缩小图片
                            .renameCompressFile("IMG_" + UUID.randomUUID().toString().replace("-", "") + System.currentTimeMillis() + ".png")
                            .forResult(PictureConfig.CHOOSE_REQUEST)
                }
                // Same settings as the gallery path, plus a crop screen style built from the app's
                // colours.
                R.id.btn_takephoto -> {
                    choosePhotoPopWindow?.dismiss()
                    PictureSelector.create(this@PersonalArchivesActivity)
                            .openCamera(PictureMimeType.ofImage())
                            .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                            .isCamera(true)// 是否显示拍照按钮
                            .isGif(true)// 是否显示gif图片
                            .setPictureCropStyle(PictureCropParameterStyle(ContextCompat.getColor(this@PersonalArchivesActivity, R.color.color_393a3e),
                                    ContextCompat.getColor(this@PersonalArchivesActivity, R.color.color_393a3e),
                                    ContextCompat.getColor(this@PersonalArchivesActivity, R.color.color_393a3e),
                                    ContextCompat.getColor(this@PersonalArchivesActivity, R.color.white), true))
                            .isPreviewImage(false)// 是否可预览图片
                            .isSingleDirectReturn(true)
                            .imageEngine(GlideEngine.createGlideEngine())
                            .withAspectRatio(1, 1) // 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                            .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                            .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                            .rotateEnabled(true) // 裁剪是否可旋转图片
                            .isEnableCrop(true)
                            .isDragFrame(true)
                            .isCompress(true)//是否压缩
                            .minimumCompressSize(300)// 小于300kb 不压缩
                            .scaleEnabled(true)// 裁剪是否可放大缩小图片

                            .renameCompressFile("IMG_" + UUID.randomUUID().toString().replace("-", "") + System.currentTimeMillis() + ".png")
                            .forResult(PictureConfig.CHOOSE_REQUEST)
                }
            }
        })
        //显示窗口
        choosePhotoPopWindow?.showAtLocation(ll_parent, Gravity.CENTER, 0, -ToolUtils.getNavigationBarHeightIfRoom(this))
    }

    // Reacts only to RESULT_OK, so a cancelled pick does nothing. The selection mode is single, so
    // the first item is the chosen image.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The wait dialog is shown here and is closed by whichever later step ends the upload
        // chain: token failure, upload success or upload failure.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {

                    // 图片选择结果回调
                    val selectList: List<LocalMedia>
                    // The compressed path is used because compression is enabled on both picker
                    // paths.
                    selectList = PictureSelector.obtainMultipleResult(data)
                    customeDialog?.show()
                    val filePath = selectList[0].getCompressPath()
                    ossTokenGet(filePath)
                }
                // Handled the same way as CHOOSE_REQUEST: the first item's compressed path is
                // uploaded.
                PictureConfig.REQUEST_CAMERA -> {
                    // 图片选择结果回调
                    val selectList: List<LocalMedia>
                    selectList = PictureSelector.obtainMultipleResult(data)
                    customeDialog?.show()
                    val filePath = selectList[0].getCompressPath()
                    ossTokenGet(filePath)
                }
                else -> {
                }
            }
        }
    }

    // Fetches temporary upload credentials and a bucket name from the server, then passes them
    // with the file path to uploadPhoto.
    private fun ossTokenGet(filePath: String) {
        // The argument "0" is sent as the server defines it.
        RetrofitFactory.getFactory().createService().ossTokenGet("0")
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespOssTokenBean>(this){
                override fun onSuccess(t: RespOssTokenBean?) {
                    // Any other reply, null or a non-zero code, ends the chain: a toast is shown
                    // and the wait dialog closes.
                    if (t != null && t!!.code==0){
                        val accessKeyId = t.data.accessKeyId
                        val accessKeySecret = t.data.accessKeySecret
                        val securityToken = t.data.securityToken
                        val bucketName = t.data.bucketName
                        uploadPhoto(filePath, accessKeyId, accessKeySecret, securityToken, bucketName)
                    } else {
                        toast("获取上传信息失败")
                        customeDialog?.dismiss()
                    }
                }

                // A network or API failure ends the chain the same way as a bad reply.
                override fun onFail(e: ApiException?) {
                    toast("获取上传信息失败")
                    customeDialog?.dismiss()
                }
            })
    }

    // Uploads one file on the shared worker thread with the temporary credentials. On success it
    // sets electPhoto to the object's signed public address and shows the image. Every outcome
    // closes the wait dialog on the main thread.
    fun uploadPhoto(
        filePath: String,
        AccessKeyId: String,
        AccessKeySecret: String,
        SecurityToken: String,
        bucketName: String
    ) {
        // The client is built off the main thread, and asyncPutObject reports back on its own
        // callback thread. Because of that, UI work below goes through runOnUiThread.
        mSingleThreadService.execute(object : Runnable {
            override fun run() {
                // Both timeouts are 60 * 1000 = 60000 ms. A failed request is retried at most
                // twice.
                val conf = ClientConfiguration()
                conf.connectionTimeout = 60 * 1000 // 连接超时
                conf.socketTimeout = 60 * 1000 // socket超时
                conf.maxConcurrentRequest = 5 // 最大并发请求数
                conf.maxErrorRetry = 2 // 失败后最大重试次数
                OSSLog.enableLog()
                // The STS provider signs requests with the key pair and the security token
                // together.
                val credentialProvider = OSSStsTokenCredentialProvider(AccessKeyId, AccessKeySecret, SecurityToken)
                // The endpoint comes from the system property ykxt.oss when it is set, and
                // otherwise from the default address given here.
                val oss = OSSClient(
                    applicationContext,
                    System.getProperty("ykxt.oss", "https://oss-cn-beijing.aliyuncs.com"), credentialProvider, conf
                )
                // 构造上传请求
                val put = PutObjectRequest(bucketName, "android/personal/" + filePath.substring(filePath.lastIndexOf("/") + 1), filePath)

                // The object key is "android/personal/" plus the file's name: for "/a/b/IMG_x.png"
                // the key is "android/personal/IMG_x.png".
                oss.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                    override fun onSuccess(request: com.alibaba.sdk.android.oss.model.PutObjectRequest?, result: PutObjectResult?) {
                        // View updates and the electPhoto change must run on the main thread,
                        // because this callback does not.
                        runOnUiThread(object : Runnable {
                            override fun run() {
                                customeDialog?.dismiss()
                                // The address is built from the same bucket and key that were
                                // uploaded, so it points at the new file. putData later sends it
                                // as the photo.
                                electPhoto = oss!!.presignPublicObjectURL(bucketName, "android/personal/" + filePath.substring(filePath.lastIndexOf("/") + 1))
                                GlideImageLoader().displayImageView(this@PersonalArchivesActivity,electPhoto,addIv)
                            }
                        })
                    }
                    // The user sees one toast for either kind of failure. Service error details
                    // are only logged.
                    override fun onFailure(request: com.alibaba.sdk.android.oss.model.PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                        // 请求异常
                        clientException?.printStackTrace()
                        runOnUiThread(object : Runnable {
                            override fun run() {
                                customeDialog?.dismiss()
                                toast("上传图片失败")
                            }
                        })
                        // The server's error code, request id, host id and raw message go to the
                        // log for tracing the failed request.
                        if (serviceException != null) {
                            // 服务异常
                            CLog.e("ErrorCode", serviceException!!.errorCode)
                            CLog.e("RequestId", serviceException!!.requestId)
                            CLog.e("HostId", serviceException!!.hostId)
                            CLog.e("RawMessage", serviceException!!.rawMessage)
                        }
                    }
                })
            }
        })
    }

    // Closes the wait dialog and any open pop-up before the activity is destroyed, so no window
    // outlives it.
    override fun onDestroy() {
        customeDialog?.dismiss()
        if (popWindow != null && popWindow!!.isShowing){
            popWindow?.dismiss()
        }
        if (choosePhotoPopWindow != null && choosePhotoPopWindow!!.isShowing){
            choosePhotoPopWindow?.dismiss()
        }
        super.onDestroy()
    }
}
