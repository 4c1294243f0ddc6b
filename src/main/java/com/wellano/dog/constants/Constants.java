/*
 * Server endpoint URLs, each built by appending a path to BASE_URL, together with string keys for
 * stored user and session values, keys for video source fields and a few default flag values. Only
 * the URL fields depend on each other; the rest are independent literals, and some keys repeat
 * values also declared in ConfigKey.
 */
package com.wellano.dog.constants;

public class Constants {

    /**
     * Every endpoint below is this prefix plus a path with no leading slash, so the trailing slash
     * here is the only separator; changing the host here moves all endpoints together.
     */
    public static final String BASE_URL = "https://api.appserver.example/";
    public static final String config = BASE_URL + "api/config/list";
    public static final String USER_AVATAR = "user_avatar";
    public static final String orderInfo = BASE_URL + "api/order/add";
    public static final String user_info = BASE_URL + "api/user/get";
    public static final String videoData = BASE_URL + "api/video/list";
    public static final String product_info = BASE_URL + "api/product/list";
    public static final String upload_file = BASE_URL + "api/commmon/uploadfile";
    public static final String upload_log = BASE_URL + "api/commmon/savelog";
    public static final String feedbackAdd = BASE_URL + "api/feedback/add";
    public static final String deviceAdd = BASE_URL + "api/device/add";
    public static final String taobao_product = BASE_URL + "api/taobao/product";
    public static final String taobao_material = BASE_URL + "api/taobao/material";
    public static final String AD_CODE_LIST = BASE_URL + "api/ad/codeList";
    public static final String upload_limit = BASE_URL + "api/commmon/checkLimit";
    public static final String login = BASE_URL + "api/login";
    public static final String order_notify = BASE_URL + "api/order/notify";
    public final static String appFirstStart = "appFirstStart";
    public static final String appAdSwitchFlag = "-1";//广告开关
    /**
     * Equals ConfigKey.AD_CSJ, so this default names the same ad platform code.
     */
    public static final String appAdTypeFlag = "csjad";//广告平台切换逻辑
    public static final String EXPIRES_DATE = "expires_date";//是否是会员 true：会员
    public static final String USER_NAME = "user_name";//用户名字
    public static final String USER_TYPE = "user_type";//用户类型
    public static final String LOGIN_TOKEN = "login_token";//用户ID标识


    /**
     * Its value differs from ConfigKey.APP_AOID, so data stored under one of these keys is not
     * found through the other.
     */
    public static final String APP_AOID = "app_coid";
    public static final String sourceUrl = "sourceUrl";
    public static final String sourceTitle = "sourceTitle";
    public static final String sourceItemName = "sourceItemName";
    public static final String sourceItemId = "sourceItemId";
    public static final String sourceDuration = "sourceDuration";
    public static final String sourceViews = "sourceViews";
    public static final String coverImage = "coverImage";
    /**
     * Same value as ConfigKey.APP_RECOMMEND_SWITCH, as are the privacy and protocol keys below
     * with their ConfigKey counterparts.
     */
    public static final String APP_RECOMMEND_SWITCH = "app.recommend.switch";//推荐开关
    public static final String fromType = "fromType";//视频信息从那里点击进入的 搜索，收藏等等
    public static final String USER_DATA_UPDATE = "user_data_update";//是否更新过用户信息


    public static final String APP_PRIVACY_URL = "app.privacy.url";//隐私政策
    public static final String APP_PROTOCOL_URL = "app.protocol.url";//服务协议

    public static final String DAT_ASSETS_PATH = "book.dat";//字库文件的asset路径
}
