package com.bridalor.ykxtapp.entity;

/**
 * The user's progress in one lesson (getUserLesperiodProgressVo): study fraction and the homework's
 * state, progress and papers.
 */
public class CourseProgrressBean extends BaseResponse<CourseProgrressBean.DataBean> {

    /** The meet tab's fields; progress and type (CourseLesProgessBean) are the written tab's. */
    public static class DataBean extends CourseLesProgessBean {
        private String percentage;
        private String workStatus;
        private String workProgress;
        private String examPaperId;
        private String userExamPaperId;

        public String getPercentage() {
            return percentage;
        }

        public String getWorkStatus() {
            return workStatus;
        }

        public String getWorkProgress() {
            return workProgress;
        }

        public String getExamPaperId() {
            return examPaperId;
        }

        public String getUserExamPaperId() {
            return userExamPaperId;
        }
    }
}
