/*
 * String constants shared across the app: keys for settings and stored values, codes that name ad
 * platforms, and fixed ad slot identifiers for the CSJ SDK. The class holds no state or logic, so
 * a key here only works if it matches the name under which the value is actually stored or
 * delivered.
 */
package com.wellano.dog.constants;

public class ConfigKey {
    public static final String APP_CONTACT_URL = "app.contact.url";//联系我们的URL
    public static final String APP_CONTACT_QQ_URL = "app.contact.qq.url";//QQ群的URL
    public static final String APP_PAY_SWITCH = "app.pay.switch";//支付开关,0关闭
    /**
     * Its value differs from Constants.APP_AOID, so the two constants name different keys and
     * cannot stand in for each other.
     */
    public static final String APP_AOID = "app_aoid";//用户ID用于登录
    public static final String APP_AD_SWITCH = "app.ad.switch";//广告开关
    public static final String APP_AD_TYPE = "app.ad.type";//广告平台切换逻辑
    public static final String APP_TAOBAO_SWITCH = "app.taobao.switch";
    /**
     * ArtifactFrament reads the channel from SPUtils under this key when building ad requests, and
     * uses a fixed channel name when nothing is stored.
     */
    public static final String APP_CHANNEL_NO = "app_channel_no";
    public static final String APP_RECOMMEND_SWITCH = "app.recommend.switch";//推荐开关


    /**
     * Same string as Constants.APP_PROTOCOL_URL; APP_PRIVACY_URL and APP_RECOMMEND_SWITCH also
     * equal their Constants counterparts, so either class reaches the same entry.
     */
    public static final String APP_PROTOCOL_URL = "app.protocol.url";//用户协议
    public static final String APP_PRIVACY_URL = "app.privacy.url";//隐私政策

    public static final String INDEX_NOVICE = "index_novice";//新手入门/
    public static final String INDEX_SENIOR = "index_senior";//高手进阶/
    public static final String INDEX_ADVANCED = "index_advanced";//养生保健/
    public static final String INDEX_STUDY = "index_study";
    public static final String INDEX_DETAIL = "index_detail";//精华课程/
    public static final String INDEX_CLASS = "index_class";//芳香课堂/
    public static final String INDEX_SKILL = "index_skill";

    public static final String INDEX_BANNER = "banner";


    /**
     * Sent as the app id in ArtifactFrament's platform ad request.
     */
    public static final String MY_APP_ID = "sound_dog";
    //***************** 广告联盟开始 ***********************//
    public static final String AD_CSJ = "csjad";//穿山甲
    /**
     * AD_CSJ above equals Constants.appAdTypeFlag, so that default names this platform code.
     */
    public static final String AD_GDT = "gdtad";//广点通
    public static final String AD_KS = "ksad";             //快手
    //***************** 广告联盟结束 ***********************//

    //参数配置开始
    public static final String UPLOAD_WARN_VAL = "upload_warn_val";

    //参数配置结束


    //穿山甲SDK配置开始
    public static final String CSJ_APP_ID = "YOUR_CSJ_APP_ID";          //穿山甲appId
    public static final String CSJ_SplashAdId = "887420782";     //启动页
    public static final String CSJ_RewardVideoAdId = "";//激励视频广告位
    public static final String CSJ_DrawFeedAdId = "";   //竖版视频广告位
    public static final String CSJ_index_InScreenId = "945947707";   //首页插屏广告位
    public static final String CSJ_article_BannerId = "945948248";   //文章详情Banner广告位
    public static final String CSJ_index_BannerId = "945947711";   //信息页
    public static final String CSJ_my_BannerId = "945948252";   //我的页面banner广告位


    //穿山甲SDK配置结束

}
