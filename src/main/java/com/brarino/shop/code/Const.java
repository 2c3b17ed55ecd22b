/*
 * App-wide constants and a few shared mutable statics: server, API and member-card addresses,
 * preference keys, chat message attribute names and list-item identifiers, plus helper instances
 * and a foreground flag that other code sets and reads. Several names, such as APKXML, SD_DIR,
 * SD_DIR_APk and TIME_FORMAT, also exist in AppConfig, some with different values, so the class a
 * caller imports decides which value it gets.
 */
package com.brarino.shop.code;

import com.brarino.shop.db.DbUtil;
import com.brarino.shop.util.CloseUtil;
import com.brarino.shop.util.SharePreferenceUtil;

public class Const {
    //控制台地址
    public static final String WEBURL = "http://www.shopserver.example";
    public static final String WEB_API = "https://www.shopserver.example/api.php";
    public static final String APKXML = "http://www.shopserver.example/apk/shopversion.xml";//apk升级配置

    /**
     * The array reference is final but its elements are not, so code can still overwrite an entry.
     */
    public static final String[] SERVER_DOMAIN = new String[]{
            "http://www.shopserver.example",
            "203.0.113.10"
    };
    /**
     * Starts as the first SERVER_DOMAIN entry and may be reassigned at runtime; volatile makes a
     * value written on one thread visible to reads on other threads.
     */
    public static volatile String SERVER_DEFAULT = Const.SERVER_DOMAIN[0];

    /**
     * 登录名和密码
     */
    public static final String SAVE_USER = "BrarinoShopCon";
    /**
     * 自动登录保存状态
     */
    public static final String LOGIN_AUTO_HISTORY = "login_auto_history_shop";
    public static final String ACCOUNT_REMOVED = "account_removed";
    //封装frachments界面数据
    public static final String MY_PWD_CONTENT = "my_pwd_content";
    public static final String MY_INFO_CONTENT = "my_info_content";
    public static final String MY_INFO_TITLE = "my_info_title";

    public static final String SD_DIR = "ibendishop";
    public static final String SD_DIR_APk = "ibendishop.apk";
    public final static String TIME_FORMAT = "yyyy-MM-dd HH:mm";//时间格式
    public final static String CARD_STATUS = "http://www.shopserver.example/card_status";//vip卡服务验证
    public final static String CARD_APPLY = "http://www.shopserver.example/card_apply";//vip申请
    public final static String CARD_GIFT = "http://www.shopserver.example/card_gift";//vip注册赠送卡
    /**
     * Same address as WEB_API.
     */
    public final static String CARD_CREATE = "https://www.shopserver.example/api.php";//会员卡创建
    public final static String CARD_STATISTICS = "http://www.shopserver.example/card_statistics";
    public final static String CARD_Load = "http://www.shopserver.example/card_load";//会员卡加载
    public final static String CARD_MEMBER = "http://www.shopserver.example/card_member";
    public final static String CARD_REMARK = "http://www.shopserver.example/card_remark";

    /**
     * None of the three helper fields is assigned here, so each stays null until other code sets
     * it.
     */
    public static CloseUtil closeUtil;
    public static DbUtil dbUtil;
    public static SharePreferenceUtil preferenceUtil;

    //环信
    public static String PACK_NAME = "com.brarino.shop";
    // 消息fragment界面收到消息的action
    public static final String MESSAGE_RECEIVED_ACTION = "com.brarino.shop.MESSAGE_RECEIVED_ACTION";
    // 用户头像
    public static final String MESSAGE_ATTR_UID = "em_uid";
    public static final String MESSAGE_ATTR_AVATAR = "em_avatar";
    public static final String MESSAGE_ATTR_USERTYPE = "em_usertype";
    public static final String MESSAGE_ATTR_NIKENAME = "em_nikename";
    // 消息类型，是否是转账还是红包
    public static final String MESSAGE_ATTR_IS_TRANSFER = "transfer";
    public static final String MESSAGE_ATTR_IS_BONUS = "em_bonus";
    // 暂时没用到BonusID
    public static final String MESSAGE_ATTR_IS_BONUSID = "0";
    // 机器人消息前缀
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";

    // 语音电话 通话相关
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    // 视频电话 通话相关
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    // New friends
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    // 群聊
    public static final String GROUP_USERNAME = "item_groups";
    // chatroom
    public static final String CHAT_ROOM = "item_chatroom";
    // robot
    public static final String CHAT_ROBOT = "item_robots";

    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    /**
     * Plain static flag without volatile, so a read on another thread is not guaranteed to see the
     * latest write.
     */
    public static  boolean isForeground = false;
}
