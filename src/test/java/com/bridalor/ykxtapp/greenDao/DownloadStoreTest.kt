/*
 * Exercises the greenDAO tables that App opens: downloads through daoSession and offline watch
 * time through progressDaoSession. The first test inserts three downloads for two users and calls
 * App.instance.onCreate() to get a new session. It then queries by state and userId, and updates
 * and deletes go through that session. The second test reads one progress row by lesson, user and
 * join time, adds to its duration and stores it back with insertOrReplace.
 */
package com.bridalor.ykxtapp.greenDao

import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.entity.DownLoadEntity
import com.bridalor.ykxtapp.entity.RecordProgressEntity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The downloads list and the offline watch time live in the app's SQLite database, as the download
 * screens (DownLoadActivity, DownLoadMangerActivity) and the offline players read and write them.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadStoreTest {

    /**
     * Builds a download row in which only lesperiod, state and userId vary, so the queries tell
     * the rows apart by those three.
     */
    private fun download(lesperiod: String, state: Int, userId: String) = DownLoadEntity().apply {
        classTitle = "Tom's class"
        skuId = "sku-1"
        courseId = "c-1"
        this.lesperiod = lesperiod
        lesperiodName = "第${lesperiod}课"
        downloadUrl = "http://localhost/files/$lesperiod.mp4"
        this.state = state
        type = 3
        this.userId = userId
        downLocation = 0
        fileSize = 0
    }

    @Test
    fun aUsersDownloadsAreFoundByStateAndOutliveTheSession() {
        val dao = App.instance.daoSession!!.downLoadEntityDao
        // Lesson 1 is finished (state 3) and lesson 2 is at state 1 for user 1001; lesson 3 is
        // finished for user 2002.
        dao.insert(download("1", 3, "1001"))
        dao.insert(download("2", 1, "1001"))
        dao.insert(download("3", 3, "2002"))

        // a new session over a newly opened database: what the next start of the app finds
        App.instance.onCreate()
        val session = App.instance.daoSession!!
        val finished = session.downLoadEntityDao.queryBuilder()
                .where(DownLoadEntityDao.Properties.State.eq(3), DownLoadEntityDao.Properties.UserId.eq("1001")).build().list()
        assertEquals(listOf("1"), finished.map { it.lesperiod })
        assertEquals("Tom's class", finished[0].classTitle)
        // States 0, 1 and 2 are grouped as not finished; of user 1001's rows, only lesson 2
        // matches.
        val running = session.downLoadEntityDao.queryBuilder()
                .whereOr(DownLoadEntityDao.Properties.State.eq(0), DownLoadEntityDao.Properties.State.eq(1), DownLoadEntityDao.Properties.State.eq(2))
                .where(DownLoadEntityDao.Properties.UserId.eq("1001")).build().list()
        assertEquals(listOf("2"), running.map { it.lesperiod })

        running[0].state = 3
        session.downLoadEntityDao.update(running[0])
        // clear() empties the session's identity cache, so the count below is read from the
        // database and not from cached entities.
        session.clear()
        // Lesson 1 was already finished and lesson 2 now is: 2 for user 1001, with lesson 3
        // excluded by user.
        assertEquals(2L, session.downLoadEntityDao.queryBuilder()
                .where(DownLoadEntityDao.Properties.State.eq(3), DownLoadEntityDao.Properties.UserId.eq("1001")).count())
        session.downLoadEntityDao.delete(finished[0])
        // Three rows minus the deleted lesson 1 leaves 2 across both users.
        assertEquals(2L, session.downLoadEntityDao.count())
    }

    @Test
    fun offlineWatchTimeAddsUpPerLessonAndVisit() {
        val dao = App.instance.progressDaoSession!!.recordProgressEntityDao
        dao.insert(RecordProgressEntity().apply {
            device = "1"; duration = 30; userId = "1001"; joinTime = "1700000000000"
            lesperiodId = "l-1"; videoCoordinate = "30"; videoType = "2"
        })
        val stored = dao.queryBuilder().where(RecordProgressEntityDao.Properties.LesperiodId.eq("l-1"))
                .where(RecordProgressEntityDao.Properties.UserId.eq("1001"))
                .where(RecordProgressEntityDao.Properties.JoinTime.eq("1700000000000")).build().list()[0]
        stored.videoCoordinate = "75"
        // 30 stored plus 45 watched gives the 75 read back below.
        stored.setDuration(stored.getDuration() + 45)
        // stored carries the key read from the database, so insertOrReplace overwrites that row;
        // the single row found below proves no second one was added.
        dao.insertOrReplace(stored)

        App.instance.progressDaoSession!!.clear()
        val list = dao.queryBuilder().where(RecordProgressEntityDao.Properties.UserId.eq("1001")).build().list()
        assertEquals(1, list.size)
        assertEquals(75L, list[0].duration)
        assertEquals("75", list[0].videoCoordinate)
    }
}
