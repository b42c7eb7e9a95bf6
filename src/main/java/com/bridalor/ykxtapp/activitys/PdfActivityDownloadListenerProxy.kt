package com.bridalor.ykxtapp.activitys

import com.arialyy.aria.core.scheduler.AptNormalTaskListener
import com.arialyy.aria.core.task.DownloadTask

/**
 * Passes Aria completion events on to PdfActivity.taskComplete (Aria finds it by the name PdfActivity$$DownloadListenerProxy). setListener must be given a
 * PdfActivity before any event arrives.
 */
class `PdfActivity$$DownloadListenerProxy` : AptNormalTaskListener<DownloadTask>() {

    private lateinit var obj: PdfActivity

    override fun onTaskComplete(
        task: DownloadTask?
    ) {
        obj.taskComplete(task!!)
    }

    override fun setListener(obj: Any?) {
        this.obj = obj as PdfActivity
    }
}
