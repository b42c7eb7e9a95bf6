/*
 * Exposes each fragment's lifecycle as an RxJava stream for RxLifecycle. Every lifecycle callback
 * pushes the matching FragmentEvent into one BehaviorSubject, and lifecycle(), bindUntilEvent and
 * bindToLifecycle all read from that subject. Subclasses supply only the layout id and the init
 * hooks. The single lazy-load flag decides whether initData runs in onActivityCreated.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.LifecycleTransformer
import com.trello.rxlifecycle2.RxLifecycle
import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.android.RxLifecycleAndroid

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * fragment基类: the layout, then initView, initImmersionBar and initListener once the view exists,
 * and initData once the activity is created (BaseLazyLoadFragment loads later, when visible).
 */
abstract class BaseFragment : Fragment(), View.OnClickListener, LifecycleProvider<FragmentEvent> {

    /**
     * A BehaviorSubject replays the latest event to each new subscriber, so a transformer built
     * after onResume still sees RESUME as the current state.
     */
    private val lifecycleSubject = BehaviorSubject.create<FragmentEvent>()

    /**
     * Read only in onActivityCreated, so setLazyLoad takes effect only if it is called before
     * then.
     */
    private var isLazyLoad = false

    abstract fun getContentView(): Int

    abstract fun initView()

    abstract fun initListener()

    abstract fun initData()

    abstract fun initImmersionBar()

    /**
     * true: initData is left to the subclass, which loads when the fragment becomes visible.
     */
    fun setLazyLoad(lazyLoad: Boolean) {
        isLazyLoad = lazyLoad
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        lifecycleSubject.onNext(FragmentEvent.ATTACH)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleSubject.onNext(FragmentEvent.CREATE)
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getContentView(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW)
        initView()
        initImmersionBar()
        initListener()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (!isLazyLoad) {
            initData()
        }
    }

    override fun onStart() {
        super.onStart()
        lifecycleSubject.onNext(FragmentEvent.START)
    }

    override fun onResume() {
        super.onResume()
        lifecycleSubject.onNext(FragmentEvent.RESUME)
    }

    /**
     * Teardown events go out before super, while setup events go out after super. As a result,
     * bound streams end before the fragment leaves each state.
     */
    override fun onPause() {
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

    override fun onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY)
        super.onDestroy()
    }

    override fun onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH)
        super.onDetach()
    }

    /**
     * hide() returns an Observable that callers cannot cast back to the subject to push their own
     * events.
     */
    override fun lifecycle(): Observable<FragmentEvent> = lifecycleSubject.hide()

    override fun <T> bindUntilEvent(event: FragmentEvent): LifecycleTransformer<T> =
            RxLifecycle.bindUntilEvent(lifecycleSubject, event)

    /**
     * RxLifecycle's bindFragment ends the stream at the event that pairs with the current one. For
     * example, subscribing after START ends it at STOP, and subscribing after RESUME ends it at
     * PAUSE.
     */
    override fun <T> bindToLifecycle(): LifecycleTransformer<T> = RxLifecycleAndroid.bindFragment(lifecycleSubject)
}
