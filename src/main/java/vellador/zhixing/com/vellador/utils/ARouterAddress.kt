package vellador.zhixing.com.vellador.utils

/**
 * ARouter路由管理
 * URL_框架名_模块名_功能名
 */
object ARouterAddress {

    /**
     * app
     */
    /**启动页*/
    const val URL_MAIN_LOADING = "/app/main/LoadingActivity"

    /**首页*/
    const val URL_MAIN = "/app/main/MainActivity"

    /**首页 NOTICE */
    const val URL_HOME_NOTICE = "/app/home/ShortNoticeActivity"

    /**首页 NEWS DETAIL*/
    const val URL_HOME_NEWS_DETAIL = "/app/home/NewsDetailActivity"

    /**首页 NEWS LIST*/
    const val URL_HOME_NEWS_LIST = "/app/home/NewsListActivity"

    /**首页 MESSAGE*/
    const val URL_HOME_MESSAGE = "/app/home/MessageActivity"

    /**首页 system_class*/
    const val URL_HOME_SYSTEM_CLASS = "/app/home/SystemClassActivity"

    /**首页 select_system_class_item*/
    const val URL_HOME_SYSTEM_CLASS_ITEM = "/app/home/SystemItemClassActivity"

    /**协议签署 */
    const val URL_HOME_AGREE_PDF = "/app/home/AgreePdfActivity"

    /**app webview*/
    const val URL_HOME_WEB = "/app/home/WebsActivity"

    /**首页PDF */
    const val URL_HOME_PDF = "/app/home/PdfActivity"

    /**个人档案*/
    const val URL_USER_PERSONAL_ARCHIVES = "/app/user/PersonalArchivesActivity"

    /**登录 修改密码*/
    const val URL_LOGIN_UPDATE_PWD = "/app/login/UpdatePwdActivity"

    /**登录 密码*/
    const val URL_LOGIN_PASSWORD = "/app/login/PasswordLoginActivity"

    /**登录 短信*/
    const val URL_LOGIN_SMS = "/app/login/SmsLoginActivity"

    /**登录 获取验证码*/
    const val URL_LOGIN_IDENTIFYING_CODE = "/app/login/IdentifyingCodeActivity"

    /**登录 登出*/
    const val URL_LOGIN_OUT = "/app/login/LoginOutDialogActivity"

    /**登录 账号失效*/
    const val URL_LOGIN_JS_INVALID = "/app/login/JsInvalidActivity"

    /**直播*/
    const val URL_VIDEO_LIVE = "/app/video/LiveActivity"

    /**回放*/
    const val URL_VIDEO_REPLAY = "/app/video/RePlayActivity"

    /**回放  缓存*/
    const val URL_VIDEO_REPLAY_LOCAL = "/app/video/RePlayLocalActivity"

    /**录播*/
    const val URL_VIDEO_REPLAY_RECORDING = "/app/video/RePlayRecordingActivity"

    /**录播  缓存*/
    const val URL_VIDEO_REPLAY_RECORDING_LOCAL = "/app/video/RePlayLocalRecordingActivity"

    /**设置密码 */
    const val URL_USER_SET_PWD = "/app/user/SetPwdActivity"

    /**设置 选择地区 */
    const val URL_MAIN_SELECT_AREA = "/app/main/ChooseAreaActivity"

    /**SLKB */
    const val URL_SLKB_MAIN = "/app/slkb/SlkbActivity"

    /**SLKB 支付成功*/
    const val URL_SLKB_PAY_SUCCESS = "/app/slkb/SlkbPaySuccessActivity"

    /***********************************导航页*************************************/
    /**新手引导 导航 */
    const val URL_MAIN_GUIDE = "/app/main/guide/GuideOneActivity"

    /**新手引导 选择 */
    const val URL_MAIN_CHOOSE_GUIDE = "/app/main/ChooseGuideActivity"
    /**开始答题*/
    const val URL_MAIN_GUIDE_DO_EXERCISES = "/app/main/guide/GuideDoExercisesActivity"

    /**练习列表 */
    const val URL_MAIN_GUIDE_EXERCISES = "/app/main/guide/GuideExercisesActivity"

    /**订单 */
    const val URL_MAIN_GUIDE_ORDER = "/app/main/guide/GuideOrderActivity"

    /**录播 */
    const val URL_MAIN_GUIDE_RECORDING = "/app/main/guide/GuideRecordingActivity"

    /**直播 */
    const val URL_MAIN_GUIDE_LIVE = "/app/main/guide/GuideLiveActivity"

    /**回放 */
    const val URL_MAIN_GUIDE_REPLAY = "/app/main/guide/GuideReplayActivity"

    /**我的 */
    const val URL_MAIN_GUIDE_MINE = "/app/main/guide/GuideMineActivity"

    /**我的班级*/
    const val URL_MAIN_GUIDE_MINE_CLASS = "/app/main/guide/GuideMyClassActivity"

    /**班级详情*/
    const val URL_MAIN_GUIDE_CLASS_DETAIL = "/app/main/guide/GuideClassDetailActivity"

    /**********************************************************************************/

    /**个人信息 设置 */
    const val URL_USER_SETTING = "/app/user/setting/SettingActivity"

    /**个人信息 修改昵称 */
    const val URL_USER_UPDATE_NICKNAME = "/app/user/UpdateNickActivity"

    /**个人信息 更改手机号 */
    const val URL_USER_CHANGE_PHONE = "/app/user/information/ChangePhoneActivity"

    /**个人信息 邀请码 */
    const val URL_USER_INVITATION = "/app/user/information/InvitationActivity"

    /**个人信息 手机绑定 */
    const val URL_USER_BIND = "/app/user/information/BindPhoneActivity"

    /**个人信息 企业信息*/
    const val URL_USER_SETTING_COMPANY_INFORMATION = "/app/user/setting/CompanyInfoActivity"

    /**个人信息 设置 缓存 */
    const val URL_USER_SETTING_CACHE = "/app/user/setting/SettingCacheActivity"

    /**优惠券*/
    const val URL_USER_COUPON = "/app/user/information/DiscountCouponActivity"
    /**我的 优惠券列表*/
    const val URL_USER_MINE_COUPON = "/app/user/MyDiscountCouponActivity"

    /**个人信息 PERSONAL */
    const val URL_USER_PERSONAL = "/app/user/PersonalActivity"

    /**收货地址 新增*/
    const val URL_USER_ADDRESS_ADD = "/app/user/address/IncreaseAddressActivity"

    /**收货地址 选择*/
    const val URL_USER_ADDRESS_CHOOSE = "/app/user/address/ChooseAddressActivity"

    /**班级 公告 */
    const val URL_CLASS_NOTICE = "/app/class/ClassNoticeActivity"

    /**课程 详情 */
    const val URL_CLASS_COURSE_DETAIL = "/app/class/course/CourseDetailActivity"

    /**班级 DOWNLOAD*/
    const val URL_CLASS_DOWNLOAD = "/app/class/download/CourseDownloadActivity"

    /**班级 update*/
    const val URL_CLASS_UPDATE = "/app/class/UpdateClassActivity"

    /**学籍信息 */
    const val URL_PERSON_STUDENT_STATUS = "/app/person/PersonalStudentStatusActivity"

    /**今日课程 */
    const val URL_CLASS_TOADY_COURSE = "/app/class/TodayCourseActivity"

    /**我的班级 详情 */
    const val URL_CLASS_MINE_DETAIL = "/app/class/MyClassDetailActivity"

    /**我的专项班级 详情 */
    const val URL_CLASS_MINE_SPECIAL_DETAIL = "/app/class/MySpecialClassDetailActivity"

    /**直播 列表 */
    const val URL_CLASS_MINE_LIVE_LIST = "/app/class/LiveListActivity"

    /**私教班 */
    const val URL_CLASS_PRIVATE_CLASSES = "/app/class/ClassRoomActivity"

    /**说说 收藏 */
    const val URL_SAY_COLLECT = "/app/say/SayCollectActivity"

    /**说说详情 */
    const val URL_SAY_DETAIL = "/app/say/SayDetailActivity"

    /**打卡 分享 */
    const val URL_CLASS_PUNCH_IN_SHARE = "/app/class/CardShareActivity"
    /**打卡 */
    const val URL_DO_CARD = "/app/class/course/DoCardActivity"

    /**课程评价*/
    const val URL_CLASS_COURSE_APPRAISE = "/app/class/course/CourseAppraiseActivity"

    /**观看记录*/
    const val URL_CLASS_VIEW_RECORD = "/app/class/course/ViewRecordActivity"

    /**课时列表*/
    const val URL_COURSE_LESSON_LIST = "/app/class/course/CourseLessonListActivity"

    /**打卡 中心 */
    const val URL_CARD_CENTER = "/app/class/course/CardCenterActivity"

    /**打卡 列表 */
    const val URL_CARD_List = "/app/class/course/CardListActivity"

    /**课程列表 */
    const val URL_COURSE_LIST = "/app/class/course/CourseListActivity"

    /**考试课程 */
    const val URL_CLASS_EXAM_COURSE = "/app/class/course/ExamCourseActivity"

    /**面试课程详情*/
    const val URL_CLASS_INTERVIEW_CLASS_DETAIL = "/app/class/course/InterviewDetailActivity"

    /**班级 收藏*/
    const val URL_CLASS_COLLECTION = "/app/class/CollectionClassActivity"

    /**班级 收藏课程包*/
    const val URL_CLASS_COLLECTION_PACKET = "/app/class/CollectionPacketActivity"

    /**班级 下载中心*/
    const val URL_CLASS_DOWNLOAD_CENTER = "/app/class/download/DownLoadActivity"

    /**班级 下载列表*/
    const val URL_CLASS_DOWNLOAD_LIST = "/app/class/download/DownLoadListActivity"

    /**班级 下载管理*/
    const val URL_CLASS_DOWNLOAD_MANGER = "/app/class/download/DownLoadMangerActivity"

    /**班级 下载选课程*/
    const val URL_CLASS_DOWNLOAD_CHOOSE = "/app/class/download/ChooseCourseDownLoadActivity"

    /**积分 中心*/
    const val URL_INTEGRAL_CENTER = "/app/integral/IntegralCenterActivity"

    /**积分 抽奖*/
    const val URL_INTEGRAL_LUCK = "/app/integral/IntegralLuckDrawActivity"

    /**积分 提交订单*/
    const val URL_INTEGRAL_POINTS_SUBMIT = "/app/integral/IntegralSubmitActivity"

    /**积分 兑换成功*/
    const val URL_INTEGRAL_POINTS_SUCCESS = "/app/integral/IntegralSuccessActivity"

    /**积分 兑换规则*/
    const val URL_INTEGRAL_POINTS_RULE = "/app/integral/IntegralRuleActivity"

    /**积分 兑换记录*/
    const val URL_INTEGRAL_POINTS_DETAIL = "/app/integral/IntegralPointsDetailActivity"

    /**积分 明细*/
    const val URL_INTEGRAL_DETAIL = "/app/integral/IntegralDetailActivity"

    /**积分 兑换*/
    const val URL_INTEGRAL_EXCHANGE = "/app/integral/IntegralExChangeActivity"

    /**积分 我的兑换*/
    const val URL_INTEGRAL_EXCHANGE_MINE = "/app/integral/IntegralMineActivity"

    /**积分 我的奖品*/
    const val URL_INTEGRAL_MINE_PRIZE = "/app/integral/IntegralMinePrizeActivity"

    /**订单详情*/
    const val URL_USER_ORDER_DETAIL = "/app/user/order/OrderDetailActivity"

    /**订单退货详情*/
    const val URL_USER_ORDER_RETURN_DETAIL = "/app/user/order/OrderReturnDetailActivity"

    /**我的订单*/
    const val URL_USER_ORDER_LIST = "/app/user/order/MyOrderListActivity"

    /**提交订单*/
    const val URL_USER_ORDER_SUBMIT = "/app/user/order/SubmitOrderActivity"

    /**订单 选择地址*/
    const val URL_USER_ORDER_CHOOSE_ORDER_ADDRESS = "/app/user/order/ChooseOrderAddressActivity"

    /**订单支付*/
    const val URL_USER_ORDER_PAY = "/app/user/order/OrderPayActivity"

    /**支付失败*/
    const val URL_USER_ORDER_PAY_ERROR = "/app/user/order/PayErrorActivity"

    /**支付成功*/
    const val URL_USER_ORDER_PAY_SUCCESS = "/app/user/order/PaySuccessActivity"

    /**支付成功 协议*/
    const val URL_USER_ORDER_AGREEMENT = "/app/user/order/PaySuccessAgreementActivity"

    /**上传支付凭证*/
    const val URL_USER_ORDER_UPLOAD_PAY = "/app/user/order/UploadCertificatesPayActivity"

    /**订单 签署*/
    const val URL_USER_ORDER_SIGN = "/app/user/order/SignActivity"

    /**订单 签署成功*/
    const val URL_USER_ORDER_SIGN_SUCCESS = "/app/user/order/SignSuccessActivity"

    /**订单 再次补充*/
    const val URL_USER_ORDER_SUPPLY_AGAIN = "/app/user/order/SupplyAgainActivity"

    /**订单 再次补充详情*/
    const val URL_USER_ORDER_SUPPLY_AGAIN_DETAIL = "/app/user/order/SupplyAgainDetailDetailActivity"

    /**退款 详情*/
    const val URL_REFUND_DETAIL = "/app/refund/RefundDetailActivity"

    /**退款 记录*/
    const val URL_REFUND_RECORD_LIST = "/app/refund/RefundRecordListActivity"

    /**退款 提交*/
    const val URL_REFUND_SUBMIT = "/app/refund/RefundSubmitActivity"

    /**题库*/
    const val URL_EXERCISES_LIST = "/app/exercises/ExercisesListActivity"

    /**章节列表*/
    const val URL_EXERCISES_LIST_ITEM = "/app/exercises/ExercisesItemListActivity"

    /**作业列表*/
    const val URL_EXERCISES_JOB_LIST = "/app/exercises/JobListActivity"

    /**答题卡*/
    const val URL_EXERCISES_ANSWER_CARD = "/app/exercises/AnswerCardActivity"

    /**设置考试得分*/
    const val URL_EXERCISES_SET_FRACTION = "/app/exercises/ChooseExamFractionActivity"

    /**设置考试时间*/
    const val URL_EXERCISES_SET_DATE = "/app/exercises/ChooseExamTimeActivity"

    /**答题考试*/
    const val URL_EXERCISES_TAKING_EXAM = "/app/exercises/TakingExamActivity"

    /**考试报告*/
    const val URL_EXERCISES_REPORT = "/app/exercises/ExamReportActivity"

    /**我的错题*/
    const val URL_EXERCISES_MISTAKES = "/app/exercises/MistakesActivity"

    /**错题 分项*/
    const val URL_EXERCISES_MISTAKES_ITEM = "/app/exercises/MistakesItemActivity"

    /**错题详情*/
    const val URL_EXERCISES_MISTAKES_DETAILS = "/app/exercises/URL_EXERCISES_MISTAKES"

    /**变更详情*/
    const val URL_USER_ORDER_CHANGE_DETAIL = "/app/user/order/ChangeDetailActivity"

    /**物流*/
    const val URL_USER_LOGISTICS = "/app/user/order/LogisticsActivity"

    /**微信学习*/
    const val URL_USER_WECHAT_LEARNING = "/app/user/WechatLearningActivity"

    /**开票协议*/
    const val URL_INVOICE_AGREEMENT = "/app/invoice/InvoiceAgreementActivity"

    /**纠错*/
    const val URL_EXERCISES_CORRECTION_ERROR = "/app/exercises/CorrectionErrorActivity"

    /**做题记录*/
    const val URL_EXERCISES_QUESTION_RECORD = "/app/exercises/QuestionRecordActivity"

    /**模拟考试列表*/
    const val URL_MOCK_EXAM_LIST = "/app/exam/mock/MockExamListActivity"

    /**模拟考试-报名*/
    const val URL_MOCK_EXAM_SIGN_UP = "/app/exam/mock/MockExamSignActivity"

    /**模拟考试-暂停*/
    const val URL_MOCK_EXAM_SUSPEND = "/app/exam/mock/MockSuspendActivity"

    /**模拟考试-开始考试*/
    const val URL_TAKING_MOCK_EXAM = "/app/exam/mock/TakingMockExamActivity"

    /**模拟考试-答题卡*/
    const val URL_MOCK_EXAM_ANSWER_CARD = "/app/exam/mock/MockAnswerCardActivity"

    /**模拟考试-考试报告*/
    const val URL_MOCK_EXAM_REPORT = "/app/exam/mock/MockExamReportActivity"

    /**模拟考试-考试通知*/
    const val URL_MOCK_EXAM_NOTICE = "/app/exam/mock/MockExamNoticeActivity"

    /**注销账号*/
    const val URL_ACCOUNT_CANCEL = "/app/personal/AccountCancelActivity"

    /**注销账号next*/
    const val URL_ACCOUNT_CANCEL_NEXT = "/app/personal/AccountCancelNextActivity"

    /**注销账号success*/
    const val URL_ACCOUNT_CANCEL_SUCCESS = "/app/personal/AccountCancelSuccessActivity"

    /*
    *
    *
    * 申请开票
    *
    * */

    /**选择订单*/
    const val URL_CHOOSE_ORDER = "/app/invoice/ChooseOrderActivity"

    /**申请开票-个人*/
    const val URL_INVOICE_PERSONAL = "/app/invoice/InvoicePersonalActivity"

    /**申请开票-企业*/
    const val URL_INVOICE_ENTERPRISE = "/app/invoice/InvoiceEnterpriseActivity"

    /**开票历史*/
    const val URL_INVOICE_HISTORY = "/app/invoice/InvoiceHistoryActivity"

    /**开票详情*/
    const val URL_INVOICE_QUERY = "/app/invoice/InvoiceQueryActivity"

    /**开票详情-个人*/
    const val URL_INVOICE_QUERY_PERSONAL = "/app/invoice/InvoiceQueryPersonalActivity"

    /**开票详情-企业*/
    const val URL_INVOICE_QUERY_ENTERPRISE = "/app/invoice/InvoiceQueryEnterpriseActivity"

    /**开票签收*/
    const val URL_INVOICE_SIGN = "/app/invoice/InvoiceSignActivity"

    /**选择赠品*/
    const val URL_CHOOSE_GIFT = "/app/user/order/OrderChooseGiftActivity"

    /**优惠选择*/
    const val URL_USER_ORDER_CHOOSE_COUPON = "/app/user/order/ChooseDiscountCouponActivity"

    /**学员提问记录*/
    const val URL_GATHER_QA_STUDENT_RECORD = "/app/gather/AskStudentRecordActivity"

    /**提问购买记录*/
    const val URL_GATHER_QA_BUY_RECORD = "/app/gather/AskBuyRecordActivity"

    /**提问首页*/
    const val URL_GATHER_QA_BASE = "/app/gather/AskQaActivity"

    /**学员问答大厅*/
    const val URL_GATHER_QA_HALL = "/app/gather/AskStudentHallActivity"

    /**提问*/
    const val URL_GATHER_QUESTION = "/app/gather/AskQuestionActivity"

    /**提问购买*/
    const val URL_GATHER_QA_BUY = "/app/gather/AskBuyActivity"

    /**反馈 DETAIL*/
    const val URL_FEEDBACK_DETAIL = "/app/feedback/FeedBackDetailActivity"

    /**反馈 WRITE*/
    const val URL_FEEDBACK_WRITE = "/app/feedback/FeedBackWriteActivity"

    /**反馈 LIST*/
    const val URL_FEEDBACK_LIST = "/app/feedback/FeedBackListActivity"

    /**提示*/
    const val URL_MAIN_ALERT = "/app/main/AlertActivity"

    /**文本*/
    const val URL_MAIN_TEXT = "/app/task/TextActivity"

    /**任务 纠错*/
    const val URL_MAIN_TASK_CORRECT = "/app/task/TaskCorrectActivity"

    /**任务 记录*/
    const val URL_MAIN_TASK_RECORD = "/app/task/TaskRecordActivity"

    /**任务 预览*/
    const val URL_MAIN_TASK_PREVIEW = "/app/task/TaskPreViewActivity"

    /**任务 收藏*/
    const val URL_MAIN_TASK_COLLECT = "/app/task/TaskCollectActivity"

    /**任务中心*/
    const val URL_MAIN_TASK_CENTER = "/app/task/TaskCenterActivity"

    /**任务*/
    const val URL_MAIN_TASK = "/app/task/TaskActivity"

    /**做任务*/
    const val URL_MAIN_DO_TASK = "/app/task/DoTaskActivity"


}
