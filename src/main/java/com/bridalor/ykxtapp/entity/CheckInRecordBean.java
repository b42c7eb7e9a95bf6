/*
 * Holds a check-in period's days as a list of DataBean, where each day carries the server's
 * question fields next to fields the screen fills in itself. Unlike CardExamBean's question, every
 * field here has a setter, so a day object can be built by hand to make the answer and summary
 * cards. Options reuse CardExamBean's TopicOptionsBean type, so a question's option list can move
 * between the two beans unchanged.
 */
package com.bridalor.ykxtapp.entity;

import java.util.List;

/**
 * The days of one check-in period (getCheckinRecordByPid). CardListActivity also keeps its own
 * cards in DataBean: the answer copy of a day (cardType 1) and the closing summary card (cardType 2)
 * with the ids and names of the previous and next periods.
 */
public class CheckInRecordBean {
    private int code;
    /**
     * getData returns this list itself, not a copy, so cards added through it are added to this
     * bean.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String day;
        private String checkinId;
        /**
         * A boxed Integer, so a day without a question can hold null; unboxing it to an int
         * without a null check throws a NullPointerException.
         */
        private Integer topicId;
        private String topicTitle;
        /**
         * Also boxed, unlike CardExamBean's int important, so copying in from a question always
         * works but reading it back as an int needs a null check.
         */
        private Integer important;
        /**
         * isFuture, isToday and isCheckin are ints, not booleans, so an object that never had them
         * set reads 0.
         */
        private int isFuture;
        private int isToday;
        private int isCheckin;
        /** 0 not answered, 1 right, 2 wrong */
        private int isRight;
        private int isAnswer;
        private String userOption;
        private String answer;
        private String title;
        private String parsing;
        private String videoImg;
        private String videoParsingNew;
        /**
         * Shares its element type with CardExamBean.DataBean.getTopicOptions, so a question's
         * option list can be passed straight to setTopicOptions.
         */
        private List<CardExamBean.DataBean.TopicOptionsBean> topicOptions;

        // kept by the screen, not sent by the server
        private String dayName;
        /**
         * A primitive int, so an object whose cardType is never set reads 0, which is neither of
         * the two card kinds.
         */
        private int cardType;
        private int gettExamData;
        /**
         * The ids and names of the neighbouring periods that the summary card links to; they are
         * null until set.
         */
        private String nextId;
        private String nextName;
        private String previousId;
        private String previousName;

        /**
         * Every getter and setter below is plain, with no checks, so null and any int are stored
         * exactly as given.
         */
        public String getDay() { return day; }
        public void setDay(String day) { this.day = day; }
        public String getCheckinId() { return checkinId; }
        public void setCheckinId(String checkinId) { this.checkinId = checkinId; }
        public Integer getTopicId() { return topicId; }
        public void setTopicId(Integer topicId) { this.topicId = topicId; }
        public String getTopicTitle() { return topicTitle; }
        public void setTopicTitle(String topicTitle) { this.topicTitle = topicTitle; }
        public Integer getImportant() { return important; }
        public void setImportant(Integer important) { this.important = important; }
        public int getIsFuture() { return isFuture; }
        public void setIsFuture(int isFuture) { this.isFuture = isFuture; }
        public int getIsToday() { return isToday; }
        public void setIsToday(int isToday) { this.isToday = isToday; }
        public int getIsCheckin() { return isCheckin; }
        public void setIsCheckin(int isCheckin) { this.isCheckin = isCheckin; }
        public int getIsRight() { return isRight; }
        public void setIsRight(int isRight) { this.isRight = isRight; }
        public int getIsAnswer() { return isAnswer; }
        public void setIsAnswer(int isAnswer) { this.isAnswer = isAnswer; }
        public String getUserOption() { return userOption; }
        public void setUserOption(String userOption) { this.userOption = userOption; }
        public String getAnswer() { return answer; }
        public void setAnswer(String answer) { this.answer = answer; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getParsing() { return parsing; }
        public void setParsing(String parsing) { this.parsing = parsing; }
        public String getVideoImg() { return videoImg; }
        public void setVideoImg(String videoImg) { this.videoImg = videoImg; }
        public String getVideoParsingNew() { return videoParsingNew; }
        public void setVideoParsingNew(String videoParsingNew) { this.videoParsingNew = videoParsingNew; }
        public List<CardExamBean.DataBean.TopicOptionsBean> getTopicOptions() { return topicOptions; }
        public void setTopicOptions(List<CardExamBean.DataBean.TopicOptionsBean> topicOptions) { this.topicOptions = topicOptions; }
        public String getDayName() { return dayName; }
        public void setDayName(String dayName) { this.dayName = dayName; }
        public int getCardType() { return cardType; }
        public void setCardType(int cardType) { this.cardType = cardType; }
        public int getGettExamData() { return gettExamData; }
        public void setGettExamData(int gettExamData) { this.gettExamData = gettExamData; }
        public String getNextId() { return nextId; }
        public void setNextId(String nextId) { this.nextId = nextId; }
        public String getNextName() { return nextName; }
        public void setNextName(String nextName) { this.nextName = nextName; }
        public String getPreviousId() { return previousId; }
        public void setPreviousId(String previousId) { this.previousId = previousId; }
        public String getPreviousName() { return previousName; }
        public void setPreviousName(String previousName) { this.previousName = previousName; }
    }
}
