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

    // cards_tasks

    // orders

    // points

    // downloads

    // qa

}
