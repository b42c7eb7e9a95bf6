/*
 * Models a check-in question answer as nested holders: the outer code and data, the question
 * itself in DataBean, and each choice in TopicOptionsBean. Every field is read through getters
 * only, and none of these classes has a setter.
 */
package com.bridalor.ykxtapp.entity;

import java.util.List;

/**
 * One check-in question (getTopic): its options, answer and analysis; also the answer of a
 * check-in (answer), of which only the code is read.
 */
public class CardExamBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String answer;
        private String parsing;
        private String videoImg;
        private String videoParsingNew;
        /**
         * important is a primitive int here, but CheckInRecordBean's day keeps it as an Integer,
         * so only the day's copy can be null.
         */
        private int important;
        /**
         * Each entry pairs an option name with its text, in the order the list holds them.
         */
        private List<TopicOptionsBean> topicOptions;
        // kept by the screen
        private int cardType;
        private String userOption;

        public String getTitle() { return title; }
        public String getAnswer() { return answer; }
        public String getParsing() { return parsing; }
        public String getVideoImg() { return videoImg; }
        public String getVideoParsingNew() { return videoParsingNew; }
        public int getImportant() { return important; }
        public List<TopicOptionsBean> getTopicOptions() { return topicOptions; }
        public int getCardType() { return cardType; }
        public String getUserOption() { return userOption; }

        /**
         * CheckInRecordBean.DataBean uses this same type for its options, so a change here changes
         * both beans.
         */
        public static class TopicOptionsBean {
            private String optionName;
            private String optionDescribe;

            public String getOptionName() { return optionName; }
            public String getOptionDescribe() { return optionDescribe; }
        }
    }
}
