package com.bridalor.ykxtapp.activitys

import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog

/**
 * A mock-exam screen that opens a paper's lesson once MockExamListLesperiodObserver has it: the mock
 * list (MockExamListActivity) and the sign-up screen (MockExamSignActivity).
 */
interface MockLessonScreen {
    val customeDialog: CustomWaitDialog?

    fun loginToCcRoom(roomId: String, userAcount: String, teacherId: String, lesperiodId: String, classTitle: String, id: String, mockExamId: String)

    fun loginToCcLive(roomId: String, userId: String, viewerToken: String, teacherId: String, lesperiodId: String, isMiniClass: Boolean, id: String, mockExamId: String)

    fun loginToCcReplay(userId: String, roomId: String, liveId: String, recordId: String, viewerToken: String, teacherId: String, relationId: String, title: String, examType: String, id: String, mockExamId: String)

    fun submitUserLespriodRecord(lesperiodId: String, mockExamId: String)
}
