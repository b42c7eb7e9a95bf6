package com.bridalor.ykxtapp.Glide

import android.content.Context

import com.bumptech.glide.Glide

import java.io.File

/**
 * The size of Glide's disk cache, and clearing it (settings' "clear cache").
 */
class GlideCacheUtil private constructor() {

    /** bytes in Glide's disk cache directory */
    fun getCacheSize(context: Context): Long = size(Glide.getPhotoCacheDir(context))

    /** clears Glide's memory cache and, on a worker thread, its disk cache */
    fun clearImageAllCache(context: Context) {
        Glide.get(context).clearMemory()
        val app = context.applicationContext
        Thread { Glide.get(app).clearDiskCache() }.start()
    }

    private fun size(file: File?): Long {
        if (file == null || !file.exists()) return 0
        if (file.isFile) return file.length()
        return file.listFiles()?.sumOf { size(it) } ?: 0
    }

    companion object {
        private val instance = GlideCacheUtil()

        @JvmStatic
        fun getInstance(): GlideCacheUtil = instance
    }
}
