package com.bridalor.ykxtapp.entity;

/**
 * The answer of lastLesperiodRecordByLesperiodId as the replay player reads it: position is the
 * last watched position in seconds (possibly fractional, as text), isMiniClass whether the lesson
 * is a small-class one. The recorded-lesson player reads the same answer as a StudyProgressBean.
 */
public class UserWatchTimeBean extends StudyProgressBean {
    private String position;
    private boolean isMiniClass;

    public String getPosition() {
        return position;
    }

    public boolean isMiniClass() {
        return isMiniClass;
    }
}
