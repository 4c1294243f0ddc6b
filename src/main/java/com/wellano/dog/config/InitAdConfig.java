package com.wellano.dog.config;

import com.blankj.utilcode.util.SPUtils;
import com.wellano.dog.bean.ResponseUtils;
import com.wellano.dog.constants.ConfigKey;

/**
 * Reads the switches stored by StartActivity and SetActivity. For the ad, taobao and
 * recommendation switches "0" means on. The pay switch is the other way round: only "0" turns
 * payment off, so any other value, the "-1" stored when the server has no entry included, keeps
 * the pay check on.
 */
public class InitAdConfig {

    public static boolean isOpenFlag() {
        return "0".equals(SPUtils.getInstance().getString(ConfigKey.APP_AD_SWITCH));
    }

    /**
     * Ads are shown while the ad switch is on and the user is not a VIP.
     */
    public static boolean isShowAd() {
        return isOpenFlag() && !ResponseUtils.isVipUser();
    }

    public static boolean isTaobaoFlag() {
        return "0".equals(SPUtils.getInstance().getString(ConfigKey.APP_TAOBAO_SWITCH));
    }

    public static boolean isOpenPayFlag() {
        return !"0".equals(SPUtils.getInstance().getString(ConfigKey.APP_PAY_SWITCH));
    }

    public static boolean isOpenRecommendFlag() {
        return "0".equals(SPUtils.getInstance().getString(ConfigKey.APP_RECOMMEND_SWITCH));
    }
}
