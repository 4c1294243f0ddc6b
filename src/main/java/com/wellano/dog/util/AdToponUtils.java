/*
 * Fetches the interstitial ad settings of a screen from the ad platform service and shows the ad
 * through one of two paths. getPlatformAd builds the request from the fixed app id and version,
 * the stored channel and a device id; on a success answer it either initialises ATSDK and loads an
 * ATInterstitial that shows itself once loaded, or hands the settings to AdCommonUtils. Both paths
 * use the three constructor fields, and mInterstitialAd holds the latest interstitial so its load
 * listener can check and show it. Network errors and non-success answers end without an ad or a
 * log line.
 */
package com.wellano.dog.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.wellano.dog.base.DeviceUuidFactory;
import com.wellano.dog.bean.ResponseUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.ad.AdCommonUtils;
import com.zsxf.framework.ad.AdVideoCallBackListener;
import com.zsxf.framework.ad.ReqAdParamBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqPlatAdBean;
import com.zsxf.framework.bean.resp.RespPlatAdBean;
import com.zsxf.framework.request.RequestPlatAd;

import okhttp3.Call;

/**
 * The interstitial ad of a screen: activity shows it, context readies the SDK, TAG names the
 * screen in the log.
 */
public class AdToponUtils {

    /**
     * The activity the ad is shown over; both the interstitial and AdCommonUtils receive it.
     */
    private Activity activity;
    /**
     * Used for ATSDK.init, the device UUID lookup and AdCommonUtils.
     */
    private Context context;
    private String TAG;

    /**
     * Replaced on every TopOn answer. The listener reads this field, not a local, so a later call
     * that replaces it changes which ad an earlier listener checks and shows.
     */
    private ATInterstitial mInterstitialAd;

    public AdToponUtils(Activity activity, Context context, String tag) {
        this.activity = activity;
        this.context = context;
        this.TAG = tag;
    }

    /**
     * Requests the "inscreen" ad settings for this app and channel. It shows them through ATSDK
     * when the platform is "toponad" and otherwise hands the parameters to AdCommonUtils.
     * Exceptions thrown while building or sending the request are printed and swallowed.
     */
    public void getPlatformAd(String adsenseCode) {
        try {
            ReqPlatAdBean reqPlatAdBean = new ReqPlatAdBean();
            reqPlatAdBean.setAdType("inscreen");
            reqPlatAdBean.setAppId("sound_dog");
            // The channel stored by InitUmConfig, or "huawei" when none was stored.
            String channelNo = SPUtils.getInstance().getString("app_channel_no", "huawei");
            reqPlatAdBean.setChannelNumber(channelNo);
            // Fixed at "1.1.7", the same text myFrament.authLogin sends as appVersion.
            reqPlatAdBean.setAppCode("1.1.7");
            reqPlatAdBean.setAdsenseCode(adsenseCode);
            String tempAoid = String.valueOf(DeviceUuidFactory.getInstance(context).getDeviceUuid());
            String aoid = SPUtils.getInstance().getString("app_aoid", "");
            // A stored app_aoid wins. When it is empty or unset, the generated device UUID is sent
            // instead.
            reqPlatAdBean.setDeviceNo(StringUtils.isEmpty(aoid) ? tempAoid : aoid);
            RequestPlatAd.getAdsenseData(reqPlatAdBean, new StringCallback() {
                // Network failures are ignored: no log, no retry, and the screen stays without an
                // ad.
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    // isSuccess then requires code "0" in the unwrapped text; any other code ends
                    // here with no ad.
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(realResponse)) {
                        RespPlatAdBean bean = new Gson().fromJson(realResponse, RespPlatAdBean.class);
                        // A missing body or data object leaves the screen without an ad.
                        if (bean != null && bean.getData() != null) {
                            // paramBean and bean.getData() are the same object; both names are
                            // used below.
                            ReqAdParamBean paramBean = bean.getData();
                            // The platform name matches ignoring case. ATSDK is initialised with
                            // the remark in place of the ad key whenever the remark is non-empty.
                            if (StringUtils.equalsIgnoreCase(bean.getData().getAdPlatform(), "toponad")) {
                                //初始化
                                ATSDK.init(context, paramBean.getAdAppId(), StringUtils.isEmpty(bean.getData().getRemark()) ? paramBean.getAdKey() : paramBean.getRemark());
                                //创建广告位实例
                                mInterstitialAd = new ATInterstitial(activity, paramBean.getAdCodeId());
                                //设置广告监听器，调用 load 广告
                                mInterstitialAd.setAdListener(new ATInterstitialListener() {
                                    //广告素材加载完毕的回调
                                    @Override
                                    public void onInterstitialAdLoaded() {
                                        // Fires once the material has loaded after load(); the ad
                                        // is shown from here, not from getPlatformAd.
                                        Log.d(TAG, " TopOn SDK onInterstitialAdLoaded");
                                        // Show only when the SDK reports the ad ready; otherwise
                                        // the loaded callback ends without showing anything.
                                        if(mInterstitialAd.isAdReady()) {
                                            // Shown over the constructor's activity, so by this
                                            // point that activity may already have been left.
                                            mInterstitialAd.show(activity);
                                        }
                                    }
                                    //广告素材加载失败回调
                                    @Override
                                    public void onInterstitialAdLoadFail(AdError adError) {
                                        // Load failures are only logged; nothing retries, so the
                                        // screen simply gets no ad.
                                        Log.d(TAG, " TopOn SDK onInterstitialAdLoadFail");
                                    }

                                    //广告被点击回调
                                    @Override
                                    public void onInterstitialAdClicked(ATAdInfo entity) {
                                        Log.d(TAG, " TopOn SDK onInterstitialAdClicked");
                                    }
                                    //广告展示回调
                                    @Override
                                    public void onInterstitialAdShow(ATAdInfo entity) {
                                        Log.d(TAG, " TopOn SDK onInterstitialAdShow");
                                    }
                                    //广告被关闭的回调
                                    @Override
                                    public void onInterstitialAdClose(ATAdInfo entity) {
                                        // Closing only logs and nothing loads another ad, so one
                                        // call of getPlatformAd shows at most one interstitial.
                                        Log.d(TAG, " TopOn SDK onInterstitialAdClose");
                                    }
                                    //广告开始播放的回调
                                    @Override
                                    public void onInterstitialAdVideoStart(ATAdInfo entity) {
                                        Log.d(TAG, " TopOn SDK onInterstitialAdVideoStart");
                                    }
                                    //广告播放结束的回调
                                    @Override
                                    public void onInterstitialAdVideoEnd(ATAdInfo entity) {
                                        Log.d(TAG, " TopOn SDK onInterstitialAdVideoEnd");
                                    }
                                    //广告播放出错的回调
                                    @Override
                                    public void onInterstitialAdVideoError(AdError adError) {
                                        Log.d(TAG, " TopOn SDK onInterstitialAdVideoError");
                                    }
                                });
                                // load runs after the listener is attached, so
                                // onInterstitialAdLoaded is not missed.
                                mInterstitialAd.load();
                            } else {
                                paramBean.setReqPermission(false);
                                // Every callback of this path only logs or does nothing, so the
                                // outcome of the non-TopOn ad changes nothing on this screen.
                                AdCommonUtils.sendAdRequest(paramBean, context, activity, null, new AdVideoCallBackListener() {
                                    @Override
                                    public void playComplete() {
                                        Log.d(TAG, "playComplete: ");
                                    }

                                    @Override
                                    public void skipped() {
                                        Log.d(TAG, "skipped: ");
                                    }

                                    @Override
                                    public void rewardVerify(boolean isTemplate, int ecpm, String extra) {
                                        Log.d(TAG, "rewardVerify: ");
                                    }

                                    @Override
                                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                                        Log.d(TAG, "onRewardArrived: ");
                                    }

                                    @Override
                                    public void success(String src) {
                                        Log.d(TAG, "success: ");
                                    }

                                    @Override
                                    public void fail(String src) {
                                        Log.d(TAG, "fail: ");
                                    }

                                    @Override
                                    public void error(String src) {
                                        Log.d(TAG, "fail: ");
                                    }

                                    @Override
                                    public void onTimeout(String type) {
                                        Log.d(TAG, "onTimeout: ");
                                    }

                                    // Left empty, so closing the ad on this path does nothing, not
                                    // even a log line.
                                    @Override
                                    public void close(String type) {

                                    }
                                }, false);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
