/*
 * Shows one child question of a mock exam record as a page, with HTML content in WebViews, a
 * free-text answer box and a horizontal strip of up to three answer photos. newInstance stores the
 * question, its parent record, positions and mode flags; initView builds the photo list; initData
 * fills every view and picks the visible sections by mockType, then sets the initView flag that
 * gates setMockScore and showTip. Typing writes straight into the shared exam object and notifies
 * the hosting MockTakingExamActivity, while the save and look-up buttons post EventBus events.
 * Picking a photo asks for permissions, opens PictureSelector, fetches an upload token for the
 * compressed file and queues the upload on a single background thread. Every `as
 * MockTakingExamActivity` cast throws ClassCastException if the fragment is hosted by any other
 * activity.
 */
package com.bridalor.ykxtapp.fragments

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.Glide.GlideEngine
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.MockTakingExamActivity
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.entity.RespExerciseListEntity
import com.bridalor.ykxtapp.event.UpdateItemAnswerEvent
import com.bridalor.ykxtapp.event.UpdateScoreEvent
import com.bridalor.ykxtapp.utils.MPermissionUtils
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog
import com.bridalor.ykxtapp.views.popwindow.ChoosePhotoPopWindow
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.style.PictureCropParameterStyle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.Executors
import org.greenrobot.eventbus.EventBus

/**
 * Page for one child question. It handles clicks itself: initListener registers `this` on the
 * save, look-up, add and camera views, and onClick dispatches on the view id.
 */
class MockNewQuestionItemFragment : BaseFragment() {
    /**
     * Built in initView and refreshed in initData with `!!`, so initView must have run before
     * initData.
     */
    var pictureAdapter: BaseRecyclerAdapter<String>?=null
    /**
     * Set to true only at the end of initData, once every view holds its data. setMockScore,
     * setAnswerAnalysisNew and showTip return early while it is false, so an early call from the
     * activity or the pager does nothing. Note that this field shares its name with the overridden
     * initView() method.
     */
    private var initView = false
    /**
     * When true, initData ends with showTip(true), and showTip reveals the analysis even if it is
     * passed false.
     */
    private var tipsTag = false
    /**
     * Assigned only through setRecord. The text watcher writes userAnswer and status directly into
     * this object, and the activity is then told to read it through updateUserAnswer.
     */
    lateinit var exam: RespExerciseListEntity.DataBean.RecordsBean.ChildExamTopicVo
    /**
     * Index of this question inside its parent record; it is sent with UpdateItemAnswerEvent.
     */
    private var position = 0
    private var type = 0
    /**
     * Index of the parent record. It is passed to updateUserAnswer, UpdateScoreEvent and
     * UpdateItemAnswerEvent.
     */
    var fatherPosition = 0
    /**
     * Parent record; isShowAnalysis decides whether the analysis opens automatically, and
     * answerScore feeds the score label in modes 3 and 4.
     */
    private lateinit var examFather: RespExerciseListEntity.DataBean.RecordsBean

    /**
     * Wait dialog shown in onActivityResult as soon as a picked image starts its token request and
     * upload.
     */
    var customeDialog: CustomWaitDialog?=null
    /**
     * Paths of the answer images, rebuilt from exam.userImg in initData. Whether it is empty
     * affects the status the text watcher writes and whether the camera button stays enabled in
     * modes 3 and 4.
     */
    var pictureList =  ArrayList<String>()
    /**
     * Kept as a field so the popup's own click listener can dismiss it before opening the picker.
     */
    private var choosePhotoPopWindow: ChoosePhotoPopWindow? = null
    /**
     * One worker thread, so uploads leave the main thread and run one at a time in the order they
     * were queued.
     */
    private val mSingleThreadService =
        Executors.newSingleThreadExecutor()
    override fun initImmersionBar() {

    }

    /**
     * Layout that holds every view id looked up below.
     */
    override fun getContentView(): Int {
        return R.layout.fragment_new_mock_top_item
    }
    /**
     * Display mode read by initData, showTip and onClick. Modes 1 and 2 are answerable, with
     * look-up and a save label; modes 3 and 4 are read-only review that shows `parsing`; any other
     * value only hides look-up.
     */
    var mockType = 0

    /**
     * Instance method rather than a companion factory: it returns a new fragment whose fields are
     * set directly through setRecord, not through an arguments Bundle.
     */
    fun newInstance(
        record: RespExerciseListEntity.DataBean.RecordsBean.ChildExamTopicVo,
        examFather: RespExerciseListEntity.DataBean.RecordsBean,
        position: Int,
        type: Int,
        fatherPosition: Int,
        tipsTag: Boolean,
        mockType: Int
    ): MockNewQuestionItemFragment {
        val examFragment = MockNewQuestionItemFragment()
        examFragment.setRecord(
            record,
            examFather,
            position,
            type,
            fatherPosition,
            tipsTag,
            mockType
        )
        return examFragment
    }

    /**
     * Copies every argument into fields. It must run before initData, because exam and examFather
     * are lateinit and reading them earlier throws UninitializedPropertyAccessException.
     */
    private fun setRecord(
        record: RespExerciseListEntity.DataBean.RecordsBean.ChildExamTopicVo,
        examFather: RespExerciseListEntity.DataBean.RecordsBean,
        position: Int,
        type: Int,
        fatherPosition: Int,
        tipsTag: Boolean,
        mockType: Int
    ) {
        this.exam = record
        this.examFather = examFather
        this.mockType = mockType
        this.position = position
        this.fatherPosition = fatherPosition
        this.type = type
        this.tipsTag = tipsTag
    }

    fun setAnswerTime() {

    }

    /**
     * Called from onResume, initData and setUserVisibleHint when the activity's isScore or the
     * parent's isShowAnalysis is set.
     */
    fun setMockScore() {
        if (!initView) return
        setAnswerAnalysisNew()
    }

    /**
     * Reveals the analysis sections and hides the objective answer, look-up and save views. It
     * matches the forced branch of showTip, except that saveTv is hidden here instead of
     * relabelled.
     */
    fun setAnswerAnalysisNew() {
        if (!initView) return
        requireView().findViewById<View>(R.id.lookUpLineView).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.objectiveAnswerTv).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.knowledgeTipsTv).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.answerHintTv).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.scoreTv).visibility = View.VISIBLE
        requireView().findViewById<WebView>(R.id.scoreContentTv).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.knowledgeTv).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.knowledgeLl).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.knowledgeChapterNameHintTv).visibility =
            View.VISIBLE
        requireView().findViewById<TextView>(R.id.knowledgeChapterNameTv).visibility = View.VISIBLE
        requireView().findViewById<WebView>(R.id.answerContentTv).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.lookUpTv).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.saveTv).visibility = View.GONE

    }

    /**
     * The picture strip scrolls horizontally; each item uses item_mock_exam_upload.
     */
    override fun initView() {
        customeDialog =  CustomWaitDialog(activity)
        pictureAdapter= createPictureAdapter(this,pictureList,R.layout.item_mock_exam_upload,null)
        var linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        requireView().findViewById<RecyclerView>(R.id.pictureRl).layoutManager=linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.pictureRl).adapter=pictureAdapter
    }

    /**
     * Re-checks the activity on every resume, so a page coming back on screen follows the
     * activity's current isScore flag. Once scoring is on, the analysis is shown and the answer
     * box is locked.
     */
    override fun onResume() {
        super.onResume()
        activity?.let {
            if ((it as MockTakingExamActivity).isScore || examFather.isShowAnalysis) {
                setMockScore()
            }
        }
        activity?.let {
            if ((it as MockTakingExamActivity).isScore) {
                requireView().findViewById<EditText>(R.id.answerEt).isEnabled = false
            }
        }


    }

    /**
     * initListener only registers the listeners; the click handling lives in onClick.
     */
    override fun initListener() {
        requireView().findViewById<TextView>(R.id.saveTv).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.lookUpTv).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.addIv).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.cameraIv).setOnClickListener(this)
        requireView().findViewById<EditText>(R.id.answerEt).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Status rule: any typed text gives "1"; empty text gives "1" if photos exist and "3"
            // if none. For example, clearing the text while pictureList holds 2 images still
            // leaves "1". The activity is then told to refresh the parent at fatherPosition.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                exam.userAnswer = requireView().findViewById<EditText>(R.id.answerEt).text.toString()
                if (requireView().findViewById<EditText>(R.id.answerEt).text.toString().isEmpty()){
                    if (pictureList.isEmpty()){
                        exam.status="3"
                    }else{
                        exam.status="1"
                    }
                }else{
                    exam.status="1"
                }
                (activity as MockTakingExamActivity).updateUserAnswer(fatherPosition)
            }
            override fun afterTextChanged(s: Editable) {}
        })
    }

    /**
     * Fills the views from exam and then applies the mockType layout. The order matters: initView
     * is set to true only after both steps, and setMockScore and showTip depend on that flag.
     */
    override fun initData() {
        // exam is declared non-null, so this block always runs once exam is assigned.
        exam?.let {
            it.title?.let {
                requireView().findViewById<WebView>(R.id.titleWeb).setBackgroundColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.white
                    )
                )
                requireView().findViewById<WebView>(R.id.titleWeb)
                    .setBackgroundResource(R.color.white)
                // Title HTML goes through ToolUtils.webViewBreak and loads with a null base URL.
                requireView().findViewById<WebView>(R.id.titleWeb).loadDataWithBaseURL(
                    null,
                    ToolUtils.webViewBreak(exam.title.toString()),
                    "text/html",
                    "utf-8",
                    null
                )
            }
            // Restores any earlier answer; a null userAnswer shows an empty box.
            requireView().findViewById<EditText>(R.id.answerEt).setText(
                if (exam.userAnswer != null) exam.userAnswer else ""
            )
            // Clears first so that a second initData does not duplicate images, then splits the
            // comma-separated userImg. "a.png,b.png" gives 2 entries, and "a.png" gives 1.
            pictureList.clear()
            if (!exam?.userImg.isNullOrEmpty()){
                if (exam!!.userImg.contains(",")){
                    pictureList.addAll(exam!!.userImg.split(","))
                }else{
                    pictureList.add(exam!!.userImg)
                }
            }
            // Photo limit: with 3 or more images both add and camera are hidden; with 1 or 2, only
            // the camera is hidden; with 0, both stay visible.
            if (pictureList.size>=3){
                requireView().findViewById<ImageView>(R.id.addIv).visibility=View.GONE
                requireView().findViewById<ImageView>(R.id.cameraIv).visibility=View.GONE
            }else if(pictureList.size>0){
                requireView().findViewById<ImageView>(R.id.cameraIv).visibility=View.GONE
            }
            pictureAdapter!!.refresh(pictureList)
            // Runs only when scoreCriteria is non-null; blank criteria show the placeholder "无".
            it.scoreCriteria?.let {
                requireView().findViewById<WebView>(R.id.scoreContentTv).setBackgroundColor(
                    ContextCompat.getColor(requireActivity(), R.color.white)
                )
                requireView().findViewById<WebView>(R.id.scoreContentTv)
                    .setBackgroundResource(R.color.white)
                requireView().findViewById<WebView>(R.id.scoreContentTv).loadDataWithBaseURL(
                    null,
                    if (exam.scoreCriteria != null) if (!exam.scoreCriteria.isBlank()) ToolUtils.webViewBreak(
                        exam.scoreCriteria
                    ) else "无" else "无",
                    "text/html", "utf-8", null
                )

            }
            // A null or empty knowledge value shows the placeholder "暂无考点".
            if (exam.knowledge != null) {
                if (exam.knowledge.isNotEmpty()) {
                    requireView().findViewById<TextView>(R.id.knowledgeTipsTv).text =
                        exam.knowledge
                } else {
                    requireView().findViewById<TextView>(R.id.knowledgeTipsTv).text = "暂无考点"
                }
            } else {
                requireView().findViewById<TextView>(R.id.knowledgeTipsTv).text = "暂无考点"
            }
            // Joins chapter and summary with a space when both are non-blank; for example,
            // chapterName "Ch1" and summaryName "S2" give "Ch1 S2". A null or blank chapterName
            // shows "无".
            if (exam.chapterName != null) {
                if (!exam.chapterName.isBlank()) {
                    requireView().findViewById<TextView>(R.id.knowledgeChapterNameTv).text =
                        if (exam.summaryName != null) if (!exam.summaryName.isBlank()) "${exam.chapterName} ${exam.summaryName}" else exam.chapterName else exam.chapterName
                } else {
                    requireView().findViewById<TextView>(R.id.knowledgeChapterNameTv).text = "无"
                }
            } else {
                requireView().findViewById<TextView>(R.id.knowledgeChapterNameTv).text = "无"
            }

            // Runs only when parsing is non-null. Modes 3 and 4 show the parsing; every other mode
            // shows exam.answer instead, with "暂无答案解析" when that value is null.
            it.parsing?.let {
                requireView().findViewById<WebView>(R.id.answerContentTv).setBackgroundColor(
                    ContextCompat.getColor(requireActivity(), R.color.white)
                )
                requireView().findViewById<WebView>(R.id.answerContentTv)
                    .setBackgroundResource(R.color.white)
                requireView().findViewById<WebView>(R.id.answerContentTv).loadDataWithBaseURL(
                    null,
                    if (this.mockType == 3 || this.mockType == 4)
                        if (exam.parsing != null) ToolUtils.webViewBreak(exam.parsing)
                        else "暂无答案解析"
                    else
                        if (exam.answer != null) ToolUtils.webViewBreak(exam.answer) else "暂无答案解析",
                    "text/html", "utf-8", null
                )


            }
        }
        when (mockType) {

            // Answerable modes: look-up is shown and save is labelled "保存答案及评分". If the activity
            // is already scoring, the analysis opens at once and look-up is hidden again.
            1, 2 -> {
                requireView().findViewById<TextView>(R.id.lookUpTv).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.saveTv).text = "保存答案及评分"
                activity?.let {
                    if ((it as MockTakingExamActivity).isScore) {
                        requireView().findViewById<View>(R.id.lookUpLineView).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.answerHintTv).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.knowledgeTipsTv).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.objectiveAnswerTv).visibility =
                            View.GONE
                        requireView().findViewById<TextView>(R.id.scoreTv).visibility =
                            View.VISIBLE
                        requireView().findViewById<WebView>(R.id.scoreContentTv).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.knowledgeTv).visibility =
                            View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.knowledgeLl).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.knowledgeChapterNameHintTv).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.knowledgeChapterNameTv).visibility =
                            View.VISIBLE
                        requireView().findViewById<WebView>(R.id.answerContentTv).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.lookUpTv).visibility =
                            View.GONE
                    }
                }

            }
            // Review modes: input, add, save and look-up are switched off. The camera is only
            // disabled when there are no photos, because with photos it was already hidden above.
            3, 4 -> {
                requireView().findViewById<TextView>(R.id.lookUpTv).visibility = View.GONE
                requireView().findViewById<EditText>(R.id.answerEt).isEnabled = false
                requireView().findViewById<ImageView>(R.id.addIv).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.saveTv).visibility = View.GONE
                if (pictureList.isEmpty()){
                    requireView().findViewById<ImageView>(R.id.cameraIv).isEnabled = false
                }
                // The score label is shown only for question types above 3 other than 11; it reads
                // the parent's answerScore plus "分", or stays empty when that is null.
                if (exam.type>3&& exam.type!=11){
                    requireView().findViewById<TextView>(R.id.lookPraiseTv).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.lookPraiseNumTv).visibility = View.VISIBLE
                }else{
                    requireView().findViewById<TextView>(R.id.lookPraiseTv).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.lookPraiseNumTv).visibility = View.GONE
                }
                setAnswerAnalysis()
                requireView().findViewById<TextView>(R.id.lookPraiseNumTv).text=if (examFather.answerScore != null) "${examFather.answerScore}分" else ""
                requireView().findViewById<ImageView>(R.id.addIv).visibility = View.GONE
            }
            else -> {
                requireView().findViewById<TextView>(R.id.lookUpTv).visibility = View.GONE
            }


        }
        // Must be set before the setMockScore and showTip calls below, which would otherwise
        // return without doing anything.
        initView = true
        activity?.let {
            if ((it as MockTakingExamActivity).isScore || examFather.isShowAnalysis) {
                setMockScore()
            }
        }
        if (tipsTag) {
            showTip(true)
        }
        activity?.let {
            if ((it as MockTakingExamActivity).isScore) {
                requireView().findViewById<EditText>(R.id.answerEt).isEnabled = false
            }
        }

    }


    /**
     * Private variant used by modes 3 and 4. Unlike setAnswerAnalysisNew, it does not check
     * initView and leaves lookUpLineView, knowledgeTipsTv and saveTv unchanged.
     */
    private fun setAnswerAnalysis() {
        requireView().findViewById<TextView>(R.id.answerHintTv).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.objectiveAnswerTv).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.scoreTv).visibility = View.VISIBLE
        requireView().findViewById<WebView>(R.id.scoreContentTv).visibility = View.VISIBLE
        requireView().findViewById<WebView>(R.id.answerContentTv).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.knowledgeTv).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.knowledgeLl).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.knowledgeChapterNameHintTv).visibility =
            View.VISIBLE
        requireView().findViewById<TextView>(R.id.knowledgeChapterNameTv).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.lookUpTv).visibility = View.GONE
    }

    /**
     * The calls in this file pass true. When both tipsTag and forceShow are false, the analysis
     * sections and the save button are hidden instead.
     */
    fun showTip(forceShow: Boolean) {
        if (!initView) return
        if (tipsTag || forceShow) {
            requireView().findViewById<View>(R.id.lookUpLineView).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.objectiveAnswerTv).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.knowledgeTipsTv).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.answerHintTv).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.scoreTv).visibility = View.VISIBLE
            requireView().findViewById<WebView>(R.id.scoreContentTv).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.knowledgeTv).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.knowledgeLl).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.knowledgeChapterNameHintTv).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.knowledgeChapterNameTv).visibility =
                View.VISIBLE
            requireView().findViewById<WebView>(R.id.answerContentTv).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.lookUpTv).visibility = View.GONE
            if (mockType == 1 || mockType == 2) {
                requireView().findViewById<TextView>(R.id.saveTv).text = "保存答案及评分"
            }

        } else {
            requireView().findViewById<TextView>(R.id.saveTv).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.objectiveAnswerTv).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.answerHintTv).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.scoreTv).visibility = View.GONE
            requireView().findViewById<WebView>(R.id.scoreContentTv).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.knowledgeTv).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.knowledgeLl).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.knowledgeChapterNameHintTv).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.knowledgeChapterNameTv).visibility = View.GONE
            requireView().findViewById<WebView>(R.id.answerContentTv).visibility = View.GONE
        }
    }

    /**
     * Handles the four views registered in initListener; any other id is ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // Reveals the analysis; in modes 1 and 2 it also posts UpdateScoreEvent for the parent
            // record.
            R.id.lookUpTv -> {
                showTip(true)
                if (mockType == 1 || mockType == 2) {
                    EventBus.getDefault().post(fatherPosition.let { UpdateScoreEvent(it) })
                }
            }
            // Posts both indices; the save itself happens in whatever subscribes to
            // UpdateItemAnswerEvent.
            R.id.saveTv -> EventBus.getDefault().post(UpdateItemAnswerEvent(position, fatherPosition))
            // Adding photos is ignored once the activity is scoring. Otherwise the keyboard is
            // hidden and camera and storage permissions are requested with request code 4 before
            // the chooser opens.
            R.id.addIv -> {
                if (activity?.let { (it as MockTakingExamActivity).isScore }==true){
                    return
                }
                ToolUtils.HideKeyboard(requireView().findViewById<ImageView>(R.id.addIv))
                MPermissionUtils.requestPermissionsResult(
                    this,
                    4,
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    object : MPermissionUtils.OnPermissionListener {
                        override fun onPermissionGranted() {
                            showPhotoDialog()
                        }

                        override fun onPermissionDenied() {
                            MPermissionUtils.showTipsDialog(
                                activity,
                                "开启相机、获取手机信息、读写手机存储"
                            )
                        }

                    })
            }
            // Same permission flow as addIv, but without the isScore check or hiding the keyboard.
            R.id.cameraIv -> {
                MPermissionUtils.requestPermissionsResult(
                    this,
                    4,
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    object : MPermissionUtils.OnPermissionListener {
                        override fun onPermissionGranted() {
                            showPhotoDialog()
                        }

                        override fun onPermissionDenied() {
                            MPermissionUtils.showTipsDialog(
                                activity,
                                "开启相机、获取手机信息、读写手机存储"
                            )
                        }

                    })
            }
            else -> {
            }
        }
    }

    /**
     * Popup with gallery and camera choices. Both paths select a single image, compress it, rename
     * it to "IMG_" plus a dash-free random UUID plus the current milliseconds plus ".png", and
     * return with request code 188.
     */
    private fun showPhotoDialog() {
        choosePhotoPopWindow = ChoosePhotoPopWindow(
            activity,
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    when (view.id) {
                        R.id.btn_pickphoto -> {
                            choosePhotoPopWindow?.dismiss()
                            PictureSelector.create(activity!!)
                                .openGallery(PictureMimeType.ofImage())
                                .selectionMode(PictureConfig.SINGLE)
                                .isCamera(true).isGif(true)
                                .imageEngine(GlideEngine.createGlideEngine())
                                .withAspectRatio(1, 1)
                                .freeStyleCropEnabled(false).isPreviewImage(false).isSingleDirectReturn(true)
                                .showCropFrame(true).rotateEnabled(true)
                                .isEnableCrop(false)
                                .isDragFrame(true)
                                .isCompress(true)
                                .minimumCompressSize(300)
                                .scaleEnabled(true)
                                .renameCompressFile(
                                    "IMG_" + UUID.randomUUID().toString().replace("-", "") + System.currentTimeMillis() + ".png"
                                )
                                .forResult(188)
                        }
                        R.id.btn_takephoto -> {
                            choosePhotoPopWindow?.dismiss()
                            PictureSelector.create(activity!!)
                                .openCamera(PictureMimeType.ofImage())
                                .selectionMode(PictureConfig.SINGLE)
                                .isCamera(true).isGif(true).setPictureCropStyle(
                                    PictureCropParameterStyle(
                                        ContextCompat.getColor(
                                            activity!!,
                                            R.color.color_393a3e
                                        ),
                                        ContextCompat.getColor(
                                            activity!!,
                                            R.color.color_393a3e
                                        ),
                                        ContextCompat.getColor(
                                            activity!!,
                                            R.color.color_393a3e
                                        ),
                                        ContextCompat.getColor(
                                            activity!!,
                                            R.color.white
                                        ), true
                                    )
                                ).isPreviewImage(false).isSingleDirectReturn(true)
                                .imageEngine(GlideEngine.createGlideEngine())
                                .withAspectRatio(1, 1)
                                .freeStyleCropEnabled(false)
                                .showCropFrame(true).rotateEnabled(true).isEnableCrop(false)
                                .isDragFrame(true).isCompress(true).minimumCompressSize(300).scaleEnabled(
                                    true
                                )
                                .renameCompressFile(
                                    "IMG_" + UUID.randomUUID().toString().replace("-", "") + System.currentTimeMillis() + ".png"
                                ).forResult(188)
                        }

                    }
                }
            })
        // Centred on the root layout and shifted up by the navigation bar height reported by
        // ToolUtils.
        choosePhotoPopWindow?.showAtLocation(
            requireView().findViewById<LinearLayout>(R.id.allLl), Gravity.CENTER, 0, -ToolUtils.getNavigationBarHeightIfRoom(activity)
        )
    }



    /**
     * Requests an upload token with argument "0", bound to the fragment lifecycle. The request
     * runs on the io scheduler and UploadObserver receives the result on the main thread, along
     * with this fragment and the local file path.
     */
    private fun ossTokenGet(filePath:String){
        RetrofitFactory.getFactory().createService().ossTokenGet("0")
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UploadObserver(this,filePath,activity))
    }

    /**
     * Public entry that queues UploadPhotoRunnable with the credentials, bucket and file path on
     * the single-thread executor, so uploads never overlap.
     */
    fun uploadPhoto(filePath: String,
                    AccessKeyId:String,       //上传所须要AccessKeyId
                                            AccessKeySecret:String,       //上传所须要AccessKeySecret
                                            SecurityToken:String,       //上传所须要SecurityToken
                                            bucketName:String      //上传空间名称

    ){
        mSingleThreadService.execute(UploadPhotoRunnable(this,AccessKeyId,AccessKeySecret,SecurityToken,bucketName,filePath))

    }


    /**
     * Acts only on RESULT_OK. Codes 909 and 188 are handled the same way: the first selected
     * item's compressed path is uploaded, which is enough because selection is single.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                909 -> {
                    var selectList = PictureSelector.obtainMultipleResult(data)
                    customeDialog?.show()
                    ossTokenGet(selectList[0].compressPath)
                }
                188 -> {
                    var selectList = PictureSelector.obtainMultipleResult(data)
                    customeDialog?.show()
                    ossTokenGet(selectList[0].compressPath)
                }

            }
        }
    }

    /**
     * When the page becomes visible while scoring or analysis is active, saveSSSSTv is shown and
     * the analysis opened. requireView throws IllegalStateException if this runs before the view
     * exists.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && activity != null&&((activity as MockTakingExamActivity).isScore || examFather.isShowAnalysis)) {
            requireView().findViewById<TextView>(R.id.saveSSSSTv).visibility=View.VISIBLE
            setMockScore()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

    }

}
