/*
 * Holds the report of one handed-in paper: a DataBean with its totals, plus a list of
 * ExamTopicTypesBean, one per question type. Each of those holds the user's score, the full score
 * and the time spent. Scores are BigDecimal so decimal values stay exact, while the objective and
 * subjective parts arrive as text. duration is a boxed Long and stays null when the answer lacks
 * it, so unboxing it then throws.
 */
package com.bridalor.ykxtapp.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * The report of a handed-in paper (getUserExamPaperForApp): score, time, results per question
 * ("1" a right answer) and the score of each question type.
 */
public class RespExamReportBean {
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
        private String relationId;
        private String title;
        /** seconds */
        private Long duration;
        private String examResult;
        /**
         * Compare scores with compareTo, not equals, since BigDecimal.equals also checks scale:
         * 5.0 and 5 are not equal by equals.
         */
        private BigDecimal totalScore;
        private BigDecimal score;
        private String scoreObjective;
        private String scoreSubjective;
        private List<ExamTopicTypesBean> examTopicTypes;

        public String getRelationId() {
            return relationId;
        }

        public String getTitle() {
            return title;
        }

        public Long getDuration() {
            return duration;
        }

        public String getExamResult() {
            return examResult;
        }

        public BigDecimal getTotalScore() {
            return totalScore;
        }

        public BigDecimal getScore() {
            return score;
        }

        public String getScoreObjective() {
            return scoreObjective;
        }

        public String getScoreSubjective() {
            return scoreSubjective;
        }

        public List<ExamTopicTypesBean> getExamTopicTypes() {
            return examTopicTypes;
        }

        public static class ExamTopicTypesBean {
            /**
             * The question type this row sums, as an int.
             */
            private int type;
            private BigDecimal scoreUser;
            /**
             * Full score for this type. Dividing scoreUser by it needs a scale or rounding mode,
             * since BigDecimal.divide throws on a non-terminating result such as 2 by 3.
             */
            private BigDecimal scoreTotle;
            /** seconds */
            private int durationUser;

            public int getType() {
                return type;
            }

            public BigDecimal getScoreUser() {
                return scoreUser;
            }

            public BigDecimal getScoreTotle() {
                return scoreTotle;
            }

            public int getDurationUser() {
                return durationUser;
            }
        }
    }
}
