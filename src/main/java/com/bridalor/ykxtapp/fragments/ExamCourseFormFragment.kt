/*
 * A dialog that loads the exam categories from the server, shows them in a three-column grid and
 * passes the chosen one's id and name to the parent ExercisesFragment through setSubjectId. It is
 * its own RxLifecycle provider: each lifecycle callback pushes the matching FragmentEvent into a
 * BehaviorSubject. The request is composed with bindToLifecycle, so a call subscribed after
 * CREATE_VIEW is cut off at DESTROY_VIEW. The order is: newInstance sets the parent, onViewCreated
 * builds the adapter and then requests the list. The response either refreshes the grid or, when
 * exactly one category comes back, selects it at once without showing it.
 */
package com.bridalor.ykxtapp.fragments

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RespCategoryOneBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.gyf.immersionbar.ImmersionBar
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.LifecycleTransformer
import com.trello.rxlifecycle2.RxLifecycle
import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.android.RxLifecycleAndroid

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

/**
 * 考试科目选择弹窗
 */
class ExamCourseFormFragment : DialogFragment(), LifecycleProvider<FragmentEvent> ,AdapterView.OnItemClickListener{
     var mImmersionBar: ImmersionBar? = null
    private var adapter:BaseRecyclerAdapter<RespCategoryOneBean.DataBean>?=null
    /**
     * Shared backing list: the adapter is built on it, each response refills it in place, and
     * onItemClick indexes into it by position.
     */
    private var list: MutableList<RespCategoryOneBean.DataBean>?= ArrayList()
    /**
     * Holds the latest FragmentEvent; as a BehaviorSubject it replays the most recent event to
     * each new subscriber.
     */
    private val lifecycleSubject = BehaviorSubject.create<FragmentEvent>()
    private lateinit var ef:ExercisesFragment
    /**
     * Although it is called on an instance, it returns a separate new instance with ef set. ef is
     * lateinit and assigned only here, so the dialog must be created this way before any item is
     * chosen.
     */
    fun newInstance(parent:ExercisesFragment):ExamCourseFormFragment{
        val fragment = ExamCourseFormFragment()
        fragment.ef=parent
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleSubject.onNext(FragmentEvent.CREATE)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_fragment)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.pop_course_list, null)
        // Replaces the window background from the dialog style with a translucent color.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(App.instance, R.color.color_b0000000)))
        initImmersionBar()
        return v
    }


    /**
     * The options are set on the builder first and take effect only when init() runs last.
     */
    fun initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar?.fitsSystemWindows(true)
        mImmersionBar?.statusBarDarkFont(false)
        mImmersionBar?.statusBarColor(R.color.color_20000000)
        mImmersionBar?.keyboardEnable(true)
        mImmersionBar?.init()
    }
    private fun initView() {
        val gridLayoutManager = GridLayoutManager(activity, 3)
        gridLayoutManager.orientation=LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.courseRv).let {
            it.layoutManager=gridLayoutManager
        }
        // This fragment, which implements AdapterView.OnItemClickListener, is passed as the third
        // argument so item taps can reach onItemClick.
        adapter = object : BaseRecyclerAdapter<RespCategoryOneBean.DataBean>(
                list,
                R.layout.item_subject,
                this
        ){
            override fun onBindViewHolder(
                    holder: SmartViewHolder?,
                    model: RespCategoryOneBean.DataBean?,
                    position: Int
            ) {

                // model!! assumes no null entry is bound; each cell shows only the category name
                // on courseBtn.
                holder?.text(
                        R.id.courseBtn,
                         model!!.categoryName
                )
            }

        }
        requireView().findViewById<RecyclerView>(R.id.courseRv).let {
            it.adapter = adapter
        }
    }

    fun listExamCategory(){
        // Work runs on the io scheduler and results come back on the main thread, so onSuccess can
        // touch the adapter directly.
        RetrofitFactory.getFactory().createService().listExamCategory().compose(bindToLifecycle<RespCategoryOneBean>()).subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<RespCategoryOneBean>(activity){
            override fun onSuccess(t: RespCategoryOneBean?) {
                // Clearing first means a null or empty response leaves an empty grid after the
                // refresh below.
                list?.clear()
                if (t?.data != null && t.data.isNotEmpty()){
                    list?.addAll(t.data)
                    // If the response holds exactly one category, position 0 is selected
                    // immediately and the grid is never refreshed. With two or more, all of them
                    // are shown.
                    if (list?.size==1){
                        onItemClick(null,null,0,0)
                        return
                    }
                }
                adapter?.refresh(list)
            }

            override fun onFail(e: ApiException?) {
                // Failures are only logged; the list and grid keep whatever they held before.
                Log.w("tvt exam",e.toString())
            }

        })

    }

    /**
     * parent and view may be null, since the single-category path calls this with nulls. This
     * method does not dismiss the dialog.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        ef.setSubjectId(
               list!![position].id,
               list!![position].categoryName
        )
    }

    override fun lifecycle(): Observable<FragmentEvent> {
        return lifecycleSubject.hide()
    }

    /**
     * The returned transformer ends the stream at the first emission of the given event.
     */
    override fun <T : Any?> bindUntilEvent(event: FragmentEvent): LifecycleTransformer<T> {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event)
    }

    override fun <T : Any?> bindToLifecycle(): LifecycleTransformer<T> {
        return RxLifecycleAndroid.bindFragment<T>(lifecycleSubject)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        lifecycleSubject.onNext(FragmentEvent.ATTACH)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW)
        initView()
        listExamCategory()
    }

    override fun onStart() {
        super.onStart()
        lifecycleSubject.onNext(FragmentEvent.START)
    }

    override fun onResume() {
        super.onResume()
        lifecycleSubject.onNext(FragmentEvent.RESUME)
    }

    override fun onPause() {
        // Teardown events are pushed before super runs, while start-up events are pushed after it.
        lifecycleSubject.onNext(FragmentEvent.PAUSE)
        super.onPause()
    }

    override fun onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP)
        super.onStop()
    }

    override fun onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW)
        super.onDestroyView()
    }

    override fun onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH)
        super.onDetach()
    }

}
