package com.bridalor.ykxtapp.activitys

/**
 * What MockExamSignGetMockFailListener (the retry of a failed getMock) needs from the observer
 * that failed: the sign-up screen it loads into. GetMockObserver is one.
 */
interface MockExamSignGetMockCallback {
    fun getActivity(): MockExamSignActivity
}
