/*
 * Registers the screens of the "app" route group with the router. Each entry maps a mixed-case
 * path key to a RouteMeta built from five things: the Activity class to launch, a fully lowercased
 * copy of the path, the group name, and either null or a map from extra names to integer codes.
 * The single method writes these entries into a map the caller owns and keeps no state of its own.
 * Each call therefore builds fresh RouteMeta objects and parameter maps. Navigation finds an entry
 * by its key, and the class inside the meta is what opens, so a key's last segment need not match
 * the class name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bridalor.ykxtapp.activitys.AccountCancelActivity;
import com.bridalor.ykxtapp.activitys.AccountCancelNextActivity;
import com.bridalor.ykxtapp.activitys.AccountCancelSuccessActivity;
import com.bridalor.ykxtapp.activitys.AgreePdfActivity;
import com.bridalor.ykxtapp.activitys.AlertActivity;
import com.bridalor.ykxtapp.activitys.AnswerCardActivity;
import com.bridalor.ykxtapp.activitys.AskBuyActivity;
import com.bridalor.ykxtapp.activitys.AskBuyRecordActivity;
import com.bridalor.ykxtapp.activitys.AskQaActivity;
import com.bridalor.ykxtapp.activitys.AskQuestionActivity;
import com.bridalor.ykxtapp.activitys.AskStudentHallActivity;
import com.bridalor.ykxtapp.activitys.AskStudentRecordActivity;
import com.bridalor.ykxtapp.activitys.BindPhoneActivity;
import com.bridalor.ykxtapp.activitys.CardCenterActivity;
import com.bridalor.ykxtapp.activitys.CardListActivity;
import com.bridalor.ykxtapp.activitys.CardShareActivity;
import com.bridalor.ykxtapp.activitys.ChangeDetailActivity;
import com.bridalor.ykxtapp.activitys.ChangePhoneActivity;
import com.bridalor.ykxtapp.activitys.ChooseAddressActivity;
import com.bridalor.ykxtapp.activitys.ChooseAreaActivity;
import com.bridalor.ykxtapp.activitys.ChooseCourseDownLoadActivity;
import com.bridalor.ykxtapp.activitys.ChooseDiscountCouponActivity;
import com.bridalor.ykxtapp.activitys.ChooseExamFractionActivity;
import com.bridalor.ykxtapp.activitys.ChooseExamTimeActivity;
import com.bridalor.ykxtapp.activitys.ChooseGuideActivity;
import com.bridalor.ykxtapp.activitys.ChooseOrderAddressActivity;
import com.bridalor.ykxtapp.activitys.ClassNoticeActivity;
import com.bridalor.ykxtapp.activitys.ClassRoomActivity;
import com.bridalor.ykxtapp.activitys.CollectionClassActivity;
import com.bridalor.ykxtapp.activitys.CollectionPacketActivity;
import com.bridalor.ykxtapp.activitys.CompanyInformationActivity;
import com.bridalor.ykxtapp.activitys.CorrectionErrorActivity;
import com.bridalor.ykxtapp.activitys.CourseAppraiseActivity;
import com.bridalor.ykxtapp.activitys.CourseDetailActivity;
import com.bridalor.ykxtapp.activitys.CourseDownloadActivity;
import com.bridalor.ykxtapp.activitys.CourseLessonListActivity;
import com.bridalor.ykxtapp.activitys.CourseListActivity;
import com.bridalor.ykxtapp.activitys.DiscountCouponActivity;
import com.bridalor.ykxtapp.activitys.DoCardActivity;
import com.bridalor.ykxtapp.activitys.DownLoadActivity;
import com.bridalor.ykxtapp.activitys.DownLoadListActivity;
import com.bridalor.ykxtapp.activitys.DownLoadMangerActivity;
import com.bridalor.ykxtapp.activitys.ExamCourseActivity;
import com.bridalor.ykxtapp.activitys.ExamReportActivity;
import com.bridalor.ykxtapp.activitys.ExercisesItemListActivity;
import com.bridalor.ykxtapp.activitys.ExercisesListActivity;
import com.bridalor.ykxtapp.activitys.FeedBackDetailActivity;
import com.bridalor.ykxtapp.activitys.FeedBackListActivity;
import com.bridalor.ykxtapp.activitys.FeedBackWriteActivity;
import com.bridalor.ykxtapp.activitys.GuideClassDetailActivity;
import com.bridalor.ykxtapp.activitys.GuideDoExercisesActivity;
import com.bridalor.ykxtapp.activitys.GuideExercisesActivity;
import com.bridalor.ykxtapp.activitys.GuideLiveActivity;
import com.bridalor.ykxtapp.activitys.GuideMineActivity;
import com.bridalor.ykxtapp.activitys.GuideMyClassActivity;
import com.bridalor.ykxtapp.activitys.GuideOneActivity;
import com.bridalor.ykxtapp.activitys.GuideOrderActivity;
import com.bridalor.ykxtapp.activitys.GuideRecordingActivity;
import com.bridalor.ykxtapp.activitys.GuideReplayActivity;
import com.bridalor.ykxtapp.activitys.IdentifyingCodeActivity;
import com.bridalor.ykxtapp.activitys.IncreaseAddressActivity;
import com.bridalor.ykxtapp.activitys.IntegralCenterActivity;
import com.bridalor.ykxtapp.activitys.IntegralDetailActivity;
import com.bridalor.ykxtapp.activitys.IntegralExChangeActivity;
import com.bridalor.ykxtapp.activitys.IntegralLuckDrawActivity;
import com.bridalor.ykxtapp.activitys.IntegralMineActivity;
import com.bridalor.ykxtapp.activitys.IntegralMinePrizeActivity;
import com.bridalor.ykxtapp.activitys.IntegralPointsDetailActivity;
import com.bridalor.ykxtapp.activitys.IntegralRuleActivity;
import com.bridalor.ykxtapp.activitys.IntegralSubmitActivity;
import com.bridalor.ykxtapp.activitys.IntegralSuccessActivity;
import com.bridalor.ykxtapp.activitys.InterviewDetailActivity;
import com.bridalor.ykxtapp.activitys.InvitationActivity;
import com.bridalor.ykxtapp.activitys.InvoiceAgreementActivity;
import com.bridalor.ykxtapp.activitys.InvoiceChooseOrderActivity;
import com.bridalor.ykxtapp.activitys.InvoiceEnterpriseActivity;
import com.bridalor.ykxtapp.activitys.InvoiceHistoryActivity;
import com.bridalor.ykxtapp.activitys.InvoicePersonalActivity;
import com.bridalor.ykxtapp.activitys.InvoiceQueryActivity;
import com.bridalor.ykxtapp.activitys.InvoiceQueryEnterpriseActivity;
import com.bridalor.ykxtapp.activitys.InvoiceQueryPersonalActivity;
import com.bridalor.ykxtapp.activitys.InvoiceSignActivity;
import com.bridalor.ykxtapp.activitys.JobListActivity;
import com.bridalor.ykxtapp.activitys.JsInvalidActivity;
import com.bridalor.ykxtapp.activitys.LiveActivity;
import com.bridalor.ykxtapp.activitys.LiveListActivity;
import com.bridalor.ykxtapp.activitys.LoadingActivity;
import com.bridalor.ykxtapp.activitys.LoginOutDialogActivity;
import com.bridalor.ykxtapp.activitys.LogisticsActivity;
import com.bridalor.ykxtapp.activitys.MainActivity;
import com.bridalor.ykxtapp.activitys.MessageActivity;
import com.bridalor.ykxtapp.activitys.MistakesActivity;
import com.bridalor.ykxtapp.activitys.MistakesDetailsActivity;
import com.bridalor.ykxtapp.activitys.MistakesItemActivity;
import com.bridalor.ykxtapp.activitys.MockAnswerCardActivity;
import com.bridalor.ykxtapp.activitys.MockExamListActivity;
import com.bridalor.ykxtapp.activitys.MockExamNoticeActivity;
import com.bridalor.ykxtapp.activitys.MockExamReportActivity;
import com.bridalor.ykxtapp.activitys.MockExamSignActivity;
import com.bridalor.ykxtapp.activitys.MockSuspendActivity;
import com.bridalor.ykxtapp.activitys.MockTakingExamActivity;
import com.bridalor.ykxtapp.activitys.MyClassDetailActivity;
import com.bridalor.ykxtapp.activitys.MyDiscountCouponActivity;
import com.bridalor.ykxtapp.activitys.MyOrderListActivity;
import com.bridalor.ykxtapp.activitys.MySpecialClassDetailActivity;
import com.bridalor.ykxtapp.activitys.NewsDetailActivity;
import com.bridalor.ykxtapp.activitys.NewsListActivity;
import com.bridalor.ykxtapp.activitys.OrderChooseGiftActicity;
import com.bridalor.ykxtapp.activitys.OrderDetailActivity;
import com.bridalor.ykxtapp.activitys.OrderPayActivity;
import com.bridalor.ykxtapp.activitys.OrderReturnDetailActivity;
import com.bridalor.ykxtapp.activitys.PasswordLoginActivity;
import com.bridalor.ykxtapp.activitys.PayErrorActivity;
import com.bridalor.ykxtapp.activitys.PaySuccessActivity;
import com.bridalor.ykxtapp.activitys.PaySuccessAgreementActivity;
import com.bridalor.ykxtapp.activitys.PdfActivity;
import com.bridalor.ykxtapp.activitys.PersonalActivity;
import com.bridalor.ykxtapp.activitys.PersonalArchivesActivity;
import com.bridalor.ykxtapp.activitys.PersonalStudentStatusActivity;
import com.bridalor.ykxtapp.activitys.QuestionRecordActivity;
import com.bridalor.ykxtapp.activitys.RePlayActivity;
import com.bridalor.ykxtapp.activitys.RePlayLocalActivity;
import com.bridalor.ykxtapp.activitys.RePlayLocalRecordingActivity;
import com.bridalor.ykxtapp.activitys.RePlayRecordingActivity;
import com.bridalor.ykxtapp.activitys.RefundDetailActivity;
import com.bridalor.ykxtapp.activitys.RefundRecordListActivity;
import com.bridalor.ykxtapp.activitys.RefundSubmitActivity;
import com.bridalor.ykxtapp.activitys.SayCollectActivity;
import com.bridalor.ykxtapp.activitys.SayDetailActivity;
import com.bridalor.ykxtapp.activitys.SetPwdActivity;
import com.bridalor.ykxtapp.activitys.SettingActivity;
import com.bridalor.ykxtapp.activitys.SettingCacheActivity;
import com.bridalor.ykxtapp.activitys.ShortNoticeActivity;
import com.bridalor.ykxtapp.activitys.SignActivity;
import com.bridalor.ykxtapp.activitys.SignSuccessActivity;
import com.bridalor.ykxtapp.activitys.SlkbActivity;
import com.bridalor.ykxtapp.activitys.SlkbPaySuccessActivity;
import com.bridalor.ykxtapp.activitys.SmsLoginActivity;
import com.bridalor.ykxtapp.activitys.SubmitOrderActivity;
import com.bridalor.ykxtapp.activitys.SupplyAgainActivity;
import com.bridalor.ykxtapp.activitys.SupplyAgainDetailDetailActivity;
import com.bridalor.ykxtapp.activitys.SystemClassActivity;
import com.bridalor.ykxtapp.activitys.SystemItemClassActivity;
import com.bridalor.ykxtapp.activitys.TakingExamActivity;
import com.bridalor.ykxtapp.activitys.TodayCourseActivity;
import com.bridalor.ykxtapp.activitys.UpdateClassActivity;
import com.bridalor.ykxtapp.activitys.UpdateNickActivity;
import com.bridalor.ykxtapp.activitys.UpdatePwdActivity;
import com.bridalor.ykxtapp.activitys.UploadCertificatesPayActivity;
import com.bridalor.ykxtapp.activitys.ViewRecordActivity;
import com.bridalor.ykxtapp.activitys.WebsActivity;
import com.bridalor.ykxtapp.activitys.WechatLearningActivity;
import com.bridalor.ykxtapp.activitys.task.DoTaskActivity;
import com.bridalor.ykxtapp.activitys.task.TaskActivity;
import com.bridalor.ykxtapp.activitys.task.TaskCenterActivity;
import com.bridalor.ykxtapp.activitys.task.TaskCollectActivity;
import com.bridalor.ykxtapp.activitys.task.TaskCorrectActivity;
import com.bridalor.ykxtapp.activitys.task.TaskPreViewActivity;
import com.bridalor.ykxtapp.activitys.task.TaskRecordActivity;
import com.bridalor.ykxtapp.activitys.task.TextActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements IRouteGroup, whose one method fills a route table for a single group. Every entry
 * here carries the group "app", which is also the first segment of every key, so all routes
 * registered by this class share that group.
 */
public class ARouter$$Group$$app implements IRouteGroup {
  /**
   * Puts one entry per route into atlas and never clears or reads it. Entries from other groups
   * stay in place, and any value already stored under one of these keys is replaced. atlas must be
   * non-null and must accept put. Each RouteMeta.build call takes, in order: RouteType.ACTIVITY,
   * the target class, the lowercase path, "app", a parameter map or null, then -1 and
   * Integer.MIN_VALUE. The last two are the same on every entry.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Entries are sorted by key, but order only matters if a key repeats, since the later put
    // would then win. The key keeps its capitals while the stored path is lowercased. For example,
    // the key /app/class/CardShareActivity is stored with path /app/class/cardshareactivity. In a
    // map that compares String keys with equals, only the mixed-case form finds this entry.
    atlas.put("/app/class/CardShareActivity", RouteMeta.build(RouteType.ACTIVITY, CardShareActivity.class, "/app/class/cardshareactivity", "app", null, -1, Integer.MIN_VALUE));
    // The double-brace form declares an anonymous HashMap subclass whose instance initializer runs
    // the puts, so a new parameter map object is created on every call. skuId is paired with 8
    // here and in every other entry that declares skuId. Any change to that pairing has to be
    // repeated on each of those entries to keep them consistent.
    atlas.put("/app/class/ClassNoticeActivity", RouteMeta.build(RouteType.ACTIVITY, ClassNoticeActivity.class, "/app/class/classnoticeactivity", "app", new HashMap<String, Integer>() {{put("skuId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/class/ClassRoomActivity", RouteMeta.build(RouteType.ACTIVITY, ClassRoomActivity.class, "/app/class/classroomactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/class/CollectionClassActivity", RouteMeta.build(RouteType.ACTIVITY, CollectionClassActivity.class, "/app/class/collectionclassactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/class/CollectionPacketActivity", RouteMeta.build(RouteType.ACTIVITY, CollectionPacketActivity.class, "/app/class/collectionpacketactivity", "app", null, -1, Integer.MIN_VALUE));
    // Declares four extras. The three has-prefixed flags share the code 0, and skuId keeps its
    // usual 8. Names are matched exactly, so hasInterveiw must be spelled as shown wherever the
    // extra is written or read. A differently spelled key would simply not be listed in this map.
    atlas.put("/app/class/LiveListActivity", RouteMeta.build(RouteType.ACTIVITY, LiveListActivity.class, "/app/class/livelistactivity", "app", new HashMap<String, Integer>() {{put("hasInterveiw", 0); put("hasWritten", 0); put("hasMeet", 0); put("skuId", 8); }}, -1, Integer.MIN_VALUE));
    // MyClassDetailActivity and MySpecialClassDetailActivity declare no extras and pass null. Any
    // values a caller sends them are not listed in this table.
    atlas.put("/app/class/MyClassDetailActivity", RouteMeta.build(RouteType.ACTIVITY, MyClassDetailActivity.class, "/app/class/myclassdetailactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/class/MySpecialClassDetailActivity", RouteMeta.build(RouteType.ACTIVITY, MySpecialClassDetailActivity.class, "/app/class/myspecialclassdetailactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/class/TodayCourseActivity", RouteMeta.build(RouteType.ACTIVITY, TodayCourseActivity.class, "/app/class/todaycourseactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/class/UpdateClassActivity", RouteMeta.build(RouteType.ACTIVITY, UpdateClassActivity.class, "/app/class/updateclassactivity", "app", null, -1, Integer.MIN_VALUE));
    // The /app/class/course routes sit one segment deeper than the entries above. Their stored
    // paths lowercase every segment of the key, including the directory parts, not just the class
    // name.
    atlas.put("/app/class/course/CardCenterActivity", RouteMeta.build(RouteType.ACTIVITY, CardCenterActivity.class, "/app/class/course/cardcenteractivity", "app", null, -1, Integer.MIN_VALUE));
    // All four extras of CardListActivity, including day and both period ids, carry code 8.
    // Because the parameter map is keyed by name, the order of these puts inside the braces does
    // not affect the result.
    atlas.put("/app/class/course/CardListActivity", RouteMeta.build(RouteType.ACTIVITY, CardListActivity.class, "/app/class/course/cardlistactivity", "app", new HashMap<String, Integer>() {{put("periodId", 8); put("todayPeriodId", 8); put("periodName", 8); put("day", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/class/course/CourseAppraiseActivity", RouteMeta.build(RouteType.ACTIVITY, CourseAppraiseActivity.class, "/app/class/course/courseappraiseactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/class/course/CourseDetailActivity", RouteMeta.build(RouteType.ACTIVITY, CourseDetailActivity.class, "/app/class/course/coursedetailactivity", "app", null, -1, Integer.MIN_VALUE));
    // CourseLessonListActivity asks only for skuId, with the same code 8 that LiveListActivity and
    // ClassNoticeActivity give it.
    atlas.put("/app/class/course/CourseLessonListActivity", RouteMeta.build(RouteType.ACTIVITY, CourseLessonListActivity.class, "/app/class/course/courselessonlistactivity", "app", new HashMap<String, Integer>() {{put("skuId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/class/course/CourseListActivity", RouteMeta.build(RouteType.ACTIVITY, CourseListActivity.class, "/app/class/course/courselistactivity", "app", null, -1, Integer.MIN_VALUE));
    // doCardBean is the only extra here and carries code 10. The only other keys with code 10 are
    // the invoiceBean entries in the invoice routes, so this is the one route outside /app/invoice
    // that uses it.
    atlas.put("/app/class/course/DoCardActivity", RouteMeta.build(RouteType.ACTIVITY, DoCardActivity.class, "/app/class/course/docardactivity", "app", new HashMap<String, Integer>() {{put("doCardBean", 10); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/class/course/ExamCourseActivity", RouteMeta.build(RouteType.ACTIVITY, ExamCourseActivity.class, "/app/class/course/examcourseactivity", "app", null, -1, Integer.MIN_VALUE));
    // lesperiodId is spelled as shown and is a different key from the periodId declared for
    // CardListActivity. The two names are not interchangeable when filling extras.
    atlas.put("/app/class/course/InterviewDetailActivity", RouteMeta.build(RouteType.ACTIVITY, InterviewDetailActivity.class, "/app/class/course/interviewdetailactivity", "app", new HashMap<String, Integer>() {{put("lesperiodId", 8); put("skuId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/class/course/ViewRecordActivity", RouteMeta.build(RouteType.ACTIVITY, ViewRecordActivity.class, "/app/class/course/viewrecordactivity", "app", null, -1, Integer.MIN_VALUE));
    // The /app/class/download routes declare no extras and pass null for the parameter map.
    atlas.put("/app/class/download/ChooseCourseDownLoadActivity", RouteMeta.build(RouteType.ACTIVITY, ChooseCourseDownLoadActivity.class, "/app/class/download/choosecoursedownloadactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/class/download/CourseDownloadActivity", RouteMeta.build(RouteType.ACTIVITY, CourseDownloadActivity.class, "/app/class/download/coursedownloadactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/class/download/DownLoadActivity", RouteMeta.build(RouteType.ACTIVITY, DownLoadActivity.class, "/app/class/download/downloadactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/class/download/DownLoadListActivity", RouteMeta.build(RouteType.ACTIVITY, DownLoadListActivity.class, "/app/class/download/downloadlistactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/class/download/DownLoadMangerActivity", RouteMeta.build(RouteType.ACTIVITY, DownLoadMangerActivity.class, "/app/class/download/downloadmangeractivity", "app", null, -1, Integer.MIN_VALUE));
    // The mock exam routes begin here. This entry mixes three codes: 9 for answerList, 0 for
    // isScore, and 3 for both mockType and topicPosition. mockType also carries 3 in the
    // taking-exam route below. Every key in this group whose name ends in List is paired with 9.
    atlas.put("/app/exam/mock/MockAnswerCardActivity", RouteMeta.build(RouteType.ACTIVITY, MockAnswerCardActivity.class, "/app/exam/mock/mockanswercardactivity", "app", new HashMap<String, Integer>() {{put("answerList", 9); put("isScore", 0); put("mockType", 3); put("topicPosition", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/exam/mock/MockExamListActivity", RouteMeta.build(RouteType.ACTIVITY, MockExamListActivity.class, "/app/exam/mock/mockexamlistactivity", "app", null, -1, Integer.MIN_VALUE));
    // Six extras, all code 8. The report route below declares five of them, leaving out
    // examPaperId. Extras shared between the two screens therefore keep the same names and codes.
    atlas.put("/app/exam/mock/MockExamNoticeActivity", RouteMeta.build(RouteType.ACTIVITY, MockExamNoticeActivity.class, "/app/exam/mock/mockexamnoticeactivity", "app", new HashMap<String, Integer>() {{put("examPaperId", 8); put("examPaperTitle", 8); put("startTime", 8); put("mockExamPaperId", 8); put("id", 8); put("endTime", 8); }}, -1, Integer.MIN_VALUE));
    // Declares examPaperTitle, startTime, mockExamPaperId, endTime and id, each with the same code
    // as in the notice route. Only examPaperId differs between the two sets.
    atlas.put("/app/exam/mock/MockExamReportActivity", RouteMeta.build(RouteType.ACTIVITY, MockExamReportActivity.class, "/app/exam/mock/mockexamreportactivity", "app", new HashMap<String, Integer>() {{put("examPaperTitle", 8); put("startTime", 8); put("mockExamPaperId", 8); put("endTime", 8); put("id", 8); }}, -1, Integer.MIN_VALUE));
    // MockExamSignActivity takes a single extra, mockId, which is a separate name from the id and
    // mockExamPaperId keys used by the other mock screens.
    atlas.put("/app/exam/mock/MockExamSignActivity", RouteMeta.build(RouteType.ACTIVITY, MockExamSignActivity.class, "/app/exam/mock/mockexamsignactivity", "app", new HashMap<String, Integer>() {{put("mockId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/exam/mock/MockSuspendActivity", RouteMeta.build(RouteType.ACTIVITY, MockSuspendActivity.class, "/app/exam/mock/mocksuspendactivity", "app", null, -1, Integer.MIN_VALUE));
    // The key ends in TakingMockExamActivity while the class is MockTakingExamActivity, so
    // searching by either name finds only one side of the pair. Its extras are the notice route's
    // set minus id, plus reportId with 8 and mockType with 3, seven in all.
    atlas.put("/app/exam/mock/TakingMockExamActivity", RouteMeta.build(RouteType.ACTIVITY, MockTakingExamActivity.class, "/app/exam/mock/takingmockexamactivity", "app", new HashMap<String, Integer>() {{put("examPaperId", 8); put("examPaperTitle", 8); put("reportId", 8); put("mockExamPaperId", 8); put("startTime", 8); put("mockType", 3); put("endTime", 8); }}, -1, Integer.MIN_VALUE));
    // None of the /app/exercises routes declare extras. Each passes null as its parameter map.
    atlas.put("/app/exercises/AnswerCardActivity", RouteMeta.build(RouteType.ACTIVITY, AnswerCardActivity.class, "/app/exercises/answercardactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/exercises/ChooseExamFractionActivity", RouteMeta.build(RouteType.ACTIVITY, ChooseExamFractionActivity.class, "/app/exercises/chooseexamfractionactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/exercises/ChooseExamTimeActivity", RouteMeta.build(RouteType.ACTIVITY, ChooseExamTimeActivity.class, "/app/exercises/chooseexamtimeactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/exercises/CorrectionErrorActivity", RouteMeta.build(RouteType.ACTIVITY, CorrectionErrorActivity.class, "/app/exercises/correctionerroractivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/exercises/ExamReportActivity", RouteMeta.build(RouteType.ACTIVITY, ExamReportActivity.class, "/app/exercises/examreportactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/exercises/ExercisesItemListActivity", RouteMeta.build(RouteType.ACTIVITY, ExercisesItemListActivity.class, "/app/exercises/exercisesitemlistactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/exercises/ExercisesListActivity", RouteMeta.build(RouteType.ACTIVITY, ExercisesListActivity.class, "/app/exercises/exerciseslistactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/exercises/JobListActivity", RouteMeta.build(RouteType.ACTIVITY, JobListActivity.class, "/app/exercises/joblistactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/exercises/MistakesActivity", RouteMeta.build(RouteType.ACTIVITY, MistakesActivity.class, "/app/exercises/mistakesactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/exercises/MistakesItemActivity", RouteMeta.build(RouteType.ACTIVITY, MistakesItemActivity.class, "/app/exercises/mistakesitemactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/exercises/QuestionRecordActivity", RouteMeta.build(RouteType.ACTIVITY, QuestionRecordActivity.class, "/app/exercises/questionrecordactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/exercises/TakingExamActivity", RouteMeta.build(RouteType.ACTIVITY, TakingExamActivity.class, "/app/exercises/takingexamactivity", "app", null, -1, Integer.MIN_VALUE));
    // The key's last segment is an uppercase constant-style name rather than a class name. It
    // sorts after TakingExamActivity because 'U' follows 'T'. It lowercases to
    // url_exercises_mistakes in the stored path and opens MistakesDetailsActivity.
    atlas.put("/app/exercises/URL_EXERCISES_MISTAKES", RouteMeta.build(RouteType.ACTIVITY, MistakesDetailsActivity.class, "/app/exercises/url_exercises_mistakes", "app", null, -1, Integer.MIN_VALUE));
    // Of the three feedback routes, only the detail screen declares an extra: id with code 8. The
    // list and write screens pass null.
    atlas.put("/app/feedback/FeedBackDetailActivity", RouteMeta.build(RouteType.ACTIVITY, FeedBackDetailActivity.class, "/app/feedback/feedbackdetailactivity", "app", new HashMap<String, Integer>() {{put("id", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/feedback/FeedBackListActivity", RouteMeta.build(RouteType.ACTIVITY, FeedBackListActivity.class, "/app/feedback/feedbacklistactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/feedback/FeedBackWriteActivity", RouteMeta.build(RouteType.ACTIVITY, FeedBackWriteActivity.class, "/app/feedback/feedbackwriteactivity", "app", null, -1, Integer.MIN_VALUE));
    // The /app/gather routes start here. AskBuyActivity and AskBuyRecordActivity declare no
    // extras.
    atlas.put("/app/gather/AskBuyActivity", RouteMeta.build(RouteType.ACTIVITY, AskBuyActivity.class, "/app/gather/askbuyactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/gather/AskBuyRecordActivity", RouteMeta.build(RouteType.ACTIVITY, AskBuyRecordActivity.class, "/app/gather/askbuyrecordactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/gather/AskQaActivity", RouteMeta.build(RouteType.ACTIVITY, AskQaActivity.class, "/app/gather/askqaactivity", "app", new HashMap<String, Integer>() {{put("contentTitle", 8); }}, -1, Integer.MIN_VALUE));
    // askIntentType carries code 3 and mAskId carries 8. The m prefix is part of the key string,
    // so it must appear in the extra name exactly as written.
    atlas.put("/app/gather/AskQuestionActivity", RouteMeta.build(RouteType.ACTIVITY, AskQuestionActivity.class, "/app/gather/askquestionactivity", "app", new HashMap<String, Integer>() {{put("askIntentType", 3); put("mAskId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/gather/AskStudentHallActivity", RouteMeta.build(RouteType.ACTIVITY, AskStudentHallActivity.class, "/app/gather/askstudenthallactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/gather/AskStudentRecordActivity", RouteMeta.build(RouteType.ACTIVITY, AskStudentRecordActivity.class, "/app/gather/askstudentrecordactivity", "app", null, -1, Integer.MIN_VALUE));
    // isFirst carries code 0, the same code given to the has-prefixed flags, isScore and isFinish.
    // It is the only extra among the /app/home routes.
    atlas.put("/app/home/AgreePdfActivity", RouteMeta.build(RouteType.ACTIVITY, AgreePdfActivity.class, "/app/home/agreepdfactivity", "app", new HashMap<String, Integer>() {{put("isFirst", 0); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/home/MessageActivity", RouteMeta.build(RouteType.ACTIVITY, MessageActivity.class, "/app/home/messageactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/home/NewsDetailActivity", RouteMeta.build(RouteType.ACTIVITY, NewsDetailActivity.class, "/app/home/newsdetailactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/home/NewsListActivity", RouteMeta.build(RouteType.ACTIVITY, NewsListActivity.class, "/app/home/newslistactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/home/PdfActivity", RouteMeta.build(RouteType.ACTIVITY, PdfActivity.class, "/app/home/pdfactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/home/ShortNoticeActivity", RouteMeta.build(RouteType.ACTIVITY, ShortNoticeActivity.class, "/app/home/shortnoticeactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/home/SystemClassActivity", RouteMeta.build(RouteType.ACTIVITY, SystemClassActivity.class, "/app/home/systemclassactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/home/SystemItemClassActivity", RouteMeta.build(RouteType.ACTIVITY, SystemItemClassActivity.class, "/app/home/systemitemclassactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/home/WebsActivity", RouteMeta.build(RouteType.ACTIVITY, WebsActivity.class, "/app/home/websactivity", "app", null, -1, Integer.MIN_VALUE));
    // Among the /app/integral routes, only IntegralPointsDetailActivity and IntegralSubmitActivity
    // declare extras. The rest pass null.
    atlas.put("/app/integral/IntegralCenterActivity", RouteMeta.build(RouteType.ACTIVITY, IntegralCenterActivity.class, "/app/integral/integralcenteractivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/integral/IntegralDetailActivity", RouteMeta.build(RouteType.ACTIVITY, IntegralDetailActivity.class, "/app/integral/integraldetailactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/integral/IntegralExChangeActivity", RouteMeta.build(RouteType.ACTIVITY, IntegralExChangeActivity.class, "/app/integral/integralexchangeactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/integral/IntegralLuckDrawActivity", RouteMeta.build(RouteType.ACTIVITY, IntegralLuckDrawActivity.class, "/app/integral/integralluckdrawactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/integral/IntegralMineActivity", RouteMeta.build(RouteType.ACTIVITY, IntegralMineActivity.class, "/app/integral/integralmineactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/integral/IntegralMinePrizeActivity", RouteMeta.build(RouteType.ACTIVITY, IntegralMinePrizeActivity.class, "/app/integral/integralmineprizeactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/integral/IntegralPointsDetailActivity", RouteMeta.build(RouteType.ACTIVITY, IntegralPointsDetailActivity.class, "/app/integral/integralpointsdetailactivity", "app", new HashMap<String, Integer>() {{put("id", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/integral/IntegralRuleActivity", RouteMeta.build(RouteType.ACTIVITY, IntegralRuleActivity.class, "/app/integral/integralruleactivity", "app", null, -1, Integer.MIN_VALUE));
    // Three goods fields carry code 8 while pointNum carries 3. A caller must supply pointNum in
    // the form that code 3 stands for, not in the form used for the goods fields.
    atlas.put("/app/integral/IntegralSubmitActivity", RouteMeta.build(RouteType.ACTIVITY, IntegralSubmitActivity.class, "/app/integral/integralsubmitactivity", "app", new HashMap<String, Integer>() {{put("goodsImg", 8); put("goodsId", 8); put("goodsName", 8); put("pointNum", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/integral/IntegralSuccessActivity", RouteMeta.build(RouteType.ACTIVITY, IntegralSuccessActivity.class, "/app/integral/integralsuccessactivity", "app", null, -1, Integer.MIN_VALUE));
    // The key ends in ChooseOrderActivity, but the class is InvoiceChooseOrderActivity. The
    // Invoice prefix appears only in the directory segment of the path, not in its last segment.
    atlas.put("/app/invoice/ChooseOrderActivity", RouteMeta.build(RouteType.ACTIVITY, InvoiceChooseOrderActivity.class, "/app/invoice/chooseorderactivity", "app", null, -1, Integer.MIN_VALUE));
    // orderIds, invoiceCategory and selectPrice appear, always with 8, on the agreement,
    // enterprise, personal and sign routes. notSignOrderList, with 9, is shared only by this route
    // and the sign route.
    atlas.put("/app/invoice/InvoiceAgreementActivity", RouteMeta.build(RouteType.ACTIVITY, InvoiceAgreementActivity.class, "/app/invoice/invoiceagreementactivity", "app", new HashMap<String, Integer>() {{put("orderIds", 8); put("invoiceCategory", 8); put("notSignOrderList", 9); put("selectPrice", 8); }}, -1, Integer.MIN_VALUE));
    // The enterprise and personal routes both add invoiceBean with code 10 to the shared trio. The
    // personal route also adds invoiceCustName.
    atlas.put("/app/invoice/InvoiceEnterpriseActivity", RouteMeta.build(RouteType.ACTIVITY, InvoiceEnterpriseActivity.class, "/app/invoice/invoiceenterpriseactivity", "app", new HashMap<String, Integer>() {{put("orderIds", 8); put("invoiceBean", 10); put("invoiceCategory", 8); put("selectPrice", 8); }}, -1, Integer.MIN_VALUE));
    // successTag is the only extra of the history route and carries code 3.
    atlas.put("/app/invoice/InvoiceHistoryActivity", RouteMeta.build(RouteType.ACTIVITY, InvoiceHistoryActivity.class, "/app/invoice/invoicehistoryactivity", "app", new HashMap<String, Integer>() {{put("successTag", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/invoice/InvoicePersonalActivity", RouteMeta.build(RouteType.ACTIVITY, InvoicePersonalActivity.class, "/app/invoice/invoicepersonalactivity", "app", new HashMap<String, Integer>() {{put("orderIds", 8); put("invoiceBean", 10); put("invoiceCategory", 8); put("invoiceCustName", 8); put("selectPrice", 8); }}, -1, Integer.MIN_VALUE));
    // pdfLink, with code 8, is the only extra of InvoiceQueryActivity. The two query routes that
    // follow ask for invoiceBean instead.
    atlas.put("/app/invoice/InvoiceQueryActivity", RouteMeta.build(RouteType.ACTIVITY, InvoiceQueryActivity.class, "/app/invoice/invoicequeryactivity", "app", new HashMap<String, Integer>() {{put("pdfLink", 8); }}, -1, Integer.MIN_VALUE));
    // The enterprise and personal query routes each declare only invoiceBean with code 10. This is
    // the same key and code used by the enterprise and personal entry routes.
    atlas.put("/app/invoice/InvoiceQueryEnterpriseActivity", RouteMeta.build(RouteType.ACTIVITY, InvoiceQueryEnterpriseActivity.class, "/app/invoice/invoicequeryenterpriseactivity", "app", new HashMap<String, Integer>() {{put("invoiceBean", 10); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/invoice/InvoiceQueryPersonalActivity", RouteMeta.build(RouteType.ACTIVITY, InvoiceQueryPersonalActivity.class, "/app/invoice/invoicequerypersonalactivity", "app", new HashMap<String, Integer>() {{put("invoiceBean", 10); }}, -1, Integer.MIN_VALUE));
    // At eight extras, this is the largest parameter map in the group. It keeps the shared invoice
    // trio and notSignOrderList, and adds number, name, cardType and signId, all with 8.
    atlas.put("/app/invoice/InvoiceSignActivity", RouteMeta.build(RouteType.ACTIVITY, InvoiceSignActivity.class, "/app/invoice/invoicesignactivity", "app", new HashMap<String, Integer>() {{put("number", 8); put("name", 8); put("cardType", 8); put("orderIds", 8); put("invoiceCategory", 8); put("signId", 8); put("notSignOrderList", 9); put("selectPrice", 8); }}, -1, Integer.MIN_VALUE));
    // Among the /app/login routes, only JsInvalidActivity declares an extra: phoneStr, with code
    // 8.
    atlas.put("/app/login/IdentifyingCodeActivity", RouteMeta.build(RouteType.ACTIVITY, IdentifyingCodeActivity.class, "/app/login/identifyingcodeactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/login/JsInvalidActivity", RouteMeta.build(RouteType.ACTIVITY, JsInvalidActivity.class, "/app/login/jsinvalidactivity", "app", new HashMap<String, Integer>() {{put("phoneStr", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/login/LoginOutDialogActivity", RouteMeta.build(RouteType.ACTIVITY, LoginOutDialogActivity.class, "/app/login/loginoutdialogactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/login/PasswordLoginActivity", RouteMeta.build(RouteType.ACTIVITY, PasswordLoginActivity.class, "/app/login/passwordloginactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/login/SmsLoginActivity", RouteMeta.build(RouteType.ACTIVITY, SmsLoginActivity.class, "/app/login/smsloginactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/login/UpdatePwdActivity", RouteMeta.build(RouteType.ACTIVITY, UpdatePwdActivity.class, "/app/login/updatepwdactivity", "app", null, -1, Integer.MIN_VALUE));
    // No route under /app/main or /app/main/guide declares extras. All fifteen entries from here
    // through the guide screens pass null.
    atlas.put("/app/main/AlertActivity", RouteMeta.build(RouteType.ACTIVITY, AlertActivity.class, "/app/main/alertactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/main/ChooseAreaActivity", RouteMeta.build(RouteType.ACTIVITY, ChooseAreaActivity.class, "/app/main/chooseareaactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/main/ChooseGuideActivity", RouteMeta.build(RouteType.ACTIVITY, ChooseGuideActivity.class, "/app/main/chooseguideactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/main/LoadingActivity", RouteMeta.build(RouteType.ACTIVITY, LoadingActivity.class, "/app/main/loadingactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/main/MainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/main/mainactivity", "app", null, -1, Integer.MIN_VALUE));
    // The guide routes nest one level below /app/main. Their keys and lowercase paths carry the
    // extra guide segment.
    atlas.put("/app/main/guide/GuideClassDetailActivity", RouteMeta.build(RouteType.ACTIVITY, GuideClassDetailActivity.class, "/app/main/guide/guideclassdetailactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/main/guide/GuideDoExercisesActivity", RouteMeta.build(RouteType.ACTIVITY, GuideDoExercisesActivity.class, "/app/main/guide/guidedoexercisesactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/main/guide/GuideExercisesActivity", RouteMeta.build(RouteType.ACTIVITY, GuideExercisesActivity.class, "/app/main/guide/guideexercisesactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/main/guide/GuideLiveActivity", RouteMeta.build(RouteType.ACTIVITY, GuideLiveActivity.class, "/app/main/guide/guideliveactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/main/guide/GuideMineActivity", RouteMeta.build(RouteType.ACTIVITY, GuideMineActivity.class, "/app/main/guide/guidemineactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/main/guide/GuideMyClassActivity", RouteMeta.build(RouteType.ACTIVITY, GuideMyClassActivity.class, "/app/main/guide/guidemyclassactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/main/guide/GuideOneActivity", RouteMeta.build(RouteType.ACTIVITY, GuideOneActivity.class, "/app/main/guide/guideoneactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/main/guide/GuideOrderActivity", RouteMeta.build(RouteType.ACTIVITY, GuideOrderActivity.class, "/app/main/guide/guideorderactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/main/guide/GuideRecordingActivity", RouteMeta.build(RouteType.ACTIVITY, GuideRecordingActivity.class, "/app/main/guide/guiderecordingactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/main/guide/GuideReplayActivity", RouteMeta.build(RouteType.ACTIVITY, GuideReplayActivity.class, "/app/main/guide/guidereplayactivity", "app", null, -1, Integer.MIN_VALUE));
    // /app/person and /app/personal are distinct first-level segments. A key written with the
    // wrong one will not match an entry here.
    atlas.put("/app/person/PersonalStudentStatusActivity", RouteMeta.build(RouteType.ACTIVITY, PersonalStudentStatusActivity.class, "/app/person/personalstudentstatusactivity", "app", null, -1, Integer.MIN_VALUE));
    // The three account-cancel routes declare no extras and pass null.
    atlas.put("/app/personal/AccountCancelActivity", RouteMeta.build(RouteType.ACTIVITY, AccountCancelActivity.class, "/app/personal/accountcancelactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/personal/AccountCancelNextActivity", RouteMeta.build(RouteType.ACTIVITY, AccountCancelNextActivity.class, "/app/personal/accountcancelnextactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/personal/AccountCancelSuccessActivity", RouteMeta.build(RouteType.ACTIVITY, AccountCancelSuccessActivity.class, "/app/personal/accountcancelsuccessactivity", "app", null, -1, Integer.MIN_VALUE));
    // The three refund routes declare identical extras: orderId, courseNum and payAmt with 8, and
    // orderItemList with 9. The same set of extras therefore satisfies every one of these screens.
    atlas.put("/app/refund/RefundDetailActivity", RouteMeta.build(RouteType.ACTIVITY, RefundDetailActivity.class, "/app/refund/refunddetailactivity", "app", new HashMap<String, Integer>() {{put("orderId", 8); put("courseNum", 8); put("orderItemList", 9); put("payAmt", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/refund/RefundRecordListActivity", RouteMeta.build(RouteType.ACTIVITY, RefundRecordListActivity.class, "/app/refund/refundrecordlistactivity", "app", new HashMap<String, Integer>() {{put("orderId", 8); put("courseNum", 8); put("orderItemList", 9); put("payAmt", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/refund/RefundSubmitActivity", RouteMeta.build(RouteType.ACTIVITY, RefundSubmitActivity.class, "/app/refund/refundsubmitactivity", "app", new HashMap<String, Integer>() {{put("orderId", 8); put("courseNum", 8); put("orderItemList", 9); put("payAmt", 8); }}, -1, Integer.MIN_VALUE));
    // Of the /app/say routes, SayCollectActivity declares no extras. SayDetailActivity declares id
    // and type, both with code 8.
    atlas.put("/app/say/SayCollectActivity", RouteMeta.build(RouteType.ACTIVITY, SayCollectActivity.class, "/app/say/saycollectactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/say/SayDetailActivity", RouteMeta.build(RouteType.ACTIVITY, SayDetailActivity.class, "/app/say/saydetailactivity", "app", new HashMap<String, Integer>() {{put("id", 8); put("type", 8); }}, -1, Integer.MIN_VALUE));
    // SlkbActivity asks for hoverTitle and skuId, both with 8. SlkbPaySuccessActivity declares
    // nothing.
    atlas.put("/app/slkb/SlkbActivity", RouteMeta.build(RouteType.ACTIVITY, SlkbActivity.class, "/app/slkb/slkbactivity", "app", new HashMap<String, Integer>() {{put("hoverTitle", 8); put("skuId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/slkb/SlkbPaySuccessActivity", RouteMeta.build(RouteType.ACTIVITY, SlkbPaySuccessActivity.class, "/app/slkb/slkbpaysuccessactivity", "app", null, -1, Integer.MIN_VALUE));
    // The task classes are imported from a task subpackage, but their keys stay under /app/task
    // like the others. DoTaskActivity needs only homeworkId.
    atlas.put("/app/task/DoTaskActivity", RouteMeta.build(RouteType.ACTIVITY, DoTaskActivity.class, "/app/task/dotaskactivity", "app", new HashMap<String, Integer>() {{put("homeworkId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/task/TaskActivity", RouteMeta.build(RouteType.ACTIVITY, TaskActivity.class, "/app/task/taskactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/task/TaskCenterActivity", RouteMeta.build(RouteType.ACTIVITY, TaskCenterActivity.class, "/app/task/taskcenteractivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/task/TaskCollectActivity", RouteMeta.build(RouteType.ACTIVITY, TaskCollectActivity.class, "/app/task/taskcollectactivity", "app", null, -1, Integer.MIN_VALUE));
    // TaskCorrectActivity pairs homeworkId with homeworkUserId, both code 8.
    atlas.put("/app/task/TaskCorrectActivity", RouteMeta.build(RouteType.ACTIVITY, TaskCorrectActivity.class, "/app/task/taskcorrectactivity", "app", new HashMap<String, Integer>() {{put("homeworkId", 8); put("homeworkUserId", 8); }}, -1, Integer.MIN_VALUE));
    // taskDetailBeanList carries 9, matching every other key here that ends in List.
    // homeworkUserId keeps the 8 it has in the correct route.
    atlas.put("/app/task/TaskPreViewActivity", RouteMeta.build(RouteType.ACTIVITY, TaskPreViewActivity.class, "/app/task/taskpreviewactivity", "app", new HashMap<String, Integer>() {{put("taskDetailBeanList", 9); put("homeworkUserId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/task/TaskRecordActivity", RouteMeta.build(RouteType.ACTIVITY, TaskRecordActivity.class, "/app/task/taskrecordactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/task/TextActivity", RouteMeta.build(RouteType.ACTIVITY, TextActivity.class, "/app/task/textactivity", "app", null, -1, Integer.MIN_VALUE));
    // The /app/user routes, including the address, information, order and setting subpaths,
    // declare no extras except OrderChooseGiftActivity. All the others pass null.
    atlas.put("/app/user/MyDiscountCouponActivity", RouteMeta.build(RouteType.ACTIVITY, MyDiscountCouponActivity.class, "/app/user/mydiscountcouponactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/user/PersonalActivity", RouteMeta.build(RouteType.ACTIVITY, PersonalActivity.class, "/app/user/personalactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/user/PersonalArchivesActivity", RouteMeta.build(RouteType.ACTIVITY, PersonalArchivesActivity.class, "/app/user/personalarchivesactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/user/SetPwdActivity", RouteMeta.build(RouteType.ACTIVITY, SetPwdActivity.class, "/app/user/setpwdactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/user/UpdateNickActivity", RouteMeta.build(RouteType.ACTIVITY, UpdateNickActivity.class, "/app/user/updatenickactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/user/WechatLearningActivity", RouteMeta.build(RouteType.ACTIVITY, WechatLearningActivity.class, "/app/user/wechatlearningactivity", "app", null, -1, Integer.MIN_VALUE));
    // The address routes sit under /app/user/address. Their stored paths are lowercased segment by
    // segment like every other entry.
    atlas.put("/app/user/address/ChooseAddressActivity", RouteMeta.build(RouteType.ACTIVITY, ChooseAddressActivity.class, "/app/user/address/chooseaddressactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/user/address/IncreaseAddressActivity", RouteMeta.build(RouteType.ACTIVITY, IncreaseAddressActivity.class, "/app/user/address/increaseaddressactivity", "app", null, -1, Integer.MIN_VALUE));
    // The /app/user/information routes, including DiscountCouponActivity, declare no extras.
    // DiscountCouponActivity is a separate class from MyDiscountCouponActivity and
    // ChooseDiscountCouponActivity.
    atlas.put("/app/user/information/BindPhoneActivity", RouteMeta.build(RouteType.ACTIVITY, BindPhoneActivity.class, "/app/user/information/bindphoneactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/user/information/ChangePhoneActivity", RouteMeta.build(RouteType.ACTIVITY, ChangePhoneActivity.class, "/app/user/information/changephoneactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/user/information/DiscountCouponActivity", RouteMeta.build(RouteType.ACTIVITY, DiscountCouponActivity.class, "/app/user/information/discountcouponactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/user/information/InvitationActivity", RouteMeta.build(RouteType.ACTIVITY, InvitationActivity.class, "/app/user/information/invitationactivity", "app", null, -1, Integer.MIN_VALUE));
    // The /app/user/order routes start here. Only the gift-choosing screen among them declares
    // extras.
    atlas.put("/app/user/order/ChangeDetailActivity", RouteMeta.build(RouteType.ACTIVITY, ChangeDetailActivity.class, "/app/user/order/changedetailactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/user/order/ChooseDiscountCouponActivity", RouteMeta.build(RouteType.ACTIVITY, ChooseDiscountCouponActivity.class, "/app/user/order/choosediscountcouponactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/user/order/ChooseOrderAddressActivity", RouteMeta.build(RouteType.ACTIVITY, ChooseOrderAddressActivity.class, "/app/user/order/chooseorderaddressactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/user/order/LogisticsActivity", RouteMeta.build(RouteType.ACTIVITY, LogisticsActivity.class, "/app/user/order/logisticsactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/user/order/MyOrderListActivity", RouteMeta.build(RouteType.ACTIVITY, MyOrderListActivity.class, "/app/user/order/myorderlistactivity", "app", null, -1, Integer.MIN_VALUE));
    // The key ends in OrderChooseGiftActivity, but the imported class is spelled
    // OrderChooseGiftActicity. Looking up the key opens that class. Its extras are orderId and
    // skuId with 8, and isFinish with 0.
    atlas.put("/app/user/order/OrderChooseGiftActivity", RouteMeta.build(RouteType.ACTIVITY, OrderChooseGiftActicity.class, "/app/user/order/orderchoosegiftactivity", "app", new HashMap<String, Integer>() {{put("orderId", 8); put("isFinish", 0); put("skuId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/user/order/OrderDetailActivity", RouteMeta.build(RouteType.ACTIVITY, OrderDetailActivity.class, "/app/user/order/orderdetailactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/user/order/OrderPayActivity", RouteMeta.build(RouteType.ACTIVITY, OrderPayActivity.class, "/app/user/order/orderpayactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/user/order/OrderReturnDetailActivity", RouteMeta.build(RouteType.ACTIVITY, OrderReturnDetailActivity.class, "/app/user/order/orderreturndetailactivity", "app", null, -1, Integer.MIN_VALUE));
    // PayErrorActivity and the two pay-success routes that follow pass null, so no values are
    // listed for them here.
    atlas.put("/app/user/order/PayErrorActivity", RouteMeta.build(RouteType.ACTIVITY, PayErrorActivity.class, "/app/user/order/payerroractivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/user/order/PaySuccessActivity", RouteMeta.build(RouteType.ACTIVITY, PaySuccessActivity.class, "/app/user/order/paysuccessactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/user/order/PaySuccessAgreementActivity", RouteMeta.build(RouteType.ACTIVITY, PaySuccessAgreementActivity.class, "/app/user/order/paysuccessagreementactivity", "app", null, -1, Integer.MIN_VALUE));
    // SignActivity here is a different class and route from InvoiceSignActivity, even though both
    // end in Sign.
    atlas.put("/app/user/order/SignActivity", RouteMeta.build(RouteType.ACTIVITY, SignActivity.class, "/app/user/order/signactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/user/order/SignSuccessActivity", RouteMeta.build(RouteType.ACTIVITY, SignSuccessActivity.class, "/app/user/order/signsuccessactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/user/order/SubmitOrderActivity", RouteMeta.build(RouteType.ACTIVITY, SubmitOrderActivity.class, "/app/user/order/submitorderactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/user/order/SupplyAgainActivity", RouteMeta.build(RouteType.ACTIVITY, SupplyAgainActivity.class, "/app/user/order/supplyagainactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/user/order/SupplyAgainDetailDetailActivity", RouteMeta.build(RouteType.ACTIVITY, SupplyAgainDetailDetailActivity.class, "/app/user/order/supplyagaindetaildetailactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/user/order/UploadCertificatesPayActivity", RouteMeta.build(RouteType.ACTIVITY, UploadCertificatesPayActivity.class, "/app/user/order/uploadcertificatespayactivity", "app", null, -1, Integer.MIN_VALUE));
    // The key says CompanyInfoActivity while the class is CompanyInformationActivity. The
    // lowercase path follows the key, not the class name.
    atlas.put("/app/user/setting/CompanyInfoActivity", RouteMeta.build(RouteType.ACTIVITY, CompanyInformationActivity.class, "/app/user/setting/companyinfoactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/user/setting/SettingActivity", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/app/user/setting/settingactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/user/setting/SettingCacheActivity", RouteMeta.build(RouteType.ACTIVITY, SettingCacheActivity.class, "/app/user/setting/settingcacheactivity", "app", null, -1, Integer.MIN_VALUE));
    // The /app/video routes close the table, and none declare extras. After the last put the
    // method returns, leaving the entries in atlas for the caller.
    atlas.put("/app/video/LiveActivity", RouteMeta.build(RouteType.ACTIVITY, LiveActivity.class, "/app/video/liveactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/video/RePlayActivity", RouteMeta.build(RouteType.ACTIVITY, RePlayActivity.class, "/app/video/replayactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/video/RePlayLocalActivity", RouteMeta.build(RouteType.ACTIVITY, RePlayLocalActivity.class, "/app/video/replaylocalactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/video/RePlayLocalRecordingActivity", RouteMeta.build(RouteType.ACTIVITY, RePlayLocalRecordingActivity.class, "/app/video/replaylocalrecordingactivity", "app", null, -1, Integer.MIN_VALUE));
    // RePlayRecordingActivity is the last entry. Its key sorts after RePlayLocalRecordingActivity
    // because 'R' follows 'L' at the first differing character.
    atlas.put("/app/video/RePlayRecordingActivity", RouteMeta.build(RouteType.ACTIVITY, RePlayRecordingActivity.class, "/app/video/replayrecordingactivity", "app", null, -1, Integer.MIN_VALUE));
  }
}
