package com.wellano.dog.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.kongzue.dialog.v2.DialogSettings;
import com.kongzue.dialog.v2.SelectDialog;
import com.wellano.dog.App;
import com.wellano.dog.R;
import com.wellano.dog.base.BottomTabView;
import com.wellano.dog.base.DeviceUtils;
import com.wellano.dog.base.DeviceUuidFactory;
import com.wellano.dog.base.system.StatusBarUtil;
import com.wellano.dog.bean.ResponseUtils;
import com.wellano.dog.config.InitAdConfig;
import com.wellano.dog.fragment.ClassFrament;
import com.wellano.dog.fragment.IndexFrament;
import com.wellano.dog.fragment.MallCateFrament;
import com.wellano.dog.fragment.myFrament;
import com.wellano.dog.util.AdToponUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.ad.AdCommonUtils;
import com.zsxf.framework.ad.AdVideoCallBackListener;
import com.zsxf.framework.ad.ReqAdParamBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqPlatAdBean;
import com.zsxf.framework.bean.req.ReqVersion;
import com.zsxf.framework.bean.resp.RespPlatAdBean;
import com.zsxf.framework.pay.InitPayConfig;
import com.zsxf.framework.request.RequestPlatAd;
import com.zsxf.framework.util.UpdateChecker;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * @描述 首页
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private final static String TAG = "MainActivity";

    private Activity activity;
    private Context context;

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ViewPager viewPager;
    private FragmentPagerAdapter adapter;
    private ArrayList<BottomTabView.TabItemView> tabItemViews = new ArrayList<>();
    private BottomTabView bottomTabView;

    private ATInterstitial mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        setContentView(R.layout.activity_main);

        this.context = this;
        this.activity = this;

        // DialogSettings fields are static, so these choices apply to every dialog in the process,
        // including the exit dialog in onBackPressed.
        DialogSettings.use_blur = true;
        DialogSettings.style = 2;
        DialogSettings.tip_theme = 1;
        DialogSettings.dialog_theme = 0;

        StatusBarUtil.setNavbarColor(this);

        initView();
        // onCreate runs on the UI thread, so runOnUiThread executes this block at once rather than
        // later, and it finishes before the ad check below starts. Any exception inside is
        // dropped, so onCreate still reaches that check.
        runOnUiThread(() -> {
            try {
                //上传设备
                DeviceUtils.addDevice(MainActivity.this);
                // App.initConfig is skipped once WX_INIT_FLAG is set.
                if (!InitPayConfig.WX_INIT_FLAG) {
                    App.initConfig();
                }
                //升级检测
                ReqVersion reqVersion = new ReqVersion();
                reqVersion.setAppId("sound_dog");
                // Falls back to a fixed channel when none is stored under app_channel_no.
                String channelNo = SPUtils.getInstance().getString("app_channel_no", "Umeng");
                reqVersion.setChannelNumber(channelNo);
                // Hard-coded app code; keep it in step with setAppCode in getPlatformAd.
                reqVersion.setAppCode("1.1.7");
                reqVersion.setPackageName("com.wellano.dog");
                UpdateChecker checker = UpdateChecker.getInstance(MainActivity.this, reqVersion);
                checker.checkForUpdates();
            } catch (Exception e) {
            }
        });
        // Ads are requested only while the ad switch is on and the user is not a VIP. The id is
        // the same adsense code that getPlatformAd sends.
        if (InitAdConfig.isOpenFlag() && !ResponseUtils.isVipUser()) {
            new AdToponUtils(activity, context, TAG).getPlatformAd("1098571665555587072");
        }
    }

    protected void initView() {
        viewPager = findViewById(R.id.viewPager);
        bottomTabView = findViewById(R.id.bottomTabView);
        initTab();
    }

    /**
     * 设置底部tab
     */
    private void initTab() {

        fragments = new ArrayList<>();
        //添加Fragment
        fragments.add(new IndexFrament());
        // The mall page and the mall tab below hang on the same flag. fragments and tabItemViews
        // must stay index-aligned so that ViewPager page i is tab i, so add or reorder both
        // together.
        if (InitAdConfig.isTaobaoFlag()) {
            fragments.add(new MallCateFrament());
        }
        fragments.add(new ClassFrament());
        fragments.add(new myFrament());

        // FragmentPagerAdapter only calls getItem for positions the FragmentManager doesn't
        // already hold. After the activity is recreated, the restored fragments are shown, not the
        // new instances in this list.
        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(adapter);

        tabItemViews.add(new BottomTabView.TabItemView(this, getResources().getString(R.string.tab_index_name), R.color.color_tabTitle, R.color.color_tabTitle_selected,
                R.mipmap.tab_ic_dog_language_translation_n, R.mipmap.tab_ic_dog_language_translation_s));
        // Same flag and same position as the mall fragment in the fragments list.
        if (InitAdConfig.isTaobaoFlag()) {
            tabItemViews.add(new BottomTabView.TabItemView(this, getResources().getString(R.string.tab_mall_name), R.color.color_tabTitle, R.color.color_tabTitle_selected,
                    R.mipmap.tab_ic_mall_n, R.mipmap.tab_ic_mall_s));
        }
        tabItemViews.add(new BottomTabView.TabItemView(this, getResources().getString(R.string.tab_class_name), R.color.color_tabTitle, R.color.color_tabTitle_selected,
                R.mipmap.tab_ic_common_sense_of_keeping_a_dog_n, R.mipmap.tab_ic_common_sense_of_keeping_a_dog_s));
        tabItemViews.add(new BottomTabView.TabItemView(this, getResources().getString(R.string.tab_my_name), R.color.color_tabTitle, R.color.color_tabTitle_selected,
                R.mipmap.tab_ic_personal_center_n, R.mipmap.tab_ic_personal_center_s));
        bottomTabView.setTabItemViews(tabItemViews);
        bottomTabView.setUpWithViewPager(viewPager);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // 友盟统计调用
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent.onResume and onPause are called in pairs for session statistics.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onBackPressed() {
        // Only the confirm button runs the default back handling and closes the activity. The
        // cancel handler does nothing, so the app stays open.
        SelectDialog.show(this, "温馨提示", "您确定退出应用吗？", "确定", (dialog, which) -> super.onBackPressed(),
                "取消", (dialog, which) -> {
                }).setCanCancel(true);
    }

    @Override
    public void onClick(View view) {

    }


    /**
     * Requests the "inscreen" ad settings for this app and channel. It shows them through ATSDK
     * when the platform is "toponad" and otherwise hands the parameters to AdCommonUtils.
     * Exceptions thrown while building or sending the request are printed and swallowed.
     */
    private void getPlatformAd() {
        try {
            ReqPlatAdBean reqPlatAdBean = new ReqPlatAdBean();
            reqPlatAdBean.setAdType("inscreen");
            reqPlatAdBean.setAppId("sound_dog");
            String channelNo = SPUtils.getInstance().getString("app_channel_no", "huawei");
            reqPlatAdBean.setChannelNumber(channelNo);
            reqPlatAdBean.setAppCode("1.1.7");
            reqPlatAdBean.setAdsenseCode("1098571665555587072");
            String tempAoid = String.valueOf(DeviceUuidFactory.getInstance(context).getDeviceUuid());
            String aoid = SPUtils.getInstance().getString("app_aoid", "");
            // A stored app_aoid wins. When it is empty or unset, the generated device UUID is sent
            // instead.
            reqPlatAdBean.setDeviceNo(StringUtils.isEmpty(aoid) ? tempAoid : aoid);
            RequestPlatAd.getAdsenseData(reqPlatAdBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(realResponse)) {
                        RespPlatAdBean bean = new Gson().fromJson(realResponse, RespPlatAdBean.class);
                        // A missing body or data object leaves the screen without an ad.
                        if (bean != null && bean.getData() != null) {
                            ReqAdParamBean paramBean = bean.getData();
                            // The platform name matches ignoring case. ATSDK is initialised with
                            // the remark in place of the ad key whenever the remark is non-empty.
                            if (StringUtils.equalsIgnoreCase(bean.getData().getAdPlatform(), "toponad")) {
                                //初始化
                                ATSDK.init(MainActivity.this, paramBean.getAdAppId(), StringUtils.isEmpty(bean.getData().getRemark()) ? paramBean.getAdKey() : paramBean.getRemark());
                                //创建广告位实例
                                mInterstitialAd = new ATInterstitial(MainActivity.this, paramBean.getAdCodeId());
                                //设置广告监听器，调用 load 广告
                                mInterstitialAd.setAdListener(new ATInterstitialListener() {
                                    //广告素材加载完毕的回调
                                    @Override
                                    public void onInterstitialAdLoaded() {
                                        Log.d(TAG, " TopOn SDK onInterstitialAdLoaded");
                                        // Show only when the SDK reports the ad ready; otherwise
                                        // the loaded callback ends without showing anything.
                                        if(mInterstitialAd.isAdReady()) {
                                            mInterstitialAd.show(MainActivity.this);
                                        }
                                    }
                                    //广告素材加载失败回调
                                    @Override
                                    public void onInterstitialAdLoadFail(AdError adError) {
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
                                AdCommonUtils.sendAdRequest(paramBean, MainActivity.this, MainActivity.this, null, new AdVideoCallBackListener() {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI gets activity results only through this forwarding. Without it, share and
        // login flows started here never receive their results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
