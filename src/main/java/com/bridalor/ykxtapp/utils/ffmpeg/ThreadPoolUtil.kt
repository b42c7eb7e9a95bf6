/*
 * Runs a runnable on a new single-thread executor and returns that executor. Each call creates its
 * own executor, and its thread stays alive until the executor is shut down.
 */
package com.bridalor.ykxtapp.utils.ffmpeg

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object ThreadPoolUtil {
    fun executeSingleThreadPool(runnable: Runnable): ExecutorService {
        return Executors.newSingleThreadExecutor().apply {
            submit(runnable)
        }
    }
}
