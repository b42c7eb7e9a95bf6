package com.bridalor.ykxtapp.fragments

import android.net.http.SslError
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.MockTakingExamActivity
import com.bridalor.ykxtapp.entity.RespExerciseListEntity
import com.bridalor.ykxtapp.utils.MPermissionUtils
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.views.popwindow.ChooseMockNewScoreWindow

/**
 * Fragment for one mock-exam question. Every listener here reads or writes exam, so exam must be
 * assigned before the view is used; touching it earlier throws
 * UninitializedPropertyAccessException.
 */
class MockExamFragment : BaseFragment(), View.OnClickListener {

    private lateinit var exam: RespExerciseListEntity.DataBean.RecordsBean
    var pictureList = arrayListOf<String>()
    private var itemPosition = 0
    var isScore = false
    private var position = 0
    private var scoreNewPopWindow: ChooseMockNewScoreWindow? = null

    override fun initListener() {

        requireView().findViewById<LinearLayout>(R.id.questionSaveScoreLl).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivTag).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.saveScoreTv).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.saveTv).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.saveBottomTv).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.lookUpTv).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.addIv).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.addBottomIv).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.cameraIv).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.cameraBottomIv).setOnClickListener(this)

        requireView().findViewById<EditText>(R.id.answerEt).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Status "3" means neither typed text nor pictures; any text or at least one picture
            // sets status "1". Deleting the last character with pictures attached therefore keeps
            // status "1".
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                exam.userAnswer = requireView().findViewById<EditText>(R.id.answerEt).text.toString()
                if (requireView().findViewById<EditText>(R.id.answerEt).text.toString().isEmpty() && pictureList.isNullOrEmpty()) {
                    exam.status = "3"
                    return
                }
                exam.status = "1"
            }
        })

        requireView().findViewById<EditText>(R.id.answerBottomEt).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Copies the bottom field into answerEt, which fires answerEt's watcher, so
            // exam.userAnswer and exam.status are updated only through that path.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                requireView().findViewById<EditText>(R.id.answerEt).setText(requireView().findViewById<EditText>(R.id.answerBottomEt).text.toString())
            }
        })

        requireView().findViewById<ViewPager>(R.id.questionVp).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(arg0: Int) {
            }

            override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {
            }

            // Order matters: the answer is saved under the old itemPosition before it is replaced
            // by p. Swapping these steps would store the answer under the newly selected page.
            override fun onPageSelected(p: Int) {
                ToolUtils.HideKeyboard(requireView().findViewById<ViewPager>(R.id.questionVp))
                saveItemAnswer(itemPosition,false)
                // Restarts the timer for the new page; duration is cleared so time from the
                // previous page is not carried over.
                startAnswer()
                duration = 0
                itemPosition = p
                (activity as MockTakingExamActivity).setTipNumber()

                // In scoring mode the score display is rebuilt for the newly selected item.
                if(activity != null && (activity as MockTakingExamActivity).isScore){
                    setMockScore()
                }

            }

        })

        requireView().findViewById<WebView>(R.id.topicWeb).webViewClient = object : WebViewClient(){
            // Any certificate error aborts the load rather than continuing.
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                handler!!.cancel()
            }

            // Always returns true, so the WebView never navigates; links are used only to switch
            // pages.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                request?.let {
                    view?.let {
                        // Links of the form http://position<index>/ select that topic page
                        val requestUrl = request.url.toString()
                        if(requestUrl.isNotBlank()){
                            // Only URLs of the form above parse here; any other non-blank URL
                            // makes toInt throw NumberFormatException.
                            val position = requestUrl.replace("http://position","").replace("/","").toInt()
                            requireView().findViewById<ViewPager>(R.id.vpTopic).currentItem = position
                        }
                    }
                }
                return true
            }
        }

        requireView().findViewById<ViewPager>(R.id.vpTopic).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(arg0: Int) {
            }

            override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {
            }

            // itemPosition is not changed here, so the save targets the question page's current
            // item.
            override fun onPageSelected(p: Int) {
                requireView().findViewById<ViewPager>(R.id.vpTopic).requestLayout()
                ToolUtils.HideKeyboard(requireView().findViewById<ViewPager>(R.id.vpTopic))
                (activity as MockTakingExamActivity).setTipNumber()
                saveItemAnswer(itemPosition,false)
            }

        })

    }

    /**
     * Millisecond timing for the current page, reset on each question page change.
     */
    private var duration : Long = 0
    private var startTime : Long = 0

    fun startAnswer(){
        startTime = System.currentTimeMillis()
    }

    override fun onClick(view: View?) {

        when(view?.id){
            R.id.questionSaveScoreLl -> showNewScorePopWindow()
            R.id.saveScoreTv -> showScorePopWindow()
            // Both add buttons share request code 4 and the same permission set; only this path
            // hides the keyboard first.
            R.id.addIv, R.id.addBottomIv -> {
                ToolUtils.HideKeyboard(requireView().findViewById<ImageView>(R.id.addIv))
                MPermissionUtils.requestPermissionsResult(this, 4, arrayOf(android.Manifest.permission.CAMERA,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        object : MPermissionUtils.OnPermissionListener {
                            override fun onPermissionGranted() {
                                showPhotoDialog()
                            }

                            override fun onPermissionDenied() {
                                MPermissionUtils.showTipsDialog(activity, "开启相机、获取手机信息、读写手机存储")
                            }
                        })
            }

            R.id.cameraIv, R.id.cameraBottomIv -> {
                MPermissionUtils.requestPermissionsResult(this, 4, arrayOf(android.Manifest.permission.CAMERA,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        object : MPermissionUtils.OnPermissionListener {
                            override fun onPermissionGranted() {
                                showPhotoDialog()
                            }

                            override fun onPermissionDenied() {
                                MPermissionUtils.showTipsDialog(activity, "开启相机、获取手机信息、读写手机存储")
                            }
                        })
            }

            R.id.lookUpTv -> {
                requireView().findViewById<View>(R.id.lookUpLineView).visibility = View.VISIBLE
                setAnswerAnalysis()
            }

            R.id.saveTv, R.id.saveBottomTv -> {
                val activity = requireActivity() as MockTakingExamActivity
                // The save runs 300 ms later on this thread's looper, not inside the click.
                Handler().postDelayed(
                        OnClickDelayedTask(
                                activity
                        ), 300
                )
            }
            // The icon always mirrors exam.isTag after the toggle.
            R.id.ivTag -> {
                exam.isTag = !exam.isTag
                if (exam.isTag) {
                    requireView().findViewById<ImageView>(R.id.ivTag).setImageResource(R.drawable.icon_mock_tag)
                } else {
                    requireView().findViewById<ImageView>(R.id.ivTag).setImageResource(R.drawable.icon_mock_tag_two)
                }
            }

        }

    }

    private fun showNewScorePopWindow(){

        scoreNewPopWindow = ChooseMockNewScoreWindow(activity, exam.score,
                View.OnClickListener { view ->
                    ToolUtils.HideKeyboard(view)

                    // An empty score keeps the window open so the user can correct it.
                    if (scoreNewPopWindow!!.getScore().isNullOrEmpty()) {
                        ToastUtil.showShort(activity!!, "请填写分数！")
                        return@OnClickListener
                    }

                    exam.answerScore = scoreNewPopWindow!!.getScore()
                    exam.status = "1"
                    // Disabling the label stops a second score entry from this view once a score
                    // is saved.
                    requireView().findViewById<TextView>(R.id.saveQuestionScoreTv).isEnabled = false
                    requireView().findViewById<TextView>(R.id.saveQuestionScoreTv).text = "${exam.answerScore}"
                    requireView().findViewById<TextView>(R.id.saveQuestionScoreTv).setTextColor(ContextCompat.getColor(activity!!, R.color.color_ff4e00))
                    requireView().findViewById<TextView>(R.id.saveQuestionScoreTv).setBackgroundResource(R.drawable.shape_ellipse_solid_fff6f5_25dp)

                    // The answer is sent before the delayed task is posted and the window is
                    // dismissed.
                    sendAnswer(false, true)

                    val activity = requireActivity() as MockTakingExamActivity
                    Handler().postDelayed(ShowNewScoreDelayedTask(activity), 300)
                    scoreNewPopWindow!!.dismiss()
                })
        scoreNewPopWindow?.showAtLocation(requireView().findViewById<FrameLayout>(R.id.allLl), Gravity.CENTER, 0, 0)

    }
}
