/*
 * Models a mock-exam reply as a code and a message around one DataBean. That DataBean holds the
 * exam's name, background image, head count, sign-up and enrolment values, and its list of papers.
 * Each MockExampapersBean links a paper to its exam (mockExamId) and to the user's attempt
 * (userExamPaperId, userExamState). It also links to a lesson, both by id (lesperiodId) and as an
 * embedded LesperiodBean with its own dates and status. The beans only expose getters and hold no
 * logic.
 */
package com.bridalor.ykxtapp.entity;

import java.util.List;

/**
 * A mock exam with its papers, each with its state and its lecture lesson.
 */
public class MockSubjectBean {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String imageBackgroundApp;
        private String peopleNum;
        private String signUp;
        /**
         * This is a boxed Integer, unlike the String sign-up value beside it, so it is null when
         * the reply omits it. Unboxing it to int while null throws NullPointerException.
         */
        private Integer allowEnroll;
        private List<MockExampapersBean> mockExampapers;

        public String getName() {
            return name;
        }

        public String getImageBackgroundApp() {
            return imageBackgroundApp;
        }

        public String getPeopleNum() {
            return peopleNum;
        }

        public String getSignUp() {
            return signUp;
        }

        public Integer getAllowEnroll() {
            return allowEnroll;
        }

        public List<MockExampapersBean> getMockExampapers() {
            return mockExampapers;
        }

        public static class MockExampapersBean {
            private String id;
            private String examPaperId;
            private String examPaperTitle;
            /**
             * The dates stay as the raw strings received; nothing here parses them or checks their
             * format.
             */
            private String beginDate;
            private String endDate;
            private String examState;
            private String userExamState;
            private String userExamPaperId;
            private String lesperiodId;
            private String mockExamId;
            /**
             * Nothing in this class ties this object to lesperiodId; the two are filled
             * independently.
             */
            private LesperiodBean lesperiod;

            public String getId() {
                return id;
            }

            public String getExamPaperId() {
                return examPaperId;
            }

            public String getExamPaperTitle() {
                return examPaperTitle;
            }

            public String getBeginDate() {
                return beginDate;
            }

            public String getEndDate() {
                return endDate;
            }

            public String getExamState() {
                return examState;
            }

            public String getUserExamState() {
                return userExamState;
            }

            public String getUserExamPaperId() {
                return userExamPaperId;
            }

            public String getLesperiodId() {
                return lesperiodId;
            }

            public String getMockExamId() {
                return mockExamId;
            }

            public LesperiodBean getLesperiod() {
                return lesperiod;
            }
        }

        /**
         * This class is nested in DataBean, not in MockExampapersBean, so it is referenced as
         * DataBean.LesperiodBean.
         */
        public static class LesperiodBean {
            private String beginDate;
            private String endDate;
            private String status;

            public String getBeginDate() {
                return beginDate;
            }

            public String getEndDate() {
                return endDate;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
