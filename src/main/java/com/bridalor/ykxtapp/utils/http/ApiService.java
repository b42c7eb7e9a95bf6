package com.bridalor.ykxtapp.utils.http;

import com.bridalor.ykxtapp.entity.RespSmsLoginBean;
import com.bridalor.ykxtapp.entity.RespUserBean;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The server's API: one method a call the app makes, posted to a path of the method's name.
 */
public interface ApiService {

    /** a new access token for the stored refresh token (HeaderInterceptor, on a 401) */
    @POST("refresh")
    Call<RespSmsLoginBean> refresh(@Query("clientType") String clientType, @Query("refreshToken") String refreshToken);

    /** the signed-in user's profile */
    @POST("getUser")
    Observable<RespUserBean> getUser();

    // account

    // home

    // courses

    // live

    // exams

    /** the exam dates to choose from for the user's exam subject (ChooseExamTimeActivity) */
    @POST("listExamDateByTagId")
    Observable<com.bridalor.ykxtapp.entity.RespCategoryTwoBean> listExamDateByTagId();

    /** sets the user's planned exam date */
    @POST("updatExamDay")
    Observable<com.bridalor.ykxtapp.entity.RespDataBean> updatExamDay(@Query("categoryName") String categoryName);

    /** sets the user's target exam score */
    @POST("updateTargetScore")
    Observable<com.bridalor.ykxtapp.entity.RespDataBean> updateTargetScore(@Query("targetScore") String targetScore);

    /** the report of a handed-in mock exam paper */
    @POST("getUserExamPaperForApp")
    Observable<com.bridalor.ykxtapp.entity.RespExamReportBean> getUserExamPaperForApp(@Query("id") String id);

    /** the knowledge points of a mock exam paper */
    @POST("getKnowledges")
    Observable<com.bridalor.ykxtapp.entity.KnowledgesBean> getKnowledges(@Query("id") String id);

    /** average and top score and the user's rank in a mock exam paper */
    @POST("getMockExamPaperForApp")
    Observable<com.bridalor.ykxtapp.entity.RespExamPaperBean> getMockExamPaperForApp(@Query("mockExamPaperId") String mockExamPaperId);

    /** one exam paper: title and total score */
    @POST("getExamPaper")
    Observable<com.bridalor.ykxtapp.entity.ExamPaperBean> getExamPaper(@Query("id") String id);

    /** the instructions of a mock exam paper */
    @POST("mockExampaperShow")
    Observable<com.bridalor.ykxtapp.entity.ExamPaperShowBean> mockExampaperShow(@Query("id") String id);

    /** one page of a mock exam paper's questions */
    @POST("pageExamPaperTopic")
    Observable<com.bridalor.ykxtapp.entity.RespExerciseListEntity> pageExamPaperTopic(@Query("examPaperId") String examPaperId, @Query("size") String size, @Query("current") String current);

    /** the questions of a mock exam paper again, for a retake or review */
    @POST("getExamPaperTopicAgain")
    Observable<com.bridalor.ykxtapp.entity.RespExerciseListEntity> getExamPaperTopicAgain(@Query("examPaperId") String examPaperId, @Query("catg") String catg, @Query("relationType") String relationType, @Query("subjectId") String subjectId, @Query("examStatus") String examStatus);

    /** the questions and answers of a handed-in paper (its report) */
    @POST("getUserExamPaperInfo")
    Observable<com.bridalor.ykxtapp.entity.RespExerciseListEntity> getUserExamPaperInfo(@Query("reportId") String reportId);

    /** hands in (or saves) a paper; answers one letter or mark per question */
    @POST("saveUserExamPaper")
    Observable<com.bridalor.ykxtapp.entity.RespDataBean> saveUserExamPaper(@Query("mockExamPaperId") String mockExamPaperId, @Query("batchNo") String batchNo, @Query("catg") String catg, @Query("examStatus") int examStatus, @Query("relationId") String relationId, @Query("relationType") String relationType, @Query("subjectId") String subjectId, @Query("accuracy") int accuracy, @Query("answerCount") int answerCount, @Query("duration") long duration, @Query("wrongCount") int wrongCount, @Query("answers") String answers, @Query("scores") String scores);

    /** the points for taking a mock exam */
    @POST("gainAppMockPoint")
    Observable<com.bridalor.ykxtapp.entity.RespBaseInfo> gainAppMockPoint(@retrofit2.http.Body okhttp3.RequestBody body);

    /** saves the answer of one mock exam question (its time, self-assessed score and photos) */
    @POST("saveUserExamTopic")
    Observable<com.bridalor.ykxtapp.entity.RespStateBean> saveUserExamTopic(@Query("batchCode") String batchCode, @Query("examId") String examId, @Query("isCorrect") int isCorrect, @Query("catg") String catg, @Query("userAnswer") String userAnswer, @Query("duration") long duration, @Query("relationType") String relationType, @Query("source") int source, @Query("examPaperId") String examPaperId, @Query("subjectId") String subjectId, @Query("answerScore") String answerScore, @Query("userImg") String userImg);

    /** short-lived OSS upload credentials (STS) for a photo answer */
    @POST("ossTokenGet")
    Observable<com.bridalor.ykxtapp.entity.RespOssTokenBean> ossTokenGet(@Query("type") String type);

    // cards_tasks

    // orders

    // points

    // downloads

    // qa

}
