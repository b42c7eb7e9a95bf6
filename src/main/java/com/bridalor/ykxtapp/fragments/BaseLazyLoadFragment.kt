/*
 * Postpones initData until the view has been created and the fragment is visible to the user; this
 * is checked once, in onActivityCreated.
 */
package com.bridalor.ykxtapp.fragments

import android.os.Bundle
import android.view.View

/**
 * Fragment 懒加载处理逻辑
 */
abstract class BaseLazyLoadFragment:BaseFragment() {

    private var isPrepare = false // 是否已经Prepare
    private var isInitData = true // 是否需要初始化数据

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setLazyLoad(true)
        // Set only after onViewCreated finishes, which runs before onActivityCreated calls
        // onVisibleToUser.
        isPrepare = true
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        onVisibleToUser()
    }

    private fun onVisibleToUser() {
        // initData runs only when all three conditions hold; if the fragment is not visible at
        // that point, this method does not load anything.
        if (isPrepare && isInitData && userVisibleHint) {
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        isInitData = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resets the flag so that a recreated view passes the check again.
        isInitData = true
    }

}
