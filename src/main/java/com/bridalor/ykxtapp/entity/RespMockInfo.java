/*
 * Models one page of mock exam records as nested types: the page holds records, each record holds
 * a MockVoBean, the MockVoBean lists its papers, and each paper may hold a LesperiodBean and a
 * list of LesperiodDocBean. RespMockLesperiodBean reuses these last two types, so a paper's lesson
 * and documents can be fetched separately and attached through setLesperiod and setLesperiodDocs.
 * Almost all values are strings, including dates, counts and states; within a paper only the two
 * people counts and the user's exam state are ints.
 */
package com.bridalor.ykxtapp.entity;

import java.util.List;

/**
 * One page of the user's mock exams (getMockListPage): each record with its mock, the mock's
 * papers, and each paper's live lesson and documents.
 */
public class RespMockInfo {
    /**
     * The response's status code is an int, so it reads 0 whenever it was never set.
     */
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
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * One mock exam the user has, with its display fields and two nested objects; it has
         * getters only, so every field is read-only outside the class.
         */
        public static class RecordsBean {
            private String title;
            private String preTestNumber;
            private String mockIcon;
            private String realNmber;
            private String number;
            /**
             * topicState, enterStatus and statusRoute are all strings, so compare them as strings,
             * not as numbers.
             */
            private String topicState;
            private String enterStatus;
            private String statusRoute;
            private String mockExamId;
            /**
             * This object carries only an id, and a record without it leaves this field null, so
             * check it before calling getId.
             */
            private LastLesperiodInfoBean lastLesperiodInfo;
            /**
             * The mock this record belongs to; its name, begin date and paper list are all reached
             * through it, so a null here blocks all three.
             */
            private MockVoBean mockVo;

            public String getTitle() {
                return title;
            }

            public String getPreTestNumber() {
                return preTestNumber;
            }

            public String getMockIcon() {
                return mockIcon;
            }

            public String getRealNmber() {
                return realNmber;
            }

            public String getNumber() {
                return number;
            }

            public String getTopicState() {
                return topicState;
            }

            public String getEnterStatus() {
                return enterStatus;
            }

            public String getStatusRoute() {
                return statusRoute;
            }

            public String getMockExamId() {
                return mockExamId;
            }

            public LastLesperiodInfoBean getLastLesperiodInfo() {
                return lastLesperiodInfo;
            }

            public MockVoBean getMockVo() {
                return mockVo;
            }

            public static class LastLesperiodInfoBean {
                private String id;

                public String getId() {
                    return id;
                }
            }

            public static class MockVoBean {
                private String name;
                private String beginDate;
                /**
                 * The papers of this mock; each paper is a separate row with its own dates, score
                 * and lesson.
                 */
                private List<MockExampapersBean> mockExampapers;

                public String getName() {
                    return name;
                }

                public String getBeginDate() {
                    return beginDate;
                }

                public List<MockExampapersBean> getMockExampapers() {
                    return mockExampapers;
                }

                public static class MockExampapersBean {
                    private String id;
                    private String examPaperId;
                    private String examPaperTitle;
                    private String score;
                    private String beginDate;
                    private String endDate;
                    /**
                     * Both counts are ints and read 0 when unset, so a real 0 cannot be told apart
                     * from a missing value.
                     */
                    private int peopleTotle;
                    private int peopleLesperiod;
                    /**
                     * This is also an int, so an unset state reads 0.
                     */
                    private int userExamState;
                    private String userExamPaperId;
                    private String lesperiodId;
                    /**
                     * Starts null; setLesperiod lets a caller fill it later, for example with
                     * RespMockLesperiodBean.getData(), which has this same type.
                     */
                    private LesperiodBean lesperiod;
                    /**
                     * Like lesperiod, this is filled either with the page or afterwards through
                     * setLesperiodDocs, for example from
                     * RespMockLesperiodBean.getExtra().getLesperiodDoc().
                     */
                    private List<LesperiodDocBean> lesperiodDocs;
                    /** whether the row shows its live lesson (set on the phone, not by the server) */
                    private boolean lesperiodShow;

                    public String getId() {
                        return id;
                    }

                    public String getExamPaperId() {
                        return examPaperId;
                    }

                    public String getExamPaperTitle() {
                        return examPaperTitle;
                    }

                    public String getScore() {
                        return score;
                    }

                    public String getBeginDate() {
                        return beginDate;
                    }

                    public String getEndDate() {
                        return endDate;
                    }

                    public int getPeopleTotle() {
                        return peopleTotle;
                    }

                    public int getPeopleLesperiod() {
                        return peopleLesperiod;
                    }

                    public int getUserExamState() {
                        return userExamState;
                    }

                    public String getUserExamPaperId() {
                        return userExamPaperId;
                    }

                    public String getLesperiodId() {
                        return lesperiodId;
                    }

                    public LesperiodBean getLesperiod() {
                        return lesperiod;
                    }

                    public void setLesperiod(LesperiodBean lesperiod) {
                        this.lesperiod = lesperiod;
                    }

                    public List<LesperiodDocBean> getLesperiodDocs() {
                        return lesperiodDocs;
                    }

                    public void setLesperiodDocs(List<LesperiodDocBean> lesperiodDocs) {
                        this.lesperiodDocs = lesperiodDocs;
                    }

                    public boolean isLesperiodShow() {
                        return lesperiodShow;
                    }

                    /**
                     * A boolean field defaults to false, so a new paper reports false until a
                     * caller sets it.
                     */
                    public void setLesperiodShow(boolean lesperiodShow) {
                        this.lesperiodShow = lesperiodShow;
                    }
                }

                /** a paper's live lesson */
                public static class LesperiodBean {
                    /**
                     * The dates are kept as strings, so any comparison or formatting has to parse
                     * them first.
                     */
                    private String beginDate;
                    private String endDate;

                    public String getBeginDate() {
                        return beginDate;
                    }

                    public String getEndDate() {
                        return endDate;
                    }
                }

                /** a document (courseware) of a paper's live lesson */
                public static class LesperiodDocBean {
                    private String name;
                    /**
                     * Holds only a name and a url string; opening the document is left to whoever
                     * reads this.
                     */
                    private String url;

                    public String getName() {
                        return name;
                    }

                    public String getUrl() {
                        return url;
                    }
                }
            }
        }
    }
}
