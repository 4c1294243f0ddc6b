/*
 * Splash screen that makes startup wait for the YsDialog consent dialog: declining exits the app,
 * and accepting runs initData. initData initializes analytics and app config, then sends one
 * ad-switch request plus several config fetches whose values are cached in SPUtils for other
 * screens. The ad switch decides the route: "0" requests a splash-ad description from the platform
 * and shows it through either the TopOn SDK or the framework's AdCommonUtils. Any other value, an
 * error or an empty reply goes to goToMainActivity. Ad timeout, no-fill, dismissal and every
 * AdCommonUtils callback also end there. goToMainActivity waits 800 ms, starts MainActivity and
 * finishes this activity.
 */
package com.wellano.dog.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashExListener;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.wellano.dog.App;
import com.wellano.dog.R;
import com.wellano.dog.base.DeviceUuidFactory;
import com.wellano.dog.base.system.StatusBarUtil;
import com.wellano.dog.bean.ResponseUtils;
import com.wellano.dog.config.InitUmConfig;
import com.wellano.dog.request.RequestConfig;
import com.wellano.dog.view.YsDialog;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.ad.AdCallBackListener;
import com.zsxf.framework.ad.AdCommonUtils;
import com.zsxf.framework.ad.ReqAdParamBean;
import com.zsxf.framework.bean.ConfigBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqConfig;
import com.zsxf.framework.bean.req.ReqPlatAdBean;
import com.zsxf.framework.bean.resp.RespPlatAdBean;
import com.zsxf.framework.request.RequestPlatAd;

import okhttp3.Call;

public class StartActivity extends AppCompatActivity {
    private final static String TAG = "StartActivity";
    private FrameLayout mSplashContainer;
    /**
     * Held as a field so the load callback can call show on the same instance that loadAd was
     * called on.
     */
    private ATSplashAd splashAd;
    /**
     * context and activity both refer to this instance; activity is passed to AdCommonUtils
     * alongside StartActivity.this.
     */
    private Context context;
    private LinearLayout start_app_logo;
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        mSplashContainer = findViewById(R.id.start_splash_container);
        start_app_logo = findViewById(R.id.start_app_logo);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.top_title_color);
        context = this;
        activity = this;

        // Nothing else starts until the dialog answers. error() exits through App.exitAPP, so no
        // config, analytics or ad request is made without acceptance.
        YsDialog.showYsDialog(this, new YsDialog.YsDialogListener() {
            @Override
            public void success() {
                initData();
            }

            @Override
            public void error() {
                App.exitAPP();
            }
        });
    }


    /**
     * InitUmConfig and App.initConfig run before any request. checkSplashAd is the only call here
     * that leads to navigation; the remaining fetches only update SPUtils and are not awaited, so
     * the main screen can open before they return.
     */
    private void initData() {
        InitUmConfig.init(StartActivity.this);
        App.initConfig();
        checkSplashAd();
        getConfigTaobao("app.taobao.switch");
        getConfig("app.qq.group.switch");
        getConfig("app.frequently.switch");
        getConfig("app.wx.group.switch");
        getConfig("app.pay.preferential");
        getConfig("app.filing.switch");
        getConfig("app.vip.service.protocol");
        getConfig("app.renewal.agreement");
    }


    /**
     * The 800 ms delay applies on every route, so even an immediate error shows the splash
     * briefly. Each call posts its own toMainActivity.
     */
    private void goToMainActivity() {
        new Handler().postDelayed(this::toMainActivity, 800);
    }

    /**
     * Makes the logo visible again, empties the ad container so no ad view remains attached, then
     * replaces this activity with MainActivity.
     */
    private void toMainActivity() {
        start_app_logo.setVisibility(View.VISIBLE);
        Intent intent = new Intent(StartActivity.this, MainActivity.class);
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 检查获取开屏广告
     */
    private void checkSplashAd() {
        getConfigData("app.ad.switch");
    }

    /**
     * 获取广告开关及支付类型配置，开关为0时请求开屏广告，否则进入主页
     *
     * @param keyword
     */
    private void getConfigData(final String keyword) {
        try {
            RequestConfig.getData(keyword, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    goToMainActivity();
                }

                @Override
                public void onResponse(String response, int i) {
                    // Both values default to "-1" when the reply has no data rows, and both are
                    // saved before branching. Example: data [{configValue: "0"}] saves "0" and
                    // requests the platform ad, while an empty list saves "-1" and goes to the
                    // main screen.
                    String realResp = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(realResp)) {
                        ConfigBean configBean = new Gson().fromJson(realResp, ConfigBean.class);
                        String result = "-1";
                        String payType = "-1";
                        if (configBean != null && configBean.getData() != null && configBean.getData().size() > 0) {
                            result = configBean.getData().get(0).getConfigValue();
                            payType = configBean.getData().get(0).getPayType();
                        }
                        SPUtils.getInstance().put("app.ad.switch", result);
                        SPUtils.getInstance().put("app.pay.switch", payType);
                        Log.d(TAG, "getAppAdSwitch resutl= " + result + "payType==" + payType);
                        if ("0".equals(result)) {
                            // The logo stays hidden while the ad flow runs; toMainActivity shows
                            // it again.
                            start_app_logo.setVisibility(View.GONE);
                            getPlatformAd();
                        } else {
                            goToMainActivity();
                        }
                    } else {
                        goToMainActivity();
                    }
                }
            });
        } catch (Exception e) {
            // Covers exceptions thrown while building or sending the request; these fall back to
            // the main screen like a network error.
            goToMainActivity();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home key events are consumed, so this key handler never passes them on while
        // the startup flow runs.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    private void getPlatformAd() {
        try {

            // Describes a splash placement with the fixed app id, version and adsense code. The
            // channel is read from SPUtils and defaults to "huawei" when none is stored.
            ReqPlatAdBean reqPlatAdBean = new ReqPlatAdBean();
            reqPlatAdBean.setAdType("splash");
            reqPlatAdBean.setAppId("sound_dog");
            reqPlatAdBean.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));
            reqPlatAdBean.setAppCode("1.1.7");

            reqPlatAdBean.setAdsenseCode("1098571620533927936");

            DeviceUuidFactory deviceUuidFactory = DeviceUuidFactory.getInstance(this);
            //设备唯一码，有oaid时优先使用oaid
            String deviceNo = String.valueOf(deviceUuidFactory.getDeviceUuid());
            // Read from the app_aoid key; an empty value keeps the UUID-based number from
            // DeviceUuidFactory.
            String oaid = SPUtils.getInstance().getString("app_aoid", "");
            if (!StringUtils.isEmpty(oaid)) {
                deviceNo = oaid;
            }
            reqPlatAdBean.setDeviceNo(deviceNo);
            RequestPlatAd.getAdsenseData(reqPlatAdBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    Log.e(TAG, "ERROR:" + e.getMessage());
                    goToMainActivity();
                }

                @Override
                public void onResponse(String response, int i) {
                    String realResp = ResponseBaseUtils.getRealResponse(response);
                    Log.d("ad=========", "返回" + realResp);
                    if (ResponseUtils.isSuccess(realResp)) {
                        RespPlatAdBean respPlatAdBean = new Gson().fromJson(realResp, RespPlatAdBean.class);
                        if (respPlatAdBean != null && respPlatAdBean.getData() != null) {
                            ReqAdParamBean reqAdParamBean = respPlatAdBean.getData();
                            // adPlatform picks the path, compared case-insensitively: "toponad"
                            // initializes the TopOn SDK here, and any other value is handed to
                            // AdCommonUtils with the same parameters. ATSDK.init receives adKey
                            // when remark is empty and remark otherwise; for example, remark ""
                            // with adKey "K" passes "K".
                            if (StringUtils.equalsIgnoreCase(respPlatAdBean.getData().getAdPlatform(), "toponad")) {
                                //初始化广告sdk
                                ATSDK.init(StartActivity.this, reqAdParamBean.getAdAppId(), StringUtils.isEmpty(respPlatAdBean.getData().getRemark()) ? reqAdParamBean.getAdKey() : reqAdParamBean.getRemark());
                                //输出测试设备信息
                                ATSDK.testModeDeviceInfo(StartActivity.this, s -> Log.i(TAG, "deviceInfo: " + s));
                                String adSettingJson = reqAdParamBean.getAdSetting();
                                // The 5000 argument is passed together with adSettingJson as the
                                // load timeout in milliseconds; when it expires, onAdLoadTimeout
                                // sends the user to the main screen.
                                splashAd = new ATSplashAd(StartActivity.this, reqAdParamBean.getAdCodeId(), new ATSplashExListener() {
                                    @Override
                                    public void onAdLoaded(boolean b) {
                                        Log.d(TAG, "TopOn SDK onAdLoaded: " + b);
                                        // Shows the ad into mSplashContainer only when the
                                        // callback's flag is false.
                                        if (!b) {
                                            splashAd.show(StartActivity.this, mSplashContainer);
                                        }

                                    }

                                    // Timeout, no-fill and dismissal each route to the main
                                    // screen; the show, click, deeplink and download callbacks
                                    // only log or do nothing.
                                    @Override
                                    public void onAdLoadTimeout() {
                                        Log.d(TAG, "TopOn SDK onAdLoadTimeout: ");
                                        goToMainActivity();
                                    }

                                    @Override
                                    public void onNoAdError(AdError adError) {
                                        Log.d(TAG, "TopOn SDK onNoAdError: " + adError.getCode() + adError.getDesc());
                                        goToMainActivity();
                                    }

                                    @Override
                                    public void onAdShow(ATAdInfo atAdInfo) {

                                    }

                                    @Override
                                    public void onAdClick(ATAdInfo atAdInfo) {
                                        Log.d(TAG, "TopOn SDK onAdClick: ");
                                    }

                                    @Override
                                    public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
                                        Log.d(TAG, "TopOn SDK onAdDismiss: ");
                                        goToMainActivity();
                                    }

                                    @Override
                                    public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean b) {
                                        Log.d(TAG, "TopOn SDK onDeeplinkCallback: ");
                                    }

                                    @Override
                                    public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {
                                        Log.d(TAG, "TopOn SDK onDownloadConfirm: ");
                                    }
                                }, 5000, adSettingJson);
                                splashAd.loadAd();
                            } else {
                                // Every callback of the framework listener, success included,
                                // routes to the main screen, so navigation does not depend on how
                                // the ad ended.
                                AdCommonUtils.sendAdRequest(reqAdParamBean, StartActivity.this, activity, mSplashContainer, new AdCallBackListener() {
                                    @Override
                                    public void success(String str) {
                                        goToMainActivity();
                                    }

                                    @Override
                                    public void fail(String str) {
                                        goToMainActivity();
                                    }

                                    @Override
                                    public void error(String str) {
                                        goToMainActivity();
                                    }

                                    @Override
                                    public void onTimeout(String str) {
                                        goToMainActivity();
                                    }

                                    @Override
                                    public void close(String str) {
                                        goToMainActivity();
                                    }
                                });
                            }
                        } else {
                            // A success reply without data, or a non-success reply, skips the ad
                            // entirely.
                            goToMainActivity();
                        }
                    } else {
                        goToMainActivity();
                    }
                }

            });
        } catch (Exception e) {
            // Exceptions while building or sending the request also fall back to the main screen.
            e.printStackTrace();
            goToMainActivity();
        }
    }

    /**
     * Fetches one config key and saves the first row's configValue under the fixed key
     * app.taobao.switch, whatever key was requested, or "-1" when the reply has no rows. Errors
     * and non-success replies leave the stored value as it was.
     */
    private void getConfigTaobao(String key) {
        try {
            ReqConfig reqConfig = new ReqConfig();
            reqConfig.setAppId("sound_dog");
            reqConfig.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
            reqConfig.setAppCode("1.1.7");
            reqConfig.setKeyword(key);
            com.zsxf.framework.request.RequestConfig.getData(reqConfig, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                }

                @Override
                public void onResponse(String response, int i) {
                    String realResp = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(realResp)) {
                        ConfigBean configBean = new Gson().fromJson(realResp, ConfigBean.class);
                        String result = "-1";
                        if (configBean != null && configBean.getData() != null && configBean.getData().size() > 0) {
                            result = configBean.getData().get(0).getConfigValue();
                        }
                        SPUtils.getInstance().put("app.taobao.switch", result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches one config key and saves the first row's configValue under that same key; with no
     * rows, the fixed fallback literal is stored instead. Two keys get extra handling:
     * app.frequently.switch also saves the row's remark under "frequently", and
     * app.qq.group.switch replaces a "0" value as described below.
     */
    private void getConfig(String key) {
        try {
            ReqConfig reqConfig = new ReqConfig();
            reqConfig.setAppId("sound_dog");
            reqConfig.setKeyword(key);
            reqConfig.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
            // Sends app code "3.0.0", while getConfigTaobao and getPlatformAd send "1.1.7".
            reqConfig.setAppCode("3.0.0");
            com.zsxf.framework.request.RequestConfig.getData(reqConfig, new StringCallback() {
                // Network errors are ignored, so the key keeps whatever value SPUtils already
                // holds.
                @Override
                public void onError(Call call, Exception e, int i) {
                }

                @Override
                public void onResponse(String response, int i) {
                    String realResp = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(realResp)) {
                        ConfigBean configBean = new Gson().fromJson(realResp, ConfigBean.class);
                        String result = "jIpJeOd8X160KXJZaLxDjBGn509gEuAK";
                        if (configBean != null && configBean.getData() != null && configBean.getData().size() > 0) {
                            result = configBean.getData().get(0).getConfigValue();
                            if (StringUtils.equals(key, "app.frequently.switch")) {
                                if (configBean != null && configBean.getData() != null && configBean.getData().size() > 0) {
                                    SPUtils.getInstance().put("frequently", configBean.getData().get(0).getRemark());
                                }

                            }
                        }
                        // Written before the QQ-group adjustment below, which may overwrite it.
                        SPUtils.getInstance().put(key, result);
                        // A "0" can only come from a real row, since the no-row fallback is not
                        // "0", so the get(0) below runs only when data has at least one element.
                        // Example: configValue "0" with remark "R" stores "R"; "0" with an empty
                        // remark stores the fallback literal; "1" stays "1".
                        if (StringUtils.equals(key, "app.qq.group.switch")) {//当qq群 开关 为0 则是启用备用群号
                            if (StringUtils.equals(result, "0")) {
                                if (!StringUtils.isEmpty(configBean.getData().get(0).getRemark())) {
                                    SPUtils.getInstance().put(key, configBean.getData().get(0).getRemark());
                                } else {
                                    SPUtils.getInstance().put(key, "jIpJeOd8X160KXJZaLxDjBGn509gEuAK");
                                }
                            }
                        }

                    }
                }
            });
        } catch (Exception e) {
        }
    }


}
