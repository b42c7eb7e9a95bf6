/*
 * Shows the report for a finished practice paper and lets the user review it or try it again. The
 * activity reads its ids and options from the launching intent, sets up the chart axes, and
 * requests the report by reportId through Retrofit and RxJava. The result fills the text views, a
 * line chart of past accuracy, and a seven-column answer-card grid backed by answerList. Both
 * buttons open TakingExamActivity with the same ids: review keeps this screen open, and retry
 * closes it. When the intent carried "examlist", the retry path reuses the question list held in
 * DataHolder and clears the stored answers first.
 */
package com.bridalor.ykxtapp.activitys

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.ReportBean
import com.bridalor.ykxtapp.entity.RespExerciseListEntity
import com.bridalor.ykxtapp.utils.DataHolder
import com.bridalor.ykxtapp.utils.QuestionTools
import com.bridalor.ykxtapp.utils.TimeUtil
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_exam_report.*

class ExamReportActivity : BaseActivity() {
    override fun getContentView() = R.layout.activity_exam_report
    // Must be assigned before the report response arrives, because onSuccess dereferences it with
    // !!. Each item is one character of examResult, so there is one grid cell per question.
    var adapter: BaseRecyclerAdapter<Char>? = null

    private var msgApi: IWXAPI? = null

    private var reportId = ""
    private var id = ""
    private var subjectId = ""
    private var catg = ""
    private var relationType = ""
    // The same list object is handed to the adapter and is cleared and refilled in onSuccess.
    var answerList = ArrayList<Char>()
    // Chart points in display order. Values are only appended, in onSuccess, and the list is never
    // cleared here.
    var valueList = mutableListOf<Entry>()
    // Stays "1" unless the intent supplies sourceFrom, and is forwarded unchanged to
    // TakingExamActivity.
    private var sourceFrom = "1"
    var titleStr = ""


    override fun initView() {
        // Created with a null app id, so the id is supplied separately through registerApp on the
        // next step.
        msgApi = WXAPIFactory.createWXAPI(this, null)

        msgApi?.registerApp("YOUR_WECHAT_APP_ID")

        setTitle("练习报告")
        isVisibleBack(true, 0, this)

        // The share icon is set but hidden, so the right-hand button is not shown on this screen.
        iv_right.visibility = View.GONE
        iv_right.setImageResource(R.drawable.icon_share2)

        // gridLayoutManager 的参数：第一个参数是上下文对象，第二个是列数（跨度）
        val gridLayoutManager = GridLayoutManager(this, 7)
        //设置为纵向排列
        gridLayoutManager.orientation = GridLayoutManager.VERTICAL

        answerRv.layoutManager = gridLayoutManager
        // The adapter is bound to answerList itself, so later refreshes pass the same list back
        // in.
        adapter = object : BaseRecyclerAdapter<Char>(
                answerList, R.layout.item_answer_card_lesson,
                null
        ) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: Char, position: Int) {
                // The label is the 1-based question number: position 0 shows "1" and position 6
                // shows "7", filling the first row of the seven-column grid.
                holder?.text(R.id.answerTv, (position + 1).toString())
                // 1 正确 2 错误 3 空白
                if (model.toString() == "1") {
                    // For an examResult of "12", cell 1 gets the green oval with white text and
                    // cell 2 gets the orange one.
                    holder?.findViewById<View>(R.id.answerTv)!!.setBackgroundResource(R.drawable.shape_ellipse_oval_19d6bd)
                    (holder?.findViewById<View>(R.id.answerTv) as TextView).setTextColor(ContextCompat.getColor(this@ExamReportActivity, R.color.white))

                } else if (model.toString() == "2") {
                    holder?.findViewById<View>(R.id.answerTv)!!.setBackgroundResource(R.drawable.shape_ellipse_oval_ff4e00)
                    (holder?.findViewById<View>(R.id.answerTv) as TextView).setTextColor(ContextCompat.getColor(this@ExamReportActivity, R.color.white))

                } else {
                    // Any other character, including '3' or an unexpected value, falls through to
                    // the grey oval with dark text.
                    holder?.findViewById<View>(R.id.answerTv)!!.setBackgroundResource(R.drawable.shape_ellipse_oval_f7f7f7)
                    (holder?.findViewById<View>(R.id.answerTv) as TextView).setTextColor(ContextCompat.getColor(this@ExamReportActivity, R.color.color_1A1A1A))

                }
            }
        }
        answerRv.adapter = adapter

    }

    override fun initListener() {

        lookTv.setOnClickListener(this)
        nextTv.setOnClickListener(this)
    }

    @JavascriptInterface
    override fun initData() {

        // Each field keeps its default empty string unless the matching extra is present.
        if (intent.hasExtra("title")) {
            titleStr = intent.getStringExtra("title")
        }

        if (intent.hasExtra("reportId")) {
            reportId = intent.getStringExtra("reportId")
        }

        if (intent.hasExtra("id")) {
            id = intent.getStringExtra("id")
        }
        if (intent.hasExtra("subjectId")) {
            subjectId = intent.getStringExtra("subjectId")
        }

        if (intent.hasExtra("catg")) {
            catg = intent.getStringExtra("catg")

            // When catg equals "27", the retry button is hidden, so only the review action is
            // offered.
            if ("27" == catg) {
                //再来一题
                nextTv.visibility = View.GONE
            }
        }

        if (intent.hasExtra("relationType")) {
            relationType = intent.getStringExtra("relationType")
        }


        if (intent.hasExtra("sourceFrom")) {
            sourceFrom = intent.getStringExtra("sourceFrom")
        }


        // The axes are configured before the request starts, so setChartData only has to supply
        // the data set.
        initChart()

        getReport()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_back -> {
                MobclickAgent.onEvent(this, "event115")//结束答题
                finish()
            }

            // The review path does not call finish, so going back from the paper returns to this
            // report. The extra "tips" is always "1" here.
            R.id.lookTv -> {

                MobclickAgent.onEvent(this, "event117")//查看试卷

                val intentExam = Intent(this, TakingExamActivity::class.java)
                intentExam.putExtra("subjectId", subjectId)
                intentExam.putExtra("relationType", relationType)
                intentExam.putExtra("catg", catg)
                intentExam.putExtra("reportId", reportId)
                intentExam.putExtra("title", titleStr)
                intentExam.putExtra("sourceFrom", sourceFrom)
                intentExam.putExtra("id", id)
                intentExam.putExtra("tips", "1")
                // The "examlist" extra is only forwarded as an empty-string marker. The list
                // itself travels through DataHolder.
                if (intent.hasExtra("examlist")) {
                    intentExam.putExtra("examlist", "")
                }
                startActivity(intentExam)
            }
            R.id.nextTv -> {
                //再来一题
                MobclickAgent.onEvent(this, "event118")

                // The new list holds the same record objects as DataHolder, so the resets below
                // also change the shared data that TakingExamActivity will read.
                val examlist = ArrayList<RespExerciseListEntity.DataBean.RecordsBean>()

                if (intent.hasExtra("examlist")) {
                    examlist.addAll(DataHolder.getInstance().getData("examlist") as ArrayList<RespExerciseListEntity.DataBean.RecordsBean>)

                    // 清空已作答的内容
                    for (record in examlist) {
                        // Records whose type maps to 4 keep their answers on childExamTopicVo.
                        // Only the children are reset, and the parent record is left unchanged.
                        if (QuestionTools.getQuestionType(record.type) == 4) {
                            for (child in record.childExamTopicVo) {
                                child.userAnswer = ""
                                child.answerScore = "0"
                                child.status = "3"
                            }
                        } else {
                            // Every question is reset to an empty answer, a score of "0" and
                            // status "3".
                            record.userAnswer = ""
                            record.answerScore = "0"
                            record.status = "3"
                        }
                    }


                }

                val intentExam = Intent(this, TakingExamActivity::class.java)
                intentExam.putExtra("subjectId", subjectId)
                intentExam.putExtra("relationType", relationType)
                intentExam.putExtra("catg", catg)
                intentExam.putExtra("title", titleStr)
                intentExam.putExtra("id", id)
                intentExam.putExtra("sourceFrom", sourceFrom)
                intentExam.putExtra("reportId", reportId)
                // nextForReport is always sent on retry. needSave=false and the examlist marker
                // are added only when the list is being reused.
                intentExam.putExtra("nextForReport", true)
                if (intent.hasExtra("examlist")) {
                    intentExam.putExtra("needSave", false)
                    intentExam.putExtra("examlist", "")
                }
                startActivity(intentExam)

                // The report closes, so the new attempt replaces it in the back stack.
                finish()


            }
        }
    }


    // Sets up the chart appearance once. The actual data is added later through setChartData.
    private fun initChart() {
        lineChart.setOnChartGestureListener(null)
        lineChart.onChartValueSelectedListener = null
        lineChart.setDrawGridBackground(false)

        // no description text
        val description = lineChart.description

        description.isEnabled = false
        // enable touch gestures
        lineChart.setTouchEnabled(true)

        // enable scaling and dragging
        lineChart.isDragEnabled = true


        lineChart.isScaleEnabled = true

        lineChart.xAxis.let {
            it.position = XAxis.XAxisPosition.BOTTOM
            it.setDrawGridLines(false)
            // A granularity of 1 with a minimum of 1 matches the x values, which onSuccess numbers
            // 1, 2, 3 and so on.
            it.granularity = 1.0f
            it.axisMinimum = 1f
            it.textColor = Color.parseColor("#666666")
            it.textSize = 10f
        }

        // if disabled, scaling can be done on x- and y-axis separately
        lineChart.setPinchZoom(true)
        // no grid background
        lineChart.setDrawGridBackground(false)

        // This later assignment is the one in effect, so scaling is disabled even though it was
        // enabled above.
        lineChart.isScaleEnabled = false

        lineChart.axisRight.isEnabled = false

        lineChart.axisLeft.let {
            it.isEnabled = true
            it.textSize = 10f
            //设置左侧坐标轴与文字的间距大小
            it.xOffset = 15f
        }

        val yAxisLeft: YAxis = lineChart.axisLeft
        yAxisLeft.apply {
            this.setDrawAxisLine(false)
            // With the range forced to 0–100 and 5 labels, the axis steps are 0, 25, 50, 75 and
            // 100. The formatter returns "", so the left axis keeps its lines but shows no text.
            this.setLabelCount(5, true)
            this.axisMaximum = 100f;
            this.axisMinimum = 0f;
            val formatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {

                    return ""
                }
            }
            this.valueFormatter = formatter
        }
    }

    // Builds a single data set from values, attaches it to lineChart, and animates it in. It is
    // called only once the report contains lastAccuracy.
    fun setChartData(values: List<Entry>) {
        val set1 = LineDataSet(values, "")
        //设置数据1  参数1：数据源 参数2：图例名称
        set1.apply {
            //设置线为虚线
            enableDashedLine(10f, 0f, 0f)
            color = Color.parseColor("#ff4e00")
            setCircleColor(Color.parseColor("#ff4e00"))
            lineWidth = 1f
            circleRadius = 3f
            setDrawCircleHole(true)
            //设置值文本大小。
            valueTextSize = 12f
            //设置是否填充颜色
            setDrawFilled(true)
            //设置节点的文字颜色
            valueTextColor = Color.parseColor("#ff4e00")
            //图例大小
            formSize = 15f
            //设置填充颜色为白色
            fillColor = Color.WHITE
            //设置格式化，整数字体就不用后面的 .000形式
            valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    // The value is truncated rather than rounded: 87.6 becomes 87 and is shown as
                    // "87%".
                    return value.toInt().toString() + "%"
                }
            }
        }

        val dataSets = ArrayList<ILineDataSet>()
        dataSets.add(set1)
        //获取数据
        val data = LineData(dataSets)
        //设置数据
        lineChart.data = data
        //设置动画效果
        lineChart.animateX(500)
        // The legend is disabled after the data is set, and only the one data set exists.
        lineChart.invalidate()

        //获取折线图例
        val l = lineChart.legend
        //设置图例是否显示
        l.isEnabled = false
    }


    /***
     * 从后台获取数据
     */
    private fun getReport() {

        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // onSuccess can touch views. bindToLifecycle ties the subscription to this activity's
        // lifecycle.
        RetrofitFactory.getFactory().createService()
                .getUserExamPaper(reportId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ReportBean>(this) {
                    @SuppressLint("SetTextI18n")
                    override fun onSuccess(resp: ReportBean?) {
                        // The views are filled only when code is 0 and data is present. Otherwise
                        // the server message is shown as a toast.
                        if (resp?.code == 0 && resp.data != null) {

                            if (!resp.data.insertDate.isNullOrBlank()) {
                                sendTimeTv.text = "交卷时间：${resp.data.insertDate}"
                            }

                            if (!resp.data.accuracy.isNullOrBlank()) {
                                rightNumTv.text = "${resp.data.accuracy}%"
                            }

                            if (!resp.data.duration.isNullOrBlank()) {

                                // duration must be a whole-number string, because toLong is
                                // applied before it is formatted.
                                useTimeTv.text = TimeUtil.strForTime(resp.data.duration.toLong())
                            }



                            // The average-accuracy row is shown only when the server sends a
                            // non-blank value.
                            if (!resp.data.averageAccuracy.isNullOrBlank()) {
                                allRightNumTv.text = "${resp.data.averageAccuracy}%"

                                allRightNumLl.visibility = View.VISIBLE
                            } else {
                                allRightNumLl.visibility = View.GONE
                            }


                            if (!resp.data.lastAccuracy.isNullOrBlank()) {

                                // For "60,75,90", the split is reversed to 90, 75, 60, giving the
                                // points (1,90), (2,75) and (3,60). A single value such as "80"
                                // becomes (1,80). Each piece must parse as a float.
                                if (resp.data.lastAccuracy.contains(",")) {
                                    var num = 1
                                    for (value in resp.data.lastAccuracy.split(",").reversed()) {
                                        valueList.add(Entry(num.toFloat(), value.toFloat()))
                                        num++
                                    }

                                } else {
                                    valueList.add(Entry(1f, resp.data.lastAccuracy.toFloat()))
                                }
                                setChartData(valueList)

                                lineChatLl.visibility = View.VISIBLE
                            } else {
                                lineChatLl.visibility = View.GONE
                            }


                            // An examResult of "1123" becomes the characters '1', '1', '2', '3',
                            // which makes four grid cells.
                            if (!resp.data.examResult.isNullOrBlank()) {
                                answerList.clear()
                                answerList.addAll(resp.data.examResult.toList())

                                adapter!!.refresh(answerList)
                            }


                        } else {
                            // The toast appears only for a non-blank message, so a failure with an
                            // empty message shows nothing.
                            if (!resp?.message.isNullOrBlank()) {
                                ToastUtil.showShort(this@ExamReportActivity, resp?.message)
                            }

                        }


                    }

                    override fun onFail(e: ApiException?) {
                    }
                })
    }

}
