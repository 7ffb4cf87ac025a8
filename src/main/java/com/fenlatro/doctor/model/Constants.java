/*
 * Holds app-wide constants shared by screens, network code and event messages. They cover the
 * update download path, user-type strings, and integer codes for archive display styles and record
 * subtypes, dictionaries, notifications, questionnaire lists, contacts, patient and article list
 * kinds, plan status, bus events, chat lookup keys, activity request codes, topic lists and
 * questionnaire page modes. Each group is its own namespace, so a number such as 0 or 148 can
 * appear in more than one group. A code only has meaning next to the group it is compared against.
 */
package com.fenlatro.doctor.model;

public class Constants {
    /**
     * Relative path that UpdateManager passes to FileUtils.creatSDFile as the APK download target.
     * The same file is then handed to the installer.
     */
    public static final String FILE_DOWNLOAD_PATH = "download/doctor.apk";
    /**
     * These user types are Strings, unlike the int codes below, so they must be compared with
     * equals rather than ==.
     */
    public static final String UTYPE_DOCTOR_OR_GROUP = "0";
    public static final String UTYPE_PATIENT = "1";

    /****************************************************************************
     * @param 档案展示类型
     * *************************************************************************/
    public static final int ARCHIVE_SHOW_CY = 1;               //长医档案样式
    /**
     * Archive display styles take the values 0 to 2 and select which archive layout applies.
     */
    public static final int ARCHIVE_SHOW_MZ = 2;               //门诊样式
    public static final int ARCHIVE_SHOW_ZY = 0;               //中医档案样式

    /**
     * Subtype codes for record kinds inside a patient archive, kept separate from the display
     * styles above.
     */
    public static final int ARCHIVE_SUBTYPE_DRUG = 40;         //处方记录类型
    public static final int ARCHIVE_SUBTYPE_ADVICE = 70;       //诊断建议类型
    public static final int ARCHIVE_SUBTYPE_CHECK = 60;        //检查项目类型
    public static final int ARCHIVE_SUBTYPE_LABOR = 20;        //检验类型
    public static final int ARCHIVE_SUBTYPE_TESTITEM = 200;    //检验项目类型
    public static final int ARCHIVE_SUBTYPE_FARE = 80;         //费用类型

    /*****************************************************************************
     * @param 字典类型
     * **************************************************************************/
    public static final int ARTICLE_LIST_UNDER_CLASS = 20;     //二级分类

    /**
     * Two dictionary sets both start at 0. Article dictionaries use 0 and 1, and item dictionaries
     * use 0 to 3, so the same number means different things depending on which set the caller
     * queries.
     */
    public static final int DICT_ARTICLE_TYPE = 0;             // 文章分类
    public static final int DICT_ARTICLE_SUBJECT = 1;          //文章关联课题
    public static final int DICT_ITEM_DRUG = 0;                //药品
    public static final int DICT_ITEM_FREQ = 1;                //用法
    public static final int DICT_ITEM_WAY = 2;                 //服用方式
    public static final int DICT_ITEM_ARTICLE = 3;             //文章

    /*****************************************************************************
     * @param 消息类型
     * **************************************************************************/
    public static final int NOTIFY_TYPE_CONTACT_ASSISTANT = 200;    //通讯录好友申请
    /**
     * Notification type codes step in hundreds from 200 to 700.
     */
    public static final int NOTIFY_TYPE_PATIENT_ASK = 300;          //患者咨询消息
    public static final int NOTIFY_TYPE_ASK_MANAGE = 400;           //持续管理申请消息
    public static final int NOTIFY_TYPE_GROUP_ASSISTANT = 500;      //群组申请消息
    public static final int NOTIFY_TYPE_PATIENT_REPORT = 700;       //检验报告

    /*****************************************************************************
     * @param Naire推送类型
     * **************************************************************************/
    public static final int NAIRE_LIST_SEND = 1;
    /**
     * Questionnaire list modes run 1 to 3: send, input and manage.
     */
    public static final int NAIRE_LIST_INPUT = 2;
    public static final int NAIRE_LIST_MANAGER = 3;
    /*****************************************************************************
     * @param 联系人类型
     * **************************************************************************/
    public static final int CONTACT_TYPE_DOCTOR = 36;        //联系医生
    /**
     * Contact types use 35 to 37. The article user types below use 0 and 1 for the same doctor and
     * patient split.
     */
    public static final int CONTACT_TYPE_PATIENT = 35;       //联系患者
    public static final int CONTACT_TYPE_GROUP = 37;         //联系群组

    /*****************************************************************************
     * @param 文章用户类型
     * **************************************************************************/
    public static final int USER_TYPE_DOCTOR = 0;        //医生
    /**
     * These ints mirror the UTYPE strings above: 0 for doctor, 1 for patient. The string doctor
     * value also covers groups.
     */
    public static final int USER_TYPE_PATIENT = 1;       //患者


    /*****************************************************************************
     * @param 患者等级列表
     * **************************************************************************/
    public static final int PATIENT_TYPE_INVITE = 25;          //被邀请者
    /**
     * Outpatient list codes run 32 to 34, except the focus list, which uses 137.
     */
    public static final int PATIENT_TYPE_MZ = 32;              //门诊级
    public static final int PATIENT_TYPE_MZ_ALL = 33;          //门诊全部
    public static final int PATIENT_TYPE_MZ_FOCUS = 137;       //门诊重点
    public static final int PATIENT_TYPE_DIAG_RECORD = 34;     //诊断建议级

    /**
     * The in-hospital lists use 136, 145 and 146. The discharged lists below count down from 152
     * (all) to 149 (mine).
     */
    public static final int PATIENT_TYPE_IN_HOS_ALL = 136;      //住院全部
    public static final int PATIENT_TYPE_IN_HOS_MY = 145;       //住院我的患者
    public static final int PATIENT_TYPE_IN_HOS_DEPT = 146;     //住院科室

    public static final int PATIENT_TYPE_OUT_HOS_ALL = 152;     //出院全部
    public static final int PATIENT_TYPE_OUT_HOS_FOCUS = 151;   //出院重点
    public static final int PATIENT_TYPE_OUT_HOS_DEPT = 150;    //出院科室
    public static final int PATIENT_TYPE_OUT_HOS_MY = 149;      //出院我的患者

    /**
     * Together with the in-hospital and discharged codes, these fill every value from 144 to 153,
     * so a new hospital list type needs a number outside that range.
     */
    public static final int PATIENT_TYPE_FOLLOW_LIST = 153;     //随访列表
    public static final int PATIENT_TYPE_FRONT_HOS_MY = 147;     //门诊准备入院，我的患者
    public static final int PATIENT_TYPE_FRONT_HOS_DEPT = 148;   //门诊准备入院，科室的患者
    public static final int PATIENT_TYPE_FRONT_MZ = 144;        //准入院患者列表


    /*****************************************************************************
     * @param 知识库数据类型
     * **************************************************************************/
    public static final int KBASE_ITEM_TYPE_ARTICLE = 22;         //知识库文章
    /**
     * Knowledge-base items and subscription states use 21 to 24. The article source codes 148 to
     * 150 reuse numbers that are also patient list types, so these constants should only be
     * compared within their own group.
     */
    public static final int KBASE_ITEM_TYPE_SUBJECT = 21;         //知识库课题
    public static final int KBASE_SUBJECT_STATE_SUBSCRIBED = 23;  //已经订阅
    public static final int KBASE_SUBJECT_STATE_UNSUBSCRIBED = 24;// 未订阅
    public static final int USER_COLLECTED_ARTICLE = 19;          //收藏文章
    public static final int USER_SEND_ARTICLE = 148;              //推送文章
    public static final int USER_PUSH_ARTICLE = 149;              //系统推送文章
    public static final int USER_SHOW_ARTICLE = 150;              //课题内文章


    /*****************************************************************************
     * @param 患者方案状态
     * **************************************************************************/
    public static final int PLAN_STATUS_NOT_CREATE = 0;         //未制定
    /**
     * Plan status runs 0 to 3. The initialised state is 3, because 0 already means no plan has
     * been made.
     */
    public static final int PLAN_STATUS_IN_EXEC = 1;            //执行中
    public static final int PLAN_STATUS_FINISHED = 2;           //已完成
    public static final int PLAN_STATUS_INIT = 3;               //初始化

    /*****************************************************************************
     * @param Event Message
     * **************************************************************************/
    public static final int EVENT_MSG_UPDATE_CONTACT_GROUP = 0X100;
    /**
     * Event codes are hexadecimal ints that fit MessageEvent's int message field. For example,
     * 0X100 is 256 and 0X204 is 516. The leading hex digit groups them: 0x1xx for contact and
     * unread updates, 0x2xx for list and page updates, 0x300 for login, 0x5xx for jumps and 0x6xx
     * for send actions.
     */
    public static final int EVENT_MSG_UPDATE_CONTACT = 0X102;
    public static final int EVENT_MSG_UODATE_UNREAD_COUNT = 0X104;
    public static final int EVENT_MSG_UPDATE_SUGG_LIST = 0X200;   //在动态页面更新建议
    public static final int EVENT_MSG_UPDATE_TOPIC_LIST = 0X201;  //在动态页面更新话题
    public static final int EVENT_MSG_INSERT_MESSAGE_LIST = 0X202;//更新聊天界面消息列表
    public static final int EVENT_MSG_PUB_PLAN = 0X203;           //公用方法激活
    public static final int EVENT_MSG_UPDATE_PATIENT_DOCTORS = 0X204;//单患者权限更新
    public static final int EVENT_MSG_UPDATE_PATIENT_UID = 0X205;   //单患者uid更新
    public static final int EVENT_MSG_REMOVE_PATIENT_DUID = 0X206;  //从当前对话列表移除并删除医生群组
    public static final int EVENT_MSG_SELECT_ARTICLE = 0X207;       //选中文章
    public static final int EVENT_MSG_ADD_TESTITEM = 0X208;         //填入检验项目
    public static final int EVENT_MSG_ADD_DRUG_ITEM = 0X209;        //填入药品项目
    public static final int EVENT_MSG_REFRESH_IECTURE = 0X210;      //讲座页面刷新
    public static final int EVENT_REFRESH_BEGIN = 0X200;           //刷新开始
    public static final int EVENT_REFRESH_COMPLETE = 0X201;        //刷新结束
    public static final int EVENT_MSG_USER_LOGIN = 0X300;          //用户已登录更新uuid列表，重新获取聊天记录

    /**
     * Jump events 0X501 to 0X504 (1281 to 1284 in decimal) each open a specific patient, plan,
     * topic or message view.
     */
    public static final int EVENT_MSG_JUMP_PATIENT = 0X501;   //跳转指定患者档案
    public static final int EVENT_MSG_JUMP_VISITPLAN = 0X502; //跳转指定患者方案制定
    public static final int EVENT_MSG_JUMP_TOPIC = 0X503; //跳转话题
    public static final int EVENT_MSG_JUMP_MSG = 0X504; //跳转消息

    /**
     * Send-action events 0X601 to 0X604 cover spreading knowledge, sending questionnaires,
     * discharge and sending follow-ups.
     */
    public static final int EVENT_MSG_SEND_KNOW = 0X601; //传播知识
    public static final int EVENT_MSG_SEND_NAIRE = 0X602; //下达问卷
    public static final int EVENT_MSG_LEAVE_HOS = 0X603; //离院
    public static final int EVENT_MSG_SEND_PLAN = 0X604; //下达随访


    /*****************************************************************************
     * @param 拉取聊天记录的标识码
     * **************************************************************************/
    public static final String CHAT_TO_UID = "to_user_uid";
    /**
     * These are String keys, not codes. Each one names a value used when pulling chat history
     * (target uid, uuid, name, session id, user type), so the code that stores a value and the
     * code that reads it must use the same constant.
     */
    public static final String CHAT_TO_UUID = "to_user_uuid";
    public static final String CHAT_TO_USERNAME = "to_user_name";
    public static final String CHAT_TO_SID = "to_session_id";
    public static final String CHAT_TO_TYPE = "to_user_type";

    /*****************************************************************************
     * @param 页面操纵代码
     * **************************************************************************/
    public static final int REQUEST_CODE_EDIT_EDU_EXP = 9;      //教育经历

    /**
     * Request codes tell apart which launched screen returned a result. Two codes only need to
     * differ if the same screen launches both.
     */
    public static final int REQUEST_CODE_FOR_SELECT = 7;
    public static final int REQUEST_CODE_FOR_LOOKUP = 8;

    public static final int REQUEST_CODE_EDIT_CARRER_EXP = 16;
    public static final int REQUEST_CODE_EDIT_FAVOR = 17;       //个人简介
    public static final int REQUEST_CODE_EDIT_SUGGEST = 18;
    /**
     * A second request-code set, using the REQ_CODE prefix, takes 38 to 40 and 49, separate from
     * the REQUEST_CODE values 7 to 18.
     */
    public static final int REQ_CODE_FOR_CREATE = 38;
    public static final int REQ_CODE_FOR_UPDATE = 39;
    public static final int REQ_CODE_FOR_LOOKUP = 40;
    public static final int REQ_CODE_FOR_SEND = 49;

    /*****************************************************************************
     * @param 动态列表索引
     * **************************************************************************/
    public static final int TOPIC_TYPE_LIST_BY_HOT = 128;
    /**
     * Topic list codes run 128 to 133: hot, all, by bar id, then three per-user lists.
     */
    public static final int TOPIC_TYPE_LIST_ALL = 129;
    public static final int TOPIC_TYPE_LIST_BY_BARID = 130;
    public static final int TOPIC_TYPE_USER_PUB = 131;         //我发布的话题
    public static final int TOPIC_TYPE_USER_INVOVLE = 132;     //我参与的话题
    public static final int TOPIC_TYPE_USER_REPLY = 133;       //我回复的话题

    /*****************************************************************************
     * @param 问卷页面
     * **************************************************************************/
    public static final int  QUESTION_VIEWTYPE_ANSWER = 1;
    /**
     * Questionnaire page modes 1 to 3 select answering, previewing or showing results.
     */
    public static final int  QUESTION_VIEWTYPE_PREVIEW = 2;
    public static final int  QUESTION_VIWETYPE_RESULT = 3;
}
