package com.bridalor.ykxtapp

import com.arialyy.aria.core.scheduler.AptNormalTaskListener
import com.arialyy.aria.core.task.DownloadTask

/**
 * Passes Aria's download events on to App's @Download methods, as Aria's annotation processor
 * would generate it: Aria looks the proxy up by the listener's class name and "$$DownloadListenerProxy".
 */
class `App$$DownloadListenerProxy` : AptNormalTaskListener<DownloadTask>() {

    private lateinit var obj: App

    override fun onTaskRunning(task: DownloadTask?) {
        obj.taskRunning(task!!)
    }

    override fun onTaskComplete(task: DownloadTask?) {
        obj.taskComplete(task!!)
    }

    override fun onTaskFail(task: DownloadTask?, e: Exception?) {
        obj.taskFail(task)
    }

    override fun setListener(obj: Any?) {
        this.obj = obj as App
    }
}
